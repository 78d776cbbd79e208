/*
 * Tests that a skin zip announced by another app through the SkinInstallReceiver broadcast becomes
 * the running keyboard's theme, and that skins which cannot be read leave the theme as it was.
 * skin() writes a zip holding only a skin.xml into the app's files directory and returns its
 * absolute path. install() clears the key view's invalidated flag, broadcasts the path under the
 * "skinPath" extra, lets queued work run, and returns the theme KeyboardSettings now holds. A test
 * can then check the new theme and whether the keys were redrawn.
 */
package com.lantatix.sunnystudiokbd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.InputType;

import com.lantatix.ddaykbd.config.KeyboardSettings;
import com.lantatix.ddaykbd.config.theme.Theme;
import com.lantatix.libkeyboard.theme.ThemeDescript;
import com.lantatix.libkeyboard.theme.xmldrawable.XmlLayerDrawable;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SkinInstallReceiverTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private String skin(String file, String name, String label) throws Exception {
		File f = new File(app.getFilesDir(), file);
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(f))) {
			out.putNextEntry(new ZipEntry("skin.xml"));
			// name and label are pasted into the XML as they are, so callers pass XML-safe text.
			// An empty name yields an empty name element.
			out.write(("<skin><name>" + name + "</name><colors><label>" + label + "</label></colors></skin>").getBytes("UTF-8"));
			out.closeEntry();
		}
		return f.getAbsolutePath();
	}

	/** Another app announces a skin; returns the theme the keyboard then draws with. */
	private Theme install(KeyboardRun run, String path) {
		// The flag is cleared before the broadcast, so a later wasInvalidated reports a redraw
		// caused by this install only.
		shadowOf(run.keys()).clearWasInvalidated();
		app.sendBroadcast(new Intent(SkinInstallReceiver.ACTION_THEME_CHANGED).putExtra("skinPath", path));
		KeyboardRun.idle(0);
		return KeyboardSettings.getInstance(app).getTheme();
	}

	@Test
	public void aSkinWithFolderEntriesAndAKeyDrawnInXmlWithUnits() throws Exception {
		// Input is started first, so a keyboard with a key view is running when the skin arrives.
		KeyboardRun run = new KeyboardRun(InputType.TYPE_CLASS_TEXT).startInput();
		File f = new File(app.getFilesDir(), "folders.zip");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(f))) {
			// A folder entry with no data comes before the file inside it, so the skin reader must
			// handle directory entries as well as files.
			out.putNextEntry(new ZipEntry("drawable/"));
			out.closeEntry();
			out.putNextEntry(new ZipEntry("drawable/key.xml"));
			out.write(("<layer-list xmlns:android=\"http://schemas.android.com/apk/res/android\">"
					+ "<item android:left=\"1px\" android:right=\"1px\" android:top=\"2px\" android:bottom=\"1px\">"
					+ "<shape android:shape=\"rectangle\">"
					+ "<gradient android:startColor=\"#FFFFFFFF\" android:endColor=\"#FFCCCCCC\" android:angle=\"270\"/>"
					+ "<stroke android:color=\"#FF8B8B8B\" android:width=\"1dp\"/>"
					+ "<corners android:radius=\"4px\"/>"
					+ "<padding android:left=\"3dp\" android:top=\"3dp\" android:right=\"3dp\" android:bottom=\"3dp\"/>"
					+ "</shape></item></layer-list>").getBytes("UTF-8"));
			out.closeEntry();
			out.putNextEntry(new ZipEntry("skin.xml"));
			// The normal key background names key.xml without its drawable/ folder, although the
			// file is stored under that folder in the zip.
			out.write(("<skin><name>Folders</name><key-background><normal>key.xml</normal></key-background>"
					+ "<colors><label>#FF00FF00</label></colors></skin>").getBytes("UTF-8"));
			out.closeEntry();
		}

		Theme theme = install(run, f.getAbsolutePath());
		assertEquals("Folders", theme.name);
		// The label color from colors/label becomes the normal key's text color.
		assertEquals(0xFF00FF00, theme.normalKey.textColor);
		Drawable key = theme.normalKey.normalBackground.getDrawable();
		assertTrue(key instanceof XmlLayerDrawable);
		// The top inset was given as 2px, so it reads as 2 with no density scaling.
		assertEquals(2, ((LayerDrawable) key).getLayerInsetTop(0));
		Rect padding = new Rect();
		((LayerDrawable) key).getDrawable(0).getPadding(padding);
		// The shape's 3dp padding on each side is read back as a Rect of 3 on every side.
		assertEquals(new Rect(3, 3, 3, 3), padding);
	}

	@Test
	public void theRunningKeyboardTakesASkinAndKeepsItsThemeForAnUnreadableOne() throws Exception {
		KeyboardRun run = new KeyboardRun(InputType.TYPE_CLASS_TEXT).startInput();

		Theme blue = install(run, skin("blue.zip", "Blue", "#FF0000FF"));
		// A skin installed this way gets the TYPE_BRAIN_PUB theme type.
		assertEquals(ThemeDescript.TYPE_BRAIN_PUB, blue.type);
		assertEquals("Blue", KeyboardSettings.getInstance(app).getThemeDescript().name);
		assertEquals(0xFF0000FF, blue.normalKey.textColor);
		// The running keys were invalidated, so they redraw with the new theme.
		assertTrue(shadowOf(run.keys()).wasInvalidated());

		// a skin without a name, a file that is no zip, and a missing file leave the theme as it is
		assertEquals(blue, install(run, skin("plain.zip", "", "#FFFF0000")));
		File broken = new File(app.getFilesDir(), "broken.zip");
		try (FileOutputStream out = new FileOutputStream(broken)) {
			out.write("not a zip".getBytes());
		}
		assertEquals(blue, install(run, broken.getAbsolutePath()));
		assertEquals(blue, install(run, new File(app.getFilesDir(), "missing.zip").getAbsolutePath()));
		// The stored descriptor keeps the blue skin's name after all three rejected installs.
		assertEquals("Blue", KeyboardSettings.getInstance(app).getThemeDescript().name);
	}
}
