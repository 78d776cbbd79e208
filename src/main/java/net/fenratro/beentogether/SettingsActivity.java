/*
 * Hosts SpecialDateSettingsFragment as the whole window content and hands it the "objectId" extra
 * from the launching intent as a fragment argument. The home (up) button closes the activity.
 */
package net.fenratro.beentogether;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SpecialDateSettingsFragment fragment = new SpecialDateSettingsFragment();

        Bundle param = new Bundle();

        Intent intent = getIntent();
        String objectId = intent.getStringExtra("objectId");
        // If the extra is absent, objectId is null and the fragment receives a null argument.
        param.putString("objectId", objectId);

        fragment.setArguments(param);

        // Replacing android.R.id.content makes the fragment fill the window. The framework
        // fragment manager is used, not the support one.
        getFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();

        setTitle(R.string.menu_settings);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean rc;
        switch (item.getItemId()) {
            // Tapping the up arrow finishes this activity instead of navigating to a declared
            // parent.
            case android.R.id.home:
                finish();
                rc = true;
                break;
            default:
                rc = super.onOptionsItemSelected(item);
        }
        return rc;
    }
}
