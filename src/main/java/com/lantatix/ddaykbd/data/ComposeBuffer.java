package com.lantatix.ddaykbd.data;

/**
 * What a key gives the editor: buffer is committed, secondaryBuffer is the new composing text.
 * Locked marks a composition that ended empty, so the composing text is removed.
 */
public class ComposeBuffer {
	public StringBuilder buffer = new StringBuilder();
	public StringBuilder secondaryBuffer = new StringBuilder();
	private boolean locked;

	public void reset() {
		buffer.setLength(0);
		secondaryBuffer.setLength(0);
		locked = false;
	}

	public boolean isEmpty() {
		return buffer.length() == 0 && secondaryBuffer.length() == 0;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public boolean isLocked() {
		return locked;
	}
}
