/*
 * Runs when the multitap delay expires: clears the preview, then finishes composing without
 * resetting any composer.
 */
package com.lantatix.ddaykbd;

import com.lantatix.ddaykbd.hangul.PreviewManager;

class MultitapTimeoutRunnable implements Runnable {
	MultitapTimeoutRunnable(KeyInputHandler keyHandler) { this.keyHandler = keyHandler; }
	private final KeyInputHandler keyHandler;

	@Override public void run() {
		PreviewManager.getInstance().reset();
		keyHandler.commitText("", null);
	}
}
