/*
 * Holds one ad slot inside a keyboard and fills it from several ad networks in turn. The
 * constructor inflates the slot layout, inserts an AdContainerView beneath its other children and
 * wires the close and tap listeners. Most show methods first call reset, which empties the
 * container, hides the slot and tears down the shared Adlib manager, then add a network-specific
 * view and pass a listener from this package. Those listeners call showContainer or fadeIn on
 * success. On failure they call reset and, when the owner's adSelector holds more than one entry,
 * owner.loadSelectedAd to move to another network.
 */
package com.lantatix.libkeyboard;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lantatix.ddaykbd.data.BaseData;
import com.lantatix.ddaykbd.util.ResourceHelper;
import com.lantatix.ddaykbd.util.TaggedLogger;
import com.lantatix.finead.BaseAdManager;
import com.lantatix.finead.FineAdItem;
import com.lantatix.finead.FineAdManager;
import com.lantatix.finead.PubnativeAdItem;
import com.lantatix.finead.cauly.CaulyBannerHelper;
import com.lantatix.finead.facebook.FacebookNativeHelper;
import com.lantatix.finead.keyword.mobonkeyword.MobonKeywordHelper;
import com.lantatix.finead.keyword.tenpingkeyword.TenpingKeywordHelper;
import com.lantatix.finead.realssp.RealClickSspHelper;
import com.lantatix.finead.remon.RemonAdHelper;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.sdk.InMobiSdk;
import com.rentanix.adlib.AdlibAdViewContainer;
import com.rentanix.adlib.AdlibManager;
import com.squareup.picasso.Picasso;

class AdBannerController {

	/**
	 * Shared AdController whose adlibManager, nativeAdEnabled and adSelector are read and written
	 * both here and by the listener classes.
	 */
	final AdController owner;
	Context context ;
	private View adView ;
	private ViewGroup container ;
	private View closeButton ;
	/**
	 * Per-controller flag, so InMobiSdk.init runs only on the first showInMobi of this instance.
	 */
	private boolean inmobiInitialized ;
	/**
	 * Set by showAd together with currentAd; ContainerClickListener needs both to open the tapped
	 * ad.
	 */
	BaseAdManager adManager ;
	BaseData currentAd ;

	public AdBannerController(AdController owner, Context context) {
		this.owner = owner ;
		this.context = context ;

		ResourceHelper rh = ResourceHelper.getInstance(this.context);

		// If the layout cannot be inflated, container and closeButton stay null.
		adView = rh.inflateLayout("ddkbd_customad_view");
		if(adView != null) {
			// Inserted at index 0 so it is drawn first and the layout's own children, such as the
			// close button, draw over it.
			container = new AdContainerView(owner, this.context);
			((ViewGroup)adView).addView(container, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

			// set close button
			closeButton = adView.findViewById(rh.getIdId("btn_close"));
			closeButton.setOnClickListener(new CloseClickListener(this));
			adView.setOnClickListener(new ContainerClickListener(this));
		}
	}

	private int dpToPx(int dp) {
		// Converts dp to pixels by screen density and rounds, e.g. 50 dp at density 2.75 gives
		// 137.5, rounded to 138 px.
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}

	final void reset() {
		// View errors are swallowed so the Adlib teardown below still runs. The manager is stopped,
		// destroyed and dropped.
		try{
			container.removeAllViews();
			setVisibility(View.GONE);
			owner.setAdVisibility(View.GONE);
		} catch(Exception e){
			e.printStackTrace();
		}
		// Nulling the field after onDestroy lets showAdlib build a fresh manager the next time.
		if(owner.adlibManager != null) {
			owner.adlibManager.stopDynamicView();
			owner.adlibManager.onDestroy(context);
			owner.adlibManager = null;
		}
	}

	final void showContainer()
	{
		try {
			setVisibility(View.VISIBLE);
			owner.setAdVisibility(View.VISIBLE);

			// Only the child at index 0 is made visible; after reset, a newly shown ad's view is
			// the container's first child.
			View view = container.getChildAt(0);
			if(view != null) {
				view.setVisibility(View.VISIBLE);
			}
		} catch(Exception e){
			e.printStackTrace();
		}
	}

	final void fadeIn()
	{
		View v = getAdView();

		// 이미 nativeAdEnabled = false면 컨테이너가 지워진 상태이기 때문에
		if(v != null && owner.nativeAdEnabled) {
			try{
				// Alpha is set to 0 before showContainer so the view does not flash at full
				// opacity; it then rises to 1 over 1500 ms with acceleration.
				ObjectAnimator alpha = ObjectAnimator.ofFloat(v, "alpha", 0.0f, 1.0f) ;
				v.setAlpha(0.0f);
				alpha.setDuration(1500);
				alpha.setInterpolator(new AccelerateInterpolator());
				showContainer();
				alpha.start();
			}catch(Exception e){
				// If the animation cannot be set up, the ad is shown at full opacity without
				// fading.
				v.setAlpha(1.0f);
				showContainer();
			}
		}
	}

	public View getAdView() {
		return adView ;
	}

	public void setVisibility(int visibility)
	{
		// Applies one visibility to the close button, the container and the outer view together.
		closeButton.setVisibility(visibility);
		container.setVisibility(visibility);
		adView.setVisibility(visibility);
	}

	public void showAd(BaseAdManager adManager, BaseData item, AdResultCallback listener)
	{
		// Assigned before reset, which leaves these fields alone, so a tap opens this item.
		this.adManager = adManager ;
		currentAd = item ;

		reset();

		if(item instanceof FineAdItem) {
			final FineAdItem fineAdItem = (FineAdItem) item;

			ImageView ivBanner = new ImageView(this.context);
			ivBanner.setScaleType(ImageView.ScaleType.FIT_XY);
			// Kept hidden until FineAdItemListener reports the image loaded; a failed load resets
			// the slot instead.
			ivBanner.setVisibility(View.GONE);

			container.addView(ivBanner, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			fineAdItem.drawOnView(ivBanner, new FineAdItemListener(this, ivBanner, item, adManager, listener));
		}  else if (item instanceof PubnativeAdItem) {
			final PubnativeAdItem pubnativeAdItem = (PubnativeAdItem)item;

			ResourceHelper rh = ResourceHelper.getInstance(context);

			// This local shadows the adView field; it is the applift layout placed inside the
			// container.
			ViewGroup adView = (ViewGroup) rh.inflateLayout("ddkbd_customad_applift");
			container.addView(adView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

			TextView utTitle = (TextView) adView.findViewById(rh.getIdId("tv_title"));
			TextView utDesc = (TextView) adView.findViewById(rh.getIdId("tv_desc"));
			utTitle.setText(pubnativeAdItem.title);
			utDesc.setText(pubnativeAdItem.description);

			ImageView ivIcon = (ImageView) adView.findViewById(rh.getIdId("iv_iconview"));

			// Picasso loads the icon asynchronously; the container is shown and faded in right
			// away without waiting for it.
			Picasso.with(context).load(Uri.parse(pubnativeAdItem.icon_url))
					.into(ivIcon);

			showContainer();
			fadeIn();

			if(item != null)
				adManager.recordShow(item) ;

			// Success is reported at once, because this branch has nothing left to load.
			if(listener != null)
				listener.onResult(true);
		}
	}

	public void showAdlib() {
		reset();
		AdlibAdViewContainer adlibContainer = new AdlibAdViewContainer(context);

		if (owner.adlibManager == null) {
			// The manager is configured with the app key and test mode off, and AdlibHandler
			// receives its success and failure messages.
			owner.adlibManager = new AdlibManager(KeyboardAdlibConfig.appKey);
			owner.adlibManager.onCreate(context);
			owner.adlibManager.setAdlibTestMode(false);
			owner.adlibManager.setAdsHandler(new AdlibHandler(this));
		}

		container.addView(adlibContainer);
		owner.adlibManager.bindAdsContainer(adlibContainer);
	}

	public void showInMobi() {
		reset();

		if(!inmobiInitialized){
			InMobiSdk.init(context, InMobiConfig.appId);
			inmobiInitialized = true;
		}

		InMobiBanner adView = new InMobiBanner(context, InMobiConfig.placementId);
		RelativeLayout rl = new RelativeLayout(context);
		// Banner is the full screen width and 50 dp tall, e.g. 1080 by 138 px at density 2.75.
		int width = context.getResources().getDisplayMetrics().widthPixels;
		int height = dpToPx(50);
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(width, height);

		// The listener gets the wrapper so it can give it a white background once loading
		// succeeds.
		adView.setListener(new InMobiListener(this, rl));
		rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		rl.addView(adView, rlp);

		container.addView(rl, ViewGroup.LayoutParams.MATCH_PARENT, height);

		TaggedLogger.error(null, "INMOBI call Load");
		try {
			// The slot is shown before load is called and the close button is hidden for InMobi
			// banners.
			showContainer();
			closeButton.setVisibility(View.GONE);
			adView.load();
		}catch(Exception e) {
			e.printStackTrace();
			reset();
			// Another network is tried only when the selector has more than one; with a single
			// candidate the slot stays hidden.
			if(owner.adSelector.size() > 1) {
				owner.loadSelectedAd();
			}
		}
	}

	public void showCaulyCpcAd() {
		// The Cauly methods do not call reset, so their banner is added to whatever the container
		// already holds.
		CaulyBannerHelper.getInstance(context).showCpc(container, new CaulyCpcBannerListener(this));
	}

	public void showCaulyCpiAd() {
		CaulyBannerHelper.getInstance(context).showCpi(container, new CaulyCpiBannerListener(this));
	}

	public void showTenpingKeywordAd() {
		// The keyword, RealClick and ValuePotion methods inflate a network layout, append it, and
		// let the helper fill it and report to the listener.
		ViewGroup adContainer = (ViewGroup) ResourceHelper.getInstance(context).inflateLayout("ddkbd_customad_tenpingkeyword");
		container.addView(adContainer);
		TenpingKeywordHelper.getInstance(context).showAdView(adContainer, new TenpingKeywordListener(this));
	}


	public void showMobonKeywordAd() {
		ViewGroup adContainer = (ViewGroup) ResourceHelper.getInstance(context).inflateLayout("ddkbd_customad_mobonkeyword");
		container.addView(adContainer);
		MobonKeywordHelper.getInstance(context).showAdView(adContainer, new MobonKeywordListener(this));
	}

	public void showRealclicksspAd() {
		ViewGroup adContainer = (ViewGroup) ResourceHelper.getInstance(context).inflateLayout("ddkbd_customad_realclickssp");
		container.addView(adContainer);
		RealClickSspHelper.getInstance(context).showAdView(adContainer, new RealclicksspListener(this));
	}

	public void showValuePotionAd(){
		ViewGroup oldView = (ViewGroup) ResourceHelper.getInstance(context).inflateLayout("ddkbd_customad_valuepotion");
		container.addView(oldView);
		// This ValuePotion path is filled by AdSenseHelper and reported through AdSenseCallback.
		com.lantatix.finead.adsense.AdSenseHelper.getInstance(context).showAdView(oldView, new ValuePotionListener(this));
	}

	public void showFacebookAd() {
		ResourceHelper rh = ResourceHelper.getInstance(context);

		reset();
		ViewGroup oldView = (ViewGroup) rh.inflateLayout("ddkbd_customad_facebook");
		container.addView(oldView);
		FacebookNativeHelper.getInstance(context).showNativeAd(oldView, new FacebookAdListener(this));
	}

	public void showRemonAd() {
		reset();
		// Remon loads straight into the container rather than into an inflated layout.
		RemonAdHelper.getInstance(context).loadAd(container, new RemonListener(this));
	}
}
