/*
 * Lists anniversaries read from a Realm that is opened in onCreate and closed in onDestroy. When a
 * row is tapped, it saves that row's id tag under "keyKeyboardSpecialDate" and finishes. The
 * result stays cancelled whether or not a date was chosen, so the choice is handed on only through
 * the default shared preferences.
 */
package net.fenratro.beentogether.settings;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import io.realm.Realm;

import net.fenratro.beentogether.R;
import net.fenratro.beentogether.adapter.AnniversaryAdapter;
import net.fenratro.beentogether.recycler.DividerDecoration;
import net.fenratro.beentogether.data.RealmProvider;

public class KeyboardSettingActivity extends AppCompatActivity {

  Realm realm = null;
  RecyclerView recyclerView;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitle(R.string.select_date_setting);

    recyclerView = new RecyclerView(this);
    recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    realm = RealmProvider.open(this);
    // The listener reads the id from the tag_object_id tag of the tapped view, so the adapter must
    // set that tag to a String on each clickable view, or the cast throws.
    AnniversaryAdapter adapter = new AnniversaryAdapter(this, realm, new View.OnClickListener() {
      @Override public void onClick(View view) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(KeyboardSettingActivity.this).edit();
        // Clearing the last-update value together with setting the new date matches what
        // KeyboardDisplaySettingsActivity does when the display mode changes.
        editor.remove("keyKeyboardSpecialDate_lastUpdate");
        editor.putString("keyKeyboardSpecialDate", (String) view.getTag(R.id.tag_object_id));
        editor.apply();
        finish();
      }
    });
    recyclerView.addItemDecoration(new DividerDecoration(getResources()));
    recyclerView.setAdapter(adapter);
    setContentView(recyclerView);

    setResult(Activity.RESULT_CANCELED);
  }

  @Override protected void onDestroy() {
    if (realm != null) {
      realm.close();
      realm = null;
    }
    super.onDestroy();
  }
}
