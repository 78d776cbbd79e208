/*
 * Tests of themes. Built-in themes are picked from the main screen's drawer or from ThemeActivity.
 * Shop themes are bought through a stubbed billing service and downloaded from a local
 * ThemeServer. Before every test, startThemeServer points the app's keyThemeServer preference at a
 * running server, and serveThemes can replace it mid-test with one serving another folder;
 * stopThemeServer stops whichever one is current. Purchases, downloads and restores finish off the
 * main thread, so waitUntil polls list counts and shown dialogs while it drains the main looper.
 * downloadThemeAndShowList combines owning, downloading and reopening the app, for the tests that
 * need a downloaded theme in the list.
 */
package net.fenratro.beentogether.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import com.android.vending.billing.InAppBillingService;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import net.fenratro.beentogether.CacheHelper;
import net.fenratro.beentogether.MainFragment;
import net.fenratro.beentogether.PasswordLockActivity;
import net.fenratro.beentogether.R;
import net.fenratro.beentogether.ScreenUtil;
import net.fenratro.beentogether.SlideMenuActivity;
import net.fenratro.beentogether.TestDates;
import net.fenratro.beentogether.ZipExtractor;
import net.fenratro.beentogether.data.SpecialDate;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import themeserver.ThemeServer;

@RunWith(RobolectricTestRunner.class)
public class ThemeTest {

    private static final String SKU = "theme.bbok.xmas1"; // the theme in stubs/themeserver/themes

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Replaced by each serveThemes call; only the latest instance is stopped after the test.
     */
    private ThemeServer server;

    @Rule
    public TemporaryFolder otherThemes = new TemporaryFolder();

    @Before
    public void startThemeServer() throws Exception {
        serveThemes(new File("stubs/themeserver/themes"));
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("keyboardGuideShown", true).commit();
    }

    /** The theme server, serving the theme folders in themes. */
    private void serveThemes(File themes) throws Exception {
        // Stops any earlier server first, so that only one runs and the @After stops the right
        // one.
        if (server != null) server.stop();
        // Port 0 together with getPort below lets the stored URL follow whatever port the server
        // was given.
        server = new ThemeServer(themes, new File("src/main/assets/sk.dat"), 0);
        server.start();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("keyThemeServer", "http://127.0.0.1:" + server.getPort()).commit();
    }

    @After
    public void stopThemeServer() {
        server.stop();
    }

    /** The app's start: the launcher, then the main screen. */
    private SlideMenuActivity startApp() {
        PasswordLockActivity lock = Robolectric.buildActivity(PasswordLockActivity.class).create().get();
        // The main screen is built from the intent the launcher activity started, so it gets the
        // same extras a real start gives.
        return Robolectric.buildActivity(SlideMenuActivity.class, shadowOf(lock).getNextStartedActivity()).setup().visible().get();
    }

    /** The theme list, from the drawer's "themes" row. */
    private static SlideMenuActivity showThemeList(SlideMenuActivity main) {
        ((ListView) main.findViewById(R.id.menu_list)).performItemClick(null, 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The Play Store's billing service as the shop finds and binds it. */
    private InAppBillingService installBilling() {
        ComponentName play = new ComponentName("com.android.vending", InAppBillingService.class.getName());
        ShadowPackageManager packageManager = shadowOf(app.getPackageManager());
        // Registers a service under the Play package with the bind action's filter, so the shop's
        // bind request resolves; the shadow then hands over the stub's binder.
        packageManager.addServiceIfNotPresent(play);
        packageManager.addIntentFilterForService(play, new IntentFilter("com.android.vending.billing.InAppBillingService.BIND"));
        InAppBillingService billing = Robolectric.setupService(InAppBillingService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(play, billing.onBind(new Intent()));
        return billing;
    }

    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Polls for up to 400 rounds of 25 ms (about 10 s), and the assert fails the test if the
        // condition never held.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(done.getAsBoolean());
    }

    private static boolean dialogSays(String message) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView text = (TextView) dialog.findViewById(android.R.id.message);
            // Only a dialog that is still showing and whose message view holds exactly this text
            // counts; contentEquals compares it with any CharSequence, styled or not.
            if (dialog.isShowing() && text != null && message.contentEquals(text.getText())) return true;
        }
        return false;
    }

    private ThemeShopActivity openShop() throws InterruptedException {
        ThemeShopActivity shop = Robolectric.buildActivity(ThemeShopActivity.class).setup().get();
        ListView list = (ListView) shop.findViewById(R.id.listview);
        // The list holds one row for each shop theme plus one last row, which the tests click to
        // restore purchases.
        waitUntil(() -> list.getCount() == ThemeShopCatalog.shopThemes.length + 1);
        return shop;
    }

    @Test
    public void builtInThemePickedFromTheDrawerChangesTheMainScreen() {
        TestDates.store(app, "first", "Alice", 0, 0);
        SlideMenuActivity main = startApp();
        // the 2015 theme of a new date writes the day in white
        assertEquals(Color.WHITE, ((TextView) main.findViewById(R.id.day_txt)).getCurrentTextColor());
        ListView list = (ListView) showThemeList(main).findViewById(R.id.theme_list);
        // The theme list shows five built-in themes, and position 4 is the clean theme.
        assertEquals(5, list.getCount());

        shadowOf(app).clearBroadcastIntents(); // the start's own refresh
        list.performItemClick(null, 4, 0);
        assertEquals("Clean Theme", SpecialDate.findByObjectId(app, "first").getSelectedTheme());
        // all three widget sizes are told
        int widgetUpdates = 0;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(sent.getAction())) widgetUpdates++;
        }
        // One click sends three widget update broadcasts, which are counted after the start's own
        // refresh was cleared.
        assertEquals(3, widgetUpdates);

        // the clean theme writes it in the date's colour
        main.showFragment(new MainFragment());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0xff555651, ((TextView) main.findViewById(R.id.day_txt)).getCurrentTextColor());
    }

    @Test
    public void withSeveralDatesOnlyThemeActivityPicksForItsDate() {
        TestDates.store(app, "first", "Alice", 0, 0);
        TestDates.store(app, "second", "Carol", 0, 1);
        ListView drawerList = (ListView) showThemeList(startApp()).findViewById(R.id.theme_list);
        // With two dates, a pick in the drawer applies nothing and only shows a dialog pointing to
        // the date's settings.
        drawerList.performItemClick(null, 2, 0);
        assertTrue(dialogSays(app.getString(R.string.set_theme_from_settings)));

        ThemeActivity themes = Robolectric.buildActivity(ThemeActivity.class,
                new Intent(app, ThemeActivity.class).putExtra("objectId", "second")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((ListView) themes.findViewById(R.id.theme_list)).performItemClick(null, 2, 0);
        assertTrue(themes.isFinishing());
        assertEquals("BeenTogether 2014", SpecialDate.findByObjectId(app, "second").getSelectedTheme());
        assertEquals("BeenTogether 2015", SpecialDate.findByObjectId(app, "first").getSelectedTheme());
    }

    @Test
    public void unpaidPurchaseFailsAndRestoreFindsNothing() throws Exception {
        // The stub owns nothing here, so the purchase fails, restore fails, and no preference is
        // set under the SKU.
        installBilling();
        ThemeShopActivity shop = openShop();
        ListView list = (ListView) shop.findViewById(R.id.listview);
        list.performItemClick(null, 0, 0);
        ThemeShopDetailActivity detail = Robolectric.buildActivity(ThemeShopDetailActivity.class,
                shadowOf(shop).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        detail.findViewById(R.id.purchase_btn).performClick();
        waitUntil(() -> dialogSays(app.getString(R.string.purchase_fail)));

        list.performItemClick(null, list.getCount() - 1, 0);
        assertTrue(dialogSays("Resotre failed"));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean(SKU, false));
    }

    /** The shop's theme, owned, downloaded from its detail screen; then the app's start and its theme list. */
    private SlideMenuActivity downloadThemeAndShowList() throws Exception {
        // With the SKU marked owned, the detail screen's button downloads the theme instead of
        // charging for it.
        installBilling().markOwned(SKU);
        ThemeShopDetailActivity detail = Robolectric.buildActivity(ThemeShopDetailActivity.class,
                new Intent(app, ThemeShopDetailActivity.class).putExtra("themeInfo", new ThemeShopInfo(SKU))).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        detail.findViewById(R.id.purchase_btn).performClick();
        waitUntil(() -> dialogSays("Download success!"));
        // The app is started fresh, so its theme list includes the downloaded theme.
        return showThemeList(startApp());
    }

    @Test
    public void ownedThemeDownloadsAppearsInTheListAndApplies() throws Exception {
        TestDates.store(app, "first", "Alice", 0, 0);
        SlideMenuActivity main = downloadThemeAndShowList();
        ListView list = (ListView) main.findViewById(R.id.theme_list);
        // Five built-in themes plus the downloaded one, which is last at position 5 under the name
        // from its theme data.
        assertEquals(6, list.getCount());
        assertEquals("Green Night", ((ThemeInfo) list.getItemAtPosition(5)).name);
        list.performItemClick(null, 5, 0);
        assertEquals(SKU, SpecialDate.findByObjectId(app, "first").getSelectedTheme());

        main.showFragment(new MainFragment());
        shadowOf(Looper.getMainLooper()).idle();
        // the theme's own day bar replaces the coloured one
        assertEquals("done", main.findViewById(R.id.day_bar).getTag());
    }

    @Test
    public void aThemeZipWithoutFolderEntriesUnzipsIntoItsFolder() throws Exception {
        File zip = new File(app.getCacheDir(), "_theme.zip");
        // Only file entries are written, with no entry for the folder itself, so the extractor has
        // to create the SKU and img folders on its own.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry(SKU + "/theme.dat"));
            out.write(new byte[] {1, 2, 3});
            out.putNextEntry(new ZipEntry(SKU + "/img/back.png"));
            out.write(new byte[] {4, 5});
        }
        // where ThemeDownloader unpacks its download
        File themes = CacheHelper.Companion.getImagesDir(app, "theme");
        new ZipExtractor(zip.getAbsolutePath(), themes.getAbsolutePath() + "/").unzip();
        // The lengths match the 3 and 2 bytes written above.
        assertEquals(3, new File(themes, SKU + "/theme.dat").length());
        assertEquals(2, new File(themes, SKU + "/img/back.png").length());
    }

    @Test
    public void themeWithOnlyTheFirstProfileShadowPlacesItOnTheMainScreen() throws Exception {
        // A theme folder named after the SKU holds a theme.json with only a first profile shadow,
        // and serveThemes then serves that folder alone.
        File theme = otherThemes.newFolder(SKU);
        Files.write(new File(theme, "theme.json").toPath(), ("{\"name\": \"One Shadow\", \"author\": \"ThemeTest\","
                + " \"profileShadow1\": {\"width\": 100, \"height\": 100, \"x\": 0, \"y\": 0}}").getBytes(StandardCharsets.UTF_8));
        serveThemes(otherThemes.getRoot());
        TestDates.store(app, "first", "Alice", 0, 0);
        SlideMenuActivity main = downloadThemeAndShowList();
        ((ListView) main.findViewById(R.id.theme_list)).performItemClick(null, 5, 0);

        main.showFragment(new MainFragment());
        shadowOf(Looper.getMainLooper()).idle();
        // 100 dp of shadow, 10 dp of left and top padding (x and y 0) and 10 dp more
        assertEquals(ScreenUtil.dpToPx(120), main.findViewById(R.id.shadow_1).getLayoutParams().width);
        assertEquals(ScreenUtil.dpToPx(120), main.findViewById(R.id.shadow_1).getLayoutParams().height);
    }

    @Test
    public void restoreDownloadsOwnedThemesUntilOneFails() throws Exception {
        InAppBillingService billing = installBilling();
        billing.markOwned(SKU);
        // The stub reports both SKUs as owned, but the server only has the first. Restore stores
        // true under the SKU it downloaded, then stops with a failure dialog at the second, which
        // stays false.
        billing.markOwned("theme.haero1"); // not on the theme server
        ThemeShopActivity shop = openShop();
        ListView list = (ListView) shop.findViewById(R.id.listview);
        list.performItemClick(null, list.getCount() - 1, 0);
        waitUntil(() -> dialogSays("Download failed"));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean(SKU, false));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("theme.haero1", false));
    }
}
