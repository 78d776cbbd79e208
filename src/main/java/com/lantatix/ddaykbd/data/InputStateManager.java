package com.lantatix.ddaykbd.data;

import android.content.Context;

import com.lantatix.ddaykbd.config.KeyboardSettings;

/**
 * State of the keyboard in use: the current layout (a KeyboardManager.INDEX_* value), the language of the last
 * letter layout (0 Korean, 1 English), the shift state and the emoji tab.
 */
public class InputStateManager {
	private static final int SHIFT_OFF = 0;
	private static final int SHIFT_ON = 1;
	private static final int SHIFT_LOCKED = 2;

	private static InputStateManager instance;

	private final Context context;
	public int currentTab;
	private int currentLayout = KeyboardManager.INDEX_QWERTY_ENG;
	private int languageMode = KeyboardManager.MODE_HANGUL;
	private int alphabetLayout = KeyboardManager.INDEX_QWERTY_ENG;
	private int shiftState = SHIFT_OFF;

	private InputStateManager(Context context) {
		this.context = context;
	}

	public static InputStateManager getInstance(Context context) {
		if (instance == null) {
			instance = new InputStateManager(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * The instance made by an earlier getInstance(Context).
	 */
	public static InputStateManager getInstance() {
		return instance;
	}

	/**
	 * A Korean layout kind (0..3) as its layout index; anything else, such as -1 for "not chosen", gives 0.
	 */
	public static int normalizeMode(int kind) {
		return (kind >= KeyboardManager.INDEX_CHONJIYIN_KO && kind <= KeyboardManager.INDEX_NARAGUL_KO) ? kind : 0;
	}

	public int getCurrentLayout() {
		return currentLayout;
	}

	/**
	 * Makes layout the current one; a letter layout also sets the language. Shift is released.
	 */
	public void setCurrentLayout(int layout) {
		currentLayout = layout;
		if (KeyboardManager.isHangulLayout(layout)) {
			languageMode = KeyboardManager.MODE_HANGUL;
		} else if (KeyboardManager.isEnglishLayout(layout)) {
			languageMode = KeyboardManager.MODE_ALPHABET;
			alphabetLayout = layout;
		}
		shiftState = SHIFT_OFF;
	}

	/**
	 * The English layout the field asked for (plain, URI or email), used when switching to English.
	 */
	public void setAlphabetLayout(int layout) {
		alphabetLayout = layout;
	}

	public int getLanguageMode() {
		return languageMode;
	}

	/**
	 * True while the current layout is not a letter layout (symbols, numbers, phone, emoji).
	 */
	public boolean isSymbolKey() {
		return !KeyboardManager.isLetterLayout(currentLayout);
	}

	/**
	 * The layout of the language other than lang: from Korean the English layout, from English the Korean
	 * layout chosen in the settings.
	 */
	public int resolveInputType(int lang) {
		if (lang == KeyboardManager.MODE_HANGUL) {
			return alphabetLayout;
		}
		return normalizeMode(KeyboardSettings.getInstance(context).getKeyboardKindIndex());
	}

	public boolean isShiftActive() {
		return shiftState != SHIFT_OFF;
	}

	public boolean isCapsLocked() {
		return shiftState == SHIFT_LOCKED;
	}

	/**
	 * Off, shift for one key, caps lock, off again. Returns true as the state always changes.
	 */
	public boolean toggleShift() {
		shiftState = (shiftState + 1) % 3;
		return true;
	}

	/**
	 * Releases a one-key shift after a key; caps lock stays. Returns true if the state changed.
	 */
	public boolean consumeOneShift() {
		if (shiftState == SHIFT_ON) {
			shiftState = SHIFT_OFF;
			return true;
		}
		return false;
	}

	public String getKoreanLabel() {
		return "한";
	}

	public String getEnglishLabel() {
		return "En";
	}

	public String getSymbolLabel() {
		return "!#";
	}
}
