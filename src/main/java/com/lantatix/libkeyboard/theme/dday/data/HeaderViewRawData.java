/*
 * Holds the header view's background, border and text colors as strings, together with the key
 * theme used for header keys.
 */
package com.lantatix.libkeyboard.theme.dday.data;

import com.lantatix.ddaykbd.data.BaseData;

public class HeaderViewRawData extends BaseData {
    public String backgroundColor;
    public String borderColor;
    public String textColor;
    public KeyThemeRawData headerKey;
}
