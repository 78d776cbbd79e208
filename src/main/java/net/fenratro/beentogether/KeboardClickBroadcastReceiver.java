package net.fenratro.beentogether;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.fenratro.beentogether.settings.KeyboardDisplaySettingsActivity;
import net.fenratro.beentogether.settings.KeyboardSettingActivity;

/**
 * Routes keyboard click broadcasts to settings screens. Unmatched actions are ignored.
 */
public class KeboardClickBroadcastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		String sAction = intent.getAction();
		if ("com.lantatix.sunnystudiokbd.ACTION_CLICK_HEADER_VIEW".equals(sAction)) {

		} else if ("com.lantatix.sunnystudiokbd.ACTION_CLICK_EVENT_SETTING".equals(sAction)) {

			Intent searchIntent = new Intent(context, KeyboardSettingActivity.class);
			// NEW_TASK is required because the start comes from a receiver context, not an
			// activity.
			searchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(searchIntent);
		} else if ("com.lantatix.sunnystudiokbd.ACTION_CLICK_EVENT_SETTING_METHOD".equals(sAction)) {

			Intent searchIntent = new Intent(context, KeyboardDisplaySettingsActivity.class);
			searchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(searchIntent);
		}
	}
}
