// Stand-in for the Google Mobile Ads SDK (AdMob): no ad service runs here. Initialisation does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String appId) {
    }
}
