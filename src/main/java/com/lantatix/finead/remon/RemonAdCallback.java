/*
 * Contract through which RemonAdHelper reports whether an ad load succeeded.
 */
package com.lantatix.finead.remon;

public interface RemonAdCallback {
	public void onResult(boolean isSuccess);
}
