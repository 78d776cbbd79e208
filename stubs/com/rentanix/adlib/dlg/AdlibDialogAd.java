// Part of the Adlib SDK stand-in: the ad dialog (title, message, one button, an optional ad below).
package com.rentanix.adlib.dlg;

import android.app.AlertDialog;
import android.content.Context;

public class AdlibDialogAd {
    private final Context context;
    public String title;
    public String message;
    public String buttonText;
    public int titleTextColor, titleBgColor, messageTextColor, messageBgColor, buttonColor;
    public AdlibDialogAdListener listener;
    private int adMode;
    private Object adData;

    public AdlibDialogAd(Context context) {
        this.context = context;
    }

    /** The ad shown under the message; mode 0: none. */
    public void setAdData(int adMode, Object adData, String adlibKey) {
        this.adMode = adMode;
        this.adData = adData;
    }

    public void show() {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(buttonText, null).show();
    }
}
