/*
 * Emoji grid cell sized by its KeyboardEmojiView. Once the view's keyHeight is positive, the cell
 * takes that height and a seventh of the grid's width.
 */
package com.lantatix.ddaykbd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

class EmojiTextView extends TextView {
    final KeyboardEmojiView view;

    public EmojiTextView(KeyboardEmojiView view, Context context) {
        this(view, context, null);
    }

    public EmojiTextView(KeyboardEmojiView view, Context context, AttributeSet attributeSet) {
        this(view, context, attributeSet, 0);
    }

    public EmojiTextView(KeyboardEmojiView view, Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.view = view;
    }

    @Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With a 700 px grid and keyHeight 90, the cell measures 100 by 90, with the width still
        // limited by the parent's spec. When keyHeight is 0 the cell keeps TextView's own
        // measurement.
        if (view.keyHeight > 0) {
            setMeasuredDimension(View.resolveSize(view.gridView.getWidth() / 7, widthMeasureSpec), view.keyHeight);
        }
    }
}
