/*
 * Jamo entry stored in history by SingleVowelComposer, carrying a creation time and the
 * double-press flag that its conflict check reads.
 */
package com.lantatix.ddaykbd.hangul;

/**
 * A jamo made from a key or a jamo, stamped with its creation time; isShifted marks a double press
 * or a replacing stroke. A key without a jamo (such as 0) gives the zero jamo with no positions.
 */
public class TimedHangulSyllable extends HangulSyllable {
    private static final int[] NO_POSITION = {-1, -1, -1};

    public final boolean isShifted;
    public final long createdAtMillis;

    public TimedHangulSyllable(char keyOrJamo, boolean isShifted) {
        super(HangulUtil.mapKeyToJamo(keyOrJamo), positionsOf(keyOrJamo));
        this.isShifted = isShifted;
        // Wall-clock time at construction, so entries made by fromChar during a replacement are
        // stamped when rebuilt, not when first typed.
        this.createdAtMillis = System.currentTimeMillis();
    }

    private static int[] positionsOf(char keyOrJamo) {
        HangulSyllable info = HangulUtil.getJamoInfoFromKey(keyOrJamo);
        return info != null ? info.componentIndices : NO_POSITION;
    }

    public static TimedHangulSyllable fromChar(char c) {
        return new TimedHangulSyllable(c, false);
    }
}
