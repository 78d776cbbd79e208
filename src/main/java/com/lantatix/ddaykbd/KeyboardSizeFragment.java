/*
 * Screen for choosing the keyboard size: it loads the saved size level, shows a live preview
 * keyboard, and lets a seek bar change the level. SizeSeekBarListener feeds progress into
 * applySizeLevel, which stores sizeLevel and resizes the preview. ConfirmClickListener calls
 * saveAndFinish(true) to persist that level. onCreateView must run before any of these callbacks,
 * because it assigns keyboardContainer and sizeLevel.
 */
package com.lantatix.ddaykbd;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lantatix.ddaykbd.config.KeyboardSettings;
import com.lantatix.ddaykbd.data.InputStateManager;
import com.lantatix.ddaykbd.data.KeyboardDrawer;
import com.lantatix.ddaykbd.data.KeyboardManager;
import com.lantatix.ddaykbd.util.AppUtils;
import com.lantatix.ddaykbd.util.ResourceHelper;
import com.lantatix.ddaykbd.view.KeyboardView;
import com.lantatix.ddaykbd.view.KeyboardViewContainer;

public class KeyboardSizeFragment extends Fragment {
	
	private KeyboardViewContainer keyboardContainer;
	/**
	 * Size level currently previewed, matching the seek bar progress; only saveAndFinish(true)
	 * writes it to settings.
	 */
	private int sizeLevel;
	private SeekBar sizeSeekBar;
	
    /**
     * Saves the current size if requested and finishes the activity.
     */
	void saveAndFinish(boolean save){
		// With save false, the chosen level is discarded and the stored size stays unchanged.
		if(save){
			KeyboardSettings settings = KeyboardSettings.getInstance(getActivity());
			settings.setKeyboardSize(sizeLevel);
		}
		// Any exception from finishing, such as getActivity() returning null after detaching, is
		// swallowed.
		try{
			getActivity().finish();
		}
		catch(Exception e){ }
	}
	
	
    /**
     * Applies a size level to the preview keyboard in real time.
     */
	final void applySizeLevel(int level){
		
		// Recorded even when no preview view exists, so a later save still stores the level the
		// user picked.
		sizeLevel = level;
		
		KeyboardView view = keyboardContainer.getKeyboardView();
		if(view != null){
			view.setSizeLevel(sizeLevel);
		}
	}
	
	
	/**
	 * Prepares the selected keyboard preview for the current language type.
	 *
	 * @param kind Current keyboard kind index.
	 */
	public void updateKeyboardLayout(int kind){
		int inputMode;

		// Non-Korean locales always preview the English QWERTY layout, whatever kind index the
		// settings hold.
		if(AppUtils.isKorean()){
			inputMode = InputStateManager.normalizeMode(kind);
		}
		else{
			inputMode = KeyboardManager.INDEX_QWERTY_ENG;
		}

		KeyboardView view = keyboardContainer.getKeyboardView();
		if(view != null){
			KeyboardManager keyboardManager = KeyboardManager.getInstance(view.getContext());
			KeyboardDrawer keyboard = keyboardManager.getLayout(inputMode);
			view.setKeyboard(keyboard, inputMode);			
		}
	}

	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    	FragmentActivity activity = getActivity();
    	
    	KeyboardSettings settings = KeyboardSettings.getInstance(activity);
    	// The saved level seeds both the preview and the seek bar position, so the screen opens at
    	// the current size.
    	sizeLevel = settings.getKeyboardSize();
        
		ResourceHelper res = ResourceHelper.getInstance(activity);
        View rootView = inflater.inflate(res.getLayoutId("ddkbd_fragment_change_kbd_size"), container, false);
        
        TextView tvComment = (TextView)rootView.findViewById(res.getIdId("tv_comment"));
        tvComment.setText(Html.fromHtml(res.getString("ddkbd_kbdsize_comment")));

        sizeSeekBar = (SeekBar)rootView.findViewById(res.getIdId("seekbar"));
        keyboardContainer = (KeyboardViewContainer)rootView.findViewById(res.getIdId("keyboardviewcontainer"));
        
        keyboardContainer.initView();
        try{
        	keyboardContainer.getKeyboardView().setSizeLevel(sizeLevel);
        }catch(Exception e){
        	e.printStackTrace();
        }
        
        // Progress is set before the listener is attached, so this initial value does not call
        // applySizeLevel.
        sizeSeekBar.setProgress(sizeLevel);
        sizeSeekBar.setOnSeekBarChangeListener(new SizeSeekBarListener(this));
        
        //init keyboard data
        updateKeyboardLayout(settings.getKeyboardKindIndex());
        
        if(keyboardContainer != null){
        	keyboardContainer.initView();
        }
        
        // Reapplied after the second initView, so the preview shows the saved level once the
        // layout is in place.
        applySizeLevel(sizeLevel);
        
        //set click listeners
        rootView.findViewById(res.getIdId("btn_cancel")).setOnClickListener(new SizeCancelClickListener(this));
        rootView.findViewById(res.getIdId("btn_ok")).setOnClickListener(new ConfirmClickListener(this));
        
    	return rootView;
	}


}
