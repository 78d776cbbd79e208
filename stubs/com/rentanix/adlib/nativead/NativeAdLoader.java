// Part of the Adlib SDK stand-in: loads native banner ads; the server cannot be reached here, so each load answers "no ad".
package com.rentanix.adlib.nativead;

import android.content.Context;

import com.rentanix.adlib.platform.AdLoaderBase;

public class NativeAdLoader extends AdLoaderBase {
    public NativeAdListener listener;

    public NativeAdLoader(Context context) {
        super(context);
    }

    public void loadAd(int type, int count, int product) {
        answerNoAd();
    }

    @Override
    protected void notifyError(int errorCode) {
        if (listener != null) listener.onError(errorCode);
    }
}
