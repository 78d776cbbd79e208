package com.lantatix.ddaykbd.data;

import com.google.gson.Gson;

import java.nio.charset.Charset;
import java.util.List;

/**
 * The emoji lists (emoji_set.json): one item per tab, with the character its tab key shows.
 */
public class EmojiDataSet {
	public static EmojiDataSet singletone;

	public List<Item> dataSet;

	public static class Item {
		public String keyChar;
		public List<String> emojis;
	}

	public static void loadData(byte[] data) {
		singletone = new Gson().fromJson(new String(data, Charset.forName("UTF-8")), EmojiDataSet.class);
	}
}
