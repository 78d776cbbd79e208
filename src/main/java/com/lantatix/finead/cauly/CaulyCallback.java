/*
 * Receives true when a Cauly banner arrives and false once no unit can fill.
 */
package com.lantatix.finead.cauly;

public interface CaulyCallback {
	public void onAdResult(boolean isSuccess);
}
