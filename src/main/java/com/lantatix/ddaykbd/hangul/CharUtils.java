/*
 * Searches char tables down one column and wraps the char lowercase conversion.
 */
package com.lantatix.ddaykbd.hangul;

/**
 * Small char helpers for the key tables.
 */
public class CharUtils {
    public static char toLowerCase(char c) {
        return Character.toLowerCase(c);
    }

    /**
     * Row of the first entry equal to c in the given column, or -1.
     */
    public static int indexOfInColumn(char[][] table, int column, char c) {
        // Linear scan from row 0, so the first matching row wins; every row must have the given
        // column.
        for (int i = 0; i < table.length; i++) {
            if (table[i][column] == c) {
                return i;
            }
        }
        return -1;
    }

    public static boolean containsInColumn(char[][] table, int column, char c) {
        return indexOfInColumn(table, column, c) >= 0;
    }
}
