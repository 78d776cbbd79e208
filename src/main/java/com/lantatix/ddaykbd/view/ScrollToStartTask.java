/*
 * Scrolls the emoji grid back to its first item; does nothing when no grid exists.
 */
package com.lantatix.ddaykbd.view;

class ScrollToStartTask implements Runnable {
    final KeyboardEmojiView view;

    ScrollToStartTask(KeyboardEmojiView view) {
        this.view = view;
    }

    @Override
	public void run() {
        if (view.gridView != null) {
            view.gridView.setSelection(0);
        }
    }
}
