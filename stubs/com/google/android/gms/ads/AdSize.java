// Stand-in for AdMob's banner sizes: only the smart banner (full width) the app asks for.
package com.google.android.gms.ads;

public final class AdSize {
    /** Full width; -1 is MATCH_PARENT, -2 WRAP_CONTENT. */
    public static final AdSize SMART_BANNER = new AdSize(-1, -2);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
