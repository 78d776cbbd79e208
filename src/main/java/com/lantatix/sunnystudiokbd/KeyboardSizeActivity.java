/*
 * Runs ImeCommon.init with this activity, then shows KeyboardSizeFragment as the whole content
 * view. replace puts a fresh fragment into android.R.id.content each time the activity is created.
 */
package com.lantatix.sunnystudiokbd;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.lantatix.ddaykbd.ImeCommon;
import com.lantatix.ddaykbd.KeyboardSizeFragment;

/**
 * Hosts the keyboard height screen, opened from the keyboard settings' "Keyboard height" entry.
 */
public class KeyboardSizeActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fragment is added in code, so no saved fragment is restored.
        super.onCreate(null);
        ImeCommon.init(this);
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new KeyboardSizeFragment()).commit();
    }
}
