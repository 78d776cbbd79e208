/*
 * Reacts to screen broadcasts by opening LockScreenActivity 200 ms later, but only when the
 * keyShowLockScreen preference is on and no call is ringing or active. On its first broadcast,
 * each receiver instance reads the call state and registers a call-state listener that keeps
 * phoneIdle current. Every broadcast also updates the static screenOn flag.
 */
package net.fenratro.beentogether.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class LockScreenBroadcastReceiver extends BroadcastReceiver {

	/**
	 * Static, so it is shared by all receiver instances. It is true only after a SCREEN_ON
	 * broadcast.
	 */
	public static boolean screenOn = true;
	
	/**
	 * Kept so the delayed runnable can start the activity after onReceive has returned.
	 */
	Context context;
	
    boolean phoneIdle = true;

    /**
     * A new listener object is built on every broadcast, but only the first one is registered, so
     * listen is called at most once per instance.
     */
    boolean listening = false;
	
	@Override
	public void onReceive(Context context, Intent intent) {

		// phoneIdle belongs to this receiver instance. It is read from the call state when the first
		// broadcast registers the listener, and then changes only when the listener is called back.
		PhoneStateListener phoneListener = new PhoneStateListener() {
            public void onCallStateChanged(int state, String incomingNumber) {
                switch (state) {
                    case TelephonyManager.CALL_STATE_IDLE:
                        phoneIdle = true;
                        break;
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        phoneIdle = false;
                        break;
                    case TelephonyManager.CALL_STATE_RINGING:
                        phoneIdle = false;
                        break;
                }
            }
        };
        TelephonyManager tManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (!listening) {
            phoneIdle = tManager.getCallState() == TelephonyManager.CALL_STATE_IDLE;
            tManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
            listening = true;
        }
        
		if (intent.getAction().equals(Intent.ACTION_SCREEN_ON) ||
				intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
			
			SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
			
			// The preference defaults to false, so nothing is shown until the lock screen is
			// enabled.
			if (!defaultSharedPreferences.getBoolean("keyShowLockScreen", false) || !phoneIdle) return;
			this.context = context;

            Handler mHandler = new Handler();
            mHandler.postDelayed(new Runnable() {
                public void run() {

                    Intent lockIntent = new Intent(LockScreenBroadcastReceiver.this.context, LockScreenActivity.class);

                    lockIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    lockIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    // FLAG_ACTIVITY_NEW_TASK is needed because a receiver context is not an
                    // activity. NO_HISTORY keeps the lock screen out of the back stack once it is
                    // left.
                    lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    lockIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    lockIntent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);

                    LockScreenBroadcastReceiver.this.context.startActivity(lockIntent);

                }
            }, 200L);
		}
		// Any action other than SCREEN_ON, including SCREEN_OFF, sets it to false.
		screenOn = false;
		if( intent.getAction().equals(Intent.ACTION_SCREEN_ON) ) screenOn = true;
	}
}
