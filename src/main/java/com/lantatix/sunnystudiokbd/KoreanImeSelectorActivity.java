/*
 * Keyboard-type chooser for Korean users. start() opens it with the next installer step in the
 * nextop extra. When the base class asks to open the background change, it passes fromInstaller on
 * to ChangeBackgroundActivity.
 */
package com.lantatix.sunnystudiokbd;

import android.app.Activity;
import android.content.Intent;

import com.lantatix.ddaykbd.KoreanImeSelectorActivityCommon;

public class KoreanImeSelectorActivity extends KoreanImeSelectorActivityCommon {
    public static void start(Activity activity, int nextop){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setClass(activity.getApplicationContext(), KoreanImeSelectorActivity.class);
        intent.putExtra("nextop", nextop );
        activity.startActivity(intent);
    }

    @Override
    protected void openBackgroundChange(boolean fromInstaller) {
        ChangeBackgroundActivity.start(this, fromInstaller );
    }
}
