package com.lantatix.finead;

import android.os.AsyncTask;

import com.lantatix.ddaykbd.util.AppUtils;
import com.lantatix.ddaykbd.util.TaggedLogger;

/**
 * 광고셋을 디바이스에 캐시한 파일에서 읽어오는 작업을 백그라운드에서 수행하기 위한 AsyncTask.<br/>
 *
 */
class AdSetLoadTask extends AsyncTask {
	private final FineAdManager manager;

	AdSetLoadTask(FineAdManager manager) {
		this.manager = manager;
	}

	/**
	 * 읽어오기 작업 
	 */
	protected FineAdSet loadFromFile(String... params) {
		// Returns null when the file cannot be read or parsed; the exception is only printed.
		FineAdSet adSet = null;
		try {
			String fileText = AppUtils.readFile(manager.cacheFilePath);
			TaggedLogger.error(FineAdManager.LOG_TAG, "LOAD FROM FILE :" + fileText);
			adSet = FineAdSet.fromString(fileText);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return adSet;
	}
	
	/**
	 * 읽어오는 작업이 끝나고 난 후. 
	 */
	protected void applyAdSet(FineAdSet result) {
		// A null result keeps any set already present, such as one that arrived from the network
		// first. If there is still no set, it is fetched.
		if(result != null) manager.adSet = result;
		// 캐시에 없다면(아예 받은적이 없다면) 로드.
		if(manager.adSet == null) manager.refresh();
		
		super.onPostExecute(result);
	}

	@Override
	protected Object doInBackground(Object... params) {
		// onReset passes a String[] straight through as the varargs array, so this cast holds.
		return loadFromFile((String[])params);
	}

	@Override
	protected void onPostExecute(Object result) {
		applyAdSet((FineAdSet)result);
	}


}
