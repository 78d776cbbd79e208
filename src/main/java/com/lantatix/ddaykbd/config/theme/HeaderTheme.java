package com.lantatix.ddaykbd.config.theme;

public class HeaderTheme {

    public int backgroundColor;
    public int textColor;
    public int borderColor;
    public KeyTheme headerKey;
	
	public void release() {
		if(headerKey != null)
			headerKey.release();
	}
}
