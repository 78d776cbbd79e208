/*
 * Logs console output from the AdSense WebView and treats any JavaScript alert as a failed load.
 * It does this by clearing the loading flag it shares with AdSenseHelper, so AdSenseWebViewClient
 * later reports false when the page finishes.
 */
package com.lantatix.finead.adsense;

import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.lantatix.ddaykbd.util.TaggedLogger;

class AdSenseChromeClient extends WebChromeClient {

    final AdSenseHelper helper;

    AdSenseChromeClient(AdSenseHelper adSenseHelper) {
        helper = adSenseHelper;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // Every console message is logged at error level, whatever its own level.
        TaggedLogger.error(null, "onConsoleMessage : " + consoleMessage.message());
        TaggedLogger.error(null, "sourceId : " + consoleMessage.sourceId());
        TaggedLogger.error(null, "lineNumber : " + consoleMessage.lineNumber());
        TaggedLogger.error(null, "messageLevel : " + consoleMessage.messageLevel().name());

        return super.onConsoleMessage(consoleMessage);
    }

    /**
     * Returning false leaves the alert to the WebView's default handling; clearing loading here
     * makes the next onPageFinished report failure.
     */
    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        try {
            TaggedLogger.error(null, "onJsAlert : " + message);
        } catch (Exception e) {
            e.printStackTrace();
        }
        helper.loading = false;
        return false;
    }
}
