// Part of the Adlib SDK stand-in: one native (image or video) banner inside AdlibAdBanner; a failed load moves the banner on to its next ad kind.
package com.rentanix.adlib.platform.banner.ads;

import android.content.Context;
import android.os.Handler;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.rentanix.adlib.nativead.aditem.AdItem;
import com.rentanix.adlib.platform.banner.AdlibAdBanner;

import java.lang.ref.WeakReference;

public class AdlibAdBannerNative extends FrameLayout {
    final AdlibAdBanner owner;
    public final Context context;
    final String adlibKey;
    public AdItem adItem;
    public boolean hasBgColor;
    public WeakReference<ImageView> imageViewRef;
    public boolean isVideo;
    public String videoUrl;
    public String videoClickUrl;
    public Handler showHandler;

    public AdlibAdBannerNative(AdlibAdBanner owner, Context context, String adlibKey) {
        super(context);
        this.owner = owner;
        this.context = context;
        this.adlibKey = adlibKey;
    }

    public void onLoadFailed() {
        if (showHandler != null) showHandler.removeCallbacksAndMessages(null);
        owner.tryNextAdType();
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
