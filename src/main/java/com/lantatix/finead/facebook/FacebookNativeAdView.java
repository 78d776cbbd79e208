/*
 * Fills a native-ad layout with one Facebook NativeAd. The constructor uses ResourceHelper to find
 * the title, body, icon, install button and icon container inside the given view by resource name.
 * bindAd writes the ad's text into those views, loads the icon image with Picasso and adds an
 * AdChoicesView. If findViewById cannot find a text view or the button, that field stays null and
 * bindAd throws, which FacebookAdListener turns into a failed result.
 */
package com.lantatix.finead.facebook;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;
import com.lantatix.ddaykbd.util.ResourceHelper;
import com.squareup.picasso.Picasso;

class FacebookNativeAdView {

	private TextView titleView, bodyView;
	private ViewGroup iconContainer;
	private ImageView iconView;
	private Button installButton;
	private Context context;
	private View view;

	public FacebookNativeAdView(View container) {
		context = container.getContext();
		view = container;
		ResourceHelper resHelper = ResourceHelper.getInstance(context);
		iconView = (ImageView) view.findViewById(resHelper.getIdId("fb_iv_iconview"));
		titleView = (TextView) view.findViewById(resHelper.getIdId("fb_tv_title"));
		bodyView = (TextView) view.findViewById(resHelper.getIdId("fb_tv_desc"));
		installButton = (Button) view.findViewById(resHelper.getIdId("fb_btn_install"));
		iconContainer = (ViewGroup) view.findViewById(resHelper.getIdId("fb_iv_iconview_container"));
		
		// Without a dedicated icon container, the whole ad view receives the AdChoicesView.
		if(iconContainer==null){
			iconContainer = (ViewGroup) view;
		}
	}

	public View getInstallButton() {
		return installButton;
	}

	public void bindAd(NativeAd ad) {

		String title = ad.getAdTitle();
		NativeAd.Image icon = ad.getAdIcon();
		String body = ad.getAdBody();
		String socialContext = ad.getAdSocialContext();
		String callToAction = ad.getAdCallToAction();
		ad.getAdStarRating();
		// A missing icon throws here, before any view is touched.
		String imageUrl = icon.getUrl();
		// Picasso loads the icon asynchronously, so the image can appear after bindAd returns.
		Picasso.with(context).load(imageUrl).into(iconView);
		titleView.setText(title);
		bodyView.setText(body);
		bodyView.requestFocus();
		installButton.setText(callToAction);
		// Add adChoices icon
		AdChoicesView adChoicesView = new AdChoicesView(context, ad, true);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.BOTTOM;
		
		// Each call adds another AdChoicesView; nothing here removes one added by an earlier bind.
		iconContainer.addView(adChoicesView, lp);
	}
	
	public View getView() {
		return view;
	}

}
