// Part of the Adlib SDK stand-in: loads 3D (gapping) banners as the exchange loader loads its banners; each load answers "no ad".
package com.rentanix.adlib.gapping;

import android.content.Context;

import com.rentanix.adlib.exad.ExchangeAdLoader;

public class GappingAdLoader extends ExchangeAdLoader {
    public GappingAdListener listener;

    public GappingAdLoader(Context context) {
        super(context);
    }

    @Override
    protected void notifyError(int errorCode) {
        if (listener != null) listener.onError(errorCode);
    }
}
