/*
 * Mutable holder for one lookup's word id, children flag and text.
 */
package com.lantatix.ddaykbd.dictionary;

public class SearchResult {
	public int wordId;
	public boolean hasChildren;
	public String text;
	
	public void reset() {
		wordId = 0;
		hasChildren = false;
		text = null;
	}
}
