/*
 * Draws a layout whose preview labels can come from a Cheonjiin composer, and sizes the text of
 * keys 204 and 206 to fit "123". setListener keeps the composer only when it is a
 * CheonjiinComposer, and getKeyLabel consults it for preview labels. drawKeyboard fits
 * specialTextSize before the base drawing runs, because the base drawing asks getKeyTextSize for
 * every key.
 */
package com.lantatix.ddaykbd.data;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.lantatix.ddaykbd.config.theme.Theme;
import com.lantatix.ddaykbd.hangul.CheonjiinComposer;
import com.lantatix.ddaykbd.hangul.HangulComposerBase;
import com.lantatix.ddaykbd.util.GraphicsUtil;
import com.lantatix.ddaykbd.view.KeyPressQueue;

public class AltCharKeyboardDrawer extends KeyboardDrawer{
    /**
     * Stays 0 until the first drawKeyboard call. After that it is computed once and reused.
     */
    private float specialTextSize;
    private CheonjiinComposer charMapper;

    public AltCharKeyboardDrawer(Keyboard keyboard){
        super(keyboard);
    }

    @Override
    public String getKeyLabel(Key key, boolean isPreview) {

        // With a CheonjiinComposer listener, preview labels for codes 7 to 16 are mapped through it.
        // codeInt - 7 + 48 turns 7 into '0' and 16 into '9', and codes 8 to 10 are skipped. A
        // result of 0 falls back to the base label.
        if (isPreview && charMapper != null) {
            if ((key.codeInt >= 7 && key.codeInt <= 16) && !(key.codeInt >= 8 && key.codeInt <= 10)) {
                char charCode = (char)(key.codeInt - 7 + 48);

                charCode = charMapper.convertKey(charCode);

                if (charCode != 0) {
                    return String.valueOf(charCode);
                }
            }
        }
        return super.getKeyLabel(key, isPreview);
    }

    @Override
    public void drawKeyboard(Canvas canvas, Paint paint, Theme theme, int  alpha, KeyPressQueue pressedKeys) {
        // This must run before super.drawKeyboard, which reads getKeyTextSize for keys 204 and
        // 206. For example, with a width bound of 0.1 and a width of 1080, the text must fit in
        // 1080 * 0.1 * 0.6 = 64.8 px.
        if (specialTextSize == 0) {
            specialTextSize = GraphicsUtil.fitTextSize(paint, "123", keyboard.font.bounds.get(0) * width * 0.6f, keyboard.font.bounds.get(1) * height);
        }
        super.drawKeyboard(canvas, paint, theme, alpha, pressedKeys);
    }

    @Override
    public void setListener(HangulComposerBase listener) {
        // With any other composer, or with null, the mapping is cleared, so previews fall back to
        // the base labels.
        if(listener != null && listener instanceof CheonjiinComposer){
            this.charMapper = (CheonjiinComposer)listener;
        }else{
            this.charMapper = null;
        }
        super.setListener(listener);
    }

    @Override
    public float getKeyTextSize(Key key) {
        float retValue;
        // Before the first draw, codes 204 and 206 get a size of 0 here.
        switch (key.codeInt) {
            case 204:
            case 206:
                retValue = specialTextSize;
                break;
            default:
                retValue = super.getKeyTextSize(key);
                break;
        }
        return retValue;
    }
}
