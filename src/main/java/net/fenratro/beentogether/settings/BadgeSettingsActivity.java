/*
 * Lets the user pick an integer level, stored under "keyBadgeWorkaround", with a seek bar, and
 * shows a text preview for that level. onCreate loads the stored value into the seek bar and
 * builds the preview from it. After that, each change made by the user updates the preview and
 * saves the preference at once. Views are found through a per-activity map cache.
 */
package net.fenratro.beentogether.settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatSeekBar;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.HashMap;

import net.fenratro.beentogether.R;
import net.fenratro.beentogether.ResourceIds;

public final class BadgeSettingsActivity extends AppCompatActivity {

  public SharedPreferences sharedPrefs;
  /**
   * Maps a view id to the View found for it; the map is created on the first lookup.
   */
  private HashMap viewCache;

  public final SharedPreferences getSharedPrefs() {
    return this.sharedPrefs;
  }

  /**
   * Writes the preview into the seekbar_text view. A negative progress falls into the default case
   * and skips the loop, which leaves a single "9".
   */
  public final void updateBadgeText(int progress) {

    String text;
    switch(progress) {
    case 0:
      text = this.getString(R.string.badge_op0_normal);
      break;
    default:
      // One "9" plus one more for each step of progress
      text = "9";
      int count = 1;
      if(1 <= progress) {
        while (true) {
          text = text + "9";
          // The loop stops once count reaches progress. With progress 3 it appends three times,
          // giving "99", "999" and finally "9999".
          if(count == progress) {
            break;
          }

          ++count;
        }
      }
    }

    ((TextView) this.findCachedViewById(ResourceIds.Id.seekbar_text)).setText(text);
  }

  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
    this.setContentView(R.layout.activity_badge_settings);
    ((AppCompatSeekBar) this.findCachedViewById(ResourceIds.Id.seekbar)).setProgress(this.getSharedPrefs().getInt("keyBadgeWorkaround", 0));
    // The preview comes from the seek bar after setProgress, so a stored value outside the bar's
    // range shows the clamped level.
    this.updateBadgeText(((AppCompatSeekBar) this.findCachedViewById(ResourceIds.Id.seekbar)).getProgress());
    ((AppCompatSeekBar) this.findCachedViewById(ResourceIds.Id.seekbar)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Changes made in code report fromUser as false and are ignored here, so only real user
        // moves rewrite the preference.
        if(fromUser) {
          BadgeSettingsActivity.this.updateBadgeText(progress);
          SharedPreferences prefs = BadgeSettingsActivity.this.getSharedPrefs();
          // apply saves in the background, and every step of a drag stores its own value.
          prefs.edit().putInt("keyBadgeWorkaround", progress).apply();
        }

      }

      public void onStartTrackingTouch(SeekBar seekBar) {
      }

      public void onStopTrackingTouch(SeekBar seekBar) {
      }
    });
  }

  /**
   * A null result is cached too, but it reads back as a miss, so that id is looked up again the
   * next time.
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
