/*
 * Contract through which RealClickSspHelper reports whether an ad attempt succeeded.
 */
package com.lantatix.finead.realssp;

public interface RealClickSspCallback {
	public void onResult(boolean isSuccess);
}
