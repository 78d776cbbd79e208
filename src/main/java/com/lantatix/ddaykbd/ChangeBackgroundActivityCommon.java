package com.lantatix.ddaykbd;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.SeekBar;

import com.lantatix.ddaykbd.config.KeyboardConfig;
import com.lantatix.ddaykbd.config.KeyboardSettings;
import com.lantatix.ddaykbd.config.theme.Theme;
import com.lantatix.ddaykbd.data.InputStateManager;
import com.lantatix.ddaykbd.data.KeyboardManager;
import com.lantatix.ddaykbd.util.ResourceHelper;
import com.lantatix.ddaykbd.view.KeyboardView;
import com.lantatix.ddaykbd.view.KeyboardViewContainer;
import com.lantatix.libkeyboard.InputMethodUtil;
import com.lantatix.libkeyboard.theme.ThemeDescript;
import com.lantatix.libkeyboard.theme.ThemeManager;

import java.io.File;

/**
 * Keyboard background: the theme dialog (gallery, camera, built-in images, D-day colour themes) over a
 * preview keyboard, with a key opacity bar for image backgrounds. Save stores the theme and opacity and
 * tells the running keyboard; cancel leaves the stored ones.
 */
public abstract class ChangeBackgroundActivityCommon extends Activity {
	int alphaLevel;
	int backgroundType;
	ThemeDescript currentTheme;
	KeyboardView keyboardPreview;
	private Theme previewTheme;
	private View alphaBlock;
	private View progress;
	private Uri captureUri;
	private int cropType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImeCommon.init(this);
		ResourceHelper rh = ResourceHelper.getInstance(this);
		setContentView(rh.getLayoutId("ddkbd_activity_change_background"));

		KeyboardSettings ks = KeyboardSettings.getInstance(this);
		alphaLevel = ks.getKeyboardOpacity();
		KeyboardViewContainer container = (KeyboardViewContainer) findViewById(rh.getIdId("keyboardviewcontainer"));
		keyboardPreview = container.getKeyboardView();
		int mode = InputStateManager.normalizeMode(ks.getKeyboardKindIndex());
		keyboardPreview.setKeyboard(KeyboardManager.getInstance(this).getLayout(mode), mode);
		keyboardPreview.setAlphaLevel(alphaLevel);

		alphaBlock = findViewById(rh.getIdId("alpha_block"));
		progress = findViewById(rh.getIdId("progress"));
		SeekBar alphaBar = (SeekBar) findViewById(rh.getIdId("alpha_seekbar"));
		alphaBar.setProgress(alphaLevel);
		alphaBar.setOnSeekBarChangeListener(new AlphaSeekListener(this));

		findViewById(rh.getIdId("btn_select")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openThemeDialog();
			}
		});
		findViewById(rh.getIdId("btn_cancel")).setOnClickListener(new CancelClickListener(this));
		findViewById(rh.getIdId("btn_ok")).setOnClickListener(new SaveClickListener(this));

		getThemeResultAfterDialogDismiss(ks.getThemeDescript());
		openThemeDialog();
	}

	private void openThemeDialog() {
		setLoading(true);
		new ThemeLoadTask(this, this).execute();
	}

	void setLoading(boolean loading) {
		progress.setVisibility(loading ? View.VISIBLE : View.GONE);
	}

	void dismissDialog(Dialog dialog) {
		dialog.dismiss();
	}

	/**
	 * Shows the chosen theme on the preview; nothing is stored yet.
	 */
	void getThemeResultAfterDialogDismiss(ThemeDescript theme) {
		Theme created = theme == null ? null : ThemeManager.getInstance(this).createTheme(theme);
		if (created == null) return;
		if (previewTheme != null) previewTheme.release();
		previewTheme = created;
		currentTheme = theme;
		backgroundType = theme.type;
		keyboardPreview.setPreviewTheme(previewTheme);
		alphaBlock.setVisibility(theme.isEnableAlpha() ? View.VISIBLE : View.GONE);
	}

	void selectImageFromGallery() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		startActivityForResult(intent, KeyboardConfig.requestGallery);
	}

	void selectImageFromCamera() {
		captureUri = KeyboardConfig.newCaptureUri();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(captureUri.getPath())));
		startActivityForResult(intent, KeyboardConfig.requestCamera);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) return;
		if (requestCode == KeyboardConfig.requestGallery && data != null && data.getData() != null) {
			cropType = ThemeDescript.TYPE_GALLERY;
			startImageCrop(KeyboardConfig.requestCrop, data.getData(), cropType);
		} else if (requestCode == KeyboardConfig.requestCamera) {
			cropType = ThemeDescript.TYPE_CAMERA;
			startImageCrop(KeyboardConfig.requestCrop, captureUri, cropType);
		} else if (requestCode == KeyboardConfig.requestCrop && data != null && data.getData() != null) {
			getThemeResultAfterDialogDismiss(ThemeDescript.fromImageUri(ResourceHelper.getInstance(this), cropType, data.getData()));
		}
	}

	void saveBackground() {
		KeyboardSettings ks = KeyboardSettings.getInstance(this);
		ks.setThemeDescript(currentTheme);
		ks.setKeyboardOpacity(alphaLevel);
		if (backgroundType == ThemeDescript.TYPE_CAMERA || backgroundType == ThemeDescript.TYPE_GALLERY) {
			// only the background image in use stays
			KeyboardConfig.saveBackground(Uri.parse(currentTheme.param1).getPath());
		}
	}

	void applyBackground() {
		InputMethodUtil.sendBackgroundType(this, backgroundType);
	}

	void cancelChange() {
		finish();
	}

	@Override
	protected void onDestroy() {
		keyboardPreview.setPreviewTheme(null);
		if (previewTheme != null) previewTheme.release();
		super.onDestroy();
	}

	protected abstract void startImageCrop(int requestCode, Uri imageUri, int type);
}
