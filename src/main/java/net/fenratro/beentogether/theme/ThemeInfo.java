/*
 * Holds one theme's descriptive fields: display name, author, id, and either a bundled image
 * resource or a preview file path. It also offers a static helper that reads a theme's JSON text
 * through ThemeFileLoader and parses it into a JSONObject.
 */
package net.fenratro.beentogether.theme;

import android.content.Context;

import net.fenratro.beentogether.data.ThemeFileLoader;

import org.json.JSONObject;

public class ThemeInfo {

    public String name = null;
    public String author = null;
    public String previewPath = null;
    public String themeId = null;
    /**
     * A value of -1 means no bundled image; a theme built from a preview path keeps that value.
     */
    public int imageResource = -1;

    /**
     * Leaves previewPath null.
     */
    public ThemeInfo(String name, String author, int imageResource, String themeId) {
        this.name = name;
        this.author = author;
        this.imageResource = imageResource;
        this.themeId = themeId;
    }

    /**
     * Leaves imageResource at -1.
     */
    public ThemeInfo(String name, String author, String previewPath, String themeId) {
        this.name = name;
        this.author = author;
        this.previewPath = previewPath;
        this.themeId = themeId;
    }

    public ThemeInfo() {
        super();
    }

    /**
     * Returns null when the loader yields no text and also when loading or parsing throws, since
     * the exception is only printed, so callers must null-check the result.
     */
    public static JSONObject loadJson(Context context, String path, String themeName) {
        JSONObject jData = null;
        try {
            String sJson = ThemeFileLoader.loadTheme(context, path);

            if (sJson != null) {
                jData = new JSONObject(sJson);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jData;
    }

}
