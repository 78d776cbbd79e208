// Stand-in for the Pubnative ad network's feed: no ad service runs here, so it never holds an ad to show.
package com.lantatix.finead;

import android.content.Context;

import com.lantatix.ddaykbd.data.BaseData;

import java.util.ArrayList;

public class PubnativeAdManager extends BaseAdManager {
    private static PubnativeAdManager instance;

    /** Ads of the last feed; none arrive here. */
    private final ArrayList<PubnativeAdItem> items = new ArrayList<PubnativeAdItem>();
    private long lastReceiveTime;

    private PubnativeAdManager(Context context) {
        super(context);
    }

    public static synchronized PubnativeAdManager getInstance(Context context) {
        if (instance == null) instance = new PubnativeAdManager(context.getApplicationContext());
        return instance;
    }

    /** The feed server cannot be reached here: the list stays as it is. */
    @Override
    public void refresh() {
    }

    @Override
    public void recordShow(BaseData adItem) {
    }

    /** No ad arrives here, so there is none to open. */
    @Override
    public void openItem(BaseData adItem) {
    }

    @Override
    public BaseData nextItem() {
        if (items.isEmpty()) return null;
        index = nextIndex();
        return items.get(index);
    }

    @Override
    protected void onReset() {
        items.clear();
    }

    @Override
    public long getLastReceiveTime() {
        return lastReceiveTime;
    }

    @Override
    public int getCount() {
        return items.size();
    }
}
