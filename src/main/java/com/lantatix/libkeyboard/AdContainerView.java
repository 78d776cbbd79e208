/*
 * Holds the ad content of the slot and cleans up when it leaves the window. On detach it destroys
 * the owner's Adlib manager, removes the Remon ad and clears nativeAdEnabled, so fadeIn does
 * nothing until a listener sets that flag true again.
 */
package com.lantatix.libkeyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.lantatix.finead.remon.RemonAdHelper;

class AdContainerView extends FrameLayout {

    final AdController owner;

    public AdContainerView(AdController owner, Context context) {
        super(context);
        this.owner = owner;
    }

    public AdContainerView(AdController owner, Context context, AttributeSet attrs) {
        super(context, attrs);

        this.owner = owner;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // 광고 container가 제거될 때 일단 AdlibManager가  제거 되었는지 확인
        if (owner.adlibManager != null) {
            // Errors from onDestroy are swallowed so the field is still cleared and the Remon
            // removal below still runs.
            try {
                owner.adlibManager.onDestroy(owner.context);
            } catch (Exception e) {
                e.printStackTrace();
            }
            owner.adlibManager = null;
        }

        RemonAdHelper.getInstance(owner.context).removeAd();
        owner.nativeAdEnabled = false;
    }
}
