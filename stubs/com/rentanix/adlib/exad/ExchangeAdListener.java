// Part of the Adlib SDK stand-in: events of an ad exchange request (HTML ad code, click URL, background colour).
package com.rentanix.adlib.exad;

public interface ExchangeAdListener {
    void onError(int errorCode);

    void onAdsLoaded(String adCode, String clickUrl, String adBgColor);
}
