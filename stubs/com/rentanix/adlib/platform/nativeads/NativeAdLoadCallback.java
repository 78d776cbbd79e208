// Part of the Adlib SDK stand-in: passes an inventory answer on to the manager's image listener.
package com.rentanix.adlib.platform.nativeads;

public class NativeAdLoadCallback {
    private NativeAdManager manager;

    public NativeAdLoadCallback(NativeAdManager manager) {
        this.manager = manager;
    }

    void onFailed() {
        if (manager == null) return;
        manager.isLoading = false;
        if (manager.timeoutHandler != null) manager.timeoutHandler.removeCallbacksAndMessages(null);
        if (manager.imageListener != null) manager.imageListener.onError(NativeAdManager.NO_AD);
    }

    public void release() {
        manager = null;
    }
}
