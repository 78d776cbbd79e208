/*
 * Exercises the app's home-screen widgets under Robolectric. Widgets are placed through the shadow
 * AppWidgetManager and configured by clicking a row in WidgetSettingActivity. The service class is
 * then handed to TestDates.runStartedService, and the test reads back the views the shadow holds
 * for each widget id. The helpers must run in order: providerInfo feeds addWidget, and text and
 * tapDateId only see what an update has applied. The tests cover the text each widget size shows,
 * the tap intents, text contrast on the default background, the notification strip cut from a
 * sideways photo, text drawn into bitmaps, transparency, and cleanup on deletion.
 */
package net.fenratro.beentogether.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import net.fenratro.beentogether.CacheHelper;
import net.fenratro.beentogether.R;
import net.fenratro.beentogether.ScreenUtil;
import net.fenratro.beentogether.SlideMenuActivity;
import net.fenratro.beentogether.data.SpecialDate;
import net.fenratro.beentogether.TestDates;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The shadow creates the widget ids and keeps the view last applied to each id, which text,
     * tapDateId and the tests read back.
     */
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

    @Before
    public void setUp() {
        // commit rather than apply, so the value is stored before the dates are stored and before
        // any activity or service reads preferences.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("keyMigrateInternalStorage", false).commit();
        // These are the rows the settings list shows at positions 0 and 1; the tests expect taps
        // on their widgets to return the ids first and second.
        TestDates.store(app, "first", "Alice", 10, 0);
        TestDates.store(app, "second", "Carol", 20, 1);
    }

    /** The provider's info as the host reads it: the manifest's meta-data names the XML. */
    private AppWidgetProviderInfo providerInfo(Class<? extends AppWidgetProvider> provider) throws Exception {
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName(app, provider);
        // Finds the provider XML the way a host does, through the receiver's manifest meta-data;
        // without that entry getInt gives 0 and getXml cannot find the resource.
        int xml = app.getPackageManager().getReceiverInfo(info.provider, PackageManager.GET_META_DATA)
                .metaData.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER);
        XmlResourceParser parser = app.getResources().getXml(xml);
        // getName is null on the start-document and text events, so those are skipped along with
        // any elements before appwidget-provider.
        while (parser.getName() == null || !parser.getName().equals("appwidget-provider")) {
            parser.next();
        }
        String ns = "http://schemas.android.com/apk/res/android";
        // Only initialLayout is copied into info; configure and updatePeriodMillis are checked
        // here but not returned.
        info.initialLayout = parser.getAttributeResourceValue(ns, "initialLayout", 0);
        assertEquals(WidgetSettingActivity.class.getName(), parser.getAttributeValue(ns, "configure"));
        assertTrue(parser.getAttributeIntValue(ns, "updatePeriodMillis", 0) > 0);
        return info;
    }

    /** Places a widget, configures it to the row at position, and returns its id. */
    private int addWidget(Class<? extends AppWidgetProvider> provider, Class<? extends IntentService> service, int position) throws Exception {
        AppWidgetProviderInfo info = providerInfo(provider);
        // createWidget inflates initialLayout for a new id, so the widget has views even before
        // any update runs.
        int id = widgets.createWidget(provider, info.initialLayout);
        // Registers the info under this id so that code asking AppWidgetManager about the widget
        // finds the provider and its layout.
        widgets.putWidgetInfo(id, info);
        // Forgets services started so far, so what runStartedService finds after the click comes
        // from the configuration step.
        shadowOf(app).clearStartedServices();

        // The id travels in EXTRA_APPWIDGET_ID, as a host passes it to a configure activity;
        // setup() takes the activity through create, start and resume.
        Activity settings = Robolectric.buildActivity(WidgetSettingActivity.class,
                new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup().get();
        RecyclerView recycler = ((WidgetSettingActivity) settings).recyclerView;
        // A RecyclerView has no child views until it is measured and laid out; without these two
        // calls findViewHolderForAdapterPosition returns null and the click throws.
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1000, 2000);
        recycler.findViewHolderForAdapterPosition(position).itemView.performClick();
        // A configure activity has to finish with RESULT_OK, or the host drops the new widget.
        assertTrue(settings.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        TestDates.runStartedService(app, service);
        return id;
    }

    /** The system's periodic update: APPWIDGET_UPDATE to the provider with its widget ids. */
    private void systemUpdate(Class<? extends AppWidgetProvider> provider, Class<? extends IntentService> service) throws Exception {
        ComponentName component = new ComponentName(app, provider);
        // Sends every id the manager holds for this provider, so all widgets that addWidget placed
        // on it are refreshed by one broadcast.
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(component)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, AppWidgetManager.getInstance(app).getAppWidgetIds(component)));
        // The broadcast waits on the main looper; idle delivers it to the provider before the
        // service is looked for.
        shadowOf(Looper.getMainLooper()).idle();
        TestDates.runStartedService(app, service);
    }

    private String text(int widgetId, int viewId) {
        // The cast only holds with keySystemFontWidget set; without it the same ids are
        // ImageViews, as drawnTextAndTransparencyAndDeletion shows.
        return ((TextView) widgets.getViewFor(widgetId).findViewById(viewId)).getText().toString();
    }

    private String tapDateId(int widgetId) {
        // The click fires the PendingIntent that the update attached to widget_back, and idle lets
        // the activity start go through.
        widgets.getViewFor(widgetId).findViewById(R.id.widget_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // each widget keeps a tap intent of its own (a request code per widget), not the last one updated
        assertNotNull(PendingIntent.getActivity(app, widgetId, new Intent(Intent.ACTION_MAIN).setClass(app, SlideMenuActivity.class),
                PendingIntent.FLAG_NO_CREATE));
        // getNextStartedActivity removes the intent it returns, so each call sees only its own
        // tap.
        return shadowOf(app).getNextStartedActivity().getStringExtra("dateId");
    }

    @Test
    public void eachSizeShowsItsDateAndOpensIt() throws Exception {
        // With system fonts the day and names are TextViews, which text can read.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("keySystemFontWidget", true).commit();
        // Each row pairs a provider with the service that draws its widgets.
        Class<?>[][] sizes = {{BeenTogetherWidget.class, WidgetUpdateService.class},
                {BeenTogetherLargeWidget.class, LargeWidgetUpdateService.class}, {BeenTogetherFullWidget.class, FullWidgetUpdateService.class}};
        for (Class<?>[] size : sizes) {
            Class<? extends AppWidgetProvider> provider = size[0].asSubclass(AppWidgetProvider.class);
            Class<? extends IntentService> service = size[1].asSubclass(IntentService.class);
            // Every loop pass uses a different provider, so systemUpdate's ids cover only the two
            // widgets added in that pass.
            int onFirst = addWidget(provider, service, 0);
            int onSecond = addWidget(provider, service, 1);
            systemUpdate(provider, service);

            String days = app.getString(R.string.days);
            // The provider's name is the failure message, so a failure names the widget size.
            assertEquals(provider.getSimpleName(), "11" + days, text(onFirst, R.id.widget_day));
            assertEquals("Alice", text(onFirst, R.id.person1_name));
            assertEquals("Bob", text(onFirst, R.id.person2_name));
            assertEquals("21" + days, text(onSecond, R.id.widget_day));
            assertEquals("Carol", text(onSecond, R.id.person1_name));
            // Two taps in a row, each returning its own date, show that the second widget's update
            // did not replace the first widget's intent.
            assertEquals("first", tapDateId(onFirst));
            assertEquals("second", tapDateId(onSecond));
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void textCanBeReadOnTheDefaultBackground() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("keySystemFontWidget", true).commit();
        View widget = widgets.getViewFor(addWidget(BeenTogetherLargeWidget.class, LargeWidgetUpdateService.class, 0));
        // Besides the widgets, this call has to post notification 2, which getNotification(2)
        // reads next; contentView.apply inflates its RemoteViews into real views.
        BeenTogetherWidget.WidgetRenderer.refresh(app);
        View notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(2).contentView.apply(app, new FrameLayout(app));
        // pixel samples only the top-left pixel of each background image.
        int[][] textOnBack = {{((TextView) widget.findViewById(R.id.widget_day)).getCurrentTextColor(), pixel(widget, R.id.widget_back_img)},
                {((TextView) notification.findViewById(R.id.noti_text)).getCurrentTextColor(), pixel(notification, R.id.background)},
                {Color.WHITE, pixel(widget, R.id.widget_back_img)}}; // the lock screen's and main screen's text
        for (int[] pair : textOnBack) {
            // calculateContrast ranges from 1 for equal colours to 21 for black on white, and it
            // throws if the background colour is not fully opaque.
            assertTrue(ColorUtils.calculateContrast(pair[0], pair[1]) > 2.5);
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPhotoTakenSidewaysBacksTheNotificationAsAStripAcrossIt() throws Exception {
        SpecialDate date = SpecialDate.loadFirst(app);
        // The theme is saved before back.dat is written, so refresh renders the stored date with
        // this theme and its own background file.
        date.setSelectedTheme("Clean Theme");
        date.save(app);
        // The cache path is keyed by the date's object id, which ties the photo to this date.
        File back = CacheHelper.Companion.createCacheFile(app, date.getObjectId() + "/back.dat", true);
        try (FileOutputStream out = new FileOutputStream(back)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(back.getAbsolutePath());
        // saveAttributes rewrites the JPEG in place with the orientation tag, so the 300 by 200
        // pixels must be read as a 200 by 300 upright photo.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();

        BeenTogetherWidget.WidgetRenderer.refresh(app);
        View notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(2).contentView.apply(app, new FrameLayout(app));
        Bitmap shown = ((BitmapDrawable) ((ImageView) notification.findViewById(R.id.background)).getDrawable()).getBitmap();
        // upright the photo is 200 wide and 300 tall; the strip keeps its width and is 64dp tall
        assertEquals(200, shown.getWidth());
        assertEquals(ScreenUtil.dpToPx(64f), shown.getHeight());
    }

    private static int pixel(View view, int id) {
        // Throws ClassCastException unless the view is an ImageView holding a BitmapDrawable.
        return ((BitmapDrawable) ((ImageView) view.findViewById(id)).getDrawable()).getBitmap().getPixel(0, 0);
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void drawnTextAndTransparencyAndDeletion() throws Exception {
        ScreenUtil.screenWidth = 0; // measured again at this density
        // Position 1 configures the widget to the second stored date.
        int id = addWidget(BeenTogetherFullWidget.class, FullWidgetUpdateService.class, 1);
        View view = widgets.getViewFor(id);
        // without the system font the texts are drawn into bitmaps as wide as the text needs
        ImageView day = (ImageView) view.findViewById(R.id.widget_day);
        assertTrue(day.getDrawable() instanceof BitmapDrawable);
        ImageView name = (ImageView) view.findViewById(R.id.person1_name);
        int nameWidth = ((BitmapDrawable) name.getDrawable()).getBitmap().getWidth();
        // The name bitmap is only as wide as its text, so it must fit within half the display's
        // width at xhdpi; the width is the failure message.
        assertTrue(nameWidth + " px", nameWidth <= app.getResources().getDisplayMetrics().widthPixels / 2);
        assertEquals(View.VISIBLE, view.findViewById(R.id.widget_back_img).getVisibility());

        // The preference is read on the next update, so systemUpdate must run before the
        // background's visibility changes.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("keyTransparentWidget", true).commit();
        systemUpdate(BeenTogetherFullWidget.class, FullWidgetUpdateService.class);
        assertEquals(View.INVISIBLE, widgets.getViewFor(id).findViewById(R.id.widget_back_img).getVisibility());

        // For ACTION_APPWIDGET_DELETED, AppWidgetProvider reads the single EXTRA_APPWIDGET_ID and
        // passes it to onDeleted as an array.
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
                .setComponent(new ComponentName(app, BeenTogetherFullWidget.class)).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
        // The per-widget key is "keyPref_" followed by the widget id, and the deletion must remove
        // it.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).contains("keyPref_" + id));
    }
}
