/*
 * Draws a layout whose long key labels share one text size, fitted once to a "W" in the area set
 * by the layout's font bounds and used for every label longer than three characters.
 */
package com.lantatix.ddaykbd.data;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.lantatix.ddaykbd.config.theme.Theme;
import com.lantatix.ddaykbd.util.GraphicsUtil;
import com.lantatix.ddaykbd.view.KeyPressQueue;

public class LongLabelKeyboardDrawer extends KeyboardDrawer {
    /**
     * Never cleared, so after a resize the size fitted on the first draw stays.
     */
    private float fittedTextSize = 0;
    public LongLabelKeyboardDrawer(Keyboard keyboard) {
        super(keyboard);
    }

    @Override
    public void drawKeyboard(Canvas canvas, Paint paint, Theme theme, int normalTextColor, KeyPressQueue pressQueue) {
        // Fits "W" once into the key area scaled by the font bounds. Zero means not yet fitted.
        if(fittedTextSize == 0) {
            fittedTextSize = GraphicsUtil.fitTextSize(paint, "W", width
                    * keyboard.font.bounds.get(0).floatValue(),
                    height * keyboard.font.bounds.get(1).floatValue());
        }
        super.drawKeyboard(canvas, paint, theme, normalTextColor, pressQueue);
    }

    @Override
    public float getKeyTextSize(Key key) {
        // Labels of four or more characters use the cached size. A null key or null label falls
        // back to the default size.
        if( key != null && key.label != null && key.label.length() > 3) {
            // "Enter" (five characters) gets the fitted size and "Del" (three) the default; before
            // the first draw the fitted size is still 0.
            return fittedTextSize;
        }
        else {
            return super.getKeyTextSize(key);
        }
    }
}
