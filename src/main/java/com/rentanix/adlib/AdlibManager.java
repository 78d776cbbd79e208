/*
 * Runs an app's ad lifecycle by keeping server settings in ImageLoader storage and driving banner,
 * interstitial, dialog, native and dynamic ads from them. handleSettingsResponse stores the
 * settings JSON under "sch", the interstitial list under "isch" and campaign data. loadSchedule
 * and loadInterstitialSchedule later parse what was stored into adSettings and
 * interstitialSchedule. Interstitials either run as a waterfall, where requestNextInterstitial
 * walks interstitialSchedule by interstitialIndex and moves on after each -1, or come from Timer
 * tasks that keep loadedInterstitial and loadedDialogAd refreshed. onResume, onPause and onDestroy
 * start, pause and tear down the shared timers, mContext and the schedule thread. The show methods
 * consume a loaded ad and launch AdlibDialogActivity with Bundle extras.
 */
package com.rentanix.adlib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.rentanix.adlib.dlg.AdlibDialogAd;
import com.rentanix.adlib.dlg.AdlibDialogAdListener;
import com.rentanix.adlib.dlg.DialogAdItem;
import com.rentanix.adlib.dlg.DialogAdManager;
import com.rentanix.adlib.gapping.GappingManager;
import com.rentanix.adlib.platform.ImageLoader;
import com.rentanix.adlib.platform.PlatformDialogCallback;
import com.rentanix.adlib.platform.PlatformStartTask;
import com.rentanix.adlib.platform.dynamic.DynamicViewLoader;
import com.rentanix.adlib.platform.interstitial.InterstitialLoader;
import com.rentanix.adlib.platform.interstitial.ScheduleInterstitialLoader;
import com.rentanix.adlib.platform.interstitial.ads.AdlibAdInterstitialExchange;
import com.rentanix.adlib.platform.interstitial.ads.AdlibAdInterstitialNative;
import com.rentanix.adlib.platform.nativeads.AdlibNativeAdListener;
import com.rentanix.adlib.platform.nativeads.AdlibNativeImageAdListener;
import com.rentanix.adlib.platform.nativeads.NativeAdLoadCallback;
import com.rentanix.adlib.platform.nativeads.NativeAdManager;
import com.rentanix.adlib.platform.nativeads.NativeAdTimeoutTask;
import com.rentanix.adlib.report.ReportManager;
import com.rentanix.adlib.unity.AdlibUnityPlugin;
import com.rentanix.adlib.util.LogUtil;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields such as mContext, adlibKey, isPaused, the timers and the loaded ad JSON objects are used
 * here without being declared, so they come from AdlibManagerCore, and several methods here
 * override its hooks.
 */
public class AdlibManager extends AdlibManagerCore {
	
	/**
	 * Callback for the "version" string found in the stored "sch" settings; checkCurrentVersion
	 * delivers it at most once, on the main looper.
	 */
	public interface AdlibVersionCheckingListener {
		public void gotCurrentVersion(String version) ;
	}
	
	/**
	 * Only stores the listener; delivery happens later, from onResume once settings have arrived
	 * or from handleSettingsResponse.
	 */
	public void setVersionCheckingListner(AdlibVersionCheckingListener listener) {
		this.versionCheckingListener = listener;
	}
	
	/**
	 * Constructor
	 * @param key 발급받은 AdlibKey
	 */
	public AdlibManager(String key){
		// settingsReceived starts false so onResume skips the version check until
		// handleSettingsResponse has stored settings.
		this.settingsReceived = false;
		this.adlibKey = key;
	}
	
	/**
	 * Constructor
	 */
	public AdlibManager(){
		// adlibKey stays null here, so a key must be given later through setAdlibKey before
		// settings can be stored or read per key.
		this.settingsReceived = false;
	}
	
	@Override
	public void setAdlibKey(String key) {
		// A null key is ignored, so the current key and registration stay in place.
		if (key == null) {
			return;
		}
		// Re-initialisation happens only when the key really changes; passing the same key again
		// does nothing. initAds then uses whatever mContext holds at that moment.
		if (this.adlibKey == null || !this.adlibKey.equals(key)) {
			this.adlibKey = key;
			initAds(this.mContext);
		}
	}
	
	@Override
	protected final void initAds(Context context) {
		ImageLoader loader = ImageLoader.getInstance();
		// When this manager is already registered (a re-init after a key change), the dialog
		// callback is rebuilt with the given context before registering again.
		if (loader.isRegistered(this)) {
			DialogAdManager dialogManager = DialogAdManager.getInstance();
			dialogManager.dialogCallback = new PlatformDialogCallback(loader, this, context);
		}
		loader.register(context, adlibKey, this);
		
		// 시작 위치("@start") 광고 등록
		loader = ImageLoader.getInstance();
		try{
			// The start ad needs three things: a registration, the policy flag and a campaign with
			// an "@start" position. It is posted 500 ms later on a Handler bound to the calling
			// thread's looper. Any failure here, including a thread without a looper, is
			// swallowed.
			if(loader.isRegistered(this) && loader.showStartAd && DialogAdManager.getInstance().hasPosition("@start")){
				new Handler().postDelayed(
					new PlatformStartTask(loader, context, this), 500
				);
			}
		}catch(Exception e){}
		
		// 최근 광고 노출 이력이 있으면 재로딩 timer 시작
		long period = ImageLoader.getInstance().policy.getRecentPeriod()*1000;
		// Reload timers restart at init only if an interstitial or dialog was shown within that
		// period, so an app that has not shown one recently does not start polling here.
		boolean isInters= isInterstitialShownRecently(period), isDialog= isDialogShownRecently(period);
		if (isInters) {
			startInterstitialTimer();
		}
		if (isDialog) {
			startDialogTimer();
		}
	}

	/**
	 * 광고 실행 중 중복실행하지 않기위해 사용합니다. (Activity life cycle)
	 * @param context
	 */
	@Override
	public void onPause(Context context){
		try {
			synchronized(this) {
				this.isPaused = true;
				this.pauseAds();
				
				if(context instanceof Activity){
					if(((Activity)context).isFinishing()){
						ImageLoader loader = ImageLoader.getInstance();
						try{
							if(loader.isRegistered(this)){
								if(((Activity)context).isFinishing()){
									// Tries an "@exit" dialog campaign first; its result is only
									// logged and does not stop the interstitial attempt below.
									boolean showResult = this.showDialogAd(context, "@exit");
									LogUtil.getInstance().debug(loader.getClass(), "showEndDialog : " + showResult);
								}
							}
						}catch(Exception e){};
						
						/*
						 * 마지막 인터스티셜 광고 ( 표시되지 않은 경우 가핑 광고 )
						 */
						loader = ImageLoader.getInstance();
						try{
							if(loader.isRegistered(this)){
								if(((Activity)context).isFinishing()){
									boolean showResult = false;
									// The exit interstitial is tried only when an "@exit" position
									// exists. If it is absent or showInterstitial returns false,
									// ImageLoader is cleared and the gapping ad is shown in its
									// place.
									if(DialogAdManager.getInstance().hasPosition("@exit")){
										showResult = this.showInterstitial("@exit");
										LogUtil.getInstance().debug(loader.getClass(), "showEndInterstitialAd : " + showResult);
									}
									if(!showResult){
										ImageLoader.clear();
										GappingManager.getInstance().show(context);
									}
								}
							}
						}catch(Exception e){};
						
					}
				}
				// for Pause
				this.pauseSchedule();
				this.stopDynamicView();
			}
		} catch (Exception e) {
			LogUtil.getInstance().debug(this.getClass(), e);
		}
	}

	/**
	 * 광고실행중 중복실행을 막기위한 변수를 "false" 값으로 설정하고 스케줄을 재개합니다.
	 * @param context
	 */
	@Override
	public void onResume(Context context){
		try {
			// Only after handleSettingsResponse has run can the stored "sch" hold a version to
			// report.
			if(this.settingsReceived){
				this.checkCurrentVersion();
			}
			synchronized(this) {
				this.resumeSchedule();	// for Resume
				this.isPaused = false;
				resumeAds();
				// The resumed context replaces the old one, so later loads and startActivity calls
				// use the current Activity.
				this.mContext = context;
				// Does nothing when there is no ads container or a schedule thread is already
				// running.
				startScheduleThread();
				// Restarts the dynamic timer that onPause stopped. This happens only if
				// requestDynamicView stored a size, an interval and a handler.
				if(this.dynamicTimer == null && this.dynamicHandler != null) {
					if(this.dynamicWidth > 0 && this.dynamicHeight > 0 && this.dynamicInterval > 0) {
						startDynamicTimer(this.dynamicWidth, this.dynamicHeight, this.dynamicInterval, this.dynamicHandler);
					}
				}
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			try {
				cancelInterstitialTimer();
				cancelDialogTimer();
				stopDynamicView();
				destroyAdsContainer();
			} catch (Exception ignore) {
				LogUtil.getInstance().debug(this.getClass(), ignore);
			}
		} catch (Exception e) {
			LogUtil.getInstance().debug(this.getClass(), e);
		}
	}
	
	@Override
	public void onResume(Context context, Handler callback){
		try {
			synchronized(this) {
				this.resumeSchedule();	// for Resume
				// Unlike onResume(Context), this variant leaves the dynamic timer untouched.
				this.resumeHandler = callback;
				this.isPaused = false;
				resumeAds();
				this.mContext = context;
				startScheduleThread();
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			try {
				cancelInterstitialTimer();
				cancelDialogTimer();
				stopDynamicView();
				destroyAdsContainer();
			} catch (Exception ignore) {
				LogUtil.getInstance().debug(this.getClass(), ignore);
			}
		} catch (Exception e) {
			LogUtil.getInstance().debug(this.getClass(), e);
		}
	}
	
	/**
	 * 클래스내의 메시지 핸들러를 제거, 메모리해제 합니다.
	 * @param context
	 */
	@Override
	public void onDestroy(Context context) {
		try {
			synchronized(this) {
				// Each timer is cancelled before mContext is cleared, and any task that still runs
				// checks mContext for null and does nothing.
				cancelInterstitialTimer();
				cancelDialogTimer();
				stopDynamicView();
				
				// Zeroing the dynamic size and interval and dropping the handler make the restart
				// condition in onResume(Context) false, so a later resume does not revive the
				// dynamic timer.
				this.dynamicWidth = 0;
				this.dynamicHeight = 0;
				this.dynamicInterval = 0;
				this.dynamicHandler = null;
				
				this.destroyAdsContainer();
				this.mContext = null;
				/**
				 * 광고 핸들러 등록을 해제합니다.
				 */
				ImageLoader.getInstance().unregister(this);

				// Native ad state is torn down field by field: pending timeout callbacks are
				// removed, the ad list is cleared, the load callback is released and the listeners
				// are dropped. With nativeAdManager null, the next loadNativeAd builds a fresh
				// manager.
				if (this.nativeAdManager != null) {
					NativeAdManager manager = this.nativeAdManager;
					if (manager.timeoutHandler != null) {
						manager.timeoutHandler.removeCallbacksAndMessages(null);
						manager.timeoutHandler = null;
					}
					if (manager.adList != null) {
						manager.adList.clear();
						manager.adList = null;
					}
					if (manager.loadCallback != null) {
						manager.loadCallback.release();
					}
					manager.loadCallback = null;
					manager.listener = null;
					manager.imageListener = null;
					manager.isLoading = false;
					this.nativeAdManager = null;
				}
			}
		} catch (Exception e) {
			LogUtil.getInstance().debug(this.getClass(), e);
		}
	}
	
	/**
	 * Retries a waterfall that loadFullInterstitialAd could not start because no "isch" list was
	 * stored yet. It reuses the saved load-only and static flags. interstitialIndex is still 0
	 * here, because requestNextInterstitial returned early without advancing it.
	 */
	private void refreshInterstitialSchedule() {
		if (this.interstitialSchedulePending) {
			interstitialSchedulePending = false;
			loadInterstitialSchedule();
			requestNextInterstitial(interstitialLoadOnly, interstitialStatic);
		}
	}
	
	/**
	 * Parses the stored "isch" JSON array of aids into interstitialSchedule; for example
	 * ["7","711"] gives two entries in that order.
	 */
	private void loadInterstitialSchedule() {
		String iSchedule = ImageLoader.getInstance().getString(mContext, "isch", adlibKey);
		// With nothing stored, the old list is kept and pending is set, so handleSettingsResponse
		// will retry the load through refreshInterstitialSchedule.
		if (iSchedule == null || iSchedule.equals("")) {
			interstitialSchedulePending = true;
			return;
		}
		interstitialSchedule.clear();
		try {
			JSONArray setting = new JSONArray(iSchedule);
			for (int i=0; i<setting.length(); i++) {
				interstitialSchedule.add(setting.getString(i));
			}
		} catch (JSONException e) {
			// A parse error leaves the list cleared or only partly filled, and pending is not set.
			return;
		}
	}
	
	/**
	 * versionRequested blocks a second post while the first runnable is still queued, and
	 * versionDelivered ends all later checks once the listener has been called. A missing or empty
	 * "version" field delivers nothing.
	 */
	private void checkCurrentVersion(){
		if(this.versionDelivered){
			return;
		}
		if(this.versionCheckingListener != null && this.mContext != null){
			String schedule = ImageLoader.getInstance().getString(this.mContext, "sch", adlibKey);
			if (schedule != null) {
				JSONObject jSchedule = null;
				try {
					jSchedule = new JSONObject(schedule);
					final String version = jSchedule.getString("version");
					if(!this.versionRequested && version != null && !version.equals("")){
						this.versionRequested = true;
						new Handler(Looper.getMainLooper()).post(new Runnable() {
							
							@Override
							public void run() {
								versionCheckingListener.gotCurrentVersion(version);
								versionDelivered = true;
							}
						});
					}
				} catch (Exception e) {
					return;
				}
			}
		}
	}
	
	/**
	 * 광고 콘텐츠 설정값을 로드 합니다.
	 */
	@Override
	protected final void loadSchedule() {
		// Idempotent until handleSettingsResponse resets scheduleLoaded. Any parse failure returns
		// with scheduleLoaded still false, so the next call tries again.
		synchronized(this) {
			// 반복적으로 호출 일어나기 때문에 기존 로딩정보가 있다면 pass
			if(this.scheduleLoaded == true) {
				return;
			}
			String schedule = ImageLoader.getInstance().getString(this.mContext, "sch", this.adlibKey);
			if (schedule == null) {
				return;
			}
			JSONObject jSchedule = null;
			try {
				jSchedule = new JSONObject(schedule);
			} catch (JSONException e) {
				return;
			}
			AdlibSetting optimizer = new AdlibSetting();
			optimizer.aid = "7";			// media id (optimizer)
			optimizer.seconds = 20;			// optimizer check time : 20sec
			// Only the exact string "Y" turns optimization on; a missing field leaves it off.
			int optimizeFlag = 0;
			try {
				if (jSchedule.getString("optimization").equals("Y")) {
					optimizeFlag = 1;		// Y 일때만 적용
				}
			} catch (Exception ignore) {}			
			try {
				/**
				 * 쉐드울 셋팅 파싱
				 * - optimization 이 Y 이면 각 항목 앞에 최적화광고를 넣음.
				 */
				JSONArray list = jSchedule.getJSONArray("setting");
				if (list != null) {
					this.scheduleIndex = 0;
					this.scheduleElapsed = 0;
					this.scheduleCount = 0;
					// The index, elapsed time and count reset together with the list, so the
					// rotation restarts at its first entry.
					this.adSettings.clear();
					for (int idx=0; idx<list.length(); idx++) {
						// With optimization on, the one shared optimizer entry (20 s) goes before
						// every server entry; for example [A, B] becomes [7, A, 7, B].
						if (optimizeFlag == 1) {
							this.adSettings.add(optimizer);
						}
						JSONObject adset = list.getJSONObject(idx);
						AdlibSetting as = new AdlibSetting();
						as.aid = adset.get("aid").toString();
						// "sec" is read as a double and truncated, so "12.9" gives 12 seconds.
						as.seconds = (int)Double.parseDouble(adset.get("sec").toString());
						this.adSettings.add(as);
					}
				}
			} catch (Exception e) {
				return;
			}
			// The container is told the new list length so its ad count matches the rotation.
			if (this.adsContainer != null) {
				this.adsContainer.setAdsCount(this.adSettings.size());
			}
			this.scheduleLoaded = true;
		}
	}

	@Override
	protected final void loadFilteredSchedule() {
		synchronized(this) {
			// 반복적으로 호출 일어나기 때문에 기존 로딩정보가 있다면 pass
			if(this.scheduleLoaded == true) {
				return;
			}
			String schedule = ImageLoader.getInstance().getString(this.mContext, "sch", this.adlibKey);
			if (schedule == null) {
				return;
			}
			JSONObject jSchedule = null;
			try {
				jSchedule = new JSONObject(schedule);
			} catch (JSONException e) {
				return;
			}
			try {
				JSONArray list = jSchedule.getJSONArray("setting");
				if (list != null) {
					this.scheduleIndex = 0;
					this.scheduleElapsed = 0;
					this.scheduleCount = 0;
					this.adSettings.clear();
					JSONObject adset;
					String aid;
					for (int idx=0; idx<list.length(); idx++) {
						adset = list.getJSONObject(idx);
						aid = adset.getString("aid");
						if(aid.equals("7") || aid.equals("711")) {
							AdlibSetting as = new AdlibSetting();
							as.aid = aid;
							as.seconds = (int)Double.parseDouble(adset.get("sec").toString());
							this.adSettings.add(as);
						}
					}
				}
			} catch (Exception e) {
				return;
			}
			if (this.adsContainer != null) {
				this.adsContainer.setAdsCount(this.adSettings.size());
			}
			this.scheduleLoaded = true;
		}
	}

	@Override
	protected final void startScheduleThread() {
		// Without an ads container no thread starts, and at most one schedule thread runs at a
		// time.
		if (this.adsContainer != null) {
			if (this.scheduleThread == null) {
				try {
					// The elapsed time resets for a new thread unless the current ad is "-100",
					// "7" or "711", in which case it keeps counting. A null currentAdId throws
					// here and is caught, which also resets it.
					if (!this.currentAdId.equals("-100") && !this.currentAdId.equals("7") && !this.currentAdId.equals("711")) {
						this.scheduleElapsed = 0;
					}
				} catch (Exception e) {
					this.scheduleElapsed = 0;
				}
			}
			else {
				return;	// 기존 스케줄 스레드가 수행 중이라면
			}
			this.scheduleThread = new ScheduleThread();
			this.scheduleThread.start();
		}
	}
	
	/**
	 * Checks the dialog items for the position in list order, and the first one that qualifies
	 * wins, so at most one dialog activity starts per call. The return value says whether an item
	 * qualified; starting the activity also needs mContext.
	 */
	public final boolean showDialogAd(Context context, String jobPosition) {
		boolean adOpened = false;
		ArrayList<DialogAdItem> dialogList = DialogAdManager.getInstance().positionMap.get(jobPosition);
		if(dialogList != null){
			int dialogListLen = dialogList.size();
			for(int i=0; i<dialogListLen; i++){
				DialogAdItem item = dialogList.get(i);
				String did = item.id;
				// An item qualifies when four checks pass: its install-day condition matches, its
				// stored show count is below maxCount, a 1–100 draw is at most its rate, and the
				// config has it enabled. With rate 30 this succeeds on about 30% of calls.
				if(matchesCondition(item.condition) && DialogAdManager.getShowCount(context, did) < item.maxCount && randomPercent() <= item.rate && AdlibConfig.getInstance().isDialogEnabled(item.id)){
					adOpened=true;
					String adid = item.id;
					if (this.mContext != null) {
						int count = DialogAdManager.getInstance().getShowCount(this.mContext, adid);
						// A stored count of -1 is left unchanged; any other count is incremented
						// and saved before the activity starts.
						if(count != -1){
							count++;
							DialogAdManager.setShowCount(this.mContext, adid, count);
						}

						Bundle data = new Bundle();
						data.putString("type", "dialog");
						data.putString("did", adid);
						Intent intent = new Intent(this.mContext, AdlibDialogActivity.class);
						intent.putExtras(data);
						this.mContext.startActivity(intent);
					}
					break;
				}
			}
		}
		return adOpened;
	}
	
	/**
	 * The condition's first character picks the test against AdlibConfig.installDays, and the
	 * string must be non-empty. "x" always matches. "<" and ">" skip one more character and read a
	 * number, so "<=7" matches when installDays is 7 or less and ">=3" when it is 3 or more. "=5"
	 * matches only at exactly 5.
	 */
	private static boolean matchesCondition(String condition) {
		boolean isMatch = true;
		String symbol = condition.substring(0, 1);
		if(symbol.equals("x")) {
			return isMatch;
		} else if(symbol.equals("<")) {
			// If the number cannot be parsed, day stays -1, so a "<" condition then fails for any
			// installDays of 0 or more, and a ">" condition passes.
			int day = -1;
			try {
				day = Integer.parseInt(condition.substring(2));
			} catch (Exception ignore) {}
			if(AdlibConfig.getInstance().installDays > day) {
				isMatch = false;
			}
			return isMatch;
		} else if(symbol.equals(">")) {
			int day = -1;
			try {
				day = Integer.parseInt(condition.substring(2));
			} catch (Exception ignore) {}
			if(AdlibConfig.getInstance().installDays < day) {
				isMatch = false;
			}
			return isMatch;
		} else if(symbol.equals("=")) {
			int day = -1;
			try {
				day = Integer.parseInt(condition.substring(1));
			} catch (Exception ignore) {}
			if(AdlibConfig.getInstance().installDays != day) {
				isMatch = false;
			}
			return isMatch;
		} else {
			// Any other leading character never matches.
			isMatch = false;
			return isMatch;
		}
	}
	
	/**
	 * Returns 1 to 100 inclusive. Since callers compare with <=, a rate of 100 always passes and a
	 * rate of 0 never does.
	 */
	private static int randomPercent() {
		Random rand = new Random();
		return rand.nextInt(100) + 1;
	}
	
	/**
	 * 전면광고를 로딩 요청합니다.
	 * @param context
	 */
	public void loadFullInterstitialAd(Context context) {
		// Resetting the index starts the waterfall at the first "isch" entry. The flags are saved
		// so refreshInterstitialSchedule can repeat the same request once settings arrive.
		this.interstitialIndex = 0;
		this.interstitialLoadOnly = true;
		this.interstitialStatic = false;
		loadInterstitialSchedule();
		requestNextInterstitial(true, false);
	}

	/**
	 * 전면광고를 로딩 요청합니다.
	 * @param context
	 */
	public void loadFullInterstitialAd(Context context, Handler callback) {
		this.interstitialIndex = 0;
		this.fullInterstitialHandler = callback;
		this.interstitialLoadOnly = true;
		this.interstitialStatic = false;
		// The handler is registered under this manager's toString(), the same string
		// showInterstitial puts in the "amc" extra.
		ImageLoader.getInstance().registerHandler(this.toString(), this.fullInterstitialHandler);
		loadInterstitialSchedule();
		requestNextInterstitial(true, false);
	}
	/**
	 * 전면광고를 로딩 요청합니다.
	 * @param context
	 */
	public void loadFullInterstitialAd(Context context, boolean isStatic) {
		this.interstitialIndex = 0;
		this.interstitialLoadOnly = true;
		this.interstitialStatic = isStatic;
		loadInterstitialSchedule();
		requestNextInterstitial(true, isStatic);
	}

	/**
	 * 전면광고를 로딩 요청합니다.
	 * @param context
	 */
	public void loadFullInterstitialAd(Context context, boolean isStatic, Handler callback) {
		this.interstitialIndex = 0;
		this.fullInterstitialHandler = callback;
		this.interstitialLoadOnly = true;
		this.interstitialStatic = isStatic;
		ImageLoader.getInstance().registerHandler(this.toString(), this.fullInterstitialHandler);
		loadInterstitialSchedule();
		requestNextInterstitial(true, isStatic);
	}

	/**
	 * Maps an aid to a mediation class name and looks up its public loadInterstitial(Context,
	 * Handler, String). It returns null when the name is null, the class is not found or the
	 * method is missing; the caller's catch then turns the failed invoke into a -1.
	 */
	private Method findInterstitialMethod(String aid) {
		AdlibConfig config = AdlibConfig.getInstance();
		String mediPack = config.getMediationClassName(aid);
		Class<?> c;
		Method method = null;
		try {
			c = Class.forName(mediPack);
			Class<?>[] argsClass = new Class[]{Context.class, Handler.class, String.class};
			try {
				method = c.getMethod("loadInterstitial", argsClass);
			} catch (NoSuchMethodException e) {
				LogUtil.getInstance().debug(this.getClass(), e);
			}
		} catch (ClassNotFoundException | NullPointerException e) {
			LogUtil.getInstance().debug(this.getClass(), e);
		}
		return method;
	}
	
	/**
	 * Starts the waterfall entry at interstitialIndex. When the list is empty or used up, it
	 * returns without sending anything.
	 */
	protected final void requestNextInterstitial(final boolean isLoadOnly, final boolean isStatic) {
		Handler mHandler = null;
		String aid = null;
		Method method = null;
		int start;
		// 최적화광고("7")는 확률에 따라 건너뛰고, 그 외 매체는 바로 선택한다.
		while(true) {
			int size = this.interstitialSchedule.size();
			if(size <= 0) {
				return;
			}
			start = this.interstitialIndex;
			if(start >= size) {
				return;
			}
			this.interstitialSchedulePending = false;
			aid = this.interstitialSchedule.get(start);
			method = null;
			// "711" is handled by ScheduleInterstitialLoader below, so it needs no reflected
			// method. Every other non-"7" aid is looked up by reflection.
			if(!aid.equals("7")){
				if(!aid.equals("711")){
					method = this.findInterstitialMethod(aid);
				}
				break;
			}
			// An optimizer entry is skipped when the draw is above the policy rate. With rate 40,
			// a draw of 55 moves to the next entry and a draw of 40 uses it.
			int randPercent = randomPercent();
			if(randPercent > ImageLoader.getInstance().policy.getOptimizerRate()) {
				this.interstitialIndex = start + 1;
			} else {
				break;
			}
		}
		
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				String did = (String)msg.obj;
				// Results go to the caller's handler with the same what codes. 8527 also detaches
				// the handler. A -1 is relayed, sends 8526 once the list is used up, and then
				// tries the next entry by recursion.
				switch (msg.what) {
				case 1:
					if (fullInterstitialHandler != null) {
						fullInterstitialHandler.sendMessage(Message.obtain(fullInterstitialHandler, 1, did));
					}
					break;
				case 8527:
					if (fullInterstitialHandler != null) {
						fullInterstitialHandler.sendMessage(Message.obtain(fullInterstitialHandler, 8527, did));
						fullInterstitialHandler = null;
					}
					break;
				case -1:
					LogUtil.getInstance().info(this.getClass(), "DID_ERROR : " + did);
					if (fullInterstitialHandler != null) {
						fullInterstitialHandler.sendMessage(Message.obtain(fullInterstitialHandler, -1, did));
						if (interstitialIndex >= interstitialSchedule.size()) {
							fullInterstitialHandler.sendEmptyMessage(8526);
							fullInterstitialHandler = null;
						}
					}
					requestNextInterstitial(isLoadOnly, isStatic);
					break;
				default:
					break;
				}
				return;
			}
		};

		// Without a context nothing is dispatched and the index does not move.
		if (this.mContext == null) {
			return;
		}
		try {
				try {
					if(aid.equals("7")) { // optimizer
						ScheduleInterstitialLoader loader = new ScheduleInterstitialLoader(this.mContext, this, false);
						loader.load(mHandler, isLoadOnly, isStatic);
					} else if(aid.equals("711")) {
						ScheduleInterstitialLoader loader = new ScheduleInterstitialLoader(this.mContext, this, true);
						loader.load(mHandler, isLoadOnly, isStatic);
					} else {
						// Any failure of this reflective call or of a loader becomes a -1 message,
						// so a broken mediation entry moves the waterfall on instead of stopping
						// it.
						method.invoke(this, this.mContext, mHandler, this.getAdlibKey());
					}
				} catch (IllegalArgumentException e) {
					mHandler.sendMessage(Message.obtain(mHandler, -1, aid));
				}
		} catch (Exception e) {
			mHandler.sendMessage(Message.obtain(mHandler, -1, aid));
		}
		// The index advances after dispatch. Because failure messages are queued on the handler,
		// not handled inline, the handler's recursion and its end-of-list check see the already
		// advanced index.
		this.interstitialIndex = start + 1;
	}
	
	/**
	 * 전면광고를 주기적으로 로드합니다. 디스플레이는 showInterstitial로 합니다.
	 */
	public void requestInterstitial() {
		// Auto mode makes isLoadedInterstitial apply the 10-minute age limit and lets
		// showInterstitial restart the reload timer.
		this.isAutoInterstitial = true;
		startInterstitialTimer();
	}
	
	/**
	 * 전면광고를 디스플레이하지 않고 로드합니다. 결과는 핸들러로 전달되며, 디스플레이는 showInterstitial를 호출해야 합니다.
	 */
	public void requestInterstitial(Handler loadEventHandler) {
		
		// Manual mode loads once, with no age limit on the result. Success stores the JSON in
		// loadedInterstitial and sends 1 with "ADLIBr". Failure clears it, sends -1 and drops the
		// handler.
		this.isAutoInterstitial = false;
		this.interstitialHandler = loadEventHandler;

		Handler callback = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					loadedInterstitial = (JSONObject) msg.obj;
					if (interstitialHandler != null) {
						interstitialHandler.sendMessage(Message.obtain(interstitialHandler, 1, "ADLIBr"));
					}
					break;
				case -1:
					loadedInterstitial = null;
					if (interstitialHandler != null) {
						interstitialHandler.sendMessage(Message.obtain(interstitialHandler, -1, "ADLIBr"));
					}
					interstitialHandler = null;
					break;
				default:
					break;
				}
				return;
			}
		};

		if (this.mContext != null) {
			new InterstitialLoader(this.mContext, this, false).load(callback);
		}
	}
	
	/**
	 * Cancels and purges the timer, then nulls it so startInterstitialTimer can create a new one;
	 * calling it with no timer is harmless.
	 */
	private void cancelInterstitialTimer() {
		if(interstitialTimer != null){
			interstitialTimer.cancel();
			interstitialTimer.purge();
			interstitialTimer = null;
		}
		interstitialTask = null;
	}
	
	private void cancelDialogTimer() {
		if(dialogTimer != null){
			dialogTimer.cancel();
			dialogTimer.purge();
			dialogTimer = null;
		}
		dialogTask = null;
	}
	
	/**
	 * 현재 디스플레이할 전면광고가 준비되었는지 확인합니다.
	 * @return boolean
	 */
	public boolean isLoadedInterstitial() {
		// A loaded interstitial counts only when there is a context and ImageLoader reports itself
		// available.
		if(mContext == null){
			return false;
		}else if(!ImageLoader.getInstance().isAvailable(mContext)) {
			return false;
		}
		if(loadedInterstitial == null){
			return false;
		}
		// Only ads loaded in auto mode expire.
		if(!isAutoInterstitial){
			return true;
		}

		// Ads older than 10 minutes (600,000 ms) are dropped. A missing "adDate" reads as 0, so
		// such an ad is always treated as stale.
		long adDate = 0;
		try {
			adDate = loadedInterstitial.getLong("adDate");
		} catch (Exception ignore) {}
		long currentTime = new Date().getTime();
		long diffMillis = currentTime - adDate;
		if (diffMillis > (10 * 60 * 1000)) {
			loadedInterstitial = null;
			return false;
		}
		return true;
	}
	
	/**
	 * 로드된 전면광고를 디스플레이 합니다.
	 * @return boolean
	 */
	public boolean showInterstitial() {
		// Registering the handler under the "_preload" key lets the interstitial activity report
		// back to it; the empty position means no daily limit and no "@exit" handling.
		if (interstitialHandler != null) {
			ImageLoader.getInstance().registerHandler(toString() + "_preload", interstitialHandler);
		}
		return this.showInterstitial("");
	}
	
	/**
	 * 로드된 전면광고를 디스플레이 합니다.
	 */
	public void showInterstitial(Handler callback) {
		interstitialHandler = callback;
		ImageLoader.getInstance().registerHandler(toString() + "_preload", interstitialHandler);
		// A failed show is reported to the callback as -1.
		if(!showInterstitial()){
			if (interstitialHandler != null) {
				interstitialHandler.sendEmptyMessage(-1);
			}
		}
	}
	
	/**
	 * 로드된 전면광고를 디스플레이 합니다. 로딩은 requestInterstitial() 또는 loadFullInterstitialAd() 를 호출해야 합니다.
	 * @param jobPosition : 트리거링 포지션이 있을 경우 표시(@xxxxx)
	 * @return boolean : 표시여부
	 */
	public boolean showInterstitial(String jobPosition) {
		// for home-out
		ImageLoader.getInstance()
		.putLong(this.mContext, "showInterstitial_date", this.getAdlibKey(), new Date().getTime());
		// The show timestamp is written before any check, so even a failed attempt keeps the
		// reload timers' recent-show condition alive.
		if (jobPosition != null && (
				jobPosition.equals("@start") || jobPosition.equals("@exit")
				)
			) {
			/* "@start", "@exit" 에 대해: inters_display_date 값을 확인한다.
			 * inters_display_date 값이 오늘날짜와 다르면 원래 동작대로 수행한다.
			 * inters_display_date 값이 오늘날짜와 같다면 수행하지 않는다.
			 */
			boolean pDisplay = true;
			// Under a daily limit, "@start" and "@exit" are refused once "inters_display_date"
			// holds today's date in 8-digit yyyyMMdd form. Other positions ignore the limit.
			if(ImageLoader.getInstance().policy.isDailyLimited()){
				String saveDate = ImageLoader.getInstance().getString(this.mContext, "inters_display_date", this.getAdlibKey());
				if(saveDate != null && saveDate.length() == 8 && saveDate.equals(new SimpleDateFormat("yyyyMMdd").format(new Date()))){
					pDisplay = false;
				}
			}
			if(!pDisplay) return false;
		}
		
		/* 로드된 인터스티셜이 없으면 재로딩을 시작한다. */
		if(!this.isLoadedInterstitial()) {
			// Reloading restarts only when no ad is held at all, the position is not null or
			// "@exit", and auto mode is on. An empty position, as used by showInterstitial(),
			// counts as non-null.
			if (loadedInterstitial == null && jobPosition != null && !jobPosition.equals("@exit") && isAutoInterstitial) {
				startInterstitialTimer();
			} 
			return false;
		}
		
		int adMode = 0;
		String data = null;
		try {
			adMode = loadedInterstitial.getInt("adMode");
			// adMode 31, 11 and 41 carry adData as an object, passed on as JSON text, and 21
			// carries it as a string. Any other mode, or an error, sends null data.
			if(adMode == 31 || adMode == 11 || adMode == 41){
				JSONObject dataObj = loadedInterstitial.getJSONObject("adData");
				data = dataObj.toString();
			}else if(adMode == 21){
				data = loadedInterstitial.getString("adData");
			}
		} catch (Exception ignore) {}
		
		try {
			if(isAutoInterstitial && this.interstitialHandler != null) {
				this.interstitialHandler.sendMessage(Message.obtain(this.interstitialHandler, 1, "ADLIBr"));
			}
			// With a non-Activity context nothing is launched and the loaded ad is kept. With an
			// Activity, the ad is consumed before launch so it cannot be shown twice.
			if(this.mContext instanceof Activity){
				loadedInterstitial = null;
				if (jobPosition != null && !jobPosition.equals("@exit") && isAutoInterstitial) {
					startInterstitialTimer();
				}
				
				Bundle data2 = new Bundle();
				data2.putString("type", "interstitial");
				data2.putBoolean("isFull", true);
				data2.putString("position", jobPosition);
				data2.putString("amc", this.toString());
				data2.putBoolean("preload", true);
				data2.putString("mediaKey", this.getAdlibKey());
				data2.putInt("adMode", adMode);
				data2.putString("data", data);
				
				final Intent intent = new Intent(this.mContext, AdlibDialogActivity.class);
				intent.putExtras(data2);
				
				// Unity 환경에서는 잠시 후 실행
				if (AdlibUnityPlugin.instance().isUnityPlayer()) {
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							if (mContext != null) ((Activity)mContext).startActivity(intent);
						}
					}, 100);
				} else {
					((Activity)this.mContext).startActivity(intent);
				}

				return true;
			}else{
				return false;
			}
		} catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * Shows the dialog with default colors and no listener.
	 */
	public void showAdDialog(String title, String body, String positive) {
		this.showAdDialog(title, body, positive, null, null);
	}
	
	/**
	 * Writes the dialog show timestamp, then fills and shows a single AdlibDialogAd created
	 * against the context current at its first use.
	 */
	public void showAdDialog(String title, String body, String positive, int[] colors, AdlibDialogAdListener l) {
		ImageLoader.getInstance()
			.putLong(this.mContext, "showAdDialog_date", this.getAdlibKey(), new Date().getTime());
		try {
			if(this.dialogAd == null){
				this.dialogAd = new AdlibDialogAd(this.mContext);
			}
			
			this.dialogAd.title= title;
			this.dialogAd.message = body;
			this.dialogAd.buttonText = positive;
			// In portrait, a preloaded dialog ad is used only if it is at most 10 minutes old, and
			// it is consumed either way. Reloading starts one second later. In landscape, the
			// preloaded ad is left in place.
			if(this.mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				/* 기 로딩된 인터스티셜 광고 데이터가 있다면 사용한다. */
				int adMode = 0;
				Object data = null;
				long adDate = 0;
				try {
					adMode = this.loadedDialogAd.getInt("adMode");
					data = this.loadedDialogAd.get("adData");
					adDate = this.loadedDialogAd.getLong("adDate");
				} catch (Exception ignore) {}
				this.loadedDialogAd = null;
				long currentTime = new Date().getTime();
				long diffMillis = currentTime - adDate;
				if (diffMillis > (10 * 60 * 1000)) {
					this.dialogAd.setAdData(0, null, null);
				} else {
					this.dialogAd.setAdData(adMode, data, this.getAdlibKey());
				}
				/* 1초 후 다이얼로그 광고 재로딩 시작 */
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						startDialogTimer();
					}
				}, 1000);
			} else {
				this.dialogAd.setAdData(0, null, null);	// 가로모드에서는 로딩 매체 무시
			}
			
			// Colors are read by index: title text, title background, message text, message
			// background, then button. A shorter array stops at the first missing index; for
			// example, three entries set only the two title colors.
			if(colors != null){
				try{
					int titleText = colors[0];
					int titleBg = colors[1];
					this.dialogAd.titleTextColor = titleText;
					this.dialogAd.titleBgColor = titleBg;
					int messageText = colors[2];
					int messageBg = colors[3];
					this.dialogAd.messageTextColor = messageText;
					this.dialogAd.messageBgColor = messageBg;
					this.dialogAd.buttonColor = colors[4];
				}catch(Exception e){}
			}
			
			this.dialogAd.listener = l;
			this.dialogAd.show();
		} catch (Exception ignore) {
		}
	}
	
	public boolean isAvailableAdDialog() {
		// Seeds the dialog timestamp when none is stored, so isDialogShownRecently starts counting
		// from this check. The result is only whether a preloaded dialog ad is held, with no age
		// check.
		long adDate = ImageLoader.getInstance().getLong(mContext, "showAdDialog_date", getAdlibKey());
		if (adDate <= 0) {
			ImageLoader.getInstance().putLong(mContext, "showAdDialog_date", getAdlibKey(), new Date().getTime());
		}
		if (this.loadedDialogAd != null) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * JSON 설정값을 로드 합니다.
	 */
	@Override
	public final void handleSettingsResponse(String response) {
		try {
			JSONObject jSchedule = new JSONObject(response);
			// The receipt time is added under "now" before the settings are stored.
			jSchedule.put("now", new Date().getTime());
			String sch = jSchedule.toString();

			try {
				String url = jSchedule.getString("medi_url");
				// 리포팅서버 요청 url
				ReportManager.init(this.mContext);
				ReportManager.setUrl(url);
			} catch (Exception ignore) {
				ReportManager.init(this.mContext);
				ReportManager.setUrl(null);
			}
			// setting 항목이 JSON 배열일 때만 저장
			new JSONArray(jSchedule.getString("setting"));
			ImageLoader.getInstance().putString(this.mContext, "sch", this.adlibKey, sch);
			
			try {
				String iSetting = jSchedule.getString("isetting");
				ImageLoader.getInstance().putString(this.mContext, "isch", this.adlibKey, iSetting);
			} catch (Exception ignore) {}
			
			try {
				String inters = jSchedule.getString("inters");
				DialogAdManager.getInstance().setInterstitialData(inters);
			} catch (Exception ignore) {
				// Without an "inters" field, the interstitial data is reset to an empty string.
				DialogAdManager.getInstance().setInterstitialData("");
			}

			try {
				// 다이얼로그 캠페인 로드
				String dlg = jSchedule.getString("dlg");
				// A non-empty "dlg" that differs from the stored "campaign" is saved as new. An
				// identical one is reloaded from storage instead of being saved again.
				if(!dlg.equals("")){
					AdlibConfig.getInstance().dialogUrl = jSchedule.getString("dlg_url");
					String storedHtml = ImageLoader.getInstance().getString(this.mContext, "campaign", this.adlibKey);
					boolean isNewContent = true;
					if (!storedHtml.equals("")) {
						if (dlg.equals(storedHtml)) {
							isNewContent = false;
						} else {
							isNewContent = true;
						}
					}
					if(isNewContent) {
						AdlibConfig.getInstance().saveCampaign(this.adlibKey, dlg);
					} else {
						DialogAdManager.getInstance().loadCampaign(mContext, adlibKey, false);
					}
				}
			}catch(Exception eDlg){}

		} catch (Exception e) {
		}
		// These run whatever the parsing outcome. The next loadSchedule re-parses the stored
		// settings, the version callback gets its chance, and a pending interstitial waterfall
		// restarts.
		this.scheduleLoaded = false;
		this.settingsReceived = true;
		this.checkCurrentVersion();
		this.refreshInterstitialSchedule();
	}
	
	/**
	 * 네이티브 광고를 로딩합니다.
	 * @param l
	 */
	public void loadNativeAd(AdlibNativeAdListener l) {
		// Defaults: one ad of any content type with a 10,000 ms timeout.
		this.loadNativeAd(1, AdlibConfig.ContentType.ALL, 10000, l);
	}

	/**
	 * 네이티브 광고를 로딩합니다.
	 * @param count 가져오고자 하는 광고의 개수(최대 10)
	 * @param type 콘텐츠 타입
	 * @param timeout 대기시간(ms)
	 * @param l
	 */
	public void loadNativeAd(int count, AdlibConfig.ContentType type, long timeout, AdlibNativeAdListener l) {
		// A count of zero or less is reported as error 200 without loading. Counts above 10 are
		// capped, so 25 loads 10.
		if (count <= 0) {
			if (l != null) {
				l.onError(200);
			}
		} else {
			if (this.nativeAdManager == null) {
				this.nativeAdManager = new NativeAdManager(this.mContext, this);
			}
			if(count > 10){
				this.nativeAdManager.load(type, 10, timeout, l);
			}else{
				this.nativeAdManager.load(type, count, timeout, l);
			}
		}
	}
	
	/**
	 * 이미지 네이티브 광고를 로딩합니다.
	 * @param timeout 대기시간(초)
	 * @param l
	 */
	public void loadNativeAd(long timeout, AdlibNativeImageAdListener l) {
		// Here the timeout is in seconds; 5 gives a 5000 ms timeout task.
		if (this.nativeAdManager == null) {
			this.nativeAdManager = new NativeAdManager(this.mContext, this);
		}
		NativeAdManager manager = this.nativeAdManager;
		LogUtil.getInstance().debug(manager.getClass(), "------------query native inventory-----------");
		// isLoading turns away concurrent requests until a callback, timeout or onDestroy resets
		// it. The key is refreshed from the owning manager, so a key set after the manager was
		// built is still used.
		if (!manager.isLoading) {
			manager.isLoading = true;
			if (manager.adlibManager != null) {
				manager.adlibKey = manager.adlibManager.getAdlibKey();
			}
			manager.inventoryLoader.adlibKey = manager.adlibKey;
			manager.imageListener = l;
			manager.loadCallback = new NativeAdLoadCallback(manager);
			manager.inventoryLoader.callback = manager.loadCallback;
			try {
				manager.inventoryLoader.load(AdlibConfig.ContentType.IMAGE, 1);
			} catch (Exception e) {
				LogUtil.getInstance().info(manager.getClass(), e);
			}
			// The timeout task is scheduled even when the inventory load threw, so the listener
			// still gets an outcome.
			manager.timeoutHandler = new Handler();
			manager.timeoutHandler.postDelayed(new NativeAdTimeoutTask(manager), 1000L * timeout);
		}
	}
	
	/**
	 * Cancelling first keeps at most one interstitial timer. The task runs on the Timer thread and
	 * posts its work to the main looper, where the loader handlers are created.
	 */
	private void startInterstitialTimer() {
		cancelInterstitialTimer();
		if(interstitialTimer == null){
			final Handler handler = new Handler(Looper.getMainLooper());
			this.interstitialTimerStart = new Date().getTime();
			interstitialTask = new TimerTask() {
				@Override
				public void run() {
					if(mContext != null) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								long period = ImageLoader.getInstance().policy.getKeepAlivePeriod()*1000;
								boolean isContinued = false;
								// For the keep-alive period after the timer starts, reloads go on
								// regardless. After that they continue only while an interstitial
								// was shown within the same period. With a 600 s keep-alive, an
								// 11-minute-old timer keeps loading only if a show happened in the
								// last 10 minutes.
								if(new Date().getTime() < interstitialTimerStart+period) {
									isContinued = true;
								}else{
									isContinued = isInterstitialShownRecently(period);
								}
								LogUtil.getInstance().info(this.getClass(), "[mIntersTask] isPauseInterstitial : " + isPaused + ", " +
										"isContinued : " + isContinued);
								// for check pause
								if(isPaused || !isContinued) {
									// A paused or expired tick only returns; the timer keeps
									// firing until it is cancelled.
									return;
								}
								/* 로드된 광고가 아직 유효하면 재요청하지 않는다. */
								if(loadedInterstitial != null){
									long adDate = 0;
									try {
										adDate = loadedInterstitial.getLong("adDate");
									} catch (Exception ignore) {}
									long currentTime = new Date().getTime();
									long diffMillis = currentTime - adDate;
									if (diffMillis > (10 * 60 * 1000)) {
										loadedInterstitial = null;
									}else{
										return;
									}
								}
								// Only success is stored; a failed load leaves loadedInterstitial
								// null, so the next tick tries again.
								Handler callback = new Handler() {
									@Override
									public void handleMessage(Message msg) {
										switch (msg.what) {
										case 1:
											loadedInterstitial = (JSONObject) msg.obj;
											break;
										default:
											break;
										}
										return;
									}
								};

								if (mContext == null) {
									return;
								}
								new InterstitialLoader(mContext, AdlibManager.this, false).load(callback);
							}
						});
					}
				}
			};
			interstitialTimer = new Timer();
			reloadInterval = ImageLoader.getInstance().policy.getReloadInterval();
			// The first run is immediate and later runs follow every reloadInterval seconds; for
			// example 60 gives 60,000 ms. Timer rejects a period of zero or less, so the policy
			// value must be positive.
			interstitialTimer.schedule(interstitialTask, 0, reloadInterval*1000);
		}
	}
	
	private boolean isInterstitialShownRecently(long period) {
		try{
			long today = new Date().getTime();
			long date = ImageLoader.getInstance().getLong(mContext, "showInterstitial_date", getAdlibKey());
			// True only when a timestamp is stored and it is younger than the period. Any error
			// while reading it counts as not shown.
			if(date > 0 && (today-date) < period){
				return true;
			}else{
				return false;
			}
		}catch(Exception e){
			return false;
		}
	}
	
	/**
	 * Same structure as the interstitial timer, but the loader is created with the dialog flag and
	 * results go to loadedDialogAd. A -1 here also clears the held ad.
	 */
	private void startDialogTimer() {
		cancelDialogTimer();
		if(dialogTimer == null){
			final Handler handler = new Handler(Looper.getMainLooper());
			this.dialogTimerStart = new Date().getTime();
			dialogTask = new TimerTask() {
				@Override
				public void run() {
					if(mContext != null) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								long period = ImageLoader.getInstance().policy.getKeepAlivePeriod()*1000;
								boolean isContinued = false;
								if(new Date().getTime() < dialogTimerStart+period) {
									isContinued = true;
								}else{
									isContinued = isDialogShownRecently(period);
								}
								LogUtil.getInstance().info(this.getClass(), "[mIntersDlgTask] isPauseInterstitial : " + isPaused + ", " +
										"isContinued : " + isContinued);
								// for check pause
								if(isPaused || !isContinued) {
									return;
								}
								/* 로드된 광고가 아직 유효하면 재요청하지 않는다. */
								if(loadedDialogAd != null){
									long adDate = 0;
									try {
										adDate = loadedDialogAd.getLong("adDate");
									} catch (Exception ignore) {}
									long currentTime = new Date().getTime();
									long diffMillis = currentTime - adDate;
									if (diffMillis > (10 * 60 * 1000)) {
										loadedDialogAd = null;
									}else{
										return;
									}
								}
								Handler callback = new Handler() {
									@Override
									public void handleMessage(Message msg) {
										switch (msg.what) {
										case 1:
											loadedDialogAd = (JSONObject) msg.obj;
											break;
										case -1:
											loadedDialogAd = null;
											break;
										default:
											break;
										}
										return;
									}
								};

								if (mContext == null) {
									return;
								}
								new InterstitialLoader(mContext, AdlibManager.this, true).load(callback);
							}
						});
					}
				}
			};
			dialogTimer = new Timer();
			reloadInterval = ImageLoader.getInstance().policy.getReloadInterval();
			dialogTimer.schedule(dialogTask, 0, reloadInterval*1000);
		}
	}
	
	/**
	 * Uses the dialog timestamp written by showAdDialog and isAvailableAdDialog, with the same
	 * rules as the interstitial check.
	 */
	private boolean isDialogShownRecently(long period) {
		try{
			long today = new Date().getTime();
			long date = ImageLoader.getInstance().getLong(mContext, "showAdDialog_date", getAdlibKey());
			if(date > 0 && (today-date) < period){
				return true;
			}else{
				return false;
			}
		}catch(Exception e){
			return false;
		}
	}
	
	public void requestInterstitialView(Handler callback) {
		
		// Loads one interstitial and builds a prepared view from it before replying. The caller's
		// handler gets 1 with the view, or -1.
		final Handler handler = callback;
		Handler mHandler = new Handler() {
			
			@Override
			public void handleMessage(Message msg) {
				AdlibInterstitialView result = null;
				switch(msg.what){
				case -1:
					result = null;
					handler.sendMessage(Message.obtain(handler, -1));
					break;
				case 1:
					JSONObject json = (JSONObject)msg.obj;
					boolean success = false;
					try{
						int rb = json.getInt("adMode");
						Object data = null;
						if(rb == 31 || rb == 11){
							data = json.getJSONObject("adData");
						}else if(rb == 21){
							data = json.getString("adData");
						}
						
						// Only adMode 11 and 21 get a view. For any other mode, result stays null,
						// loadData throws, the catch logs it, and -1 is sent.
						switch (rb) {
						case 11:
							result = new AdlibAdInterstitialNative(mContext, getAdlibKey());
							result.setOptions(false, false);
							break;
						case 21:
							result = new AdlibAdInterstitialExchange(mContext, getAdlibKey());
							result.setOptions(false, true);
							break;
						default:
							break;
						}
						// A view counts as success only when loadData accepts the data; prepare
						// runs only in that case.
						boolean isCreated = result.loadData(data);
						if (isCreated) {
							result.prepare();
							
							success = true;
						}
					}catch(Exception e){
						LogUtil.getInstance().debug(this.getClass(), e);
					}
					if(success) {
						Message message = Message.obtain(handler, 1, result);
						handler.sendMessage(message);
					} else {
						Message message = Message.obtain(handler, -1);
						handler.sendMessage(message);
					}
					
					break;
				}
			}
			
		};
		
		if(this.mContext != null){
			new InterstitialLoader(this.mContext, this, true).load(mHandler);
		}
	}
	
	/**
	 * Same conversion as requestInterstitialView(Handler), but the loader is built with the
	 * two-argument constructor.
	 */
	public void requestInterstitialView(boolean isStatic, Handler callback) {
		
		final Handler handler = callback;
		Handler mHandler = new Handler() {
			
			@Override
			public void handleMessage(Message msg) {
				AdlibInterstitialView result = null;
				switch(msg.what){
				case -1:
					result = null;
					handler.sendMessage(Message.obtain(handler, -1));
					break;
				case 1:
					JSONObject json = (JSONObject)msg.obj;
					boolean success = false;
					try{
						int rb = json.getInt("adMode");
						Object data = null;
						if(rb == 31 || rb == 11){
							data = json.getJSONObject("adData");
						}else if(rb == 21){
							data = json.getString("adData");
						}
						
						switch (rb) {
						case 11:
							result = new AdlibAdInterstitialNative(mContext, getAdlibKey());
							result.setOptions(false, false);
							break;
						case 21:
							result = new AdlibAdInterstitialExchange(mContext, getAdlibKey());
							result.setOptions(false, true);
							break;
						default:
							break;
						}
						boolean isCreated = result.loadData(data);
						if (isCreated) {
							result.prepare();
							
							success = true;
						}
					}catch(Exception e){
						LogUtil.getInstance().debug(this.getClass(), e);
					}
					if(success) {
						Message message = Message.obtain(handler, 1, result);
						handler.sendMessage(message);
					} else {
						Message message = Message.obtain(handler, -1);
						handler.sendMessage(message);
					}
					
					break;
				}
			}
			
		};
		
		if(this.mContext != null){
			new InterstitialLoader(this.mContext, this).load(mHandler);
		}
	}
	
	/**
	 * Only the timer is stopped; the stored dynamic size, interval and handler survive for
	 * onResume.
	 */
	public void stopDynamicView() {
		if (this.dynamicTimer != null) {
			this.dynamicTimer.cancel();
			this.dynamicTimer.purge();
			this.dynamicTimer = null;
		}
		this.dynamicTask = null;
	}
	
	/**
	 * Any running dynamic timer is stopped first. The first load runs at once and later ones every
	 * time seconds, each posted to the main looper so loads run there.
	 */
	private void startDynamicTimer(final int width, final int height, int time, final Handler callback) {
		this.dynamicTimerStart = new Date().getTime();
		stopDynamicView();
		final Handler handler = new Handler(Looper.getMainLooper());
		this.dynamicTask = new TimerTask() {
			@Override
			public void run() {
				if(mContext != null) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							loadDynamicView(width, height, callback);
						}
					});
				}
			}
		};
		this.dynamicTimer = new Timer();
        this.dynamicTimer.schedule(this.dynamicTask, 0, time*1000);
	}
	
	public void requestDynamicView(int width, int height, int time, Handler callback) {
		if(this.mContext != null){
			this.dynamicWidth = width;
			this.dynamicHeight = height;
			// The stored interval matches the timer actually started. 0 means a single load with
			// no timer, and nothing for onResume to restart. Any other value below 10, negatives
			// included, becomes 10; for example 5 or -3 reloads every 10 s.
			this.dynamicInterval = (time != 0 && time < 10) ? 10 : time;
			this.dynamicHandler = callback;
			if(time == 0) {
				loadDynamicView(width, height, callback);
			} else if (time < 10) {
				this.startDynamicTimer(width, height, 10, callback);
			} else {
				this.startDynamicTimer(width, height, time, callback);
			}
		}
	}
	
	public final void loadDynamicView(int width, int height, Handler callback) {
		if(this.mContext != null) {
			// A new loader is built for each load and given the caller's handler, which receives
			// the result.
			DynamicViewLoader loader = new DynamicViewLoader(this.mContext, this, width, height);
			if (!loader.isLoading) {
				loader.isLoading = true;
				loader.handler = callback;
				loader.view = null;
				loader.load();
			}
		}
	}
	
	/**
	 * 전면광고를 로딩 요청합니다.
	 * @param context
	 * @param timer 대기시간(초)
	 */
	public void loadFullInterstitialAd(Context context, int timer) {
		// The timer argument is a wait in seconds, passed on through requestNextInterstitialTimed.
		this.interstitialIndex = 0;
		this.interstitialLoadOnly = true;
		this.interstitialStatic = false;
		loadInterstitialSchedule();
		
		requestNextInterstitialTimed(true, timer, false);
	}

	/**
	 * 전면광고를 로딩 요청합니다.
	 * @param context
	 */
	public void loadFullInterstitialAd(Context context, int timer, Handler callback) {
		this.interstitialIndex = 0;
		this.fullInterstitialHandler = callback;
		this.interstitialLoadOnly = true;
		this.interstitialStatic = false;
		// As in the untimed overloads, the handler's registration key matches the "amc" extra used
		// by showInterstitial.
		ImageLoader.getInstance().registerHandler(this.toString(), this.fullInterstitialHandler);
		
		loadInterstitialSchedule();
		
		requestNextInterstitialTimed(true, timer, false);
	}
	
	public void loadFullInterstitialAd(Context context, int timer, boolean isStatic) {
		this.interstitialIndex = 0;
		this.interstitialLoadOnly = true;
		this.interstitialStatic = isStatic;
		loadInterstitialSchedule();
		requestNextInterstitialTimed(true, timer, isStatic);
	}

	public void loadFullInterstitialAd(Context context, int timer, boolean isStatic, Handler callback) {
		this.interstitialIndex = 0;
		this.fullInterstitialHandler = callback;
		this.interstitialLoadOnly = true;
		this.interstitialStatic = isStatic;
		ImageLoader.getInstance().registerHandler(this.toString(), this.fullInterstitialHandler);
		loadInterstitialSchedule();
		requestNextInterstitialTimed(true, timer, isStatic);
	}
	
	/**
	 * Same waterfall walk, relaying and index handling as requestNextInterstitial. The wait
	 * reaches only the ScheduleInterstitialLoader entries; mediation classes invoked by reflection
	 * get no wait.
	 */
	protected final void requestNextInterstitialTimed(final boolean isLoadOnly, final int timer, final boolean isStatic) {
		Handler mHandler = null;
		String aid = null;
		Method method = null;
		int start;
		// 최적화광고("7")는 확률에 따라 건너뛰고, 그 외 매체는 바로 선택한다.
		while(true) {
			int size = this.interstitialSchedule.size();
			if(size <= 0) {
				return;
			}
			start = this.interstitialIndex;
			if(start >= size) {
				return;
			}
			this.interstitialSchedulePending = false;
			aid = this.interstitialSchedule.get(start);
			method = null;
			if(!aid.equals("7")){
				if(!aid.equals("711")){
					method = this.findInterstitialMethod(aid);
				}
				break;
			}
			int randPercent = randomPercent();
			if(randPercent > ImageLoader.getInstance().policy.getOptimizerRate()) {
				this.interstitialIndex = start + 1;
			} else {
				break;
			}
		}
		
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				String did = (String)msg.obj;
				switch (msg.what) {
				case 1:
					if (fullInterstitialHandler != null) {
						fullInterstitialHandler.sendMessage(Message.obtain(fullInterstitialHandler, 1, did));
					}
					break;
				case 8527:
					if (fullInterstitialHandler != null) {
						fullInterstitialHandler.sendMessage(Message.obtain(fullInterstitialHandler, 8527, did));
						fullInterstitialHandler = null;
					}
					break;
				case -1:
					LogUtil.getInstance().info(this.getClass(), "DID_ERROR : " + did);
					if (fullInterstitialHandler != null) {
						fullInterstitialHandler.sendMessage(Message.obtain(fullInterstitialHandler, -1, did));
						if (interstitialIndex >= interstitialSchedule.size()) {
							fullInterstitialHandler.sendEmptyMessage(8526);
							fullInterstitialHandler = null;
						}
					}
					requestNextInterstitialTimed(isLoadOnly, timer, isStatic);
					break;
				default:
					break;
				}
				return;
			}
		};

		if (this.mContext == null) {
			return;
		}
		// Seconds to milliseconds; a timer of 5 gives a 5000 ms wait for the loader.
		long waittime = timer * 1000;
		try {
				try {
					if(aid.equals("7")) { // optimizer
						ScheduleInterstitialLoader loader = new ScheduleInterstitialLoader(this.mContext, this, waittime, false);
						loader.load(mHandler, isLoadOnly, isStatic);
					} else if(aid.equals("711")) {
						ScheduleInterstitialLoader loader = new ScheduleInterstitialLoader(this.mContext, this, waittime, true);
						loader.load(mHandler, isLoadOnly, isStatic);
					} else {
						method.invoke(this, this.mContext, mHandler, this.getAdlibKey());
					}
				} catch (IllegalArgumentException e) {
					mHandler.sendMessage(Message.obtain(mHandler, -1, aid));
				}
		} catch (Exception e) {
			mHandler.sendMessage(Message.obtain(mHandler, -1, aid));
		}
		// Advanced after dispatch for the same reason as in requestNextInterstitial: the queued -1
		// handling must see the next entry.
		this.interstitialIndex = start + 1;
	}
	
}
