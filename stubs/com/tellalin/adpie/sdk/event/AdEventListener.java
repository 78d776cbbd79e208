// Part of the AdPie SDK stand-in: hears the ad screen's events (show, fail, click, dismiss actions).
package com.tellalin.adpie.sdk.event;

public interface AdEventListener {
    void onAdEvent(String action);
}
