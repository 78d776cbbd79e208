/*
 * Binds one native ad, image or video, to a publisher layout. The constructor inflates the layout
 * resource into this FrameLayout and walks it for the marker views Title, Subtitle, Description,
 * GoButton, Icon and Banner, keeping a reference to each and giving each the same click handler.
 * setAdsData fills those views from an AdlibNativeItem, swaps the banner content between an
 * ImageView and a VideoPlayer, and loads the icon and image. Click handlers read the imageItem,
 * videoItem and mediaKey fields at click time, so they follow whichever ad was set last. The first
 * onLayout after each new image ad sends its impression request.
 */
package com.rentanix.adlib.nativead.layout;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RemoteViews;

import com.rentanix.adlib.AdlibVideoPlayer;
import com.rentanix.adlib.auil.core.imageaware.ImageViewAware;
import com.rentanix.adlib.nativead.MediaCache;
import com.rentanix.adlib.nativead.aditem.AdItem;
import com.rentanix.adlib.nativead.aditem.ImageItem;
import com.rentanix.adlib.nativead.aditem.VideoItem;
import com.rentanix.adlib.nativead.view.Banner;
import com.rentanix.adlib.nativead.view.Description;
import com.rentanix.adlib.nativead.view.GoButton;
import com.rentanix.adlib.nativead.view.Icon;
import com.rentanix.adlib.nativead.view.Subtitle;
import com.rentanix.adlib.nativead.view.Title;
import com.rentanix.adlib.nativead.view.VideoPlayer;
import com.rentanix.adlib.platform.PlatformManager;
import com.rentanix.adlib.platform.nativeads.AdlibNativeItem;
import com.rentanix.adlib.util.HttpRequester;

/**
 * Marked as a RemoteViews view class. The inflated layout is its only child, and setAdsData treats
 * getChildCount() == 0 as a sign that the layout is missing.
 */
@RemoteViews.RemoteView
public class AdlibNativeLayout extends FrameLayout {

	private Context context = null;
	private int layoutId = 0;
	private ViewGroup parentView = null;
	private ViewGroup inflatedView = null;
	/**
	 * The ad currently shown. setAdsData compares against it by reference, so passing the same
	 * object again changes nothing.
	 */
	private AdItem adItem = null;
	/**
	 * After setAdsData, exactly one of imageItem and videoItem is non-null, matching adItem's
	 * type, and clicks choose their path by which one is set. Both are null until the first ad is
	 * set, so taps before that do nothing.
	 */
	private ImageItem imageItem = null;
	private VideoItem videoItem = null;
	/**
	 * Taken from the same AdlibNativeItem as adItem and passed along on every click.
	 */
	private String mediaKey = null;
	private LayoutInflater layoutInflater = null;
	/**
	 * Allows one impression attempt per ad: it is cleared at the end of setAdsData and set by the
	 * first onLayout that sees an ad.
	 */
	private boolean reported = false;
	private Icon icon;
	private Title titleView;
	private Subtitle subtitleView;
	private GoButton goButton;
	private Description descriptionView;
	/**
	 * Null when the inflated layout contains no Banner, and every use below checks for that.
	 */
	public Banner banner;


	/**
	 * Inflates at once, so the marker views are bound before setAdsData is first called. parent
	 * only supplies the layout params for inflation; the inflated view is not attached to it.
	 */
	public AdlibNativeLayout(Context context, int layoutResource, ViewGroup parent) {
		super(context);
		this.context = context;
		this.layoutId = layoutResource;
		this.parentView = parent;
		inflateLayout();
	}
	
	private void inflateLayout() {
		if(layoutInflater == null) {
			// The inflater is kept after the first lookup because setAdsData may inflate again.
			layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		if(layoutInflater != null) {
			// A zero id means no layout was given. Nothing is inflated and every view field stays
			// null, so setAdsData only records the ad.
			if(layoutId == 0) {
				Log.e("ADLIB_SDK", "'" + layoutId + "' layout is not found");
			} else {
				// attachToRoot is false, so the root gets layout params generated from parentView
				// without being added to it. It is added to this layout on the next line instead.
				inflatedView = (ViewGroup)layoutInflater.inflate(layoutId, parentView, false);
				addView(inflatedView);
				// Each inflation rebinds the view fields and listeners to the views in the new
				// tree.
				bindChildViews(inflatedView);
			}
		}
	}
	
	// AdlibNativeItem
	public void setAdsData(AdlibNativeItem ad) {
		// A null item, or one without an adItem, is logged and rejected with a
		// NullPointerException.
		if(ad == null || ad.adItem == null) {
			Log.e("ADLIB_SDK", "AdlibNativeItem cannot be null.");
			throw new NullPointerException();
		}

		// AdlibNativeLayout에 layout이 inflate되어 있지 않은 경우
		if(getChildCount() == 0) {
			// Restores the layout if its child was removed. Inflating also rebinds the marker
			// views and their listeners.
			inflateLayout();
		}
		
		// Reference comparison: the same AdItem object returns early and leaves the views and the
		// reported flag unchanged. mediaKey is updated only together with a new item.
		if(adItem != ad.adItem) {
			adItem = ad.adItem;
			mediaKey = ad.mediaKey;
		} else {
			return;
		}

		// ImageItem
		if(adItem instanceof ImageItem) {
			imageItem = (ImageItem)adItem;
			videoItem = null;
		}
		// VideoItem
		else if(adItem instanceof VideoItem) {
			videoItem = (VideoItem)adItem;
			imageItem = null;
		} else {
			// Any other AdItem subclass ends here with a NullPointerException, after adItem and
			// mediaKey have already been replaced.
			Log.e("ADLIB_SDK", "Banner Type Error");
			throw new NullPointerException();
		}

		// Each text view is cleared before its new value is set, so a null field in the new ad
		// does not leave the previous ad's text showing.
		if(titleView != null) {
			titleView.setText("");
		}
		if(titleView != null && adItem.title != null) {
			titleView.setText(adItem.title);
		}
		if(subtitleView != null) {
			subtitleView.setText("");
		}
		if(subtitleView != null && adItem.subtitle != null) {
			subtitleView.setText(adItem.subtitle);
		}
		if(goButton != null) {
			goButton.setText("");
		}
		if(goButton != null && adItem.buttonText != null) {
			goButton.setText(adItem.buttonText);
		}
		if(descriptionView != null) {
			descriptionView.setText("");
		}
		if(descriptionView != null && adItem.description != null) {
			descriptionView.setText(adItem.description);
		}

		if (banner != null) {
			// Banner.onMeasure uses these values both as its fallback size and as the aspect ratio
			// for a missing dimension.
			banner.width = adItem.width;
			banner.height = adItem.height;

			// One MATCH_PARENT params object is shared by whichever content view is created below.
			// Banner.onMeasure later replaces it with a fixed pw by ph size.
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

			if (adItem instanceof ImageItem) {
				banner.contentType = Banner.CONTENT_IMAGE;

				// If either dimension is zero, both fall back to 300x250. For example, an exact
				// width of 600px with no usable height then measures to 600 / 300 * 250 = 500px
				// high.
				if (banner.width == 0 || banner.height == 0) {
					banner.width = 300;
					banner.height = 250;
				}

				// When switching from a video ad, the player is emptied and removed so the banner
				// holds only the image view.
				if (banner.videoPlayer != null) {
					banner.videoPlayer.removeAllViews();
					banner.removeView(banner.videoPlayer);
					banner.videoPlayer = null;
				}

				// The image view is reused across image ads. Only its content changes, at the end
				// of this method.
				if(banner.imageView == null){
					banner.imageView = new ImageView(banner.context);
					banner.imageView.setLayoutParams(params);
					banner.addView(banner.imageView);
				}
			}

			else if(adItem instanceof VideoItem){
				banner.contentType = Banner.CONTENT_VIDEO;

				// For video ads, both dimensions fall back to 350x200 when either is zero.
				if (banner.width == 0 || banner.height == 0) {
					banner.width = 350;
					banner.height = 200;
				}

				if(banner.imageView != null) {
					banner.removeView(banner.imageView);
					banner.imageView = null;
				}

				// If Color.parseColor cannot read the color string, the exception is swallowed and
				// the previous background stays.
				if (((VideoItem) adItem).backgroundColor != null) {
					try{
						banner.setBackgroundColor(Color.parseColor(((VideoItem) adItem).backgroundColor));
					} catch(Exception e) {

					}
				}

				// The player is reused across video ads. setData releases its old MediaPlayer and
				// points it at the new file.
				if (banner.videoPlayer == null) {
					banner.videoPlayer = new VideoPlayer(banner.context);
					banner.videoPlayer.setLayoutParams(params);
					banner.addView(banner.videoPlayer);
				}

				// Inside VideoPlayer, videoKey resolves to a cached file path and impressionUrl
				// becomes the view report URL that is sent once playback is prepared. That is how
				// video ads report an impression; onLayout handles image ads only.
				banner.videoPlayer.setData(((VideoItem) adItem).videoKey, adItem.title, adItem.impressionUrl);
			}
		}

		// The icon loads through PlatformManager into an ImageViewAware wrapper. An ad without an
		// iconUrl leaves whatever the icon showed before.
		if(icon != null && adItem.iconUrl != null) {
			icon.setScaleType(ImageView.ScaleType.FIT_XY);
			ImageViewAware iVA = new ImageViewAware(icon, (byte) 0);
			PlatformManager.getInstance().displayImage(adItem.iconUrl, iVA);
		}
		// Image ads load imageUrl into the banner's image view, stretched with FIT_XY to the size
		// that Banner.onMeasure gives it.
		if(banner != null && adItem instanceof ImageItem && banner.imageView != null && imageItem.imageUrl != null) {
			banner.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			ImageViewAware iVA = new ImageViewAware(banner.imageView, (byte) 0);
			PlatformManager.getInstance().displayImage(imageItem.imageUrl, iVA);
		}

		// Cleared last so that the next onLayout sends this ad's impression.
		reported = false;
	}
	
	/**
	 * Depth-first walk of the inflated tree that tests each child against the marker types in
	 * order. Banner is tested before the plain ViewGroup case because Banner is itself a
	 * FrameLayout and must be bound, not walked into. If a type occurs more than once, the field
	 * keeps the last one found, but every instance gets a listener.
	 */
	private void bindChildViews(ViewGroup parent) {
		View child = null;
		for(int i=0; i < parent.getChildCount(); i++) {
			child = parent.getChildAt(i);
			if(child instanceof GoButton) {
				goButton = (GoButton)child;
				// Click handling shared by all six marker types, reading videoItem, imageItem and
				// mediaKey at click time. A video with type 1 opens AdlibVideoPlayer with the
				// play, click and report URLs, force time, media key and button text as extras,
				// then sends a GET to trackingUrl if one is present. Other videos and all images
				// go to PlatformManager.handleClick with their clickUrl, mediaKey and fixed
				// integer arguments. Any exception, including one from startActivity, is dropped
				// without logging.
				goButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						try {
							if(videoItem != null) {
								if(videoItem.type == 1) {
									Intent intent = new Intent(getContext(), AdlibVideoPlayer.class);
									Bundle bundle = new Bundle();
									bundle.putString("play_url",videoItem.playUrl);
									bundle.putString("clk_url",videoItem.clickUrl);
									bundle.putString("v_report_url",videoItem.viewReportUrl);
									bundle.putInt("force_time",videoItem.forceTime);
									bundle.putString("mediaKey",mediaKey);
									bundle.putString("btnText",videoItem.buttonText);
									bundle.putInt("inventory",4);
									intent.putExtras(bundle);
									getContext().startActivity(intent);


									// No handler is passed, so nothing here reacts to the tracking
									// response.
									if (videoItem.trackingUrl != null) {
										HttpRequester httpRequester = new HttpRequester();
										httpRequester.request(videoItem.trackingUrl, null, HttpRequester.HttpMethod.GET);
									}

								} else {
									PlatformManager.getInstance().handleClick(getContext(), videoItem.clickUrl, mediaKey, 2, 4, 2);
								}

							} else if(imageItem != null) {
								PlatformManager.getInstance().handleClick(getContext(), imageItem.clickUrl, mediaKey, 1, 4, 2);
							}
						} catch(Exception e) {}
					}
				});
			} else if(child instanceof Icon) {
				icon = (Icon)child;
				// Same click handling as the go button.
				icon.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						try {
							if(videoItem != null) {
								if(videoItem.type == 1) {
									Intent intent = new Intent(getContext(), AdlibVideoPlayer.class);
									Bundle bundle = new Bundle();
									bundle.putString("play_url",videoItem.playUrl);
									bundle.putString("clk_url",videoItem.clickUrl);
									bundle.putString("v_report_url",videoItem.viewReportUrl);
									bundle.putInt("force_time",videoItem.forceTime);
									bundle.putString("mediaKey",mediaKey);
									bundle.putString("btnText",videoItem.buttonText);
									bundle.putInt("inventory",4);
									intent.putExtras(bundle);
									getContext().startActivity(intent);

									if (videoItem.trackingUrl != null) {
										HttpRequester httpRequester = new HttpRequester();
										httpRequester.request(videoItem.trackingUrl, null, HttpRequester.HttpMethod.GET);
									}

								} else {
									PlatformManager.getInstance().handleClick(getContext(), videoItem.clickUrl, mediaKey, 2, 4, 2);
								}

							} else if(imageItem != null) {
								PlatformManager.getInstance().handleClick(getContext(), imageItem.clickUrl, mediaKey, 1, 4, 2);
							}
						} catch(Exception e) {}
					}
				});
			} else if(child instanceof Title) {
				titleView = (Title)child;
				// Same click handling as the go button.
				titleView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						try {
							if(videoItem != null) {
								if(videoItem.type == 1) {
									Intent intent = new Intent(getContext(), AdlibVideoPlayer.class);
									Bundle bundle = new Bundle();
									bundle.putString("play_url",videoItem.playUrl);
									bundle.putString("clk_url",videoItem.clickUrl);
									bundle.putString("v_report_url",videoItem.viewReportUrl);
									bundle.putInt("force_time",videoItem.forceTime);
									bundle.putString("mediaKey",mediaKey);
									bundle.putString("btnText",videoItem.buttonText);
									bundle.putInt("inventory",4);
									intent.putExtras(bundle);
									getContext().startActivity(intent);

									if (videoItem.trackingUrl != null) {
										HttpRequester httpRequester = new HttpRequester();
										httpRequester.request(videoItem.trackingUrl, null, HttpRequester.HttpMethod.GET);
									}

								} else {
									PlatformManager.getInstance().handleClick(getContext(), videoItem.clickUrl, mediaKey, 2, 4, 2);
								}

							} else if(imageItem != null) {
								PlatformManager.getInstance().handleClick(getContext(), imageItem.clickUrl, mediaKey, 1, 4, 2);
							}
						} catch(Exception e) {}
					}
				});
			} else if(child instanceof Subtitle) {
				subtitleView = (Subtitle)child;
				// Same click handling as the go button.
				subtitleView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						try {
							if(videoItem != null) {
								if(videoItem.type == 1) {
									Intent intent = new Intent(getContext(), AdlibVideoPlayer.class);
									Bundle bundle = new Bundle();
									bundle.putString("play_url",videoItem.playUrl);
									bundle.putString("clk_url",videoItem.clickUrl);
									bundle.putString("v_report_url",videoItem.viewReportUrl);
									bundle.putInt("force_time",videoItem.forceTime);
									bundle.putString("mediaKey",mediaKey);
									bundle.putString("btnText",videoItem.buttonText);
									bundle.putInt("inventory",4);
									intent.putExtras(bundle);
									getContext().startActivity(intent);

									if (videoItem.trackingUrl != null) {
										HttpRequester httpRequester = new HttpRequester();
										httpRequester.request(videoItem.trackingUrl, null, HttpRequester.HttpMethod.GET);
									}

								} else {
									PlatformManager.getInstance().handleClick(getContext(), videoItem.clickUrl, mediaKey, 2, 4, 2);
								}

							} else if(imageItem != null) {
								PlatformManager.getInstance().handleClick(getContext(), imageItem.clickUrl, mediaKey, 1, 4, 2);
							}
						} catch(Exception e) {}
					}
				});
			} else if(child instanceof Description) {
				descriptionView = (Description)child;
				// Same click handling as the go button.
				descriptionView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						try {
							if(videoItem != null) {
								if(videoItem.type == 1) {
									Intent intent = new Intent(getContext(), AdlibVideoPlayer.class);
									Bundle bundle = new Bundle();
									bundle.putString("play_url",videoItem.playUrl);
									bundle.putString("clk_url",videoItem.clickUrl);
									bundle.putString("v_report_url",videoItem.viewReportUrl);
									bundle.putInt("force_time",videoItem.forceTime);
									bundle.putString("mediaKey",mediaKey);
									bundle.putString("btnText",videoItem.buttonText);
									bundle.putInt("inventory",4);
									intent.putExtras(bundle);
									getContext().startActivity(intent);

									if (videoItem.trackingUrl != null) {
										HttpRequester httpRequester = new HttpRequester();
										httpRequester.request(videoItem.trackingUrl, null, HttpRequester.HttpMethod.GET);
									}

								} else {
									PlatformManager.getInstance().handleClick(getContext(), videoItem.clickUrl, mediaKey, 2, 4, 2);
								}

							} else if(imageItem != null) {
								PlatformManager.getInstance().handleClick(getContext(), imageItem.clickUrl, mediaKey, 1, 4, 2);
							}
						} catch(Exception e) {}
					}
				});
			} else if(child instanceof Banner) {
				banner = (Banner)child;
				// Same click handling as the go button, applied to the container that holds the
				// image or video.
				banner.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						try {
							if(videoItem != null) {
								if(videoItem.type == 1) {
									Intent intent = new Intent(getContext(), AdlibVideoPlayer.class);
									Bundle bundle = new Bundle();
									bundle.putString("play_url",videoItem.playUrl);
									bundle.putString("clk_url",videoItem.clickUrl);
									bundle.putString("v_report_url",videoItem.viewReportUrl);
									bundle.putInt("force_time",videoItem.forceTime);
									bundle.putString("mediaKey",mediaKey);
									bundle.putString("btnText",videoItem.buttonText);
									bundle.putInt("inventory",4);
									intent.putExtras(bundle);
									getContext().startActivity(intent);

									if (videoItem.trackingUrl != null) {
										HttpRequester httpRequester = new HttpRequester();
										httpRequester.request(videoItem.trackingUrl, null, HttpRequester.HttpMethod.GET);
									}

								} else {
									PlatformManager.getInstance().handleClick(getContext(), videoItem.clickUrl, mediaKey, 2, 4, 2);
								}

							} else if(imageItem != null) {
								PlatformManager.getInstance().handleClick(getContext(), imageItem.clickUrl, mediaKey, 1, 4, 2);
							}
						} catch(Exception e) {}
					}
				});
			} else if(child instanceof ViewGroup) {
				// Any other container is searched recursively, so marker views can sit at any
				// depth.
				bindChildViews((ViewGroup)child);
			}
		}
	}
	
	/**
	 * Returning false shows child pressed states at once instead of after a tap delay; this layout
	 * does not scroll.
	 */
	@Override
	public boolean shouldDelayChildPressedState() {
		return false;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The normal layout pass runs first; the impression logic below does not affect positions.
		super.onLayout(changed, l, t, r, b);

		if(adItem != null) {
			try {
				// reported is set before the request is made, so each new ad gets one attempt per
				// setAdsData even if the request fails.
				if(!reported) {
					reported = true;
					if(adItem instanceof ImageItem){
						// MediaCache serves as a record of impressions already sent: a URL it
						// contains is skipped here, across layouts and across ad instances.
						if (!MediaCache.getInstance().contains(adItem.impressionUrl)) {
							// Copied to a final local so the handler stores the URL of this
							// request even if adItem changes before the response arrives.
							final String impressionUrl = adItem.impressionUrl;
							// Created during layout on the UI thread, so handleMessage runs on
							// that thread's looper. A message whose what is 2 records the URL in
							// the cache.
							Handler handler = new Handler() {
								@Override
								public void handleMessage(Message msg) {
									if (msg.what == 2) {
										MediaCache.getInstance().put(impressionUrl, "ok");
									}
								}
							};

							HttpRequester httpRequester = new HttpRequester(handler);
							httpRequester.request(adItem.impressionUrl, null, HttpRequester.HttpMethod.GET);
						}
					}

				}
			} catch(Exception e) {}
		}
	}
}
