/*
 * Receives the ad-set JSON downloaded by FineAdManager.refresh and parses it into a FineAdSet; on
 * success it installs the set on the manager, stamps the receive time and writes the raw text to
 * the cache file.
 */
package com.lantatix.finead;

import com.android.volley.Response;
import com.lantatix.ddaykbd.config.KeyboardSettings;
import com.lantatix.ddaykbd.util.AppUtils;
import com.lantatix.ddaykbd.util.TaggedLogger;

class AdSetResponseListener implements Response.Listener<String> {
	private final FineAdManager manager;

	AdSetResponseListener(FineAdManager manager) {
		this.manager = manager;
	}

	@Override
	public void onResponse(String response) {
		saveAdSetFromResponse(response);
	}

	public void saveAdSetFromResponse(String response) {
		TaggedLogger.error(FineAdManager.LOG_TAG, "LOAD FROM URL :" + response);
		
		FineAdSet set = FineAdSet.fromString(response);
		// A null parse result discards the response: the old ad set, the receive time and the
		// cache file all stay as they were.
		if(set != null) {
			// 받은 값 정상인 경우 저장
			manager.adSet = set;
			
			// 데이터 들어온 시간도 저장.
			KeyboardSettings.getInstance(manager.context).setLong(FineAdManager.KEY_LAST_RECV_MS, FineAdManager.now());
			
			// A failed write is only logged; the new set is already live in memory.
			if(AppUtils.writeFile(manager.cacheFilePath, response)) {
				TaggedLogger.error(FineAdManager.LOG_TAG, "Save Cache success");
			} else {
				TaggedLogger.error(FineAdManager.LOG_TAG, "Save Cache failure");
			}
		}
	}
}
