/*
 * Decides where images are stored and creates those directories, and also sets a view's background
 * across API levels. On API 23 and later, getImagesDir returns the app's external files directory,
 * falling back to a path under external storage when storage is mounted, or else to the cache
 * directory. On older versions it returns only that path under external storage, and null when
 * storage is not mounted. createStorageDirs does work only when getImagesDir returns null,
 * building the Android/data/package/images chain one level at a time plus the keyboard folder.
 */
package net.fenratro.beentogether;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.view.View;

import java.io.File;

/**
 * 파일이 저장될 위치에 대한 정책을 적용하는 클래스
 * 
 * */
public class StorageHelper {

	/**
	 * Created on the first getInstance call; the class holds no other state.
	 */
	static StorageHelper instance = null;
	
	/**
	 * On API levels without View.setBackground, getMethod throws and the deprecated
	 * setBackgroundDrawable is used; a null view is ignored.
	 */
	@SuppressLint("NewApi")
	public static void setBackgroundCompat(View view, Drawable drawable) {
		if (view != null) {
			try {
				Class<?> clazz = View.class;
				clazz.getMethod("setBackground", Drawable.class);
				view.setBackground(drawable);
			} catch (Exception e) {
				view.setBackgroundDrawable(drawable);
			}
		}
	}	
	
	public static StorageHelper getInstance()
	{
		if(instance == null)
		{
			instance = new StorageHelper();
		}
		return instance;
	}
	
	/**
	 * Only MEDIA_MOUNTED counts, so read-only storage returns false.
	 */
	public boolean isExternalStorageMounted()
	{
		String state = Environment.getExternalStorageState();
		if(state != null)
		{
			if(Environment.MEDIA_MOUNTED.equals(state))
				return true;
			else
				return false;
		}
		else
			return false;
	}
	
	public File getImagesDir(Context context)
	{
		
		File file = null;
		
		if(context != null)
		{
			// LOLLIPOP_MR1 is API 22, so this branch covers API 23 and later.
			if(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
				file = context.getExternalFilesDir("images");
				// getExternalFilesDir returns null when shared storage is unavailable.
				if (file == null) {
					if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
					{
						file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + context.getPackageName() + "/images" );
					} else {

						file = context.getCacheDir();
					}
				}
			}
			else
			{
				if (isExternalStorageMounted() && Environment.getExternalStorageDirectory() != null)
				{
					file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + context.getPackageName() + "/images" );
				} 
			}
		}
		return file;
	}
	
	
	public void createStorageDirs(Context context)
	{
		// A non-null directory returns at once without creating anything.
		File dir = getImagesDir(context);
		if(dir == null)
		{
			// The return value is ignored; getExternalFilesDir creates the directory as a side
			// effect.
			if(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1)
				context.getExternalFilesDir("images");
			if(isExternalStorageMounted())
			{
				// mkdir creates one level without parents, so each level is made in turn; failures
				// are ignored.
				File building = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/Android");
				if (!building.exists())
				{
					if (!building.mkdir())
					{
						
					}
				}

				building = new File(building.getAbsolutePath()+"/data");
				if (!building.exists())
				{
					if (!building.mkdir())
					{
						
					}
				}
				
				building = new File(building.getAbsolutePath()+"/"+context.getPackageName());
				if (!building.exists())
				{
					if (!building.mkdir())
					{
						
					}
				}
				
				building = new File(building.getAbsoluteFile()+"/images");
				if (!building.exists())
				{
					
						building.mkdir();
					
				}					
				
				
				// The same keyboard folder that MenuFragment writes its exported images to.
				building = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/BeenTogether/kb/");
				if (!building.exists())
				{
					
						building.mkdirs();
					
				}					
				
				
			}
		}
			
	}
	
}
