/*
 * Input method service that adds ad housekeeping to the shared keyboard service. A screen-off
 * receiver, registered in onCreate and removed in onDestroy, runs AdCleanupScheduler. Hiding the
 * window notifies the ad view and flushes ad show counts, and keyword reports are logged and
 * tracked. Outside Korean, the keyboard always uses alphabet mode, and every show turns debug mode
 * off.
 */
package com.lantatix.sunnystudiokbd;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.view.View;

import com.lantatix.ddaykbd.ImeCommon;
import com.lantatix.ddaykbd.config.KeyboardConfig;
import com.lantatix.ddaykbd.data.KeyboardManager;
import com.lantatix.ddaykbd.util.AppUtils;
import com.lantatix.ddaykbd.util.EventTracker;
import com.lantatix.finead.AdCleanupScheduler;
import com.lantatix.finead.FineAdManager;
import com.lantatix.libkeyboard.AdController;

public class Ime extends ImeCommon {

    public static final String appPackage = "com.aboutjsp.thedaybefore";

    /**
     * Non-null exactly while registered. updateScreenOffReceiver uses it to avoid registering
     * twice or unregistering a receiver that was never registered.
     */
    private BroadcastReceiver screenOffReceiver;

    /**
     * Repeated calls are harmless: a second register keeps the existing receiver, and an
     * unregister with none registered does nothing. Exceptions are printed rather than thrown, so
     * service creation and destruction continue.
     */
    private void updateScreenOffReceiver(boolean isRegistering) {
        try {
            if (isRegistering) {
                if (screenOffReceiver == null) {
                    // register screen off receiver
                    screenOffReceiver = createScreenOffReceiver();
                    IntentFilter screenOffFilter = new IntentFilter();
                    screenOffFilter.addAction(Intent.ACTION_SCREEN_OFF);
                    registerReceiver(screenOffReceiver, screenOffFilter);
                }
            } else {
                if (screenOffReceiver != null) {
                    // unregister screen off receiver
                    unregisterReceiver(screenOffReceiver);
                    screenOffReceiver = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private BroadcastReceiver createScreenOffReceiver() {
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent broadcastIntent) {
                try {
                    // The cleanup runs only on KitKat and later, and only for the screen-off
                    // action.
                    if (Intent.ACTION_SCREEN_OFF.equals(broadcastIntent.getAction()) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        AdCleanupScheduler.onScreenOff(context);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    @Override
    protected void onKeywordReported(int idx, String keyword) {
        try {
            DebugLog.log("reportKeyboardKeyword :" + keyword + ", idx :" + idx);
            // Any exception from logging or tracking is swallowed, so it never reaches the caller
            // in the base class.
            EventTracker.trackKeywordMatch(this);
        } catch (Exception e) {
            // ignored
        }
    }

    @Override
    public void hideWindow() {
        // The base class hides the window first. The ad view manager is null while no keyboard
        // container exists, so the notify step is skipped then.
        super.hideWindow();
        DebugLog.log("reportKeyboardHide");

        AdController adViewManager = getAdViewManager();
        if (adViewManager != null) {
            adViewManager.notifyAdHidden();
        }

        try {
            FineAdManager.getInstance(this).flushShowCounts();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getKeyboardMode() {
        // For example, with a non-Korean locale, MODE_ALPHABET is returned whatever the base class
        // would pick.
        return AppUtils.isKorean() ? super.getKeyboardMode() : KeyboardManager.MODE_ALPHABET;
    }

    protected AdController getAdViewManager() {
        return keyboardContainer == null ? null : keyboardContainer.getAdViewManager();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        updateScreenOffReceiver(true);
        // Cleanup also runs once when the service is created, not only on screen-off broadcasts.
        AdCleanupScheduler.onScreenOff(this);
    }

    @Override
    public View onCreateInputView() {
        return super.onCreateInputView();
    }

    @Override
    public void onDestroy() {
        // The receiver is removed before the base class tears down the service.
        updateScreenOffReceiver(false);
        super.onDestroy();
    }

    @Override
    public void showWindow(boolean showInput) {
        DebugLog.log("reportKeyboardShow");
        // Debug mode is reset after every show, so it stays off whenever the keyboard becomes
        // visible.
        super.showWindow(showInput);

        // keep debug mode off
        KeyboardConfig.enableDebug = false;
    }
}
