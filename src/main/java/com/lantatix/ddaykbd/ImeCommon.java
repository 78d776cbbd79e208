package com.lantatix.ddaykbd;

import android.content.Context;
import android.inputmethodservice.InputMethodService;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.lantatix.ddaykbd.config.KeyboardConfig;
import com.lantatix.ddaykbd.config.KeyboardSettings;
import com.lantatix.ddaykbd.data.ComposeBuffer;
import com.lantatix.ddaykbd.data.InputStateManager;
import com.lantatix.ddaykbd.data.KeyboardDrawer;
import com.lantatix.ddaykbd.data.KeyboardManager;
import com.lantatix.ddaykbd.hangul.PreviewManager;
import com.lantatix.ddaykbd.util.DisplayHelper;
import com.lantatix.ddaykbd.util.ResourceHelper;
import com.lantatix.ddaykbd.util.ResourceLoader;
import com.lantatix.ddaykbd.view.KeyboardViewContainer;

/**
 * The keyboard's input method service: shows the keyboard container, picks the layout for each field and
 * writes what the keys give into the field's InputConnection (committed text, and the Hangul still being built
 * as composing text).
 */
public class ImeCommon extends InputMethodService {

	/**
	 * Takes a composition that a composer's timer produced.
	 */
	public interface ComposingListener {
		void onComposingChanged(ComposeBuffer buffer);
	}

	public static ImeCommon instance;
	public static ComposingListener composingListener;

	protected KeyboardViewContainer keyboardView;

	/**
	 * Makes the keyboard's singletons, in the order they need each other, and loads the layouts, font, conflict
	 * table and emoji from raw kbd_data.
	 */
	public static void init(Context context) {
		ResourceHelper.getInstance(context);
		DisplayHelper.getInstance(context);
		KeyboardConfig.getInstance(context);
		KeyboardSettings.getInstance(context);
		InputStateManager.getInstance(context);
		ResourceLoader.getInstance(context);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		composingListener = this::applyComposition;
		init(this);
	}

	@Override
	public void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	@Override
	public View onCreateInputView() {
		keyboardView = new KeyboardViewContainer(this);
		keyboardView.initView();
		keyboardView.getKeyboardView().setKeyListener(new KeyInputHandler(this));
		return keyboardView;
	}

	/**
	 * The language the keyboard starts in: 0 Hangul, 1 alphabet (the last one used).
	 */
	protected int getKeyboardMode() {
		return InputStateManager.getInstance(this).getLanguageMode();
	}

	protected void onKeywordReported(int idx, String keyword) {
	}

	@Override
	public void onStartInputView(EditorInfo info, boolean restarting) {
		super.onStartInputView(info, restarting);
		InputStateManager ism = InputStateManager.getInstance(this);
		KeyboardManager km = KeyboardManager.getInstance(this);
		int inputClass = info.inputType & InputType.TYPE_MASK_CLASS;
		int variation = info.inputType & InputType.TYPE_MASK_VARIATION;
		int alphabet = KeyboardManager.INDEX_QWERTY_ENG;
		if (inputClass == InputType.TYPE_CLASS_TEXT) {
			if (variation == InputType.TYPE_TEXT_VARIATION_URI) {
				alphabet = KeyboardManager.INDEX_QWERTY_ENG_URI;
			} else if (variation == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
					|| variation == InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS) {
				alphabet = KeyboardManager.INDEX_QWERTY_ENG_EMAIL;
			}
		}
		ism.setAlphabetLayout(alphabet);

		int mode;
		if (inputClass == InputType.TYPE_CLASS_NUMBER || inputClass == InputType.TYPE_CLASS_DATETIME) {
			mode = KeyboardManager.INDEX_NUMBERPAD;
		} else if (inputClass == InputType.TYPE_CLASS_PHONE) {
			mode = KeyboardManager.INDEX_PHONEPAD;
		} else if (alphabet == KeyboardManager.INDEX_QWERTY_ENG && getKeyboardMode() == KeyboardManager.MODE_HANGUL) {
			mode = InputStateManager.normalizeMode(KeyboardSettings.getInstance(this).getKeyboardKindIndex());
		} else {
			mode = alphabet;
		}

		// a new field starts with no syllable being built
		for (int i = KeyboardManager.INDEX_CHONJIYIN_KO; i <= KeyboardManager.INDEX_NARAGUL_KO; i++) {
			KeyboardDrawer drawer = km.getLayout(i);
			if (drawer != null && drawer.getListener() != null) {
				drawer.getListener().reset();
			}
		}
		PreviewManager.getInstance().reset();
		showLayout(mode);
		if (keyboardView != null) {
			keyboardView.updateHeader();
		}
	}

	/**
	 * Shows layout mode (a KeyboardManager.INDEX_* value). The key of the symbol, number or emoji layout
	 * pressed again goes back to the letters of the current language.
	 */
	public void changeInputMode(int mode) {
		InputStateManager ism = InputStateManager.getInstance(this);
		if (mode == ism.getLastKey() && !KeyboardManager.isLetterLayout(mode)) {
			mode = ism.resolveInputType(ism.getLanguageMode() == KeyboardManager.MODE_HANGUL
					? KeyboardManager.MODE_ALPHABET : KeyboardManager.MODE_HANGUL);
		}
		showLayout(mode);
	}

	private void showLayout(int mode) {
		finishComposing();
		InputStateManager.getInstance(this).setLastKey(mode);
		KeyboardDrawer drawer = KeyboardManager.getInstance(this).getLayout(mode);
		if (drawer != null && drawer.getListener() != null) {
			drawer.getListener().reset();
		}
		if (keyboardView != null) {
			keyboardView.getKeyboardView().setKeyboard(drawer, mode);
		}
	}

	/**
	 * Commits the composer's finished text and shows the syllables still being built as composing text. A
	 * locked (empty) composition removes the composing text.
	 */
	public void applyComposition(ComposeBuffer composition) {
		InputConnection ic = getCurrentInputConnection();
		if (ic == null) return;
		ic.beginBatchEdit();
		if (composition.buffer.length() > 0) {
			ic.commitText(composition.buffer, 1);
		}
		if (composition.isLocked()) {
			ic.commitText("", 1);
		} else {
			ic.setComposingText(composition.secondaryBuffer, 1);
		}
		ic.endBatchEdit();
	}

	/**
	 * Keeps the composing text as typed, then commits text after it.
	 */
	public void commitString(String text) {
		InputConnection ic = getCurrentInputConnection();
		if (ic == null) return;
		ic.finishComposingText();
		ic.commitText(text, 1);
	}

	public void finishComposing() {
		InputConnection ic = getCurrentInputConnection();
		if (ic != null) {
			ic.finishComposingText();
		}
	}

	/**
	 * Shows the multitap character being chosen as composing text.
	 */
	public void showPreview(String text) {
		InputConnection ic = getCurrentInputConnection();
		if (ic != null) {
			ic.setComposingText(text, 1);
		}
	}

	/**
	 * Space (62), delete (67) or enter (66, the field's editor action when it has one) after the composing
	 * text is kept.
	 */
	public void sendKeyCode(int code) {
		InputConnection ic = getCurrentInputConnection();
		if (ic == null) return;
		ic.finishComposingText();
		switch (code) {
			case 62:
				ic.commitText(" ", 1);
				break;
			case 67:
				sendDownUpKeyEvents(android.view.KeyEvent.KEYCODE_DEL);
				break;
			case 66:
				if (!sendDefaultEditorAction(true)) {
					sendKeyChar('\n');
				}
				break;
			default:
				break;
		}
	}

	/**
	 * After a composer reset itself: the syllables on screen stay, and the keys are drawn again.
	 */
	public void refreshKeyboard() {
		finishComposing();
		if (keyboardView != null) {
			keyboardView.getKeyboardView().invalidate();
		}
	}
}
