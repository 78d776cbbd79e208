/*
 * Describes one keyboard background theme as a plain record of type, id, name, icon and two
 * parameters, and builds such records from an image Uri or from a zip archive. fromZipFile
 * dispatches on the type, and only TYPE_BRAIN_PUB gives a result. fromBrainPubZipFile reads the
 * skin.xml entry and takes its skin/name value; if that value is non-empty, it fills a record
 * whose id is the file name and whose param1 is the archive path. Failures are printed and become
 * a null result rather than an exception.
 */
package com.lantatix.libkeyboard.theme;

import xmljson.util.SkinParser;
import xmljson.util.SkinValues;

import android.content.Context;
import android.net.Uri;

import com.lantatix.ddaykbd.data.BaseData;
import com.lantatix.ddaykbd.util.ResourceHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ThemeDescript extends BaseData {
	//TYPE_GALLERY, TYPE_CAMERA인 경우 param1에 Uri.toString()값이 들어감

	public final static int TYPE_NONE = -9999;
	public final static int TYPE_CAMERA = 1000;
	public final static int TYPE_GALLERY = 1001;
	public final static int TYPE_DEF_IMAGE = 1002;
	public final static int TYPE_DDAY_COLOR_THEME = 1003;
	public final static int TYPE_BRAIN_PUB = 1004;			//브레인퍼브 zip 형식 배경테마

	/**
	 * Starts as TYPE_NONE until a factory or caller sets one of the other type codes.
	 */
	public int type = TYPE_NONE;
	public String id = "";
	public String name = "";
	public String icon = "";					//drawable 리소스 id in string
	public String param1 = "";
	public String param2 = "";

	/** 불투명도를 변경할 수 있는지 여부 */
	public boolean isEnableAlpha(){
		// Only the three image-backed types allow changing opacity; Dday colour and BrainPub
		// themes return false.
		return (type == TYPE_CAMERA || type == TYPE_GALLERY || type == TYPE_DEF_IMAGE);
	}

	/**
	 * For gallery and camera, the name comes from a string resource and the icon is fixed. Any
	 * other type gets only its type and, when given, the Uri in param1, leaving name and icon
	 * empty.
	 */
	public static ThemeDescript fromImageUri(ResourceHelper rh, int type, Uri imageUri){
		ThemeDescript ret = new ThemeDescript();
		ret.type = type;
		if(type == TYPE_GALLERY){
			ret.type = TYPE_GALLERY;
			ret.name = rh.getString("ddkbd_btn_gallery");
			if(imageUri != null) {
				ret.param1 = imageUri.toString();
			}
			ret.icon = "@drawable/ddkbd_bgselector_icon1";
		}else if(type == TYPE_CAMERA){
			ret.type = TYPE_CAMERA;
			ret.name = rh.getString("ddkbd_btn_camera");
			if(imageUri != null) {
				ret.param1 = imageUri.toString();
			}
			ret.icon = "@drawable/ddkbd_bgselector_icon2";
		}else{
			ret.type = type;
			if(imageUri != null) {
				ret.param1 = imageUri.toString();
			}
		}
		
		
		return ret;
	}

	public static ThemeDescript fromZipFile(Context context, int type, String filePath){
		ThemeDescript ret = null;
		try {
			switch(type){
				case TYPE_BRAIN_PUB:
					ret = fromBrainPubZipFile(context, filePath);
					break;
				// Any other type falls through, so the method returns null.
				default:
			}
		}catch (Exception ex){
			ex.printStackTrace();
		}
		return ret;
	}


	public static ThemeDescript fromBrainPubZipFile(Context context, String filePath) {
		FileInputStream fis = null;
		ZipInputStream zis = null;
		ThemeDescript themeDescript = null;
		try {
			File f = new File(filePath);
			String xml = null;
			fis = new FileInputStream(f);
			zis = new ZipInputStream(fis);
			ZipEntry ze;
			while ((ze = zis.getNextEntry()) != null) {
				// Only the first entry named exactly skin.xml is read; the loop breaks after it,
				// so later entries are never opened.
				if (ze.getName().equals("skin.xml")) {
					int size;
					byte[] buffer = new byte[1024];
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					// Copies the entry in 1024-byte chunks until read returns -1 at the end of
					// this entry.
					while ((size = zis.read(buffer)) != -1) {
						baos.write(buffer, 0, size);
					}
					zis.closeEntry();

					xml = new String(baos.toByteArray(), "UTF-8");
					break;
				}
			}
			String skinName = SkinValues.getValue(SkinParser.parse(xml), "skin/name", null);
			// A missing or empty skin name leaves themeDescript null, so the archive is not
			// treated as a theme.
			if(skinName != null && skinName.length() > 0) {
				themeDescript = new ThemeDescript();
				themeDescript.id = f.getName();
				themeDescript.type = TYPE_BRAIN_PUB;
				themeDescript.name = skinName;
				themeDescript.param1 = filePath;
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}finally {
			// Both streams are closed whether parsing succeeded or not, and close errors are
			// ignored.
			if(zis != null) {
				try {
					zis.close();
				} catch (Exception e) {}
			}
			if(fis != null) {
				try {
					fis.close();
				} catch (Exception e) {}
			}
		}
		return themeDescript;
	}


	
}
