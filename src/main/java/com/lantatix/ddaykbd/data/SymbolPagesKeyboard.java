/*
 * Builds a three-page symbol keyboard over two key layouts: an altered copy of the given keyboard
 * for page 0 and the original for the other pages. The constructor shifts some letter codes in the
 * copy, fills codeInt on every key, then shows page 0. setPage swaps the active layout and
 * relabels symbol-slot keys from that page's table, nextPage cycles through the pages, and
 * onDestroy returns to page 0.
 */
package com.lantatix.ddaykbd.data;

import android.annotation.SuppressLint;

public class SymbolPagesKeyboard extends KeyboardDrawer {
    private Keyboard baseKeyboard;
    private Keyboard altKeyboard;

    private static final String symbolPages[][] = {
            {"1","2","3","4","5","6","7","8","9","0","@","^","*","~","-","/","♥","💕","♡","(",")",".",",","!","?"},
            {"`","+","×","÷","=","%","&","#","←","→","※","￦","$","€","£","¥","[","]","_","'","\"",":",";"},
            {"<",">","{","}","《","》","\\","|","•","○","●","°","¤","♢","□","■","◀","▶","☆","♤","♧","¡","¿"}
    };
    protected int page;

    public SymbolPagesKeyboard(Keyboard keyboard) {
        super(keyboard);

        //change code
        baseKeyboard = keyboard;
        altKeyboard = keyboard.copyWithCreate();
        // When no copy is made, both pages share the original layout.
        if(altKeyboard != null) {
            //자판 코드를 변경합니다.
            for(KeyRow row : altKeyboard.rows) {
                for (Key key : row.keys) {
                    if (key.code.length() == 1) {
                        int charCode = key.code.charAt(0);
                        // Codes after 'h' up to 'z' move two places, so 'i' becomes 'k'; the freed
                        // 'i' and 'j' are appended to the first row below.
                        if(charCode > 'h' && charCode <= 'z') {
                            //h이후로는 2칸씩 뒤로 미룹니다.
                            charCode += 2;
                            key.code = Character.toString((char)charCode);
                        }
                    }
                }
            }
            altKeyboard.rows.get(0).keys.add(Key.create("i", 37, "i"));
            altKeyboard.rows.get(0).keys.add(Key.create("j", 38, "j"));

        }
        else {
            altKeyboard = keyboard;
        }

        // codeInt must be set on both layouts before setPage, which finds symbol slots by codeInt.
        for(KeyRow row : baseKeyboard.rows) {
            for(Key key : row.keys) key.codeInt = KeyCode.toCodeInt(key.code);
        }
        for(KeyRow row : altKeyboard.rows) {
            for(Key key : row.keys) key.codeInt = KeyCode.toCodeInt(key.code);
        }
        setPage(0);
    }

    private int toSymbolIndex(int codeInt) {
        int index = -1;
        // For example, 29 maps to slot 0 and 54 to slot 25, while 55 maps to slot 26; any other
        // code returns -1 and keeps its label.
        if(codeInt >= 29 && codeInt <= 54) {
            index = codeInt - 29;
        }
        else if(codeInt == 55) {
            index = 26;
        }
        return index;
    }

    private void setPage(int page) {
        this.page = page;
        if(this.page == 0) this.keyboard = altKeyboard;
        else this.keyboard = baseKeyboard;

        String[] label_page = symbolPages[page];

        for(KeyRow row : this.keyboard.rows) {
            for(Key key : row.keys) {
                int index = toSymbolIndex(key.codeInt);
                if(index >= 0) {
                    key.label = label_page[index];
                    // The shift label gets the same symbol, so shift does not change it.
                    key.label_shift = key.label;
                }
            }
        }
        layoutRows();
    }

    @SuppressLint("DefaultLocale")
    @Override
    public String getKeyLabel(Key key, boolean isPreview) {
        String result;

        if(key.codeInt == 203) {
            // On page index 1 the label reads "2/3"; codes 202 and 203 both show it.
            result = (page + 1) + "/" + symbolPages.length;
        }
        else if(key.codeInt == 202) {
            result = (page + 1) + "/" + symbolPages.length;
        }
        else {
            result = super.getKeyLabel(key, isPreview);
        }

        return result;
    }

    @Override
    public void onDestroy() {
        //0페이지로 돌리기만 합니다.
        setPage(0);
    }

    public void nextPage() {
        // From the last page this wraps back to page 0.
        setPage((page + 1) % symbolPages.length);
    }
}
