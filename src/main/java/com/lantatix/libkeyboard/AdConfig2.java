package com.lantatix.libkeyboard;

/**
 * Constant token and test and debug switches, fixed at compile time.
 */
final class AdConfig2 {
    public static final String appToken = "YOUR_APP_TOKEN";
    public static final boolean testMode = false;
    public static final boolean debugLog = false;

    private AdConfig2() {
    }
}
