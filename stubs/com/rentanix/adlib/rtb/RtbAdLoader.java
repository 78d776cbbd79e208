// Part of the Adlib SDK stand-in: loads RTB banner ads; the server cannot be reached here, so each load answers "no ad".
package com.rentanix.adlib.rtb;

import android.content.Context;

import com.rentanix.adlib.nativead.NativeAdListener;
import com.rentanix.adlib.platform.AdLoaderBase;

public class RtbAdLoader extends AdLoaderBase {
    public NativeAdListener listener;

    public RtbAdLoader(Context context) {
        super(context);
    }

    public void loadAd(int type, int count) {
        answerNoAd();
    }

    @Override
    protected void notifyError(int errorCode) {
        if (listener != null) listener.onError(errorCode);
    }
}
