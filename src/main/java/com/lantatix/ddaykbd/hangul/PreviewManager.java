/*
 * Tracks multi-tap previews of key labels: repeated presses of one key code advance through the
 * label's characters, and a callback is posted on a Handler after each press. getInstance creates
 * one shared instance lazily. The constructor's reset creates the preview object that startPreview
 * needs.
 */
package com.lantatix.ddaykbd.hangul;

import android.os.Handler;

import com.lantatix.ddaykbd.data.Key;

public class PreviewManager {
    private static PreviewManager instance = null;

    private ComposeState preview;
    private Handler handler = new Handler();
    private int lastKeyCode;
    private int cycleIndex;

    protected PreviewManager() {
        reset();
    }

    public static PreviewManager getInstance() {
        if (instance == null) {
            instance = new PreviewManager();
        }
        return instance;
    }

    private void cancelPending() {
        handler.removeCallbacksAndMessages(null);
    }

    public ComposeState startPreview(Key key, long delayMs, Runnable callback) {
        cancelPending();
        preview.reset();

        int labelLen = key.label.length();

        // Example: a label of length 3 pressed four times shows indices 0, 1, 2, 0, and pending is
        // set from the second press on. Another key restarts at 0.
        if (isActive() && key.codeInt == lastKeyCode) {
            cycleIndex = (cycleIndex + 1) % labelLen;
            preview.pending = true;
        }
        else {
            reset();
            lastKeyCode = key.codeInt;
        }

        preview.text = String.valueOf(key.label.charAt(cycleIndex));
        // cancelPending at the start removed the earlier callback, so only the latest press's
        // callback runs.
        handler.postDelayed(callback, delayMs);

        return preview;
    }

    /**
     * Returns the character the next press would show without changing state.
     */
    public String previewLabel(Key key) {
        return key.codeInt == lastKeyCode ? String.valueOf(key.label.charAt((cycleIndex + 1) % key.label.length()))
                : String.valueOf(key.label.charAt(0));
    }

    public void reset() {
        cancelPending();
        if (preview == null) {
            preview = new ComposeState();
        }
        preview.reset();
        cycleIndex = 0;
        // -1 marks that no key is recorded, which isActive checks.
        lastKeyCode = -1;
    }

    public boolean isActive() {
        return lastKeyCode != -1;
    }
}
