/*
 * Only shows the activity_number_update_settings layout; this class adds no logic, so all
 * behaviour comes from that layout.
 */
package net.fenratro.beentogether.settings;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import net.fenratro.beentogether.R;

public final class NumberSettingsActivity extends AppCompatActivity {

  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.activity_number_update_settings);
  }
}
