/*
 * Manages the in-house ad set: construction starts a background read of the cached JSON file,
 * refresh downloads a fresh set with Volley, and nextItem picks from the loaded list. Shows are
 * counted per ad ID in memory for the current date, flushed into FineAdLogDb when the date changes
 * or before sending, and sendAdLogs posts every stored row as JSON to the log endpoint. Receive
 * time, last log-send time and the ad-suppression end time live in KeyboardSettings; the ratio
 * getters read the ad set and fall back to fixed defaults when it is missing.
 */
package com.lantatix.finead;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.lantatix.ddaykbd.config.KeyboardSettings;
import com.lantatix.ddaykbd.data.BaseData;
import com.lantatix.ddaykbd.util.AppUtils;
import com.lantatix.ddaykbd.util.TaggedLogger;
import com.lantatix.libkeyboard.RequestManager;
import com.google.gson.Gson;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * 자체 광고 관리
 */
public class FineAdManager extends BaseAdManager {
	static final String LOG_TAG = null;
	
	private static final String AD_JSON_URL = "https://ads.example/adimage/ad.json";
	private static final String AD_LOG_URL = "https://ads.example/services/req_ad_log.php";
	static final String KEY_LAST_RECV_MS = "PREF_KEY_FINEAD_LAST_RECV_MS";
	static final String KEY_LAST_LOG_SEND_MS = "PREF_KEY_FINEAD_LAST_LOG_SEND_MS";
	private static final String KEY_PREVENT_AD_TIME = "PREF_KEY_PREVENT_AD_TIME";
	
	private static FineAdManager instance = null;

	String cacheFilePath;
	FineAdSet adSet;

	/**
	 * -1 means not yet read from settings; getPreventAdEndTime loads it once and then returns the
	 * cached value.
	 */
	private long preventAdEndTime = -1l;
	
	
	/**
	 * Every count in showCounts belongs to this date; recordShow flushes them before moving it
	 * forward.
	 */
	private String today = dateFormat.format(new Date());
	/**
	 * Keyed by ad ID; each item carries the date it was counted under, and counts build up in
	 * memory until flushShowCounts writes them to the database.
	 */
	private HashMap<String, FineAdLogItem> showCounts = new HashMap<String, FineAdLogItem>();
	
	private Random random;
	
	/**
	 * 싱글톤패턴
	 * 
	 * @param context
	 * @return
	 */
	public static FineAdManager getInstance(Context context) {
		// Keeping the application context means the singleton holds no Activity or Service passed
		// in by a caller.
		if(instance == null) instance = new FineAdManager(context.getApplicationContext());
		
		return instance;
	}
	
	/**
	 * 생성자
	 * 
	 * @param context
	 */
	protected FineAdManager(Context context) {
		super(context);
		
		 // The same path is read by AdSetLoadTask and written by AdSetResponseListener.
		 this.cacheFilePath = context.getFilesDir().getAbsolutePath() + File.separator + "fineadcache.json";
		 this.random = new Random(System.currentTimeMillis());
		 // Starts the cache load, whose completion calls refresh when neither the cache nor a
		 // download has produced a set.
		 onReset();
	}
	
	
	/** 
	 * 표시된 광고 회수를 증가시킨다 
	 * @param adId
	 */
	private synchronized void incrementShowCount(String adId) {
		FineAdLogItem item;
		// The first show of an ad creates an item stamped with the current date at 0; both paths
		// then increment, so a new ad starts at 1.
		if(! this.showCounts.containsKey(adId)) {
			item = new FineAdLogItem();
			item.yyyymmdd = today;
			item.adId = adId;
			item.showCount = 0;
			this.showCounts.put(adId, item);
		} else {
			item = this.showCounts.get(adId);
		}
		item.showCount++;
	}
	
	
	/**
	 * 광고 Impression 정보들을 서버로 발송한다. <br/>
	 */
	public void sendAdLogs() {
		// 일단 카운트들 DB에 반영
		flushShowCounts();
		
		// Flushing first moves in-memory counts into the database, so the rows loaded below
		// include them.
		try {
			FineAdLogDb db = FineAdLogDb.getInstance(context);
			ArrayList<FineAdLogItem> logItems = db.loadAll();
			// An empty table sends nothing and leaves the last-send time unchanged, so the next
			// onScreenOff tries again.
			if(logItems != null && logItems.size() > 0) {
				Gson gson = new Gson();
				Type listType = new LogItemListType(this).getType();
				String json = gson.toJson(logItems, listType);
				TaggedLogger.error(null, "LOG JSON :" + json);
				// The response listener keeps the list that was sent, so on success it deletes
				// exactly those date and ad ID keys and then records the send time.
				LogPostRequest req = new LogPostRequest(this, Request.Method.POST 
							, AD_LOG_URL, new LogSendResponseListener(this, logItems, db), new LogSendErrorListener(this), json);
				
			    RequestManager.getInstance(context).addRequest(req, false);
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Random.nextInt throws IllegalArgumentException when maxExclusive is zero or less.
	 */
	public int randomInt(int maxExclusive) {
		return random.nextInt(maxExclusive);
	}

	@Override
	public void refresh() {
		// URL 뒤에 현재 시각을 붙인다
		String url = AD_JSON_URL + "?time=" + System.currentTimeMillis();
		// The time parameter makes each request URL distinct per millisecond.
		StringRequest request = new StringRequest(Request.Method.GET
				, url, new AdSetResponseListener(this), new AdSetErrorListener(this));
		RequestManager.getInstance(context).addRequest(request);
	}

	@Override
	public void recordShow(BaseData adItem) {
		// The cast requires a FineAdItem; any other BaseData throws ClassCastException.
		FineAdItem ad = (FineAdItem) adItem;
		
		String nowDate = getDateString();
		// On a date rollover, pending counts are flushed under the old date before today advances,
		// e.g. the first show after midnight writes yesterday's counts and then starts a fresh
		// count for the new date.
		if(! nowDate.equals(today)) {
			this.flushShowCounts();
			today = nowDate;
		}
		
		incrementShowCount(ad.adId);
	}

	@Override
	public void openItem(BaseData adItem) {
		FineAdItem ad = (FineAdItem) adItem;
		
		AppUtils.openCustomUrlIfHandled(this.context, ad.clickUrl);
	}

	@Override
	public synchronized BaseData nextItem() {
		BaseData ad = null;
		
		try {
			// A missing or empty list returns null; any exception from nextIndex or the list
			// lookup is printed and also yields null.
			if(adSet != null && adSet.adList != null && adSet.adList.size() >= 1) {
				TaggedLogger.error(LOG_TAG,"getNextAd : OK");
				index = this.nextIndex();
				ad =  adSet.adList.get(index);
			}
		} catch(Exception e) {
			e.printStackTrace();
			TaggedLogger.error(LOG_TAG,"getNextAd : null");
		}
		
		return ad;
	}

	@Override
	protected void onReset() {
		// 최초 실행 시 캐시 값 읽어들이기 위해 로드태스크 생성
		new AdSetLoadTask(this).execute(new String[]{""});
	}
	/***************** Getter Methods *******************/
	@Override
	public long getLastReceiveTime() {
		// 0 when nothing has been received yet, so the 24-hour check in onScreenOff treats a fresh
		// install as expired.
		return KeyboardSettings.getInstance(context).getLong(KEY_LAST_RECV_MS, 0l);
	}

	@Override
	public int getCount() {
		if(adSet != null && adSet.adList != null && adSet.adList.size() >= 1) {
			return adSet.adList.size();
		} else {
			return 0;
		}
	}

	/**
	 * Each ratio getter delegates to the ad set; while adSet is null the exception is caught and a
	 * fixed default returned, 30 for most and 40 for Remon.
	 */
	public int getFineAdRatio() {
		try {
			return adSet.getFineAdRatio();
		} catch(Exception e) {
			e.printStackTrace();
		}
		return 30;
	}

	public int getPubnativeAdRatio() {
		try {
			return adSet.getPubnativeAdRatio();
		} catch(Exception e) {
			e.printStackTrace();
		}
		return 30;
	}

	public int getRemonAdRatio() {
		try {
			return adSet.getRemonAdRatio();
		} catch(Exception e) {
			e.printStackTrace();
		}
		return 40;
	}

	public int getFacebookAdRatio() {
		try {
			return adSet.getFacebookAdRatio();
		} catch(Exception e) {
			e.printStackTrace();
		}
		return 30;
	}

	public int getAdlibRatio() {
		try {
			return adSet.getAdlibRatio();
		} catch(Exception e) {
			e.printStackTrace();
		}
		return 30;
	}

	public int getInmobiRatio() {
		try {
			return adSet.getInmobiRatio();
		} catch(Exception e) {
			e.printStackTrace();
		}
		return 30;
	}

	public int getCaulyCPCRatio() {
		try {
			return adSet.getCaulyCPCRatio();
		} catch(Exception e) {
			e.printStackTrace();
		}
		return 30;
	}

	public int getCaulyCPIRatio() {
		try {
			return adSet.getCaulyCPIRatio();
		} catch(Exception e) {
			e.printStackTrace();
		}
		return 30;
	}

	public int getTenpingKeywordRatio() {
		try {
			return adSet.getTenpingKeywordRatio();
		} catch(Exception e) {
			e.printStackTrace();
		}
		return 30;
	}

	public int getMobonKeywordRatio() {
		try {
			return adSet.getMobonKeywordRatio();
		} catch(Exception e) {
			e.printStackTrace();
		}
		return 30;
	}

	public int getRealClickSSPRatio() {
		try {
			return adSet.getRealClickSSPRatio();
		} catch(Exception e) {
			e.printStackTrace();
		}
		return 30;
	}

	public int getValuePotionRatio() {
		try {
			return adSet.getValuePotionRatio();
		} catch(Exception e) {
			e.printStackTrace();
		}
		return 30;
	}

	public long getXButtonSuspendTimeMS() {
		try {
			return adSet.getXButtonSuspendTimeMS();
		} catch(Exception e) {
			e.printStackTrace();
		}
		// No ad set loaded gives 0.
		return 0;
	}


	/**
	 * 마지막으로 로그를 보낸 시각을 반환한다. 
	 * @return
	 */
	public long getLastLogSendMs(){
		// 0 until the first successful log send, so the first screen-off after install attempts a
		// send.
		return KeyboardSettings.getInstance(context).getLong(KEY_LAST_LOG_SEND_MS, 0l);
	}

	/**
	 * 광고를 보여주지 않는 시각 wall-clock time 밀리초를 반환 
	 * @return
	 */
	public long getPreventAdEndTime() {
		// Settings are read only on the first call; 0 is returned when nothing has been stored.
		if(preventAdEndTime == -1l) {
			preventAdEndTime = KeyboardSettings.getInstance(context).getLong(KEY_PREVENT_AD_TIME, 0);
		}
		TaggedLogger.error(null, "getPreventAdEndTime :" + preventAdEndTime);
		return preventAdEndTime;
	}

	/**
	 * 광고를 보여주지 않는 시각 설정
	 * @param preventAdEndTime
	 */
	public void setPreventAdEndTime(Long preventAdEndTime) {
		// The Long parameter is unboxed, so passing null throws NullPointerException.
		this.preventAdEndTime = preventAdEndTime;
		TaggedLogger.error(null, "setPreventAdEndTime :" + this.preventAdEndTime);
		KeyboardSettings.getInstance(context).setLong(KEY_PREVENT_AD_TIME, this.preventAdEndTime);
	}

	public void flushShowCounts() {
		// Nothing to write when no shows were counted since the last flush.
		if(showCounts.isEmpty()) return;
		
		String todayDate = today;
		for(Map.Entry<String, FineAdLogItem> it : showCounts.entrySet()) {
			try {
				String adId = it.getKey();
				int showCount = it.getValue().showCount;
				
				// DB작업
				try {
					// upsertShowCount adds to an existing row for the same date and ad, so flushes
					// within one day accumulate, e.g. 3 then 2 gives 5.
					FineAdLogDb.getInstance(context).upsertShowCount(todayDate, adId, showCount);
				} catch(Exception e) {
					e.printStackTrace();
				}
				
			} catch(Exception ex) {
				ex.printStackTrace();
			}
		}
		// 다 썼으면 정리.
		showCounts.clear();
	}
	
	

}
