/*
 * Hosts a ThemeListFragment as the whole content view, passing the launching intent's "objectId"
 * extra on as the fragment's "objectId" argument, and titles the screen with the themes string.
 */
package net.fenratro.beentogether.theme;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import net.fenratro.beentogether.R;

public class ThemeActivity extends AppCompatActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ThemeListFragment themeListFragment = new ThemeListFragment();
		String objectId = getIntent().getStringExtra("objectId");
		Bundle arg = new Bundle();
		arg.putString("objectId", objectId);
		themeListFragment.setArguments(arg);
		getSupportFragmentManager().beginTransaction().replace(android.R.id.content, themeListFragment).commit();
		setTitle(R.string.themes);
	}
}
