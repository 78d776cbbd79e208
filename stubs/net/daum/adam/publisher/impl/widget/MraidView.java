// Part of the Daum AdFit SDK stand-in: the view an MRAID ad is shown in; no ad content arrives here.
package net.daum.adam.publisher.impl.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class MraidView extends FrameLayout {
    public interface OnCloseListener {
        void onClose();
    }

    private final MraidViewController controller;

    public MraidView(Context context) {
        super(context);
        controller = new MraidViewController(this);
    }

    public MraidViewController getViewController() {
        return controller;
    }

    /** No ad sets one here. */
    public OnCloseListener getOnCloseListener() {
        return null;
    }
}
