/*
 * Draws the key-preview bubble for KeyPreviewView. setText stores the label and marks it special
 * when KeyCode.isSymbol accepts its first non-blank character. For a Brainpub theme it also
 * fetches a drawable to show in place of that character. onDraw paints the drawable or the centred
 * text using colour, shadow, sizes and typeface from KeyboardConfig. Measuring and drawing both
 * depend on owner.currentKey. Without it the view measures as a plain View and draws nothing. With
 * it the view takes owner's bubbleWidth and bubbleHeight.
 */
package com.lantatix.ddaykbd.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import com.lantatix.ddaykbd.config.KeyboardConfig;
import com.lantatix.ddaykbd.config.theme.Theme;
import com.lantatix.ddaykbd.config.theme.ThemeBrainpub;
import com.lantatix.ddaykbd.data.KeyCode;
import com.lantatix.ddaykbd.util.GraphicsUtil;
import com.lantatix.ddaykbd.util.ResourceHelper;
import com.lantatix.libkeyboard.theme.ThemeDescript;

class BubbleView extends View {
    final KeyPreviewView owner;
    private String text;
    private boolean isSpecial;
    /**
     * Non-null only for special text under a Brainpub theme; when set, it is drawn in place of the
     * text.
     */
    private Drawable textDrawable;
    private Paint paint;
    /**
     * Reused across draws and reset to the view's current size each time.
     */
    private Rect bounds;

    public BubbleView(KeyPreviewView owner, Context context) {
        super(context);
        this.owner = owner;
        setBackgroundResource(ResourceHelper.getInstance(context).getDrawableId("ddkbd_bg_bubble"));
    }

    public void setBackgroundByName(String drawableName) {
        ResourceHelper resourceHelper = ResourceHelper.getInstance(getContext());
        int drawableId = 0;
        // A lookup that throws is ignored, and an id of 0 leaves the current background in place.
        try {
            drawableId = resourceHelper.getDrawableId(drawableName);
        } catch (Exception e2) {
        }
        if (drawableId != 0) {
            setBackgroundResource(drawableId);
        }
    }

    public void setText(String text, Theme theme) {
        this.text = text;
        this.isSpecial = false;
        this.textDrawable = null;
        if (this.text != null && this.text.trim().length() > 0) {
            // Leading whitespace is ignored when classifying, so " @" is checked as '@'; text of
            // whitespace only is not special.
            this.isSpecial = KeyCode.isSymbol(this.text.trim().charAt(0));
        }
        // 1004: Brainpub theme, which supplies its own drawables for such characters
        if (this.isSpecial && theme != null && theme.type == ThemeDescript.TYPE_BRAIN_PUB) {
            this.textDrawable = ((ThemeBrainpub) theme).getTextDrawable(this.text.trim().charAt(0));
        }
        // Layout is requested as well as a redraw, so the measured size is recomputed for the new
        // key.
        requestLayout();
        invalidate();
    }

    @SuppressLint("NewApi")
    @Override
	protected void onDraw(Canvas canvas) {
        if (owner.currentKey != null) {
            if (bounds == null) {
                // A single Rect is kept, so repeated draws do not allocate.
                bounds = new Rect(0, 0, getWidth(), getHeight());
            } else {
                bounds.set(0, 0, getWidth(), getHeight());
            }
            KeyboardConfig config = KeyboardConfig.getInstance(getContext());
            if (paint == null) {
                // The Paint is configured only on the first draw. Later changes to bubbleTextColor
                // or bubbleCharShadow are not picked up by this view.
                paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(config.bubbleTextColor);
                paint.setFakeBoldText(true);
                GraphicsUtil.setShadow(paint, config.bubbleCharShadow);
            }
            if (text != null && text.length() > 0) {
                // Single characters use charTextSize as the text size; longer labels, or keys in
                // group 0, use symbolTextSize.
                if (text.length() <= 1 && (owner.currentKey == null || !KeyCode.isInGroup(0, owner.currentKey.codeInt))) {
                    paint.setTextSize(config.charTextSize);
                } else {
                    paint.setTextSize(config.symbolTextSize);
                }
                // The custom typeface is applied only while drawing special text and reset to null
                // afterwards. Plain labels drawn later therefore use the default face.
                if (isSpecial) {
                    paint.setTypeface(config.customTypeface);
                }
                if (textDrawable == null) {
                    GraphicsUtil.drawTextAligned(canvas, paint, bounds, text, GraphicsUtil.ALIGN_CENTER_HORIZONTAL | GraphicsUtil.ALIGN_CENTER_VERTICAL);
                } else {
                    GraphicsUtil.drawDrawableCentered(canvas, textDrawable, bounds);
                }
                if (isSpecial) {
                    paint.setTypeface(null);
                }
            }
        }
    }

    @Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (owner.currentKey == null) {
            // No key is shown, so the view falls back to View's default measuring.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            setMeasuredDimension(resolveSize(owner.bubbleWidth, widthMeasureSpec), resolveSize(owner.bubbleHeight, heightMeasureSpec));
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
	public boolean onTouchEvent(MotionEvent event) {
        // Always returns false, so the bubble never consumes touches.
        return false;
    }
}
