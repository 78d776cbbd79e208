// Stand-in for Cauly's builder of banner settings.
package com.fsn.cauly;

public class CaulyAdInfoBuilder {
    private final String appCode;
    private String effect;
    private String bannerHeight;
    private boolean dynamicReloadInterval;
    private int reloadInterval;

    public CaulyAdInfoBuilder(String appCode) {
        this.appCode = appCode;
    }

    public CaulyAdInfoBuilder effect(String effect) {
        this.effect = effect;
        return this;
    }

    public CaulyAdInfoBuilder bannerHeight(String bannerHeight) {
        this.bannerHeight = bannerHeight;
        return this;
    }

    public CaulyAdInfoBuilder dynamicReloadInterval(boolean dynamic) {
        this.dynamicReloadInterval = dynamic;
        return this;
    }

    public CaulyAdInfoBuilder reloadInterval(int seconds) {
        this.reloadInterval = seconds;
        return this;
    }

    public CaulyAdInfo build() {
        return new CaulyAdInfo(appCode, effect, bannerHeight, dynamicReloadInterval, reloadInterval);
    }
}
