/*
 * Plain holder pairing a package name with a keyword, with no logic.
 */
package com.lantatix.finead.keyword.data;

public class InputKeywordData {
    public String pacakge_name;
    public String keyword;
}
