/*
 * Exercises the keyboard's ad strip under Robolectric. The ratios written with each ad set are the
 * source weights, and all but one are set to 0 to force that source. Some tests read fields such
 * as adSelector and adlibManager, or check registration in the ImageLoader singleton. Others call
 * ad library classes directly with made-up responses, to check their handling of a missing header,
 * an unlinked network entry and multibyte text.
 */
package com.lantatix.libkeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputType;
import android.util.Base64;
import android.view.View;
import android.widget.FrameLayout;

import com.lantatix.ddaykbd.util.ResourceHelper;
import com.lantatix.finead.AdTestEnv;
import com.lantatix.finead.FineAdLogDb;
import com.lantatix.finead.FineAdLogItem;
import com.lantatix.finead.FineAdManager;
import com.lantatix.finead.keyword.KeywordADDatabase;
import com.lantatix.finead.keyword.tenpingkeyword.TenpingKeywordHelper;
import com.lantatix.sunnystudiokbd.KeyboardRun;
import com.rentanix.adlib.AdlibManager;
import com.rentanix.adlib.Md5Hasher;
import com.rentanix.adlib.platform.ImageLoader;

import net.daum.adam.common.http.HttpResponse;
import net.daum.adam.common.http.HttpResponseHandler;
import net.daum.adam.publisher.impl.widget.MraidView;
import net.daum.adam.publisher.impl.widget.MraidViewController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Constructor;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The ad strip above the keys of the keyboard, started as the system starts it. */
@RunWith(RobolectricTestRunner.class)
public class AdControllerTest {

	@Test
	public void houseAdShowsAboveTheKeysOpensItsLinkClosesForTheCooldownAndCountsEachShow() throws Exception {
		// fineAdRatio is the only non-zero weight, so the strip can show only the house ad ad7.
		// xButtonSuspendTimeMS sets the 2000 ms close cooldown waited out below.
		AdTestEnv.writeAdSet(RuntimeEnvironment.getApplication(), "ad7", "\"fineAdRatio\":10,\"pubnativeAdRatio\":0,"
				+ "\"remonAdRatio\":0,\"facebookAdRatio\":0,\"adlibRatio\":0,\"inmobiRatio\":0,\"caulyCPCRatio\":0,\"caulyCPIRatio\":0,"
				+ "\"tenpingKeywordRatio\":0,\"mobonKeywordRatio\":0,\"realClickSSPRatio\":0,\"valuePotionRatio\":0,\"xButtonSuspendTimeMS\":2000");
		KeyboardRun run = new KeyboardRun(InputType.TYPE_CLASS_TEXT).startInput();
		FineAdManager manager = FineAdManager.getInstance(run.activity);
		// The strip cannot show before the manager has read the one ad from the cache file.
		assertTrue(AdTestEnv.idleUntil(() -> manager.getCount() == 1));
		View strip = run.container.getAdViewManager().getAdView();
		assertEquals(run.container.getChildAt(0), strip);
		// The strip is the container's first child but stays hidden until a key is typed.
		assertEquals(View.GONE, strip.getVisibility());
		run.type("d");
		assertTrue(AdTestEnv.idleUntil(() -> strip.getVisibility() == View.VISIBLE));

		// a tap opens the ad's link in the app that handles it
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		// Registers an activity for the ad's click URL so that the ACTION_VIEW intent from the tap
		// resolves and is recorded.
		shadowOf(run.activity.getPackageManager()).addResolveInfoForIntent(new Intent().setData(Uri.parse("https://ad.test/ad7")), browser);
		strip.performClick();
		Intent opened = shadowOf(run.activity.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("https://ad.test/ad7", opened.getDataString());

		// the close button hides the strip, and typing loads no ad until the cooldown has passed
		strip.findViewById(ResourceHelper.getInstance(run.activity).getIdId("btn_close")).performClick();
		assertEquals(View.GONE, strip.getVisibility());
		run.type("d");
		// One second is inside the 2000 ms cooldown, so typing must leave the strip hidden.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.GONE, strip.getVisibility());
		// 2100 ms of real time passes the 2000 ms cooldown from the ad set.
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
		// The picker of the round in progress. Every extra loadAd before a result must leave this
		// very object in place.
		WeightedPicker round = ads.adSelector;
		for (int i = 0; i < 10; i++) {
			// Runs one posted task at a time, calling loadAd again between steps until the
			// listener fires.
			shadowOf(Looper.getMainLooper()).runOneTask();
			if (!results.isEmpty()) break;
			ads.loadAd();
			assertSame(round, ads.adSelector);
		}
		// A single result shows the extra calls neither started a second round nor added results.
		assertEquals("[false]", results.toString());
	}

	@Test
	public void anAdlibAdThatTheStripDropsBeforeItAnswersIsDestroyed() throws Exception {
		// adlibRatio is the only non-zero weight, so loadAd creates an AdlibManager.
		AdTestEnv.writeAdSet(RuntimeEnvironment.getApplication(), "ad9", "\"fineAdRatio\":0,\"pubnativeAdRatio\":0,"
				+ "\"remonAdRatio\":0,\"facebookAdRatio\":0,\"adlibRatio\":10,\"inmobiRatio\":0,\"caulyCPCRatio\":0,\"caulyCPIRatio\":0,"
				+ "\"tenpingKeywordRatio\":0,\"mobonKeywordRatio\":0,\"realClickSSPRatio\":0,\"valuePotionRatio\":0");
		KeyboardRun run = new KeyboardRun(InputType.TYPE_CLASS_TEXT);
		FineAdManager manager = FineAdManager.getInstance(run.activity);
		assertTrue(AdTestEnv.idleUntil(() -> manager.getCount() == 1));
		AdController ads = new AdController(run.activity);
		run.activity.setContentView(ads.getAdView());
		ads.loadAd();
		AdlibManager adlib = ads.adlibManager;
		assertNotNull(adlib);
		// Registration with the ImageLoader singleton is how this test sees that the manager is
		// live.
		assertTrue(ImageLoader.getInstance().isRegistered(adlib));

		// the keyboard is hidden before Adlib answers: the strip lets go of its manager, which is destroyed
		ads.notifyAdHidden();
		// Idling first lets any posted teardown run before the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ImageLoader.getInstance().isRegistered(adlib));
	}

	@Test
	public void aKeywordAdWhoseLiveCheckGetsNoAnswerFailsAndStaysStored() throws Exception {
		// This test builds a plain Activity instead of a KeyboardRun, so it resets the singletons
		// and the proxy itself.
		AdTestEnv.reset();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		KeywordADDatabase database = KeywordADDatabase.getInstance(activity);
		// The file is opened without a create flag, so it must already exist, having been made by
		// getInstance. The row is then written directly with SQL.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(activity.getFilesDir(), "keywordAd.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		ContentValues ad = new ContentValues();
		ad.put("contentProvider", "tenping");
		ad.put("contentIdInProvider", "t1");
		ad.put("advertiseType", "normal");
		// A check time of 0 is what makes the live check below due.
		ad.put("contentLiveCheckTime", 0);
		ad.put("ad_data", "{\"contentTitle\":\"t1\"}");
		db.insert("KeywordAD", null, ad);
		db.close();

		// the live check is due; its request gets no answer (no ad server here)
		final ArrayList<Boolean> results = new ArrayList<Boolean>();
		TenpingKeywordHelper.getInstance(activity).showAdView(new FrameLayout(activity), new TenpingKeywordHelper.OnTenpingKeywordAdListener() {
			@Override
			public void onTenpingKeywordAdLoaded(boolean loaded) {
				results.add(loaded);
			}
		});
		assertTrue(AdTestEnv.idleUntil(() -> !results.isEmpty()));
		assertEquals("[false]", results.toString());
		// The failed check leaves the row in place: the normal ad for provider tenping is still
		// t1.
		assertEquals("t1", database.getNormalAdData("tenping").contentIdInProvider);
	}

	@Test
	public void aFullInterstitialOfANetworkThatIsNotLinkedInReportsNoAdAndTheEndOfTheSchedule() throws Exception {
		AdTestEnv.reset();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AdlibManager adlib = new AdlibManager("key1");
		adlib.onCreate(activity);
		// Seeds the stored schedule for key1 with a single entry, "99", before the load reads it.
		ImageLoader.getInstance().putString(activity, "isch", "key1", "[\"99\"]");
		final ArrayList<Integer> messages = new ArrayList<Integer>();
		adlib.loadFullInterstitialAd(activity, 3, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				messages.add(msg.what);
			}
		});
		shadowOf(Looper.getMainLooper()).idle();
		// Both messages must arrive on the main looper, in this order.
		assertEquals("[-1, 8526]", messages.toString());
	}

	@Test
	public void adlibHashesEveryByteOfKoreanText() {
		// The expected value covers every byte of the two Hangul characters, in uppercase hex.
		assertEquals("52B8C54AB4EA672EE6CDFDFEF0A31DB4", Md5Hasher.md5Hex("한글"));
	}

	@Test
	public void theImageSaveDialogShowsAnImageThatCameWithoutALocationHeader() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The constructor is opened with setAccessible so this test can call it from another
		// package.
		Constructor<?> open = Class.forName("net.daum.adam.publisher.impl.widget.ImageSaveDialog")
				.getDeclaredConstructor(MraidViewController.class, Bundle.class);
		open.setAccessible(true);
		HttpResponseHandler dialog = (HttpResponseHandler) open.newInstance(new MraidView(activity).getViewController(), null);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);

		// The response has status 200, an empty header map (so no Location header) and the PNG as
		// a Base64 body.
		dialog.onResponse(new HttpResponse(200, Collections.<String, List<String>>emptyMap(), Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP)));
		AlertDialog shown = (AlertDialog) ShadowDialog.getLatestDialog();
		// An enabled positive button shows the dialog accepted the image.
		assertTrue(shown.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
	}
}
