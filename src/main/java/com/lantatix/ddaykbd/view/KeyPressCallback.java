/*
 * Receives a PressEntry; KeyboardPressListener handles it as a long press.
 */
package com.lantatix.ddaykbd.view;

public interface KeyPressCallback {
    void onKeyPress(PressEntry entry);
}
