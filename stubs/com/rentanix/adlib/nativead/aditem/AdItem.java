// Part of the Adlib SDK stand-in: one native ad's content, as the ad server describes it.
package com.rentanix.adlib.nativead.aditem;

public class AdItem {
    public String title;
    public String subtitle;
    public String description;
    public String buttonText;
    public int width;
    public int height;
    public String iconUrl;
    public String imageUrl;
    public String impressionUrl;
    public String clickUrl;
    public String bgColor;
    public String backgroundColor;
    public String videoUrl;
    public String videoClickUrl;
}
