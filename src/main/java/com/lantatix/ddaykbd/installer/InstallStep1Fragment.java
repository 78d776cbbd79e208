/*
 * First installer page. onCreateView records the screen, inflates the layout by resource name and
 * renders the HTML comment text. It labels the next button with the page title. Tapping the button
 * goes through Step1NextClickListener to showInstallDialog. The dialog's OK button hands control
 * to InstallDialogClickListener, which opens input-method settings and advances the installer.
 */
package com.lantatix.ddaykbd.installer;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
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
 * Installer 1단계 fragment
 */
public class InstallStep1Fragment extends InstallStepFragment {
	final void showInstallDialog(Context context) {
		// Every resource is looked up by name through ResourceHelper, which returns integer ids
		// for the dialog.
		ResourceHelper h = ResourceHelper.getInstance();
		int messageId = h.getStringId("ddkbd_alert_keyboard_install");
		int titleId = h.getStringId("ddkbd_alert_keyboard_install_title");

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(titleId)
			.setMessage(messageId)
			.setPositiveButton(android.R.string.ok, new InstallDialogClickListener(this, context, h))
			.show();
	}

	@Override
	public int getTitleId() {
		return ResourceHelper.getInstance().getStringId("ddkbd_install_title_1");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final FragmentActivity activity = getActivity();

		// Track activate page for ddkbd_analytics
		EventTracker.trackActivateScreen(activity);

		// Init Resource Helper
		ResourceHelper r = ResourceHelper.getInstance(activity);

		// Inflate the layout containing a title and body text.
		View rootView = inflater.inflate(r.getLayoutId("ddkbd_fragment_kbd_installer_step1"), container, false);

		// Set html-text
		TextView commentView = (TextView) rootView.findViewById(r.getIdId("tv_comment")); 
		// The string resource holds HTML markup, which is rendered as styled text.
		commentView.setText(Html.fromHtml(r.getString("ddkbd_install_comment_1")));

		// Button action setting
		Button nextButton = (Button) rootView.findViewById(r.getIdId("btn_next"));
		// The page title string doubles as the button label.
		nextButton.setText(getTitleId()); 
		nextButton.setOnClickListener(new Step1NextClickListener(this, activity));

		return rootView;
	}
}
