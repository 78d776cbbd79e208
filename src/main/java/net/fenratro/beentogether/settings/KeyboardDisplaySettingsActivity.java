/*
 * Switches the stored "keyKeyboardDisplay" choice between 0, which shows a title text, and 1,
 * which shows two names joined by a heart, and displays a sample of the chosen text. onCreate
 * reads the stored value, checks the matching radio button and fills in the sample; any stored
 * value other than 0 is treated like 1. Each of the two click handlers saves its value, removes
 * "keyKeyboardSpecialDate_lastUpdate" and updates the sample.
 */
package net.fenratro.beentogether.settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.HashMap;

import net.fenratro.beentogether.R;
import net.fenratro.beentogether.ResourceIds;

public final class KeyboardDisplaySettingsActivity extends AppCompatActivity {

  public SharedPreferences prefs;
  private HashMap viewCache;

  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.activity_keyboard_display_settings);
    this.prefs = PreferenceManager.getDefaultSharedPreferences(this);

    // A missing key reads as 0, so the title option is the default.
    if(prefs.getInt("keyKeyboardDisplay", 0) == 0) {
      ((RadioButton) this.findCachedViewById(ResourceIds.Id.left_radio)).toggle();
      ((TextView) this.findCachedViewById(ResourceIds.Id.example_text)).setText(this.getString(R.string.been_together));
    } else {
      ((RadioButton) this.findCachedViewById(ResourceIds.Id.right_radio)).toggle();
      ((TextView) this.findCachedViewById(ResourceIds.Id.example_text)).setText(this.getString(R.string.person1) + " \u2764 " + this.getString(R.string.person2));
    }

  }

  public final void onShowTitleClicked(View view) {
    SharedPreferences.Editor editor = prefs.edit();
    editor.putInt("keyKeyboardDisplay", 0);
    // The saved last-update value is dropped together with the choice; KeyboardSettingActivity
    // does the same when a date is picked.
    editor.remove("keyKeyboardSpecialDate_lastUpdate");
    editor.apply();
    ((TextView) this.findCachedViewById(ResourceIds.Id.example_text)).setText(this.getString(R.string.been_together));
  }

  /**
   * Saves 1. The sample is person1, a heart character and person2, joined with spaces.
   */
  public final void onShowNameClicked(View view) {
    SharedPreferences.Editor editor = prefs.edit();
    editor.putInt("keyKeyboardDisplay", 1);
    editor.remove("keyKeyboardSpecialDate_lastUpdate");
    editor.apply();
    ((TextView) this.findCachedViewById(ResourceIds.Id.example_text)).setText(this.getString(R.string.person1) + " \u2764 " + this.getString(R.string.person2));
  }

  /**
   * The same lazy map from id to View that BadgeSettingsActivity uses; a null lookup is tried
   * again on each call.
   */
  public View findCachedViewById(int id) {
    if(this.viewCache == null) {
      this.viewCache = new HashMap();
    }

    View view = (View) this.viewCache.get(Integer.valueOf(id));
    if(view == null) {
      view = this.findViewById(id);
      this.viewCache.put(Integer.valueOf(id), view);
    }

    return view;
  }
}
