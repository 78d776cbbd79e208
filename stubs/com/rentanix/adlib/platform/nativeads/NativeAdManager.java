// Part of the Adlib SDK stand-in: native ad requests of one manager; the server cannot be reached here, so each answers "no ad".
package com.rentanix.adlib.platform.nativeads;

import android.content.Context;
import android.os.Handler;

import com.rentanix.adlib.AdlibConfig;
import com.rentanix.adlib.AdlibManagerCore;

import java.util.ArrayList;

public class NativeAdManager {
    /** Error code of an answer without an ad. */
    public static final int NO_AD = 204;

    final Context context;
    public AdlibManagerCore adlibManager;
    public String adlibKey;
    public boolean isLoading;
    public Handler timeoutHandler;
    public ArrayList<Object> adList = new ArrayList<Object>();
    public NativeAdLoadCallback loadCallback;
    public AdlibNativeAdListener listener;
    public AdlibNativeImageAdListener imageListener;
    public final NativeInventoryLoader inventoryLoader = new NativeInventoryLoader();

    public NativeAdManager(Context context, AdlibManagerCore adlibManager) {
        this.context = context;
        this.adlibManager = adlibManager;
    }

    public void load(AdlibConfig.ContentType type, int count, long timeout, AdlibNativeAdListener l) {
        listener = l;
        if (l != null) l.onError(NO_AD);
    }
}
