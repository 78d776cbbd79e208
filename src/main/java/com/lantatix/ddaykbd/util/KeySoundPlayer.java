/*
 * Loads every click sound once into a single SoundPool, then plays the selected one at the stored
 * volume on each key.
 */
package com.lantatix.ddaykbd.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

/**
 * Plays the key click: one of the raw sounds that array ddkbd_sound_values names (the sound kind setting),
 * at the volume set.
 */
public class KeySoundPlayer {
	private static KeySoundPlayer instance;

	private final SoundPool soundPool;
	private final int[] soundIds;
	private int tone;
	private float volume = 0.5f;

	@SuppressWarnings("deprecation")
	private KeySoundPlayer(Context context) {
		// One stream, so at most one click plays at a time.
		soundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 0);
		ResourceHelper res = ResourceHelper.getInstance(context);
		String[] names = context.getResources().getStringArray(res.getArrayId("ddkbd_sound_values"));
		soundIds = new int[names.length];
		for (int i = 0; i < names.length; i++) {
			// soundIds[i] belongs to names[i], so a tone index is a position in the same string
			// array.
			soundIds[i] = soundPool.load(context, res.getRawId(names[i]), 1);
		}
	}

	public static KeySoundPlayer getInstance(Context context) {
		if (instance == null) {
			instance = new KeySoundPlayer(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * The sound of index (an index into ddkbd_sound_values).
	 */
	public void selectTone(int index) {
		tone = index;
	}

	/**
	 * 0..1.
	 */
	public void setVolume(float volume) {
		this.volume = volume;
	}

	public void play() {
		// Same volume for left and right, no loop, normal rate. A tone outside the array throws
		// ArrayIndexOutOfBoundsException.
		soundPool.play(soundIds[tone], volume, volume, 1, 0, 1f);
	}
}
