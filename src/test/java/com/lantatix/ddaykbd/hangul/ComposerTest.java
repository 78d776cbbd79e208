package com.lantatix.ddaykbd.hangul;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ComposerTest {

    /** Feeds the keys the way the keyboard does and returns "committed|composing". */
    static String type(HangulComposerBase composer, String keys) {
        StringBuilder committed = new StringBuilder();
        String composing = "";
        for (char key : keys.toCharArray()) {
            assertTrue("refused " + key, composer.acceptChar(key));
            ComposeResult result = composer.processChar(key);
            if (result != null) {
                committed.append(result.committed);
                composing = result.composing.toString();
            }
        }
        return committed + "|" + composing;
    }

    @Test
    public void twoSetQwertyTypesAWord() {
        EnglishComposer composer = new EnglishComposer();
        assertEquals("안|녕", type(composer, "dkssud"));
        assertEquals("녕|하", type(composer, "gk"));
    }

    @Test
    public void twoSetQwertyMovesFinalToNextSyllableAndBacksUp() {
        EnglishComposer composer = new EnglishComposer();
        assertEquals("달|가", type(composer, "ekfrk"));
        composer.reset();
        assertEquals("|아", type(composer, "dks<"));
        assertEquals("|ㅇ", type(composer, "<"));
        assertEquals("|", type(composer, "<"));
        assertFalse(composer.acceptChar('<'));
        assertFalse(composer.acceptChar('1'));
    }

    @Test
    public void singleVowelDoublePressGivesTheSecondVowel() {
        KoreanComposer composer = new KoreanComposer();
        assertEquals("|안녕", type(composer, "dkssjjd"));
        assertEquals("안|녕하", type(composer, "gk"));
        assertFalse("ㅕ comes only from a double press", composer.acceptChar('u'));
        assertFalse(composer.acceptChar('1'));
    }

    @Test
    public void singleVowelBackspaceRemovesJamoThenSyllables() {
        KoreanComposer composer = new KoreanComposer();
        assertEquals("|안", type(composer, "dks"));
        assertEquals("|아", type(composer, "<"));
        assertEquals("|ㅇ", type(composer, "<"));
        assertEquals("|", type(composer, "<"));
        assertFalse(composer.acceptChar('<'));
    }

    @Test
    public void naratgulAddsStrokesAndSwapsVowels() {
        CheonjiinComposer composer = new CheonjiinComposer();
        // ㅇ ㅏ ㄴ | ㄴ ㅏ->ㅓ, stroke ㅓ->ㅕ, ㅇ
        assertEquals("안|녕", type(composer, "832233*8"));
        composer.reset();
        assertEquals("|아", type(composer, "832<"));
        assertFalse(composer.acceptChar('a'));
    }

    @Test
    public void cheonjiinBuildsVowelsFromStrokes() {
        HangulComposer composer = new HangulComposer();
        // ㅇ, ㅣ + · = ㅏ, ㄴ | ㅂ ㅡ; the 5 key pressed again would give ㄹ
        assertEquals("|안", type(composer, "0125"));
        assertEquals("|안브", type(composer, "73"));
        assertFalse(composer.acceptChar('a'));
    }
}
