/*
 * Subclasses supply the item set (getCount, refresh, nextItem) and the per-item actions. The base
 * keeps the shared context, the position last handed out and day keys for counting shows.
 */
package com.lantatix.finead;

import android.content.Context;

import com.lantatix.ddaykbd.data.BaseData;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * An ad source whose items are shown in turn: it fetches its set, hands out the next item, counts a shown
 * item (recordShow) and acts on a tapped one (openItem).
 */
public abstract class BaseAdManager {
	/**
	 * Day key of the impression log.
	 */
	protected static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);

	protected Context context;
	/**
	 * Position of the item last handed out; -1 before the first.
	 */
	protected int index = -1;

	protected BaseAdManager(Context context) {
		this.context = context;
	}

	public static long now() {
		return System.currentTimeMillis();
	}

	public String getDateString() {
		return dateFormat.format(new Date());
	}

	/**
	 * The position after the last one handed out, wrapping to 0 after the last item.
	 */
	protected int nextIndex() {
		int count = getCount();
		// With 3 items, index 2 gives 0 and index -1 gives 0; with no items the result is 0. index
		// itself is not moved here.
		return count > 0 ? (index + 1) % count : 0;
	}

	public abstract void refresh();

	public abstract void recordShow(BaseData adItem);

	public abstract void openItem(BaseData adItem);

	public abstract BaseData nextItem();

	protected abstract void onReset();

	public abstract long getLastReceiveTime();

	public abstract int getCount();
}
