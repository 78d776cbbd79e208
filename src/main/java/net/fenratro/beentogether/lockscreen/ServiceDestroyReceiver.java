/*
 * Starts LockScreenService on every broadcast it receives, whatever the action.
 */
package net.fenratro.beentogether.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ServiceDestroyReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		LockScreenServiceStarter.start(context);
	}
}
