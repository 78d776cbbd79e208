/*
 * A banner container that tries ad sources in a set order until one fills. For the current code in
 * adTypeList, loadAdAt adds a child view and asks the matching loader to fill it. Each loader
 * listener built in initLoaders either puts the response into that child or, on error, posts
 * tryNextAdType, which moves to the next code or calls failed() after the last one. A child that
 * receives an ad moves from its current WeakReference slot to its previous slot; onPause, onResume
 * and the gapping clean-up work on the previous slots. The querying flag blocks a second query()
 * until failed() or setAdTypeResult() clears it.
 */
package com.rentanix.adlib.platform.banner;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentanix.adlib.AdlibConfig;
import com.rentanix.adlib.AdlibManagerCore;
import com.rentanix.adlib.SubAdlibAdViewCore;
import com.rentanix.adlib.adrra.trid.TriDLoader;
import com.rentanix.adlib.exad.ExchangeAdListener;
import com.rentanix.adlib.exad.ExchangeAdLoader;
import com.rentanix.adlib.exad.ExchangeAdManager;
import com.rentanix.adlib.exad.view.NonLeakingWebView;
import com.rentanix.adlib.gapping.GappingAdListener;
import com.rentanix.adlib.gapping.GappingAdLoader;
import com.rentanix.adlib.gapping.GappingManager;
import com.rentanix.adlib.gapping.view.AdlibGappingBannerView;
import com.rentanix.adlib.nativead.MediaCache;
import com.rentanix.adlib.nativead.NativeAdListener;
import com.rentanix.adlib.nativead.NativeAdLoader;
import com.rentanix.adlib.nativead.aditem.AdItem;
import com.rentanix.adlib.nativead.aditem.VideoItem;
import com.rentanix.adlib.platform.AdlibSdkConfig;
import com.rentanix.adlib.platform.ImageLoadListener;
import com.rentanix.adlib.platform.ImageLoader;
import com.rentanix.adlib.platform.banner.ads.AdlibAdBannerExchange;
import com.rentanix.adlib.platform.banner.ads.AdlibAdBannerGapping;
import com.rentanix.adlib.platform.banner.ads.AdlibAdBannerNative;
import com.rentanix.adlib.platform.banner.ads.AdlibAdBannerRtb;
import com.rentanix.adlib.rtb.RtbAdLoader;
import com.rentanix.adlib.rtb.RtbAdManager;
import com.rentanix.adlib.util.LogUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import kr.co.gapping.type.GappingContentsType;
import kr.co.gapping.type.GappingErrorCode;
import kr.co.gapping.type.GappingMenuState;

import org.json.JSONObject;

public class AdlibAdBanner extends SubAdlibAdViewCore {

	private NativeAdLoader nativeLoader; 
	/**
	 * Child view waiting for the native loader's answer; it is cleared by query() and moved to
	 * prevNativeViewRef when onAdsLoaded arrives.
	 */
	private WeakReference<AdlibAdBannerNative> nativeViewRef;
	/**
	 * Last native child that got an ad; it is paused and resumed with the banner and removed from
	 * the layout when a gapping ad loads.
	 */
	private WeakReference<AdlibAdBannerNative> prevNativeViewRef;
	
	private ExchangeAdLoader exchangeLoader; 
	/**
	 * Same current/previous pairing as the native slots, used for exchange children.
	 */
	private WeakReference<AdlibAdBannerExchange> exchangeViewRef;
	private WeakReference<AdlibAdBannerExchange> prevExchangeViewRef;
	
	private GappingAdLoader gappingLoader; 
	/**
	 * Same pairing for gapping children; unlike the other error handlers, the gapping onError also
	 * clears and nulls this current slot.
	 */
	private WeakReference<AdlibAdBannerGapping> gappingViewRef;
	private WeakReference<AdlibAdBannerGapping> prevGappingViewRef;
	
	private RtbAdLoader rtbLoader;
	/**
	 * Same pairing for RTB children.
	 */
	private WeakReference<AdlibAdBannerRtb> rtbViewRef;
	private WeakReference<AdlibAdBannerRtb> prevRtbViewRef;
	
	/**
	 * Requested size in dp. When both values are positive, loadAdTypes keeps only code "20" and
	 * loadAdAt uses adHeight as the child height; at zero, children get 50 dp and exchange content
	 * is 320x50 dp.
	 */
	private int adWidth = 0;
	private int adHeight = 0;
	
	/**
	 * Position in adTypeList of the code being tried; query() resets it to 0 and tryNextAdType
	 * advances it.
	 */
	private int currentAdIndex = 0;

	private AdlibManagerCore adManager;
	private boolean isHouseAd;
	private Context context;

	private String adlibKey;
	
	/**
	 * Ordered ad-type codes held as strings; loadAdAt parses each one with Integer.parseInt, so a
	 * non-numeric entry ends the query through failed().
	 */
	private ArrayList<String> adTypeList = new ArrayList<String>();
	/**
	 * Set by query() and cleared by failed() or setAdTypeResult(); while it is set, further
	 * query() calls do nothing.
	 */
	private boolean querying = false;

	/**
	 * With this constructor and the AttributeSet one, adManager stays null and adlibKey is never
	 * set, so query() goes straight to failed().
	 */
	public AdlibAdBanner(Context context) {
		super(context);
	}

	public AdlibAdBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Sized banner: a positive width and height limit the ad-type list to the exchange code "20".
	 * The fields must be assigned before initLoaders, because loadAdTypes reads adManager.testMode
	 * and the size.
	 */
	public AdlibAdBanner(Context context, AdlibManagerCore adLibManager, int width, int height , boolean isHouse) {
		super(context);
		this.context = context;
		this.adManager = adLibManager;
		this.isHouseAd = isHouse;
		this.adWidth = width;
		this.adHeight = height;
		initLoaders();
	}

	/**
	 * Unsized banner: the ad order comes from test mode or from ImageLoader.getAdOrder().
	 */
	public AdlibAdBanner(Context context, AdlibManagerCore adLibManager, boolean isHouse) {
		super(context);
		this.context = context;
		this.adManager = adLibManager;
		this.isHouseAd = isHouse;
		this.adWidth = 0;
		this.adHeight = 0;
		initLoaders();
	}

	/**
	 * Builds the type list first, then creates the four loaders and their listeners; every
	 * listener reaches back into this banner's reference slots and into tryNextAdType.
	 */
	private void initLoaders() {
		currentAdIndex = 0;
		loadAdTypes();
		setVerticalScrollBarEnabled(false);
		setHorizontalScrollBarEnabled(false);
		
		nativeLoader = new NativeAdLoader(context);
		nativeLoader.isHouseAd = isHouseAd;
		// Test mode forces mode 1 for the native, RTB and gapping loaders; the exchange loader
		// below always takes its mode from AdlibSdkConfig.
		if(adManager.testMode) {
			nativeLoader.adMode = 1;
		} else {
			nativeLoader.adMode = AdlibSdkConfig.SDK_NATIVE_AD_MODE;
		}
		
		nativeLoader.listener = new NativeAdListener() {

			@Override
			public void onError(int errorCode) {

				LogUtil.getInstance().info(getClass(), "NB-onError:" + errorCode);
				// Error code 201 clears the inherited isSendResponse flag and every other code
				// sets it; the same rule is repeated in all four listeners.
				if(errorCode == 201) {
					isSendResponse = false;
				} else {
					isSendResponse = true;
				}
				// If nativeViewRef is null because onAdsLoaded already moved it, get() throws and
				// the exception is ignored, so only the step to the next type happens.
				try {
					removeView(nativeViewRef.get());
				} catch (Exception ignore) { }
				tryNextAdType();
			}

			@Override
			public void onAdOpened() {
			}
			
			@Override
			public void onAdClosed() {
			}

			@Override
			public void onAdsLoaded(JSONObject response) {
				// Parsing happens before the try block, so an exception from parseAdItem or from
				// item.toString() is not routed to tryNextAdType.
				MediaCache mnLoader = MediaCache.getInstance();
				AdItem item = mnLoader.parseAdItem(response);
				
				LogUtil.getInstance().info(getClass(), "NB-onAdsLoaded:" + item.toString());
					
				try {
					// From here on this child counts as the shown ad, so a later error callback
					// finds the current slot null and cannot remove the shown view.
					prevNativeViewRef = nativeViewRef;
					nativeViewRef = null;
					
					final AdlibAdBannerNative nativeView = prevNativeViewRef.get();
					// If ImageLoader reports it is not available, the child handles the failure
					// itself through onLoadFailed, and tryNextAdType is not called here.
					if(!ImageLoader.getInstance().isAvailable(nativeView.context)) {
						nativeView.onLoadFailed();
					} else {
						nativeView.adItem = item;
						// An unparsable color makes Color.parseColor throw; the exception is
						// ignored, so the background and hasBgColor stay unchanged.
						if(nativeView.adItem.bgColor != null && !nativeView.adItem.bgColor.equals("")) {
							try {
								nativeView.setBackgroundColor(Color.parseColor(nativeView.adItem.bgColor));
								nativeView.hasBgColor = true;
							} catch (Exception ignore) { }
						}
						
						ImageView imageView = new ImageView(nativeView.context);
						imageView.setBackgroundColor(Color.TRANSPARENT);
						// The creative image is fixed at 320x50 dp, centered, and kept invisible
						// until the image load succeeds.
						FrameLayout.LayoutParams ivParam = new FrameLayout.LayoutParams(ImageLoader.getInstance().dpToPx(nativeView.context, 320), ImageLoader.getInstance().dpToPx(nativeView.context, 50));
						ivParam.gravity = Gravity.CENTER;
						imageView.setLayoutParams(ivParam);
						imageView.setVisibility(View.INVISIBLE);
						nativeView.imageViewRef = new WeakReference<ImageView>(imageView);
						
						// The local imageView still holds a strong reference, so the weak
						// reference resolves here.
						if(nativeView.imageViewRef != null && nativeView.imageViewRef.get() != null) {
							if(nativeView.adItem instanceof VideoItem) {
								nativeView.isVideo = true;
								nativeView.videoUrl = ((VideoItem)nativeView.adItem).videoUrl;
								nativeView.videoClickUrl = ((VideoItem)nativeView.adItem).videoClickUrl;
							}
							nativeView.addView(nativeView.imageViewRef.get());
							
							// The container becomes visible 2000 ms later whatever the image
							// result is; the image itself appears only in onSuccess.
							nativeView.showHandler = new Handler();
							nativeView.showHandler.postDelayed(new Runnable() {
								public void run() {
									nativeView.setVisibility(View.VISIBLE);
								}
							}, 2000L);
							
		                	// On an image error the image view is removed and the child reports
		                	// onLoadFailed; on success only the image view's visibility changes.
		                	ImageLoader.getInstance().loadImage(nativeView.adItem.imageUrl, nativeView.imageViewRef.get(), new ImageLoadListener() {
								
								@Override
								public void onError(int errorCode) {
									try {
										nativeView.removeView(nativeView.imageViewRef.get());
									} catch (Exception ignore) { }
									nativeView.onLoadFailed();
								}
								
								@Override
								public void onSuccess() {
									try {
										nativeView.imageViewRef.get().setVisibility(View.VISIBLE);
									} catch (Exception ignore) { }
								}
							});
						}
					}
				} catch (Exception e) {
					LogUtil.getInstance().error(getClass(), e);
					tryNextAdType();
				}
			}

			@Override
			public void onAdResponse(JSONObject response) {

			}

			@Override
			public void onAdTypeChanged(int adType) {

			}
		};
		//---------------------------------------------------------Exchange Loader
		exchangeLoader = new ExchangeAdLoader(context);
		exchangeLoader.adMode = AdlibSdkConfig.SDK_EXCHANGE_AD_MODE;
		exchangeLoader.isHouseAd = isHouseAd;
		exchangeLoader.listener = new ExchangeAdListener() {	

			@Override
			public void onError(int errorCode) {

				LogUtil.getInstance().info(getClass(), "EB-onError:" + errorCode);
				
				if(errorCode == 201) {
					isSendResponse = false;
				} else {
					isSendResponse = true;
				}
				
				try {
					// Same rule as the native handler: the current slot may already be null, and
					// the resulting exception is ignored.
					removeView(exchangeViewRef.get());
				} catch (Exception ignore) { }
				tryNextAdType();
			}

			@Override
			public void onAdsLoaded(String adCode, final String clickUrl, String adBgColor) {

				LogUtil.getInstance().info(getClass(), "EB-onAdsLoaded:" + adCode);
				
				try {
					// Moves the exchange child to the previous slot, as the native path does,
					// before the web view is built.
					prevExchangeViewRef = exchangeViewRef;
					exchangeViewRef = null;
					
					final AdlibAdBannerExchange exchangeView = prevExchangeViewRef.get();
					if(!ImageLoader.getInstance().isAvailable(exchangeView.context)) {
						exchangeView.onLoadFailed();
					} else {
						// A click reloads the ad web view, first with about:blank and then with
						// clickUrl; with an empty clickUrl no click listener is set.
						if(clickUrl != null && !clickUrl.equals("")) {
							exchangeView.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									exchangeView.webViewRef.get().loadUrl("about:blank");
									exchangeView.webViewRef.get().loadUrl(clickUrl);
								}
							});
						}
						
						if(adBgColor != null && !adBgColor.equals("")) {
							try {
								exchangeView.setBackgroundColor(Color.parseColor(adBgColor));
								exchangeView.hasBgColor = true;
							} catch (Exception ignore) { }
						}
								
						// Defaults to 320x50 dp unless the child was built with a positive size,
						// for example 300x250 from the sized constructor.
						int width = 320;
						int height = 50;
						
						if(exchangeView.adWidth > 0 && exchangeView.adHeight > 0) {
							width = exchangeView.adWidth;
							height = exchangeView.adHeight;
						}
						
						NonLeakingWebView adWebView = new NonLeakingWebView(exchangeView.context);

						FrameLayout.LayoutParams icParm = new FrameLayout.LayoutParams(ImageLoader.getInstance().dpToPx(exchangeView.context, width), ImageLoader.getInstance().dpToPx(exchangeView.context, height));
						icParm.gravity = Gravity.CENTER;
						adWebView.setLayoutParams(icParm);
						adWebView.setBackgroundColor(Color.TRANSPARENT);
						// Software layering is applied only from API 11, the first level that has
						// setLayerType.
						if(Build.VERSION.SDK_INT >= 11) {
							adWebView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
						}
						adWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
				        adWebView.setVerticalScrollBarEnabled(false);
						adWebView.setHorizontalScrollBarEnabled(false);
						adWebView.getSettings().setLoadWithOverviewMode(true);
						adWebView.getSettings().setUseWideViewPort(true);		
						adWebView.getSettings().setJavaScriptEnabled(true);
						adWebView.getSettings().setSupportMultipleWindows(true);
						adWebView.getSettings().setDefaultTextEncodingName("utf-8");
						// Render priority is set only up to API 16; file-URL access limits are set
						// from API 16. At API 16 both blocks run.
						if(Build.VERSION.SDK_INT <= 16) {
							adWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
						}
						if(Build.VERSION.SDK_INT >= 16) {
							adWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
							adWebView.getSettings().setAllowFileAccessFromFileURLs(false);
						}
				        adWebView.setWebViewClient(exchangeView.new AdWebViewClient());
				        // When loading reaches 100%, the background becomes transparent unless an
				        // ad background color was applied above.
				        adWebView.setWebChromeClient(new WebChromeClient() {
		    				public void onProgressChanged(WebView view, int newProgress) {
		    					if(newProgress == 100 && !exchangeView.hasBgColor) {
		    						exchangeView.setBackgroundColor(Color.TRANSPARENT);
		    					}
		    				}
		    			});
						exchangeView.webViewRef = new WeakReference<NonLeakingWebView>(adWebView);
				     
						if(exchangeView.webViewRef != null && exchangeView.webViewRef.get() != null) {
							exchangeView.addView(exchangeView.webViewRef.get());
							// The web view starts invisible while the container is shown after
							// 4000 ms, longer than the 2000 ms used for image ads.
							exchangeView.webViewRef.get().setVisibility(View.INVISIBLE);
							exchangeView.showHandler = new Handler();
							exchangeView.showHandler.postDelayed(new Runnable() {
								public void run() {
									exchangeView.setVisibility(View.VISIBLE);
								}
							}, 4000L);
							// The HTML ad code is loaded with an empty base URL as text/html in
							// utf-8.
							exchangeView.webViewRef.get().loadDataWithBaseURL("", adCode, "text/html", "utf-8", null);
						} else {
							exchangeView.onLoadFailed();
						}
						
					}

				} catch (Exception e) {
					LogUtil.getInstance().error(getClass(), e);
					tryNextAdType();
				}
			}
		};
		//---------------------------------------------------------RTB Loader
		
		rtbLoader = new RtbAdLoader(context);
		rtbLoader.isHouseAd = isHouseAd;
		if(adManager.testMode) {
			rtbLoader.adMode = 1;
		} else {
			rtbLoader.adMode = AdlibSdkConfig.SDK_RTB_AD_MODE;
		}
		
		rtbLoader.listener = new NativeAdListener() {

			@Override
			public void onError(int errorCode) {

				LogUtil.getInstance().info(getClass(), "RB-onError:" + errorCode);
				
				if(errorCode == 201) {
					isSendResponse = false;
				} else {
					isSendResponse = true;
				}
				
				try {
					removeView(rtbViewRef.get());
				} catch (Exception ignore) { }
				tryNextAdType();
			}

			@Override
			public void onAdOpened() {
			}
			
			@Override
			public void onAdClosed() {				
			}

			@Override
			public void onAdsLoaded(JSONObject response) {
				
				// RTB responses are parsed by RtbAdManager rather than MediaCache; parsing runs
				// outside the try, as in the native listener.
				RtbAdManager mnLoader = RtbAdManager.getInstance();
				AdItem item = mnLoader.parseAdItem(response);
				
				LogUtil.getInstance().info(getClass(), "RB-onAdsLoaded:" + item.toString());
					
				try {
					prevRtbViewRef = rtbViewRef;
					rtbViewRef = null;
					
					final AdlibAdBannerRtb rtbView = prevRtbViewRef.get();
					
					if(!ImageLoader.getInstance().isAvailable(rtbView.context)) {
						rtbView.onLoadFailed();
					} else {
						rtbView.adItem = item;
						
						try {
							// RTB children always get a white background; there is no response
							// color here.
							rtbView.setBackgroundColor(Color.WHITE);
						} catch (Exception ignore) { }
						
						ImageView imageView = new ImageView(rtbView.context);
						imageView.setBackgroundColor(Color.TRANSPARENT);
						imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
						// A 50x50 dp icon sits at the left, center-cropped and invisible until it
						// loads; it is followed by a text column and a button.
						LinearLayout.LayoutParams ivParm = new LinearLayout.LayoutParams(ImageLoader.getInstance().dpToPx(rtbView.context, 50), ImageLoader.getInstance().dpToPx(rtbView.context, 50));
						ivParm.gravity = Gravity.LEFT;
						imageView.setLayoutParams(ivParm);
						imageView.setVisibility(View.INVISIBLE);
						rtbView.imageViewRef = new WeakReference<ImageView>(imageView);
						
						if(rtbView.imageViewRef != null && rtbView.imageViewRef.get() != null) {
							rtbView.addView(rtbView.imageViewRef.get());
							
							rtbView.showHandler = new Handler();
							rtbView.showHandler.postDelayed(new Runnable() {
								public void run() {
									rtbView.setVisibility(View.VISIBLE);
								}
							}, 2000L);
							
							ImageLoader.getInstance().loadImage(rtbView.adItem.iconUrl, rtbView.imageViewRef.get(), new ImageLoadListener() {
								
								@Override
								public void onError(int errorCode) {
									try {
										rtbView.removeView(rtbView.imageViewRef.get());
									} catch (Exception ignore) { }
									rtbView.onLoadFailed();
								}
								
								@Override
								public void onSuccess() {
									try {
										rtbView.imageViewRef.get().setVisibility(View.VISIBLE);
									} catch (Exception ignore) { }
								}
							});
						}
						
						// Weight 1.0 lets the text column take the width left between the icon and
						// the button, with 7 dp padding on each side.
						LinearLayout subFrame = new LinearLayout(rtbView.context);
						subFrame.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
						subFrame.setOrientation(LinearLayout.VERTICAL);
						subFrame.setPadding(ImageLoader.getInstance().dpToPx(rtbView.context, 7), 0, ImageLoader.getInstance().dpToPx(rtbView.context, 7), 0);
						subFrame.setGravity(Gravity.CENTER_VERTICAL);
						
						TextView subTxt1 = new TextView(rtbView.context);
				        subTxt1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				        subTxt1.setSingleLine();
				        subTxt1.setEllipsize(TextUtils.TruncateAt.END);
				        subTxt1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
				        // Both text lines use the same literal color int; the title is 13 dp fake
				        // bold, the description 8 dp with 3 dp top padding, and each is ellipsized
				        // on a single line.
				        subTxt1.setTextColor(-12829118);
				        subTxt1.setPaintFlags(subTxt1.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
				        subTxt1.setText(rtbView.adItem.title);
				        
				        TextView subTxt2 = new TextView(rtbView.context);
				        subTxt2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				        subTxt2.setPadding(0, ImageLoader.getInstance().dpToPx(rtbView.context, 3), 0, 0);
				        subTxt2.setSingleLine();
				        subTxt2.setEllipsize(TextUtils.TruncateAt.END);
				        subTxt2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
				        subTxt2.setTextColor(-12829118);
				        subTxt2.setText(rtbView.adItem.description);
				        
				        subFrame.addView(subTxt1);
				        subFrame.addView(subTxt2);

				        rtbView.addView(subFrame);
				        
				        Button button = new Button(rtbView.context);
				        button.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
				        button.setMaxWidth(ImageLoader.getInstance().dpToPx(rtbView.context, 100));
				        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
				        button.setTextColor(Color.WHITE);
				        button.setPaintFlags(button.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
				
				        // setBackgroundDrawable is used below API 16, where setBackground does not
				        // exist.
				        if(Build.VERSION.SDK_INT < 16) {
				        	button.setBackgroundDrawable(AdlibAdBannerRtb.createButtonBackground());
						} else {
							button.setBackground(AdlibAdBannerRtb.createButtonBackground());
						}
				        button.setText(rtbView.adItem.buttonText);
				        // A button tap calls performClick on the RTB child, so button taps go
				        // through the child's own click handling.
				        button.setOnClickListener(new View.OnClickListener() {
				    		public void onClick(View v) {
				    			rtbView.performClick();
				    		}
				    	});
				        rtbView.addView(button);
					}

				} catch (Exception e) {
					// Any exception while building the layout moves on to the next ad type, even
					// if some subviews were already added.
					LogUtil.getInstance().error(getClass(), e);
					tryNextAdType();
				}
			}

			@Override
			public void onAdResponse(JSONObject response) {
				
			}

			@Override
			public void onAdTypeChanged(int adType) {
				
			}
			
		};

		//---------------------------------------------------------Gapping Loader
		gappingLoader = new GappingAdLoader(context);
		gappingLoader.isHouseAd = isHouseAd;
		if(adManager.testMode) {
			gappingLoader.adMode = 1;
		} else {
			gappingLoader.adMode = AdlibSdkConfig.SDK_GAPPING_AD_MODE;
		}
		
		gappingLoader.listener = new GappingAdListener() {

			@Override
			public void onError(int errorCode) {
				
				LogUtil.getInstance().info(getClass(), "GB-onError:" + errorCode);

				// The same 201 rule applies; this handler also clears and nulls gappingViewRef
				// after removing the view.
				if(errorCode == 201) {
					isSendResponse = false;
				} else {
					isSendResponse = true;
				}

				try {
					if(gappingViewRef != null) {
						if(gappingViewRef.get() != null) {
							removeView(gappingViewRef.get());
						}
						gappingViewRef.clear();
						gappingViewRef = null;
					}
				} catch (Exception ignore) { }
				tryNextAdType();
			}

			@Override
			public void onAdsLoaded(final JSONObject jObject) { 
				LogUtil.getInstance().info(getClass(), "GB-onAdsLoaded:" + jObject);
				final AdlibAdBannerGapping gappingView;
				try {
					// drop every ad view shown before this gapping ad
					try {
						if(prevExchangeViewRef != null) {
							if(prevExchangeViewRef.get() != null) {
								removeView(prevExchangeViewRef.get());
							}
							prevExchangeViewRef.clear();
							prevExchangeViewRef = null;
						}
					} catch (Exception e) {
						LogUtil.getInstance().error(AdlibAdBanner.this.getClass(), "Failed to remove ExchangeAD : " + e);
					}
					try {
						if(prevNativeViewRef != null) {
							if(prevNativeViewRef.get() != null) {
								removeView(prevNativeViewRef.get());
							}
							prevNativeViewRef.clear();
							prevNativeViewRef = null;
						}
					} catch (Exception e) {
						LogUtil.getInstance().error(AdlibAdBanner.this.getClass(), "Failed to remove NativeAD : " + e);
					}
					try {
						if(prevGappingViewRef != null) {
							if(prevGappingViewRef.get() != null) {
								removeView(prevGappingViewRef.get());
							}
							prevGappingViewRef.clear();
							prevGappingViewRef = null;
						}
					} catch (Exception e) {
						LogUtil.getInstance().error(AdlibAdBanner.this.getClass(), "Failed to remove GappingAD : " + e);
					}
					try {
						if(prevRtbViewRef != null) {
							if(prevRtbViewRef.get() != null) {
								removeView(prevRtbViewRef.get());
							}
							prevRtbViewRef.clear();
							prevRtbViewRef = null;
						}
					} catch (Exception e) {
						LogUtil.getInstance().error(AdlibAdBanner.this.getClass(), "Failed to remove ApplovinAD : " + e);
					}

					// After the older children are removed, this gapping child becomes the
					// previous gapping slot.
					prevGappingViewRef = gappingViewRef;
					gappingViewRef = null;
					
					gappingView = prevGappingViewRef.get();
					// An unavailable ImageLoader ends here through onLoadFailed, without trying
					// the next type.
					if(!ImageLoader.getInstance().isAvailable(gappingView.context)) {
						gappingView.onLoadFailed();
						return;
					}
				} catch (Exception e) {
					// Reached when gappingViewRef was null or collected; the next ad type is
					// tried.
					LogUtil.getInstance().error(getClass(), e);
					tryNextAdType();
					return;
				}

				try {
					// The "ad" object and its "imp" string are required, and a missing one throws
					// into the catch below; cg_time, cg_ircnt, rule, view and interaction are
					// optional and each keeps its old value when absent.
					JSONObject adObject = jObject.getJSONObject("ad");
					try{ 
						gappingView.changeTime = adObject.getInt("cg_time");
					} catch (Exception ignore) { }
					try{ 
						gappingView.interactionCount = adObject.getInt("cg_ircnt");
					} catch (Exception ignore) { }
					gappingView.impression = adObject.getString("imp");
					try {
						gappingView.rule = adObject.getJSONObject("rule");
					} catch (Exception ignore) { }
					try {
						gappingView.viewUrl = adObject.getString("view");
					} catch (Exception ignore) { }
					try {
						gappingView.interaction = adObject.getString("interaction");
					} catch (Exception ignore) { }
					
					// Slot 1 holds the gapping library path from AdlibConfig and slot 0 the
					// package path from the response; a null library path fails the load.
					String version[] = {null, null};
					version[1] = AdlibConfig.getInstance().getGappingPath();
					
					LogUtil.getInstance().debug(gappingView.getClass(), "b ver >>> 1127");
					LogUtil.getInstance().debug(gappingView.getClass(), "b path >>> " + version[1]);
					if(version[1] == null) {
						gappingView.onLoadFailed();
					} else {
						// A missing pak_path makes getString throw, which reaches the catch below
						// and calls onLoadFailed.
						if(jObject.getString("pak_path") == null) {
							gappingView.onLoadFailed();
						} else {
							version[0] = jObject.getString("pak_path");
							gappingView.packagePath = version[0];
							// The banner view is created once for each gapping child and reused on
							// later loads, with the child registered as its listener.
							if (gappingView.bannerView == null) {
								gappingView.bannerView = new AdlibGappingBannerView(gappingView.context);
								gappingView.bannerView.setTag("GappingView");
								gappingView.bannerView.setGappingLister(gappingView);	
							}
							AdlibGappingBannerView bannerView = gappingView.bannerView;
							bannerView.libraryPath = version[1];
							// the 3D loader needs OpenGL ES 2.0 or later
							if(((ActivityManager) bannerView.context.getSystemService(Context.ACTIVITY_SERVICE)).getDeviceConfigurationInfo().reqGlEsVersion >= 0x20000) {
								// The 3D loader is created only once for each banner view; on
								// devices without enough GL support, notifyError is called
								// instead.
								if(bannerView.context != null && bannerView.triDLoader == null) {
									bannerView.triDLoader = new TriDLoader(bannerView.context, "1127", bannerView.loaderListener);
								}
							} else {
								bannerView.notifyError(GappingErrorCode.ERROR_UNSUPPORTED_OPENGL);
							}
							// Menu disabled, contents not on top, banner content type with
							// "BOTTOM" placement; this is set before start().
							gappingView.bannerView.setGappingMenuState(GappingMenuState.DISABLE);
							gappingView.bannerView.setContentsViewTop(false);
							gappingView.bannerView.setContentsType(GappingContentsType.BANNER, "BOTTOM");
							
							// start() is posted to the main looper only when a 3D loader exists
							// and ready() returns true; otherwise the child reports onLoadFailed.
							if(gappingView.bannerView.triDLoader != null && gappingView.bannerView.triDLoader.ready()) {
								new Handler(Looper.getMainLooper()).post(new Runnable() {
									@Override
									public void run() {
										try {
											gappingView.bannerView.start();
										} catch (Exception ignore) { }
									}
								});
							} else {
								gappingView.onLoadFailed();
							}
						}
					}
				} catch (Exception e) {
					// If onLoadFailed itself throws, the error is logged and the next ad type is
					// tried as a fallback.
					try {
						LogUtil.getInstance().error(gappingView.getClass(), e);
						gappingView.onLoadFailed();
					} catch (Exception e1) {
						LogUtil.getInstance().error(getClass(), e1);
						tryNextAdType();
					}
				}
			}
		};
	}
	
	/**
	 * Builds a new list on each call. A positive size gives ["20"], test mode gives ["10"], and
	 * otherwise the server order from getAdOrder() is used, which may be null or empty.
	 */
	private void loadAdTypes() {
		adTypeList = new ArrayList<String>();
		
		if(adWidth > 0 && adHeight > 0) {
			adTypeList.add("20");
		} else {
			if(adManager.testMode) {
				adTypeList.add("10");
			} else {
				adTypeList = ImageLoader.getInstance().getAdOrder();
			}
		}
		if(adTypeList != null && adTypeList.size() != 0) {
			LogUtil.getInstance().debug(getClass(), "adlibAdList:" + adTypeList.size());
			for(int i = 0; i < adTypeList.size(); i++) {
				LogUtil.getInstance().debug(getClass(), "adlibAdList[" +i+ "]:" + adTypeList.get(i));
			}
		}
	}

	/**
	 * Runs only when no query is in progress. It reads the key, passes it to all four loaders,
	 * drops the pending child references and starts at index 0; the earlier children stay
	 * attached.
	 */
	@Override
	public void query() {
		LogUtil.getInstance().debug(getClass(), "------------query banner-----------");
		if(!querying) {
			querying = true;
			
			currentAdIndex = 0;
			
			if(adManager != null) {
				adlibKey = adManager.getAdlibKey();
			}
			// A null key fails at once; querying is cleared through failed(), so a later query can
			// retry.
			if(adlibKey == null) {
				this.failed();
				return;
			} else {
				nativeLoader.adlibKey = adlibKey;
				exchangeLoader.adlibKey = adlibKey;
				gappingLoader.adlibKey = adlibKey;
				rtbLoader.adlibKey = adlibKey;
			}
	    	
			if(nativeViewRef != null) {
	        	nativeViewRef.clear();
	        	nativeViewRef = null;
	        }
			if(exchangeViewRef != null) {
				exchangeViewRef.clear();
				exchangeViewRef = null;
			}
			if(gappingViewRef != null) {
				gappingViewRef.clear();
				gappingViewRef = null;
			}
			if(rtbViewRef != null) {
				rtbViewRef.clear();
				rtbViewRef = null;
			}
				
			// The list is rebuilt when it was empty at construction, for example when the server
			// order was not yet available.
			if(adTypeList == null || adTypeList.size() == 0) {
				loadAdTypes();
			}
			
			if(adTypeList == null || adTypeList.size() == 0) {
				failed();
			} else {
				// The inherited queryAd() runs before the first child load.
				queryAd();
				
				loadAdAt(currentAdIndex);
			}
		}
	}
	
	/**
	 * Creates the child for the code at index, adds it with full width and a 50 dp height (or
	 * adHeight for sized banners), and starts its loader. For example, with ["10","40"] a native
	 * error leads tryNextAdType to index 1, which loads an RTB child.
	 */
	private void loadAdAt(int index) {
		
		try {
			int rvHeight = 50;
			if(adWidth > 0 && adHeight > 0) {
				rvHeight = adHeight;
			}
			LinearLayout.LayoutParams rvParm = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ImageLoader.getInstance().dpToPx(context, rvHeight));
			switch(Integer.parseInt(adTypeList.get(index))) {
			case 10 :
	        	nativeViewRef = new WeakReference<AdlibAdBannerNative>(new AdlibAdBannerNative(this, context, adlibKey));
	        	if(nativeViewRef.get() != null) {
		        	nativeViewRef.get().setLayoutParams(rvParm);
		        	nativeViewRef.get().setVisibility(View.INVISIBLE);
		        	addView(nativeViewRef.get());
		        	NativeAdLoader nbl = nativeLoader;
					// Debug mode changes only the first argument passed to the native loader.
					if(AdlibConfig.getInstance().debugMode) {
						nbl.loadAd(3, 1, 1);
					} else {
						nbl.loadAd(1, 1, 1);
					}
	        	} else {
	        		failed();
	        	}
				break;
			case 20 :
	        	
	        	if(adWidth != 0 && adHeight != 0) {
		        	exchangeViewRef = new WeakReference<AdlibAdBannerExchange>(new AdlibAdBannerExchange(this, context, adlibKey, adWidth, adHeight ));
	        	} else {
		        	exchangeViewRef = new WeakReference<AdlibAdBannerExchange>(new AdlibAdBannerExchange(this, context, adlibKey));
	        	}
	        	
	        	if(exchangeViewRef.get() != null) {
		        	exchangeViewRef.get().setLayoutParams(rvParm);
		        	exchangeViewRef.get().setVisibility(View.INVISIBLE);
		        	addView(exchangeViewRef.get());
		        	// For sized banners the exchange request is built here instead of calling
		        	// loadAd, so that the banner's width and height are sent.
		        	if(adWidth != 0 && adHeight != 0) {
		        		// sized exchange ads are requested with the banner's own dimensions
		        		ExchangeAdLoader exl = exchangeLoader;
		        		if(exl.listener == null) {
		        			Log.e("ADLIB_SDK", "You must set ad listener before loading an ad.");
		        		} else {
		        			String url = null;
		        			try {
		        				// Mode 0 uses the production exchange URL and mode 1 the test URL;
		        				// any other mode leaves url null and reports error 0.
		        				switch(exl.adMode) {
		        				case 0:
		        					url = ImageLoader.getInstance().serverInfo.getExchangeUrl();
		        					break;
		        				case 1:
		        					url = ImageLoader.getInstance().serverInfo.getExchangeTestUrl();
		        					break;
		        				default:
		        					break;
		        				}
		        				if(url != null && !url.equals("")) {
		        					JSONObject request = new JSONObject();
		        					request.put("adListener", exl.listener);
		        					request.put("url", url);
		        					request.put("mediaKey", exl.adlibKey);
		        					request.put("type", 1);
		        					request.put("prod", 2);
		        					request.put("width", adWidth);
		        					request.put("height", adHeight);
		        					request.put("isHouseAd", exl.isHouseAd);
		        					request.put("dsp", "1");
		        					LogUtil.getInstance().debug(exl.getClass(), "isInitializedConfig() : " + ImageLoader.getInstance().isInitializedConfig(exl.context, exl.adlibKey));
		        					// The request is sent only when the config is initialized for
		        					// this key and adConfig exists; otherwise error 0 goes to the
		        					// listener.
		        					if(ImageLoader.getInstance().isInitializedConfig(exl.context, exl.adlibKey) && ImageLoader.getInstance().adConfig != null) {
		        						ExchangeAdManager.getInstance().requestAd(request);
		        					} else {
		        						exl.listener.onError(0);
		        					}
		        				} else {
		        					exl.listener.onError(0);
		        				}
		        			} catch (Exception e) {
		        				// Error 100 goes through the same listener, so a sized banner with
		        				// list ["20"] ends in failed(), because index 0 is already the
		        				// last.
		        				exl.listener.onError(100);
		        				LogUtil.getInstance().error(exl.getClass(), e);
		        			}
		        		}
		        	} else {
		        		exchangeLoader.loadAd(1);
		        	}
	        	} else {
	        		failed();
	        	}
				break;
			// The gapping child is not set invisible, unlike the other three children.
			case 30 : 
				
				gappingViewRef = new WeakReference<AdlibAdBannerGapping>(new AdlibAdBannerGapping(this, context, adlibKey));
				if(gappingViewRef.get() != null) {
					gappingViewRef.get().setLayoutParams(rvParm);
					addView(gappingViewRef.get());
					gappingLoader.loadAd(1);
				} else {
					failed();
				}
				break;
			case 40 :
	        	rtbViewRef = new WeakReference<AdlibAdBannerRtb>(new AdlibAdBannerRtb(this, context, adlibKey));
	        	if(rtbViewRef.get() != null) {
	        		rtbViewRef.get().setLayoutParams(rvParm);
	        		rtbViewRef.get().setVisibility(View.INVISIBLE);
		        	addView(rtbViewRef.get());
		        	rtbLoader.loadAd(3, 1);
	        	} else {
	        		failed();
	        	}
				break;
			// An unknown code fails the whole query at once instead of moving to the next code.
			default:
				failed();
				break;
			}

		} catch (Exception e) {
			LogUtil.getInstance().error(getClass(), e);
			failed();
		}
	}
	
	/**
	 * Child views are removed before the inherited clean-up runs.
	 */
	@Override
	public void clearAdView() {
		removeAllViews();
		super.clearAdView();
	}
	
	/**
	 * Clears the re-entry guard so that a later query() can run.
	 */
	@Override
	public void failed() {
		querying = false;
		super.failed();
	}
	
	/**
	 * The step is posted to the main looper so that a listener called on any thread changes views
	 * on the UI thread. For example, with three codes and index 2, failed() is called.
	 */
	public void tryNextAdType() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			
			@Override
			public void run() {
				if(currentAdIndex < adTypeList.size() - 1) {
					currentAdIndex++;
					loadAdAt(currentAdIndex);
				} else {
					failed();
				}
			}
		});
	}

	/**
	 * Both slides enter from one parent width off-screen over 300 ms and hold the end position.
	 * ROTATE squeezes the width to zero around the center in 200 ms steps, repeating twice in
	 * reverse, so the view ends at full width.
	 */
	public void animateView(View target) {
		
		if(adManager != null) {
			if (AdlibManagerCore.AdlibAnimationType.SLIDE_LEFT_TO_RIGHT == adManager.animationType) {

				TranslateAnimation translateAppearAnimation = new TranslateAnimation(
					TranslateAnimation.RELATIVE_TO_PARENT, -1.0f,
					TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
					TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
					TranslateAnimation.RELATIVE_TO_PARENT, 0.0f);
				translateAppearAnimation.setDuration(300);
				translateAppearAnimation.setFillAfter(true);
				target.startAnimation(translateAppearAnimation);

			} else if (AdlibManagerCore.AdlibAnimationType.SLIDE_RIGHT_TO_LEFT == adManager.animationType) {

				TranslateAnimation anim = new TranslateAnimation(
					TranslateAnimation.RELATIVE_TO_PARENT, 1.0f,
					TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
					TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
					TranslateAnimation.RELATIVE_TO_PARENT, 0.0f);
				anim.setDuration(300);
				anim.setFillAfter(true);
				target.startAnimation(anim);

			} else if (AdlibManagerCore.AdlibAnimationType.ROTATE == adManager.animationType) {

				ScaleAnimation an = new ScaleAnimation(1.0f, 0.0f, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				an.setRepeatCount(2);
				an.setRepeatMode(2);
			    an.setDuration(200);
			    an.setFillAfter(false);
			    target.startAnimation(an);

			}
		}
	}
	
	/**
	 * This numbering differs from the list codes: 1 is native, 2 exchange, 3 gapping and 4 RTB.
	 * gotAd() is called even for an unknown code or a null adManager.
	 */
	public void setAdTypeResult(int adType) {
		querying = false;
		if(adManager != null) {
			if(adType == 1) {
				adManager.onAdReceived(adManager.ad.getNativeAd());
			} else if(adType == 3) {
				adManager.onAdReceived(adManager.ad.getGappingAd());
			} else if(adType == 2) {
				adManager.onAdReceived(adManager.ad.getExchangeAd());
			} else if(adType == 4) {
				adManager.onAdReceived(adManager.ad.getRtbAd());
			}
		}
		gotAd();
	}
	
	public void refreshManager() {
		if(adManager != null) {
			adManager.refreshAd();
		}
	}
	
	/**
	 * Only children that already received an ad are paused; pending children are not. Exceptions
	 * are swallowed.
	 */
	@Override
	public void onPause() {
		try {
			
			if(prevGappingViewRef != null &&prevGappingViewRef.get() != null) {
				prevGappingViewRef.get().onPause();
			}
			if(prevNativeViewRef != null && prevNativeViewRef.get() != null) {
				prevNativeViewRef.get().onPause();
			}
			if(prevExchangeViewRef != null && prevExchangeViewRef.get() != null) {
				prevExchangeViewRef.get().onPause();
			}
			if(prevRtbViewRef != null &&prevRtbViewRef.get() != null) {
				prevRtbViewRef.get().onPause();
			}
			
		} catch (Exception e) { }
	}
	
	@Override
	public void onResume() {
		try { 

			if(prevGappingViewRef != null && prevGappingViewRef.get() != null) {
				prevGappingViewRef.get().onResume();
			}
			if(prevNativeViewRef != null && prevNativeViewRef.get() != null) {
				prevNativeViewRef.get().onResume();
			}
			if(prevExchangeViewRef != null && prevExchangeViewRef.get() != null) {
				prevExchangeViewRef.get().onResume();
			}
			if(prevRtbViewRef != null && prevRtbViewRef.get() != null) {
				prevRtbViewRef.get().onResume();
			}
	
		} catch (Exception e) { }
	}
	
	/**
	 * Clears every weak reference but does not remove the child views from the layout.
	 */
	@Override
	public void onDestroy() {
		try {
			if(prevNativeViewRef != null) {
	        	prevNativeViewRef.clear();
	        	prevNativeViewRef = null;
	        }
			if(prevExchangeViewRef != null) {
				prevExchangeViewRef.clear();
				prevExchangeViewRef = null;
			}
			if(prevGappingViewRef != null) {
				prevGappingViewRef.clear();
				prevGappingViewRef = null;
			}
			if(prevRtbViewRef != null) {
				prevRtbViewRef.clear();
				prevRtbViewRef = null;
			}
			if(nativeViewRef != null) {
	        	nativeViewRef.clear();
	        	nativeViewRef = null;
	        }
			if(exchangeViewRef != null) {
				exchangeViewRef.clear();
				exchangeViewRef = null;
			}
			if(gappingViewRef != null) {
				gappingViewRef.clear();
				gappingViewRef = null;
			}
			if(rtbViewRef != null) {
				rtbViewRef.clear();
				rtbViewRef = null;
			}
		} catch (Exception e) { }
		
		// remove loader
		try {
			// Detaching each listener stops later callbacks from reaching this banner; the shared
			// managers are then released.
			if(gappingLoader != null) {
				gappingLoader.listener = null;
				GappingManager.getInstance().release();
			}
			if(nativeLoader != null) {
				nativeLoader.listener = null;
		        MediaCache.getInstance().release();
			}
			if(exchangeLoader != null) {
				exchangeLoader.listener = null;
				ExchangeAdManager.getInstance().release();
			}
			if(rtbLoader != null) {
				rtbLoader.listener = null;
				
				// The RTB manager's lists are cleared and nulled, and its static instance is set
				// to null, so the next getInstance() call does not return this manager.
				RtbAdManager rtb = RtbAdManager.getInstance();
				if(rtb.requestList != null) {
					rtb.requestList.clear();
					rtb.requestList = null;
				}
				if(rtb.impressionList != null) {
					rtb.impressionList.clear();
					rtb.impressionList = null;
				}
				if(rtb.adItems != null) {
					rtb.adItems.clear();
					rtb.adItems = null;
				}
				if(rtb.clickList != null) {
					rtb.clickList.clear();
					rtb.clickList = null;
				}
				RtbAdManager.instance = null;
			}
			
		} catch (Exception e) {
		}
	}
}
