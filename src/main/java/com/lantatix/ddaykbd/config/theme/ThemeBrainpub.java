/*
 * Builds a theme from a skin archive on top of an existing theme. The constructor copies the base
 * theme's fields, unpacks the zip named by param1 into a timestamped folder on external storage,
 * and reads skin.xml into JSON. Each image and color named in the skin replaces the base value;
 * images are looked up across density folders and decoded as nine-patch, XML layer or plain
 * drawables. Once the constructor ends, whether or not it succeeded, the folder is deleted and the
 * JSON dropped, and getTextDrawable then gives out the skin's symbol icons by key code.
 */
package com.lantatix.ddaykbd.config.theme;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.lantatix.ddaykbd.util.NinePatchUtil;
import com.lantatix.ddaykbd.data.KeyCode;
import com.lantatix.libkeyboard.theme.xmldrawable.XmlLayerDrawable;

import xmljson.util.SkinParser;
import xmljson.util.SkinValues;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONObject;

public class ThemeBrainpub extends Theme {

	public ThemeImage symbol_shift;
	public ThemeImage symbol_shift_lock;
	public ThemeImage symbol_space;
	public ThemeImage symbol_search;
	public ThemeImage symbol_delete;
	public ThemeImage symbol_return;
	public ThemeImage symbol_mic;
	/**
	 * Set only while the constructor reads images; getDrawableFromSkin resolves file names against
	 * it.
	 */
	private String mWorkDirPath;
	/**
	 * Filled by extractZipFile and cleared in the constructor's finally block; null when
	 * extraction or parsing failed.
	 */
	private JSONObject mSKinJSON;

	/**
	 * Images and key themes are taken from the base theme by reference. Images replaced from the
	 * skin are recycled, which also affects the base theme.
	 */
	public ThemeBrainpub(Theme theme, Context context) {
		super(theme);

		this.backgroundColor = theme.backgroundColor;
		this.backgroundDrawable = theme.backgroundDrawable;
		this.bgShadow = theme.bgShadow;
		this.shadowDistanceX = theme.shadowDistanceX;
		this.shadowDistanceY = theme.shadowDistanceY;
		this.toggleKeyOnColor = theme.toggleKeyOnColor;
		this.headerView = theme.headerView;
		this.normalKey = theme.normalKey;
		this.funcKey = theme.funcKey;


		File workDir = null;
		try {
			workDir = createWorkDirectory();
			// param1 is taken as the path of the skin zip. Extraction stops at skin.xml, so only
			// files stored before it in the archive reach the disk.
			extractZipFile(workDir, new File(param1));
			// Without parsed skin JSON, the theme keeps the base theme's values and has no symbol
			// icons.
			if (mSKinJSON != null) {
				//skin.xml found.
				mWorkDirPath = workDir.getAbsolutePath();
				// Each call returns the old image unless the skin supplies a replacement that
				// decodes.
				this.backgroundDrawable = getDrawableFromSkin(context, SkinValues.getValue(mSKinJSON, "skin/background/image", ""), backgroundDrawable);
				this.normalKey.normalBackground = getDrawableFromSkin(context, SkinValues.getValue(mSKinJSON, "skin/key-background/normal", ""), this.normalKey.normalBackground);
				this.normalKey.pressedBackground = getDrawableFromSkin(context, SkinValues.getValue(mSKinJSON, "skin/key-background/pressed", ""), this.normalKey.pressedBackground);
				this.normalKey.textColor = parseColor(SkinValues.getValue(mSKinJSON, "skin/colors/label", ""), this.normalKey.textColor);
				// Long-press text follows the label color, whether that comes from the skin or
				// from the base theme.
				normalKey.longPressTextColor = normalKey.textColor;

				funcKey.normalBackground = getDrawableFromSkin(context, SkinValues.getValue(mSKinJSON, "skin/mod-key-background/normal", ""), funcKey.normalBackground);
				funcKey.pressedBackground = getDrawableFromSkin(context, SkinValues.getValue(mSKinJSON, "skin/mod-key-background/pressed", ""), funcKey.pressedBackground);
				funcKey.textColor = parseColor(SkinValues.getValue(mSKinJSON, "skin/colors/mod-label", ""), funcKey.textColor);
				funcKey.longPressTextColor = funcKey.textColor;

				// Symbols start as null, so a symbol missing from the skin stays null and
				// getTextDrawable returns null for it.
				symbol_delete = getDrawableFromSkin(context, SkinValues.getValue(mSKinJSON, "skin/symbols/delete", ""), symbol_delete);
				symbol_return = getDrawableFromSkin(context, SkinValues.getValue(mSKinJSON, "skin/symbols/return", ""), symbol_return);
				symbol_search = getDrawableFromSkin(context, SkinValues.getValue(mSKinJSON, "skin/symbols/search", ""), symbol_search);
				symbol_shift = getDrawableFromSkin(context, SkinValues.getValue(mSKinJSON, "skin/symbols/shift", ""), symbol_shift);
				symbol_shift_lock = getDrawableFromSkin(context, SkinValues.getValue(mSKinJSON, "skin/symbols/shift-locked", ""), symbol_shift_lock);
				symbol_space = getDrawableFromSkin(context, SkinValues.getValue(mSKinJSON, "skin/symbols/space", ""), symbol_space);
				symbol_mic = getDrawableFromSkin(context, SkinValues.getValue(mSKinJSON, "skin/symbols/mic", ""), symbol_mic);

			}
		} catch (Exception e) {
			// Rethrown after the finally block runs; only unchecked exceptions can reach this
			// point.
			throw e;
		} finally {
			if (workDir != null) {
				// Removed once all images have been loaded.
				removeWorkDirector(workDir);
			}
			mSKinJSON = null;
		}
	}

	/**
	 * Searches the density folders from xxhdpi down to the plain drawable folder and uses the
	 * first match. On success the old image is recycled and replaced; otherwise src comes back
	 * untouched. Because images are shared with the base theme, recycling src also recycles the
	 * base theme's image.
	 */
	private ThemeImage getDrawableFromSkin(Context context, String filePath, ThemeImage src) {
		File file = null;
		String[] scales = {"drawable-xxhdpi", "drawable-xhdpi", "drawable-hdpi", "drawable"};
		for (String s : scales) {
			File candidate = new File(mWorkDirPath + File.separator + s + File.separator + filePath);
			if (candidate.exists()) {
				file = candidate;
				break;
			}
		}

		ThemeImage result = null;
		if (file != null) {
			//skin exist
			if (filePath.endsWith(".9.png")) {
				result = create9PatchDrawable(context, file);
			} else if (filePath.endsWith(".xml")) {
				result = createDrawableFromXML(context, file);
			} else {
				Drawable d = Drawable.createFromPath(file.getAbsolutePath());
				if (d != null) {
					result = new ThemeImage(d);
				}
			}
		}

		if (result != null) {
			//file exist;
			if (src != null) {
				src.recycle();
			}
			src = result;
		}

		return src;
	}

	/**
	 * Accepts whatever Color.parseColor does, such as #RRGGBB or #AARRGGBB; empty, null or
	 * unparseable text keeps the default.
	 */
	private int parseColor(String color, int defaultColor) {
		int result = defaultColor;
		try {
			if (color != null && color.length() > 0) {
				result = Color.parseColor(color);
			}
		} catch (Exception e) {
		}
		return result;
	}

	private ThemeImage createDrawableFromXML(Context context, File file) {
		ThemeImage result = null;

		XmlLayerDrawable drawable = null;
		try {
			drawable = XmlLayerDrawable.fromFile(file.getAbsolutePath());
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (drawable != null) {
			result = new ThemeImage(drawable);
		}
		return result;
	}

	private ThemeImage create9PatchDrawable(Context context, File file) {
		ThemeImage result = null;

		Bitmap bitmap = null;
		NinePatchDrawable ninePatchDrawable = null;
		try {
			Uri url = Uri.parse("file://" + file.getAbsoluteFile());
			bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), url);
			// The bitmap is kept in the ThemeImage next to the drawable; if no nine-patch can be
			// made, it is recycled below.
			ninePatchDrawable = NinePatchUtil.createNinePatch(context.getResources(), bitmap);

		} catch (Exception e) {
			e.printStackTrace();
		}

		if (ninePatchDrawable != null) {
			result = new ThemeImage(bitmap, ninePatchDrawable);
		} else {
			if (bitmap != null) {
				bitmap.recycle();
			}
		}

		return result;
	}

	private File createWorkDirectory() {
		// The current time in the name gives each build its own folder, which is created when the
		// first file is extracted.
		return new File(Environment.getExternalStorageDirectory() + File.separator + "tmp_" + System.currentTimeMillis());
	}


	/**
	 * Writes entries into workDir until skin.xml is found, then reads that entry into a UTF-8
	 * string and parses it. Returns whether skin JSON was produced; any exception is printed and
	 * leaves mSKinJSON null.
	 */
	private boolean extractZipFile(File workDir, File zipFile) {

		FileInputStream in = null;
		ZipInputStream zipIn = null;

		try {
			in = new FileInputStream(zipFile);
			zipIn = new ZipInputStream(in);
			ZipEntry zipEntry = null;

			String skinXmlString = null;
			while ((zipEntry = zipIn.getNextEntry()) != null) {
				String fileName = zipEntry.getName();
				if (fileName.equals("skin.xml")) {
					byte[] bytes = new byte[1024];
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					int n = zipIn.read(bytes);
					while (n != -1) {
						out.write(bytes, 0, n);
						n = zipIn.read(bytes);
					}
					zipIn.closeEntry();

					skinXmlString = new String(out.toByteArray(), "UTF-8");
					// entries after skin.xml are not extracted
					break;
				} else if (!zipEntry.isDirectory()) {
					// The entry name is used as a path relative to the work folder. Folder entries
					// are passed over: extractOneFile makes the folders of the files inside them.
					File file = new File(workDir.getAbsoluteFile() + File.separator + fileName);
					// skip entries that would land outside the work directory
					if (!file.getCanonicalPath().startsWith(workDir.getCanonicalPath() + File.separator)) {
						continue;
					}
					extractOneFile(file, zipIn);
				}
			}

			// When the archive has no skin.xml, skinXmlString is still null here and goes to the
			// parser as is.
			mSKinJSON = SkinParser.parse(skinXmlString);
		} catch (Exception e) {
			e.printStackTrace();
			mSKinJSON = null;
		} finally {
			if (zipIn != null) try {
				zipIn.close();
			} catch (Exception e) {
			}
			if (in != null) try {
				in.close();
			} catch (Exception e) {
			}
		}
		return mSKinJSON != null;
	}

	/**
	 * Copies the current entry's bytes to file, creating missing parent folders first, then closes
	 * the entry so the stream can move to the next one.
	 */
	private void extractOneFile(File file, ZipInputStream zipIn) throws IOException {
		FileOutputStream out = null;
		File parentDir = file.getParentFile();
		prepareDir(parentDir);

		try {
			byte[] readByte = new byte[1024];
			file.createNewFile();
			out = (new FileOutputStream(file));
			int n = zipIn.read(readByte);
			while (n != -1) {
				out.write(readByte, 0, n);
				n = zipIn.read(readByte);
			}
			zipIn.closeEntry();
		} finally {
			if (out != null) try {
				out.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Creates missing ancestors from the top down, because mkdir makes only one level.
	 */
	private void prepareDir(File dir) {
		if (!dir.exists()) {
			prepareDir(dir.getParentFile());
			dir.mkdir();
		}
	}

	private void removeWorkDirector(File workDir) {
		try {
			ThemeBrainpub.deleteRecursively(workDir);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Deletes a tree without recursion: a folder with children is queued again behind them and is
	 * visited once they are gone. For folder d holding x.png, the queue becomes x.png then d;
	 * x.png is deleted, and then d, now empty, is deleted.
	 */
	public static void deleteRecursively(File file) {
		LinkedList<File> queue = new LinkedList<File>();
		queue.add(file);
		while (!queue.isEmpty()) {
			file = queue.removeFirst();
			File[] children = file.listFiles();
			if (children == null || children.length == 0) {
				file.delete();
			} else {
				queue.addAll(Arrays.asList(children));
				queue.addLast(file);
			}
		}
	}

	/**
	 * Maps a symbol key code to the skin's icon, with ICON_CAPS sharing the shift-lock icon.
	 * Non-symbol codes, symbol codes without a case, and symbols the skin did not supply all give
	 * null.
	 */
	public Drawable getTextDrawable(char code) {
		ThemeImage result = null;
		if (KeyCode.isSymbol(code)) {
			switch (code) {
				case KeyCode.ICON_SHIFT:
					result = symbol_shift;
					break;
				case KeyCode.ICON_SHIFT_LOCK:
					result = symbol_shift_lock;
					break;
				case KeyCode.ICON_CAPS:
					result = symbol_shift_lock;
					break;
				case KeyCode.ICON_ENTER:
					result = symbol_return;
					break;
				case KeyCode.ICON_SPACE:
					result = symbol_space;
					break;
				case KeyCode.ICON_DELETE:
					result = symbol_delete;
					break;
				case KeyCode.ICON_SEARCH:
					result = symbol_search;
					break;
				default:
					break;
			}
		}

		Drawable d = null;
		if (result != null) {
			d = result.getDrawable();
		}

		return d;
	}
}
