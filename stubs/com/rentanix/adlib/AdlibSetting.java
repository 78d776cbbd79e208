// Part of the Adlib SDK stand-in: one slot of the ad schedule (ad network id and its seconds on screen).
package com.rentanix.adlib;

public class AdlibSetting {
    public String aid;
    public int seconds;
    /** The same two values under the names AdlibManagerImpl uses. */
    public String platformId;
    public int interval;
}
