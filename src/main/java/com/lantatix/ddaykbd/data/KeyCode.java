/*
 * Translates between layout code strings, integer key codes and the labels keys show, and
 * classifies codes and characters for drawing and grouping. toCodeInt and getLabel nearly invert
 * each other: a code from toCodeInt fed to getLabel maps back to its character or to an icon
 * glyph.
 */
package com.lantatix.ddaykbd.data;

/**
 * Key codes of the layouts: Android key codes for letters (29..54), digits (7..16), '*' 17, '#' 18, ',' 55,
 * '.' 56, shift 59/60, space 62, enter 66, delete 67; the keyboard's own keys from 200 (200 settings, 203 page,
 * 204..208 modes, 205 language, 209..213 user keys); any other character c is 1000 + c. Icon labels are private
 * use characters from U+E000.
 */
public final class KeyCode {
	public static final char ICON_SHIFT = '\ue000';
	public static final char ICON_SHIFT_LOCK = '\ue001';
	public static final char ICON_CAPS = '\ue002';
	public static final char ICON_ENTER = '\ue003';
	public static final char ICON_SPACE = '\ue004';
	public static final char ICON_DELETE = '\ue005';
	public static final char ICON_SETTINGS = '\ue006';
	public static final char ICON_SEARCH = '\ue008';
	public static final char ICON_SIZE = '\ue009';
	private static final int CHAR_BASE = 1000;

	private KeyCode() {
	}

	/**
	 * A single character maps as above; a longer numeric string is the code itself; anything else is 0.
	 */
	public static int toCodeInt(String code) {
		// Null or empty gives 0, which getLabel maps to null.
		if (code == null || code.length() == 0) return 0;
		if (code.length() == 1) {
			char c = code.charAt(0);
			// Only lowercase letters map here: 'c' gives 29 + 2 = 31, while 'C' falls to the
			// default and gives 1000 + 67 = 1067.
			if (c >= 'a' && c <= 'z') return 29 + (c - 'a');
			if (c >= '0' && c <= '9') return 7 + (c - '0');
			switch (c) {
				case '*': return 17;
				case '#': return 18;
				case ',': return 55;
				case '.': return 56;
				case ' ': return 62;
				default: return CHAR_BASE + c;
			}
		}
		// Two or more characters are parsed as a number, so "66" gives 66 (enter) and "abc" gives
		// 0.
		try {
			return Integer.parseInt(code);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * The label a key of that code shows, or null when the code has none of its own.
	 */
	public static String getLabel(int code, boolean shift, boolean caps) {
		if (code >= 29 && code <= 54) {
			char c = (char) ('a' + code - 29);
			// Code 31 gives "c", or "C" when shift or caps is on.
			return String.valueOf(shift || caps ? Character.toUpperCase(c) : c);
		}
		if (code >= 7 && code <= 16) return String.valueOf((char) ('0' + code - 7));
		switch (code) {
			case 17: return "*";
			case 18: return "#";
			case 55: return ",";
			case 56: return ".";
			case 59:
			// Caps takes precedence: caps shows the caps icon, shift alone the shift lock icon,
			// neither the plain shift icon.
			case 60: return String.valueOf(caps ? ICON_CAPS : shift ? ICON_SHIFT_LOCK : ICON_SHIFT);
			case 62: return String.valueOf(ICON_SPACE);
			case 66: return String.valueOf(ICON_ENTER);
			case 67: return String.valueOf(ICON_DELETE);
			case 200: return String.valueOf(ICON_SETTINGS);
			default: break;
		}
		// Reverses the default of toCodeInt: 1067 gives "C", while exactly 1000 is not greater and
		// gives null.
		if (code > CHAR_BASE) {
			char c = (char) (code - CHAR_BASE);
			return String.valueOf(shift || caps ? Character.toUpperCase(c) : c);
		}
		return null;
	}

	/**
	 * Hangul syllables and jamo, and the icon characters, which the keyboard font draws too.
	 */
	public static boolean isHangul(char c) {
		return (c >= '\uac00' && c <= '\ud7a3') || (c >= '\u3131' && c <= '\u318e')
				|| (c >= '\u1100' && c <= '\u11ff') || isSymbol(c);
	}

	public static boolean isSymbol(int code) {
		return code >= 0xE000 && code <= 0xE0FF;
	}

	/**
	 * Group 0: the keys that change the keyboard's state rather than type (shift, settings, modes, language);
	 * 207 types text and is not in it.
	 */
	public static boolean isInGroup(int group, int code) {
		if (group != 0) return false;
		// Only group 0 has members; 207 and the user keys 209 to 213 fall outside it.
		return code == 59 || code == 60 || (code >= 200 && code <= 206) || code == 208;
	}

	/**
	 * Keys drawn with the function key style: group 0, enter, delete and the user keys.
	 */
	public static boolean isFunctionKey(int themeType, int code) {
		return isInGroup(0, code) || code == 66 || code == 67 || (code >= 209 && code <= 213);
	}
}
