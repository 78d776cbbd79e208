/*
 * Drives ImageCropActivity under Robolectric with native graphics. picture writes a 600x100 image
 * of red, green and blue thirds to a file, and open starts the activity on its Uri. The
 * ImageEditView that the activity adds to crop_container is then touched with synthetic pointer
 * events. save clicks OK and decodes the file whose Uri comes back in the result, so each test
 * checks pixels of the crop actually written. The main looper is idled after each step because the
 * picture read and the view's settling run as posted work.
 */
package com.lantatix.ddaykbd.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.lantatix.sunnystudiokbd.ImageCropActivity;
import com.lantatix.sunnystudiokbd.KeyboardRun;

import java.io.File;
import java.io.FileOutputStream;

import net.fenratro.beentogether.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageEditViewTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private ImageCropActivity crop;
	private ImageEditView editView;

	@Before
	public void reset() throws Exception {
		// Runs before each test so state held in singletons does not carry over from an earlier
		// test.
		KeyboardRun.resetSingletons();
	}

	/** A wide picture: red, green and blue thirds. */
	private Uri picture() throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(600, 100, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint();
		int[] colors = {Color.RED, Color.GREEN, Color.BLUE};
		for (int i = 0; i < 3; i++) {
			paint.setColor(colors[i]);
			// The thirds span x 0–200, 200–400 and 400–600, so the left edge is red and the right
			// edge blue.
			canvas.drawRect(i * 200, 0, i * 200 + 200, 100, paint);
		}
		File file = new File(app.getFilesDir(), "picture.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return Uri.fromFile(file);
	}

	private void open(Uri uri) throws InterruptedException {
		Intent start = new Intent(app, ImageCropActivity.class).setData(uri).putExtra("themeType", 1001);
		crop = Robolectric.buildActivity(ImageCropActivity.class, start).setup().get();
		ViewGroup container = crop.findViewById(R.id.crop_container);
		long end = System.currentTimeMillis() + 60000;
		// The view is added only after the picture has been read. The loop sleeps as well as
		// idling so that work on another thread gets real time. An unreadable picture finishes the
		// activity instead, which also ends the wait.
		while (container.getChildCount() == 0 && !crop.isFinishing()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("picture not read");
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// getChildAt gives null when the activity finished without adding a view; the cancel test
		// then looks only at the activity.
		editView = (ImageEditView) container.getChildAt(0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void touch(int action, float... xy) {
		// Coordinates come in x,y pairs, one per pointer. Pointer ids equal their index, so the
		// pointer index 1 in ACTION_POINTER_DOWN refers to the second pair.
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
			coords[i].pressure = 1;
			coords[i].size = 1;
		}
		long t = SystemClock.uptimeMillis();
		editView.dispatchTouchEvent(MotionEvent.obtain(t, t, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
		// Idling 20 ms after each event lets posted work from the gesture run before the next
		// event.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
	}

	/** Saves; returns the crop written to the Uri handed back. */
	private Bitmap save() {
		crop.findViewById(R.id.btn_ok).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
		Bitmap saved = BitmapFactory.decodeFile(shadowOf(crop).getResultIntent().getData().getPath());
		// The crop is saved at the frame's width, not at the picture's 600 px.
		assertEquals(editView.getWidth(), saved.getWidth());
		assertTrue(crop.isFinishing());
		return saved;
	}

	@Test
	public void aDraggedPictureStaysOverTheFrameAndTheFrameIsSaved() throws Exception {
		Uri picture = picture();
		open(picture);
		float y = editView.getHeight() / 2f;
		// The drag goes right by far more than the view is wide. A red pixel 2 px in from the
		// saved left edge shows the picture was held over the frame.
		touch(MotionEvent.ACTION_DOWN, 100, y);
		touch(MotionEvent.ACTION_MOVE, 2000, y);
		touch(MotionEvent.ACTION_UP, 2000, y);
		Bitmap left = save();
		assertEquals(Color.RED, left.getPixel(2, left.getHeight() / 2));

		open(picture);
		touch(MotionEvent.ACTION_DOWN, 300, y);
		// The mirror case: a drag left to x -2000 pushes the picture toward its right end, and
		// blue must still reach the last columns.
		touch(MotionEvent.ACTION_MOVE, -2000, y);
		touch(MotionEvent.ACTION_UP, -2000, y);
		Bitmap right = save();
		assertEquals(Color.BLUE, right.getPixel(right.getWidth() - 3, right.getHeight() / 2));
	}

	@Test
	public void aPicturePinchedSmallerGrowsBackOverTheWholeFrame() throws Exception {
		open(picture());
		float y = editView.getHeight() / 2f;
		touch(MotionEvent.ACTION_DOWN, 10, y);
		// The second finger goes down at x 310 with index 1 encoded in the action. cover is the
		// scale before any pinch.
		touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 10, y, 310, y);
		double cover = editView.scale;
		// The fingers close from 300 px apart to 250 - 70 = 180 px, 0.6 of the start, so the scale
		// is expected below 0.8 of cover.
		for (int x = 20; x <= 70; x += 10) {
			touch(MotionEvent.ACTION_MOVE, x, y, 320 - x, y);
		}
		assertTrue(editView.scale < cover * 0.8);
		touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 70, y, 250, y);
		touch(MotionEvent.ACTION_UP, 70, y);
		// Two seconds of looper time let the scale return to cover after both fingers lift.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
		assertEquals(cover, editView.scale, 1e-6);
		Bitmap saved = save();
		// Opaque opposite corners show that no uncovered part of the frame was saved.
		assertEquals(255, Color.alpha(saved.getPixel(0, 0)));
		assertEquals(255, Color.alpha(saved.getPixel(saved.getWidth() - 1, saved.getHeight() - 1)));
	}

	@Test
	public void anUnreadablePictureCancels() throws Exception {
		File notAPicture = new File(app.getFilesDir(), "note.txt");
		try (FileOutputStream out = new FileOutputStream(notAPicture)) {
			out.write("not a picture".getBytes());
		}
		// Text bytes cannot be decoded as an image, so the activity finishes with RESULT_CANCELED,
		// and open's wait ends on isFinishing.
		open(Uri.fromFile(notAPicture));
		assertTrue(crop.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
	}
}
