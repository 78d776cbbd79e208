// Part of the Adlib SDK stand-in: remembers sent reports and cached video files, keeps the native video players, and reads native ad answers.
package com.rentanix.adlib.nativead;

import android.media.MediaPlayer;

import com.rentanix.adlib.nativead.aditem.AdItem;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

public class MediaCache {
    private static MediaCache instance;

    private final HashMap<String, String> values = new HashMap<String, String>();
    private final ArrayList<MediaPlayer> players = new ArrayList<MediaPlayer>();

    public static synchronized MediaCache getInstance() {
        if (instance == null) instance = new MediaCache();
        return instance;
    }

    public boolean contains(String key) {
        return values.containsKey(key);
    }

    public void put(String key, String value) {
        values.put(key, value);
    }

    /** Path of the downloaded video of the ad; null while none is stored. */
    public String getFilePath(String mediaKey) {
        return values.get(mediaKey);
    }

    public void addPlayer(MediaPlayer player) {
        players.add(player);
    }

    public void releasePlayer(MediaPlayer player) {
        if (players.remove(player)) player.release();
    }

    /** Reads the ad of a native ad answer. */
    public AdItem parseAdItem(JSONObject response) {
        JSONObject ad = response.optJSONObject("ad");
        if (ad == null) ad = response;
        AdItem item = new AdItem();
        item.title = ad.optString("title", null);
        item.description = ad.optString("desc", null);
        item.buttonText = ad.optString("btn", null);
        item.iconUrl = ad.optString("icon", null);
        item.imageUrl = ad.optString("img", null);
        item.clickUrl = ad.optString("click", null);
        item.impressionUrl = ad.optString("imp", null);
        item.bgColor = ad.optString("bgcolor", null);
        return item;
    }

    public void release() {
        for (MediaPlayer p : players) p.release();
        players.clear();
        values.clear();
    }
}
