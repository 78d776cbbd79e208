/*
 * Static helpers used across the app: writing and reading UTF-8 text files over java.io streams,
 * launching URLs through VIEW intents, checking the device language and showing toasts. Each
 * helper catches its own exceptions and reports failure through its return value, an empty string
 * or false, instead of throwing.
 */
package com.lantatix.ddaykbd.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.Gravity;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Locale;

public class AppUtils {
   
    
    /**
     * Returns an empty string when the package lookup fails.
     */
    public static String getAppVersion(Context context) {
        String version = "";
        try {
            PackageInfo i = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            version = i.versionName;
        } catch (Exception e) {
        }
        return version;
    }
    
    public static boolean writeFile(String filePath, String strBuffer) {
        
        return writeFileWithMode(filePath, strBuffer, false);
    }

    /**
     * Returns true only when the whole buffer was written and flushed, and the stream is closed in
     * every case. With isAppend false an existing file is overwritten from the start; with true
     * the text goes at its end.
     */
    public static boolean writeFileWithMode(String filePath, String strBuffer,
            boolean isAppend) {
        
        boolean isSuccess = false;
        OutputStream outStream = null;

        try {
            File destFile = new File(filePath);
            if (!isAppend) {
                // createNewFile does nothing if the file already exists; truncation comes from
                // opening the stream with append false.
                destFile.createNewFile();
            }
            outStream = new FileOutputStream(destFile, isAppend);
            outStream.write(strBuffer.getBytes("UTF-8"));
            outStream.flush();

            isSuccess = true;

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeOutputStream(outStream);
        }

        return isSuccess;
    }
    
    public static void closeInputStream(InputStream inStream) {
        try {
            if (inStream != null) {
                inStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public static void closeOutputStream(OutputStream outStream) {
        try {
            if (outStream != null) {
                outStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Returns an empty string both when the file is missing and when reading fails, so an empty
     * file and an error look the same to callers.
     */
    public static String readFile(String filePath){

		File file = new File(filePath);
		
		if(!file.exists())
			return "";
		
		InputStream inStream = null;
		String strResult = "";
		
		try
		{
			inStream = new FileInputStream(file);
			strResult = readStream(inStream);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		return strResult;
	}
      
    /**
     * Reads in 1024-byte chunks until read() returns -1, then decodes all bytes as UTF-8. The
     * input stream is always closed here, so callers must not reuse it.
     */
    public static String readStream(InputStream inStream)
    {
        String strResult = "";
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int read;
        try
        {
            while((read = inStream.read(buffer, 0, buffer.length)) >= 1)
                bos.write(buffer, 0, read);

            strResult = new String(bos.toByteArray(), "UTF-8");
            
        }
        catch (Exception e)
        {
            e.printStackTrace();
        } 
        finally 
        {
            closeInputStream(inStream);
            closeOutputStream(bos);
        }
        
        return strResult;
    }
    
    /**
     * 한국어인지 여부를 체크
     * 
     * @return boolean true/false
     */
    public static boolean isKorean() {
        String lang = Locale.getDefault().getLanguage();
        boolean isKorean = true;

		try {
			// A language code such as "ko" gives true; the true default is kept only if this
			// throws.
			isKorean = lang.toLowerCase().startsWith("ko");
		} catch (Exception e) {}

        return isKorean;
    }

    /**
     * 커스텀 URL 실행 (결과값을 받지 못함 - startActivityForResult 를 이용해서 받아올 수 있음)
     */
    public static boolean openCustomUrl(Context context, String url) {
    	boolean bSuccess = false;

		TaggedLogger.error(null, "openCustomURL :"+url);
		try {
			Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			
			// Starting an activity from a non-Activity context, such as a service, requires
			// FLAG_ACTIVITY_NEW_TASK.
			if(!(context instanceof Activity))
				myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			
			context.startActivity(myIntent);
			bSuccess = true;
		} catch(Exception e) {
			e.printStackTrace();
		}
    	
    	return bSuccess;
    }

    /**
     * 커스텀 URL 이 실행가능한 unique scheme 인지 체크
     */
    public static boolean openCustomUrlIfHandled(Context context, String strURL) {
    	boolean bHandled = false;

		TaggedLogger.error(null, "openCustomURL :"+strURL);
		try {
			// The probe intent carries only the data Uri, with no action. The URL is launched only
			// when at least one activity resolves it; otherwise false is returned and nothing
			// starts.
			Intent intent = new Intent();
			intent.setData(Uri.parse(strURL));
			List<ResolveInfo> routeActivities = context.getPackageManager()
					.queryIntentActivities(intent, 0);

			bHandled = false;
			if(routeActivities != null && routeActivities.size()>0) {
				for(ResolveInfo resolveInfo : routeActivities) 
					TaggedLogger.error(null, "Activity :"+resolveInfo.resolvePackageName);
				
				bHandled = true;
			}

			if(bHandled) {
				Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(strURL));
				myIntent.setData(Uri.parse(strURL));            

				// Both flags are set here whatever kind of context is passed.
				myIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
						| Intent.FLAG_ACTIVITY_NEW_TASK); 

				context.startActivity(myIntent);

				bHandled = true;
			}
		} catch(Exception e) {
			e.printStackTrace();
			bHandled = false;
		}

		return bHandled;
    }
    
    /**
     * Toast Message 노출
     * 
     * @param context {@link Context}
     * @param strMsg {@link String} Toast Message
     */
    public static void showToast(Context context, String strMsg) {

        Toast toast = Toast.makeText(context, strMsg, Toast.LENGTH_SHORT);
        // Centres the toast on screen instead of the default bottom position.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
