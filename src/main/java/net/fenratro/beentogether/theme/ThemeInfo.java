package net.fenratro.beentogether.theme;

import android.content.Context;

import net.fenratro.beentogether.data.ThemeFileLoader;

import org.json.JSONObject;

public class ThemeInfo {

    public String name = null;
    public String path = null;
    public String backgroundPath = null;
    public String description = null;
    public int variant = -1;

    /**
     * Leaves backgroundPath null.
     */
    public ThemeInfo(String name, String path, int variant, String description) {
        this.name = name;
        this.path = path;
        this.variant = variant;
        this.description = description;
    }

    /**
     * Leaves variant at -1.
     */
    public ThemeInfo(String name, String path, String backgroundPath, String description) {
        this.name = name;
        this.path = path;
        this.backgroundPath = backgroundPath;
        this.description = description;
    }

    public ThemeInfo() {
        super();
    }

    /**
     * Returns null when the loader gives no text or the text is not valid JSON; the error is only
     * printed.
     */
    public static JSONObject loadJson(Context context, String path, String variant) {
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
