// Part of the Adlib SDK stand-in: the SDK's registry of managers, message handlers and stored settings.
package com.rentanix.adlib.platform;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.widget.ImageView;

import com.rentanix.adlib.AdlibManagerCore;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

public class ImageLoader {
    private static ImageLoader instance;

    /** Addresses of the ad exchange, from the Adlib settings; none arrive here. */
    public static class ServerInfo {
        String exchangeUrl, exchangeTestUrl;

        public String getExchangeUrl() { return exchangeUrl; }

        public String getExchangeTestUrl() { return exchangeTestUrl; }
    }

    public final AdPolicy policy = new AdPolicy();
    public final ServerInfo serverInfo = new ServerInfo();
    /** The app's ad configuration from the Adlib server; null until it arrives. */
    public JSONObject adConfig;
    /** Whether the "@start" ad shows when a manager starts. */
    public boolean showStartAd;
    private final ArrayList<AdlibManagerCore> managers = new ArrayList<AdlibManagerCore>();
    private final HashMap<String, Handler> handlers = new HashMap<String, Handler>();

    public static synchronized ImageLoader getInstance() {
        if (instance == null) instance = new ImageLoader();
        return instance;
    }

    /** Forgets the registered message handlers. */
    public static synchronized void clear() {
        if (instance != null) instance.handlers.clear();
    }

    public boolean isRegistered(Object manager) {
        return managers.contains(manager);
    }

    public void register(Context context, String adlibKey, AdlibManagerCore manager) {
        if (!managers.contains(manager)) managers.add(manager);
    }

    public void unregister(AdlibManagerCore manager) {
        managers.remove(manager);
    }

    public void registerHandler(String name, Handler handler) {
        handlers.put(name, handler);
    }

    /** Ads can be asked for once the settings of a registered manager have arrived. */
    public boolean isAvailable(Context context) {
        for (AdlibManagerCore m : managers) {
            if (getString(context, "sch", m.getAdlibKey()) != null) return true;
        }
        return false;
    }

    /** The settings of this app key have arrived. */
    public boolean isInitializedConfig(Context context, String adlibKey) {
        return getString(context, "sch", adlibKey) != null;
    }

    /** Banner kinds to try, in order ("10" native, "20" exchange, "30" 3D, "40" RTB), from the ad configuration. */
    public ArrayList<String> getAdOrder() {
        ArrayList<String> order = new ArrayList<String>();
        JSONArray list = adConfig == null ? null : adConfig.optJSONArray("adOrder");
        for (int i = 0; list != null && i < list.length(); i++) order.add(list.optString(i));
        return order;
    }

    public int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public void loadImage(String url, ImageView view, final ImageLoadListener listener) {
        Picasso.with(view.getContext()).load(url).into(view, new Callback() {
            @Override
            public void onSuccess() {
                listener.onSuccess();
            }

            @Override
            public void onError() {
                listener.onError(0);
            }
        });
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("adlib", Context.MODE_PRIVATE);
    }

    public String getString(Context context, String name, String adlibKey) {
        return prefs(context).getString(name + "_" + adlibKey, null);
    }

    public void putString(Context context, String name, String adlibKey, String value) {
        prefs(context).edit().putString(name + "_" + adlibKey, value).apply();
    }

    public long getLong(Context context, String name, String adlibKey) {
        return prefs(context).getLong(name + "_" + adlibKey, 0);
    }

    public void putLong(Context context, String name, String adlibKey, long value) {
        prefs(context).edit().putLong(name + "_" + adlibKey, value).apply();
    }
}
