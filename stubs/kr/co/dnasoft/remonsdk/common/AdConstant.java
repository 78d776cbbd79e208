// Stand-in for the Remon ad SDK's constants.
package kr.co.dnasoft.remonsdk.common;

public class AdConstant {
    public enum ADErrorCode { NO_AD, NETWORK_ERROR }

    public enum AnimationType { NONE, FADE }
}
