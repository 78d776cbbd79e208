// Part of the Adlib SDK stand-in: the full-screen video ad player; no video ad arrives here, so it closes at once.
package com.rentanix.adlib;

import android.app.Activity;
import android.os.Bundle;

public class AdlibVideoPlayer extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
