// Part of the Adlib SDK stand-in: the server mode (0 live, 1 test) of each ad kind.
package com.rentanix.adlib.platform;

public final class AdlibSdkConfig {
    public static final int SDK_NATIVE_AD_MODE = 0;
    public static final int SDK_EXCHANGE_AD_MODE = 0;
    public static final int SDK_RTB_AD_MODE = 0;
    public static final int SDK_GAPPING_AD_MODE = 0;
}
