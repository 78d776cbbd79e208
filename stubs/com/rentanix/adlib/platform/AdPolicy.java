// Part of the Adlib SDK stand-in: timing policy of the ad reloads (the server's defaults, in seconds).
package com.rentanix.adlib.platform;

public class AdPolicy {
    int recentPeriod = 600;
    int optimizerRate = 50;
    int keepAlivePeriod = 1800;
    boolean dailyLimited = true;
    int reloadInterval = 60;

    public int getRecentPeriod() { return recentPeriod; }

    public int getOptimizerRate() { return optimizerRate; }

    public int getKeepAlivePeriod() { return keepAlivePeriod; }

    public boolean isDailyLimited() { return dailyLimited; }

    public int getReloadInterval() { return reloadInterval; }
}
