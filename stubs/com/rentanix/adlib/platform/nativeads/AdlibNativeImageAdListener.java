// Part of the Adlib SDK stand-in: result of a native image ad request.
package com.rentanix.adlib.platform.nativeads;

public interface AdlibNativeImageAdListener {
    void onError(int errorCode);
}
