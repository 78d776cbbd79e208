// Part of the Adlib SDK stand-in: one ad exchange (HTML) banner inside AdlibAdBanner; a loaded page reports the ad, a failed one moves the banner on to its next ad kind.
package com.rentanix.adlib.platform.banner.ads;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.rentanix.adlib.exad.view.NonLeakingWebView;
import com.rentanix.adlib.platform.banner.AdlibAdBanner;

import java.lang.ref.WeakReference;

public class AdlibAdBannerExchange extends FrameLayout {
    /** Result kind of an exchange ad for AdlibAdBanner.setAdTypeResult. */
    static final int AD_TYPE_EXCHANGE = 2;

    public class AdWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            view.setVisibility(VISIBLE);
            owner.setAdTypeResult(AD_TYPE_EXCHANGE);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            onLoadFailed();
        }

        /** Links of the ad open in the browser. */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return true;
        }
    }

    final AdlibAdBanner owner;
    public final Context context;
    final String adlibKey;
    public final int adWidth, adHeight;
    public WeakReference<NonLeakingWebView> webViewRef;
    public boolean hasBgColor;
    public Handler showHandler;

    public AdlibAdBannerExchange(AdlibAdBanner owner, Context context, String adlibKey) {
        this(owner, context, adlibKey, 0, 0);
    }

    public AdlibAdBannerExchange(AdlibAdBanner owner, Context context, String adlibKey, int adWidth, int adHeight) {
        super(context);
        this.owner = owner;
        this.context = context;
        this.adlibKey = adlibKey;
        this.adWidth = adWidth;
        this.adHeight = adHeight;
    }

    public void onLoadFailed() {
        if (showHandler != null) showHandler.removeCallbacksAndMessages(null);
        owner.tryNextAdType();
    }

    public void onPause() {
        if (webViewRef != null && webViewRef.get() != null) webViewRef.get().onPause();
    }

    public void onResume() {
        if (webViewRef != null && webViewRef.get() != null) webViewRef.get().onResume();
    }
}
