// Part of the Adlib SDK stand-in: one 3D (gapping) banner inside AdlibAdBanner; a 3D error moves the banner on to its next ad kind.
package com.rentanix.adlib.platform.banner.ads;

import android.content.Context;
import android.widget.FrameLayout;

import com.rentanix.adlib.gapping.view.AdlibGappingBannerView;
import com.rentanix.adlib.platform.banner.AdlibAdBanner;

import org.json.JSONObject;

import kr.co.gapping.type.GappingErrorCode;

public class AdlibAdBannerGapping extends FrameLayout implements AdlibGappingBannerView.GappingListener {
    final AdlibAdBanner owner;
    public final Context context;
    final String adlibKey;
    /** Seconds between content changes and the interactions counted, from the ad. */
    public int changeTime, interactionCount;
    public String impression, viewUrl, interaction, packagePath;
    public JSONObject rule;
    public AdlibGappingBannerView bannerView;

    public AdlibAdBannerGapping(AdlibAdBanner owner, Context context, String adlibKey) {
        super(context);
        this.owner = owner;
        this.context = context;
        this.adlibKey = adlibKey;
    }

    @Override
    public void onGappingError(GappingErrorCode code) {
        onLoadFailed();
    }

    public void onLoadFailed() {
        owner.tryNextAdType();
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
