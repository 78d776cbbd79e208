/*
 * Polls every 500 ms until the keyboard is enabled, then relaunches the installer activity.
 */
package com.lantatix.ddaykbd;

import android.content.Intent;

import com.lantatix.libkeyboard.InputMethodUtil;

class InstallPoller implements Runnable {
    InstallPoller(InstallerActivityCommon installer) { this.installer = installer; }
    final InstallerActivityCommon installer;

    @Override public void run() {
        if(InputMethodUtil.isKeyboardEnabled(installer)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setClass(installer, installer.getClass() );
            // CLEAR_TOP returns to the running installer instance in the task rather than stacking
            // a new one above it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            installer.startActivity(intent);
        } else {
            installer.handler.postDelayed(this, 500);
        }
    }
}
