// Part of the Adlib SDK stand-in: interstitial of the ad exchange (HTML content).
package com.rentanix.adlib.platform.interstitial.ads;

import android.content.Context;

import com.rentanix.adlib.AdlibInterstitialView;

public class AdlibAdInterstitialExchange extends AdlibInterstitialView {
    public AdlibAdInterstitialExchange(Context context, String adlibKey) {
        super(context, adlibKey);
    }
}
