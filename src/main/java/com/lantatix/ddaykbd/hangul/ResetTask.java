/*
 * Posted by CheonjiinComposer after a pause, it resets the composer and refreshes the keyboard,
 * dropping any exception so none escapes the Handler's message loop.
 */
package com.lantatix.ddaykbd.hangul;

import com.lantatix.ddaykbd.ImeCommon;

class ResetTask implements Runnable {

    final CheonjiinComposer composer;

    ResetTask(CheonjiinComposer composer) {
        this.composer = composer;
    }

    @Override
    public void run() {
        try {
            composer.reset();
            ImeCommon.instance.refreshKeyboard();
        }
        catch (Exception ignored) {
        }
    }
}
