// Part of the Adlib SDK stand-in: the Unity bridge; this app is no Unity player.
package com.rentanix.adlib.unity;

public class AdlibUnityPlugin {
    private static final AdlibUnityPlugin instance = new AdlibUnityPlugin();
    private boolean unityPlayer;

    public static AdlibUnityPlugin instance() {
        return instance;
    }

    public boolean isUnityPlayer() {
        return unityPlayer;
    }
}
