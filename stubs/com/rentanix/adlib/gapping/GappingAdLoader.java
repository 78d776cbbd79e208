// Part of the Adlib SDK stand-in: loads 3D (gapping) banners; the server cannot be reached here, so each load answers "no ad".
package com.rentanix.adlib.gapping;

import android.content.Context;

import com.rentanix.adlib.platform.AdLoaderBase;

public class GappingAdLoader extends AdLoaderBase {
    public GappingAdListener listener;

    public GappingAdLoader(Context context) {
        super(context);
    }

    public void loadAd(int type) {
        answerNoAd();
    }

    @Override
    protected void notifyError(int errorCode) {
        if (listener != null) listener.onError(errorCode);
    }
}
