/*
 * Draws the number pad layout, giving the '*' and '#' keys (codes 17 and 18) a text size fitted
 * once, on the first draw, to a three-character sample string in the area scaled by the layout's
 * font bounds; all other keys use the inherited size.
 */
package com.lantatix.ddaykbd.data;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.lantatix.ddaykbd.config.theme.Theme;
import com.lantatix.ddaykbd.util.GraphicsUtil;
import com.lantatix.ddaykbd.view.KeyPressQueue;

public class NumberPadKeyboardDrawer extends KeyboardDrawer {
    /**
     * Zero means the size has not been fitted yet. After the first draw it stays fixed.
     */
    private float fittedTextSize = 0;
    public NumberPadKeyboardDrawer(Keyboard keyboard) {
        super(keyboard);
    }

    @Override
    public void drawKeyboard(Canvas canvas, Paint paint, Theme theme, int normalTextColor, KeyPressQueue pressQueue) {
        // The key area used for the fit is scaled by the font bounds: index 0 scales the width and
        // index 1 the height.
        if(fittedTextSize == 0) {
            // 키 크기에 맞는 글자 크기를 한 번만 계산합니다.
            fittedTextSize = GraphicsUtil.fitTextSize(paint, "쌍자음", width
                    * keyboard.font.bounds.get(0).floatValue(),
                    height * keyboard.font.bounds.get(1).floatValue());
        }
        // Fitting happens before the inherited drawing, and a fit that returns 0 is simply tried
        // again on the next draw.
        super.drawKeyboard(canvas, paint, theme, normalTextColor, pressQueue);
    }

    @Override
    public float getKeyTextSize(Key key) {
        float rtn = 0;
        // Reads key.codeInt directly, so the key must not be null.
        switch(key.codeInt) {
            // Codes 17 and 18 share the cached size, which is still 0 before the first draw.
            case 17:
            case 18:
                rtn = fittedTextSize;
                break;
            default:
                rtn = super.getKeyTextSize(key);
                break;
        }
        return rtn;
    }
}
