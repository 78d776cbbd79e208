/*
 * Built on a KeyPressQueue; run reports the queue's pendingEntry to its listener and clears it,
 * using their package-visible fields directly.
 */
package com.lantatix.ddaykbd.view;

class LongPressRunnable implements Runnable {
    final KeyPressQueue owner;

    LongPressRunnable(KeyPressQueue queue) {
        this.owner = queue;
    }

    @Override
	public void run() {
        // Fires the long press for the pending entry, then clears it so it fires only once.
        if (this.owner.listener != null && this.owner.pendingEntry != null) {
            this.owner.listener.onKeyPress(this.owner.pendingEntry);
        }
        this.owner.pendingEntry = null;
    }
}
