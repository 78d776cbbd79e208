/*
 * Edits one SpecialDate record, picked by the "objectId" argument, through a preference screen.
 * onCreate copies the record's fields into the shared preferences and the preference widgets.
 * While the fragment is resumed, onSharedPreferenceChanged copies each changed value back into the
 * record, saves it and refreshes the three widget types. Theme, font and password choices are made
 * in other activities and return through onActivityResult, matched by the request-code fields.
 * Click handlers cover deleting the record and opening web pages and settings screens.
 */
package net.fenratro.beentogether;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.io.File;
import java.util.List;

import net.fenratro.beentogether.data.RealmProvider;
import net.fenratro.beentogether.data.SpecialDate;
import net.fenratro.beentogether.data.SpecialDateRealm;
import net.fenratro.beentogether.data.StringUtils;
import net.fenratro.beentogether.lockscreen.LockScreenService;
import net.fenratro.beentogether.settings.SystemSettingsActivity;
import net.fenratro.beentogether.theme.ThemeActivity;
import net.fenratro.beentogether.theme.ThemeInfo;
import net.fenratro.beentogether.widget.BeenTogetherFullWidget;
import net.fenratro.beentogether.widget.BeenTogetherLargeWidget;
import net.fenratro.beentogether.widget.BeenTogetherWidget;

import org.json.JSONObject;

public class SpecialDateSettingsFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * The record being edited. Every change path writes into it and then calls save, so it must be
     * non-null once onCreate gets past the lookup.
     */
    private SpecialDate specialDate;
    /**
     * Request codes passed to startActivityForResult; onActivityResult branches on them to tell
     * password, theme and font results apart.
     */
    private final int passwordRequestCode = 10;
    private final int themeRequestCode = 11;
	private final int fontRequestCode = 12;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The arguments must carry "objectId". An id with no matching record gives null, and the
		// host activity is closed instead of the screen being built.
		String objectId = getArguments().getString("objectId");
		specialDate = SpecialDate.findByObjectId(getActivity(), objectId);
        if (specialDate == null) {
            getActivity().finish();
        } else {
            addPreferencesFromResource(R.xml.setting);
            // Blur radius is editable only for the two older named themes. An empty theme id is
            // treated as "BeenTogether 2015", so its blur entry is disabled and shows an
            // explanatory summary.
            String theme = StringUtils.firstNotEmpty(specialDate.getSelectedTheme(), "BeenTogether 2015");
            if (theme == null || theme.equalsIgnoreCase("BeenTogether 2014") || theme.equalsIgnoreCase("BeenTogether 2015 Legacy")) {
                ((SeekBarPreference) findPreference("blurRadius")).onSetInitialValue(false, specialDate.getBlurRadius());
            } else {
                findPreference("blurRadius").setSelectable(false);
                findPreference("blurRadius").setEnabled(false);
                findPreference("blurRadius").setSummary(R.string.back_blur_disabled);
            }
            // The delete entry is disabled when this is the only stored record, so the last one
            // can't be removed. The Realm is closed as soon as the count is read.
            Realm realm = RealmProvider.open(getActivity());
            if (realm.where(SpecialDateRealm.class).count() == 1) {
                findPreference("keyDelete").setEnabled(false);
            }
            realm.close();
            // The preference file holds one set of values shared by every record, so it is
            // overwritten here with this record's fields. commit writes synchronously. Because the
            // change listener is registered only in onResume, these writes trigger no saves or
            // widget refreshes.
            SharedPreferences.Editor editor = getPreferenceScreen().getSharedPreferences().edit();
            editor.putString("keyName1", specialDate.getName1());
            editor.putString("keyName2", specialDate.getName2());
            editor.putString("keyBeenLabel", specialDate.getTopMessage());
            editor.putString("keyTodayLabel", specialDate.getBottomMessage());
            // The start date is stored as text in the DatePreference format, the same string the
            // date preference is initialised with below.
            editor.putString("keyStartDate2", DatePreference.getDateFormat().format(specialDate.getStartDate()));
            editor.putInt("blurRadius", specialDate.getBlurRadius());
            editor.putInt("keyNameTextColor", specialDate.getNameTextColor());
            editor.putInt("keyDayTextColor", specialDate.getDayTextColor());
            editor.putInt("keyBarColor", specialDate.getBarColor());
            editor.putInt("keyFontSize", specialDate.getFontSize());
            editor.putBoolean("keyStartZero", specialDate.isStartZero());
            editor.putBoolean("keyShowPeriod", specialDate.isShowPeriod());
            editor.putBoolean("keyShowBottomBar", specialDate.isShowBottomBar());
            editor.commit();

            // Each preference is also given the record's value and summary directly; the text
            // entries use the text itself as their summary.
            final EditTextPreference name1 = (EditTextPreference) findPreference("keyName1");
            name1.setText(specialDate.getName1());
            name1.setSummary(specialDate.getName1());
            final EditTextPreference name2 = (EditTextPreference) findPreference("keyName2");
            name2.setText(specialDate.getName2());
            name2.setSummary(specialDate.getName2());
            final EditTextPreference top = (EditTextPreference) findPreference("keyBeenLabel");
            top.setText(specialDate.getTopMessage());
            top.setSummary(specialDate.getTopMessage());
            final EditTextPreference bottom = (EditTextPreference) findPreference("keyTodayLabel");
            bottom.setText(specialDate.getBottomMessage());
            bottom.setSummary(specialDate.getBottomMessage());
            DatePreference startDate = (DatePreference) findPreference("keyStartDate2");
            startDate.onSetInitialValue(false, DatePreference.getDateFormat().format(specialDate.getStartDate()));
            startDate.setSummary(DatePreference.getDateFormat().format(specialDate.getStartDate()));
            ((ColorPickerPreference) findPreference("keyNameTextColor")).onSetInitialValue(false, specialDate.getNameTextColor());
            ((ColorPickerPreference) findPreference("keyDayTextColor")).onSetInitialValue(false, specialDate.getDayTextColor());
            ((ColorPickerPreference) findPreference("keyBarColor")).onSetInitialValue(false, specialDate.getBarColor());
            ((SeekBarPreference) findPreference("keyFontSize")).onSetInitialValue(false, specialDate.getFontSize());
            ((CheckBoxPreference) findPreference("keyStartZero")).setChecked(specialDate.isStartZero());
            ((CheckBoxPreference) findPreference("keyShowPeriod")).setChecked(specialDate.isShowPeriod());
            ((CheckBoxPreference) findPreference("keyShowBottomBar")).setChecked(specialDate.isShowBottomBar());
            // Opens the add-widget URL in any activity that handles ACTION_VIEW for it. When none
            // matches, or any exception is thrown, the in-app TwitterLogin activity opens instead,
            // with the URL in its "url" extra.
            Preference addwidget = findPreference("addwidget");
            addwidget.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    try {
                        PackageManager manager = getActivity().getPackageManager();
                        final Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.add_widget_url)));
                        List<ResolveInfo> list = manager.queryIntentActivities(i, PackageManager.MATCH_DEFAULT_ONLY);
                        if (list.size() > 0) {
                            startActivity(i);
                        } else {
                            Intent intent = new Intent(getActivity(), TwitterLogin.class);
                            intent.putExtra("url", getString(R.string.add_widget_url));
                            startActivity(intent);
                        }
                    } catch (Exception e) {
                        Intent intent = new Intent(getActivity(), TwitterLogin.class);
                        intent.putExtra("url", getString(R.string.add_widget_url));
                        startActivity(intent);
                    }

                    return true;
                }
            });
            Preference systemSettings = findPreference("__startsystemsettings");
            systemSettings.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    Intent intent = new Intent(getActivity(), SystemSettingsActivity.class);
                    startActivity(intent);
                    return true;
                }
            });
		    // The font is chosen in FontSelectActivity, and its result arrives in onActivityResult
		    // under fontRequestCode.
		    Preference fontNamePreference = findPreference("keyFontName");
			fontNamePreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				@Override
				public boolean onPreferenceClick(Preference preference) {
					Intent intent = new Intent(getActivity(), FontSelectActivity.class);
					startActivityForResult(intent, fontRequestCode);
					return true;
				}
			});
			// The summary follows the font type: 0 is the system font, 1 and 2 are the two bundled
			// font names, and any other value shows the stored font path.
			if (specialDate.getFontType() == 0) {
				fontNamePreference.setSummary(R.string.use_system_font);
			} else if (specialDate.getFontType() == 1) {
				fontNamePreference.setSummary(R.string.font_nanum);
			} else if (specialDate.getFontType() == 2) {
				fontNamePreference.setSummary(R.string.font_hui);
			} else {
				fontNamePreference.setSummary(specialDate.getFontPath());
			}
            // Uses the same fallback as the add-widget entry, but for the FAQ URL.
            Preference supportEmail = findPreference("supportemail");
            supportEmail.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    try {
                        PackageManager manager = getActivity().getPackageManager();
                        final Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.faq_url)));
                        List<ResolveInfo> list = manager.queryIntentActivities(i, PackageManager.MATCH_DEFAULT_ONLY);
                        if (list.size() > 0) {
                            startActivity(i);
                        } else {
                            Intent intent = new Intent(getActivity(), TwitterLogin.class);
                            intent.putExtra("url", getString(R.string.faq_url));
                            startActivity(intent);
                        }
                    } catch (Exception e) {
                        Intent intent = new Intent(getActivity(), TwitterLogin.class);
                        intent.putExtra("url", getString(R.string.faq_url));
                        startActivity(intent);
                    }
                    return true;
                }
            });
            
	        // Only the name text colour picker is given the alpha slider here.
	        ColorPickerPreference textColor = (ColorPickerPreference) findPreference("keyNameTextColor");
		    textColor.setAlphaSliderEnabled(true);

            // Theme ids beginning with "theme" refer to cached theme folders. The display name is
            // read from that folder's JSON, and if the JSON can't be loaded the raw id is shown.
            Preference themePreference = findPreference("keyTheme");
            String selectedTheme = StringUtils.firstNotEmpty(specialDate.getSelectedTheme(), "BeenTogether 2015");
            if (selectedTheme.startsWith("theme")) {
                File cacheFile = CacheHelper.Companion.getImagesDir(getActivity(),"theme/" + selectedTheme);
                JSONObject json = ThemeInfo.loadJson(getActivity(), cacheFile.getAbsolutePath(), selectedTheme);
                if (json != null) selectedTheme = json.optString("name");
            }
		    themePreference.setSummary(selectedTheme);

	        // This entry may be absent from the layout, hence the null check. Below Ice Cream
	        // Sandwich the click is consumed with no action. Otherwise a settings activity is
	        // started by class name with SINGLE_TOP, so an instance already on top is reused.
	        Preference huvlePreference = findPreference("keyHuvleSettings");
		    if (huvlePreference != null) {
		        huvlePreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			        @Override
			        public boolean onPreferenceClick(Preference preference) {
				        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					        Intent intent = new Intent();
					        intent.setClassName(getActivity(), "com.welrilio.sap.browser.Sap_SettingsActivity");
					        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					        startActivity(intent);
				        }
				        return true;
			        }
		        });
	        }
	    }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener is active only while the fragment is resumed. Changes made while it is
        // paused are not copied into the record.
        // Other screens change the stored date meanwhile; it is read again before the next save.
        specialDate.reload(getActivity());
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If password setup was not confirmed, the lock flag is turned off, any stored key is
        // removed and the checkbox is unchecked so the screen matches the stored state.
        if (requestCode == passwordRequestCode) {
            if (resultCode != Activity.RESULT_OK) {
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
                editor.putBoolean("keyPasswordLock", false);
                editor.remove("keyPssKey");
                editor.commit();
                ((CheckBoxPreference) findPreference("keyPasswordLock")).setChecked(false);
            }
        } else if (requestCode == themeRequestCode) {
            // The record is reloaded whatever the result code, because ThemeActivity was given
            // this record's objectId and may have stored a new theme. The summary uses the same
            // name lookup as onCreate, then the record is saved and every widget type is redrawn.
            specialDate.reload(getActivity());
            Preference theme = findPreference("keyTheme");
            String selectedTheme = StringUtils.firstNotEmpty(specialDate.getSelectedTheme(), "BeenTogether 2015");
            if (selectedTheme.startsWith("theme")) {
                File cacheFile = CacheHelper.Companion.getImagesDir(getActivity(),"theme/" + selectedTheme);
                JSONObject json = ThemeInfo.loadJson(getActivity(), cacheFile.getAbsolutePath(), selectedTheme);
                if (json != null) selectedTheme = json.optString("name");
            }
            theme.setSummary(selectedTheme);
            specialDate.save(getActivity());
            BeenTogetherWidget.WidgetRenderer.refresh(getActivity());
            BeenTogetherLargeWidget.sendUpdateBroadcast(getActivity());
            BeenTogetherFullWidget.sendUpdateBroadcast(getActivity());
        } else if (requestCode == fontRequestCode) {
	        // A cancelled font selection changes nothing. A missing "fontType" extra reads as 1,
	        // and the summary uses the same mapping as onCreate.
	        if (resultCode == Activity.RESULT_OK) {
		        Preference fontNamePreference = findPreference("keyFontName");
		        int fontType = data.getIntExtra("fontType", 1);
				String fontPath = data.getStringExtra("fontPath");
				specialDate.setFontType(fontType);
				specialDate.setFontPath(fontPath);
		        if (specialDate.getFontType() == 0) {
			        fontNamePreference.setSummary(R.string.use_system_font);
		        } else if (specialDate.getFontType() == 1) {
			        fontNamePreference.setSummary(R.string.font_nanum);
		        } else if (specialDate.getFontType() == 2) {
			        fontNamePreference.setSummary(R.string.font_hui);
		        } else {
			        fontNamePreference.setSummary(specialDate.getFontPath());
		        }
		        specialDate.save(getActivity());
		        BeenTogetherWidget.WidgetRenderer.refresh(getActivity());
		        BeenTogetherLargeWidget.sendUpdateBroadcast(getActivity());
		        BeenTogetherFullWidget.sendUpdateBroadcast(getActivity());
	        }
        }
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        // Preferences without a key go straight to the default handling. Keyed ones also fall
        // through to it after the branches below.
        String key = preference.getKey();
        if (key == null) {
            return super.onPreferenceTreeClick(preferenceScreen, preference);
        }
        if (key.equals("keyTheme")) {
            // ThemeActivity receives the objectId so it edits this record; its result is handled
            // under themeRequestCode.
            Intent intent = new Intent( getActivity(), ThemeActivity.class);
            intent.putExtra("objectId", specialDate.getObjectId());
            startActivityForResult(intent, themeRequestCode);
        } else if (key.equals("keyDelete")) {
            // The deletion happens only on OK; then the widgets are told and the activity finishes.
            new AlertDialog.Builder(getActivity())
                    .setMessage(R.string.delete_msg)
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Realm realm = RealmProvider.open(getActivity());
                            // Finds the record by objectId and deletes it inside a write
                            // transaction before closing the Realm and notifying the widgets.
                            RealmQuery<SpecialDateRealm> specialDateRealms = realm.where(SpecialDateRealm.class);
                            specialDateRealms.equalTo("objectId", specialDate.getObjectId());
                            SpecialDateRealm first = specialDateRealms.findFirst();
                            realm.beginTransaction();
                            first.deleteFromRealm();
                            realm.commitTransaction();
                            realm.close();
                            BeenTogetherWidget.WidgetRenderer.refresh(getActivity());
                            BeenTogetherLargeWidget.sendUpdateBroadcast(getActivity());
                            BeenTogetherFullWidget.sendUpdateBroadcast(getActivity());
                            getActivity().finish();
                        }
                    }).create().show();
        }
        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Every non-null key, including keys no branch matches, ends in saving the record and
        // refreshing the three widget types.
        if (key == null) return;
        if (key.equals("keyName1")) {
            // Changes to either name, the top label or the start date also remove the
            // "keyKeyboardSpecialDate_lastUpdate" entry. The bottom label and all other keys leave
            // it in place.
            SharedPreferences.Editor lastUpdate = sharedPreferences.edit();
            lastUpdate.remove("keyKeyboardSpecialDate_lastUpdate");
            lastUpdate.apply();
            final EditTextPreference name1 = (EditTextPreference) findPreference("keyName1");
            name1.setSummary(name1.getText());
            specialDate.setName1(name1.getText());
        } else if (key.equals("keyName2")) {
            SharedPreferences.Editor lastUpdate = sharedPreferences.edit();
            lastUpdate.remove("keyKeyboardSpecialDate_lastUpdate");
            lastUpdate.apply();
            final EditTextPreference name2 = (EditTextPreference) findPreference("keyName2");
            name2.setSummary(name2.getText());
            specialDate.setName2(name2.getText());
        } else if (key.equals("keyBeenLabel")) {
            SharedPreferences.Editor lastUpdate = sharedPreferences.edit();
            lastUpdate.remove("keyKeyboardSpecialDate_lastUpdate");
            lastUpdate.apply();
            final EditTextPreference top = (EditTextPreference) findPreference("keyBeenLabel");
            String summary = top.getText();
            // An empty label is replaced by a single space, both in the summary and in the record.
            if (TextUtils.isEmpty(summary))
                summary = " ";
            top.setSummary(summary);
            specialDate.setTopMessage(summary);
        } else if (key.equals("keyTodayLabel")) {
            final EditTextPreference bottom = (EditTextPreference) findPreference("keyTodayLabel");
            String summary = bottom.getText();
            if (TextUtils.isEmpty(summary))
                summary = " ";
            bottom.setSummary(summary);
            specialDate.setBottomMessage(summary);
        } else if (key.equals("keyShowLockScreen")) {
            Intent intent = new Intent(getActivity(), LockScreenService.class);
            getActivity().startService(intent);
        } else if (key.equals("keyPasswordLock")) {
            // Turning the lock on starts password setup, whose outcome is checked in
            // onActivityResult. Turning it off deletes the stored key at once with a synchronous
            // commit.
            if (sharedPreferences.getBoolean(key, false)) {
                Intent intent = new Intent(getActivity(), PasswordLockSettingsActivity.class);
                startActivityForResult(intent, passwordRequestCode);
            } else {
                sharedPreferences.edit().remove("keyPssKey").commit();
            }
        } else if (key.equals("keyShowOnNotification")) {
            // The value defaults to true when unset. Switching it off cancels notification id 2.
            // Switching it on redraws the widgets here and again after the branches.
            if (!sharedPreferences.getBoolean(key, true)) {
                NotificationManager nm = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
                nm.cancel(2);
            } else {
	            BeenTogetherWidget.WidgetRenderer.refresh(getActivity());
	            BeenTogetherLargeWidget.sendUpdateBroadcast(getActivity());
	            BeenTogetherFullWidget.sendUpdateBroadcast(getActivity());
            }
        } else if (key.equals("keyStartDate2")) {
            SharedPreferences.Editor lastUpdate = sharedPreferences.edit();
            lastUpdate.remove("keyKeyboardSpecialDate_lastUpdate");
            lastUpdate.apply();
            DatePreference date = (DatePreference) findPreference(key);
            specialDate.setStartDate(date.getDate().getTime());
        } else if (key.equals("blurRadius")) {
            // Seek bar and checkbox values are read from the preference objects, while colours are
            // read from sharedPreferences.
            SeekBarPreference preference = (SeekBarPreference) findPreference(key);
            specialDate.setBlurRadius(preference.getValue());
        } else if (key.equals("keyNameTextColor")) {
            // Text colours fall back to black when unset; the bar colour has its own fixed ARGB
            // fallback.
            specialDate.setNameTextColor(sharedPreferences.getInt("keyNameTextColor", Color.BLACK));
        } else if (key.equals("keyDayTextColor")) {
            specialDate.setDayTextColor(sharedPreferences.getInt("keyDayTextColor", Color.BLACK));
        } else if (key.equals("keyBarColor")) {
            specialDate.setBarColor(sharedPreferences.getInt("keyBarColor", -16745729));
        } else if (key.equals("keyFontSize")) {
            SeekBarPreference preference = (SeekBarPreference) findPreference(key);
            specialDate.setFontSize(preference.getValue());
        } else if (key.equals("keyStartZero")) {
            CheckBoxPreference preference = (CheckBoxPreference) findPreference(key);
            specialDate.setStartZero(preference.isChecked());
        } else if (key.equals("keyShowPeriod")) {
            CheckBoxPreference preference = (CheckBoxPreference) findPreference(key);
            specialDate.setShowPeriod(preference.isChecked());
            // Showing the period forces counting from zero: the checkbox is ticked and the record
            // is also updated directly.
            if (preference.isChecked()) {
                ((CheckBoxPreference) findPreference("keyStartZero")).setChecked(true);
                specialDate.setStartZero(true);
            }
        } else if (key.equals("keyShowBottomBar")) {
            CheckBoxPreference preference = (CheckBoxPreference) findPreference(key);
            specialDate.setShowBottomBar(preference.isChecked());
        }
	    // Runs after every branch, so each change is written to storage and shown on all widget
	    // types at once.
	    specialDate.save(getActivity());
        BeenTogetherWidget.WidgetRenderer.refresh(getActivity());
        BeenTogetherLargeWidget.sendUpdateBroadcast(getActivity());
	    BeenTogetherFullWidget.sendUpdateBroadcast(getActivity());
    }
}
