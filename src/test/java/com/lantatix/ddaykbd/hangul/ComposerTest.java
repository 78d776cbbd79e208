/*
 * Feeds keys one at a time to QwertyHangulComposer and checks the committed and composing text of
 * the last result.
 */
package com.lantatix.ddaykbd.hangul;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ComposerTest {

    /** A vowel after a double final (ㄺ) takes the final's second consonant into the next syllable. */
    @Test
    public void twoSetQwertySplitsADoubleFinal() {
        QwertyHangulComposer composer = new QwertyHangulComposer();
        ComposeResult result = null;
        // Only the result after the final key is kept, and its two parts are joined with "|" so
        // one assertion checks both.
        for (char key : "ekfrk".toCharArray()) {
            result = composer.processChar(key);
        }
        assertEquals("달|가", result.committed + "|" + result.composing);
    }
}
