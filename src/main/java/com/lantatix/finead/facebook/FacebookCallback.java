/*
 * Receives true once a Facebook native ad is bound and false on failure.
 */
package com.lantatix.finead.facebook;

public interface FacebookCallback {
	public void onAdResult(boolean isSuccess);
}
