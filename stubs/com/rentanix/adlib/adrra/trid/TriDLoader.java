// Part of the Adlib 3D ad stand-in: prepares the 3D engine files (native code downloaded at run time); the engine is not rebuilt, so it is never ready.
package com.rentanix.adlib.adrra.trid;

import android.content.Context;

public class TriDLoader {
    /** Hears when the engine files are ready. */
    public interface Listener {
        void onLoaded(boolean ready);
    }

    private final Context context;
    private final String version;
    private final Listener listener;
    private boolean loaded;

    public TriDLoader(Context context, String version, Listener listener) {
        this.context = context;
        this.version = version;
        this.listener = listener;
    }

    public boolean ready() {
        return loaded;
    }
}
