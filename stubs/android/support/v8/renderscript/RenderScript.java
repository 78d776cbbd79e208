// Replacement for the support RenderScript library (not served by any registry): a context for the Java blur below.
package android.support.v8.renderscript;

import android.content.Context;

public class RenderScript {

    private RenderScript() {
    }

    public static RenderScript create(Context context) {
        return new RenderScript();
    }

    /**
     * Does nothing here, unlike the library, which tears down the RenderScript context.
     */
    public void destroy() {
    }
}
