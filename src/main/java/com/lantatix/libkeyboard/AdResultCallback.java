/*
 * Single-method callback through which showAd and FineAdItemListener report whether an ad was
 * shown.
 */
package com.lantatix.libkeyboard;

public interface AdResultCallback {
	void onResult(boolean result);
}
