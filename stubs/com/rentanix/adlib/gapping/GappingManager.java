// Part of the Adlib SDK stand-in: the exit ("gapping") ad; no ad content arrives here, so nothing shows.
package com.rentanix.adlib.gapping;

import android.content.Context;

public class GappingManager {
    private static GappingManager instance;

    public static synchronized GappingManager getInstance() {
        if (instance == null) instance = new GappingManager();
        return instance;
    }

    public void show(Context context) {
    }
}
