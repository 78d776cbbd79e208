/*
 * Groups a default raw theme with a list of further raw theme records.
 */
package com.lantatix.libkeyboard.theme.dday.data;

import com.lantatix.ddaykbd.data.BaseData;

import java.util.List;

public class ThemeRawSet extends BaseData {
    public ThemeRawData defTheme;
    public List<ThemeRawData> theme;
}
