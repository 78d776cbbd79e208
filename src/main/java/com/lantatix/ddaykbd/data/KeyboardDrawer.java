/*
 * Lays out a Keyboard's rows and keys inside the given size, draws them on a Canvas, and answers
 * hit tests. The constructor resolves each key's code string to codeInt. setSize derives the scale
 * factors and calls layoutRows; layoutRows splits the height among rows, and layoutRow splits each
 * row's width among its keys, filling imageRect for drawing and touchRect for hit testing.
 * drawKeyboard fits the text sizes on the first draw after a size change, then draws every key
 * through drawKey, which takes its style from the Theme, InputStateManager and KeyboardConfig.
 * Layout has to run before drawing or hit testing, because only layout fills the rectangles.
 */
package com.lantatix.ddaykbd.data;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import com.lantatix.ddaykbd.config.KeyboardConfig;
import com.lantatix.ddaykbd.config.theme.Theme;
import com.lantatix.ddaykbd.config.theme.ThemeBrainpub;
import com.lantatix.ddaykbd.hangul.HangulComposerBase;
import com.lantatix.ddaykbd.hangul.PreviewManager;
import com.lantatix.ddaykbd.util.AppUtils;
import com.lantatix.ddaykbd.util.GraphicsUtil;
import com.lantatix.ddaykbd.view.KeyPressQueue;
import com.lantatix.libkeyboard.theme.ThemeDescript;

import java.util.Iterator;

/**
 *
 * 키보드의 정보와 크기를 기반으로 키보드 그리크 및 관련된 정보 (터치한 좌표에 대한 키 등)를 제공한다.
 */
public class KeyboardDrawer {
    protected static final String className = KeyboardDrawer.class.getSimpleName();

    /**
     * Read from KeyboardConfig on the first drawKey call and kept afterwards. It is applied only
     * to single Hangul characters.
     */
    private Typeface typeface;

    public Keyboard keyboard;
    protected HangulComposerBase listener;
    /**
     * Both are -1 until setSize runs.
     */
    protected int width, height;
    /**
     * Set to width / 120 and height / 90, so a width of 1080 gives scaleX = 9. They serve as the
     * key inset in drawKey and as the gap threshold in areAdjacent.
     */
    protected float scaleX, scaleY;
    /**
     * A value of 0 means the size must be refitted on the next drawKeyboard call.
     */
    protected float normalTextSize, smallTextSize, longTextSize;
    /**
     * Records the size of the last layout so setSize can skip a repeat layout. reset zeroes them
     * to force one.
     */
    private int lastWidth, lastHeight;
    /**
     * A scratch rectangle shared by all text placement. Each use is wrapped in synchronized
     * (drawRect), so concurrent draws do not interleave their edits.
     */
    private Rect drawRect = new Rect();

    public KeyboardDrawer(Keyboard keyboard){
        this.keyboard = keyboard;
        width = -1;
        height = -1;
        normalTextSize = 0;

        // codeInt is filled here once for every key. Labels, drawing, lookup and the subclasses
        // all compare codeInt rather than the code string.
        Iterator<KeyRow> it = this.keyboard.rows.iterator();

        while(it.hasNext()){
            KeyRow row = it.next();
            Iterator<Key> it2 = row.keys.iterator();

            while (it2.hasNext()){
                Key key = it2.next();
                key.codeInt = KeyCode.toCodeInt(key.code);
            }
        }
    }

    /**
     * Draws one key in this order: the shadow, the background, the main label (or a split or dual
     * label), and then the long-press hint. At the end it resets the Paint typeface and shadow.
     */
    private void drawKey(Canvas canvas, Paint paint, Theme theme, int alpha, Key key, boolean pressed){

        // Function keys take the theme's funcKey colours and backgrounds; all other keys take
        // normalKey.
        boolean funcKey = isFunctionCode(theme.type, key.codeInt);

        Drawable drawable = null;
        int textColor;
        KeyboardConfig keyboardConfig = KeyboardConfig.getCurrent();
        // These local copies let the Brainpub case drop the inset without changing the fields.
        float scaleX = this.scaleX;
        float scaleY = this.scaleY;
        // Brainpub theme draws keys without inset
        if(theme.type == ThemeDescript.TYPE_BRAIN_PUB){
            scaleX = 0;
            scaleY = 0;
        }

        // Each side is inset by one scale unit. For example, with an imageRect from 0 to 108 and
        // scaleX = 9, the key is drawn from 9 to 99.
        int left = (int) (key.imageRect.left + scaleX);
        int top = (int) (key.imageRect.top + scaleY);
        int right = (int) (key.imageRect.right - scaleX);
        int bottom = (int) (key.imageRect.bottom - scaleY);

        //draw shadow
        if(theme.bgShadow!=null) {
            // The shadow is drawn first, at the theme's offset, so the key background painted next
            // covers all of it except the offset edge.
            int shadowOffsetX=(int)theme.shadowDistanceX;
            int shadowOffsetY=(int)theme.shadowDistanceY;
            drawable = theme.bgShadow.getDrawable();
            if (drawable != null) {
                drawable.setBounds(left+shadowOffsetX, top+shadowOffsetY, right+shadowOffsetX, bottom+shadowOffsetY);
                drawable.draw(canvas);
            }
        }
        //draw the key background
        if (funcKey) {
            textColor = theme.funcKey.textColor;
            drawable = pressed?theme.funcKey.pressedBackground.getDrawable():theme.funcKey.normalBackground.getDrawable();
        }
        else {
            textColor = theme.normalKey.textColor;
            drawable = pressed?theme.normalKey.pressedBackground.getDrawable():theme.normalKey.normalBackground.getDrawable();
        }

        drawable.setBounds(left, top, right, bottom);
        // Only unpressed keys take the alpha; pressed keys are always drawn opaque.
        if(theme.isEnableAlpha() && !pressed){
            drawable.setAlpha(alpha);
        }else{
            drawable.setAlpha(255);
        }
        drawable.draw(canvas);
        // Full opacity is restored afterwards so the drawable is not left translucent for its next
        // use.
        drawable.setAlpha(255);

        paint.setColor(textColor);
        if (typeface == null){
            typeface = KeyboardConfig.getCurrent().customTypeface;
        }
        // This goes through the overridable getKeyTextSize, which lets subclasses give particular
        // keys their own size.
        float previousTextSize = getKeyTextSize(key);
        paint.setTextSize(previousTextSize);

        InputStateManager ism = InputStateManager.getInstance();
		//draw shadow
        if(theme.isEnableAlpha()){
            GraphicsUtil.setShadow(paint, keyboardConfig.charShadow);
        }else {
            GraphicsUtil.setShadow(paint, null);
        }
        // Code 205 is the language key. In a Korean locale it draws both labels as a split key and
        // highlights the current mode. Otherwise it shows only "En".
        if (key.codeInt == 205) {
            boolean isKorean = AppUtils.isKorean();
            if (isKorean) {
                // The index stays -1 for any mode other than Hangul or alphabet, so neither half
                // is highlighted.
                int index=-1;
                int languageMode = InputStateManager.getInstance().getLanguageMode();
                if(languageMode == KeyboardManager.MODE_HANGUL)index=0;
                else if(languageMode == KeyboardManager.MODE_ALPHABET)index=1;
                drawSplitKey(canvas, paint, theme, key,
                        ism.getKoreanLabel(), ism.getEnglishLabel(),
                        index, left, top, right, bottom);
            } else {
                paint.setTextSize(previousTextSize);
                //draw english only
                synchronized (drawRect) {
                    drawRect.set(left, top, right, bottom);
                    // The label area starts 10% lower. For example, a key 100 px tall has its area
                    // start 10 px below the top.
                    drawRect.top += (int) (drawRect.height() * 0.1f);
                    GraphicsUtil.drawTextAligned(canvas, paint, drawRect, "En", GraphicsUtil.ALIGN_CENTER_HORIZONTAL | GraphicsUtil.ALIGN_CENTER_VERTICAL);
                }
            }
        } else if (key.codeInt == 206 || key.codeInt == 204) {
            int index=-1;
            // Index 1 highlights the "123" label while the current layout is a number layout.
            // Otherwise the left label is highlighted.
            boolean isNumberMode = KeyboardManager.isNumberLayout(InputStateManager.getInstance().getCurrentLayout());
            if(isNumberMode)index=1;
            else index=0;
            drawDualLabel(canvas, paint, theme, key,
                    ism.getSymbolLabel(), "123", index,
                    left, top, right, bottom);

        } else {
            String keyLabel = getKeyLabel(key, false);
            // Code 207 draws its label at 60% of the computed size.
            if (key.codeInt == 207) {
                paint.setTextSize(previousTextSize * 0.6f);
            } else {
                paint.setTextSize(previousTextSize);
            }

            boolean hanCode = false;
            // Only a single-character label is tested for Hangul, and only then is the custom
            // typeface applied.
            if (keyLabel.length() == 1) {
                hanCode = KeyCode.isHangul(keyLabel.charAt(0));
                if (hanCode) {
                    paint.setTypeface(typeface);
                }
            }


            synchronized (drawRect) {
                drawRect.set(left, top, right, bottom);
                drawRect.top += (int)(drawRect.height()*0.1f);
                // A Brainpub theme may supply an image for a Hangul character. When it gives none,
                // the text is drawn instead.
                if(hanCode && theme!=null && theme.type == ThemeDescript.TYPE_BRAIN_PUB){
                    drawable = ((ThemeBrainpub)theme).getTextDrawable(keyLabel.charAt(0));
                }else {
                    drawable = null;
                }
                if(drawable==null) {
                    GraphicsUtil.drawTextAligned(canvas, paint, drawRect, keyLabel, GraphicsUtil.ALIGN_CENTER_HORIZONTAL | GraphicsUtil.ALIGN_CENTER_VERTICAL);
                }else {
                    GraphicsUtil.drawDrawableCentered(canvas, drawable, drawRect);
                }
            }
        }

        //draw longpress character
        if(theme.isEnableAlpha() && theme.type != ThemeDescript.TYPE_BRAIN_PUB) {
            GraphicsUtil.setShadow(paint, keyboardConfig.longpressCharShadow);
        }else {
            GraphicsUtil.setShadow(paint, null);
        }
        // The hint is the first long-press entry. A null value means no hint is drawn.
        String label = getLongPressLabel(key);
        if (label != null) {
            if (funcKey) {
                paint.setColor(theme.funcKey.longPressTextColor);
            } else {
                paint.setColor(theme.normalKey.longPressTextColor);
            }

            boolean hanLetter = false;
            if (label.length() == 1) {
                hanLetter = KeyCode.isHangul(label.charAt(0));
                if (hanLetter) {
                    paint.setTypeface(typeface);
                }
            }
            boolean isSettingsIcon = label.equals(String.valueOf(KeyCode.ICON_SETTINGS));
            paint.setTextSize(smallTextSize);

            synchronized (drawRect) {
                drawRect.set(left, top, right, bottom);
                if(isSettingsIcon){
                    // The settings hint is shifted right and up by 1.5 scale units. For example,
                    // scaleX = 9 gives a shift of 13 px to the right.
                    int offsetX = (int)(this.scaleX * 1.5f);
                    int offsetY= (int)(this.scaleY*1.5f);
                    drawRect.left += offsetX;
                    drawRect.right += offsetX;
                    drawRect.top -= offsetY;
                    drawRect.bottom -= offsetY;

                }
                drawRect.top += (int)(drawRect.height()*0.1f);
                if(isSettingsIcon) {
                    // The settings hint is limited to 88% of the width and other hints to 90%,
                    // measured from the shifted left edge.
                    drawRect.right = (int)(drawRect.left + (drawRect.width() * 0.88f));
                    // Under Brainpub, the hint area is narrowed by 30% of the label's measured
                    // width and lowered by 10% of it.
                    if(theme.type == ThemeDescript.TYPE_BRAIN_PUB){
                        float strokeWidth=paint.measureText(label);
                        drawRect.right=(int)(drawRect.right-strokeWidth*0.3f);
                        drawRect.top=(int)(drawRect.top+strokeWidth*0.1f);
                    }
                }else {
                    drawRect.right = (int)(drawRect.left + (drawRect.width() * 0.9f));
                }
                // The hint is right-aligned inside the narrowed area, which places it in the key's
                // top-right corner.
                GraphicsUtil.drawTextAligned(canvas, paint, drawRect, label, GraphicsUtil.ALIGN_RIGHT);
            }

        }

        // The typeface and shadow are reset so this key's Paint settings do not carry over to the
        // next key.
        paint.setTypeface(null);
        GraphicsUtil.setShadow(paint, null);
    }

    /**
     * Scans the rows in order and returns the first key with the given codeInt, or null when no
     * key has it.
     */
    public Key findKeyByCode(int code){
        int rowCount = keyboard.rows.size();

        for(int i=0; i<rowCount; i++){
            KeyRow row = keyboard.rows.get(i);
            int keyCount = row.keys.size();

            for(int j=0; j<keyCount; j++){
                Key key = row.keys.get(j);

                if(key.codeInt == code){
                    return key;
                }
            }
        }

        return null;
    }

    /**
     * Returns null when the key, its long-press list or the list's first entry is missing.
     */
    public String getLongPressLabel(Key key){
        return key != null && key.longpress != null && key.longpress.size() > 0 ? key.longpress.get(0) : null;
    }

    /**
     * Returns the text shown on a key. Some codes are tied to the input state, such as the
     * language, symbol and shift state. Other labels are looked up from KeyCode on first use and
     * cached in key.label and key.label_shift.
     */
    @SuppressLint("DefaultLocale")
    public String getKeyLabel(Key key, boolean isPreview){

        //Get a input state manager
        InputStateManager ism = InputStateManager.getInstance();

        //Determine key's label
        String label = "";

        // A multitap key shows its label from PreviewManager only in a preview; in a normal draw
        // it follows the branches below.
        if(key.isMultitap() && isPreview) {
            label = PreviewManager.getInstance().previewLabel(key);
        }
        else if (key.codeInt == 205) {
            // Outside symbol mode, the language mode value itself is the index.
            int index = 0;
            int languageMode = ism.getLanguageMode();
            // with the symbol key active, the other language's label is shown
            if(ism.isSymbolKey()){
                if(languageMode != KeyboardManager.MODE_ALPHABET)index=1;
            } else {
                index = languageMode;
            }
            // Index 1 shows the English label, and any other value shows the Korean label.
            if (index == 1) {
                label=ism.getEnglishLabel();
            } else {
                label= ism.getKoreanLabel();
            }
        } else if (key.codeInt == 208) {
            // A fixed emoji written as a UTF-16 surrogate pair.
            label = "\ud83d\ude04";
        } else if (key.codeInt == 206) {
            label = ism.getSymbolLabel();
        } else if (key.codeInt == 204) {
            label = "123";
        } else if (key.codeInt == 59 || key.codeInt == 60) {

            // Set label value from KeyCode on first time
            if (key.label == null) {
                key.label = KeyCode.getLabel(key.codeInt, false, false);
            }

            // Set label_shift value from KeyCode on first time
            if (key.label_shift == null) {
                key.label_shift = KeyCode.getLabel(key.codeInt, true, false);
            }

            // The cached labels are chosen by the shift state.
            label = ism.isShiftActive() ? key.label_shift : key.label;

            // Caps lock replaces either cached label with KeyCode's caps-lock label.
            if(ism.isCapsLocked()) {
                label = KeyCode.getLabel(key.codeInt, true, true);
            }

        } else if (key.codeInt == 66) {
            // Code 66 always takes KeyCode's unshifted label, which is not cached.
            label = KeyCode.getLabel(key.codeInt, false, false);
        }
        else {

            // Set label value from KeyCode on first time
            if (key.label == null) {
                key.label = KeyCode.getLabel(key.codeInt, false, false);

                // When KeyCode has no label, the raw code string from the layout is used.
                if (key.label == null) {
                    key.label = key.code;
                }
            }
 
            // Set label_shift value from KeyCode on first time
            if (key.label != null && key.label_shift == null) {
                // The shifted label is the upper-case form of the label; for example, "a" gives
                // "A". Hangul has no case, so it stays the same.
                key.label_shift = key.label.toUpperCase();
            }
            label = ism.isShiftActive() ? key.label_shift : key.label;
        }

        return label;
    }

    /**
     * Forces the next setSize to lay out again even at the same size, except for a size of 0 by 0.
     */
    public void reset(){
        this.lastWidth = this.lastHeight = 0;
    }

    /**
     * Lays out again only when the size has changed. It also zeroes the text sizes, so the next
     * drawKeyboard refits them for the new size.
     */
    public void setSize(int width, int height){

        if((lastWidth != width) || (lastHeight != height)){
            this.width = width;
            this.height = height;

            // For example, 1080 by 360 gives scaleX = 9 and scaleY = 4.
            this.scaleX = this.width / 120f;
            this.scaleY = this.height / 90f;

            this.normalTextSize = 0;
            this.longTextSize = 0;
            this.smallTextSize = 0;

            layoutRows();

            this.lastWidth = this.width;
            this.lastHeight = this.height;
        }
    }

    /**
     * Draws nothing when theme is null. pressedKeys decides which keys use the pressed background.
     */
    public void drawKeyboard(Canvas canvas, Paint paint, Theme theme, int  alpha, KeyPressQueue pressedKeys){
        if(theme != null){

            // The normal size fits the layout's font sample into a fraction of the keyboard size.
            // The long size fits "123" into 1.3 times that width, and the small size fits the
            // sample into 60% of the width and 50% of the height. For example, width 1080 and a
            // width bound of 0.1 give 108 px for the normal size and 140.4 px for the long size.
            if(normalTextSize == 0){
                float wsize = width * keyboard.font.bounds.get(0);
                float hsize = height * keyboard.font.bounds.get(1);

                this.normalTextSize = GraphicsUtil.fitTextSize(paint, keyboard.font.string, wsize, hsize);
                this.longTextSize = GraphicsUtil.fitTextSize(paint, "123", wsize*1.3f, hsize);
                this.smallTextSize = GraphicsUtil.fitTextSize(paint, keyboard.font.string, wsize*0.6f, hsize*0.5f);
            }

            int rowCount = keyboard.rows.size();

            for(int i=0; i<rowCount; i++){
                KeyRow row = keyboard.rows.get(i);

                int keyCount = row.keys.size();

                for(int j=0; j<keyCount; j++){
                    Key key = row.keys.get(j);

                    // When the queue is null, every key is drawn unpressed.
                    if (pressedKeys != null) {
                        drawKey(canvas, paint, theme, alpha, key, pressedKeys.containsKey(key));
                    } else {
                        drawKey(canvas, paint, theme, alpha, key, false);
                    }
                }
            }

        }
    }

    /**
     * Draws the left label, bottom-aligned, in the upper half of the key and the right label in
     * the lower half. Index 0 highlights the left label, and any other value highlights the right
     * one.
     */
    protected void drawDualLabel(Canvas canvas, Paint paint, Theme theme, Key key,
            String leftLabel, String rightLabel, int inputModeIndex,
            int left, int top, int right, int bottom){
        paint.setTextSize(smallTextSize * 1.2f);
        int centerY = (top+bottom)>>1;
        int previousColor = paint.getColor();
        synchronized (drawRect){
            drawRect.set(left, top, right, bottom);
            drawRect.bottom = centerY;
            //check language
            int highlightColor ;
            if(theme==null){
                // Without a theme, a fixed highlight colour is used.
                highlightColor=0xFF53B4F9;
            }else {
                highlightColor=theme.toggleKeyOnColor;
            }
            if(inputModeIndex==0)paint.setColor(highlightColor);
            GraphicsUtil.drawTextAligned(canvas, paint, drawRect, leftLabel, GraphicsUtil.ALIGN_CENTER_HORIZONTAL | GraphicsUtil.ALIGN_BOTTOM);
            drawRect.top = centerY;
            drawRect.bottom = bottom;
            paint.setColor(previousColor);
            if(inputModeIndex!=0)paint.setColor(highlightColor);
            GraphicsUtil.drawTextAligned(canvas, paint, drawRect, rightLabel, GraphicsUtil.ALIGN_CENTER_HORIZONTAL);
            paint.setColor(previousColor);
        }
    }

    /**
     * Split Key 를 그려준다.
     */
    protected void drawSplitKey(Canvas canvas, Paint paint, Theme theme, Key key0, String topLabel, String bottomLabel, int inputModeIndex,
                                int left, int top, int right, int bottom) {

        // Index 0 highlights the top label, 1 the bottom label, and -1 neither. The two text areas
        // overlap around the centre line by 10% of the height.
        paint.setTextSize(this.smallTextSize * 1.2f);
        int width = (right - left);
        int height = (bottom - top);
        int centerY = ((bottom+top)>>1);
        // For example, a key 100 px wide and 80 px tall has its text area narrowed by 20 px on
        // each side, with the two areas overlapping 8 px above and below the centre.
        int centerXMargin = (int)(width * (0.2f));
        int centerYMargin = (int)(height * (0.1f));


        synchronized (drawRect) {
            drawRect.set(left, top, right, bottom);

            drawRect.left += centerXMargin;
            drawRect.right -= centerXMargin;
            drawRect.bottom = centerY + centerYMargin;
            int previousColor = paint.getColor();
            int highlightColor;
            if(theme==null){
                highlightColor=0xFF53B4F9;
            }else {
                highlightColor=theme.toggleKeyOnColor;
            }
            //check language
            if(inputModeIndex==0)paint.setColor(highlightColor);
            GraphicsUtil.drawTextAligned(canvas, paint, drawRect, topLabel, GraphicsUtil.ALIGN_CENTER_VERTICAL);
            paint.setColor(previousColor);


            drawRect.top = centerY - centerYMargin;
            drawRect.bottom = bottom;

            if(inputModeIndex==1)paint.setColor(highlightColor);

            GraphicsUtil.drawTextAligned(canvas, paint, drawRect, bottomLabel, GraphicsUtil.ALIGN_RIGHT | GraphicsUtil.ALIGN_CENTER_VERTICAL);
            paint.setColor(previousColor);

        }

        //draw dividing line
        paint.setStrokeWidth(2f);

        // The diagonal runs from lower left to upper right. The longer side gets the larger 40%
        // margin; for 100 by 80 the line runs from (left+40, bottom-28) to (right-40, top+28).
        float xRate = 0.35f;
        float yRate = 0.35f;

        if (width > height) {
            xRate = 0.4f;
        } else {
            yRate = 0.4f;
        }

        int xMargin = (int)(xRate * width);
        int yMargin = (int)(yRate * height);
        canvas.drawLine(left + xMargin, bottom - yMargin, right - xMargin, top + yMargin, paint);

    }

    /**
     * Splits the drawable height among the rows, assigns each row's touch band, and lays out the
     * keys in every row.
     */
    protected void layoutRows(){
        int rowCount = keyboard.rows.size();

        float[] rowHeights = new float[rowCount];
        KeyboardConfig keyboardConfig = KeyboardConfig.getCurrent();

        // The stroke width is kept clear at both the top and the bottom.
        float hRemain = this.height - (keyboardConfig.strokeWidth * 2);
        // fixed row heights are fractions of the whole usable height
        float hTotal = hRemain;
        int flexCount = rowCount;
        for(int i=0; i<rowCount; i++){
            KeyRow row = keyboard.rows.get(i);
            float height = row.height;

            // A positive row height is a fraction of the whole usable height. Rows with a height
            // of 0 or less share whatever remains equally. For example, a usable height of 390
            // with one row at 0.25 and two flexible rows gives 97.5 px, then 146.25 px each.
            if(height > 0){
                hRemain -= (rowHeights[i] = hTotal * height);
                flexCount--;
            }else{
                rowHeights[i] = 0;
            }
        }

        if(flexCount > 0){
            float flexHeight = hRemain/flexCount;
            for(int i=0; i<rowCount; i++){
                if(rowHeights[i] == 0){
                    rowHeights[i] = flexHeight;
                }
            }
        }

        int top = keyboardConfig.strokeWidth;

        for(int i=0; i<rowCount; i++){
            KeyRow row = keyboard.rows.get(i);
            row.rowIndex = i;
            row.totalRowCount = rowCount;
            row.touchTop = top;
            row.touchBottom = (int)(top + rowHeights[i]);
            // The first row's touch band reaches up to 0, covering the top stroke margin.
            if (i==0) {
                row.touchTop = 0;
            }
            // The last row is anchored to the bottom margin so truncated row heights leave no gap,
            // and its touch band reaches the full height.
            if (i == rowCount-1 ) {
                top = (int) (keyboardConfig.strokeWidth + hTotal - rowHeights[i]);
                row.touchTop = top;
                row.touchBottom = this.height;
            }

            // Each row spans the full width minus the stroke on each side.
            layoutRow(row, keyboardConfig.strokeWidth, top, width-keyboardConfig.strokeWidth, (int)(top + rowHeights[i]));

            top = (int)(top + rowHeights[i]);
        }
    }

    /**
     * Places the keys left to right within the row's bounds and widens the touch rects of edge
     * keys to cover the keyboard border.
     */
    private static void layoutRow(KeyRow row, int left, int top, int right, int bottom){
        int keyCount = row.keys.size();



        float x = left;

        float wRemain = right-left;
        float[] keyWidth = new float[keyCount];
        int flexCount = keyCount;

        // The two padding values are fractions of the row width taken off the left and right. For
        // example, a 1000 px row with padding 0.05 and 0.05 starts at x + 50 and has 900 px left
        // for keys.
        if(row.padding!=null && row.padding.size()==2){
            float paddingLeft=row.padding.get(0)*wRemain;
            float paddingRight=row.padding.get(1)*wRemain;
            x+=paddingLeft;
            wRemain=(wRemain-paddingLeft-paddingRight);
        }
        // fixed key widths are fractions of the whole width inside the padding
        float wTotal = wRemain;

        for(int i=0; i<keyCount; i++){
            Key key = row.keys.get(i);
            float width = key.width;

            // A positive key width is a fraction of the padded row width. The other keys share the
            // remainder equally.
            if(width > 0){

                wRemain -= (keyWidth[i] = (wTotal * width));
                flexCount--;
            }else{
                keyWidth[i] = 0;
            }

        }

        if(flexCount > 0){
            float flexWidth = wRemain/flexCount;
            for(int i=0; i<keyCount; i++){
                if(keyWidth[i]==0) {
                    keyWidth[i] = flexWidth;
                }
            }
        }


        KeyboardConfig keyboardConfig = KeyboardConfig.getCurrent();

        for(int i=0; i<keyCount; i++){
            Key key = row.keys.get(i);


            // x continues from the previous key's truncated right edge, so neighbouring keys meet
            // without gaps.
            key.imageRect.left = (int)x;
            key.imageRect.top = top;
            key.imageRect.right = (int)(x + keyWidth[i]);
            key.imageRect.bottom = bottom;

            key.touchRect.set(key.imageRect);

            // Edge keys get larger touch areas: the top row reaches up to 0, the last row extends
            // down by the stroke width, the first key reaches left to 0, and the last key extends
            // right by the stroke width.
            if (row.rowIndex == 0) {
                key.touchRect.top = 0;
            }

            if (row.rowIndex == row.totalRowCount-1) {
                key.touchRect.bottom = key.touchRect.bottom + keyboardConfig.strokeWidth;
            }

            if (i == 0) {
                key.touchRect.left = 0;
            }

            if (i == keyCount-1) {
                key.touchRect.right = key.touchRect.right + keyboardConfig.strokeWidth;
            }

            x = key.imageRect.right;


        }


    }

	/**
	 * 해당 키가 스페이스 또는 백스페이스 키인지 검사한다.
	 */
	public static boolean isSpaceOrBackspace(Key key) {
		if (key != null) {
			switch (key.codeInt) {
				case 62:
				case 67:
					return true;
			}
		}
		return false;
	}

	/**
	 * 해당 키가 longpress 지원 여부를 반환 (스페이스, 백스페이스 키는 무조건 포함)
	 */
	public static boolean isLongPressable(Key key) {
		if (key != null) {
			if (isSpaceOrBackspace(key)) {
				return true;
			}
			return (key.longpress != null && key.longpress.size() > 0);
		}
        return false;
    }

    /**
     * This is a hook for subclasses; RectKeyboardDrawer overrides it to return false.
     */
    protected boolean isFunctionCode(int themeType, int code) {
        return KeyCode.isFunctionKey(themeType, code);
    }

    public void setListener(HangulComposerBase listener) {
        this.listener = listener;
    }

    /**
     * Two keys with the same code count as adjacent. Otherwise they must share a touch band and be
     * separated by a gap of at least 0 and less than scaleX. Overlapping keys give a negative gap
     * and are not adjacent.
     */
    public boolean areAdjacent(Key key1, Key key2){
        if(key1 != null && key2 != null){
            if(key1.codeInt != key2.codeInt){
                if((key1.touchRect.top == key2.touchRect.top) && (key1.touchRect.bottom == key2.touchRect.bottom)){
                    // The gap is measured from whichever key lies to the left. For example, with
                    // scaleX = 9, a 5 px gap counts as adjacent.
                    int distX = (key1.touchRect.right <= key2.touchRect.left) ? (key2.touchRect.left - key1.touchRect.right) : (key1.touchRect.left - key2.touchRect.right);
                    if(distX < 0){
                        return false;
                    }else if(distX < scaleX){
                        return true;
                    }
                }
            } else {
                return true;
            }
        }

        return false;
    }

    /**
     * A null key gets the normal size.
     */
    public float getKeyTextSize(Key key){

        if(key == null){
            return normalTextSize;
        }else{
            // A one-character label uses the normal size. Longer labels, and an empty label, use
            // the long size.
            int length = getKeyLabel(key,false).length();

            return (length == 1) ? normalTextSize : longTextSize; // 특수 기호, 이모티콘, 두 글자 이상의 키라벨
        }
    }

    public HangulComposerBase getListener() {
        return listener;
    }

    /**
     * The rows are scanned top to bottom, and the scan stops at the first row that starts below y.
     * A y value on the boundary between two rows goes to the upper row. Returns null when no key
     * contains the point.
     */
    public Key findKeyAt(int x, int y) {
        int rowCount = keyboard.rows.size();

        for (int i = 0; i < rowCount; i++) {
            KeyRow row = keyboard.rows.get(i);

            // The scan can stop early because the rows are ordered top to bottom by their touch
            // bands.
            if (y <= row.touchBottom) {
                if (y >= row.touchTop) {
                    int keyCount = row.keys.size();

                    for (int j = 0; j < keyCount; j++) {
                        Key key = row.keys.get(j);

                        if (key.contains(x, y)) {
                            return key;
                        }
                    }
                } else {
                    break;
                }
            }
        }

        return null;
    }

    /**
     * Does nothing here.
     */
    public void onDestroy(){
    }
}
