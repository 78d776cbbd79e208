// Stand-in for Cauly's banner settings, made by CaulyAdInfoBuilder.
package com.fsn.cauly;

public class CaulyAdInfo {
    final String appCode;
    final String effect;
    final String bannerHeight;
    final boolean dynamicReloadInterval;
    final int reloadInterval;

    CaulyAdInfo(String appCode, String effect, String bannerHeight, boolean dynamicReloadInterval, int reloadInterval) {
        this.appCode = appCode;
        this.effect = effect;
        this.bannerHeight = bannerHeight;
        this.dynamicReloadInterval = dynamicReloadInterval;
        this.reloadInterval = reloadInterval;
    }
}
