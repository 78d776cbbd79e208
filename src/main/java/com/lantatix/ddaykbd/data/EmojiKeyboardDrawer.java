/*
 * Draws the emoji keyboard. Tab keys coded 209 to 213 show the icon character of the matching
 * EmojiDataSet entry. After the base keys are drawn, the tab for InputStateManager's currentTab
 * gets a selection border. The selected tab is also left out of hit testing, so a touch on the tab
 * that is already open finds no key.
 */
package com.lantatix.ddaykbd.data;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import com.lantatix.ddaykbd.config.theme.Theme;
import com.lantatix.ddaykbd.util.ResourceHelper;
import com.lantatix.ddaykbd.view.KeyPressQueue;

public class EmojiKeyboardDrawer extends KeyboardDrawer {
    private final Drawable selectedBorder;



    public EmojiKeyboardDrawer(Keyboard keyboard) {
        super(keyboard);
        selectedBorder = ResourceHelper.getInstance().getDrawable("ddkbd_border_key_emoji_selected");
    }

    @Override
    public String getKeyLabel(Key key, boolean isPreview) {
        String retValue;
        // emoji tab keys use codes 209 to 213
        if(key.codeInt>=209 && key.codeInt<=213){
            // For example, code 211 gives data set index 2.
            int tabIdx= key.codeInt-209;
            // Any exception, such as an index past the end of the data set, falls back to the base
            // label instead of failing the draw.
            try {
                retValue = EmojiDataSet.singletone.dataSet.get(tabIdx).keyChar;
            }catch (Exception e){
                e.printStackTrace();
                retValue = super.getKeyLabel(key, isPreview);
            }
        } else {
            retValue = super.getKeyLabel(key, isPreview);
        }
        return retValue;
    }

    @Override
    public void drawKeyboard(Canvas canvas, Paint paint, Theme theme, int alpha, KeyPressQueue pressedKeys) {
        super.drawKeyboard(canvas, paint, theme, alpha, pressedKeys);
        // Tab index 0 maps to code 209, so the border follows the same code offset that
        // getKeyLabel uses.
        int newKeyCode=InputStateManager.getInstance().currentTab+209;
        Key newKey= findKeyByCode(newKeyCode);
        if(newKey!=null && newKey.imageRect!=null){
            // The border drawable from ResourceHelper is checked for null here, so a missing
            // resource only skips the highlight.
            if(selectedBorder!=null){
                // The inset by scaleX and scaleY matches the inset drawKey uses for non-Brainpub
                // themes, so the border lines up with the key background.
                int left = (int) (newKey.imageRect.left + scaleX);
                int top = (int) (newKey.imageRect.top + scaleY);
                int right = (int) (newKey.imageRect.right - scaleX);
                int bottom = (int) (newKey.imageRect.bottom - scaleY);
                selectedBorder.setBounds(left,top,right,bottom);
                selectedBorder.draw(canvas);
            }
        }
    }

    @Override
    public Key findKeyAt(int x, int y) {
        Key key=super.findKeyAt(x,y);
        int newKeyCode=InputStateManager.getInstance().currentTab+209;
        // A touch on the current tab's key reports no key, so reselecting the open tab has no
        // effect.
        if(key!=null && key.codeInt==newKeyCode)key=null;
        return key;
    }
}
