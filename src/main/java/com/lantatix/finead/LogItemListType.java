/*
 * Gives Gson the full generic type ArrayList<FineAdLogItem> through a TypeToken subclass; the
 * manager reference is only stored.
 */
package com.lantatix.finead;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class LogItemListType extends TypeToken<ArrayList<FineAdLogItem>> {
	private final FineAdManager manager;

	LogItemListType(FineAdManager manager) {
		this.manager = manager;
	}
}
