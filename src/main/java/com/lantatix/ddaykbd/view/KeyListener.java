/*
 * Receives key presses, with a long-press flag, and committed text.
 */
package com.lantatix.ddaykbd.view;

import com.lantatix.ddaykbd.data.Key;

public interface KeyListener {
    void onKey(KeyboardBodyView keyboardBodyView, Key key, boolean isLongPress);

    void onText(String str);
}
