/*
 * Shows Cauly banners in a container the caller supplies, either the CPC units in fallback order
 * or a single CPI unit, and reports the result through a CaulyCallback. One process-wide instance
 * keeps the container, the listener and the current CaulyAdView. Each show destroys the previous
 * view before creating a new one and keeps the container hidden until the new view is attached.
 * For CPC, CaulyCpcListener advances unitIndex on each failure and calls back into showCpcUnit
 * until the list runs out.
 */
package com.lantatix.finead.cauly;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lantatix.ddaykbd.util.TaggedLogger;
import com.fsn.cauly.CaulyAdInfo;
import com.fsn.cauly.CaulyAdInfoBuilder;
import com.fsn.cauly.CaulyAdView;

/**
 * 1. Cauly Banner CPC 2. Cauly Banner CPI
 * 
 */
public class CaulyBannerHelper {

	ViewGroup adContainer;
	CaulyCallback listener;
	/**
	 * Position in adUnits of the CPC unit being tried; showCpc resets it to 0 and CaulyCpcListener
	 * advances it.
	 */
	int unitIndex = 0;

	/**
	 * Rows are tried top to bottom; column 0 is the unit code handed to the ad builder.
	 */
	String[][] adUnits = { { "CAULY_APP_CODE_1", "Cauly 일반 CPC" }, { "CAULY_APP_CODE_2", "Cauly 안정형 CPC" } };
	private Context context;
	private CaulyAdView adView;
	private String cpiUnitId = "CAULY_CPI_APP_CODE";

	private static CaulyBannerHelper instance = null;
	private static Object lock = new Object();

	private CaulyBannerHelper(Context context) {
		this.context = context;
	}

	public static CaulyBannerHelper getInstance(Context context) {
		synchronized (lock) {
			if (instance == null) {
				instance = new CaulyBannerHelper(context.getApplicationContext());
			}
			return instance;
		}
	}

	/**
	 * Needs adContainer set and index below adUnits.length; showCpc and CaulyCpcListener call it
	 * only after ensuring both.
	 */
	void showCpcUnit(int index) {
		TaggedLogger.error(null, "showAdViewCPC : " + index);
		adContainer.setVisibility(View.GONE);

		String unitId = adUnits[index][0];
		// Removing and destroying the old view first keeps a single banner in the container.
		if (adView != null) {
			adContainer.removeView(adView);
			adView.destroy();
			adView = null;
		}

		CaulyAdInfo adInfo = new CaulyAdInfoBuilder(unitId).effect("RightSlide").bannerHeight("Fixed_50").dynamicReloadInterval(false).reloadInterval(120).effect("FadeIn").build();

		adView = new CaulyAdView(context);
		adView.setAdInfo(adInfo);
		adView.setAdViewListener(new CaulyCpcListener(this, unitId));

		@SuppressWarnings("deprecation")
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		adContainer.addView(adView);

		adContainer.setVisibility(View.VISIBLE);
		TaggedLogger.error(null, "showBanner:CaulyCPC");
	}

	public void showCpc(ViewGroup container, CaulyCallback listener) {
		TaggedLogger.error(null, "showAdViewCPC");
		this.adContainer = container;
		this.listener = listener;
		unitIndex = 0;
		showCpcUnit(unitIndex);
	}

	/**
	 * Builds the view the same way as showCpcUnit, but with the single CPI unit and
	 * CaulyCpiListener, so a failure is reported at once with no fallback.
	 */
	public void showCpi(ViewGroup container, CaulyCallback listener) {
		this.adContainer = container;
		this.listener = listener;
		adContainer.setVisibility(View.GONE);

		String unitId = cpiUnitId;
		if (adView != null) {
			adContainer.removeView(adView);
			adView.destroy();
			adView = null;
		}

		CaulyAdInfo adInfo = new CaulyAdInfoBuilder(unitId).effect("RightSlide").bannerHeight("Fixed_50").dynamicReloadInterval(false).reloadInterval(120).effect("FadeIn").build();

		adView = new CaulyAdView(context);
		adView.setAdInfo(adInfo);
		adView.setAdViewListener(new CaulyCpiListener(this, unitId));

		@SuppressWarnings("deprecation")
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		adContainer.addView(adView);

		adContainer.setVisibility(View.VISIBLE);
		TaggedLogger.error(null, "showBanner:CaulyCPI");

	}

}
