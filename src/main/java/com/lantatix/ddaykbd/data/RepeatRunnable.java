/*
 * Runs when the repeat timer expires: copies the composer's current composing and committed text
 * into the owner's reusable buffer and passes it to the shared composing listener.
 */
package com.lantatix.ddaykbd.data;

import com.lantatix.ddaykbd.ImeCommon;
import com.lantatix.ddaykbd.hangul.ComposeResult;

class RepeatRunnable implements Runnable {
	final KeyRepeatHandler owner;
	
	RepeatRunnable(KeyRepeatHandler owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		ComposeResult result = owner.composer.getResult();
		
		if (result != null) {
			// Created once, then cleared on later runs, so listeners receive the same buffer
			// object.
			if (owner.composingText == null) {
				owner.composingText = new ComposeBuffer();
			} else {
				owner.composingText.reset();
			}
			owner.composingText.composing.append(result.composing);
			owner.composingText.committed.append(result.committed);

			// 조합할 수 있는 글자가 없을 경우 LOCK 거는다
			if (owner.composingText.isEmpty()) {
				owner.composingText.setLocked(true);
			}
			ImeCommon.composingListener.onComposingChanged(owner.composingText);
		}
	}
}
