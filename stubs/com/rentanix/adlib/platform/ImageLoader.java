// Part of the Adlib SDK stand-in: the SDK's registry of managers, message handlers and stored settings.
package com.rentanix.adlib.platform;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.rentanix.adlib.AdlibManagerCore;

import java.util.ArrayList;
import java.util.HashMap;

public class ImageLoader {
    private static ImageLoader instance;

    public final AdPolicy policy = new AdPolicy();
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
