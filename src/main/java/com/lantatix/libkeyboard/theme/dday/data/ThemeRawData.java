/*
 * Raw theme record with a name, an id, colors, an icon and shadow offsets kept as strings. It
 * nests a header view style and separate styles for function keys and normal keys.
 */
package com.lantatix.libkeyboard.theme.dday.data;

import com.lantatix.ddaykbd.data.BaseData;

public class ThemeRawData extends BaseData {
    public String name;
    public int id;
    public String backgroundColor;
    public String icon;
    public String shadowDistanceX;
    public String shadowDistanceY;
    public String toggleKeyOnColor;

    public HeaderViewRawData headerView;
    public KeyThemeRawData funcKey;
    public KeyThemeRawData normalKey;
}
