// Part of the Daum AdFit SDK stand-in: the view an MRAID ad is shown in; no ad content arrives here.
package net.daum.adam.publisher.impl.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class MraidView extends FrameLayout {
    public interface OnCloseListener {
        void onClose();
    }

    private final MraidViewController controller;
    private OnCloseListener onCloseListener;

    public MraidView(Context context) {
        super(context);
        controller = new MraidViewController(this);
    }

    public MraidViewController getViewController() {
        return controller;
    }

    public OnCloseListener getOnCloseListener() {
        return onCloseListener;
    }

    public void setOnCloseListener(OnCloseListener listener) {
        onCloseListener = listener;
    }
}
