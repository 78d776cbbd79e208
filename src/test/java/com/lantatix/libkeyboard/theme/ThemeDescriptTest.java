package com.lantatix.libkeyboard.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ThemeDescriptTest {
	private String zip(String name, String skinXml) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		File f = new File(app.getFilesDir(), name);
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(f))) {
			out.putNextEntry(new ZipEntry("skin.xml"));
			out.write(skinXml.getBytes("UTF-8"));
			out.closeEntry();
		}
		return f.getAbsolutePath();
	}

	@Test
	public void aSkinZipBecomesAThemeNamedBySkinXmlAndOneWithoutANameDoesNot() throws Exception {
		String path = zip("blue.zip", "<?xml version=\"1.0\"?><skin><name> Blue Sky </name><colors><label>#FF0000FF</label></colors></skin>");
		ThemeDescript theme = ThemeDescript.fromBrainPubZipFile(RuntimeEnvironment.getApplication(), path);
		assertEquals("Blue Sky", theme.name);
		assertEquals(ThemeDescript.TYPE_BRAIN_PUB, theme.type);
		assertEquals(path, theme.param1);

		String unnamed = zip("plain.zip", "<skin><colors><label>#FF0000FF</label></colors></skin>");
		assertNull(ThemeDescript.fromBrainPubZipFile(RuntimeEnvironment.getApplication(), unnamed));
	}
}
