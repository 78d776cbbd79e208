// Part of the Gapping 3D ad SDK stand-in: the view a 3D banner plays in; the 3D engine is not rebuilt, so it only passes errors on.
package com.rentanix.adlib.gapping.view;

import android.content.Context;
import android.widget.FrameLayout;

import com.rentanix.adlib.adrra.trid.TriDLoader;

import kr.co.gapping.type.GappingContentsType;
import kr.co.gapping.type.GappingErrorCode;
import kr.co.gapping.type.GappingMenuState;

public class AdlibGappingBannerView extends FrameLayout {
    /** Hears why the 3D banner could not show. */
    public interface GappingListener {
        void onGappingError(GappingErrorCode code);
    }

    public final Context context;
    public String libraryPath;
    public TriDLoader triDLoader;
    public final TriDLoader.Listener loaderListener = new TriDLoader.Listener() {
        @Override
        public void onLoaded(boolean ready) {
            if (!ready) notifyError(GappingErrorCode.ERROR_ENGINE_NOT_READY);
        }
    };
    private GappingListener listener;
    private GappingMenuState menuState;
    private boolean contentsViewTop;
    private GappingContentsType contentsType;
    private String contentsPosition;

    public AdlibGappingBannerView(Context context) {
        super(context);
        this.context = context;
    }

    public void setGappingLister(GappingListener listener) {
        this.listener = listener;
    }

    public void notifyError(GappingErrorCode code) {
        if (listener != null) listener.onGappingError(code);
    }

    public void setGappingMenuState(GappingMenuState state) {
        menuState = state;
    }

    public void setContentsViewTop(boolean top) {
        contentsViewTop = top;
    }

    public void setContentsType(GappingContentsType type, String position) {
        contentsType = type;
        contentsPosition = position;
    }

    /** Starts the 3D content once the engine is ready. */
    public void start() {
        if (triDLoader == null || !triDLoader.ready()) notifyError(GappingErrorCode.ERROR_ENGINE_NOT_READY);
    }
}
