/*
 * Builds a one-layer LayerDrawable from a small Android-style drawable XML file. parseXml walks
 * the XML with a pull parser and fills a ShapeAttributes. fromStream turns those values into a
 * GradientShape inside a ShapeDrawable, adds padding, and insets the single layer. fromFile opens
 * a file, delegates to fromStream and closes the stream afterwards. Parse and I/O failures leave
 * as the original exception through sneakyThrow, so no checked exceptions are declared.
 */
package com.lantatix.libkeyboard.theme.xmldrawable;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.util.TypedValue;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class XmlLayerDrawable extends LayerDrawable {
    /**
     * fromStream passes exactly one layer, and the setLayerInset call there relies on that layer
     * being at index 0.
     */
    protected XmlLayerDrawable(Drawable[] layers) {
        super(layers);
    }

    public static XmlLayerDrawable fromStream(InputStream in) {
        ShapeAttributes atts = parseXml(in);
        // Double values are truncated to int here. For example, a stroke width of 2.7 becomes 2
        // and a radius of 4.5 becomes 4.5f.
        GradientShape gs = new GradientShape(atts.startColor, atts.endColor, (int)(atts.strokeWidth), atts.strokeColor, (float)(atts.radius));
        ShapeDrawable shape = new ShapeDrawable(gs);
        // A single padding value is used on all four sides. It is the largest of the left, top,
        // right and bottom values read from the padding tag.
        shape.setPadding((int)atts.paddingPx, (int)atts.paddingPx, (int)atts.paddingPx, (int)atts.paddingPx);
        XmlLayerDrawable result =  new XmlLayerDrawable(new Drawable[]{shape});
        // The inset works the same way: the largest side wins and is applied everywhere. For
        // example, left="1px" top="3px" on the item gives an inset of 3 on all four sides.
        result.setLayerInset(0,(int)atts.insetPx,(int)atts.insetPx,(int)atts.insetPx,(int)atts.insetPx);
        return result;
    }

    public static XmlLayerDrawable fromFile(String file) {
        // The exception is held rather than thrown at once so that the finally block can close the
        // stream first. It is then rethrown unchanged.
        Exception exp = null;
        InputStream is = null;
        XmlLayerDrawable result = null;
        try {

            File f = new File(file);
            is = new FileInputStream(f);
            result = fromStream(is);

        }catch(Exception ex){
            exp = ex;
        }finally {
            if( is != null ) {
                try {
                    // A failure while closing is swallowed, so it never replaces the exception
                    // from opening or parsing.
                    is.close();
                }catch(Exception ex){}
            }
        }
        if( exp != null )
            throw sneakyThrow(exp);

        // Reached only when no exception occurred, so it holds the drawable built by fromStream.
        return result;
    }

    /**
     * Reads tags in document order. Because the factory is namespace aware, names arrive without
     * their prefix, so android:left is matched as left. A later stroke, corners or gradient tag
     * overwrites earlier values, while inset and padding keep the maximum seen across all tags.
     */
    private static ShapeAttributes parseXml(InputStream in) {
        ShapeAttributes atts = new ShapeAttributes();
        String qName = null;
        XmlPullParserFactory xmlPullParserFactory;
        try {
            xmlPullParserFactory = XmlPullParserFactory.newInstance();
            xmlPullParserFactory.setNamespaceAware(true);
            XmlPullParser parser = xmlPullParserFactory.newPullParser();
            // The stream is always decoded as UTF-8.
            parser.setInput(in, "UTF-8");
            int eventType = parser.next();
            // Only START_TAG events change anything. Text, end tags and unknown tags just advance
            // with next() until the end of the document.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch(eventType){
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        qName = parser.getName();
                        // A layer-list tag is accepted but sets nothing.
                        if( qName.equals("layer-list") ) {
                        }else if( qName.equals("item") ) {
                            //left="1px" right="1px" top="1px" bottom="1px"
                            for(int i = 0; parser.getAttributeCount() > i; i++ ) {
                                String key = parser.getAttributeName(i);
                                String value = parser.getAttributeValue(i);

                                // Each side is converted with dimen, and only the largest is kept,
                                // because fromStream applies one inset to all sides.
                                if( key.equals("left") )
                                    atts.insetPx = Math.max(atts.insetPx,dimen(value));
                                else if( key.equals("right") )
                                    atts.insetPx = Math.max(atts.insetPx,dimen(value));
                                else if( key.equals("top") )
                                    atts.insetPx = Math.max(atts.insetPx,dimen(value));
                                else if( key.equals("bottom") )
                                    atts.insetPx = Math.max(atts.insetPx,dimen(value));

                            }
                        }else if( qName.equals("shape")){
                            //android:shape="rectangle"
                            for(int i = 0; parser.getAttributeCount() > i; i++ ) {
                                String key = parser.getAttributeName(i);
                                String value = parser.getAttributeValue(i);

                                if( key.equals("shape") )
                                    atts.shapeType = value;
                            }

                        }else if( qName.equals("padding")){
                            //android:left="1px" android:top="1px" android:right="1px" android:bottom="1px">
                            for(int i = 0; parser.getAttributeCount() > i; i++ ) {
                                String key = parser.getAttributeName(i);
                                String value = parser.getAttributeValue(i);

                                // As with item insets, only the largest padding side survives.
                                if( key.equals("left") )
                                    atts.paddingPx = Math.max(atts.paddingPx,dimen(value));
                                else if( key.equals("right") )
                                    atts.paddingPx = Math.max(atts.paddingPx,dimen(value));
                                else if( key.equals("top") )
                                    atts.paddingPx = Math.max(atts.paddingPx,dimen(value));
                                else if( key.equals("bottom") )
                                    atts.paddingPx = Math.max(atts.paddingPx,dimen(value));
                            }
                        }else if( qName.equals("stroke")) {
                            //<stroke android:color="#8b8b8b" android:width="2px" />
                            for(int i = 0; parser.getAttributeCount() > i; i++ ) {
                                String key = parser.getAttributeName(i);
                                String value = parser.getAttributeValue(i);

                                // Color.parseColor throws IllegalArgumentException for an
                                // unrecognised color string, and that exception aborts the whole
                                // parse.
                                if( key.equals("color") )
                                    atts.strokeColor = Color.parseColor(value);
                                else if( key.equals("width") )
                                    atts.strokeWidth = dimen(value);
                            }
                        }else if( qName.equals("corners")){
                            //<corners android:radius="4px">
                            for(int i = 0; parser.getAttributeCount() > i; i++ ) {
                                String key = parser.getAttributeName(i);
                                String value = parser.getAttributeValue(i);

                                // Only radius is read, so a single value applies to all corners.
                                if( key.equals("radius") )
                                    atts.radius = dimen(value);
                            }
                        }else if( qName.equals("gradient")) {
                            // <gradient android:startColor="#00000000"  android:endColor="#661e1e1e"  android:angle="0"
                            for(int i = 0; parser.getAttributeCount() > i; i++ ) {
                                String key = parser.getAttributeName(i);
                                String value = parser.getAttributeValue(i);

                                // The angle attribute is not read, and GradientShape always runs
                                // the gradient top to bottom.
                                if( key.equals("startColor") )
                                    atts.startColor = Color.parseColor(value);
                                else if( key.equals("endColor") )
                                    atts.endColor = Color.parseColor(value);
                            }
                        }

                        break;
                }
                eventType = parser.next();
            }
        }catch(Exception ex){
            // Any parser, I/O, color or number format exception propagates unchanged.
            throw sneakyThrow(ex);
        }
        return atts;
    }

    /**
     * UNITS and UNIT_TYPES are parallel arrays: entry i of UNITS is the suffix, and the same index
     * in UNIT_TYPES is its TypedValue unit. Both dip and dp map to DIP.
     */
    private static final String[] UNITS = {"px", "dip", "dp", "sp", "pt", "in", "mm"};
    private static final int[] UNIT_TYPES = {TypedValue.COMPLEX_UNIT_PX, TypedValue.COMPLEX_UNIT_DIP,
            TypedValue.COMPLEX_UNIT_DIP, TypedValue.COMPLEX_UNIT_SP, TypedValue.COMPLEX_UNIT_PT,
            TypedValue.COMPLEX_UNIT_IN, TypedValue.COMPLEX_UNIT_MM};

    // A dimension such as "1px", "2dp" or "1.5dip" in pixels; a bare number is taken as pixels.
    private static double dimen(String value) {
        // Units are matched by suffix in array order, and the number before the suffix is scaled
        // using the system display metrics. For example, "2dp" at density 2.0 gives 4.0, "2px"
        // gives 2.0, and "3" with no unit gives 3.0. A string that is not a number throws
        // NumberFormatException.
        String s = value.trim();
        for (int i = 0; i < UNITS.length; i++) {
            if (s.endsWith(UNITS[i])) {
                float number = Float.parseFloat(s.substring(0, s.length() - UNITS[i].length()));
                return TypedValue.applyDimension(UNIT_TYPES[i], number, Resources.getSystem().getDisplayMetrics());
            }
        }
        return Double.valueOf(s);
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The generic cast is erased, so the original exception is thrown as-is. The
        // RuntimeException return type only lets callers write throw sneakyThrow(e), so the
        // compiler sees that path end.
        throw (T) thrown;
    }

}
