// Part of the Adlib SDK stand-in: events of a 3D (gapping) ad request.
package com.rentanix.adlib.gapping;

import org.json.JSONObject;

public interface GappingAdListener {
    void onError(int errorCode);

    void onAdsLoaded(JSONObject response);
}
