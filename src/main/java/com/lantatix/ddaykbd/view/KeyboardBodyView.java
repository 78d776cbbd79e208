/*
 * Base of KeyboardView. keyListener is protected so subclasses can hand keys to it, and
 * getContainer lets the view reach the KeyboardViewContainer that holds it.
 */
package com.lantatix.ddaykbd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

/**
 * A view of the keyboard body that hands its keys to a KeyListener and lives in a KeyboardViewContainer.
 */
public class KeyboardBodyView extends View {
	protected KeyListener keyListener;

	public KeyboardBodyView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setKeyListener(KeyListener listener) {
		this.keyListener = listener;
	}

	/**
	 * The enclosing container, or null when the view is not inside one.
	 */
	public KeyboardViewContainer getContainer() {
		ViewParent parent = getParent();
		// Walks up the ancestors to the first container. With none, the loop ends at null and the
		// cast returns null.
		while (parent != null && !(parent instanceof KeyboardViewContainer)) {
			parent = parent.getParent();
		}
		return (KeyboardViewContainer) parent;
	}
}
