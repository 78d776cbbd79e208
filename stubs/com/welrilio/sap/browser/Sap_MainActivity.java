// Part of the Huvle SDK stand-in: the SDK's search screen; its service is not rebuilt, so the screen says so.
package com.welrilio.sap.browser;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import net.fenratro.beentogether.R;

public class Sap_MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(R.string.sap_unavailable);
        setContentView(text);
    }
}
