/*
 * Contract through which TpmnAdHelper reports whether an ad load succeeded.
 */
package com.lantatix.finead.tpmn;

public interface TpmnAdCallback {
	public void onResult(boolean isSuccess);
}
