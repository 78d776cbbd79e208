/*
 * Broadcast receiver that makes the installer activity re-check its state whenever a registered
 * broadcast arrives; the intent's contents are ignored.
 */
package com.lantatix.ddaykbd;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class InstallReceiver extends BroadcastReceiver {
    InstallReceiver(InstallerActivityCommon installer) {
        this.installer = installer;
    }

    final InstallerActivityCommon installer;

    @Override
    public void onReceive(Context context, Intent intent) {
        installer.refreshState();
    }
}
