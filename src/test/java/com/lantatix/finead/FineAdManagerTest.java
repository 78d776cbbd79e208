/*
 * Tests FineAdManager's show log and its ad-set handling with no network. Replies are passed
 * straight to LogSendResponseListener and AdSetResponseListener. The log test records shows,
 * triggers the screen-off upkeep through AdCleanupScheduler, and checks which reply codes delete
 * the sent rows.
 */
package com.lantatix.finead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.lantatix.ddaykbd.util.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class FineAdManagerTest {
	private Application app;
	private FineAdManager manager;

	@Before
	public void setUp() throws Exception {
		// Runs before getInstance so the manager is built for this test's application.
		AdTestEnv.reset();
		app = RuntimeEnvironment.getApplication();
		manager = FineAdManager.getInstance(app);
	}

	@Test
	public void screenOffSendsTheLogAndOnlyACodeZeroReplyDeletesTheSentRows() {
		FineAdItem ad = new FineAdItem();
		ad.adId = "a1";
		// Two shows of the same ad land in one row, as the showCount of 2 below confirms.
		manager.recordShow(ad);
		manager.recordShow(ad);

		// never sent before: the daily upkeep flushes the counts and sends them
		AdCleanupScheduler.onScreenOff(app);
		FineAdLogDb db = FineAdLogDb.getInstance(app);
		ArrayList<FineAdLogItem> sent = db.loadAll();
		assertEquals(1, sent.size());
		assertEquals(2, sent.get(0).showCount);

		// A non-zero code keeps the row and leaves the last-send time at 0.
		new LogSendResponseListener(manager, sent, db).onResponse("{\"code\":3}");
		assertEquals(1, db.loadAll().size());
		assertEquals(0, manager.getLastLogSendMs());

		new LogSendResponseListener(manager, sent, db).onResponse("{\"code\":0}");
		assertEquals(0, db.loadAll().size());
		assertTrue(manager.getLastLogSendMs() > 0);
	}

	@Test
	public void aServerAdSetIsUsedAndCachedAndABrokenOneIgnored() throws Exception {
		String set = "{\"adList\":[{\"adId\":\"b2\",\"imageUrl\":\"file:///b2.png\",\"clickUrl\":\"https://ad.test/b2\"}],\"remonAdRatio\":5}";
		new AdSetResponseListener(manager).onResponse(set);
		// A non-JSON reply after a good one leaves the first set in place.
		new AdSetResponseListener(manager).onResponse("<html>busy</html>");

		assertEquals(1, manager.getCount());
		assertEquals("b2", ((FineAdItem) manager.nextItem()).adId);
		assertEquals(5, manager.getRemonAdRatio());
		// a share the set leaves out keeps its default
		assertEquals(30, manager.getFineAdRatio());
		// The raw reply string is written to the cache file unchanged.
		assertEquals(set, AppUtils.readFile(new File(app.getFilesDir(), "fineadcache.json").getAbsolutePath()));
		assertTrue(manager.getLastReceiveTime() > 0);
	}
}
