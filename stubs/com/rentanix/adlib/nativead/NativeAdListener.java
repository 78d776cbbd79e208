// Part of the Adlib SDK stand-in: events of a native (or RTB) ad request.
package com.rentanix.adlib.nativead;

import org.json.JSONObject;

public interface NativeAdListener {
    void onError(int errorCode);

    void onAdOpened();

    void onAdClosed();

    void onAdsLoaded(JSONObject response);

    void onAdResponse(JSONObject response);

    void onAdTypeChanged(int adType);
}
