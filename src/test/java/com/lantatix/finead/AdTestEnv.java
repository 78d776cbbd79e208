/*
 * Set-up shared by the ad tests. reset nulls the static object fields of a fixed list of classes
 * by reflection, so each singleton is rebuilt for the current Robolectric application. It also
 * installs a default ProxySelector that sends every URI to one local HTTP proxy address.
 * writeAdSet puts a PNG and an ad-set JSON into the files directory, and idleUntil polls a
 * condition while advancing the main looper.
 */
package com.lantatix.finead;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;

import com.lantatix.ddaykbd.util.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.io.IOException;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Shared set-up of the ad tests: a fresh app for the singletons, no traffic off this machine, an ad set in
 * the cache file.
 */
public final class AdTestEnv {
	/**
	 * Each name is loaded with Class.forName, so every class listed must be on the test classpath
	 * or reset throws ClassNotFoundException.
	 */
	private static final String[] SINGLETONS = {
			"com.lantatix.finead.FineAdManager", "com.lantatix.finead.FineAdLogDb", "com.lantatix.finead.PubnativeAdManager",
			"com.lantatix.finead.keyword.KeywordADDatabase", "com.lantatix.finead.remon.RemonAdHelper",
			"com.lantatix.finead.cauly.CaulyBannerHelper", "com.lantatix.finead.facebook.FacebookNativeHelper",
			"com.lantatix.finead.keyword.tenpingkeyword.TenpingKeywordHelper", "com.lantatix.finead.realssp.RealClickSspHelper",
			"com.lantatix.finead.adsense.AdSenseHelper", "com.lantatix.ddaykbd.config.KeyboardSettings",
			"com.lantatix.ddaykbd.util.ResourceHelper", "com.lantatix.libkeyboard.RequestManager",
			"com.rentanix.adlib.platform.ImageLoader", "com.squareup.picasso.Picasso"};

	private AdTestEnv() {
	}

	/**
	 * Drops the singletons an earlier test's app made, and sends every connection to a closed local port.
	 */
	public static void reset() throws Exception {
		for (String name : SINGLETONS) {
			for (Field f : Class.forName(name).getDeclaredFields()) {
				int m = f.getModifiers();
				// Only static, non-final fields of reference type are cleared. Fields declared as
				// plain Object are left alone, and a final field could not be set this way.
				if (Modifier.isStatic(m) && !Modifier.isFinal(m) && !f.getType().isPrimitive() && f.getType() != Object.class) {
					f.setAccessible(true);
					f.set(null, null);
				}
			}
		}
		// setDefault replaces the selector for the whole JVM, so it stays in force for later tests
		// in the same process.
		ProxySelector.setDefault(new ProxySelector() {
			@Override
			public List<Proxy> select(URI uri) {
				// Every connection that consults the default selector goes to port 9 on the
				// loopback address.
				return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 9)));
			}

			// Ignored: nothing is retried or recorded here.
			@Override
			public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
			}
		});
	}

	/**
	 * Writes a banner image and an ad set with the given source weights; returns the image's URL.
	 */
	public static String writeAdSet(Context context, String adId, String ratios) throws Exception {
		// The file is named after the ad id, so two ids in one test do not overwrite each other's
		// image.
		File png = new File(context.getFilesDir(), adId + ".png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			// A blank 20x10 image is enough to be decoded as the banner.
			Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		String url = "file://" + png.getAbsolutePath();
		// ratios is pasted in raw after the adList member. It must therefore be one or more
		// comma-separated JSON members without braces, e.g.
		// "fineAdRatio":10,"xButtonSuspendTimeMS":2000.
		AppUtils.writeFile(new File(context.getFilesDir(), "fineadcache.json").getAbsolutePath(),
				"{\"adList\":[{\"adId\":\"" + adId + "\",\"imageUrl\":\"" + url + "\",\"clickUrl\":\"https://ad.test/" + adId + "\"}]," + ratios + "}");
		return url;
	}

	/**
	 * Runs the main looper and the clock (and waits for background work) until the condition holds; false after 10 s.
	 */
	public static boolean idleUntil(Callable<Boolean> condition) throws Exception {
		// The deadline is wall-clock time, since background threads need real time. idleFor only
		// moves the looper's clock forward 50 ms per pass.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (condition.call()) return true;
			Thread.sleep(20);
		}
		return false;
	}
}
