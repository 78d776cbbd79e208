/*
 * A runnable scenario rather than a check, with no assertions: it starts input on a text field
 * with keyboard kind 1 stored, types the -Dkeys text, prints the field and writes a PNG of the
 * keyboard.
 */
package com.lantatix.sunnystudiokbd;

import android.text.InputType;

import com.lantatix.ddaykbd.config.KeyboardSettings;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Start command (see README): starts the keyboard on a text field as the system does, types the letter keys
 * of -Dkeys (2-set Korean; default "dkssud"), prints the field and writes target/start-keyboard.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "ko-w360dp-h640dp-xhdpi")
public class StartKeyboard {

	@Test
	public void start() throws Exception {
		KeyboardRun run = new KeyboardRun(InputType.TYPE_CLASS_TEXT);
		// The kind is stored before startInput, so the keyboard is created with it.
		KeyboardSettings.getInstance(run.activity).setKeyboardKind(1);
		run.startInput().type(System.getProperty("keys", "dkssud"));
		System.out.println("field: " + run.field.getText());
		// The relative path resolves against the test's working directory. The absolute path is
		// printed so the image can be found.
		File png = run.writePng("target/start-keyboard.png");
		System.out.println("keyboard: " + png.getAbsolutePath());
	}
}
