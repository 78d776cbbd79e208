/*
 * After a log post, removes the sent rows from FineAdLogDb and records the send time, but only
 * when the reply parses as a success; otherwise everything stays for the next send.
 */
package com.lantatix.finead;

import com.android.volley.Response;
import com.lantatix.ddaykbd.config.KeyboardSettings;
import com.lantatix.ddaykbd.util.TaggedLogger;

import java.util.ArrayList;

import org.json.JSONObject;

class LogSendResponseListener implements Response.Listener<String> {
	private final ArrayList logItems;
	private final FineAdLogDb logDb;
	private final FineAdManager manager;

	LogSendResponseListener(FineAdManager manager, ArrayList<FineAdLogItem> logItems, FineAdLogDb logDb) {
		this.manager = manager;
		this.logItems = logItems;
		this.logDb = logDb;
	}

	@Override
	public void onResponse(String response) {
		handleLogSendResponse(response);
	}

	public void handleLogSendResponse(String response) {
		TaggedLogger.error(null, "LOG SEND :" + response);
		
		// 응답의 code 값이 0일 때만 성공으로 처리.
		boolean success = false;
		try {
			// A body that is not a JSON object, lacks code, or holds a non-integer code throws
			// here and leaves success false.
			JSONObject jsonRes = new JSONObject(response);
			if(jsonRes.has("code") && jsonRes.getInt("code") == 0) {
				success = true;
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		if(success) {
			// 목록 돌면서 삭제 작업
			for(Object obj : logItems) {
				FineAdLogItem item = (FineAdLogItem) obj;
				// Rows are matched by date and ad ID, the same key upsertShowCount uses to find
				// and update them.
				logDb.deleteItem(item.yyyymmdd, item.adId);
			}

			// 로그를 보냈던 시각을 갱신.
			KeyboardSettings.getInstance(manager.context).setLong(FineAdManager.KEY_LAST_LOG_SEND_MS, FineAdManager.now());
		}
	}
}
