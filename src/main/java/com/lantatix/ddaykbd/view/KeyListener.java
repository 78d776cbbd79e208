package com.lantatix.ddaykbd.view;

import com.lantatix.ddaykbd.data.Key;

/**
 * Receives key events from a KeyboardBodyView and text strings.
 */
public interface KeyListener {
    void onKey(KeyboardBodyView keyboardBodyView, Key key, boolean z);

    void onText(String str);
}
