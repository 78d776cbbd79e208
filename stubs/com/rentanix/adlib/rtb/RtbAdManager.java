// Part of the Adlib SDK stand-in: the RTB ads with their pending requests, impressions and clicks.
package com.rentanix.adlib.rtb;

import com.rentanix.adlib.nativead.MediaCache;
import com.rentanix.adlib.nativead.aditem.AdItem;

import org.json.JSONObject;

import java.util.ArrayList;

public class RtbAdManager {
    public static RtbAdManager instance;

    public ArrayList<JSONObject> requestList = new ArrayList<JSONObject>();
    public ArrayList<String> impressionList = new ArrayList<String>();
    public ArrayList<AdItem> adItems = new ArrayList<AdItem>();
    public ArrayList<String> clickList = new ArrayList<String>();

    public static synchronized RtbAdManager getInstance() {
        if (instance == null) instance = new RtbAdManager();
        return instance;
    }

    /** Reads the ad of an RTB answer, as for native ads. */
    public AdItem parseAdItem(JSONObject response) {
        AdItem item = MediaCache.getInstance().parseAdItem(response);
        if (adItems != null) adItems.add(item);
        return item;
    }
}
