package com.lantatix.libkeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.lantatix.ddaykbd.util.ResourceHelper;
import com.lantatix.finead.AdTestEnv;
import com.lantatix.finead.FineAdLogDb;
import com.lantatix.finead.FineAdLogItem;
import com.lantatix.finead.FineAdManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class AdControllerTest {
	private Activity activity;
	private AdController controller;
	private final ArrayList<Boolean> results = new ArrayList<Boolean>();

	@Before
	public void setUp() throws Exception {
		AdTestEnv.reset();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** The keyboard container's part: the strip sits in the window and its listener hears the results. */
	private void startStrip() {
		controller = new AdController(activity);
		controller.setAdLoadListener(new AdLoadListener() {
			@Override
			public void onAdLoaded(AdController ctrl, boolean ret) {
				results.add(ret);
			}

			@Override
			public void onAdStatus(boolean ret) {
			}
		});
		FrameLayout host = new FrameLayout(activity);
		host.addView(controller.getAdView());
		activity.setContentView(host);
	}

	private boolean stripShown() {
		return controller.getAdView().getVisibility() == View.VISIBLE;
	}

	@Test
	public void houseAdShowsOpensItsLinkClosesForTheCooldownAndCountsEachShow() throws Exception {
		String others = "\"pubnativeAdRatio\":0,\"remonAdRatio\":0,\"facebookAdRatio\":0,\"adlibRatio\":0,\"inmobiRatio\":0,"
				+ "\"caulyCPCRatio\":0,\"caulyCPIRatio\":0,\"tenpingKeywordRatio\":0,\"mobonKeywordRatio\":0,"
				+ "\"realClickSSPRatio\":0,\"valuePotionRatio\":0";
		AdTestEnv.writeAdSet(activity, "ad7", "\"fineAdRatio\":10," + others + ",\"xButtonSuspendTimeMS\":2000");
		final FineAdManager manager = FineAdManager.getInstance(activity);
		assertTrue(AdTestEnv.idleUntil(() -> manager.getCount() == 1));
		startStrip();

		controller.loadAd();
		assertTrue(AdTestEnv.idleUntil(this::stripShown));
		assertEquals("[true]", results.toString());

		// a tap opens the ad's link in the app that handles it
		Intent byData = new Intent().setData(Uri.parse("https://ad.test/ad7"));
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(byData, browser);
		controller.getAdView().performClick();
		Intent opened = shadowOf(activity.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("https://ad.test/ad7", opened.getDataString());

		// the close button hides the strip, and no ad loads until the cooldown has passed
		controller.getAdView().findViewById(ResourceHelper.getInstance(activity).getIdId("btn_close")).performClick();
		assertFalse(stripShown());
		controller.loadAd();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(stripShown());
		Thread.sleep(2100);
		controller.loadAd();
		assertTrue(AdTestEnv.idleUntil(this::stripShown));

		// hiding the keyboard flushes the two shows into the log
		controller.notifyAdHidden();
		manager.flushShowCounts();
		ArrayList<FineAdLogItem> log = FineAdLogDb.getInstance(activity).loadAll();
		assertEquals(1, log.size());
		assertEquals("ad7", log.get(0).adId);
		assertEquals(2, log.get(0).showCount);
	}

	@Test
	public void withNoAdSetEverySourceAnswersNoAdAndTheStripStaysHidden() throws Exception {
		startStrip();
		controller.loadAd();
		assertTrue(AdTestEnv.idleUntil(() -> {
			failScriptPages(controller.getAdView());
			return !results.isEmpty();
		}));
		assertEquals(12, controller.adSelector.size());
		assertEquals("[false]", results.toString());
		assertFalse(stripShown());
	}

	@Test
	public void aKeyPressWhileARoundRunsStartsNoNewRound() throws Exception {
		// InMobi shows its container before it answers; Facebook answers after it
		AdTestEnv.writeAdSet(activity, "ad8", "\"fineAdRatio\":0,\"pubnativeAdRatio\":0,\"remonAdRatio\":0,\"facebookAdRatio\":1,"
				+ "\"adlibRatio\":0,\"inmobiRatio\":100,\"caulyCPCRatio\":0,\"caulyCPIRatio\":0,\"tenpingKeywordRatio\":0,"
				+ "\"mobonKeywordRatio\":0,\"realClickSSPRatio\":0,\"valuePotionRatio\":0");
		FineAdManager manager = FineAdManager.getInstance(activity);
		assertTrue(AdTestEnv.idleUntil(() -> manager.getCount() == 1));
		startStrip();
		controller.loadAd();
		WeightedPicker round = controller.adSelector;
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).runOneTask();
			if (!results.isEmpty()) break;
			controller.loadAd();
			assertSame(round, controller.adSelector);
		}
		assertEquals("[false]", results.toString());
	}

	private final Set<WebView> failed = Collections.newSetFromMap(new IdentityHashMap<WebView, Boolean>());

	/** The browser engine's part: the script ad servers cannot be reached here. */
	private void failScriptPages(View view) {
		if (view instanceof WebView && failed.add((WebView) view)) {
			shadowOf((WebView) view).getWebViewClient().onReceivedError((WebView) view, WebViewClient.ERROR_HOST_LOOKUP, "offline", null);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) failScriptPages(((ViewGroup) view).getChildAt(i));
		}
	}
}
