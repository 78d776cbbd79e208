// Part of the Adlib SDK stand-in: the base of the SDK's managers. It holds their state (under the two sets of names AdlibManager and AdlibManagerImpl use) and binds the banner container; the Adlib server cannot be reached here, so a bound container gets "no ad" (-1) at once.
package com.rentanix.adlib;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.rentanix.adlib.dlg.AdlibDialogAd;
import com.rentanix.adlib.platform.nativeads.NativeAdManager;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public abstract class AdlibManagerCore {
    /** Runs the banner schedule; without a schedule from the server it reports "no ad" and ends. */
    protected class ScheduleThread extends Thread {
        @Override
        public void run() {
            notifyNoAd();
            scheduleThread = null;
        }
    }

    protected Context mContext, context;
    protected String adlibKey;
    protected AdlibAdViewContainer adsContainer, adContainer;
    protected final ArrayList<AdlibSetting> adSettings = new ArrayList<AdlibSetting>();
    protected final ArrayList<AdlibSetting> schedules = new ArrayList<AdlibSetting>();
    protected String currentAdId;
    protected AdlibDialogAd dialogAd;
    protected JSONObject loadedDialogAd, loadedInterstitial, preloadedAd;
    protected Timer interstitialTimer, dialogTimer, dynamicTimer;
    protected TimerTask interstitialTask, dialogTask, dynamicTask;
    protected long interstitialTimerStart, dialogTimerStart, dynamicTimerStart;
    protected int dynamicWidth, dynamicHeight, dynamicInterval;
    protected Handler dynamicHandler, fullInterstitialHandler, interstitialHandler, resumeHandler, eventHandler, preloadHandler;
    protected int interstitialIndex;
    protected boolean interstitialLoadOnly, interstitialStatic, interstitialSchedulePending;
    protected final ArrayList<String> interstitialSchedule = new ArrayList<String>();
    protected boolean isAutoInterstitial, isPaused;
    protected NativeAdManager nativeAdManager;
    protected int reloadInterval;
    protected int scheduleIndex, scheduleElapsed, scheduleCount, scheduleTime;
    protected boolean scheduleLoaded, settingsReceived, initialized;
    protected ScheduleThread scheduleThread;
    protected AdlibManager.AdlibVersionCheckingListener versionCheckingListener;
    protected boolean versionDelivered, versionRequested;
    protected boolean testMode;

    public String getAdlibKey() {
        return adlibKey;
    }

    public void onCreate(Context c) {
        mContext = c;
        context = c;
        initialize();
        register(c);
        initAds(c);
    }

    public void setAdlibTestMode(boolean testMode) {
        this.testMode = testMode;
    }

    /** Gets 1 when a banner shows and -1 when none can. */
    public void setAdsHandler(Handler handler) {
        eventHandler = handler;
    }

    public void bindAdsContainer(AdlibAdViewContainer container) {
        adsContainer = container;
        adContainer = container;
        loadSchedule();
        if (adSettings.isEmpty() && schedules.isEmpty()) {
            notifyNoAd();
        } else {
            startScheduleThread();
        }
    }

    void notifyNoAd() {
        Handler h = eventHandler;
        if (h != null) h.sendMessage(Message.obtain(h, -1, "no ad schedule"));
    }

    protected void destroyAdsContainer() {
        if (adsContainer != null) adsContainer.removeAllViews();
        adsContainer = null;
        adContainer = null;
        scheduleThread = null;
    }

    protected void pauseAds() {
        isPaused = true;
    }

    protected void resumeAds() {
        isPaused = false;
    }

    protected void pauseSchedule() {
        scheduleThread = null;
    }

    protected void resumeSchedule() {
        scheduleLoaded = false;
        loadSchedule();
    }

    protected void pauseCore() {
        pauseAds();
        pauseSchedule();
    }

    protected void resumeCore() {
        resumeSchedule();
        resumeAds();
    }

    protected void pauseViews() {
    }

    protected void resumeViews() {
    }

    public void setAdlibKey(String key) {
        adlibKey = key;
    }

    protected void initAds(Context c) {
    }

    public void onPause(Context c) {
        pauseCore();
    }

    public void onResume(Context c) {
        resumeCore();
    }

    public void onResume(Context c, Handler h) {
        resumeHandler = h;
        resumeCore();
    }

    public void onDestroy(Context c) {
        destroyAdsContainer();
    }

    protected void loadSchedule() {
    }

    protected void loadFilteredSchedule() {
    }

    protected void startScheduleThread() {
    }

    public void handleSettingsResponse(String response) {
    }

    protected void register(Context c) {
    }

    protected void initialize() {
    }

    protected void startPolling() {
    }

    protected void release() {
    }
}
