/*
 * Starts LockScreenService; both the service itself and ServiceDestroyReceiver call this.
 */
package net.fenratro.beentogether.lockscreen;

import android.content.Context;
import android.content.Intent;

public class LockScreenServiceStarter {
	public static void start(Context context) {
		Intent serviceIntent = new Intent(context, LockScreenService.class);
		context.startService(serviceIntent);
	}
}
