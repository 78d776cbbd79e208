package com.lantatix.ddaykbd.hangul;

import java.util.ArrayList;

/**
 * Static tables for turning keys into compatibility jamo (0x3131–0x3163) and for composing or
 * decomposing precomposed syllables (0xAC00–0xD7A3).
 */
public class HangulUtil {
    private static final char FIRST_JAMO = 0x3131;

    private static final char LAST_JAMO = 0x3163;

    /**
     * Indexed by key - 'a', so it must keep exactly 26 entries, one per letter a..z in order.
     */
    private static char[] lowerKeyMap = {
            0x3141, 0x3160, 0x314a, 0x3147, 0x3137, 0x3139, 0x314e, 0x3157, 0x3151, 0x3153, 0x314f, 0x3163,
            0x3161, 0x315c, 0x3150, 0x3154, 0x3142, 0x3131, 0x3134, 0x3145, 0x3155, 0x314d, 0x3148, 0x314c, 0x315b, 0x314b
    };

    /**
     * Same order as lowerKeyMap; it differs only where a shifted letter gives a doubled consonant
     * or another vowel.
     */
    private static char[] upperKeyMap = {
            0x3141, 0x3160, 0x314a, 0x3147, 0x3138, 0x3139, 0x314e, 0x3157, 0x3151, 0x3153, 0x314f, 0x3163,
            0x3161, 0x315c, 0x3152, 0x3156, 0x3143, 0x3132, 0x3134, 0x3146, 0x3155, 0x314d, 0x3149, 0x314c, 0x315b, 0x314b
    };

    // Ordered list of all initial consonants
    // fixed index, do not add to middle
    // This index correlates with the initial consonant index from JAMO_INFO
    private static char[] initialConsonants = {
            0x3131, 0x3132, 0x3134, 0x3137, 0x3138, 0x3139, 0x3141, 0x3142, 0x3143, 0x3145, 0x3146, 0x3147, 0x3148, 0x3149, 0x314a, 0x314b, 0x314c, 0x314d, 0x314e
    };

    // Final consonants by index; index 0 means no final consonant
    private static char[] finalConsonants =
              {0x0000, 0x3131, 0x3132, 0x3133, 0x3134, 0x3135, 0x3136, 0x3137, 0x3139, 0x313a, 0x313b, 0x313c, 0x313d, 0x313e, 0x313f, 0x3140, 0x3141, 0x3142, 0x3144, 0x3145, 0x3146, 0x3147, 0x3148, 0x314a, 0x314b, 0x314c, 0x314d, 0x314e};

    /**
     * One entry per code point from 0x3131 to 0x3163 with no gaps, because getJamoInfo indexes it
     * by jamo - 0x3131. The Cho value indexes initialConsonants and the Jong value indexes
     * finalConsonants; -1 means the jamo cannot take that position.
     */
    public static final HangulSyllable[] JAMO_INFO = new HangulSyllable[]{
    /*                              Jamo              Cho  Jun  Jong */
    /* 0x3131 */ new HangulSyllable('\u3131', new int[]{0,  -1,  1 }),   //  ㄱ
    /* 0x3132 */ new HangulSyllable('\u3132', new int[]{1,  -1,  2 }),   //  ㄲ
    /* 0x3133 */ new HangulSyllable('\u3133', new int[]{-1, -1,  3 }),   //  ㄳ
    /* 0x3134 */ new HangulSyllable('\u3134', new int[]{2,  -1,  4 }),   //  ㄴ
    /* 0x3135 */ new HangulSyllable('\u3135', new int[]{-1, -1,  5 }),   //  ㄵ
    /* 0x3136 */ new HangulSyllable('\u3136', new int[]{-1, -1,  6 }),   //  ㄶ
    /* 0x3137 */ new HangulSyllable('\u3137', new int[]{3,  -1,  7 }),   //  ㄷ
    /* 0x3138 */ new HangulSyllable('\u3138', new int[]{4,  -1, -1 }),   //  ㄸ
    /* 0x3139 */ new HangulSyllable('\u3139', new int[]{5,  -1,  8 }),   //  ㄹ
    /* 0x313a */ new HangulSyllable('\u313a', new int[]{-1, -1,  9 }),   //  ㄺ
    /* 0x313b */ new HangulSyllable('\u313b', new int[]{-1, -1,  10}),   //  ㄻ
    /* 0x313c */ new HangulSyllable('\u313c', new int[]{-1, -1,  11}),   //  ㄼ
    /* 0x313d */ new HangulSyllable('\u313d', new int[]{-1, -1,  12}),   //  ㄽ
    /* 0x313e */ new HangulSyllable('\u313e', new int[]{-1, -1,  13}),   //  ㄾ
    /* 0x313f */ new HangulSyllable('\u313f', new int[]{-1, -1,  14}),   //  ㄿ
    /* 0x3140 */ new HangulSyllable('\u3140', new int[]{-1, -1,  15}),   //  ㅀ
    /* 0x3141 */ new HangulSyllable('\u3141', new int[]{6,  -1,  16}),   //  ㅁ
    /* 0x3142 */ new HangulSyllable('\u3142', new int[]{7,  -1,  17}),   //  ㅂ
    /* 0x3143 */ new HangulSyllable('\u3143', new int[]{8,  -1, -1 }),   //  ㅃ
    /* 0x3144 */ new HangulSyllable('\u3144', new int[]{-1, -1,  18}),   //  ㅄ
    /* 0x3145 */ new HangulSyllable('\u3145', new int[]{9,  -1,  19}),   //  ㅅ
    /* 0x3146 */ new HangulSyllable('\u3146', new int[]{10, -1,  20}),   //  ㅆ
    /* 0x3147 */ new HangulSyllable('\u3147', new int[]{11, -1,  21}),   //  ㅇ
    /* 0x3148 */ new HangulSyllable('\u3148', new int[]{12, -1,  22}),   //  ㅈ
    /* 0x3149 */ new HangulSyllable('\u3149', new int[]{13, -1, -1 }),   //  ㅉ
    /* 0x314a */ new HangulSyllable('\u314a', new int[]{14, -1,  23}),   //  ㅊ
    /* 0x314b */ new HangulSyllable('\u314b', new int[]{15, -1,  24}),   //  ㅋ
    /* 0x314c */ new HangulSyllable('\u314c', new int[]{16, -1,  25}),   //  ㅌ
    /* 0x314d */ new HangulSyllable('\u314d', new int[]{17, -1,  26}),   //  ㅍ
    /* 0x314e */ new HangulSyllable('\u314e', new int[]{18, -1,  27}),   //  ㅎ
    /* 0x314f */ new HangulSyllable('\u314f', new int[]{-1,  0, -1 }),   //  ㅏ
    /* 0x3150 */ new HangulSyllable('\u3150', new int[]{-1,  1, -1 }),   //  ㅐ
    /* 0x3151 */ new HangulSyllable('\u3151', new int[]{-1,  2, -1 }),   //  ㅑ
    /* 0x3152 */ new HangulSyllable('\u3152', new int[]{-1,  3, -1 }),   //  ㅒ
    /* 0x3153 */ new HangulSyllable('\u3153', new int[]{-1,  4, -1 }),   //  ㅓ
    /* 0x3154 */ new HangulSyllable('\u3154', new int[]{-1,  5, -1 }),   //  ㅔ
    /* 0x3155 */ new HangulSyllable('\u3155', new int[]{-1,  6, -1 }),   //  ㅕ
    /* 0x3156 */ new HangulSyllable('\u3156', new int[]{-1,  7, -1 }),   //  ㅖ
    /* 0x3157 */ new HangulSyllable('\u3157', new int[]{-1,  8, -1 }),   //  ㅗ
    /* 0x3158 */ new HangulSyllable('\u3158', new int[]{-1,  9, -1 }),   //  ㅘ
    /* 0x3159 */ new HangulSyllable('\u3159', new int[]{-1,  10, -1}),   //  ㅙ
    /* 0x315a */ new HangulSyllable('\u315a', new int[]{-1,  11, -1}),   //  ㅚ
    /* 0x315b */ new HangulSyllable('\u315b', new int[]{-1,  12, -1}),   //  ㅛ
    /* 0x315c */ new HangulSyllable('\u315c', new int[]{-1,  13, -1}),   //  ㅜ
    /* 0x315d */ new HangulSyllable('\u315d', new int[]{-1,  14, -1}),   //  ㅝ
    /* 0x315e */ new HangulSyllable('\u315e', new int[]{-1,  15, -1}),   //  ㅞ
    /* 0x315f */ new HangulSyllable('\u315f', new int[]{-1,  16, -1}),   //  ㅟ
    /* 0x3160 */ new HangulSyllable('\u3160', new int[]{-1,  17, -1}),   //  ㅠ
    /* 0x3161 */ new HangulSyllable('\u3161', new int[]{-1,  18, -1}),   //  ㅡ
    /* 0x3162 */ new HangulSyllable('\u3162', new int[]{-1,  19, -1}),   //  ㅢ
    /* 0x3163 */ new HangulSyllable('\u3163', new int[]{-1,  20, -1})    //  ㅣ
    };

    /**
     * Column 0 is the compound and columns 1 and 2 are its parts in typing order. findCombination
     * matches on columns 1 and 2; findInTable matches on column 0.
     */
    private static char[][] compoundConsonants =
            {
             /* Replace   Jamo    Jamo */
            /* 0x3133 */{0x3133, 0x3131, 0x3145},  // ㄳ = ㄱ + ㅅ
            /* 0x3135 */{0x3135, 0x3134, 0x3148},  // ㄵ = ㄴ + ㅈ
            /* 0x3136 */{0x3136, 0x3134, 0x314e},  // ㄶ = ㄴ + ㅎ
            /* 0x313a */{0x313a, 0x3139, 0x3131},  // ㄺ = ㄹ + ㄱ
            /* 0x313b */{0x313b, 0x3139, 0x3141},  // ㄻ = ㄹ + ㅁ
            /* 0x313c */{0x313c, 0x3139, 0x3142},  // ㄼ = ㄹ + ㅂ
            /* 0x313d */{0x313d, 0x3139, 0x3145},  // ㄽ = ㄹ + ㅅ
            /* 0x313e */{0x313e, 0x3139, 0x314c},  // ㄾ = ㄹ + ㅌ
            /* 0x313f */{0x313f, 0x3139, 0x314d},  // ㄿ = ㄹ + ㅍ
            /* 0x3140 */{0x3140, 0x3139, 0x314e},  // ㅀ = ㄹ + ㅎ
            /* 0x3144 */{0x3144, 0x3142, 0x3145},  // ㅄ = ㅂ + ㅅ

            };

    /**
     * Same layout as compoundConsonants. Only these pairs combine, and only in the order listed.
     */
    private static char[][] compoundVowels =
            {
             /* Replace  Jamo   Jamo */
            /* 0x3158 */{0x3158, 0x3157, 0x314f},  // ㅘ = ㅗ + ㅏ
            /* 0x3159 */{0x3159, 0x3157, 0x3150},  // ㅙ = ㅗ + ㅐ
            /* 0x315a */{0x315a, 0x3157, 0x3163},  // ㅚ = ㅗ + ㅣ
            /* 0x315d */{0x315d, 0x315c, 0x3153},  // ㅝ = ㅜ + ㅓ
            /* 0x315e */{0x315e, 0x315c, 0x3154},  // ㅞ = ㅜ + ㅔ
            /* 0x315f */{0x315f, 0x315c, 0x3163},  // ㅟ = ㅜ + ㅣ
            /* 0x3162 */{0x3162, 0x3161, 0x3163},  // ㅢ = ㅡ + ㅣ
            };

    /**
     * Returns 0 for anything that is neither a Latin letter nor a jamo in range, and callers treat
     * 0 as "no jamo". A jamo passed in is returned unchanged.
     */
    public static char mapKeyToJamo(char key) {
        char jamo = 0;
    /* Only in 0x3131 - 0x3163 range */
        if (key >= 'A' && key <= 'Z') {
            jamo = upperKeyMap[key - 'A'];
        } else if (key >= 'a' && key <= 'z') {
            jamo = lowerKeyMap[key - 'a'];
        } else if ((key >= FIRST_JAMO) && (key <= LAST_JAMO)) {
            jamo = key;
        }
        return jamo;
    }

    public static char combineVowel(char j1, char j2) {
        return findCombination(j1, j2, compoundVowels);
    }

    /**
     * The pair is ordered, so (ㅅ, ㄱ) gives 0 while (ㄱ, ㅅ) gives ㄳ. Returns 0 when no row matches.
     */
    private static char findCombination(char j1, char j2, char[][] list) {
        char result = 0;
        for (int i = 0, c = list.length; i < c; ++i) {
            if (list[i][1] == j1 && list[i][2] == j2) {
                result = list[i][0];
                break;
            }
        }
        return result;
    }

    /**
     * Uses at most the first three entries. It composes only when the first has an initial form
     * and the second a medial form; otherwise it returns the first jamo alone. An empty or null
     * stack gives 0.
     */
    protected static char composeSyllable(ArrayList<HangulSyllable> stack) {
        if (stack == null) {
            return 0;
        }

        int stackSize = stack.size();
        if (stackSize < 1) {
            return 0;
        }

        if (stackSize == 1) {
            return stack.get(0).jamo;
        }

        HangulSyllable first = stack.get(0);
        HangulSyllable second = stack.get(1);
        if (first.hasChoseong && second.hasJungseong) {
            // 588 is 21 medials times 28 finals. Example: ㄱ (0) with ㅏ (0) gives 44032; a final ㄴ
            // (4) then makes 44036.
            int ch = 44032 + 588 * first.componentIndices[0] + 28 * second.componentIndices[1];
            if (stackSize > 2) {
                HangulSyllable third = stack.get(2);
                ch += third.componentIndices[2];
            }

            return (char) ch;
        }

        return first.jamo;
    }

    public static boolean canDecomposeVowel(char compoundVowel, char[] chars) {
        return findInTable(compoundVowel, compoundVowels, chars);
    }

    /**
     * On a hit, the two parts go into chars[0] and chars[1], so chars needs a length of at least
     * 2. Pass null to test only.
     */
    public static boolean findInTable(char key, char[][] table, char[] chars) {
        boolean found = false;
        int i = CharUtils.indexOfInColumn(table, 0, key);
        if (i >= 0) {
            if (chars != null) {
                chars[0] = table[i][1];
                chars[1] = table[i][2];
            }
            found = true;
        }

        return found;
    }

    public static char combineConsonant(char j1, char j2) {
        return findCombination(j1, j2, compoundConsonants);
    }

    public static HangulSyllable getJamoInfoFromKey(char key) {
        return getJamoInfo(mapKeyToJamo(key));
    }

    public static boolean canDecomposeConsonant(char compoundConsonant, char[] chars) {
        return findInTable(compoundConsonant, compoundConsonants, chars);
    }

    /**
     * Inverse of composeSyllable. For a syllable it writes initial, medial and final into
     * composedChars, which needs a length of 3, and returns 3, or 2 when there is no final. Any
     * other char is copied and counts 1. 0 writes nothing and returns 0.
     */
    protected static int decomposeSyllable(char syllable, char[] composedChars) {
        int composedCharsCount = 0;
        if (syllable == 0) {
            return composedCharsCount;
        }

        if (syllable >= 0xAC00 && syllable <= 0xD7A3) {
            // Example: 0xAC04 gives local 4, so lastIndex is 4, middleIndex 0 and firstIndex 0,
            // which is ㄱ, ㅏ and ㄴ.
            int local = (0xFFFF & syllable) - 44032;
            int lastIndex = local % 28;
            local = (local - lastIndex) / 28;
            int middleIndex = local % 21;
            local = (local - middleIndex) / 21;
            int firstIndex = local;
            char lastChar = finalConsonants[lastIndex];

            char firstChar = initialConsonants[firstIndex];
            // Medial jamo are contiguous from 0x314F (12623), so the index maps directly.
            char middleChar = (char) (12623 + middleIndex);

            composedChars[0] = firstChar;
            composedChars[1] = middleChar;
            composedChars[2] = lastChar;

            // composedChars[2] is still written as 0 when there is no final, but it is not
            // counted.
            if (lastIndex != 0) {
                composedCharsCount = 3;
            } else {
                composedCharsCount = 2;
            }
        } else {
            composedChars[0] = syllable;
            composedCharsCount = 1;
        }

        return composedCharsCount;
    }

    /**
     * Returns null outside 0x3131–0x3163, including for 0.
     */
    public static HangulSyllable getJamoInfo(char jamo) {
        if (jamo >= FIRST_JAMO && jamo <= LAST_JAMO) {
            return JAMO_INFO[jamo - FIRST_JAMO];
        }

        return null;
    }
}
