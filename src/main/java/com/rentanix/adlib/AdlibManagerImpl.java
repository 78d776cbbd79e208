/*
 * Drives one fixed ad schedule through an app's lifecycle: onResume stores the context and starts
 * a single schedule thread, onPause pauses views before the core, and onDestroy tears down the
 * container and unregisters from the shared ImageLoader. Interstitials are preloaded into the JSON
 * field preloadedAd through an InterstitialLoader, count as valid for ten minutes after their
 * "adDate", and are shown by launching AdlibDialogActivity with the ad content in its extras.
 * Lifecycle methods lock on this instance and log exceptions instead of throwing them. The preload
 * and show paths need the context that onResume sets.
 */
package com.rentanix.adlib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.rentanix.adlib.platform.ImageLoader;
import com.rentanix.adlib.platform.interstitial.InterstitialLoader;
import com.rentanix.adlib.util.LogUtil;

import java.util.Date;

import org.json.JSONObject;

public final class AdlibManagerImpl extends AdlibManagerCore {

	public AdlibManagerImpl(String amc) {
		adlibKey = amc;
	}
	
	public AdlibManagerImpl() {
	}
	
	@Override
	public final void setAdlibKey(String amc) {
		this.adlibKey = amc;
	}
	
	@Override
  protected final void register(Context c) {
		// Passes the key as it is at call time, so it has to be set first, through the constructor
		// or setAdlibKey.
		ImageLoader.getInstance().register(c, adlibKey, this);
	}
	
	@Override
	public final void onPause(Context c) {
	  try
	  {
	    synchronized(this)
	    {
	      // Views pause before the core, and the onResume methods resume in the reverse order,
	      // core first.
	      pauseViews();
	      pauseCore();
	    }
	  }
	  catch(Exception ex)
	  {
	    LogUtil.getInstance().error(getClass(), ex);
	  }
  }
	
	@Override
	public final void onResume(Context c) {
	  try
	  {
	    synchronized(this)
	    {
	      resumeCore();
	      resumeViews();
	      
	      // isLoadedInterstitial returns false and showInterstitial does nothing until this
	      // context is set.
	      context = c;
	      
	      startPolling();
	    }
	  }
	  catch(Exception ex)
	  {
	    LogUtil.getInstance().error(getClass(), ex);
	  }
  }
	
	@Override
  public final void onResume(Context c, Handler h) {
	  try
	  {
	    synchronized(this)
	    {
	      resumeCore();
	      // The handler is swapped in before views resume; the one-argument onResume leaves the
	      // earlier handler in place.
	      eventHandler = h;
	      resumeViews();
	      
	      context = c;
	      
	      startPolling();
	    }
	  }
	  catch(Exception ex)
	  {
	    LogUtil.getInstance().error(getClass(), ex);
	  }
  }
	
	@Override
  public final void onDestroy(Context c) {
	  try
	  {
	    synchronized(this)
	    {
	      destroyAdsContainer();
	      // Clearing the context makes isLoadedInterstitial return false after destroy.
	      context = null;
	  
	      ImageLoader.getInstance().unregister(this);
	    }
	  }
	  catch(Exception ex)
	  {
      LogUtil.getInstance().error(getClass(), ex);
	  }
  }
	
	@Override
  protected final void initialize() {
    synchronized (this) {
      // Runs once per instance; later calls keep the schedule built the first time.
      if (initialized)
        return;
      
      AdlibSetting s = new AdlibSetting();
      s.platformId = "7";
      s.interval = 20;
      
      // Index and time are reset so polling starts at this single entry, which has platform "7"
      // and interval 20.
      scheduleIndex = 0;
      scheduleTime = 0;
      schedules.clear();
      schedules.add(s);
    
      initialized = true;
    }
  }
	
	@Override
	protected final void startPolling() {
    // Needs an ad container, and a non-null scheduleThread stops a second thread from starting.
    if (adContainer != null && scheduleThread == null) {
      scheduleTime = 0;
      
      scheduleThread = new ScheduleThread();
      scheduleThread.start();
    }
  }
	
	protected final void preloadInterstitial(Handler h) {
    preloadHandler = h;
    // The "_preload" key is derived from toString(), the same value showInterstitial sends as the
    // "amc" extra.
    ImageLoader.getInstance().registerHandler(toString() + "_preload", preloadHandler);
    
    // a preloaded ad stays valid for ten minutes
    if(preloadedAd != null) {
      // A missing or unreadable adDate leaves 0, so the ad's age exceeds 600000 ms (10*60*1000)
      // and the ad is dropped.
      long ad = 0;
      try {
        ad = preloadedAd.getLong("adDate");
      } catch(Exception ignored) {}
      
      if((new Date().getTime() - ad) > 10*60*1000) {
        preloadedAd = null;
      } else {
        // A still-fresh cached ad returns here without sending any message to the handler.
        return;
      }
    }
    
    // A Handler built with no Looper binds to the calling thread's Looper, so this method must run
    // on a thread that has one.
    Handler rh = new Handler() {
      public final void handleMessage(Message msg) {
        switch(msg.what) {
        // On success (what 1), the ad is cached and a message with what 1 is forwarded; on -1, an
        // empty -1 message is forwarded.
        case 1:
          preloadedAd = (JSONObject)msg.obj;
          
          if (preloadHandler != null) {
            Message m = Message.obtain(preloadHandler, 1, "ADLIBr");
            preloadHandler.sendMessage(m);
          }
          break;
        case -1:
          if (preloadHandler != null)
            preloadHandler.sendEmptyMessage(-1);
          break;
        }
      }
    };
    
    final InterstitialLoader il = new InterstitialLoader(context, this, false);
    il.load(rh);
  }

	public final boolean isLoadedInterstitial() {
		if(context == null)
			return false;
		
		ImageLoader il = ImageLoader.getInstance();
		
		// Checks run in order: context, ImageLoader availability, a cached ad, then age.
		if(!il.isAvailable(context)) {
			return false;
		}
		
		if(preloadedAd == null) {
			return false;
		}
		
		long ad = 0;
		try {
			ad = preloadedAd.getLong("adDate");
		} catch(Exception ignored) {}
		
		// Example: an adDate five minutes old gives 300000, which is not over 600000, so the ad
		// counts as loaded.
		if((new Date().getTime() - ad) > 10*60*1000) {
			preloadedAd = null;
			return false;
		}
		
		return true;
	}
	
  public final void showInterstitial() {
    if(!isLoadedInterstitial()) {
      return;
    }
    
    // If parsing fails or adMode is some other value, the activity still launches with mode 0 or
    // that value, and null data.
    int mt = 0;
    String achtml = null;
    
    try {
      mt = preloadedAd.getInt("adMode");
      // Modes 31 and 11 carry adData as a JSON object, passed on as its string form; mode 21
      // carries it as a plain string.
      if(mt == 31 || mt == 11) {
        JSONObject jcont = preloadedAd.getJSONObject("adData");
        achtml = jcont.toString();
      } else {
        if(mt == 21) {
          achtml = preloadedAd.getString("adData");
        }
      }
    } catch(Exception ignored) {}
    
    try {
      // With a context that is not an Activity, nothing launches and the cached ad is kept.
      if(context instanceof Activity) {
        // The cache is cleared before launch, so each preloaded ad is shown at most once.
        preloadedAd = null;
        Bundle extras = new Bundle();
        extras.putString("type", "interstitial");
        extras.putBoolean("isFull", true);
        extras.putString("amc", this.toString());
        extras.putBoolean("preload", true);
        extras.putString("mediaKey", this.getAdlibKey());
        extras.putInt("adMode", mt);
        extras.putString("data", achtml);
        Intent i = new Intent(context, AdlibDialogActivity.class);
        i.putExtras(extras);
        
        ((Activity)context).startActivity(i);
      }
    } catch (Exception ignored) {}
  }
	
	@Override
  protected final void release() {
  }
	
}
