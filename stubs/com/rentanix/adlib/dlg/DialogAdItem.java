// Part of the Adlib SDK stand-in: one dialog ad campaign with its show rules.
package com.rentanix.adlib.dlg;

public class DialogAdItem {
    public String id;
    /** "x" always, "< n" / "> n" / "=n": by days since install. */
    public String condition;
    public int maxCount;
    /** Chance in percent. */
    public int rate;
}
