package com.lantatix.ddaykbd.config.theme;

public class ThemeBinding {

    public int index;
    public int count;
    public int level;
    public ThemeApplier themeData;
	
	public void apply() {
		if(themeData != null)
			themeData.apply();
	}
}
