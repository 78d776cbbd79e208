package com.lantatix.ddaykbd;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 키보드 변경 사실을 브로드캐스트로 주고받는다.
 *
 */
public class KeyboardChangeBroadcaster {

	/**
	 * The sender and all receivers must use this same action string. If it changes on one side
	 * only, receivers stop getting the notice.
	 */
	private final static String ACTION_KEYBOARD_CHANGED = "com.lantatix.sunnystudiokbd.ACTION_KEYBOARD_CHANGED";

	/**
	 * 변경 사실을 전달한다.
	 * @param context
	 */
	public static void sendChangeBroadcast(Context context) {
		Intent intent = new Intent();
		intent.setAction(ACTION_KEYBOARD_CHANGED);
		// The broadcast carries no data, so receivers only learn that something changed.
		context.sendBroadcast(intent);
	}

	/**
	 * 변경 사실을 전달받도록 한다.
	 * @param context
	 * @param receiver
	 */
	public static void registerChangeReceiver(Context context, BroadcastReceiver receiver) {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ACTION_KEYBOARD_CHANGED);
		context.registerReceiver(receiver, intentFilter);
	}

	/**
	 * 변경 사실을 그만 전달받도록 한다.
	 * @param context
	 * @param receiver
	 */
	public static void unregisterChangeReceiver(Context context, BroadcastReceiver receiver){
		// The receiver must have been registered through registerChangeReceiver; Android throws
		// IllegalArgumentException for a receiver that is not registered.
		context.unregisterReceiver(receiver);
	}
}
