/*
 * Singleton holding keyboard layout metrics derived from display size, shadow styles, the bubble
 * text color, the number of bundled default backgrounds and an optional custom typeface. Static
 * helpers manage image files in one storage directory under external storage. New file URIs get
 * timestamped names, and older files with the same prefix and extension are deleted. getCurrent
 * returns null until getInstance has been called once.
 */
package com.lantatix.ddaykbd.config;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;

import com.lantatix.ddaykbd.util.DisplayHelper;
import com.lantatix.ddaykbd.util.GraphicsUtil;
import com.lantatix.ddaykbd.util.ResourceHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class KeyboardConfig {
	protected static final String tag = "KbdConfig";
	private static KeyboardConfig instance;

	public static final String defaultBgKeyPrefix = "ddkbd_default_bg_kbd_";
	private static final String bgImagePrefix = "ddkbd_kbd_bg_img_";
	private static final String pngExtension = ".png";

	public static final int requestGallery = 1000;
	public static final int requestCamera = 1001;
	public static final int requestCrop = 1002;
	private static final String capturePrefix = "cap_";
	private static final String jpgExtension = ".jpg";

	public static boolean enableDebug = false;

	public float charTextSize;
	public float symbolTextSize;

	private static String storageDir = null;

	public Typeface customTypeface;

	public final ShadowStyle charShadow;
	public final ShadowStyle bubbleCharShadow;
	public final ShadowStyle longpressCharShadow;

	public int keyboardHeight;
	public int rowHeight;
	public int popupHeight;
	public int suggestionHeight;

	public int strokeWidth;
	public int bubbleTextColor;
	public int backgroundCount;

	/**
	 * Sizes are fractions of display heights. For example, a portrait height of 1920 gives
	 * keyboardHeight 864 and rowHeight 480, and strokeWidth is (int)(480*0.25*0.15) = 18. A
	 * landscape height of 1080 gives popupHeight 540 and suggestionHeight 324.
	 */
	protected KeyboardConfig(Context context) {
		DisplayHelper dh = DisplayHelper.getInstance(context);
		ResourceHelper r = ResourceHelper.getInstance(context);

		// Get resource
		charShadow = new ShadowStyle(r, "ddkbd_key_style_char_shdow");
		bubbleCharShadow = new ShadowStyle(r, "ddkbd_key_style_bubble_char_shdow");
		longpressCharShadow= new ShadowStyle(r, "ddkbd_key_style_longpress_char_shdow");

		keyboardHeight = (int) (dh.portraitSize.y * 0.45f);
		rowHeight = (int) (dh.portraitSize.y * 0.25f);
		popupHeight = (int) (dh.landscapeSize.y * 0.5f);
		suggestionHeight = (int) (dh.landscapeSize.y * 0.3f);
		strokeWidth = (int) (rowHeight * 0.25f * 0.15f);

		bubbleTextColor = r.getColor("ddkbd_color_bubble_text");

		// Load default background count
		backgroundCount = 0;
		// Counts consecutive drawables named prefix+"1", prefix+"2", and so on, stopping at the
		// first id below 1, with a cap of 100. If _1 to _3 exist and _4 does not, the count is 3
		// even if _5 exists.
		for(int i=0; i<100; i++) {
			int resId = r.getDrawableId(defaultBgKeyPrefix + (i+1));
			if( resId<1 )
				break;

			backgroundCount++;
		}
	}

	/**
	 * Only builds the URI; no file is created. Example name: "cap_" + millis + ".jpg". Two calls
	 * in the same millisecond with the same prefix produce the same name.
	 */
	private static Uri buildFileUri(String prefix, String ext) {
		final String fn = prefix + System.currentTimeMillis() + ext;
		final String dir = getStorageDir();
		final File file = new File( new File(dir), fn );
		return Uri.fromFile(file);
	}

	public static KeyboardConfig getCurrent() {
		return instance;
	}

	/**
	 * Stores the application context's config, so the singleton does not keep the passed Activity
	 * alive.
	 */
	public static KeyboardConfig getInstance(Context context) {
		// Initialize
		if( null==instance )
			instance = new KeyboardConfig(context.getApplicationContext());

		return instance;
	}

	/**
	 * Only deletes files: every background-prefixed .png in the storage directory except the one
	 * whose file name matches path.
	 */
	public static void saveBackground(String path) {
		// Delete old files
		deleteOldFiles(bgImagePrefix, pngExtension, path);
	}

	/**
	 * Matches on file name only, so dest in another directory still protects a same-named file
	 * here. With dest null, every matching file is removed. A file that cannot be deleted now is
	 * scheduled for deletion at exit. Each file has its own try, so one failure does not stop the
	 * loop.
	 */
	private static void deleteOldFiles(String prefix, String ext, String dest) {
		try {
			String destName = null;
			if( dest!=null ) {
				File destFile = new File(dest);
				destName = destFile.getName();
			}

			final String dir = getStorageDir();
			// listFiles returns null when the directory is missing or unreadable; nothing is
			// deleted then.
			File[] files = new File(dir).listFiles();
			if( files!=null ) {
				for(File f : files) {
					try {
						String fName = f.getName();
						if( fName.startsWith(prefix) && fName.endsWith(ext) ) {
							// delete
							if( destName==null || !destName.equals(fName) ) {
								try {
									if( !f.delete() ) {
										f.deleteOnExit();
									}
								} catch(Exception e) {
									e.printStackTrace();
								}
							}
						}
					} catch( Exception e ) {
						e.printStackTrace();
					}
				} // end for(File ..)
			}
		} catch( Exception e ) {
			e.printStackTrace();
		}
	}

	public static Uri newBackgroundUri() {
		return buildFileUri(bgImagePrefix, pngExtension);
	}

	/**
	 * Removes every earlier capture before naming the new one.
	 */
	public static Uri newCaptureUri() {
		// Delete old captures
		deleteCaptures();

		// Return new uri
		return buildFileUri(capturePrefix, jpgExtension);
	}

	public static void deleteCaptures() {
		deleteOldFiles(capturePrefix, jpgExtension, null);
	}

	/**
	 * Built once and cached, as <external storage>/data/thedaybefore/.nomedia, and created as a
	 * directory. If mkdirs fails, the error is ignored and the path is still returned.
	 */
	private static String getStorageDir() {
		if( null==storageDir ) {
			storageDir = Environment.getExternalStorageDirectory().getAbsolutePath();
			storageDir += File.separator + "data";
			storageDir += File.separator + "thedaybefore";
			storageDir += File.separator;
			storageDir += ".nomedia";

			// Make directory
			try {
				File f = new File(storageDir);
				if( !f.exists() )
					f.mkdirs();
			} catch( Exception e ) {
			}
		}

		return storageDir;
	}

	/**
	 * Runs only while no typeface is loaded. The stream is copied to a temporary cache file
	 * because Typeface.createFromFile takes a file. The temporary file is deleted in finally, and
	 * fontIn is left open for the caller. On failure customTypeface stays null, the text sizes are
	 * not set, and a later call retries.
	 */
	public void loadFont(Context context, InputStream fontIn) {
		if( customTypeface==null ) {
			byte[] buffer = new byte[1024];
			File tmpFile = null;
			FileOutputStream fontOut = null;
			try {
				tmpFile = File.createTempFile("KBD_Font", "ttf", context.getCacheDir());
				fontOut = new FileOutputStream(tmpFile);

				// read returns -1 at end of stream; the test below 1 also stops on a 0-length
				// read.
				while(true) {
					int readLen = fontIn.read(buffer, 0, buffer.length);
					if( readLen<1 )
						break;

					fontOut.write(buffer, 0, readLen);
				}

				fontOut.flush();
				fontOut.close();

				// Load font
				customTypeface = Typeface.createFromFile(tmpFile);
			} catch( Exception e ) {
			} finally {
				if( fontOut!=null ) {
					try {
						fontOut.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				if( tmpFile!=null ) {
					try{
						tmpFile.delete();
					} catch( Exception e ) {
						e.printStackTrace();
					}
				}
			}

			// Init typefaces
			if( customTypeface!=null ) {
				DisplayHelper dh = DisplayHelper.getInstance(context);
				Paint dummyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
				// The glyph must fit 60% of the key size, and the two-character symbol label gets
				// 1.2 times the width. For example, a 100x120 key gives 60x72, and 72x72 for
				// symbols.
				float targetWidth = dh.keySize.x * 0.6f;
				float targetHeight = dh.keySize.y * 0.6f;
				charTextSize = GraphicsUtil.fitTextSize(dummyPaint, "를", targetWidth, targetHeight);
				symbolTextSize = GraphicsUtil.fitTextSize(dummyPaint, "기호", targetWidth*1.2f, targetHeight);
			}
		}
	}
}
