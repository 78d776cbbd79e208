/*
 * Builds a fixed rotation of ids for choosing ads by weight. add collects ids with nonzero weight,
 * prepare sorts them by weight descending and lays out an order that starts with a chosen id, and
 * next cycles through that order. prepare must run before next.
 */
package com.lantatix.libkeyboard;

import java.util.ArrayList;
import java.util.Collections;

class WeightedPicker {
	private ArrayList<WeightedEntry> entries;
	/**
	 * Grows by one on each next call and is wrapped by the entry count.
	 */
	private int cursor;
	private int[] order;

	public WeightedPicker() {
		entries = new ArrayList< WeightedEntry >();
	}

	public int size() {
		return entries.size();
	}

	public void prepare(int firstId) {
		Collections.sort(entries, new WeightComparator(this));
		cursor = 0;
		order = new int[entries.size()];

		// Needs at least one entry, since order has one slot per entry. Example: entries A 5, B 3,
		// C 1 with firstId B give order B, A, C; with firstId 9 not among them, order is 9, A, B
		// and C is dropped for lack of room.
		order[0] = firstId;
		for(int i = 1, j = 0; j < entries.size(); j++) {
			if(entries.get(j).id != firstId && i < order.length)
				order[i++] = entries.get(j).id;
		}
	}

	public void add(int id, int weight) {
		// Zero-weight ids are never stored, so they count neither in size nor in the order.
		if(weight == 0)
			return;
		entries.add(new WeightedEntry(id, weight));
	}

	public int next() {
		// With three entries, calls return order[0], order[1], order[2], then order[0] again.
		return order[cursor++ % entries.size()];
	}
}
