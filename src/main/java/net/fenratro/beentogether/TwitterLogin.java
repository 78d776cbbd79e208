package net.fenratro.beentogether;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class TwitterLogin extends Activity {
	String title = "Twitter";
	Intent launchIntent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.twitter_login);

		WebView webView = (WebView) findViewById(R.id.webView);

		launchIntent = getIntent();

		// Check if a url is available to load
		if (launchIntent.hasExtra("url")) {
			String url = launchIntent.getStringExtra("url");
			webView.loadUrl(url);
		} else {
			setTitle("Twitter Login");
			webView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Returning true stops the WebView from trying to load the callback scheme
					// itself, and the full URL with its query parameters goes to the caller.
					if (url.startsWith("callback://")) {
						Intent retVal = new Intent();
						retVal.setData(Uri.parse(url));
						setResult(RESULT_OK, retVal);
						finish();
						return true;
					}
					return super.shouldOverrideUrlLoading(view, url);
				}
			});
			webView.loadUrl(launchIntent.getStringExtra("auth_url"));
		}
	}
}
