/*
 * Adapts a Picasso image load to an ImageView and an optional ImageLoadListener: a loaded bitmap
 * is put on the view and reported as true, a failure is reported as false, and onPrepareLoad does
 * nothing.
 */
package com.lantatix.finead;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

class AdImageCallback implements Target {
	final FineAdItem ad;
	private final ImageView imageView;
	private final ImageLoadListener listener;

	AdImageCallback(FineAdItem ad, ImageView imageView, ImageLoadListener listener) {
		this.imageView = imageView;
		this.listener = listener;
		this.ad = ad;
	}

	@Override
	public void onBitmapFailed(Drawable arg0) {
		if(listener != null) listener.onLoadFinished(false);
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
		// The bitmap is set before the listener runs, so a listener already sees the image in
		// place.
		imageView.setImageBitmap(bitmap);
		if(listener != null) listener.onLoadFinished(true);
	}

	@Override
	public void onPrepareLoad(Drawable arg0) {
		
	}

}
