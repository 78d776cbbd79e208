/*
 * A theme descriptor plus the loaded background color and images, shadow offsets, toggle color,
 * and header and key styles; release frees each image and sub-theme.
 */
package com.lantatix.ddaykbd.config.theme;

import com.lantatix.libkeyboard.theme.ThemeDescript;

public class Theme extends ThemeDescript {
	
	public int backgroundColor;
	public ThemeImage backgroundDrawable;
	public ThemeImage bgShadow;
	public float shadowDistanceX, shadowDistanceY;
	
	public int toggleKeyOnColor;

	public HeaderTheme headerView;
	public KeyTheme normalKey;
	public KeyTheme funcKey;


	public Theme(){
		this(null);
	}
	/**
	 * A null descriptor leaves the inherited fields at their defaults.
	 */
	public Theme(ThemeDescript descript){
		if(descript != null){
			this.type = descript.type;
			this.id = descript.id;
			this.name = descript.name;
			this.icon = descript.icon;
			this.param1 = descript.param1;
			this.param2 = descript.param2;
		}
	}
	
	/**
	 * Each field is set to null after it is freed, so a second call does nothing.
	 */
	public void release(){
		if(backgroundDrawable !=  null){
			backgroundDrawable.recycle();
			backgroundDrawable = null;
		}
		
		if(bgShadow != null){
			bgShadow.recycle();
			bgShadow = null;
		}
		
		if(headerView != null){
			headerView.release();
			headerView = null;
		}
		
		if(normalKey != null){
			normalKey.release();
			normalKey = null;
		}
		
		if(funcKey != null){
			funcKey.release();
			funcKey = null;
		}
		
	}

}
