// Stand-in for Cauly's banner events.
package com.fsn.cauly;

public interface CaulyAdViewListener {
    void onReceiveAd(CaulyAdView adView, boolean isChargeableAd);

    void onFailedToReceiveAd(CaulyAdView adView, int errorCode, String errorMsg);

    void onShowLandingScreen(CaulyAdView adView);

    void onCloseLandingScreen(CaulyAdView adView);
}
