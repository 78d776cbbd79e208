// Part of the Adlib SDK stand-in: shows ad images (from the app's assets or through Picasso) and opens ad clicks.
package com.rentanix.adlib.platform;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import com.rentanix.adlib.auil.core.imageaware.ImageViewAware;
import com.rentanix.adlib.util.LogUtil;
import com.squareup.picasso.Picasso;

import java.io.InputStream;

public class PlatformManager {
    private static final String ASSETS = "assets://";
    private static PlatformManager instance;

    public static synchronized PlatformManager getInstance() {
        if (instance == null) instance = new PlatformManager();
        return instance;
    }

    public void displayImage(String url, ImageViewAware imageAware) {
        displayImage(url, imageAware.getWrappedView());
    }

    public void displayImage(String url, ImageView view) {
        if (url == null || view == null) return;
        if (url.startsWith(ASSETS)) {
            try (InputStream in = view.getContext().getAssets().open(url.substring(ASSETS.length()))) {
                view.setImageBitmap(BitmapFactory.decodeStream(in));
            } catch (Exception e) {
                LogUtil.getInstance().debug(PlatformManager.class, e);
            }
        } else {
            Picasso.with(view.getContext()).load(url).into(view);
        }
    }

    /** Opens the ad's link; the numbers tell the report which ad and place were clicked. */
    public void handleClick(Context context, String url, String mediaKey, int adType, int place, int action) {
        if (url == null) return;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtil.getInstance().debug(PlatformManager.class, e);
        }
    }
}
