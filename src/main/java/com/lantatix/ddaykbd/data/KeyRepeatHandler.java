/*
 * Restarts a one-shot timer each time the composer it listens to resets, and cancels it on commit;
 * when the timer fires, RepeatRunnable reads the composer's result into composingText.
 */
package com.lantatix.ddaykbd.data;

import android.content.Context;
import android.os.Handler;

import com.lantatix.ddaykbd.config.KeyboardSettings;
import com.lantatix.ddaykbd.hangul.ComposerListener;
import com.lantatix.ddaykbd.hangul.HangulComposerBase;

public class KeyRepeatHandler implements ComposerListener {
	HangulComposerBase composer;
	ComposeBuffer composingText;
	
	private Handler handler;
	private Runnable repeatTask;
	
	public KeyRepeatHandler(HangulComposerBase composer) {
		this.composer = composer;
		handler = new Handler();
		repeatTask = new RepeatRunnable(this);
	}
	
	@Override
	public void onCommit() {
		handler.removeCallbacks(repeatTask);
	}

	@Override
	public void onReset() {
		onCommit();
		
		KeyboardSettings settings = KeyboardSettings.getInstance((Context) null);
		
		// postDelayed takes milliseconds, so a multitap delay setting of 5 waits 500 ms.
		handler.postDelayed(repeatTask, settings.getMultitapDelay() * 100L);
	}

}
