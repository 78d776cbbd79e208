// Part of the Pubnative ad network stand-in: one native ad (title, text and icon).
package com.lantatix.finead;

import com.lantatix.ddaykbd.data.BaseData;

public class PubnativeAdItem extends BaseData {
    public String title;
    public String description;
    public String icon_url;
}
