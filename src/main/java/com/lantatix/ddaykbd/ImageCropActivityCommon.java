package com.lantatix.ddaykbd;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.ViewGroup;

import com.lantatix.ddaykbd.util.ResourceHelper;
import com.lantatix.ddaykbd.view.BitmapCallback;
import com.lantatix.ddaykbd.view.ImageEditView;

import java.io.InputStream;

/**
 * Crops the picture of the intent's data to the keyboard's shape. The picture is read off the main thread;
 * save writes the crop to a new background file and returns its Uri, cancel returns nothing.
 */
public abstract class ImageCropActivityCommon extends Activity {
	/**
	 * Pictures are read at most this many pixels wide or high (halving until they fit).
	 */
	private static final int MAX_SIDE = 2048;

	ImageEditView cropView;
	private ViewGroup cropContainer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImeCommon.init(this);
		ResourceHelper rh = ResourceHelper.getInstance(this);
		setContentView(rh.getLayoutId("ddkbd_activity_image_crop"));
		cropContainer = (ViewGroup) findViewById(rh.getIdId("crop_container"));
		findViewById(rh.getIdId("btn_cancel")).setOnClickListener(new CropCancelListener(this));
		findViewById(rh.getIdId("btn_ok")).setOnClickListener(new CropSaveListener(this));
		new BitmapLoadTask(new CropBitmapListener(this)).execute(getIntent().getData());
	}

	/**
	 * A picture that cannot be read closes the screen as cancelled.
	 */
	void replaceEditView(Bitmap bitmap) {
		if (bitmap == null) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		if (cropView != null) cropContainer.removeView(cropView);
		cropView = new ImageEditView(this, bitmap);
		cropContainer.addView(cropView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	private class BitmapLoadTask extends AsyncTask<Uri, Void, Bitmap> {
		private final BitmapCallback callback;

		BitmapLoadTask(BitmapCallback callback) {
			this.callback = callback;
		}

		@Override
		protected Bitmap doInBackground(Uri... uris) {
			try {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				try (InputStream in = getContentResolver().openInputStream(uris[0])) {
					BitmapFactory.decodeStream(in, null, options);
				}
				int sample = 1;
				while (options.outWidth / sample > MAX_SIDE || options.outHeight / sample > MAX_SIDE) sample *= 2;
				options = new BitmapFactory.Options();
				options.inSampleSize = sample;
				try (InputStream in = getContentResolver().openInputStream(uris[0])) {
					return BitmapFactory.decodeStream(in, null, options);
				}
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			callback.onBitmapReady(bitmap);
		}
	}
}
