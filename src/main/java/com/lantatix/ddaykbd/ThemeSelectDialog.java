/*
 * Translucent dialog offering keyboard backgrounds: gallery, camera, an optional default image
 * from external storage, built-in default themes and extra themes inflated at runtime. Each item's
 * view tag holds its ThemeDescript, and the dialog handles clicks for all of them, forwarding the
 * tagged descriptor to the registered listener.
 */
package com.lantatix.ddaykbd;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantatix.libkeyboard.theme.ThemeDescript;
import com.lantatix.libkeyboard.theme.ThemeManager;
import com.lantatix.ddaykbd.util.ResourceHelper;

import java.io.File;

public class ThemeSelectDialog extends Dialog implements View.OnClickListener {

    /**
     * Receives the ThemeDescript of a tapped item; while it is null, taps do nothing.
     */
    private OnThemeSelectedListener listener;

	public ThemeSelectDialog(Context context) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);

		String sdcard = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		
        String dir = sdcard+"/BeenTogether/kb";
		
		// Both URIs point to fixed files on external storage; they are built once here and reused
		// by hasDefaultImages and onCreate.
		backImageUri = Uri.parse("file://"+dir+"/back.jpg");
		thumbImageUri = Uri.parse("file://"+dir+"/thumb.jpg");
		
	}
	
	private Uri backImageUri = null;
	private Uri thumbImageUri = null;
	
    private boolean hasDefaultImages() {
    	boolean ret = false;
    	
    	File backFile = new File(backImageUri.getPath());
    	File thumbFile = new File(thumbImageUri.getPath());
    	
    	// The default image item is offered only when both the background file and its thumbnail
    	// file exist.
    	if(backFile.exists() && thumbFile.exists()) ret = true;

    	return ret;
   	}
    
    public void setListener(OnThemeSelectedListener l){
    	listener = l;
    }

	public void onClick(View v) {

		if(listener != null) {
			// The cast relies on every view registered in onCreate having a ThemeDescript tag,
			// which each one gets before its listener is set.
			listener.onThemeSelected((ThemeDescript)v.getTag());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		// dimAmount 0.8 darkens the content behind the dialog strongly, where 1.0 would be fully
		// black.
		lp.dimAmount = 0.8f;
		getWindow().setAttributes(lp);
		
		ResourceHelper res = ResourceHelper.getInstance();
		int layoutId = res.getLayoutId("ddkbd_dlg_background_selector");
		
		Context context = getContext();
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		setContentView(layoutId);
		
		ThemeManager themeManager = ThemeManager.getInstance(context);
		int id;
		
		id = res.getIdId("ddkbd_item_gallery");
		// A non-positive id is treated as a missing resource, and the item is skipped.
		if(id > 0){
			View view = findViewById(id);
			view.setTag(themeManager.getGalleryDescript());
			view.setOnClickListener(this);
		}

		id = res.getIdId("ddkbd_item_camera");
		if(id > 0){
			View view = findViewById(id);
			view.setTag(themeManager.getCameraDescript());
			view.setOnClickListener(this);
		}

		
		boolean flag = false;

		//init default theme button
		id = res.getIdId("milkdrop_item_def_image");
		if(id > 0){
			View view = findViewById(id);
			if(view != null){
				// The item is shown or hidden by the file check, and only a visible item gets a
				// tag and a listener.
				flag = hasDefaultImages();
				view.setVisibility(flag ? View.VISIBLE : View.GONE);
				
				if(flag){
					int thumbId = res.getIdId("milkdrop_item_def_image_thumb");
					if(thumbId > 0){
						ImageView img = (ImageView)view.findViewById(thumbId);
						if(img != null) img.setImageURI(thumbImageUri);
					}
					
					ResourceHelper res2 = ResourceHelper.getInstance(getContext());
					ThemeDescript theme = ThemeDescript.fromImageUri(res2, ThemeDescript.TYPE_DEF_IMAGE, backImageUri);
					
					theme.name = res2.getString("milkdrops_btn_default_image_00");
					view.setTag(theme);
					view.setOnClickListener(this);
				}
			}//end if
		}//end if(id > 0)
		
		
		//default theme
		int size = themeManager.defaultThemes.size();
		// Default themes map to layout items by position; for example, theme i=2 uses
		// "ddkbd_item_def_image_2", and a theme with no such item is left out.
		for(int i = 0; i < size; i++){
			id = res.getIdId("ddkbd_item_def_image_"+i);
			if(id > 0){
				View view = findViewById(id);
				view.setTag(themeManager.defaultThemes.get(i) );
				view.setOnClickListener(this);
			}
			
		}
		
		// dday themes
		size = themeManager.ddayThemes.size();
		// Extra themes have no fixed layout slots, so one item view is inflated for each theme and
		// appended to the item container.
		if(size > 0){
			LinearLayout container = (LinearLayout)findViewById(res.getIdId("item_container"));
			ThemeDescript theme = null;
			
			View view = null;
			ImageView icon = null;
			TextView title = null;
			Drawable drawable = null;
			
			final int itemLayoutId = res.getLayoutId("ddkbd_dlg_background_selector_item");
			for(int i = 0; i < size; i++){
				theme = themeManager.ddayThemes.get(i);
				
				view = inflater.inflate(itemLayoutId, null);
				view.setTag(theme);
				
				icon = (ImageView)view.findViewById(res.getIdId("item_icon"));
				title = (TextView)view.findViewById(res.getIdId("item_text"));
				
				// The icon is set only when the theme's icon resolves to a drawable; otherwise the
				// icon view is left as inflated.
				drawable = ThemeManager.resolveDrawable(res, theme.icon);
				if(drawable != null) icon.setImageDrawable(drawable);
				title.setText(theme.name);
				
				view.setOnClickListener(this);
				
				container.addView(view);
			}
			
		}//end if(size > 0)
	}//end method

}
