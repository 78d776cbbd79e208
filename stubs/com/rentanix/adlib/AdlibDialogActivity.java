// Part of the Adlib SDK stand-in: the screen that shows a dialog or full-screen ad; no ad content arrives here.
package com.rentanix.adlib;

import android.app.Activity;
import android.os.Bundle;

public class AdlibDialogActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
