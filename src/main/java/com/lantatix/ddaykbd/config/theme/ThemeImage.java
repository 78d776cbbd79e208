/*
 * Wraps a theme background as a Drawable and may keep the Bitmap it was built from so recycle()
 * can free it. The string constructor picks the source by prefix: a "@drawable/" resource name, a
 * "@color/" reference resolved through ThemeManager, a "#" hex colour, or otherwise a content Uri
 * loaded through MediaStore. Only the Uri path fills the bitmap field.
 */
package com.lantatix.ddaykbd.config.theme;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;

import com.lantatix.ddaykbd.util.ResourceHelper;
import com.lantatix.libkeyboard.theme.ThemeManager;

public class ThemeImage {
	private Bitmap bitmap;
	private Drawable drawable;
	
	public ThemeImage(Drawable drawable) {
		bitmap = null;
		this.drawable = drawable;
	}
	
	public ThemeImage(Bitmap bitmap, Drawable drawable) {
		this.bitmap = bitmap;
		this.drawable = drawable;
	}
	
	public ThemeImage(Context context, Bitmap bitmap) {
		this.bitmap = bitmap;
		drawable = new BitmapDrawable(context.getResources(), bitmap);
	}
	
	/**
	 * Any failure, including a null string or an unparseable colour, is only printed, so drawable
	 * stays null and getDrawable() returns null.
	 */
	public ThemeImage(Context context, String image) 
	{
		ResourceHelper res = ResourceHelper.getInstance(context);
		
		try
		{
			image = image.trim();
			if(image.startsWith("@drawable/")) //drawable resource
			{
				// For "@drawable/bg_key" the tag passed to ResourceHelper is "bg_key".
				String tag = image.substring("@drawable/".length());
				this.drawable = res.getDrawable(tag);
			}else if(image.startsWith("@color/")) //color resource
			{
				int color = ThemeManager.resolveColor(res, image);
				this.drawable = new ColorDrawable(color);
			}else if(image.startsWith("#")) //hexa decimal color value
			{
				int color = Color.parseColor(image);
				this.drawable = new ColorDrawable(color);
			}else	//file
			{
				Uri selectedImage = Uri.parse(image);
				Bitmap b = this.bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), selectedImage);
				drawable = new BitmapDrawable(context.getResources(), b);
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	public Drawable getDrawable() {
		return drawable;
	}
	
	/**
	 * Bitmaps passed in by callers are recycled too, so they must not be drawn anywhere after this
	 * call.
	 */
	public void recycle()
	{
		if(bitmap != null)
		{
			bitmap.recycle();
		}
		
		bitmap = null;
		drawable = null;
	}
}
