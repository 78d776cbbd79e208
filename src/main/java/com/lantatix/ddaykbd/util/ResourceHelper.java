/*
 * Resolves resources by name and type through getIdentifier in the application's own package,
 * keeping one instance bound to the application context.
 */
package com.lantatix.ddaykbd.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Finds the keyboard's resources by name in the app's package, so the keyboard code holds no R ids.
 */
public class ResourceHelper {
	private static ResourceHelper instance = null;

	private final Context context;

	private ResourceHelper(Context context) {
		this.context = context;
	}

	public static ResourceHelper getInstance(Context context) {
		if (instance == null) {
			// Only the first context is used; later calls return the same instance regardless of
			// their argument.
			instance = new ResourceHelper(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * The instance made by an earlier getInstance(Context).
	 */
	public static ResourceHelper getInstance() {
		// Returns null until the one-argument form has run.
		return instance;
	}

	public Context getContext() {
		return context;
	}

	private int getResId(String name, String type) {
		// getIdentifier returns 0 when no resource of that name and type exists.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public int getIdId(String name) {
		return getResId(name, "id");
	}

	public int getLayoutId(String name) {
		return getResId(name, "layout");
	}

	public int getDrawableId(String name) {
		return getResId(name, "drawable");
	}

	public int getStringId(String name) {
		return getResId(name, "string");
	}

	public int getArrayId(String name) {
		return getResId(name, "array");
	}

	public int getXmlId(String name) {
		return getResId(name, "xml");
	}

	public int getRawId(String name) {
		return getResId(name, "raw");
	}

	public String getString(String name) {
		// With id 0, this method, getColor and the dimension getters throw
		// Resources.NotFoundException rather than returning a default.
		return context.getResources().getString(getStringId(name));
	}

	public int getColor(String name) {
		return context.getResources().getColor(getResId(name, "color"));
	}

	public float getDimension(String name) {
		return context.getResources().getDimension(getResId(name, "dimen"));
	}

	public int getDimensionPixelSize(String name) {
		return context.getResources().getDimensionPixelSize(getResId(name, "dimen"));
	}

	/**
	 * null when the app has no drawable of that name.
	 */
	public Drawable getDrawable(String name) {
		int id = getDrawableId(name);
		// Checking for 0 first avoids the exception path for names that do not exist.
		if (id == 0) return null;
		try {
			return context.getResources().getDrawable(id);
		} catch (Resources.NotFoundException e) {
			return null;
		}
	}

	public View inflateLayout(String name) {
		// With a null root the inflated view gets no layout params from a parent; the caller
		// attaches it.
		return LayoutInflater.from(context).inflate(getLayoutId(name), null);
	}
}
