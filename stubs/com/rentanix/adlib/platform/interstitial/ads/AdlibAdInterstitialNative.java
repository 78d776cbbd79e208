// Part of the Adlib SDK stand-in: interstitial of Adlib's own native ads.
package com.rentanix.adlib.platform.interstitial.ads;

import android.content.Context;

import com.rentanix.adlib.AdlibInterstitialView;

public class AdlibAdInterstitialNative extends AdlibInterstitialView {
    public AdlibAdInterstitialNative(Context context, String adlibKey) {
        super(context, adlibKey);
    }
}
