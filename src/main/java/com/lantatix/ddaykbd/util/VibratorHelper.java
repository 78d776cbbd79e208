/*
 * Keeps one VibratorHelper per process, built on the application context so no activity context is
 * held. Callers set the strength before each vibrate, and the strength scales the buzz length.
 */
package com.lantatix.ddaykbd.util;

import android.content.Context;
import android.os.Vibrator;

/**
 * The key vibration: one short buzz whose length follows the strength setting.
 */
public class VibratorHelper {
	/** The buzz at full strength, in ms. */
	private static final int MAX_DURATION_MS = 100;

	private static VibratorHelper instance;

	private final Vibrator vibrator;
	private float strength = 0.33f;

	private VibratorHelper(Context context) {
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
	}

	public static VibratorHelper getInstance(Context context) {
		if (instance == null) {
			instance = new VibratorHelper(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * 0..1.
	 */
	public void setStrength(float strength) {
		this.strength = strength;
	}

	@SuppressWarnings("deprecation")
	public void vibrate() {
		// Strength times 100 ms, rounded: 0.33 gives 33 ms. Anything below 0.005 rounds to 0 and
		// skips the buzz.
		long duration = Math.round(MAX_DURATION_MS * strength);
		if (vibrator != null && duration > 0) {
			vibrator.vibrate(duration);
		}
	}
}
