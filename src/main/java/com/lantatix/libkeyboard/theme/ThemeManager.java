/*
 * Keeps one process-wide catalogue of keyboard themes and turns a ThemeDescript into a Theme ready
 * for drawing. Construction fills three lists in order: three fixed default-image entries, the
 * Dday colour themes parsed with Gson from the raw JSON resource ddkbd_theme, and the BrainPub zip
 * skins found in the skin folder. createTheme dispatches on the descriptor type. Each builder
 * starts from applyRawData, using either the matching Dday raw entry or themeRawSet.defTheme, then
 * sets a background image or wraps the result for BrainPub. The static resolve helpers turn
 * "@string/", "@dimen/", "@color/" and "@drawable/" references or literal values into resources
 * and fall back to defaults on error.
 */
package com.lantatix.libkeyboard.theme;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import com.lantatix.ddaykbd.config.KeyboardSettings;
import com.lantatix.ddaykbd.config.theme.Theme;
import com.lantatix.ddaykbd.config.theme.KeyTheme;
import com.lantatix.ddaykbd.config.theme.HeaderTheme;
import com.lantatix.ddaykbd.config.theme.ThemeBrainpub;
import com.lantatix.ddaykbd.config.theme.ThemeImage;
import com.lantatix.ddaykbd.util.ResourceHelper;
import com.lantatix.libkeyboard.BuildOptions;
import com.lantatix.libkeyboard.InputMethodUtil;
import com.lantatix.libkeyboard.theme.dday.data.HeaderViewRawData;
import com.lantatix.libkeyboard.theme.dday.data.KeyThemeRawData;
import com.lantatix.libkeyboard.theme.dday.data.ThemeRawData;
import com.lantatix.libkeyboard.theme.dday.data.ThemeRawSet;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

public class ThemeManager {

	protected Context context;
	private ThemeRawSet themeRawSet;		//raw 리소스 ddkbd_theme(JSON)으로부터 생성되는 Dday 기본 테마 Data

	/**
	 * Created once by getInstance from the application context and reused afterwards.
	 */
	private static ThemeManager instance = null;

	private ThemeDescript galleryDescript;	//무조건 return 값이 있어야 함
	private ThemeDescript cameraDescript;	//무조건 return 값이 있어야 함
	
	public ArrayList<ThemeDescript> defaultThemes;	//TYPE_DEF_IMAGE Themes
	public ArrayList<ThemeDescript> ddayThemes;	//TYPE_DDAY_COLOR_THEME Themes
	public ArrayList<ThemeDescript> brainPubThemes;	//TYPE_BRAIN_PUB Themes

	protected ThemeManager(Context context){
		this.context = context;
		this.defaultThemes = new ArrayList<ThemeDescript>();
		this.ddayThemes = new ArrayList<ThemeDescript>();
		this.brainPubThemes = new ArrayList<ThemeDescript>();

		initDefaultThemes();
		// loadDdayThemes is the only place themeRawSet is set. If it fails, the field stays null,
		// and later createTheme calls print the error and return null.
		loadDdayThemes();
		loadBrainPubThemes();
	}


	
	/**
	 * Not synchronised: the first call builds the instance, and later calls return it whatever
	 * context they pass.
	 */
	public static ThemeManager getInstance(Context context){
		if(instance == null){
			instance = new ThemeManager(context.getApplicationContext());
		}
		return instance;
	}
	
	public static String resolveString(ResourceHelper rh, String str){
		try{
			String s = str.trim();
			if(s.startsWith("@string/")){
				str = rh.getString(s.substring("@string/".length()));
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return str;
	}
	
	public static float resolveDimen(ResourceHelper rh, String str){
		float dimen = 0;
		try{
			String s = str.trim();
			if(s.startsWith("@dimen/")){
				dimen = rh.getDimensionPixelSize(s.substring("@dimen/".length()));
			}else{
				s = s.toLowerCase(Locale.getDefault());
				if(s.endsWith("dp") || s.endsWith("dip")){
					if(s.endsWith("dip")) s = s.substring(0, s.length() - 3);
					else s = s.substring(0, s.length() - 2);
					
					float dp1 = rh.getDimensionPixelSize("dp1");
					dimen = Float.parseFloat(s) * dp1;
				}else if(s.endsWith("px")){
					s = s.substring(0, s.length() - 2);
					dimen = Float.parseFloat(s);
				}else{
					dimen = Float.parseFloat(s);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return dimen;
	}
	
	/**
	 * Literal strings go to Color.parseColor, e.g. "#FF0000". An unresolvable reference or string
	 * returns 0, which is fully transparent.
	 */
	public static int resolveColor(ResourceHelper rh, String str){
		int ret = 0;
		try{
			String s = str.trim();
			if(s.startsWith("@color/")){
				ret = rh.getColor(s.substring("@color/".length()));
			}else{
				ret = Color.parseColor(s);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Only drawable and colour references are supported; a literal colour string or any failure
	 * gives null.
	 */
	public static Drawable resolveDrawable(ResourceHelper rh, String str){
		try{
			String s = str.trim();
			if(s.startsWith("@drawable/")){
				return rh.getDrawable(s.substring("@drawable/".length()));
			}else if(s.startsWith("@color/")){
				int color = resolveColor(rh, s);
				return new ColorDrawable(color);
			}else{
				return null;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}
	
	private void initDefaultThemes(){
		defaultThemes.clear();
		ResourceHelper rh = ResourceHelper.getInstance(context);
		// Builds ids "0" to "2" with icons ddkbd_bgselector_icon3 to icon5. The icon number is i +
		// 3 because icon1 and icon2 are used by the gallery and camera entries.
		for(int i=0;i<3;i++){
			ThemeDescript td = new ThemeDescript();
			td.type = ThemeDescript.TYPE_DEF_IMAGE;
			td.id = String.valueOf(i);
			td.name = resolveString(rh, "@string/ddkbd_btn_default_image_" + i);
			td.icon = "@drawable/ddkbd_bgselector_icon" + (i + 3);
			defaultThemes.add(td);
		}
	}
	
	public ThemeDescript getGalleryDescript(){
		// Built once with no Uri, so the cached descriptor has an empty param1.
		if(galleryDescript == null){
			galleryDescript = ThemeDescript.fromImageUri(ResourceHelper.getInstance(context), ThemeDescript.TYPE_GALLERY, null);
			
		}
		return galleryDescript;
	}
	
	public ThemeDescript getCameraDescript(){
		if(cameraDescript == null){
			cameraDescript = ThemeDescript.fromImageUri(ResourceHelper.getInstance(context), ThemeDescript.TYPE_CAMERA, null);
		}
		return cameraDescript;
	}

	/**
	 * BrainPub Themes (Zip File)
	 */
	public void loadBrainPubThemes(){
		// Clearing first lets this be called again to rescan the folder without duplicates.
		brainPubThemes.clear();
		String strFolder = BuildOptions.getSkinFolder(context);
		if(!TextUtils.isEmpty(strFolder)) {
			File folder = new File(strFolder);
			if (folder != null && folder.exists() && folder.isDirectory()) {
				File[] files = folder.listFiles();
				// listFiles gives null when the folder cannot be read; nothing is loaded then.
				for (int i = 0; files != null && i < files.length; i++) {
					if(files[i].isDirectory()){
						//do nothing
					}else if(files[i].getName().endsWith(".zip")){
						String pathName = files[i].getAbsolutePath();
						ThemeDescript themeDescript = ThemeDescript.fromZipFile(context, ThemeDescript.TYPE_BRAIN_PUB, pathName);
						if(themeDescript != null){
							brainPubThemes.add(themeDescript);
						}
					}
				}
			}
		}
	}

	/**
	 * Linear search by exact id string; returns null when no Dday theme matches.
	 */
	public ThemeDescript findDdayThemeById(String id){
		for(ThemeDescript themeDescript : ddayThemes){
			if(themeDescript.id.equals(id)){
				return themeDescript;
			}
		}
		return null;
	}

	/**
	 * Any exception from the builders, including the unsupported-type one or a null descriptor, is
	 * printed and turned into a null return.
	 */
	public Theme createTheme(ThemeDescript themeDescript){
		try{
			switch(themeDescript.type){
				case ThemeDescript.TYPE_CAMERA:
				case ThemeDescript.TYPE_GALLERY:
					return createImageTheme(themeDescript);
				case ThemeDescript.TYPE_DEF_IMAGE:
					return createDefaultImageTheme(themeDescript);
				case ThemeDescript.TYPE_DDAY_COLOR_THEME:
					return createDdayTheme(themeDescript);
				case ThemeDescript.TYPE_BRAIN_PUB:
					return createBrainPubTheme(themeDescript);
				default:
					throw new Exception("Unsupported Theme type");
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}
	
	private Theme createDdayTheme(ThemeDescript themeDescript){
		ThemeRawData rawData = null;
		Theme theme = new Theme(themeDescript);
		for(ThemeRawData tmpData : themeRawSet.theme){
			// Descriptor ids are the decimal form of the raw ids, as set by loadDdayThemes, so
			// parsing back lets them be compared with ==.
			if(tmpData.id == Integer.parseInt(themeDescript.id)){
				rawData = tmpData;
				break;
			}
		}
		
		if(rawData != null){
			return applyRawData(theme, rawData);
		}
		// An id with no matching raw entry gives null.
		return null;
	}
	
	private Theme createBrainPubTheme(ThemeDescript themeDescript){
		// Starts from the default raw theme; the adjusted result is then passed with the context
		// to ThemeBrainpub.
		Theme theme = applyRawData(new Theme(themeDescript), themeRawSet.defTheme);
		if(theme.headerView != null) {
			// BrainPub themes have no header background colour.
			theme.headerView.backgroundColor = Color.TRANSPARENT;
		}
		Theme themeBrainPub = new ThemeBrainpub(theme, context);
		if(themeBrainPub.headerView != null) {
			// Header keys reuse the wrapper's function-key theme.
			themeBrainPub.headerView.headerKey = themeBrainPub.funcKey;
		}
		return themeBrainPub;
	}

	private Theme createImageTheme(ThemeDescript themeDescript){
		// Gallery and camera themes use the default raw theme. The picked image in param1, if any,
		// becomes the background; if it fails to load, backgroundDrawable is left as it was.
		Theme theme = applyRawData(new Theme(themeDescript), themeRawSet.defTheme);
		
		try{
			if(!TextUtils.isEmpty(themeDescript.param1)){
				theme.backgroundDrawable = new ThemeImage(context, themeDescript.param1);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return theme;
	}
	
	private Theme createDefaultImageTheme(ThemeDescript themeDescript){
		
		
		Theme theme = applyRawData(new Theme(themeDescript), themeRawSet.defTheme);
		// Cleared so the fallback below runs unless a saved file image is decoded.
		theme.backgroundDrawable = null;

		try{
			if(themeDescript.param1 != null && themeDescript.param1.startsWith("file://")){
				Bitmap bitmap = BitmapFactory.decodeFile(Uri.parse(themeDescript.param1).getPath());
				// A file that is gone or cannot be decoded gives no bitmap and leaves the null.
				if(bitmap != null) theme.backgroundDrawable = new ThemeImage(context, bitmap);
			}
		}catch(Exception e){
		}

		if(theme.backgroundDrawable == null) {
			// ids "0" to "2" map to ddkbd_default_bg_kbd_1 to _3. For example, id "1" uses
			// ddkbd_default_bg_kbd_2. The saved image's theme has no id and takes the first found.
			int themeId = TextUtils.isEmpty(theme.id) ? 0 : Integer.valueOf(theme.id) + 1;

			ResourceHelper rh = ResourceHelper.getInstance(context);
			int defId = rh.getDrawableId("ddkbd_default_bg_kbd_" + themeId);

			// A non-positive id is treated as a missing resource.
			if (defId > 0) {
				theme.backgroundDrawable = new ThemeImage(null, rh.getDrawable("ddkbd_default_bg_kbd_" + themeId));
			} else {
				// 해당 번호의 기본 배경이 없으면 처음 찾은 기본 배경을 사용
				for (int i = 1; i < 4; i++) {
					defId = rh.getDrawableId("ddkbd_default_bg_kbd_" + i);
					if (defId > 0) {
						theme.backgroundDrawable = new ThemeImage(null, rh.getDrawable("ddkbd_default_bg_kbd_" + i));
						break;
					}
				}
			}
		}
		return theme;
	}
	
	/**
	 * Data Theme 적용
	 */
	private Theme applyRawData(Theme theme, ThemeRawData rawData){
		// headerView and both key themes are newly built on each call, so each Theme gets its
		// own objects.
		ResourceHelper rh = ResourceHelper.getInstance(context);
		// Colour and dimension strings go through the resolve helpers, so a bad value becomes 0
		// rather than stopping the build.
		theme.backgroundColor = resolveColor(rh, rawData.backgroundColor);
		theme.toggleKeyOnColor = resolveColor(rh, rawData.toggleKeyOnColor);
		theme.headerView = createHeaderView(rh, rawData.headerView);
		theme.normalKey = createKeyTheme(rh, rawData.normalKey);
		theme.funcKey = createKeyTheme(rh, rawData.funcKey);
		theme.shadowDistanceX = resolveDimen(rh, rawData.shadowDistanceX);
		theme.shadowDistanceY = resolveDimen(rh, rawData.shadowDistanceY);
		return theme;
	}
	
	private static HeaderTheme createHeaderView(ResourceHelper rh, HeaderViewRawData rawData){
		HeaderTheme binding = new HeaderTheme();
		binding.textColor = resolveColor(rh, rawData.textColor);
		binding.backgroundColor = resolveColor(rh, rawData.backgroundColor);
		binding.borderColor = resolveColor(rh, rawData.borderColor);
		
		// headerKey is optional. Without it headerKey is left unset here.
		if(rawData.headerKey != null){
			binding.headerKey = createKeyTheme(rh, rawData.headerKey);
		}
		
		return binding;
	}
	
	private static KeyTheme createKeyTheme(ResourceHelper rh, KeyThemeRawData rawData){
		KeyTheme theme = new KeyTheme();
		// Background strings are handed to ThemeImage with the helper's context rather than
		// resolved here.
		theme.normalBackground = new ThemeImage(rh.getContext(), rawData.bgNormal);
		theme.pressedBackground = new ThemeImage(rh.getContext(), rawData.bgPressed);
		theme.textColor = resolveColor(rh, rawData.textColor);
		theme.longPressTextColor = resolveColor(rh, rawData.longPressTextColor);
		return theme;
	}

	private void loadDdayThemes(){
		ddayThemes.clear();
		ResourceHelper rh = ResourceHelper.getInstance(context);
		
		InputStream is = null;
		ByteArrayOutputStream baos = null;
		byte[] tempByte = new byte[1024];
		try{
			Context packageContext = context;
			Resources res = packageContext.getResources();
			// The resource is looked up by name at run time in the context's own package.
			int resId = res.getIdentifier("ddkbd_theme", "raw", packageContext.getPackageName());
			is = res.openRawResource(resId);
			
			baos = new ByteArrayOutputStream(1024 * 2);
			int n;
			while(true){
				n = is.read(tempByte, 0, 1024);
				// read returns -1 at end of stream; the n < 1 test also stops on a zero-length
				// read.
				if(n < 1) break;
				baos.write(tempByte, 0, n);
			}
			// Closed and set to null right after reading so the finally block does not close it
			// again.
			is.close();
			is = null;
			
			byte[] byteArrayData = baos.toByteArray();
			
			String strDecode = new String(byteArrayData, "UTF-8");
			
			Gson gson = new Gson();
			// The parsed set is kept because createTheme later needs both its theme list and
			// defTheme.
			themeRawSet = gson.fromJson(strDecode, ThemeRawSet.class);
			
			int size = themeRawSet.theme.size();
			ThemeRawData rawData;
			ThemeDescript descript;
			// Each raw entry becomes one TYPE_DDAY_COLOR_THEME descriptor in file order, with its
			// numeric id as a string and its name passed through resolveString.
			for(int i=0;i<size;i++){
				rawData = themeRawSet.theme.get(i);
				descript = new ThemeDescript();
				descript.type = ThemeDescript.TYPE_DDAY_COLOR_THEME;
				descript.id = String.valueOf(rawData.id);
				descript.name = resolveString(rh, rawData.name);
				descript.icon = rawData.icon;
				ddayThemes.add(descript);
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(is != null){
				try{
					is.close();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			if(baos != null){
				try{
					baos.close();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
		
	}
	
	public void removeBrainPubTheme(ThemeDescript themeDescript){
		if(themeDescript != null && themeDescript.type == ThemeDescript.TYPE_BRAIN_PUB){
			boolean removed = false;
			try {
				for (ThemeDescript descript : brainPubThemes) {
					// Entries match by archive path in param1, not by object identity. The loop
					// breaks right after removing so the iterator is not advanced over the changed
					// list.
					if (descript.param1.equals(themeDescript.param1)) {
						brainPubThemes.remove(descript);
						removed = true;
						break;
					}
				}
			}catch(Exception ex){
				ex.printStackTrace();
			}

			// The zip file is deleted only when a matching entry was found in the list.
			if(removed){
				try{
					File f = new File(themeDescript.param1);
					if(f.exists()) f.delete();
				}catch(Exception ex){
					ex.printStackTrace();
				}

				KeyboardSettings kbdSettings = KeyboardSettings.getInstance(context);
				ThemeDescript currentThemeDescript =  kbdSettings.getThemeDescript();
				try{
					// If the removed skin is the one in use, settings switch to the Dday theme
					// with id 9999, and its type is sent out through InputMethodUtil.
					if(currentThemeDescript.type == ThemeDescript.TYPE_BRAIN_PUB && currentThemeDescript.param1.equals(themeDescript.param1)){
						themeDescript = findDdayThemeById(String.valueOf(9999));
						kbdSettings.setThemeDescript(themeDescript);
						InputMethodUtil.sendBackgroundType(context, themeDescript.type);
					}
				}catch(Exception ex){
					ex.printStackTrace();
				}
			}
		}
	}
	
}
