package com.lantatix.ddaykbd;

import java.util.ArrayList;

/**
 * Buffers text entries together with their joined text.
 *
 */
class TextBuffer {

	/** The number of entries above which the oldest entry is dropped. */
	private static final int MAX_ENTRIES = 50;
	
	/**
	 * whole text string.
	 */
	public StringBuilder text;

	/**
	 * Each text string.
	 */
	public ArrayList<String> entries;

	/**
	 *  The length of the text that has been removed
	 */
	public int removedLength;

	/**
	 * The default constructor
	 */
	public TextBuffer() {
		reset();
	}
	
	/**
	 * Resets the text buffer.
	 */
	public void reset() {
		if (entries == null) {
			entries = new ArrayList<String>();
		} else {
			entries.clear();
		}
		if (text == null) {
			text = new StringBuilder();
		} else {
			text.setLength(0);
		}
		removedLength = 0;
	}

	/**
	 * Append text with the current cursor position.
	 * @param text current entry string
	 * @param cursor The cursor position
	 */
	protected void append(String text, int cursor) {
		// The limit is checked before adding, so the list can hold up to MAX_ENTRIES + 1 (51)
		// entries.
		if (entries.size() > MAX_ENTRIES) {
			removeFirstEntry();
		}
		// removedLength is the start offset of the first entry plus everything dropped since. A
		// cursor at or before it cannot continue this text.
		if (cursor <= removedLength) {
			// The cursor is not past the removed part, so start over.
			reset();
		}
		// After a reset or on first use, the cursor becomes the base offset: first entry at cursor
		// 5 gives removedLength 5.
		if (entries.size() < 1) {
			// Record the starting position of the string when adding the first entry.
			removedLength = cursor;
		}
		entries.add(text);
		this.text.append(text);
	}
	
	/**
	 * 텍스트 버퍼를 마지막 라인으로 정리한다.
	 */
	public void trimToLastEntry(){

		// Keeps only the newest entry; removedLength grows past each dropped one.
		if(isEmpty() == false){
			while(entries.size() > 1){
				removeFirstEntry();
			}
		}
	}

	/**
	 * Calculates the length of all entries joined by a single separator each.
	 *
	 * @return Length of text
	 */
	public int computeLength() {
		// Example: entries "ab" and "cde" give 2+1+3+1 = 7, minus the trailing separator, 6. No
		// entries give 0.
		int length = 0;
		for (String text : entries) {
			length += text.length();
			++length; // separator
		}
		if (length > 0) --length;
		return length;
	}

	/**
	 * Removes the first entry. Returns true if the buffer has been modified.
	 * @return successful
	 */
	public boolean removeFirstEntry() {
		boolean modified = false;
		int len = entries.size();
		// Removing the only entry clears everything, including removedLength.
		if (len == 1) {
			reset();
			modified = true;
		} else if (len > 1) {
			// Any failure clears the whole buffer, so entries and text do not drift apart.
			try {
				String firstEntry = entries.get(0);
				// The dropped entry plus one separator: dropping "ab" adds 3.
				removedLength += firstEntry.length();
				++removedLength;
				entries.remove(0);
				String old = text.toString();
				text.setLength(0);
				// Cuts the first entry's characters off the front: "abcde" with first entry "ab"
				// becomes "cde".
				text.append(old.substring(firstEntry.length()));
			}
			catch (Exception e) {
				e.printStackTrace();
				reset();
			}
			modified = true;
		}
		return modified;
	}

	/**
	 * Gets the total text string.
	 *
	 * @return text string
	 */
	public String getText() {
		return text.toString();
	}

	/**
	 * @return Returns true if the buffer is empty.
	 */
	public boolean isEmpty() {
		return text.length() == 0;
	}
}
