// Stand-in for the Google Mobile Ads SDK (AdMob): no ad service runs here. Initialisation only keeps the app id.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    private static String applicationId;

    public static void initialize(Context context, String appId) {
        applicationId = appId;
    }
}
