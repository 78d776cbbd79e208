/*
 * Reports the end of an ad image load: true once shown, false on failure.
 */
package com.lantatix.finead;

public interface ImageLoadListener {
	void onLoadFinished(boolean success);
}
