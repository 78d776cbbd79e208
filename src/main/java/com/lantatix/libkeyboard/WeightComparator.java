/*
 * Orders WeightedEntry objects by weight, highest first, for WeightedPicker.prepare.
 */
package com.lantatix.libkeyboard;

import java.util.Comparator;

class WeightComparator implements Comparator
{
	final WeightedPicker owner;

	WeightComparator(WeightedPicker owner) {
		this.owner = owner;
	}
	public int compareWeights(WeightedEntry h1, WeightedEntry h2)
	{
		// Reverse order: for weights 5 and 3 this gives -2, so the entry weighing 5 sorts first.
		return h2.weight - h1.weight;
	}

	@Override
	public int compare(Object object, Object object1) {
		return compareWeights((WeightedEntry) object, (WeightedEntry) object1);
	}
}
