/*
 * Describes one house ad by its id, image URL and click URL, and draws it: drawOnView hands
 * Picasso an AdImageCallback bound to this item, the target view and the listener, and that
 * callback receives the image load outcome.
 */
package com.lantatix.finead;

import android.widget.ImageView;

import com.lantatix.ddaykbd.data.BaseData;
import com.squareup.picasso.Picasso;

/**
 * One house ad of the ad set: a banner image that opens clickUrl when tapped.
 */
public class FineAdItem extends BaseData {
	public String adId;
	public String imageUrl;
	public String clickUrl;

	/**
	 * Held here because Picasso keeps its target only weakly.
	 */
	private transient AdImageCallback imageCallback;

	/**
	 * Loads the banner image into the view and reports the outcome to the listener.
	 */
	public void drawOnView(ImageView view, ImageLoadListener listener) {
		// Each call replaces the held callback, so only the latest load stays referenced here.
		imageCallback = new AdImageCallback(this, view, listener);
		Picasso.with(view.getContext()).load(imageUrl).into(imageCallback);
	}
}
