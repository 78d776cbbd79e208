/*
 * Collects the values parsed from a drawable XML file. Every numeric field stays zero, and
 * shapeType stays null, when its tag or attribute is absent.
 */
package com.lantatix.libkeyboard.theme.xmldrawable;

class ShapeAttributes {
    public double radius = 0;
    public int endColor = 0;
    public int startColor = 0;
    public double insetPx = 0;
    public double paddingPx = 0;
    public int strokeColor = 0;
    public double strokeWidth = 0;
    public String shapeType;
}
