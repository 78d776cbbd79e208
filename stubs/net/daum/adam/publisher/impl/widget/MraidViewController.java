// Part of the Daum AdFit SDK stand-in: controls one MRAID ad view (its close and orientation settings).
package net.daum.adam.publisher.impl.widget;

import android.content.Context;

public class MraidViewController {
    /** One on/off setting of the ad. */
    public static class Setting {
        private boolean enabled;

        public Setting(boolean enabled) {
            this.enabled = enabled;
        }

        public boolean isEnabled() {
            return enabled;
        }
    }

    private final MraidView view;
    private final Setting closeBehavior = new Setting(true);
    private final Setting orientationSettings = new Setting(false);
    private int orientation;

    public MraidViewController(MraidView view) {
        this.view = view;
    }

    public Context getContext() {
        return view.getContext();
    }

    public MraidView getView() {
        return view;
    }

    public Setting getCloseBehavior() {
        return closeBehavior;
    }

    public Setting getOrientationSettings() {
        return orientationSettings;
    }

    public void notifyOrientationChange(int orientation) {
        this.orientation = orientation;
    }
}
