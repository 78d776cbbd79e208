/*
 * Ad content container that holds either an ImageView or a VideoPlayer, swapped in by
 * AdlibNativeLayout, and sizes itself from the parent's measure specs. When only one dimension is
 * known, the other is derived from the width:height ratio stored in width and height. The
 * resulting size is pushed onto the content child before FrameLayout measures it.
 */
package com.rentanix.adlib.nativead.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.rentanix.adlib.util.LogUtil;

public class Banner extends FrameLayout {

	public static final int CONTENT_IMAGE = 1;
	public static final int CONTENT_VIDEO = 2;

	public Context context;
	/**
	 * Ad size set by AdlibNativeLayout, which replaces a zero in either value with its defaults.
	 * Used as the fallback size and as the aspect ratio.
	 */
	public int width = 0, height = 0;
	private int pw = 0, ph = 0;
	/**
	 * -1 until an ad is set, then CONTENT_IMAGE or CONTENT_VIDEO. It is always set together with
	 * the matching child view, which onMeasure resizes.
	 */
	public int contentType = -1;
	public ImageView imageView;
	public VideoPlayer videoPlayer;

    public Banner(Context context) {
        super(context);
		this.context =  context;
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
		this.context =  context;
    }

    public Banner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
		this.context =  context;
    }

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// Height: AT_MOST (wrap_content) counts as unknown (0). For UNSPECIFIED the raw spec is
		// used, which equals its size because that mode's bits are zero.
		int phs = MeasureSpec.getMode(heightMeasureSpec);
		int ph2 = 0;
		switch (phs) {
			case MeasureSpec.AT_MOST:    //wrap_content
				ph2 = 0;
				break;
			case MeasureSpec.UNSPECIFIED:
				ph2 = heightMeasureSpec;
				break;
			case MeasureSpec.EXACTLY:    //fill_parent
				ph2 = MeasureSpec.getSize(heightMeasureSpec);
				break;
			default:
				ph2 = 0;
				break;
		}

		// Width: only EXACTLY yields a size. AT_MOST falls to the default case and stays 0,
		// meaning unknown.
		int pws = MeasureSpec.getMode(widthMeasureSpec);
		int pw2 = 0;
		switch (pws) {
			case MeasureSpec.UNSPECIFIED:
				pw2 = widthMeasureSpec;
				break;
			case MeasureSpec.EXACTLY:
				pw2 = MeasureSpec.getSize(widthMeasureSpec);
				break;
			default:
				break;
		}

		// If neither dimension is known, width and height are used as they are. If one is known,
		// the other is scaled by the ratio: an exact width of 700 with a 350x200 video gives a
		// ratio of 2.0 and a height of 400.
		if (pw2 == 0 && ph2 == 0) {
			pw2 = width;
			ph2 = height;
		} else {
			if (ph2 == 0) {
				//height가 없으면 width에서 비율을 구해서 0이 아닌 height를 생성한다.
				double ratio = (double) pw2 / this.width;
				ph2 = (int) (ratio * this.height);
			} else if (pw2 == 0) {
				//width가 없으면 height에서 비율을 구해서 0이 아닌 width를 생성한다.
				double ratio = (double) ph2 / this.height;
				pw2 = (int) (ratio * this.width);
			}
		}
		pw = pw2;
		ph = ph2;
		setMeasuredDimension(pw, ph);


		// The child gets a fixed pw by ph size. super.onMeasure then measures the children with
		// these params and records the banner's own measured size.
		if (contentType == CONTENT_IMAGE) {
			LogUtil.getInstance().debug(getClass(), "pw : " + pw + ", ph : " + ph);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(pw, ph);
			imageView.setLayoutParams(params);
		} else if (contentType == CONTENT_VIDEO) {
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(pw, ph);
			videoPlayer.setLayoutParams(params);
		}

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
