/*
 * Keeps the keyboard's user settings in the default SharedPreferences of the application context,
 * reached through one shared instance from getInstance. Typed getters supply defaults and clamp
 * ranges, and each setter commits at once. It also holds the current Theme: getTheme builds it
 * lazily from the stored theme descriptor, which getThemeDescript migrates once from the legacy
 * background number to a Gson JSON string. setThemeDescript both saves a descriptor and replaces
 * the held theme, releasing the old one first.
 */
package com.lantatix.ddaykbd.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;

import com.lantatix.ddaykbd.config.theme.Theme;
import com.lantatix.ddaykbd.util.ResourceHelper;
import com.lantatix.libkeyboard.theme.ThemeDescript;
import com.lantatix.libkeyboard.theme.ThemeManager;
import com.google.gson.Gson;

public class KeyboardSettings {

	/**
	 * Created by the first getInstance call; all callers share it, along with its cached theme and
	 * multitap delay.
	 */
	private static KeyboardSettings instance = null;
	
	//키보드 정보
	public static final String KEY_KEYBOARD_KIND = "ddkbd_option_keyboard_kind";
	/**
	 * Returned by getKeyboardKindIndex when the stored kind matches no entry of the kind values
	 * array.
	 */
	public static final int KIND_UNKNOWN = -1;
	public static final int KIND_CHONJIYIN = 0;
	public static final int KIND_QWERTY = 1;
	public static final int KIND_SINGLEVOWEL = 2;
	public static final int KIND_NARAGUL = 3;
	public static final String KEY_FIRST_KEYWORD_SAVE_TIME = "ddkbd_first_keyword_save_time";
	public static final String KEY_KEYBOARD_SIZE = "ddkbd_option_keyboard_size";
	public static final String KEY_KEYBOARD_OPACITY = "ddkbd_option_keyboard_opacity";
	public static final String KEY_ENABLE_AUTOCAP = "ddkbd_option_enable_autocap";
	public static final String KEY_ENABLE_AUTOPERIOD = "ddkbd_option_enable_autoperiod";
	public static final String KEY_ENABLE_BUBBLE = "ddkbd_option_enable_bubble";
	public static final String KEY_ENABLE_FULLSCREEN = "ddkbd_option_enable_fullscreen";
	public static final String KEY_ENABLE_FIX_CONSONANT_CONFLICT = "ddkbd_option_enable_fix_consonant_conflict";
	public static final String KEY_SOUND_ONOFF = "ddkbd_option_sound_onoff";
	public static final String KEY_VIBRATOR_ONOFF = "ddkbd_option_vibrator_onoff";
	public static final String KEY_SOUND_KIND = "ddkbd_option_sound_kind";
	public static final String KEY_SOUND_VOLUMN = "ddkbd_option_sound_volumn";
	public static final String KEY_VIBRATOR_STRENGTH = "ddkbd_option_vibrator_strength";
	public static final String KEY_MULTITAP_DELAY = "ddkbd_option_multitap_delay";
	
	/**
	 * Holds an image URI string, which getPresetDescript reads to rebuild a legacy gallery or
	 * camera background.
	 */
	private static final String KEY_KEYBOARD_BG_LEGACY = "ddkbd_option_keyboardbg"; //legacy
	
	private static final int DEFAULT_KEYBOARD_SIZE = 4; //0~9 default 4
	/**
	 * Legacy preset number stored as an int; -9999 means it is absent or has already been migrated
	 * to KEY_THEME_DESC.
	 */
	private static final String KEY_KEYBOARD_BG = "ddkbd_option_keyboard_bg";
	/**
	 * Gson JSON of the selected ThemeDescript.
	 */
	private static final String KEY_THEME_DESC = "ddkbd_option_theme_desc";
	private static final String KEY_POINT = "ddkbd_option_point";
	private static final String KEY_RECENT_EMOJI = "ddkbd_option_keyboard_recentemoji";
	
	protected Context context;
	
	/**
	 * Theme built from the current descriptor; setThemeDescript releases it and replaces it.
	 */
	private Theme theme;
	/**
	 * Zero means not loaded yet; see getMultitapDelay.
	 */
	private long multitapDelay = 0;
	
	protected KeyboardSettings(Context context){
		this.context = context;
	}
	
	public static KeyboardSettings getInstance(Context context){
		if(instance == null){
			// Only the application context is kept, and the first caller's context serves every
			// later call.
			instance = new KeyboardSettings(context.getApplicationContext());
		}
		
		return instance;
	}


	/**
	 * Maps a legacy preset number to a descriptor. Numbers of 9999 and up are dday theme ids, and
	 * 0 or 1 reuse the legacy image as a gallery or camera background if it still loads. Anything
	 * else picks defaultThemes[value - 2], clamped to 0..2: 3 gives index 1, 7 gives 2, and 0 with
	 * no loadable image gives index 0.
	 */
	private ThemeDescript getPresetDescript(int value){

		String bgPath = getString(KEY_KEYBOARD_BG_LEGACY, null);

		try {
			// Loading the bitmap only tests that the URI still resolves, and the bitmap is then
			// dropped. Any failure clears bgPath, so values 0 and 1 fall through to a default
			// theme.
			Bitmap bmp = MediaStore.Images.Media.getBitmap(context.getContentResolver(), Uri.parse(bgPath));
			if (bmp != null) {
				//success position
			} else {
				bgPath = null;
			}
		} catch (Exception e) {
			//위치가없으면..
			bgPath = null;
		}

		if(value < 0) value = 0;

		ResourceHelper res = ResourceHelper.getInstance(context);
		ThemeManager mgr = ThemeManager.getInstance(context);

		ThemeDescript descript = null;
		if (value >= 9999) {
			//디데이 id 지정일경우
			descript = mgr.findDdayThemeById(String.valueOf(value));
		} else if ((value == 0 || value == 1) && bgPath != null) {
			//레거시
			if (value == 0) {
				//inside
				descript = ThemeDescript.fromImageUri(res, ThemeDescript.TYPE_GALLERY, Uri.parse(bgPath));
			} else {
				descript = ThemeDescript.fromImageUri(res, ThemeDescript.TYPE_CAMERA, Uri.parse(bgPath));
			}
		} else {
			int index = value - 2;

			if (index < 0) index = 0;
			else if (index > 2) index = 2;
			descript = mgr.defaultThemes.get(index);
		}

		return descript;
	}

	/**
	 * Read once from the string array resource and cached per instance.
	 */
	private String[] keyboardKindValues = null;
	private String[] getKeyboardKindValues(){	
		if(keyboardKindValues == null){
			ResourceHelper res = ResourceHelper.getInstance(context);
			keyboardKindValues = context.getResources().getStringArray(res.getArrayId("ddkbd_keyboard_kind_values"));
		}
		
		return keyboardKindValues;
	}

	/**
	 * Cached in a static field, so once read it is shared by all instances.
	 */
	private static String[] soundValues = null;
	private String[] getSoundValues(){
		if(soundValues == null){
			ResourceHelper res = ResourceHelper.getInstance(context);
			soundValues = context.getResources().getStringArray(res.getArrayId("ddkbd_sound_values"));
		}
		
		return soundValues;
	}
	
	/**
	 * Returns the position of the given sound kind in the sound values array, or of the stored
	 * kind when the argument is null. No match or no value gives 0.
	 */
	public int getSoundKindIndex(String soundKindString){
		if(soundKindString == null) soundKindString = getPreferences().getString(KEY_SOUND_KIND, null);
		
		if(soundKindString != null){
			String[] values = getSoundValues();
			
			if(values != null && values.length > 0){
				for(int i = 0; i < values.length; i++){
					if(values[i].equals(soundKindString)) return i;
				}
			}
		}
		
		return 0;
	}
	
	public synchronized int getInt(String key, int defValue){
		SharedPreferences prefs = getPreferences();
		if(prefs != null){
			return prefs.getInt(key, defValue);
		}
		return defValue;
	}

	/**
	 * The default is 10; the stored int is widened to long and cached in the field.
	 */
	public long loadMultitapDelay(){
		multitapDelay = getPreferences().getInt(KEY_MULTITAP_DELAY, 10);
		return multitapDelay;
	}
	
	public synchronized long getLong(String key, long defValue){
		SharedPreferences prefs = getPreferences();
		if(prefs != null){
			return prefs.getLong(key, defValue);
		}
		return defValue;
	}
	
	public String getString(String key, String defValue){
		SharedPreferences prefs = getPreferences();
		if(prefs != null){
			return prefs.getString(key, defValue);
		}
		return defValue;
	}
	
	public void setKeyboardSize(int size){
		//0~9단계로 고정
		if(size < 0) size = 0;
		else if(size > 9) size = 9;
		
		setInt(KEY_KEYBOARD_SIZE, size);
	}
	
	/**
	 * Saves the descriptor as JSON only when serialization yields text. It then releases the held
	 * theme before building its replacement from the descriptor. Exceptions are printed and not
	 * rethrown.
	 */
	public void setThemeDescript(ThemeDescript descript){
		try{
			Gson gson = new Gson();
			String str = gson.toJson(descript, ThemeDescript.class);
			if(str != null && str.length() > 0){
				setString(KEY_THEME_DESC, str);
			}
			
			ThemeManager mgr = ThemeManager.getInstance(context);
			if (theme != null) {
				theme.release();
			}
			
			theme = mgr.createTheme(descript);
			
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Like the other setters, this ignores a null or empty key and commits synchronously before
	 * returning, so a following read sees the value.
	 */
	public synchronized void setBoolean(String key, boolean value){
		if(key != null && key.length() >= 1){
			SharedPreferences.Editor editor = getEditor();
			editor.putBoolean(key, value);
			editor.commit();
		}
	}

	public long getMultitapDelay(){
		// A stored delay of 0 looks the same as not loaded, so it is read again from preferences
		// on each call.
		if(multitapDelay == 0){
			multitapDelay = loadMultitapDelay();
		}
		return multitapDelay;
	}
	
	public void setKeyboardKind(int index){
		String[] values = getKeyboardKindValues();
		
		if(values != null && values.length > 0){
			// An index outside the array stores an empty string, which getKeyboardKindIndex then
			// maps to KIND_UNKNOWN unless the array holds an empty entry.
			String value = "";
			if(index >= 0 && index < values.length){
				value = values[index];
			}
			
			setString(KEY_KEYBOARD_KIND, value);
		}
	}
	
	public void setRecentEmoji(String keyStr) {
		setString(KEY_RECENT_EMOJI, keyStr);
	}

	public synchronized void setInt(String key, int value){
		if(key != null && key.length() >= 1){
			SharedPreferences.Editor editor = getEditor();
			editor.putInt(key, value);
			editor.commit();
		}
	}
	
	public synchronized void setLong(String key, long value){
		if(key != null && key.length() >= 1){
			SharedPreferences.Editor editor = getEditor();
			editor.putLong(key, value);
			editor.commit();
		}
	}
	
	public synchronized void setString(String key, String value){
		if(key != null && key.length() >= 1){
			SharedPreferences.Editor editor = getEditor();
			editor.putString(key, value);
			editor.commit();
		}		
	}
	
	public int getKeyboardSize(){
		// Clamped again on read, because a value written directly with setInt skips the range
		// check in setKeyboardSize.
		int ret = getInt(KEY_KEYBOARD_SIZE, DEFAULT_KEYBOARD_SIZE);

		if(ret < 0) ret = 0;
		else if(ret > 9) ret = 9;
		
		return ret;
	}
	
	public void setKeyboardOpacity(int opacity) {
		setInt(KEY_KEYBOARD_OPACITY, opacity);
	}
	
	/**
	 * 모디파이어, 버튼 정보, 배경을 담고있는 테마객체 리턴
	 */
	public Theme getTheme(){
		
		// Built lazily. If the stored descriptor produces no theme, the first dday theme is used
		// and saved as the new choice. A descriptor saved on the way (setThemeDescript) has built
		// the theme already, which is then kept.
		if(theme == null) {
			ThemeDescript desc = getThemeDescript();
			
			ThemeManager mgr = ThemeManager.getInstance(context);
			Theme result = theme != null ? theme : mgr.createTheme(desc);
			if(result == null){
				// Needs at least one dday theme. setThemeDescript stores the theme it builds in
				// the field, which is read back on the next line.
				desc = mgr.ddayThemes.get(0);
				setThemeDescript(desc);
				result = theme;
			}
			
			theme = result;
		}
		
		return theme;
	}

	/**
	 * On the first call after an upgrade, the legacy number is converted, saved through
	 * setThemeDescript and then replaced with -9999, so later calls take the JSON path. Both paths
	 * fall back to preset 2, the first default theme, and save it. Each save also rebuilds the
	 * theme field.
	 */
	public ThemeDescript getThemeDescript(){
		Gson gson = new Gson();
		
		int value = getInt(KEY_KEYBOARD_BG, -9999);
		
		ThemeDescript result = null;
		if(value != -9999){
			result = getPresetDescript(value);
			if(result == null){
				// Preset 2 maps to index 0 of defaultThemes.
				result = getPresetDescript(2);
			}
			
			setThemeDescript(result);	
			
			//마이그레이션..
			setInt(KEY_KEYBOARD_BG, -9999);
			
		} else {
			String str = getString(KEY_THEME_DESC, "");
			
			try{
				// Gson returns null for the empty default string, which leads to the fallback
				// below.
				result = gson.fromJson(str, ThemeDescript.class);
			}catch(Exception e){ 
				e.printStackTrace(); 
				result = null; 
			}
			
			if(result == null){
				//현재 테마가 없을경우.
				result =  getPresetDescript(2);
				setThemeDescript(result);
			}
		}
		
		return result;
	}
	
	public boolean isAutoCapEnabled(){
		return	getPreferences().getBoolean(KEY_ENABLE_AUTOCAP, false);
	}
	
	public boolean isFixConsonantConflictEnabled(){
		return	getPreferences().getBoolean(KEY_ENABLE_FIX_CONSONANT_CONFLICT, true);
	}
	
	public boolean isAutoPeriodEnabled(){
		return	getPreferences().getBoolean(KEY_ENABLE_AUTOPERIOD, false);
	}
	
	public boolean isBubbleEnabled(){
		return	getPreferences().getBoolean(KEY_ENABLE_BUBBLE, true);
	}
	
	public boolean isFullscreenEnabled(){
		return	getPreferences().getBoolean(KEY_ENABLE_FULLSCREEN, true);
	}
	
	public boolean isVibratorOn(){
		return	getPreferences().getBoolean(KEY_VIBRATOR_ONOFF, true);
	}
	
	public float getVibratorStrength(){
		// Stored as a percentage, so the default of 33 gives 0.33.
		return getInt(KEY_VIBRATOR_STRENGTH, 33) / 100f;
	}
	
	public boolean isSoundOn(){
		return	getPreferences().getBoolean(KEY_SOUND_ONOFF, false);
	}

	public int getSoundKindIndex(){
		return (getSoundKindIndex(getPreferences().getString(KEY_SOUND_KIND, null)));
	}
	
	public float getSoundVolume(){
		// Stored as a percentage, so the default of 50 gives 0.5.
		return getInt(KEY_SOUND_VOLUMN, 50) / 100f;
	}
	
	public int getKeyboardKindIndex(){
		String[] kinds = getKeyboardKindValues();
		
		if(kinds != null && kinds.length > 0){
			String kind = getPreferences().getString(KEY_KEYBOARD_KIND, null);
			for(int i = 0; i < kinds.length; i++){
				if(kinds[i].equals(kind)) return i;
			}
		}
		
		return KIND_UNKNOWN;
	}
	
	public int getKeyboardOpacity() {
		// Returns the raw stored value, 40 by default, with no range check.
		return getPreferences().getInt(KEY_KEYBOARD_OPACITY, 40);
	}

	public String getRecentEmoji() {
		return getString(KEY_RECENT_EMOJI, null);
	}

	public int getPoint() {
		return getInt(KEY_POINT, 0);
	}
	
	public void incrementPoint() {
		// Each call commits the new count at once.
		setInt(KEY_POINT, getPoint() + 1);
	}


	/**
	 * All reads and writes go to the default preferences of the stored context.
	 */
	protected SharedPreferences getPreferences(){
		return PreferenceManager.getDefaultSharedPreferences(context);
	}
	
	protected SharedPreferences.Editor getEditor(){
		return getPreferences().edit();
	}
	
	

}
