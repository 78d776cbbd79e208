/*
 * Hosts the keyboard settings screen built from a preference XML, logs option changes through
 * EventTracker, and gives sound and vibration feedback. onCreate loads the layout and preferences,
 * then registers itself as change listener on each present key of PREFERENCE_KEYS. onResume
 * refreshes the summaries and hooks VolumeSeekListener and VibratorSeekListener onto the two seek
 * bar preferences. Those listeners call back into applySound and applyVibration to play a sample.
 */
package com.lantatix.ddaykbd;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.lantatix.ddaykbd.config.KeyboardSettings;
import com.lantatix.ddaykbd.util.AppUtils;
import com.lantatix.ddaykbd.util.EventTracker;
import com.lantatix.ddaykbd.util.KeySoundPlayer;
import com.lantatix.ddaykbd.util.ResourceHelper;
import com.lantatix.ddaykbd.util.VibratorHelper;
import com.lantatix.ddaykbd.view.SeekBarPreference;

public class SettingActivityCommon extends PreferenceActivity implements Preference.OnPreferenceChangeListener {

	
	/**
	 * Only these keys get this activity as change listener, and keys absent from the XML are
	 * skipped.
	 */
	private static final String [] PREFERENCE_KEYS = {
		"ddkbd_option_keyboard_size"
		, "ddkbd_option_enable_autocap"
		, "ddkbd_option_enable_autoperiod"
		, "ddkbd_option_enable_bubble"
		, "ddkbd_option_enable_fullscreen"
		, "ddkbd_option_enable_fix_consonant_conflict"
		, "ddkbd_option_sound_onoff"
		, "ddkbd_option_vibrator_onoff"
		, "ddkbd_option_sound_kind"
		, "ddkbd_option_sound_volumn"
		, "ddkbd_option_vibrator_strength"
		, "ddkbd_option_multitap_delay"
		};
		
		
	/**
	 * 키보드 옵션을 변경한 경우
	 * @param context
	 */
	void applyVibration(Context context) {
		// Sets the helper to the strength held in KeyboardSettings, then vibrates once as a
		// sample.
		KeyboardSettings ks = KeyboardSettings.getInstance(context);
		VibratorHelper vibratorHelper = VibratorHelper.getInstance(context);
		vibratorHelper.setStrength(ks.getVibratorStrength());
		vibratorHelper.vibrate();
	}
	
	/**
	 * 사운드 변경
	 * @param context
	 * @param key
	 */
	final void applySound(Context context, String key) {
		// key is the new sound kind value from onPreferenceChange, or null from
		// VolumeSeekListener. The tone index comes from KeyboardSettings, then the stored volume
		// is set and the tone played.
		KeySoundPlayer ksp = KeySoundPlayer.getInstance(context);

		KeyboardSettings ks = KeyboardSettings.getInstance(context);
		ksp.selectTone(ks.getSoundKindIndex(key));
		ksp.setVolume(ks.getSoundVolume());
		
		ksp.play();
	}
	
	
	public void updateSummaries()
	{
		KeyboardSettings ks = KeyboardSettings.getInstance(this);
		// The kind entry's summary names the current layout, and any index not listed falls back
		// to the chonjiyin label.
		PreferenceScreen p = (PreferenceScreen)getPreferenceScreen().findPreference("ddkbd_option_keyboard_kind");
		ResourceHelper resourceHelper = ResourceHelper.getInstance(this);
		
		if(p!=null){
			switch(ks.getKeyboardKindIndex()){
			case KeyboardSettings.KIND_QWERTY:
				p.setSummary(resourceHelper.getString("ddkbd_kbd_item_qwerty"));
				break;
			case KeyboardSettings.KIND_SINGLEVOWEL:
				p.setSummary(resourceHelper.getString("ddkbd_kbd_item_danmoeum"));
				break;
			case KeyboardSettings.KIND_NARAGUL:
				p.setSummary(resourceHelper.getString("ddkbd_kbd_item_naragul"));
				break;
			case KeyboardSettings.KIND_CHONJIYIN:
			default:
				p.setSummary(resourceHelper.getString("ddkbd_kbd_item_chonjiyin"));
				break;
			}
		}
		
		PreferenceScreen screen = this.getPreferenceScreen();
		
		// 버전 정보 설정
		PreferenceScreen pref = (PreferenceScreen) screen.findPreference("ddkbd_option_info_version");
		pref.setSummary(AppUtils.getAppVersion(this));
		
		// seekbar리스너를 등록
		SeekBarPreference barPref = (SeekBarPreference) screen.findPreference("ddkbd_option_sound_volumn");
		barPref.setPreferenceClickCallback(new VolumeSeekListener(this));
		
		barPref = (SeekBarPreference) screen.findPreference("ddkbd_option_vibrator_strength");
		barPref.setPreferenceClickCallback(new VibratorSeekListener(this));
	}
	
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The title bar is removed before super.onCreate and setContentView, since window features
		// must be requested before content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		ImeCommon.init(this);
		
		// 설정 화면 진입 기록
		EventTracker.trackSettingScreen(this);
		
		ResourceHelper resourceHelper = ResourceHelper.getInstance(this);
		setContentView(resourceHelper.getLayoutId("ddkbd_setting_activity_layout"));

		addPreferencesFromResource(resourceHelper.getXmlId("ddkbd_settings_pref"));

		// The standard list view is optional. When present, its padding is cleared and its
		// background set to white.
		ListView list = (ListView)findViewById(android.R.id.list);
		if(list!=null){
			list.setPadding(0, 0, 0, 0);
			list.setBackgroundColor(Color.WHITE);
		}
		
		TextView title = (TextView) findViewById(resourceHelper.getIdId("title"));
		title.setText(resourceHelper.getStringId("ddkbd_settings_title"));
		
	
		Preference p;
		for(String bkey : PREFERENCE_KEYS) {
			
			p = findPreference(bkey);
			if(p!=null){
				p.setOnPreferenceChangeListener(this);
			}
		}
	}

	
	public boolean onPreferenceChange(Preference pf, Object newValue) {
		String key =  "";
		int intValue = 0;
		boolean booVal = false;
		// Only Boolean and Integer values are unpacked. Others, like the sound kind, leave booVal
		// false and intValue 0 and are read through toString.
		if(newValue instanceof Boolean){
			booVal = (Boolean) newValue;
		}else if(newValue instanceof Integer){
			intValue = (Integer) newValue;
		}
		key = pf.getKey();
		 if ("ddkbd_option_sound_onoff".equals(key)) {
			EventTracker.trackSoundOn(this, booVal);
		} else if ("ddkbd_option_vibrator_onoff".equals(key)) {
			EventTracker.trackVibration(this, booVal);
		} else if ("ddkbd_option_enable_fix_consonant_conflict".equals(key)) {
			EventTracker.trackCorrection(this, booVal);
		} else if ("ddkbd_option_enable_bubble".equals(key)) {
			EventTracker.trackPreview(this, booVal);
		} else if ("ddkbd_option_enable_autocap".equals(key)) {
			EventTracker.trackAutoUppercase(this, booVal);
		} else if ("ddkbd_option_enable_autoperiod".equals(key)) {
			EventTracker.trackAutoComma(this, booVal);
		} else if ("ddkbd_option_enable_fullscreen".equals(key)) {
			EventTracker.trackFullScreen(this, booVal);
		} else if ("ddkbd_option_sound_kind".equals(key)) {
			EventTracker.trackSoundType(this,newValue.toString());
			// The new kind is passed directly because the change listener runs before the value is
			// stored.
			applySound(pf.getContext(), newValue.toString());
		} else if ("ddkbd_option_sound_volumn".equals(key)) {
			KeyboardSettings ks = KeyboardSettings.getInstance(this);
			// The value is not yet saved, so getInt returns the old one. A change from 5 to 7 is
			// logged when sound is on, while 5 to 5 is not.
			int val = ks.getInt(key,0);
			if(ks.isSoundOn() && val!=intValue){
				EventTracker.trackVolume(this, newValue.toString());
			}
		} else if ("ddkbd_option_vibrator_strength".equals(key)) {
			KeyboardSettings ks = KeyboardSettings.getInstance(this);
			int val = ks.getInt(key,0);
			if(ks.isVibratorOn() && val!=intValue){
				EventTracker.trackVibrationLevel(this, newValue.toString());
			}
		} else if ("ddkbd_option_multitap_delay".equals(key)) {
			KeyboardSettings ks = KeyboardSettings.getInstance(this);
			int val = ks.getInt(key,0);
			// Multitap delay changes are logged whenever the value differs, with no on/off check.
			if(val!=intValue){
				EventTracker.trackDoubleTouch(this, newValue.toString());
			}
		}
		
		// Returning true lets every change be stored, including keys handled by no branch above.
		return true;
	}
	
	
	@Override
	protected void onResume() {
		// Summaries are refreshed each time the screen returns, so a kind chosen elsewhere shows
		// up.
		updateSummaries();
		super.onResume();
	}
}
