/*
 * Lays a frame across the view's full width, with a height that follows the keyboard's
 * proportions. The picture is centred in the frame at the smallest covering scale, and touches
 * then move it. imageRect is the shared state: setScale rebuilds it around its centre, drags
 * offset it, and finishAnimation slides it back to cover the frame. On lift, startAnimation either
 * snaps at once or queues an EditState for AnimationHandler. touchMode, scale, editState and
 * imageRect are package-visible for AnimationHandler and ScaleListener, which are built on this
 * view. onDraw and saveTo both draw the bitmap scaled into imageRect, so the saved image matches
 * what the frame shows.
 */
package com.lantatix.ddaykbd.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.lantatix.ddaykbd.config.KeyboardConfig;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Shows a picture under a frame of the keyboard's shape. One finger moves the picture, two pinch it; when
 * the fingers lift, a picture smaller than the frame grows back to cover it and the picture is kept over the
 * frame. saveTo writes what the frame shows.
 */
public class ImageEditView extends View {
	/**
	 * Values of touchMode. ACTION_DOWN starts a drag only from TOUCH_NONE, so a new finger does
	 * not take over an animation in progress.
	 */
	static final int TOUCH_NONE = 0;
	static final int TOUCH_DRAG = 1;
	static final int TOUCH_ZOOM = 2;
	static final int TOUCH_ANIMATE = 4;

	private final Bitmap bitmap;
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final Rect frame = new Rect();
	private final ScaleGestureDetector scaleDetector;
	private final AnimationHandler animationHandler = new AnimationHandler(this);
	private float lastX, lastY;
	/**
	 * Null until onSizeChanged first lays out the frame; onDraw and saveTo check for that.
	 */
	Rect imageRect;
	EditState editState;
	double scale;
	int touchMode = TOUCH_NONE;

	public ImageEditView(Context context, Bitmap bitmap) {
		super(context);
		this.bitmap = bitmap;
		scaleDetector = new ScaleGestureDetector(context, new ScaleListener(this));
	}

	/**
	 * The smallest scale at which the picture covers the frame.
	 */
	private double minScale() {
		// Frame 1080x600 and bitmap 2000x1000 give max(0.54, 0.6) = 0.6, so the picture is
		// 1200x600 and covers the frame in both directions.
		return Math.max((double) frame.width() / bitmap.getWidth(), (double) frame.height() / bitmap.getHeight());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		KeyboardConfig config = KeyboardConfig.getInstance(getContext());
		int screenWidth = getResources().getDisplayMetrics().widthPixels;
		// Keeps the keyboard's height to screen-width ratio at this view's width, capped at the
		// view height. w 1080, screen 1080, keyboardHeight 700 and h 1500 give fh 700 and a frame
		// from y 400 to 1100.
		int fh = Math.min(h, w * config.keyboardHeight / screenWidth);
		frame.set(0, (h - fh) / 2, w, (h + fh) / 2);
		// An empty rect at the frame centre, so that setScale centres the picture there.
		imageRect = new Rect(frame.centerX(), frame.centerY(), frame.centerX(), frame.centerY());
		setScale(minScale());
	}

	/**
	 * The picture is drawn at scale, around the centre it has now.
	 */
	void setScale(double scale) {
		this.scale = scale;
		int w = (int) Math.round(bitmap.getWidth() * scale);
		int h = (int) Math.round(bitmap.getHeight() * scale);
		int cx = imageRect.centerX();
		int cy = imageRect.centerY();
		// right is left + w rather than cx + w / 2, so an odd width stays exact. w 1201 at cx 540
		// gives left -60 and right 1141.
		imageRect = new Rect(cx - w / 2, cy - h / 2, cx - w / 2 + w, cy - h / 2 + h);
	}

	/**
	 * Keeps the picture over the whole frame.
	 */
	void finishAnimation() {
		touchMode = TOUCH_NONE;
		// dx is the gap on the left of the picture (positive) or on its right (negative), and
		// offsetting by -dx closes it. A left edge 30 px inside frame.left gives dx 30 and a shift
		// of 30 to the left.
		int dx = Math.max(0, imageRect.left - frame.left) + Math.min(0, imageRect.right - frame.right);
		int dy = Math.max(0, imageRect.top - frame.top) + Math.min(0, imageRect.bottom - frame.bottom);
		imageRect.offset(-dx, -dy);
		invalidate();
	}

	private void startAnimation() {
		double target = minScale();
		// Already covering the frame: only slide it into place, with no animation.
		if (scale >= target) {
			finishAnimation();
			return;
		}
		EditState state = new EditState(this);
		int w = (int) Math.round(bitmap.getWidth() * target);
		int h = (int) Math.round(bitmap.getHeight() * target);
		state.bounds = new Rect(0, 0, w, h);
		// Growth per frame on each side is half the size gap spread over THRESHOLD frames, and
		// never less than 1 px.
		state.offsetX = Math.max(1, (w - imageRect.width()) / (2 * EditState.THRESHOLD));
		state.offsetY = Math.max(1, (h - imageRect.height()) / (2 * EditState.THRESHOLD));
		state.targetScale = target;
		// Scale step per frame, so THRESHOLD steps go from scale to targetScale.
		state.scale = (target - scale) / EditState.THRESHOLD;
		editState = state;
		touchMode = TOUCH_ANIMATE;
		// touchMode is set before the first frame is queued, so new touches neither drag nor
		// restart the animation until finishAnimation resets it.
		animationHandler.sendEmptyMessageDelayed(0, EditState.FRAME_DELAY_MS);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The scale detector sees every event before the drag handling below.
		scaleDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				if (touchMode == TOUCH_NONE) touchMode = TOUCH_DRAG;
				lastX = event.getX();
				lastY = event.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				if (touchMode == TOUCH_DRAG) {
					// Moves by the whole-pixel part of the finger's step.
					imageRect.offset((int) (event.getX() - lastX), (int) (event.getY() - lastY));
					invalidate();
				}
				// Updated in every mode, not only while dragging.
				lastX = event.getX();
				lastY = event.getY();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Lifting or cancelling settles the picture unless it is already animating.
				if (touchMode != TOUCH_ANIMATE) startAnimation();
				break;
			default:
				break;
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Nothing to draw before the first layout.
		if (imageRect == null) return;
		canvas.drawBitmap(bitmap, null, imageRect, paint);
		Paint shade = new Paint();
		shade.setColor(0x99000000);
		// Shade above and below the frame only; the frame spans the full width, so there are no
		// side strips.
		canvas.drawRect(0, 0, getWidth(), frame.top, shade);
		canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), shade);
		shade.setColor(Color.WHITE);
		shade.setStyle(Paint.Style.STROKE);
		shade.setStrokeWidth(2);
		canvas.drawRect(frame, shade);
	}

	/**
	 * Writes what the frame shows as a PNG to the file of uri; false when there is nothing to write or
	 * writing fails.
	 */
	public boolean saveTo(Uri uri) {
		if (imageRect == null || frame.isEmpty()) return false;
		try {
			// The output is exactly the frame's size. Translating by the frame's top-left draws
			// imageRect in frame coordinates, so any part of the picture outside the frame falls
			// off the bitmap.
			Bitmap out = Bitmap.createBitmap(frame.width(), frame.height(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(out);
			canvas.translate(-frame.left, -frame.top);
			canvas.drawBitmap(bitmap, null, imageRect, paint);
			// The uri's path is used as a local file path, and missing parent folders are created.
			File file = new File(uri.getPath());
			file.getParentFile().mkdirs();
			try (FileOutputStream os = new FileOutputStream(file)) {
				// Returns the result of compress; try-with-resources closes the stream on every
				// path.
				return out.compress(Bitmap.CompressFormat.PNG, 100, os);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
