package com.lantatix.libkeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.text.InputType;
import android.view.View;

import com.lantatix.ddaykbd.util.ResourceHelper;
import com.lantatix.finead.AdTestEnv;
import com.lantatix.finead.FineAdLogDb;
import com.lantatix.finead.FineAdLogItem;
import com.lantatix.finead.FineAdManager;
import com.lantatix.sunnystudiokbd.KeyboardRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;

/** The ad strip above the keys of the keyboard, started as the system starts it. */
@RunWith(RobolectricTestRunner.class)
public class AdControllerTest {

	@Test
	public void houseAdShowsAboveTheKeysOpensItsLinkClosesForTheCooldownAndCountsEachShow() throws Exception {
		AdTestEnv.writeAdSet(RuntimeEnvironment.getApplication(), "ad7", "\"fineAdRatio\":10,\"pubnativeAdRatio\":0,"
				+ "\"remonAdRatio\":0,\"facebookAdRatio\":0,\"adlibRatio\":0,\"inmobiRatio\":0,\"caulyCPCRatio\":0,\"caulyCPIRatio\":0,"
				+ "\"tenpingKeywordRatio\":0,\"mobonKeywordRatio\":0,\"realClickSSPRatio\":0,\"valuePotionRatio\":0,\"xButtonSuspendTimeMS\":2000");
		KeyboardRun run = new KeyboardRun(InputType.TYPE_CLASS_TEXT).startInput();
		FineAdManager manager = FineAdManager.getInstance(run.activity);
		assertTrue(AdTestEnv.idleUntil(() -> manager.getCount() == 1));
		View strip = run.container.getAdViewManager().getAdView();
		assertEquals(run.container.getChildAt(0), strip);
		assertEquals(View.GONE, strip.getVisibility());
		run.type("d");
		assertTrue(AdTestEnv.idleUntil(() -> strip.getVisibility() == View.VISIBLE));

		// a tap opens the ad's link in the app that handles it
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		shadowOf(run.activity.getPackageManager()).addResolveInfoForIntent(new Intent().setData(Uri.parse("https://ad.test/ad7")), browser);
		strip.performClick();
		Intent opened = shadowOf(run.activity.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("https://ad.test/ad7", opened.getDataString());

		// the close button hides the strip, and typing loads no ad until the cooldown has passed
		strip.findViewById(ResourceHelper.getInstance(run.activity).getIdId("btn_close")).performClick();
		assertEquals(View.GONE, strip.getVisibility());
		run.type("d");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.GONE, strip.getVisibility());
		Thread.sleep(2100);
		run.type("d");
		assertTrue(AdTestEnv.idleUntil(() -> strip.getVisibility() == View.VISIBLE));

		// hiding the keyboard flushes the two shows into the log
		run.ime.hideWindow();
		ArrayList<FineAdLogItem> log = FineAdLogDb.getInstance(run.activity).loadAll();
		assertEquals(1, log.size());
		assertEquals("ad7", log.get(0).adId);
		assertEquals(2, log.get(0).showCount);
	}

	@Test
	public void aKeyPressWhileARoundRunsStartsNoNewRound() throws Exception {
		// InMobi shows its container before it answers; Facebook answers after it
		AdTestEnv.writeAdSet(RuntimeEnvironment.getApplication(), "ad8", "\"fineAdRatio\":0,\"pubnativeAdRatio\":0,"
				+ "\"remonAdRatio\":0,\"facebookAdRatio\":1,\"adlibRatio\":0,\"inmobiRatio\":100,\"caulyCPCRatio\":0,\"caulyCPIRatio\":0,"
				+ "\"tenpingKeywordRatio\":0,\"mobonKeywordRatio\":0,\"realClickSSPRatio\":0,\"valuePotionRatio\":0");
		KeyboardRun run = new KeyboardRun(InputType.TYPE_CLASS_TEXT);
		FineAdManager manager = FineAdManager.getInstance(run.activity);
		assertTrue(AdTestEnv.idleUntil(() -> manager.getCount() == 1));
		// the keyboard container's part: the strip in the window, a key press calls loadAd
		final ArrayList<Boolean> results = new ArrayList<Boolean>();
		AdController ads = new AdController(run.activity);
		ads.setAdLoadListener(new AdLoadListener() {
			@Override
			public void onAdLoaded(AdController ctrl, boolean ret) {
				results.add(ret);
			}

			@Override
			public void onAdStatus(boolean ret) {
			}
		});
		run.activity.setContentView(ads.getAdView());
		ads.loadAd();
		WeightedPicker round = ads.adSelector;
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).runOneTask();
			if (!results.isEmpty()) break;
			ads.loadAd();
			assertSame(round, ads.adSelector);
		}
		assertEquals("[false]", results.toString());
	}
}
