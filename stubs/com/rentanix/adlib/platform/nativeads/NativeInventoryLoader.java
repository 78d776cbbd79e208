// Part of the Adlib SDK stand-in: asks for native ad inventory; the server cannot be reached here, so the callback gets "no ad".
package com.rentanix.adlib.platform.nativeads;

import com.rentanix.adlib.AdlibConfig;

public class NativeInventoryLoader {
    public String adlibKey;
    public NativeAdLoadCallback callback;

    public void load(AdlibConfig.ContentType type, int count) {
        if (callback != null) callback.onFailed();
    }
}
