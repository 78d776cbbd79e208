/*
 * Runs in the background to keep a LockScreenBroadcastReceiver registered for screen-off
 * broadcasts for as long as it is alive. It asks to be restarted by the system and by a broadcast
 * when it is destroyed.
 */
package net.fenratro.beentogether.lockscreen;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

public class LockScreenService extends Service {

	private LockScreenBroadcastReceiver screenReceiver;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		// Calling startService on itself makes this a started service, so onStartCommand runs and
		// START_STICKY applies.
		LockScreenServiceStarter.start(this);

		if (screenReceiver == null) {
			IntentFilter screenFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
			// The receiver is registered in code at low priority and unregistered in onDestroy.
			screenFilter.setPriority(IntentFilter.SYSTEM_LOW_PRIORITY);
			screenReceiver = new LockScreenBroadcastReceiver();
			this.registerReceiver(screenReceiver, screenFilter);
		}
		
		super.onCreate();
	}
	
	@Override
	public void onDestroy() {

		// ask the restart receiver to bring the service back
		Intent intent = new Intent();
        intent.setAction("net.fenratro.beentogether.RestartService");
        // Setting the package limits delivery of the restart broadcast to this app.
        intent.setPackage(getPackageName());
        this.sendBroadcast(intent);
        
        if (screenReceiver != null) {
        	this.unregisterReceiver(screenReceiver);
        }
        
        screenReceiver = null;
		
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		// START_STICKY asks the system to recreate the service after it kills it.
		return START_STICKY;
	}
	
}
