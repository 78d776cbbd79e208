/*
 * Screen offering an optional keyboard install. Both buttons record keyboardGuideShown as true in
 * the default SharedPreferences and finish; the open button also calls the keyboard library's
 * installKeyboard first.
 */
package net.fenratro.beentogether.guide;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

import com.lantatix.libkeyboard.KbdAPI;

import java.util.Locale;

import net.fenratro.beentogether.R;

public class KeyboardGuideActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.keyboard_guide);

		String lang = Locale.getDefault().getLanguage();
		// Warns when the device language is neither Korean nor any English variant; the screen
		// still works either way.
		if (!lang.equalsIgnoreCase(Locale.KOREA.getLanguage()) && !lang.startsWith("en")) {
			Toast.makeText(this, "Currently, only ENGLISH is supported", Toast.LENGTH_LONG).show();
		}

		findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(KeyboardGuideActivity.this).edit();
				editor.putBoolean("keyboardGuideShown", true);
				// apply writes asynchronously, so finish does not wait on storage.
				editor.apply();
				finish();
			}
		});

		findViewById(R.id.open_btn).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(KeyboardGuideActivity.this).edit();
				editor.putBoolean("keyboardGuideShown", true);
				editor.apply();

				// Called after the preference is saved, so the guide counts as shown even if the
				// install is abandoned.
				KbdAPI.getInstance(KeyboardGuideActivity.this).installKeyboard();
				finish();
			}
		});
	}
}
