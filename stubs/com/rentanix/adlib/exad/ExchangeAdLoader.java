// Part of the Adlib SDK stand-in: loads ad exchange banners; the server cannot be reached here, so each load answers "no ad".
package com.rentanix.adlib.exad;

import android.content.Context;

import com.rentanix.adlib.platform.AdLoaderBase;

public class ExchangeAdLoader extends AdLoaderBase {
    public ExchangeAdListener listener;

    public ExchangeAdLoader(Context context) {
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
