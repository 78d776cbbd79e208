// Part of the Adlib SDK stand-in: result of a native ad request.
package com.rentanix.adlib.platform.nativeads;

public interface AdlibNativeAdListener {
    void onError(int errorCode);
}
