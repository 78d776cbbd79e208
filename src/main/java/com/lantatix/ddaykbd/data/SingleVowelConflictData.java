/*
 * Parses the conflict table from raw bytes into one shared instance.
 */
package com.lantatix.ddaykbd.data;

import com.google.gson.Gson;

import java.nio.charset.Charset;
import java.util.List;

/**
 * The single-vowel layout's conflict table (conflict_db.json): pairs of [composing text, replacement].
 */
public class SingleVowelConflictData {
	public static SingleVowelConflictData singletone;

	public List<List<String>> conflict;

	public static void openDB(byte[] data) {
		// Each call replaces the shared instance; before the first call it is null.
		singletone = new Gson().fromJson(new String(data, Charset.forName("UTF-8")), SingleVowelConflictData.class);
	}
}
