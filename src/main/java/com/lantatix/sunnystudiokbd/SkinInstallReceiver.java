/*
 * Applies a theme from a skin file, acting only on the theme-changed action. It checks that the
 * skinPath extra names an existing regular file, loads it with ThemeDescript.fromBrainPubZipFile,
 * saves the result in KeyboardSettings, then sends its type through InputMethodUtil. A missing
 * file or unloadable archive is logged and the broadcast is dropped with settings unchanged.
 */
package com.lantatix.sunnystudiokbd;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lantatix.libkeyboard.InputMethodUtil;
import com.lantatix.libkeyboard.theme.ThemeDescript;
import com.lantatix.ddaykbd.config.KeyboardSettings;

import java.io.File;

/**
 * Applies a theme from a skin file when the theme changed action arrives
 */
public class SkinInstallReceiver extends BroadcastReceiver {
    public static final String ACTION_THEME_CHANGED = "com.brainpub.keyboard.ACTION_THEME_CHANGED";

    @Override
    public void onReceive(Context context, Intent intent) {


        //Set a filter to change theme method only at specific action
        if(ACTION_THEME_CHANGED.equals(intent.getAction())){

            // A missing extra yields null. new File(null) then throws NullPointerException, which
            // the catch turns into bRtn staying false.
            String filePath = intent.getStringExtra("skinPath");

            boolean  bRtn = false;

            try {
                File file = new File( filePath);
                bRtn = file.exists() && !file.isDirectory();
            }catch(Exception ex){
                ex.printStackTrace();
            }

            if( bRtn == false ){
                Log.e("SkinInstallReceiver", "Can't find theme file");
                return;
            }

            ThemeDescript themeDescript = ThemeDescript.fromBrainPubZipFile(context, filePath );
            if(themeDescript == null){
                Log.e("SkinInstallReceiver", "Can't unzip theme file");
                return;
            }else{
                // Save the keyboard background information
                KeyboardSettings.getInstance(context).setThemeDescript(themeDescript);

                //Set the changed keyboard type
                InputMethodUtil.sendBackgroundType(context, themeDescript.type );

            }

        }

    }
}
