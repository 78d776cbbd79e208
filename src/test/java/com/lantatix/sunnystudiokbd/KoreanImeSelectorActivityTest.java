/*
 * Opens the Korean layout selector with a nextop extra, taps one of four items and then the next
 * button, and checks what is stored and started. pick asserts the preview and the finishing. The
 * tests then compare the two nextop values: 2 continues to the background screen and 0 starts
 * nothing.
 */
package com.lantatix.sunnystudiokbd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.lantatix.ddaykbd.config.KeyboardSettings;
import com.lantatix.ddaykbd.data.InputStateManager;
import com.lantatix.ddaykbd.view.KeyboardViewContainer;

import net.fenratro.beentogether.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ko")
public class KoreanImeSelectorActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void reset() throws Exception {
		KeyboardRun.resetSingletons();
	}

	private KoreanImeSelectorActivity pick(int nextop, int item) {
		Intent start = new Intent(app, KoreanImeSelectorActivity.class).putExtra("nextop", nextop);
		KoreanImeSelectorActivity selector = Robolectric.buildActivity(KoreanImeSelectorActivity.class, start).setup().get();
		KeyboardRun.idle(0);
		// item indexes the four item views in order, so it must be 0 to 3.
		View itemView = selector.findViewById(new int[] {R.id.item_0, R.id.item_1, R.id.item_2, R.id.item_3}[item]);
		itemView.performClick();
		// the preview keyboard shows the picked layout before anything is stored
		KeyboardViewContainer preview = selector.findViewById(R.id.keyboardviewcontainer);
		// normalizeMode maps the item index to the mode the preview keyboard must show; the stored
		// kind is not written until next is tapped.
		assertEquals(InputStateManager.normalizeMode(item), preview.getKeyboardView().getMode());
		assertEquals(View.VISIBLE, itemView.findViewById(R.id.preview_mask).getVisibility());
		selector.findViewById(R.id.btn_next).performClick();
		// The stored kind index equals the tapped item once next has been tapped.
		assertEquals(item, KeyboardSettings.getInstance(app).getKeyboardKindIndex());
		assertTrue(selector.isFinishing());
		return selector;
	}

	@Test
	public void fromTheInstallerOkStoresTheKindAndGoesOnToTheBackground() {
		Intent next = shadowOf(pick(2, 2)).getNextStartedActivity();
		assertEquals(ChangeBackgroundActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("fromInstaller", false));
	}

	@Test
	public void fromTheSettingsOkStoresTheKindAndCloses() {
		KoreanImeSelectorActivity selector = pick(0, 3);
		// With nextop 0 the selector finishes without starting another activity.
		assertNull(shadowOf(selector).getNextStartedActivity());
	}
}
