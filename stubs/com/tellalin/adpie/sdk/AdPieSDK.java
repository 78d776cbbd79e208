// Part of the AdPie SDK stand-in: SDK settings; the AdPie ad server cannot be reached here, so the SDK reports no network for ads.
package com.tellalin.adpie.sdk;

public class AdPieSDK {
    public static class Configuration {
        boolean adpieSdkLog;

        public boolean isAdpieSdkLog() {
            return adpieSdkLog;
        }
    }

    private static AdPieSDK instance;
    private final Configuration configuration = new Configuration();
    /** Whether the ad server can be reached. */
    private boolean serverReachable;

    public static synchronized AdPieSDK getInstance() {
        if (instance == null) instance = new AdPieSDK();
        return instance;
    }

    public Configuration getConfiguration() {
        return configuration;
    }

    public boolean isNetworkAvailable() {
        return serverReachable;
    }
}
