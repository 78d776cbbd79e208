// Stand-in for the Remon ad SDK's listener holder: one field per event.
package kr.co.dnasoft.remonsdk;

import kr.co.dnasoft.remonsdk.common.AdConstant;

public class AdListener {
    public interface OnAdFailedListener {
        void OnAdFailed(AdConstant.ADErrorCode errorCode, String message);
    }

    public interface OnAdLoadedListener {
        void OnAdLoaded();
    }

    public OnAdFailedListener OnAdFailedListener;
    public OnAdLoadedListener OnAdLoadedListener;
}
