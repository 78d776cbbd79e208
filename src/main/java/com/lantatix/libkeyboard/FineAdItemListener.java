/*
 * Waits for a FineAdItem banner image to load into its ImageView. Success makes the image visible,
 * fades the slot in and records a show with the ad manager; failure resets the slot. The optional
 * callback then gets the result either way.
 */
package com.lantatix.libkeyboard;

import android.view.View;
import android.widget.ImageView;

import com.lantatix.ddaykbd.data.BaseData;
import com.lantatix.finead.BaseAdManager;
import com.lantatix.finead.ImageLoadListener;

class FineAdItemListener implements ImageLoadListener {
	final AdBannerController owner ;
	private final ImageView imageView ;
	private final BaseData adItem ;
	private final BaseAdManager adManager ;
	private final AdResultCallback callback ;

	FineAdItemListener(final AdBannerController owner, final ImageView view, final BaseData item, final BaseAdManager adManager, final AdResultCallback callback)
	{
		this.owner = owner ;
		this.imageView = view ;
		this.adItem = item ;
		this.adManager = adManager ;
		this.callback = callback ;
	}
	@Override
	public void onLoadFinished(boolean result) {
		if(result) {
			imageView.setVisibility(View.VISIBLE);
			owner.fadeIn();
			// A show is recorded only after the image actually loaded.
			if(adItem != null)
				adManager.recordShow(adItem);
		} else {
			owner.reset();
		}

		// Called after the slot is shown or reset, so the caller sees the final state.
		if(this.callback != null)
			this.callback.onResult(result);
	}
}
