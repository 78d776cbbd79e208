/*
 * Draws close, sound and replay buttons as asset images on a translucent SurfaceView and reports
 * taps on them. Setting a button's path enables it. layoutButtons then computes a square for each
 * enabled button from the view's current size and draws them, and clearButtons removes them all.
 * Touches redraw the buttons and dim a pressed one, and a release inside a square is passed to the
 * ButtonClickListener with that button's type.
 */
package kr.co.ad;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class OverlayButtonView extends SurfaceView {
	private Context context;
	private SurfaceHolder holder;
	private ButtonClickListener listener;
	private final int alpha = 100;
	/**
	 * Maps a button type constant to its on-screen square. Only clearButtons removes entries, so a
	 * later layout overwrites squares but never drops a button.
	 */
	private HashMap<Integer, Rect> buttonRects = new HashMap<Integer, Rect>();
	private int buttonSize = 35;
	private int buttonMargin = 5;

	public final static int BUTTON_TYPE_CLOSE = 0;
	public final static int BUTTON_TYPE_REPLAY = 1;
	public final static int BUTTON_TYPE_SOUND = 2;

	private boolean closeEnabled = false;
	private boolean replayEnabled = false;
	private boolean soundEnabled = false;

	private String closePath = "";
	private String replayPath = "";
	private String soundPath = "";
	private String customClosePath = "";

	public OverlayButtonView(Context context, ButtonClickListener listener) {
		super(context);
		this.context = context;
		this.listener = listener;

        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);

		// Sizes start in dp and are converted to pixels once here; the compound assignment
		// truncates, so 35 at density 1.5 becomes 52.
		this.buttonSize *= metrics.density;

		this.buttonMargin *= metrics.density;

		holder = getHolder();
		holder.setFormat(PixelFormat.TRANSLUCENT);
	}

	/**
	 * Uses the view's current width and height, with ratio as a fraction of the height for the top
	 * offset. Example: width 1080, height 1920, buttonSize 70, margin 10 and ratio 0.05 put every
	 * button at top 96, with close at x 1000–1070, sound at 930–1000 and replay at 860–930; a
	 * button shifts left only when an earlier one is enabled.
	 */
	public final void layoutButtons(float ratio) {
		final int _rightMargin = buttonMargin;
		final int _topMargin = (int)((float)this.getHeight() * ratio);

		// buttons are laid out from right to left
		int left = this.getWidth() - buttonSize - _rightMargin;
		int top = _topMargin;

		if (closeEnabled){
			buttonRects.put(BUTTON_TYPE_CLOSE, new Rect(left, top, left+buttonSize, top+buttonSize));
			left -= buttonSize;
		}
		if (soundEnabled){
			buttonRects.put(BUTTON_TYPE_SOUND, new Rect(left, top, left+buttonSize, top+buttonSize));
			left -= buttonSize;
		}
		if (replayEnabled){
			buttonRects.put(BUTTON_TYPE_REPLAY, new Rect(left, top, left+buttonSize, top+buttonSize));
		}

		drawButtons();
	}

	public final void drawButtons() {
		synchronized (holder) {
			Canvas c = null;

			try {
				c = holder.lockCanvas();

				if (c != null) {
					c.drawColor(0, android.graphics.PorterDuff.Mode.CLEAR);

					// Returning here still runs the finally block, so the cleared canvas is posted
					// and the surface is left empty.
					if (buttonRects.size() == 0){
						return;
					}

					for (Integer buttonType : buttonRects.keySet()) {
						Rect rect = buttonRects.get(buttonType);

						drawAsset(c, getButtonPath(buttonType), rect, null);
					}
				}
			} finally {
				if (c != null) {
					holder.unlockCanvasAndPost(c);
				}
			}
		}
	}

	public final void clearButtons() {
		synchronized (holder) {
			buttonRects.clear();

			closeEnabled = false;
			replayEnabled = false;
			soundEnabled = false;

			Canvas c = null;

			try {
				c = holder.lockCanvas();
				if (c != null) {
					c.drawColor(0, PorterDuff.Mode.CLEAR);
				}
			} finally {
				if (c != null) {
					holder.unlockCanvasAndPost(c);
				}
			}
		}
	}

	/**
	 * Repeats the drawButtons redraw for a touch. On ACTION_DOWN the button under x,y is drawn
	 * with the alpha-100 paint, and for ACTION_MOVE the canvas is cleared and nothing is redrawn.
	 */
	public void drawButtonsAt(int x, int y, int action) {
		Paint p = new Paint();
		p.setAlpha(alpha);

		synchronized (holder) {
			Canvas c = null;

			try {
				c = holder.lockCanvas();

				if (c != null) {
					c.drawColor(0, android.graphics.PorterDuff.Mode.CLEAR);

					if (buttonRects.size() == 0){
						return;
					}

					for (Integer buttonType : buttonRects.keySet()) {
						Rect rect = buttonRects.get(buttonType);

						// a pressed button is drawn semi-transparent
						if (rect.contains(x, y) && action == MotionEvent.ACTION_DOWN) {
							drawAsset(c, getButtonPath(buttonType), rect, p);
						} else if (action != MotionEvent.ACTION_MOVE) {
							drawAsset(c, getButtonPath(buttonType), rect, null);
						}
					}
				}
			} finally {
				if (c != null) {
					holder.unlockCanvasAndPost(c);
				}
			}
		}
	}

	/**
	 * Opens and decodes the asset on every draw, scales it to a buttonSize square and recycles the
	 * scaled copy once it is drawn. An unreadable asset is logged and only that button is skipped.
	 */
	private void drawAsset(Canvas c, String path, Rect rect, Paint p) {
		InputStream istr = null;

		AssetManager am = context.getAssets();

		if (am != null) {
			try {
				istr = am.open(path);

				Bitmap bi = BitmapFactory.decodeStream(istr);

				Bitmap resizedBitmap = Bitmap.createScaledBitmap(
						bi, buttonSize, buttonSize, true);

				c.drawBitmap(resizedBitmap, null, rect, p);
				resizedBitmap.recycle();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (istr != null) {
					try {
						istr.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		int x = (int) event.getX();
		int y = (int) event.getY();
		int action = event.getAction();

		if (action != MotionEvent.ACTION_MOVE) {
			drawButtonsAt(x, y, action);
		}
		// Returns true while the touch is inside any button, so the view consumes it; touches
		// elsewhere return false.
		return this.dispatchTouch(x, y, action);
	}

	private boolean dispatchTouch(int x, int y, int action) {
		synchronized (buttonRects) {
			if (buttonRects.size() == 0){
				return false;
			}

			for (Integer buttonType : buttonRects.keySet()) {
				Rect rect = buttonRects.get(buttonType);

				if (rect.contains(x, y)) {
					// Only a release inside the square counts as a click, but a press inside it is
					// still consumed.
					if (action == MotionEvent.ACTION_UP){
						listener.onButtonClick(buttonType);
					}

					return true;
				}
			}

			return false;
		}
	}

	public void setClosePath(String mClosePath) {
		this.closeEnabled = true;
		this.closePath = mClosePath;
	}

	public void setReplayPath(String mReplayPath) {
		this.replayEnabled = true;
		this.replayPath = mReplayPath;
	}

	public void setSoundPath(String mSoundPath) {
		this.soundEnabled = true;
		this.soundPath = mSoundPath;
	}

	public void setCustomClosePath(String customClosePath) {
		this.customClosePath = customClosePath;
	}

	private String getButtonPath(int buttonType){
		switch (buttonType){
			case OverlayButtonView.BUTTON_TYPE_CLOSE:
				// A non-empty custom close image takes precedence over the regular close path.
				return (customClosePath == null || customClosePath.equals("") ? closePath : customClosePath);
			case OverlayButtonView.BUTTON_TYPE_REPLAY:
				return replayPath;
			case OverlayButtonView.BUTTON_TYPE_SOUND:
				return soundPath;
		}

		return "";
	}
}
