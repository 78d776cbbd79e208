/*
 * Holds a shadow's color, radius and x/y offsets, read once from resources named by the given
 * prefix plus _color, _radius, _dx and _dy.
 */
package com.lantatix.ddaykbd.config;

import com.lantatix.ddaykbd.util.ResourceHelper;

public class ShadowStyle {
	public final float radius;
	public final int color;
	public final float dx;
	public final float dy;
	
	public ShadowStyle(ResourceHelper res, String prefix){

		color = res.getColor(prefix + "_color");
		radius = res.getDimension(prefix + "_radius");
		dx = res.getDimension(prefix + "_dx");
		dy = res.getDimension(prefix + "_dy");
	}
	
}
