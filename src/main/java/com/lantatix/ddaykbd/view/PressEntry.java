/*
 * One held key: its pointer id, key, and whether its long press fired.
 */
package com.lantatix.ddaykbd.view;

import com.lantatix.ddaykbd.data.Key;

public class PressEntry {
    public boolean longPressed;
    public int id;
    public Key key;
}
