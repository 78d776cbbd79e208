/*
 * Holds one key style as raw strings: text color, normal and pressed backgrounds, and long-press
 * text color.
 */
package com.lantatix.libkeyboard.theme.dday.data;

import com.lantatix.ddaykbd.data.BaseData;

public class KeyThemeRawData extends BaseData {
    public String textColor;
    public String bgNormal;
    public String bgPressed;
    public String longPressTextColor;
}
