/*
 * Shares one device-orientation listener among registered views and passes display rotation
 * changes on to them. Adding the first view turns sensor events on, and removing the last view
 * turns them off. On each event the display rotation is mapped to degrees. Only when that value
 * differs from the previous one are the views laid out again; after 300 ms, each MraidView with
 * orientation settings enabled is then told the new angle.
 */
package net.daum.adam.publisher.impl.widget;

import android.content.Context;
import android.hardware.SensorManager;
import android.view.Display;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

final class OrientationTracker extends OrientationEventListener {
    final static String TAG = OrientationTracker.class.getSimpleName();

    /**
     * Created lazily on the first call; the context from that call fixes the display used for
     * every later reading.
     */
    private static OrientationTracker instance = null;

    private final List<View> views;
    private final Display display;

    /**
     * Starts at -1, which no mapped rotation equals, so the first event always counts as a change.
     */
    private int lastOrientation = -1;

    private OrientationTracker(Context context) {
        super(context, SensorManager.SENSOR_DELAY_UI);

        display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        views = new ArrayList<View>();
    }

    public static OrientationTracker getInstance(Context c) {
        if (instance == null) {
            instance = new OrientationTracker(c);
        }
        return instance;
    }

    public synchronized void addView(View view) {
        // Sensor events are enabled only when the list goes from no views to one; a view already
        // in the list is not added twice.
        if (views.isEmpty()) {
            super.enable();
        }

        if (!views.contains(view)) {
            views.add(view);
        }
    }

    public synchronized void removeView(View view) {
        views.remove(view);
        if (views.isEmpty()) {
            super.disable();
        }
    }

    public void removeAllViews() {
        // Disabling here also covers an already empty list, where the loop below does nothing.
        super.disable();

        if (!views.isEmpty()) {
            // iterate over a copy, removeView modifies the list
            for (View view : new ArrayList<View>(views)) {
                removeView(view);
            }
        }
    }

    @Override
    public void onOrientationChanged(int orientationAngle) {
        if (views == null) {
            removeAllViews();
        } else {
            synchronized (this) {
                // Maps Surface constants to degrees; ROTATION_270 becomes -90 rather than 270.
                int newOrientation = display.getOrientation();
                switch (newOrientation) {
                case Surface.ROTATION_0:
                    newOrientation = 0;
                    break;
                case Surface.ROTATION_90:
                    newOrientation = 90;
                    break;
                case Surface.ROTATION_180:
                    newOrientation = 180;
                    break;
                case Surface.ROTATION_270:
                    newOrientation = -90;
                    break;
                }
                if (newOrientation != lastOrientation) {
                    lastOrientation = newOrientation;
                    for (final View view : views) {
                        if (view != null) {
                            view.requestLayout();
                            view.postInvalidate();

                            // The delayed task reads lastOrientation when it runs, so a further
                            // change within the 300 ms delay sends the newer angle; any exception
                            // from the controller chain is ignored.
                            view.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    try {
                                        if (view instanceof MraidView && ((MraidView) view).getViewController().getOrientationSettings().isEnabled()) {
                                            ((MraidView) view).getViewController().notifyOrientationChange(lastOrientation);
                                        }
                                    } catch (Exception e) {
                                        // do-nothing
                                    }
                                }

                            }, 300L);
                        }
                    }
                }
            }
        }
    }
}
