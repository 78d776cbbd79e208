/*
 * Draws a top-to-bottom two-color gradient with a stroke and rounded corners as a Shape. The
 * constructor builds a single GradientDrawable once, and every draw sizes it to the shape's
 * current width and height before painting it.
 */
package com.lantatix.libkeyboard.theme.xmldrawable;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.shapes.Shape;

class GradientShape extends  Shape {
    private GradientDrawable gradient;

    public GradientShape(int startColor,int endColor, int strokeWidth, int strokeColor, float radius) {
        gradient =  new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[] {startColor,endColor});
        gradient.setStroke(strokeWidth, strokeColor);
        gradient.setCornerRadius(radius);
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        // Bounds are reset on every draw because the shape may have been resized since the last
        // one. The Paint argument is not used.
        gradient.setBounds(0,0,(int)getWidth(), (int)getHeight());
        gradient.draw(canvas);
    }
}
