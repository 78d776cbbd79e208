/*
 * Drives ChangeBackgroundActivity, which shows a ThemeSelectDialog once its theme list has loaded.
 * Each test checks what OK or cancel leaves in KeyboardSettings and in the app's broadcasts. open
 * resets singletons and builds the screen before every test; awaitDialog then waits for the
 * dialog, an item is clicked, and the choice is confirmed. Gallery and camera picks are followed
 * through the started intents and made-up results, including the hop through ImageCropActivity.
 */
package com.lantatix.sunnystudiokbd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.lantatix.ddaykbd.ThemeSelectDialog;
import com.lantatix.ddaykbd.config.KeyboardSettings;
import com.lantatix.ddaykbd.config.theme.Theme;
import com.lantatix.libkeyboard.InputMethodUtil;
import com.lantatix.libkeyboard.theme.ThemeDescript;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

import net.fenratro.beentogether.R;
import net.fenratro.beentogether.TestDates;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ChangeBackgroundActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private ChangeBackgroundActivity screen;

	@Before
	public void open() throws Exception {
		// Reset before building the screen so its settings are read for the current application.
		KeyboardRun.resetSingletons();
		screen = Robolectric.buildActivity(ChangeBackgroundActivity.class, new Intent(app, ChangeBackgroundActivity.class)).setup().get();
	}

	/** The theme list loads off the main thread; then the dialog shows. */
	static Dialog awaitDialog() throws InterruptedException {
		long end = System.currentTimeMillis() + 60000;
		// The wait ends only when the latest dialog is a ThemeSelectDialog and showing. Sleeping
		// gives the loading thread real time, and idling delivers the posted result that shows the
		// dialog.
		while (!(ShadowDialog.getLatestDialog() instanceof ThemeSelectDialog) || !ShadowDialog.getLatestDialog().isShowing()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("no theme dialog");
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return ShadowDialog.getLatestDialog();
	}

	private View themeItem(Dialog dialog, String id, int type) {
		ViewGroup items = dialog.findViewById(R.id.item_container);
		for (int i = 0; i < items.getChildCount(); i++) {
			Object tag = items.getChildAt(i).getTag();
			// Items are matched by their ThemeDescript tag on both type and id, so the same id
			// under another type is not taken.
			if (tag instanceof ThemeDescript && ((ThemeDescript) tag).type == type && ((ThemeDescript) tag).id.equals(id)) {
				return items.getChildAt(i);
			}
		}
		throw new AssertionError("no theme " + id);
	}

	private ThemeDescript stored() {
		return KeyboardSettings.getInstance(app).getThemeDescript();
	}

	private Intent lastBroadcast() {
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		// Returns the most recent broadcast; get throws if none was sent.
		return sent.get(sent.size() - 1);
	}

	@Test
	public void aDdayColourThemeIsSavedAndSentToTheKeyboard() throws Exception {
		themeItem(awaitDialog(), "10000", ThemeDescript.TYPE_DDAY_COLOR_THEME).performClick();
		// A colour theme hides the opacity block, while an image background shows it, as the next
		// test checks.
		assertEquals(View.GONE, screen.findViewById(R.id.alpha_block).getVisibility());
		screen.findViewById(R.id.btn_ok).performClick();

		assertEquals("10000", stored().id);
		assertEquals(ThemeDescript.TYPE_DDAY_COLOR_THEME, stored().type);
		assertEquals(InputMethodUtil.ACTION_BACKGROUND_CHANGED, lastBroadcast().getAction());
		assertEquals(ThemeDescript.TYPE_DDAY_COLOR_THEME, lastBroadcast().getIntExtra(InputMethodUtil.EXTRA_BACKGROUND_TYPE, 0));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void aBuiltInImageIsSavedWithTheKeyOpacityOfTheBar() throws Exception {
		awaitDialog().findViewById(R.id.ddkbd_item_def_image_1).performClick();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.alpha_block).getVisibility());
		((SeekBar) screen.findViewById(R.id.alpha_seekbar)).setProgress(70);
		screen.findViewById(R.id.btn_ok).performClick();

		assertEquals("1", stored().id);
		assertEquals(ThemeDescript.TYPE_DEF_IMAGE, stored().type);
		assertEquals(70, KeyboardSettings.getInstance(app).getKeyboardOpacity());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes the picture files
	public void theSavedImageOnceDeletedGivesWayToABuiltInBackground() throws Exception {
		// The milkdrop item reads from this folder, and the stored param1 below is the Uri of
		// back.jpg in it.
		File folder = new File(Environment.getExternalStorageDirectory(), "BeenTogether/kb");
		folder.mkdirs();
		File back = new File(folder, "back.jpg");
		for (File file : new File[]{back, new File(folder, "thumb.jpg")}) {
			try (OutputStream out = new FileOutputStream(file)) {
				TestDates.writePhoto(out);
			}
		}
		// Reopening, with singletons reset again in open, makes the screen see the new files.
		open(); // the screen opened before the files were there
		awaitDialog().findViewById(R.id.milkdrop_item_def_image).performClick();
		screen.findViewById(R.id.btn_ok).performClick();
		assertEquals(ThemeDescript.TYPE_DEF_IMAGE, stored().type);
		assertEquals(Uri.fromFile(back).toString(), stored().param1);

		// the keyboard starts again after the image is gone
		back.delete();
		KeyboardRun.resetSingletons();
		Theme theme = KeyboardSettings.getInstance(app).getTheme();
		assertEquals(ThemeDescript.TYPE_DEF_IMAGE, theme.type);
		assertNotNull(((BitmapDrawable) theme.backgroundDrawable.getDrawable()).getBitmap());
	}

	@Test
	public void cancelKeepsTheStoredBackground() throws Exception {
		// A snapshot of the stored descriptor before a different theme is chosen.
		ThemeDescript before = stored();
		themeItem(awaitDialog(), "9999", ThemeDescript.TYPE_DDAY_COLOR_THEME).performClick();
		screen.findViewById(R.id.btn_cancel).performClick();

		assertEquals(before.type, stored().type);
		assertEquals(before.id, stored().id);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void aGalleryPictureGoesThroughTheCropScreenAndIsSaved() throws Exception {
		awaitDialog().findViewById(R.id.ddkbd_item_gallery).performClick();
		Intent pick = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		// The picked Uri must reach the crop screen unchanged.
		Uri picture = Uri.parse("content://media/external/images/1");
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));

		Intent crop = shadowOf(screen).getNextStartedActivity();
		assertEquals(ImageCropActivity.class.getName(), crop.getComponent().getClassName());
		assertEquals(picture, crop.getData());
		// themeType in the crop intent tells gallery picks from camera ones: TYPE_GALLERY here and
		// TYPE_CAMERA in the next test.
		assertEquals(ThemeDescript.TYPE_GALLERY, crop.getIntExtra("themeType", 0));
		Uri cropped = Uri.parse("file:///sdcard/data/bg.png");
		// The cropped file's Uri, not the picked one, becomes param1 once OK is pressed.
		shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent().setData(cropped));
		screen.findViewById(R.id.btn_ok).performClick();

		assertEquals(ThemeDescript.TYPE_GALLERY, stored().type);
		assertEquals(cropped.toString(), stored().param1);
	}

	@Test
	public void aCameraPhotoIsTakenThroughTheFileProviderAndCropped() throws Exception {
		// Forgets FileProvider roots left by earlier tests before this one builds a capture Uri.
		TestDates.forgetFileProviderRoots();
		awaitDialog().findViewById(R.id.ddkbd_item_camera).performClick();
		Intent capture = shadowOf(screen).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertEquals("net.fenratro.beentogether.fileprovider", output.getAuthority());
		// Writes three bytes through the content Uri, as a camera app would.
		try (OutputStream out = app.getContentResolver().openOutputStream(output)) {
			out.write(new byte[]{1, 2, 3});
		}
		// The result carries no data, so the screen has to use the output Uri it handed out.
		shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, null);

		Intent crop = shadowOf(screen).getNextStartedActivity();
		assertEquals(ImageCropActivity.class.getName(), crop.getComponent().getClassName());
		// Three bytes at the crop's file path show the crop gets a file Uri for the same photo
		// written through the provider.
		assertEquals(3, new File(crop.getData().getPath()).length());
		assertEquals(ThemeDescript.TYPE_CAMERA, crop.getIntExtra("themeType", 0));
	}
}
