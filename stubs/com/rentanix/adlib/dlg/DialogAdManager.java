// Part of the Adlib SDK stand-in: the dialog ad campaigns per app position ("@start", "@exit") and their show counts.
package com.rentanix.adlib.dlg;

import android.content.Context;
import android.content.SharedPreferences;

import com.rentanix.adlib.platform.PlatformDialogCallback;

import java.util.ArrayList;
import java.util.HashMap;

public class DialogAdManager {
    private static DialogAdManager instance;

    public final HashMap<String, ArrayList<DialogAdItem>> positionMap = new HashMap<String, ArrayList<DialogAdItem>>();
    public PlatformDialogCallback dialogCallback;
    private String interstitialData;

    public static synchronized DialogAdManager getInstance() {
        if (instance == null) instance = new DialogAdManager();
        return instance;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("adlib_dialog", Context.MODE_PRIVATE);
    }

    public static int getShowCount(Context context, String dialogId) {
        return prefs(context).getInt(dialogId, 0);
    }

    public static void setShowCount(Context context, String dialogId, int count) {
        prefs(context).edit().putInt(dialogId, count).apply();
    }

    public boolean hasPosition(String position) {
        return positionMap.containsKey(position);
    }

    public void setInterstitialData(String data) {
        interstitialData = data;
    }

    /** Campaigns come from the Adlib server, which cannot be reached here: none are added. */
    public void loadCampaign(Context context, String adlibKey, boolean refresh) {
    }
}
