/*
 * Wraps one compatibility jamo and its position indices, precomputing which syllable positions it
 * can fill.
 */
package com.lantatix.ddaykbd.hangul;

/**
 * A compatibility jamo with its indices as initial, medial and final (-1 where it cannot take that
 * position).
 */
public class HangulSyllable {
    public final char jamo;
    public final int[] componentIndices;
    public final boolean hasChoseong;
    public final boolean hasJungseong;
    public final boolean hasJongseong;

    public HangulSyllable(char jamo, int[] componentIndices) {
        this.jamo = jamo;
        this.componentIndices = componentIndices;
        // The three flags are independent, so one jamo may be marked for more than one position.
        hasChoseong = componentIndices[0] >= 0;
        hasJungseong = componentIndices[1] >= 0;
        hasJongseong = componentIndices[2] >= 0;
    }

    /**
     * True for a precomposed syllable, U+AC00 to U+D7A3.
     */
    public static boolean isHangulSyllable(char c) {
        // Covers 11172 code points; lone compatibility jamo fall outside it.
        return c >= 0xAC00 && c <= 0xD7A3;
    }
}
