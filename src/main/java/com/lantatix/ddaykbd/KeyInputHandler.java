package com.lantatix.ddaykbd;

import com.lantatix.ddaykbd.config.KeyboardSettings;
import com.lantatix.ddaykbd.data.ComposeBuffer;
import com.lantatix.ddaykbd.data.InputStateManager;
import com.lantatix.ddaykbd.data.Key;
import com.lantatix.ddaykbd.data.KeyCode;
import com.lantatix.ddaykbd.data.KeyboardDrawer;
import com.lantatix.ddaykbd.data.KeyboardManager;
import com.lantatix.ddaykbd.data.SymbolPagesKeyboard;
import com.lantatix.ddaykbd.hangul.ComposeResult;
import com.lantatix.ddaykbd.hangul.ComposeState;
import com.lantatix.ddaykbd.hangul.HangulComposerBase;
import com.lantatix.ddaykbd.hangul.PreviewManager;
import com.lantatix.ddaykbd.util.AppUtils;
import com.lantatix.ddaykbd.util.EventTracker;
import com.lantatix.ddaykbd.view.KeyListener;
import com.lantatix.ddaykbd.view.KeyboardBodyView;
import com.lantatix.ddaykbd.view.KeyboardView;
import com.lantatix.ddaykbd.view.KeyboardViewContainer;
import com.lantatix.libkeyboard.AdConfig;
import com.lantatix.libkeyboard.KbdAPI;

/**
 * Handles key events from the keyboard view and forwards them to the input method service.
 *
 */
public class KeyInputHandler implements KeyListener {
	protected static final String TAG = "KeyHandler";
	private ComposeBuffer composition;
	protected Runnable multitapTimeout;
	protected ImeCommon ime;

	
	/**
	 * Constructor of KeyInputHandler
	 *
	 * @param ime Input method service
	 */
	public KeyInputHandler(ImeCommon ime) {
		this.ime = ime;
		// One timeout runnable is reused for every multitap preview.
		multitapTimeout = new MultitapTimeoutRunnable(this);
	}

	
	/**
	 * Builds a composition from the given key and composer.
	 *
	 * @param composer composer of the layout
	 * @param key input key
	 * @return basic composition
	 */
	private ComposeBuffer buildComposition(HangulComposerBase composer, Key key) {
		// Returns null when there is no composer or it rejects the character. The caller then
		// commits the key label or sends the key code.
		ComposeBuffer candidate = null;
		if (composer != null) {
			ComposeResult result = null;
			// The composition object is reused, so a returned buffer is overwritten by the next
			// call.
			if (composition == null) {
				composition = new ComposeBuffer();
			} else {
				composition.reset();
			}
			char code = key.code.charAt(0);
			// Key codes 67, 62, 17 and 18 reach the composer as '<', ' ', '*' and '#'; other keys
			// use the first character of their code.
			if (key.codeInt == 67) {
				code = '<';
			} else if (key.codeInt == 62) {
				code = ' ';
			} else if (key.codeInt == 17) {
				code = '*';
			} else if (key.codeInt == 18) {
				code = '#';
			} else if (InputStateManager.getInstance(ime).isShiftActive() && 'a' <= code && code <= 'z') {
				// Shifted lowercase letters become uppercase
				code -= 'a'; 
				code += 'A';
			}

			if (composer.acceptChar(code)) {
				result = composer.processChar(code);
				if (result != null) {
					composition.composing.append(result.composing);
					composition.committed.append(result.committed);
					// A composition that is still empty after processing is marked locked.
					if (composition.isEmpty()) {
						composition.setLocked(true);
					}
				}
				// The buffer is returned whenever the character was accepted, even if processing
				// gave no result.
				candidate = composition;
			}
		}
		return candidate;
	}

	/**
	 * Commits the text entry and resets composing text.
	 *
	 * @param text text entry
	 * @param composer composer of the layout
	 */
	void commitText(String text, HangulComposerBase composer) {
		// The composer is reset first, so the next key starts a new composition.
		if (composer != null) {
			composer.reset();
		}
		// Null or empty text commits nothing and only finishes the current composing text.
		if (text != null && text.length() >= 1) {
			ime.commitString(text);
		} else {
			try{
				ime.finishComposing();
			}
			catch(Exception e){
				e.printStackTrace();
			}
		}
	}

	/**
	 * refresh keyboard 
	 * @param keyboardView
	 */
	private void refreshKeyboardIfNeeded(KeyboardView keyboardView){
		InputStateManager inputState = InputStateManager.getInstance(this.ime);
		
		// A one-shot shift is used up after a key; the keyboard is redrawn only when the state
		// changed.
		if(inputState.consumeOneShift()){
			keyboardView.postInvalidate();
		}
	}
	
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onKey(KeyboardBodyView source, Key key,
			boolean isLongPress) {
		KeyboardViewContainer container = source.getContainer();
		KeyboardView keyboardView = container.getKeyboardView();

		if( container != null && AdConfig.IS_AD_ENABLED) {
			container.updateAd(true);
		}
		
		KeyboardDrawer keyboard = keyboardView.getKeyboard();
		HangulComposerBase composer = keyboard.getListener();
		InputStateManager inputStateManager = InputStateManager.getInstance(ime);
		PreviewManager previewManager = PreviewManager.getInstance();

		if (!isLongPress && key.isMultitap()) {
			// Word composition with multi-tapping
			if (!previewManager.isActive()) {
				commitText("", composer);
				refreshKeyboardIfNeeded(keyboardView);
			}
			// The setting is in tenths of a second: a value of 5 gives a 500 ms multitap delay.
			ComposeState state = previewManager.startPreview(key, KeyboardSettings.getInstance(ime).getMultitapDelay() * 100L, multitapTimeout);
			if (!state.pending) {
				// Not a repeated tap: commit before showing the new preview
				commitText("", composer);
			}
			ime.showPreview(state.text);
		} else {
			// Any other key first commits a pending preview, so the previewed character is not
			// lost.
			if (previewManager.isActive()) {
				// Commits the preview string first if it has not been committed
				commitText("", composer);
			}
			previewManager.reset();
			// Long press acts here only when the key has exactly one single-character alternative.
			if (isLongPress && key.longpress != null && key.longpress.size() == 1 && key.longpress.get(0).length() == 1) {
				char ch = key.longpress.get(0).charAt(0);
				if (ch == KeyCode.ICON_SIZE) {
					commitText("", composer);
					refreshKeyboardIfNeeded(keyboardView);
					try {
						// Switches the container into size mode; the return skips normal key
						// handling.
						container.setSizeMode(true);
					}
					catch(Exception e){}
					return;
				} else if (ch == KeyCode.ICON_SETTINGS) {
					// Opens keyboard settings
					EventTracker.trackKeyPadOpen(ime);
					KbdAPI.getInstance(ime).showKeyboardSettings();
					return;
				}
			}
			// Code 203 turns the page of a symbol keyboard and is ignored on other keyboards.
			if (key.codeInt == 203) {
				if (keyboard instanceof SymbolPagesKeyboard) {
					SymbolPagesKeyboard symbolPagesKeyboard = (SymbolPagesKeyboard)keyboard;				
					symbolPagesKeyboard.nextPage();
					keyboardView.postInvalidate();
				}
			} else if (key.codeInt != 62
					&& key.codeInt != 67
					&& key.codeInt != 66) {
				// Codes 209 to 213 are user keys passed as 0 to 4: 211 gives 2.
				if (209 <= key.codeInt && key.codeInt <= 213) {
					container.onUserKey(key.codeInt - 209);
				} else if (KeyCode.isInGroup(0, key.codeInt)) {
					// Codes 59 and 60 toggle shift; other compose keys switch input mode or open
					// settings.
					if (key.codeInt != 59 && key.codeInt != 60) {
						if (key.codeInt == 200) {
							// Opens keyboard settings
							EventTracker.trackKeyPadOpen(ime);
							KbdAPI.getInstance(ime).showKeyboardSettings();
						} else if (key.codeInt == 206) {
							ime.changeInputMode(KeyboardManager.INDEX_SYMBOL);
						} else if (key.codeInt == 204) { 
							ime.changeInputMode(KeyboardManager.INDEX_NUMBERPAD);
						} else if (key.codeInt == 208) {
							ime.changeInputMode(KeyboardManager.INDEX_EMOJI);
						} else if ((key.codeInt < 209 || key.codeInt > 213) && key.codeInt == 205) {
							// Toggles the input language
							int currLangType = inputStateManager.getLanguageMode();
							if (inputStateManager.isSymbolKey()){
								if(AppUtils.isKorean())
								{
									int nextLangType = currLangType == KeyboardManager.MODE_ALPHABET ? KeyboardManager.MODE_HANGUL : KeyboardManager.MODE_ALPHABET;
									ime.changeInputMode(inputStateManager.resolveInputType(nextLangType));
								}
							}
							else {
								ime.changeInputMode(inputStateManager.resolveInputType(currLangType));
							}
						}
					} else if (inputStateManager.toggleShift()) {
						keyboardView.postInvalidate();
					}
				} else {
					if (isLongPress) {
						// Long press commits the long-press label directly, bypassing the
						// composer.
						commitText(keyboard.getLongPressLabel(key), composer);
					} else {
						ComposeBuffer composition = buildComposition(composer, key);
						if (composition != null) {
							ime.applyComposition(composition);
						} else {
							// A key the composer does not take is committed as its label, which
							// also ends the composition.
							commitText(keyboard.getKeyLabel(key,false), composer);
						}
					}
					refreshKeyboardIfNeeded(keyboardView);
				}
			} else {
				// Separately process SPACE, DELETE, and ENTER
				ComposeBuffer composition = null;

				// Enter never goes to the composer. Space and delete go to it first and are sent
				// as raw key codes only when it does not take them.
				if (key.codeInt != 66) {
					composition = buildComposition(composer, key);
				}
				if (composition != null) {
					ime.applyComposition(composition );
				} else {
					if(composer != null) composer.reset();
					ime.sendKeyCode(key.codeInt );
				}
			}
		}
 
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onText(String text) {
		// The preview is cleared first; a null composer leaves the composer state untouched.
		PreviewManager.getInstance().reset();
		commitText(text, null);
	}
}
