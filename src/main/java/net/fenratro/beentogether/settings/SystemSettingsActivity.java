/*
 * Shows the app settings as a white vertical list driven by SettingsAdapter. When a result comes
 * back for passwordRequestCode with anything other than RESULT_OK, the password lock is switched
 * off, "keyPssKey" is removed and the list is redrawn so it shows the lock as off. The toolbar
 * home item closes the screen.
 */
package net.fenratro.beentogether.settings;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import net.fenratro.beentogether.R;
import net.fenratro.beentogether.ScreenUtil;
import net.fenratro.beentogether.recycler.DividerDecoration;

public class SystemSettingsActivity extends AppCompatActivity {

  /**
   * Only results that carry this request code can reset the password lock in onActivityResult.
   */
  public static int passwordRequestCode = 10;

  SettingsAdapter adapter;

  private RecyclerView recyclerView;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitle(R.string.app_settings);
    // SettingsAdapter sizes its image cells from the screen width.
    ScreenUtil.init(this);

    recyclerView = new RecyclerView(this);
    recyclerView.setBackgroundColor(Color.WHITE);
    recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    adapter = new SettingsAdapter(this);
    recyclerView.setAdapter(adapter);
    recyclerView.addItemDecoration(new DividerDecoration(getResources()));
    setContentView(recyclerView);
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Any result other than RESULT_OK undoes the lock, and that includes RESULT_CANCELED from
    // backing out.
    if (requestCode == passwordRequestCode && resultCode != RESULT_OK) {
      SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
      editor.putBoolean("keyPasswordLock", false);
      editor.remove("keyPssKey");
      editor.apply();
      // Rebinds every row so that any row reading the lock preference shows the new off state.
      adapter.notifyDataSetChanged();
    }
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        finish();
        // Returning true marks the home press as handled, so the call to the superclass is
        // skipped.
        return true;
    }
    return super.onOptionsItemSelected(item);
  }
}
