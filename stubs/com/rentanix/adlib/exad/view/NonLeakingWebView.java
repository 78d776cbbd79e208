// Part of the Adlib SDK stand-in: the WebView ad exchange banners are shown in; it lets go of its content when detached.
package com.rentanix.adlib.exad.view;

import android.content.Context;
import android.webkit.WebView;

public class NonLeakingWebView extends WebView {
    public NonLeakingWebView(Context context) {
        super(context.getApplicationContext());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        loadUrl("about:blank");
    }
}
