/*
 * Holds one drawer per keyboard layout, built from JSON layout files and looked up by a fixed
 * integer index. loadLayout matches a file name to an index, parses the data with Gson and wraps
 * it in a drawer class chosen by layout. getLayout returns that drawer and, for Hangul layouts,
 * attaches a composer on the first fetch. The static predicates classify indices, and a single
 * shared instance holds the table.
 */
package com.lantatix.ddaykbd.data;

import android.content.Context;

import java.io.UnsupportedEncodingException;

import com.lantatix.ddaykbd.hangul.NaragulComposer;
import com.lantatix.ddaykbd.hangul.CheonjiinComposer;
import com.lantatix.ddaykbd.hangul.HangulComposerBase;
import com.lantatix.ddaykbd.hangul.SingleVowelComposer;
import com.lantatix.ddaykbd.hangul.QwertyHangulComposer;
import com.google.gson.Gson;

public class KeyboardManager {
	private static final String LAYOUT_NUMBERPAD = "layout_numberpad";
	private static final String LAYOUT_PHONEPAD = "layout_phonepad";
	private static final String LAYOUT_EMOJI = "layout_emoji";
	private static final String LAYOUT_NUMBERPAD_NARAGUL = "layout_numberpad_naragul";
	protected static final String KEYBOARD_SET_NAME = "KeyboardSet";
	
	public static final int MODE_HANGUL = 0;
	public static final int MODE_ALPHABET = 1;
	
	/**
	 * Each index is the position of its name in LAYOUT_NAMES, so the two lists must stay in the
	 * same order.
	 */
	public static final int INDEX_CHONJIYIN_KO = 0;
	public static final int INDEX_QWERTY_KO = 1;
	public static final int INDEX_SINGLEVOWEL_KO = 2;
	public static final int INDEX_NARAGUL_KO = 3;
	public static final int INDEX_QWERTY_ENG = 4;
	public static final int INDEX_QWERTY_ENG_URI = 5;
	public static final int INDEX_QWERTY_ENG_EMAIL = 6;
	public static final int INDEX_SYMBOL = 7;
	public static final int INDEX_NUMBERPAD = 8;
	public static final int INDEX_PHONEPAD = 9;
	public static final int INDEX_EMOJI = 10;
	public static final int INDEX_NUMBERPAD_NARAGUL = 11;
	
	private static final String CHONJIYIN_KO_LAYOUT = "layout_chonjiyin_ko";
	private static final String QWERTY_KO_LAYOUT = "layout_qwerty_ko";
	private static final String SINGLEVOWEL_KO_LAYOUT = "layout_singlevowel_ko";
	private static final String NARAGUL_KO_LAYOUT = "layout_naragul_ko";
	private static final String QWERTY_ENG_LAYOUT = "layout_qwerty_eng";
	private static final String QWERTY_ENG_URI_LAYOUT = "layout_qwerty_eng_uri";
	private static final String QWERTY_ENG_EMAIL_LAYOUT = "layout_qwerty_eng_email";
	private static final String SYMBOL_LAYOUT = "layout_symbol";

	private static KeyboardManager instance = null;
	
	private static final String[] LAYOUT_NAMES = {
		CHONJIYIN_KO_LAYOUT, QWERTY_KO_LAYOUT, SINGLEVOWEL_KO_LAYOUT, NARAGUL_KO_LAYOUT,
		QWERTY_ENG_LAYOUT, QWERTY_ENG_URI_LAYOUT, QWERTY_ENG_EMAIL_LAYOUT,
		SYMBOL_LAYOUT, LAYOUT_NUMBERPAD, LAYOUT_PHONEPAD, LAYOUT_EMOJI, LAYOUT_NUMBERPAD_NARAGUL
	};
	
	/**
	 * Allocated with one slot per layout name on the first recognised loadLayout call; a null slot
	 * means that layout is not loaded.
	 */
	private KeyboardDrawer[] keyboardSets;

	protected Context context;
	
	protected KeyboardManager(Context context) {
		this.context = context;
	}

	/**
	 * Decodes the bytes as UTF-8 and maps the JSON onto Keyboard; Java guarantees UTF-8 support,
	 * so the wrapped exception should not occur.
	 */
	private Keyboard parseKeyboard(byte[] data) {
		String s;
		
		try {
			s = new String(data, "UTF-8");
			Gson gson = new Gson();
			return gson.fromJson(s, Keyboard.class);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Only the first call creates the instance, from the application context; later calls ignore
	 * their argument.
	 */
	public static KeyboardManager getInstance(Context context) {
		if (instance == null) {
			instance = new KeyboardManager(context.getApplicationContext());
		}
		
		return instance;
	}
	
	/**
	 * Returns true for every index not listed, including values outside 0 to 11.
	 */
	public static boolean isTextLayout(int layout) {
		boolean result = false;
		
		switch (layout) {
		case INDEX_CHONJIYIN_KO: 
		case INDEX_NARAGUL_KO:  
		case INDEX_NUMBERPAD: 
		case INDEX_PHONEPAD:
		case INDEX_NUMBERPAD_NARAGUL:
			result = false;
			break;
		default: 
			result = true; 
			break;
		}

		return result;
	}
	
	public static boolean isEnglishLayout(int layout) {
		boolean result = false;
		
		switch (layout) {
		case INDEX_QWERTY_ENG: 
		case INDEX_QWERTY_ENG_URI:
		case INDEX_QWERTY_ENG_EMAIL:  
			result = true;
			break;
		default: 
			result = false; 
			break;
		}

		return result;
	}
	
	public static boolean isHangulLayout(int layout) {
		boolean result = false;
		
		switch (layout) {
		case INDEX_CHONJIYIN_KO: 
		case INDEX_QWERTY_KO: 
		case INDEX_SINGLEVOWEL_KO:
		case INDEX_NARAGUL_KO:  
			result = true;
			break;
		default: 
			result = false; 
			break;
		}

		return result;
	}
	
	public static boolean isLetterLayout(int layout) {
		return (isHangulLayout(layout) || isEnglishLayout(layout));
	}

	public static boolean isSymbolLayout(int layout) {
		return (layout == INDEX_SYMBOL);
	}
	
	public static boolean isNumberLayout(int layout) {
		return (layout == INDEX_NUMBERPAD || layout == INDEX_NUMBERPAD_NARAGUL);
	}
	
	/**
	 * Only the Cheonjiin and single-vowel composers get a KeyRepeatHandler as listener; any
	 * non-Hangul index yields null.
	 */
	private static HangulComposerBase createComposer(int layout) {
		HangulComposerBase handler = null;
		switch (layout) {
			case INDEX_CHONJIYIN_KO:
				handler = new CheonjiinComposer();
				handler.setListener(new KeyRepeatHandler(handler));
				break;
			case INDEX_QWERTY_KO:
				handler = new QwertyHangulComposer();
				break;
			case INDEX_SINGLEVOWEL_KO:
				handler = new SingleVowelComposer();
				handler.setListener(new KeyRepeatHandler(handler));
				break;
			case INDEX_NARAGUL_KO: 
				handler = new NaragulComposer();
				break;
			default:
				handler = null;
				break;
		}
		
		return handler;
	}
	
	public void loadLayout(String name, byte[] fileData) {
		int index = -1;
		int n = LAYOUT_NAMES.length;
		KeyboardDrawer keyboardSet;
		Keyboard layout;
		String layoutName = null;
		
		// Names must carry the .json suffix: "layout_symbol.json" matches index 7, while
		// "layout_symbol" matches nothing and is ignored.
		for (int i = 0; i < LAYOUT_NAMES.length; i++) {
			if (name.equals(LAYOUT_NAMES[i] + ".json")) {
				index = i;
				break;
			}
		}
		
		if (index < 0) { return; }	// 목록에 없는 레이아웃 이름
		
		// 초기화 하지 않은 경우
		if (keyboardSets == null) { 
			// KeyboardSet 초기화
			keyboardSets = new KeyboardDrawer[n];
		}
		
		// A slot is filled only once, so a second file for the same layout is dropped.
		if (keyboardSets[index] != null) { return; }
	
		layoutName = LAYOUT_NAMES[index];
		layout = parseKeyboard(fileData);
		// A null parse leaves the slot empty, so a later call can still load it.
		if (layout != null) {
			// Only five layouts get a specialised drawer; the Naragul number pad and the rest fall
			// through to a plain KeyboardDrawer.
			if (layoutName.equals(SYMBOL_LAYOUT)) {
				keyboardSet = new SymbolPagesKeyboard(layout);
			}else if (layoutName.equals(CHONJIYIN_KO_LAYOUT)) {
				keyboardSet = new AltCharKeyboardDrawer(layout);
			}else if (layoutName.equals(NARAGUL_KO_LAYOUT)) {
				keyboardSet = new LongLabelKeyboardDrawer(layout);
			}else if (layoutName.equals(LAYOUT_EMOJI)) {
				keyboardSet = new EmojiKeyboardDrawer(layout);
			}else if (layoutName.equals(LAYOUT_NUMBERPAD)) {
				keyboardSet = new NumberPadKeyboardDrawer(layout);
			}else {
				keyboardSet = new KeyboardDrawer(layout);
			}
			
			keyboardSets[index] = keyboardSet;
		}
	}
	
	/**
	 * Needs a prior loadLayout call so the table exists, and an index within 0 to 11; an unloaded
	 * layout returns null.
	 */
	public KeyboardDrawer getLayout(int layout) {
		KeyboardDrawer keyboardSet = null;
		
		keyboardSet = keyboardSets[layout];
		if (keyboardSet != null) {
			// The composer is attached only while the drawer has no listener, so repeated fetches
			// reuse the first composer.
			if (keyboardSet.getListener() == null) {
				if (isHangulLayout(layout)) {
					keyboardSet.setListener(createComposer(layout));
				}
			}
		}

		return keyboardSet;
	}
	
}
