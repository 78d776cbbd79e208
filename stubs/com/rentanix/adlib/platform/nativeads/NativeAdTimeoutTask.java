// Part of the Adlib SDK stand-in: ends a native image request that got no answer in time.
package com.rentanix.adlib.platform.nativeads;

public class NativeAdTimeoutTask implements Runnable {
    /** Error code of a request that timed out. */
    static final int TIMEOUT = 408;
    private final NativeAdManager manager;

    public NativeAdTimeoutTask(NativeAdManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (!manager.isLoading) return;
        manager.isLoading = false;
        if (manager.imageListener != null) manager.imageListener.onError(TIMEOUT);
    }
}
