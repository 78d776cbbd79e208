/*
 * Immutable pair of id and weight held by WeightedPicker.
 */
package com.lantatix.libkeyboard;

class WeightedEntry {
	public final int id;
	public final int weight;

	public WeightedEntry(int id, int weight) {
		this.id = id;
		this.weight = weight;
	}
}
