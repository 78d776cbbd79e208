// Part of the Adlib SDK stand-in: one RTB banner (icon, two lines of text, button) inside AdlibAdBanner; a failed load moves the banner on to its next ad kind.
package com.rentanix.adlib.platform.banner.ads;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rentanix.adlib.nativead.aditem.AdItem;
import com.rentanix.adlib.platform.banner.AdlibAdBanner;

import java.lang.ref.WeakReference;

public class AdlibAdBannerRtb extends LinearLayout {
    private static final int BUTTON_COLOR = 0xFF2F80ED;

    final AdlibAdBanner owner;
    public final Context context;
    final String adlibKey;
    public AdItem adItem;
    public WeakReference<ImageView> imageViewRef;
    public Handler showHandler;

    public AdlibAdBannerRtb(AdlibAdBanner owner, Context context, String adlibKey) {
        super(context);
        this.owner = owner;
        this.context = context;
        this.adlibKey = adlibKey;
    }

    /** The call-to-action button's background: a rounded blue box. */
    public static Drawable createButtonBackground() {
        GradientDrawable d = new GradientDrawable();
        d.setColor(BUTTON_COLOR);
        d.setCornerRadius(8f);
        return d;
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
