package com.lantatix.finead;

import android.content.Context;

import com.lantatix.ddaykbd.util.TaggedLogger;

public class AdCleanupScheduler {
	/**
	 * 새로운 광고를 받아오는 주기 : 24시간 (밀리초)
	 */
	private static final long RECV_EXPIRY_MS = 1000l * 60l * 60l * 24l;
	
	/**
	 * 광고캐시 만료 주기 : 24시간 (밀리초)
	 */
	private static final long CACHE_EXPIRY_MS = 1000l * 60l * 60l * 24l;

	/**
	 * 광고로그 발송 주기 : 24시간 (밀리초)
	 */
	private static final long LOG_EXPIRY_MS = 1000l * 60l * 60l * 24l;


	/**
	 * 두 시각의 차이를 구한다.
	 * @param l
	 * @param r
	 * @return
	 */
	private static long difference(long l, long r) {
		// Signed, so if the clock moves backward the result is negative and nothing is due.
		return l - r;
	}
	
	/**
	 * 스크린이 꺼질 때 호출됨.
	 * 상태를 봐서 새로운 광고를 받아오고, 광고로그를 발송한다. <br/>
	 * 1. 만 24시간 지난 광고셋은 새로받아옴.<br/>
	 * 2. 마지막 발송 후 만 24시간 지났으면 광고로그를 서버로 보냄. <br/>
	 * 
	 * @param context
	 */
	public static void onScreenOff(Context context) {
		TaggedLogger.error(null, "onScreenOff");
		FineAdManager fineManager = FineAdManager.getInstance(context);
		
		// Stored times default to 0, so the first screen-off refreshes both ad sets and sends
		// logs. The checks use strict >, so a task is not due at exactly 24 hours.
		long now = BaseAdManager.now();
		long last;
		
		// 1.
		if(difference(now, fineManager.getLastReceiveTime()) > RECV_EXPIRY_MS) fineManager.refresh();
		PubnativeAdManager pubManager = PubnativeAdManager.getInstance(context);
		if(difference(now, pubManager.getLastReceiveTime()) > RECV_EXPIRY_MS) pubManager.refresh();
		
		
		// 2.
		last = fineManager.getLastLogSendMs();
		// The send time advances only on a code 0 answer, so after a failure every later
		// screen-off tries again.
		if(difference(now, last) > LOG_EXPIRY_MS) {

			fineManager.sendAdLogs();
		}
		

	}
}
