package com.lantatix.ddaykbd.data;

/**
 * What a key gives the editor: committed text and the new composing text.
 * Locked marks a composition that ended empty, so the composing text is removed.
 */
public class ComposeBuffer {
	public StringBuilder committed = new StringBuilder();
	public StringBuilder composing = new StringBuilder();
	private boolean locked;

	public void reset() {
		committed.setLength(0);
		composing.setLength(0);
		locked = false;
	}

	public boolean isEmpty() {
		return committed.length() == 0 && composing.length() == 0;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public boolean isLocked() {
		return locked;
	}
}
