/*
 * Receives one success-or-failure result for an AdSense banner load request.
 */
package com.lantatix.finead.adsense;

public interface AdSenseCallback {
	public void onAdResult(boolean isSuccess);
}
