/*
 * Base for theme sources: a subclass builds the Theme array once at construction and decides how
 * an outside position maps to an array index and which indices are valid. getThemeByPosition runs
 * mapIndex first, then getTheme applies the checks.
 */
package com.lantatix.ddaykbd.config.theme;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * @brief This class manages the theme resources.
 */
public abstract class ThemeProvider {
	
	protected Context context;
	protected Theme[] themes;
	protected Theme currentTheme;
	protected ThemeProvider(Context context) 
	{
		this.context = context;
		// createThemes runs inside the base constructor, before any subclass field initializers,
		// so implementations cannot rely on their own instance fields.
		themes = createThemes();
	}
	
	public int getThemeCount()
	{
		return (themes == null?0:themes.length);
	}
	
	/**
	 * Negative positions, indices rejected by isValidIndex and any exception while indexing all
	 * yield null.
	 */
	public Theme getTheme(int position)
	{
		Theme theme = null;
		
		if(position >= 0) {
			try {
				if(isValidIndex(position)) {
					theme = themes[position];
				}
			}catch(Exception e) {
				e.printStackTrace();
			}
		}
		
		return theme;
	}
	
	public Theme getThemeByPosition(int index)
	{
		return getTheme(mapIndex(index));
	}
	
	/**
	 * Create and return the theme list.
	 */
	protected abstract Theme[] createThemes();

	/**
	 * Checks if the index is valid.
	 */
	protected abstract boolean isValidIndex(int index);

	/**
	 * It returns the mapping index used to search theme.
	 */
	protected abstract int mapIndex(int index);
	
	public abstract void reload();

	/**
	 * @brief It returns the current theme.
	 */
	public abstract Theme getCurrentTheme();

	/**
	 * @brief It returns the theme name.
	 * @param position : theme position
	 */
	public abstract String getName(int position);
	public abstract int getThemeIndex(int position);
	public abstract Drawable getDrawable(int resIndex);
}
