/*
 * Handles a long press. It sends the key to KeyboardView.processKey with the long-press flag and
 * marks the entry as long-pressed. For space or backspace it also starts key repeat.
 */
package com.lantatix.ddaykbd.view;

import com.lantatix.ddaykbd.data.KeyboardDrawer;

class KeyboardPressListener implements KeyPressCallback {
    final KeyboardView view;

    KeyboardPressListener(KeyboardView view) {
        this.view = view;
    }

    @Override
	public void onKeyPress(PressEntry entry) {
        this.view.processKey(entry.key, true);
        entry.longPressed = true;
        if (KeyboardDrawer.isSpaceOrBackspace(entry.key)) {
            view.startKeyRepeat(entry);
        }
    }
}
