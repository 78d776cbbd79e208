package com.lantatix.sunnystudiokbd;

import com.lantatix.ddaykbd.InstallerActivityCommon;
import com.lantatix.ddaykbd.util.AppUtils;

/**
 * Keyboard setup guide.
 * Keyboard setup, keyboard selection, background change
 */
public class InstallerActivity extends InstallerActivityCommon {

    /**
     * Move to the next screen after completing the keyboard setup.
     * @param op step to proceed from installer
     */
    @Override
    protected void onSetupStep(int op) {
        //Korean users select a keyboard first, others go to the background change
        if(AppUtils.isKorean()) KoreanImeSelectorActivity.start(this, op );
        else ChangeBackgroundActivity.start(this, true );
    }
}
