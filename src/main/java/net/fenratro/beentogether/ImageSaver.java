/*
 * Saves a bitmap as a JPEG file on external storage and registers it in the media store, returning
 * the new content URI or null. saveBitmapToGallery fixes the folder, the title and a time-stamped
 * file name, then passes them to insertImage, which writes the file first and inserts the media
 * store row only after the write succeeds.
 */
package net.fenratro.beentogether;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ImageSaver {

	private static final Uri externalContentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

	public static Uri saveBitmapToGallery(final ContentResolver cr, final Bitmap image) {
		// The folder "BeenTogether" sits directly under the external storage root.
		final File path = new File(Environment.getExternalStorageDirectory(), "BeenTogether");
		return insertImage(cr, "BeenTogether", null, path.getAbsolutePath(), createFileName(), image);
	}

	public static String createFileName() {
		// The name is "IMG", a six-digit date, an underscore and a six-digit time, then ".jpg", so
		// it changes only once per second.
		final SimpleDateFormat df = new SimpleDateFormat("yyMMdd_HHmmss", Locale.getDefault());

		final Date date = new Date();
		return "IMG" + df.format(date) + ".jpg";
	}


	/**
	 * Returns null when external storage is not mounted or the file can't be written; otherwise
	 * returns what ContentResolver.insert returns.
	 */
	public static Uri insertImage(final ContentResolver cr, String title, final Location loc,
			final String destPath, final String fileName, final Bitmap bitmap) {
		Uri uri = null;
		OutputStream fos = null;
		final String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {

			final String filePath = destPath + "/" + fileName;

			try {
				final File path = new File(destPath);
				if (!path.exists()) {
					// Creates the folder and any missing parents before the file is opened.
					path.mkdirs();
				}
				final File file = new File(destPath, fileName);
				fos = new FileOutputStream(file);
				// JPEG at quality 90; an existing file of the same name is overwritten.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
				fos.close();
			} catch (final FileNotFoundException e) {
				e.printStackTrace();
				return uri;
			} catch (final IOException e) {
				e.printStackTrace();
				return uri;
			}
			// Size is read back from disk after the stream is closed, so it counts every byte
			// written.
			final long size = new File(destPath, fileName).length();

			final ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.TITLE, title);
			values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
			values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
			values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
			// DATA points the media store row at the file just written.
			values.put(MediaStore.Images.Media.DATA, filePath);
			values.put(MediaStore.Images.Media.SIZE, size);
			// Location columns are set only when a location is given; saveBitmapToGallery always
			// passes null.
			if (loc != null) {
				values.put(MediaStore.Images.Media.LATITUDE, loc.getLatitude());
				values.put(MediaStore.Images.Media.LONGITUDE, loc.getLongitude());
			}

			uri = cr.insert(externalContentUri, values);
		}

		return uri;
	}


}
