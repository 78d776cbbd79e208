/*
 * Keeps keyword ads and their exposure counts in a SQLite file in the app's files folder, reached
 * through one shared instance. The KeywordAD table holds each ad's row with its live check time
 * and raw ad_data. ADExposure counts how often each key was shown. Both tables are keyed by
 * provider, id in provider and advertise type. Callers read an ad with getKeywordAdData or
 * getNormalAdData, then pass the same object and type to addExposure, updateLiveCheckTime or
 * deleteKeywordAdData, which find the row by that key. Database errors are caught and printed, so
 * a failed read gives null and a failed write does nothing.
 */
package com.lantatix.finead.keyword;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.lantatix.finead.DbHelper;
import com.lantatix.finead.keyword.data.KeywordADData;

import java.io.File;

/**
 * Stored keyword ads per provider and advertise type ("keyword" or "normal"), with their exposure counts.
 */
public class KeywordADDatabase extends DbHelper {
	private static final String DB_FILE_NAME = "keywordAd.db";
	/**
	 * A live ad is checked again after this long.
	 */
	private static final long LIVE_CHECK_INTERVAL_MS = 1000L * 60L * 60L;

	private static final String TABLE_AD = "KeywordAD";
	private static final String TABLE_EXPOSURE = "ADExposure";
	/**
	 * The order matters: findAd reads the cursor by index 0 to 5 in exactly this order.
	 */
	private static final String[] AD_COLUMNS = {"contentProvider", "contentIdInProvider", "contentCode",
			"contentLiveCheckTime", "ad_data", "contentCloseEstimate"};
	/**
	 * The three-part key shared by the update, exposure and delete calls; adKey builds its
	 * arguments in the same order.
	 */
	private static final String WHERE_AD = "contentProvider = ? AND contentIdInProvider = ? AND advertiseType = ?";

	private static final String[] CREATE_SQL = {
			"CREATE TABLE IF NOT EXISTS " + TABLE_AD + " (contentProvider TEXT, contentIdInProvider TEXT, "
					+ "advertiseType TEXT, contentCode INTEGER, contentLiveCheckTime INTEGER, ad_data TEXT, "
					+ "contentCloseEstimate INTEGER);",
			"CREATE TABLE IF NOT EXISTS " + TABLE_EXPOSURE + " (contentProvider TEXT, contentIdInProvider TEXT, "
					+ "advertiseType TEXT, count INTEGER);"
	};

	private static KeywordADDatabase instance = null;

	private KeywordADDatabase(Context context, String dbPath) {
		super(context, dbPath, null);
		// Tables are created only when the database opens; both statements use IF NOT EXISTS, so
		// reopening an existing file keeps its rows.
		if (openDatabase()) {
			for (String sql : CREATE_SQL) executeSql(sql);
		}
	}

	public static synchronized KeywordADDatabase getInstance(Context context) {
		if (instance == null) {
			// Keeps the application context rather than the caller's, so the singleton holds on to
			// no activity.
			Context app = context.getApplicationContext();
			instance = new KeywordADDatabase(app, app.getFilesDir().getAbsolutePath() + File.separator + DB_FILE_NAME);
		}
		return instance;
	}

	/**
	 * The first stored keyword ad of the provider, or null.
	 */
	public KeywordADData getKeywordAdData(String provider) {
		return findAd(provider, "keyword");
	}

	/**
	 * The first stored ad of the provider shown without a keyword, or null.
	 */
	public KeywordADData getNormalAdData(String provider) {
		return findAd(provider, "normal");
	}

	private KeywordADData findAd(String provider, String advertiseType) {
		KeywordADData data = null;
		Cursor cur = null;
		try {
			cur = database.query(TABLE_AD, AD_COLUMNS, "contentProvider = ? AND advertiseType = ?",
					new String[]{provider, advertiseType}, null, null, null, "1");
			if (cur.moveToFirst()) {
				data = new KeywordADData();
				data.contentProvider = cur.getString(0);
				data.contentIdInProvider = cur.getString(1);
				data.contentCode = cur.getInt(2);
				data.contentLiveCheckTime = cur.getLong(3);
				data.ad_data = cur.getString(4);
				data.contentCloseEstimate = cur.getLong(5);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cur != null) cur.close();
		}
		return data;
	}

	private String[] adKey(KeywordADData data, String advertiseType) {
		return new String[]{data.contentProvider, data.contentIdInProvider, advertiseType};
	}

	public void addExposure(KeywordADData data, String advertiseType) {
		try {
			// Update first, then count: an existing row gets count + 1, and only when no row
			// matches the key is a new row inserted with count 1.
			database.execSQL("UPDATE " + TABLE_EXPOSURE + " SET count = count + 1 WHERE " + WHERE_AD, adKey(data, advertiseType));
			if (countRows(TABLE_EXPOSURE, WHERE_AD, adKey(data, advertiseType)) == 0) {
				ContentValues values = new ContentValues();
				values.put("contentProvider", data.contentProvider);
				values.put("contentIdInProvider", data.contentIdInProvider);
				values.put("advertiseType", advertiseType);
				values.put("count", 1);
				database.insert(TABLE_EXPOSURE, null, values);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void updateLiveCheckTime(KeywordADData data, String advertiseType) {
		// The object gets the new time before the write, so it carries that time even if the
		// update fails.
		data.contentLiveCheckTime = System.currentTimeMillis() + LIVE_CHECK_INTERVAL_MS;
		try {
			ContentValues values = new ContentValues();
			values.put("contentLiveCheckTime", data.contentLiveCheckTime);
			database.update(TABLE_AD, values, WHERE_AD, adKey(data, advertiseType));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void deleteKeywordAdData(KeywordADData data, String advertiseType) {
		deleteRows(TABLE_AD, WHERE_AD, adKey(data, advertiseType));
	}
}
