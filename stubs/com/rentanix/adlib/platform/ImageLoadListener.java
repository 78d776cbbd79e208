// Part of the Adlib SDK stand-in: outcome of loading an ad image.
package com.rentanix.adlib.platform;

public interface ImageLoadListener {
    void onError(int errorCode);

    void onSuccess();
}
