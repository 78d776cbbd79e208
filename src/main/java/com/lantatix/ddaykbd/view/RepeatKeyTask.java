/*
 * Repeats repeatEntry's key through processKey every 50 ms by reposting itself. The loop stops at
 * the first run after repeatEntry becomes null.
 */
package com.lantatix.ddaykbd.view;

class RepeatKeyTask implements Runnable {
    final KeyboardView view;

    RepeatKeyTask(KeyboardView view) {
        this.view = view;
    }

    @Override
	public void run() {
        if (view.repeatEntry != null) {
            this.view.processKey(view.repeatEntry.key, false);
            this.view.handler.postDelayed(this, 50L);
        }
    }
}
