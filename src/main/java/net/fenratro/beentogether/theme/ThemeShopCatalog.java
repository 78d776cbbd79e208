/*
 * Holds a fixed catalogue of twenty ThemeShopInfo entries, each built from a dotted theme id
 * string and read statically without creating an instance.
 */
package net.fenratro.beentogether.theme;

public class ThemeShopCatalog {
    /**
     * Each string is passed straight to the ThemeShopInfo constructor; the field is static and not
     * final, so any code can replace the array or its elements.
     */
    public static ThemeShopInfo[] shopThemes = {
            new ThemeShopInfo("theme.bbok.xmas1"),
            new ThemeShopInfo("theme.bbok.xmas2"),
            new ThemeShopInfo("theme.bbok.xmas3"),
            new ThemeShopInfo("theme.haero.xmasset"),
            new ThemeShopInfo("theme.haero.chu"),
            new ThemeShopInfo("theme.haero.lovetree"),
            new ThemeShopInfo("theme.haero.bubblepop"),
            new ThemeShopInfo("theme.haero2"),
            new ThemeShopInfo("theme.bbok.candymusic"),
            new ThemeShopInfo("theme.bbok.bubblegum"),
            new ThemeShopInfo("theme.bbok.ribbon"),
            new ThemeShopInfo("theme.bbok2"),
            new ThemeShopInfo("theme.bbok.fairy"),
            new ThemeShopInfo("theme.bbok.loveline"),
            new ThemeShopInfo("theme.bbok.dday"),
            new ThemeShopInfo("theme.bbok1"),
            new ThemeShopInfo("theme.haero.cappuccino"),
            new ThemeShopInfo("theme.haero.date"),
            new ThemeShopInfo("theme.haero.yr"),
            new ThemeShopInfo("theme.haero1")
    };
}
