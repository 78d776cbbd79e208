/*
 * Maps the action of an incoming broadcast to a screen. One action opens KeyboardSettingActivity
 * and another opens KeyboardDisplaySettingsActivity, each started as a new task, while the
 * header-view action falls into an empty branch and does nothing.
 */
package net.fenratro.beentogether;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.fenratro.beentogether.settings.KeyboardDisplaySettingsActivity;
import net.fenratro.beentogether.settings.KeyboardSettingActivity;

/**
 * Routes keyboard click broadcasts to settings screens. Unmatched actions are ignored.
 */
public class KeyboardClickBroadcastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// A null action matches none of the literals, because equals is called on the constant, so
		// such an intent is dropped without error.
		String sAction = intent.getAction();
		if ("com.lantatix.sunnystudiokbd.ACTION_CLICK_HEADER_VIEW".equals(sAction)) {

		} else if ("com.lantatix.sunnystudiokbd.ACTION_CLICK_EVENT_SETTING".equals(sAction)) {

			Intent settingsIntent = new Intent(context, KeyboardSettingActivity.class);
			// NEW_TASK is required because the start comes from a receiver context, not an
			// activity.
			settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(settingsIntent);
		} else if ("com.lantatix.sunnystudiokbd.ACTION_CLICK_EVENT_SETTING_METHOD".equals(sAction)) {

			Intent settingsIntent = new Intent(context, KeyboardDisplaySettingsActivity.class);
			settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(settingsIntent);
		}
	}
}
