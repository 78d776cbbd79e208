// Part of the Adlib SDK stand-in: a native ad handed to the app, with the key of the app it was loaded for.
package com.rentanix.adlib.platform.nativeads;

import com.rentanix.adlib.nativead.aditem.AdItem;

public class AdlibNativeItem {
    public AdItem adItem;
    public String mediaKey;
}
