/*
 * Second installer page. After the view is created it polls every 500 ms on the main-thread
 * handler. Step2PollTask checks whether this keyboard is now the default input method and posts
 * itself again while isPolling is true. Polling stops when the check succeeds or when the fragment
 * is destroyed. The next button opens the input-method picker.
 */
package com.lantatix.ddaykbd.installer;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lantatix.ddaykbd.util.EventTracker;
import com.lantatix.ddaykbd.util.ResourceHelper;

/**
 * Installer 2단계 fragment
 */
public class InstallStep2Fragment extends InstallStepFragment {
	Handler handler = new Handler();
	private Runnable pollTask;
	boolean isPolling;

	/**
	 * Clearing the flag first stops a task that is already running from posting itself again.
	 * removeCallbacks drops any pending post.
	 */
	final void stopPolling() {
		if( isPolling ) {
			isPolling = false;
			if( null!=handler && null!=pollTask )
				handler.removeCallbacks(pollTask);
		}
	}

	/**
	 * The flag prevents a second chain of posts when the view is created again. The task object is
	 * created once and reused.
	 */
	private void startPolling() {
		if( !isPolling ) {

			if( null==pollTask ) {
				pollTask = new Step2PollTask(this);
			}

			handler.postDelayed(pollTask, 500);
			isPolling = true;
		}
	}

	@Override
	public int getTitleId() {
		return ResourceHelper.getInstance(getActivity()).getStringId("ddkbd_install_title_2");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final FragmentActivity activity = getActivity();

		// Track active page for analytics
		EventTracker.trackRunningScreen(activity);

		ResourceHelper r = ResourceHelper.getInstance(activity);

		// Inflate the layout containing a title and body text.
		View rootView = inflater.inflate(r.getLayoutId("ddkbd_fragment_kbd_installer_step2"), container, false);

		// Set html-text
		TextView commentView = (TextView) rootView.findViewById(r.getIdId("tv_comment")); 
		commentView.setText(Html.fromHtml(r.getString("ddkbd_install_comment_2")));

		// Button action setting
		Button nextButton = (Button) rootView.findViewById(r.getIdId("btn_next"));
		nextButton.setOnClickListener(new Step2NextClickListener(this));
		nextButton.setText(getTitleId());

		startPolling();

		return rootView;
	}

	@Override
	public void onDestroy() {
		// Stops the poll before teardown so no pending task runs against a destroyed fragment.
		stopPolling();
		super.onDestroy();
	}
}
