package com.lantatix.ddaykbd;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.lantatix.ddaykbd.dictionary.SearchResult;
import com.lantatix.ddaykbd.dictionary.WordDictionary;
import com.lantatix.ddaykbd.hangul.SingleVowelComposer;
import com.lantatix.ddaykbd.hangul.PreviewManager;
import com.lantatix.ddaykbd.util.DisplayHelper;
import com.lantatix.ddaykbd.util.ResourceHelper;
import com.lantatix.ddaykbd.util.ResourceLoader;
import com.lantatix.ddaykbd.view.KeyboardViewContainer;
import com.lantatix.libkeyboard.InputMethodUtil;

import java.util.List;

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

	protected KeyboardViewContainer keyboardContainer;

	/** How far back the cursor position is counted (the text typed in a row is kept from there). */
	private static final int TEXT_BEFORE_CURSOR_MAX = 10000;
	/** The text typed in a row, looked up in the keyword dictionary. */
	private final TextBuffer typedText = new TextBuffer();
	/** The composing text in the field, which becomes typed text when it is finished. */
	private String composingText = "";

	/**
	 * A background saved by the settings screens or a skin install: the keys are drawn again with the
	 * stored theme.
	 */
	private final BroadcastReceiver backgroundReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (keyboardContainer != null) {
				keyboardContainer.getKeyboardView().invalidate();
			}
		}
	};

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
		registerReceiver(backgroundReceiver, new IntentFilter(InputMethodUtil.ACTION_BACKGROUND_CHANGED));
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(backgroundReceiver);
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	/**
	 * Fullscreen (extract) mode, which the system offers in landscape, only while the setting allows it.
	 */
	@Override
	public boolean onEvaluateFullscreenMode() {
		return KeyboardSettings.getInstance(this).isFullscreenEnabled() && super.onEvaluateFullscreenMode();
	}

	@Override
	public View onCreateInputView() {
		keyboardContainer = new KeyboardViewContainer(this);
		keyboardContainer.initView();
		keyboardContainer.getKeyboardView().setKeyListener(new KeyInputHandler(this));
		return keyboardContainer;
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
		KeyboardSettings settings = KeyboardSettings.getInstance(this);
		settings.loadMultitapDelay();
		typedText.reset();
		composingText = "";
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
			// Naratgul has a number pad of its own
			mode = settings.getKeyboardKindIndex() == KeyboardManager.INDEX_NARAGUL_KO
					? KeyboardManager.INDEX_NUMBERPAD_NARAGUL : KeyboardManager.INDEX_NUMBERPAD;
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
				if (drawer.getListener() instanceof SingleVowelComposer) {
					((SingleVowelComposer) drawer.getListener()).setConflictEnabled(settings.isFixConsonantConflictEnabled());
				}
			}
		}
		PreviewManager.getInstance().reset();
		showLayout(mode);
		if (keyboardContainer != null) {
			keyboardContainer.updateHeader();
		}
	}

	/**
	 * Shows layout mode (a KeyboardManager.INDEX_* value). The key of the symbol, number or emoji layout
	 * pressed again goes back to the letters of the current language.
	 */
	public void changeInputMode(int mode) {
		InputStateManager ism = InputStateManager.getInstance(this);
		// the number key of Naratgul's number pad goes back as well
		if (mode == KeyboardManager.INDEX_NUMBERPAD && ism.getCurrentLayout() == KeyboardManager.INDEX_NUMBERPAD_NARAGUL) {
			mode = KeyboardManager.INDEX_NUMBERPAD_NARAGUL;
		}
		if (mode == ism.getCurrentLayout() && !KeyboardManager.isLetterLayout(mode)) {
			mode = ism.resolveInputType(ism.getLanguageMode() == KeyboardManager.MODE_HANGUL
					? KeyboardManager.MODE_ALPHABET : KeyboardManager.MODE_HANGUL);
		}
		showLayout(mode);
	}

	private void showLayout(int mode) {
		finishComposing();
		InputStateManager.getInstance(this).setCurrentLayout(mode);
		KeyboardDrawer drawer = KeyboardManager.getInstance(this).getLayout(mode);
		if (drawer != null && drawer.getListener() != null) {
			drawer.getListener().reset();
		}
		if (keyboardContainer != null) {
			keyboardContainer.getKeyboardView().setKeyboard(drawer, mode);
			keyboardContainer.setEmojiShown(mode == KeyboardManager.INDEX_EMOJI);
		}
		updateAutoCap();
	}

	/**
	 * Commits the composer's finished text and shows the syllables still being built as composing text. A
	 * locked (empty) composition removes the composing text.
	 */
	public void applyComposition(ComposeBuffer composition) {
		InputConnection ic = getCurrentInputConnection();
		if (ic == null) return;
		ic.beginBatchEdit();
		if (composition.committed.length() > 0) {
			ic.commitText(composition.committed, 1);
			onTextTyped(ic, composition.committed.toString());
		}
		if (composition.isLocked()) {
			ic.commitText("", 1);
			composingText = "";
		} else {
			ic.setComposingText(composition.composing, 1);
			composingText = composition.composing.toString();
		}
		ic.endBatchEdit();
	}

	/**
	 * Keeps the composing text as typed, then commits text after it.
	 */
	public void commitString(String text) {
		InputConnection ic = getCurrentInputConnection();
		if (ic == null) return;
		finishComposingText(ic);
		ic.commitText(text, 1);
		onTextTyped(ic, text);
	}

	public void finishComposing() {
		InputConnection ic = getCurrentInputConnection();
		if (ic != null) {
			finishComposingText(ic);
		}
	}

	/**
	 * Keeps the composing text as typed.
	 */
	private void finishComposingText(InputConnection ic) {
		ic.finishComposingText();
		String finished = composingText;
		composingText = "";
		onTextTyped(ic, finished);
	}

	/**
	 * Text that went into the field just before the cursor joins the text typed in a row (which starts over
	 * when the cursor is moved back before it); its words, particles stripped, are looked up in the keyword
	 * dictionary, and a keyword found is reported once.
	 */
	private void onTextTyped(InputConnection ic, String text) {
		if (text.length() == 0) return;
		CharSequence before = ic.getTextBeforeCursor(TEXT_BEFORE_CURSOR_MAX, 0);
		typedText.append(text, (before == null ? 0 : before.length()) - text.length());
		List<String> words = KoreanParticles.splitWords(typedText.getText());
		if (words == null) return;
		WordDictionary dictionary = WordDictionary.getInstance(this);
		boolean found = false;
		for (String word : words) {
			SearchResult result = dictionary.search(word);
			if (result.wordId > 0) {
				onKeywordReported(result.wordId, word);
				found = true;
			}
		}
		if (found) {
			typedText.reset();
		}
	}

	/**
	 * With auto-capitalisation on, an English layout starts a word in capitals (one shifted key) where the
	 * field asks for it, such as at the start of a sentence.
	 */
	private void updateAutoCap() {
		InputConnection ic = getCurrentInputConnection();
		EditorInfo info = getCurrentInputEditorInfo();
		InputStateManager ism = InputStateManager.getInstance(this);
		if (ic == null || info == null || !KeyboardManager.isEnglishLayout(ism.getCurrentLayout())
				|| !KeyboardSettings.getInstance(this).isAutoCapEnabled() || ism.isShiftActive()) {
			return;
		}
		if (ic.getCursorCapsMode(info.inputType) != 0) {
			ism.toggleShift();
			if (keyboardContainer != null) {
				keyboardContainer.getKeyboardView().invalidate();
			}
		}
	}

	/**
	 * Shows the multitap character being chosen as composing text.
	 */
	public void showPreview(String text) {
		InputConnection ic = getCurrentInputConnection();
		if (ic != null) {
			ic.setComposingText(text, 1);
			composingText = text;
		}
	}

	/**
	 * Space (62), delete (67) or enter (66, the field's editor action when it has one) after the composing
	 * text is kept.
	 */
	public void sendKeyCode(int code) {
		InputConnection ic = getCurrentInputConnection();
		if (ic == null) return;
		finishComposingText(ic);
		switch (code) {
			case 62:
				// auto-period: a second space after a word gives ". "
				CharSequence before = ic.getTextBeforeCursor(2, 0);
				if (KeyboardSettings.getInstance(this).isAutoPeriodEnabled() && before != null && before.length() == 2
						&& before.charAt(1) == ' ' && !KoreanParticles.isSeparator(before.charAt(0))) {
					ic.deleteSurroundingText(1, 0);
					ic.commitText(". ", 1);
					onTextTyped(ic, ". ");
				} else {
					ic.commitText(" ", 1);
					onTextTyped(ic, " ");
				}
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
		updateAutoCap();
	}

	/**
	 * After a composer reset itself: the syllables on screen stay, and the keys are drawn again.
	 */
	public void refreshKeyboard() {
		finishComposing();
		if (keyboardContainer != null) {
			keyboardContainer.getKeyboardView().invalidate();
		}
	}
}
