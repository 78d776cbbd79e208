/*
 * Callback reporting a load result with its controller, plus a status flag.
 */
package com.lantatix.libkeyboard;

public interface AdLoadListener {
	void onAdLoaded(AdController ctrl, boolean ret);
	void onAdStatus(boolean ret) ;
}
