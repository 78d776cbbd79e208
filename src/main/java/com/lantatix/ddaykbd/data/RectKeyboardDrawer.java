/*
 * Lays out the keyboard inside a sub-rectangle of the view instead of the whole view. applyRect
 * lays out the keys at the rectangle's size, then shifts every row and key rect by the rectangle's
 * origin so touch coordinates match the view. It also turns off function-key styling, so every key
 * is drawn in the normal key style.
 */
package com.lantatix.ddaykbd.data;

import android.graphics.Rect;

/**
 * 사이즈이 제공이 전체 키보드 크기가 아닌 특정영역으로 키보드가 그려지는 영역을 제한 하는 Drawer
 */
public class RectKeyboardDrawer extends KeyboardDrawer{
    /**
     * Holds the last applied rectangle. It is null until the first applyRect call, and it lets
     * repeat calls with the same rectangle be skipped.
     */
    private Rect lastRect=null;

    public RectKeyboardDrawer(Keyboard keyboard){
        super(keyboard);
    }

    @Override
    public void reset() {
        super.reset();
        // super.reset clears the remembered size and zeroing lastRect makes it differ from most
        // rects, so the next applyRect lays out from scratch before shifting instead of shifting
        // twice.
        if(lastRect!=null)lastRect.set(0,0,0,0);
    }


    /**
     * 사각형을 적용한다.
     */
    public void applyRect(Rect rect){
        if(lastRect==null || lastRect.left!=rect.left || lastRect.right!=rect.right ||
                lastRect.top!=rect.top || lastRect.bottom!=rect.bottom) {
            // The layout runs relative to (0, 0); the loop below then moves every rect into place.
            super.setSize(rect.width(), rect.height());

            int rowCount = keyboard.rows.size();

            for (int i = 0; i < rowCount; i++) {
                KeyRow row = keyboard.rows.get(i);
                //row's rect
                row.touchTop+=rect.top;
                row.touchBottom+=rect.top;


                int keyCount = row.keys.size();

                for (int j = 0; j < keyCount; j++) {
                    Key key = row.keys.get(j);
                    key.touchRect.top+=rect.top;
                    key.touchRect.bottom+=rect.top;
                    key.touchRect.left+=rect.left;
                    key.touchRect.right+=rect.left;

                    key.imageRect.top+=rect.top;
                    key.imageRect.bottom+=rect.top;
                    key.imageRect.left+=rect.left;
                    key.imageRect.right+=rect.left;
                }
            }

            // The rectangle is copied so later changes to the caller's Rect do not affect the
            // comparison.
            if(lastRect==null){
                lastRect=new Rect(rect);
            }else {
                lastRect.set(rect);
            }
        }
    }

    /**
     * Every key is drawn with the theme's normal key style.
     */
    @Override
    protected boolean isFunctionCode(int themeType, int code) {
        return false;
    }
}
