/*
 * Lazily created singleton that, on the first getInstance, unpacks the raw "kbd_data" zip resource
 * and hands each entry's bytes to the matching loader. Layout JSON goes to KeyboardManager, fonts
 * to KeyboardConfig, the conflict database to SingleVowelConflictData and one of two emoji sets to
 * EmojiDataSet. Loading finishes before the instance is returned, so later calls reuse the loaded
 * data.
 */
package com.lantatix.ddaykbd.util;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;

import com.lantatix.ddaykbd.config.KeyboardConfig;
import com.lantatix.ddaykbd.data.EmojiDataSet;
import com.lantatix.ddaykbd.data.KeyboardManager;
import com.lantatix.ddaykbd.data.SingleVowelConflictData;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ResourceLoader {
	private static ResourceLoader instance = null;
	
	private Context appContext;
	private ResourceLoader(Context context)
	{
		appContext = context.getApplicationContext();
	}
	
	public static ResourceLoader getInstance(Context context)
	{
		if(instance == null)
		{
			// instance is assigned before loading, so if loadDataArchive throws, the next call
			// returns it without loading again.
			instance = new ResourceLoader(context.getApplicationContext());
			instance.loadDataArchive();
		}
		
		return instance;
	}

	private void loadDataArchive() {
		InputStream fis = null;
		Resources resources = appContext.getResources();
		
		try {
			try {
				fis = resources.openRawResource(resources.getIdentifier("kbd_data", "raw",
						appContext.getPackageName()));
				ZipInputStream zis = new ZipInputStream(fis);
				ZipEntry zipentry;
				byte[] buffer = new byte[1024];
				int len;
				while((zipentry=zis.getNextEntry()) != null)                              
				{
				    String filename = zipentry.getName();
				    
	                ByteArrayOutputStream bout = new ByteArrayOutputStream();
				    // Each entry is read fully into memory before dispatch because the loaders
				    // take byte arrays.
				    while((len =zis.read(buffer)) != -1)
				    {
				        bout.write(buffer, 0, len);
				    }
					zis.closeEntry();
					
		            // Entries whose names match no branch are read and discarded.
		            if(filename.startsWith("layout_") && filename.endsWith(".json")) //Layout
					{
						KeyboardManager.getInstance(appContext).
							loadLayout(filename, bout.toByteArray());
					}else if(filename.endsWith(".ttf")) //Font
					{
						KeyboardConfig.getInstance(appContext).
							loadFont(appContext, new ByteArrayInputStream(bout.toByteArray()));
					}else if(filename.equals("conflict_db.json")) //Single vowel conflict db.
					{
						SingleVowelConflictData.openDB(bout.toByteArray());
					}else if(filename.equals("emoji_set.json")) //Emoji set for Android 6.0 or higher
					{
					    // API level 23 is Android 6.0, so only one of the two emoji entries is
					    // loaded on a given device.
					    if(Build.VERSION.SDK_INT >= 23) {
					        EmojiDataSet.loadData(bout.toByteArray());
					    }
					}else if(filename.equals("emoji_set_low_ver.json")) //Emoji set for versions below Android 6.0
	                {
	                    if(Build.VERSION.SDK_INT < 23) {
	                        EmojiDataSet.loadData(bout.toByteArray());
	                    }
	                }
				}
			   
			} catch (Exception e) {
				e.printStackTrace();
				throw e;
			} finally {
				if(fis != null)
					fis.close();
			}
		} catch (Exception e) {
			// Passes the exception on without declaring it
			throw sneakyThrow(e);
		}
	}

	/**
	 * Rethrows a checked exception unchanged without a throws clause. The cast to T is unchecked
	 * and erased. The RuntimeException return type only lets callers write "throw sneakyThrow(e)"
	 * so the compiler sees that path end.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
