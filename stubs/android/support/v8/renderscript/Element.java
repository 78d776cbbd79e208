// Replacement for the support RenderScript library: the pixel format of an allocation (only 8-bit RGBA is used).
package android.support.v8.renderscript;

public class Element {

    private Element() {
    }

    /**
     * Ignores rs and returns an element with no format data, unlike the library's element for four
     * unsigned bytes.
     */
    public static Element U8_4(RenderScript rs) {
        return new Element();
    }
}
