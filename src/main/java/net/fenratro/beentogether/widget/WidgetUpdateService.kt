/*
 * Builds the content of the app's home-screen widgets as RemoteViews and hands it to
 * AppWidgetManager. onHandleIntent first checks a one-time storage-migration flag. While that flag
 * is set, it runs the migration on an AsyncTask and restarts the service with the same extras
 * instead of updating anything. Otherwise it resolves the widget ids from the intent and builds a
 * layout and click intent for each one. It then calls updateWidget, which finds the widget's
 * SpecialDate through shared preferences and fills in theme, text, profile photos, background and
 * heart image before manager.updateAppWidget pushes the result. Text is either set on TextViews or
 * drawn into bitmaps depending on keySystemFontWidget, and the layout chosen in onHandleIntent
 * must agree with that flag.
 */
package net.fenratro.beentogether.widget

import android.annotation.TargetApi
import android.app.IntentService
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.preference.PreferenceManager
import android.util.TypedValue
import android.view.View
import android.widget.RemoteViews

import com.bumptech.glide.Glide
import com.bumptech.glide.signature.MediaStoreSignature

import java.io.File
import java.util.Date
import java.util.Locale

import net.fenratro.beentogether.CacheHelper
import net.fenratro.beentogether.MainFragment
import net.fenratro.beentogether.R
import net.fenratro.beentogether.ScreenUtil
import net.fenratro.beentogether.SlideMenuActivity
import net.fenratro.beentogether.data.SpecialDate
import net.fenratro.beentogether.data.StringUtils
import net.fenratro.beentogether.transform.RoundedBitmapTransform
import net.fenratro.beentogether.theme.ThemeInfo
import net.fenratro.beentogether.theme.ThemeUtils
import net.fenratro.beentogether.widget.BeenTogetherWidget.WidgetSize

import org.joda.time.format.PeriodFormat

/**
 * Runs each start request on IntentService's single worker thread, one after another, so the
 * blocking Glide loads in updateWidget stay off the main thread.
 */
class WidgetUpdateService : IntentService("BeenTogetherUpdateService") {

    companion object {

        /**
         * Counts days from the date's start to now through
         * MainFragment.DateCalculator.daysBetween; isStartZero is passed through unchanged, so the
         * counting rules live in that calculator.
         */
        fun getDaysSince(specialDate: SpecialDate): Long {
            return MainFragment.DateCalculator.daysBetween(specialDate.startDate, Date(), specialDate.isStartZero)
        }

        /**
         * Formats the period from start to now with Joda's word-based formatter, in English when
         * en is true and in the device locale otherwise; in English the result reads like "1 year,
         * 2 months and 3 days".
         */
        fun getPeriodText(specialDate: SpecialDate, en: Boolean): String {
            return MainFragment.DateCalculator.calculatePeriod(specialDate.startDate, Date(),
                    specialDate.isStartZero)
                    .toString(PeriodFormat.wordBased(if (en) Locale.ENGLISH else Locale.getDefault()))
        }

        /**
         * The annotation only silences lint for setViewPadding, an API 16 call; the SDK_INT checks
         * further down are what keep it from running on older devices.
         */
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        fun updateWidget(widgetType: WidgetSize, widgetId: Int, remoteViews: RemoteViews,
                         context: Context) {
            val sp = PreferenceManager.getDefaultSharedPreferences(context)
            // A widget is bound to one SpecialDate through a preference named with this prefix
            // plus the widget id; for example, widget 17 reads "keyPref_17" for an objectId.
            // Negative ids, such as the -1 placeholder from onHandleIntent, skip the lookup.
            val datePref = "keyPref_"
            var withId: String? = null
            if (widgetId >= 0) {
                if (sp.contains(datePref + widgetId)) {
                    withId = sp.getString(datePref + widgetId, null)
                }
            }
            val specialDate = if (withId == null) {
                SpecialDate.loadFirst(context)
            } else {
                // If a stored id no longer resolves, the code falls back to the first date, just
                // as for an unbound widget; if neither exists, specialDate is null and the
                // RemoteViews are left untouched.
                SpecialDate.findByObjectId(context, withId) ?: SpecialDate.loadFirst(context)
            }
            if (specialDate != null) {
                // folder is read before the rename below, so a stored "BeenTogether 2015" still
                // matches the built-in branch of the when. The rename changes only selectedTheme
                // on this object, which the background step later tests with
                // contains("BeenTogether 2015").
                var folder: String = StringUtils.firstNotEmpty(specialDate.selectedTheme, "Default Theme")
                if (specialDate.selectedTheme == "BeenTogether 2015") {
                    specialDate.selectedTheme = "BeenTogether 2015 Legacy"
                }
                val showEn = sp.getBoolean("keyShowEnglish", false)
                val systemFont = sp.getBoolean("keySystemFontWidget", false)
                // Inset applied to the photos when their shadows are hidden: 2.5dp on SMALL and
                // 5dp on every other size.
                val padding = if (widgetType == WidgetSize.SMALL) ScreenUtil.dpToPx(2.5f) else
                    ScreenUtil.dpToPx(5f)

                val themeDir: File?
                val cornerRadius: Int
                // Built-in themes leave themeDir null, and later steps use that to pick the bundled
                // heart drawables. Any other theme reads its folder's JSON. cornerRadius is in px,
                // given to RoundedBitmapTransform, and 0 means no rounding.
                when (folder) {
                    "Default Theme", "Clean Theme" -> {
                        themeDir = null
                        cornerRadius = 0
                        remoteViews.setViewVisibility(R.id.shadow_1, View.VISIBLE)
                        remoteViews.setViewVisibility(R.id.shadow_2, View.VISIBLE)
                    }
                    "BeenTogether 2014", "BeenTogether 2015", "BeenTogether 2015 Legacy" -> {
                        themeDir = null
                        // The built-in 2014 and 2015 themes round the photos with a 50dp radius
                        // and hide both shadow views, padding the photos instead.
                        cornerRadius = ScreenUtil.dpToPx(50f)
                        remoteViews.setViewVisibility(R.id.shadow_1, View.INVISIBLE)
                        remoteViews.setViewVisibility(R.id.shadow_2, View.INVISIBLE)
                        // setViewPadding exists only from API 16, hence the comparison against
                        // ICE_CREAM_SANDWICH_MR1, which is API 15.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                            remoteViews.setViewPadding(R.id.person1_img, padding, padding, padding,
                                    padding)
                            remoteViews.setViewPadding(R.id.person2_img, padding, padding, padding,
                                    padding)
                        }
                    }
                    else -> {
                        themeDir = CacheHelper.getImagesDir(context, "theme/" + folder)
                        val themeJson = ThemeInfo.loadJson(context, themeDir.absolutePath, folder)
                        // Comparing to true covers a missing JSON: a null themeJson hides the
                        // shadows and pads the photos, while a JSON that merely lacks the key
                        // defaults to showing them.
                        if (themeJson?.optBoolean("showProfileShadow", true) == true) {
                            remoteViews.setViewVisibility(R.id.shadow_1, View.VISIBLE)
                            remoteViews.setViewVisibility(R.id.shadow_2, View.VISIBLE)
                        } else {
                            remoteViews.setViewVisibility(R.id.shadow_1, View.INVISIBLE)
                            remoteViews.setViewVisibility(R.id.shadow_2, View.INVISIBLE)
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                                remoteViews.setViewPadding(R.id.person1_img, padding, padding, padding,
                                        padding)
                                remoteViews.setViewPadding(R.id.person2_img, padding, padding, padding,
                                        padding)
                            }
                        }
                        // profileRadius is stored in dp and converted to px; for example, 12
                        // becomes dpToPx(12f), while zero, a negative value or a missing JSON all
                        // give 0.
                        val radius = themeJson?.optInt("profileRadius", 0) ?: 0
                        cornerRadius = if (radius > 0) ScreenUtil.dpToPx(radius.toFloat()) else 0
                    }
                }

                val bounds = Rect()
                // A value of 0 picks the platform default and 1 and 2 pick fonts bundled in
                // assets. Any other value loads the file at fontPath after rewriting any case of
                // ".ttf" to lower case; if that load throws, the code falls back to DEFAULT.
                val typeface: Typeface = when (specialDate.fontType) {
                    0 -> Typeface.DEFAULT
                    1 -> Typeface.createFromAsset(context.assets,
                            "NanumPen.ttf")
                    2 -> Typeface.createFromAsset(context.assets,
                            "HuiFont.ttf")
                    else -> try {
                        Typeface.createFromFile(specialDate.fontPath.replace(".TTF", ".ttf",
                                true))
                    } catch (e: Exception) {
                        Typeface.DEFAULT
                    }
                }
                // One Paint is reused for every text bitmap below, so its color, size and shadow
                // are set again before each group is drawn.
                val paint = Paint()
                paint.setTypeface(typeface)
                paint.isAntiAlias = true
                paint.isSubpixelText = true
                paint.style = Paint.Style.FILL
                paint.textAlign = Paint.Align.CENTER
                // Only the FULL size carries the top and bottom captions. Each caption passes the
                // stored message and a fallback to firstNotEmpty; the fallback is English text
                // when keyShowEnglish is set and the localized string otherwise.
                if (widgetType == WidgetSize.FULL) {
                    val beenText = StringUtils.firstNotEmpty(specialDate.topMessage, if (showEn)
                        "Been Together"
                    else
                        context.getString(R.string.been_together))
                    val todayText = StringUtils.firstNotEmpty(specialDate.bottomMessage, if (showEn)
                        "Today"
                    else
                        context.getString(R.string.today))
                    // With systemFont the layout is widget_text_layout, so these ids are
                    // TextViews. Otherwise the text is drawn into bitmaps with the chosen typeface
                    // and set on widget_layout's image views.
                    if (systemFont) {
                        val color = specialDate.dayTextColor
                        remoteViews.setTextColor(R.id.been_txt, color)
                        remoteViews.setTextViewText(R.id.been_txt, beenText)

                        remoteViews.setTextColor(R.id.today_txt, color)
                        remoteViews.setTextViewText(R.id.today_txt, todayText)
                    } else {
                        paint.color = specialDate.dayTextColor
                        paint.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18f,
                                context.resources.displayMetrics)
                        paint.getTextBounds(beenText, 0, beenText.length, bounds)
                        // The bitmap takes the text's measured bounds, with the width capped at
                        // 304dp; both sides are at least 1 because Bitmap.createBitmap rejects
                        // zero sizes, which an empty caption would produce.
                        var bitmap = Bitmap.createBitmap(
                                Math.max(Math.min(bounds.width(), ScreenUtil.dpToPx(304f)), 1),
                                Math.max(bounds.height(), 1), Bitmap.Config.ARGB_4444)
                        var canvas = Canvas(bitmap)
                        // Drawing at y = -bounds.top places the baseline so the tallest glyph
                        // touches the top edge; for example, a bounds.top of -30 draws at y 30.
                        // Center alignment with x at half the width centers the text.
                        canvas.drawText(beenText, bitmap.width / 2f, (0 - bounds.top).toFloat(), paint)
                        remoteViews.setImageViewBitmap(R.id.been_txt, bitmap)

                        paint.getTextBounds(todayText, 0, todayText.length, bounds)
                        bitmap = Bitmap.createBitmap(
                                Math.max(Math.min(bounds.width(), ScreenUtil.dpToPx(304f)), 1),
                                Math.max(bounds.height(), 1), Bitmap.Config.ARGB_4444)
                        canvas = Canvas(bitmap)
                        canvas.drawText(todayText, bitmap.width / 2f, (0 - bounds.top).toFloat(), paint)
                        remoteViews.setImageViewBitmap(R.id.today_txt, bitmap)
                    }
                }

                // Holds either the wordy period from getPeriodText or the day count followed by a
                // "days" label. The wrapping loop below reassigns days as it consumes the string.
                var days = if (specialDate.isShowPeriod)
                    getPeriodText(specialDate, showEn)
                else
                    getDaysSince(specialDate).toString() + if (showEn)
                        "days"
                    else
                        context.getString(R.string.days)

                if (systemFont) {
                    remoteViews.setTextColor(R.id.widget_day, specialDate.dayTextColor)
                    remoteViews.setTextViewText(R.id.widget_day, days)

                    remoteViews.setTextColor(R.id.person1_name, specialDate.nameTextColor)
                    remoteViews.setTextViewText(R.id.person1_name, specialDate.name1)

                    remoteViews.setTextColor(R.id.person2_name, specialDate.nameTextColor)
                    remoteViews.setTextViewText(R.id.person2_name, specialDate.name2)
                } else {
                    paint.color = specialDate.dayTextColor
                    // Day text size in sp: 22 for SMALL, 24 for LARGE and 36 for anything else,
                    // which includes FULL.
                    val size = when (widgetType) {
                        WidgetSize.SMALL -> 22f
                        WidgetSize.LARGE -> 24f
                        else -> 36f
                    }
                    paint.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                            context.resources.displayMetrics)
                    // Adds a half-transparent black shadow (alpha 0x80) offset 1.3px right and
                    // down; the name text later uses a darker 0xE0 shadow.
                    paint.setShadowLayer(1.2f, 1.3f, 1.3f, 0x80000000.toInt())

                    // y collects the most negative bounds.top across all lines, which is the
                    // tallest ascent, and h holds the running bitmap height.
                    var y = 0
                    var h = 0
                    val breaks = FloatArray(1)
                    val lines = ArrayList<String>()
                    // Wrap the day text into lines no wider than 304dp
                    while (true) {
                        // Lines after the first are spaced by (size - 10) dp; at size 22, for
                        // example, each following line starts 12dp below the previous line's
                        // bottom.
                        val lineTop = h + if (h != 0) ScreenUtil.dpToPx(size - 10f) else 0
                        val chars = days.toCharArray()
                        // breakText returns how many leading chars fit in 304dp; those chars
                        // become a line and days keeps only the rest. The loop ends once that
                        // count reaches the length held before trimming, so the last piece stops
                        // it.
                        val fitted = paint.breakText(chars, 0, days.length, ScreenUtil.dpToPx(304f).toFloat(), breaks)
                        val textLength = days.length
                        val line = days.substring(0, fitted)
                        lines.add(line)
                        if (fitted < days.length) {
                            days = days.substring(fitted)
                        }
                        paint.getTextBounds(line, 0, line.length, bounds)
                        h = lineTop + bounds.height()
                        if (bounds.top < y) {
                            y = bounds.top
                        }
                        if (fitted >= textLength) {
                            break
                        }
                    }

                    // The canvas is always 304dp wide, so every line centers on the same x.
                    val dayBitmap = Bitmap.createBitmap(Math.max(ScreenUtil.dpToPx(304f), 1),
                            Math.max(h, 1), Bitmap.Config.ARGB_4444)
                    val dayCanvas = Canvas(dayBitmap)
                    // Line i's baseline sits at -y*(i+1) + 14dp*i; with y = -40 and 14dp = 28px,
                    // for example, the baselines fall at 40 and 108.
                    lines.forEachIndexed { i, s ->
                        dayCanvas.drawText(s, dayBitmap.width / 2f, (0 - y).toFloat() * (i + 1) + ScreenUtil
                                .dpToPx(14f) * i, paint)
                    }

                    remoteViews.setImageViewBitmap(R.id.widget_day, dayBitmap)

                    paint.color = specialDate.nameTextColor
                    val nameTextSize = when (widgetType) {
                        WidgetSize.SMALL -> 14f
                        else -> 18f
                    }
                    // Each name bitmap is half the screen width less 30dp wide, for every widget
                    // size.
                    val gap = when (widgetType) {
                        WidgetSize.SMALL -> ScreenUtil.screenWidth / 2f - ScreenUtil.dpToPx(30f)
                        else -> ScreenUtil.screenWidth / 2f - ScreenUtil.dpToPx(30f)
                    }
                    paint.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, nameTextSize,
                            context.resources.displayMetrics)
                    paint.setShadowLayer(1.4f, 1.3f, 1.3f, 0xE0000000.toInt())

                    val name1 = specialDate.name1
                    paint.getTextBounds(name1, 0, name1.length, bounds)
                    var bitmap = Bitmap.createBitmap(
                            Math.max(gap.toInt(), 1),
                            Math.max(bounds.height(), 1), Bitmap.Config.ARGB_4444)
                    var canvas = Canvas(bitmap)
                    canvas.drawText(name1, bitmap.width / 2f, (0 - bounds.top).toFloat(), paint)
                    remoteViews.setImageViewBitmap(R.id.person1_name, bitmap)

                    val name2 = specialDate.name2
                    val chars = name2.toCharArray()
                    // name2 is cut to whatever breakText fits in that width, and the min guard
                    // keeps substring inside the string. name1 is drawn whole and is clipped at
                    // the bitmap edge.
                    val fitted = paint.breakText(chars, 0, name2.length, gap, breaks)
                    val name2Text = name2.substring(0, if (fitted > name2.length) name2.length else fitted)
                    paint.getTextBounds(name2Text, 0, name2Text.length, bounds)
                    bitmap = Bitmap.createBitmap(
                            Math.max(gap.toInt(), 1),
                            Math.max(bounds.height(), 1), Bitmap.Config.ARGB_4444)
                    canvas = Canvas(bitmap)
                    canvas.drawText(name2Text, bitmap.width / 2f, (0 - bounds.top).toFloat(), paint)
                    remoteViews.setImageViewBitmap(R.id.person2_name, bitmap)
                }

                // Target photo size in dp: 90 for LARGE and FULL and 40 otherwise.
                val profileSize = when (widgetType) {
                    WidgetSize.SMALL -> 40f
                    WidgetSize.LARGE, WidgetSize.FULL -> 90f
                    else -> 40f
                }

                // A null from createCacheFile throws here and ends the update.
                var personFile = CacheHelper.createCacheFile(context, specialDate.objectId + File.separator
                        + MainFragment
                        .PERSON1_FILE_NAME, false)!!
                // The image is cleared with an empty Uri before the branches below set a bitmap or
                // a resource; if the Glide load then fails, the image stays cleared.
                remoteViews.setImageViewUri(R.id.person1_img, Uri.parse(""))
                if (personFile.exists()) {
                    remoteViews.setInt(R.id.person1_img, "setBackgroundColor", Color.TRANSPARENT)
                    try {
                        // Glide decodes, rounds and scales the photo, and get() blocks until it is
                        // done, which relies on the IntentService worker thread. Adding
                        // cornerRadius to lastModified in the cache signature means a changed
                        // radius misses the cached bitmap; for example, lastModified 1000 with
                        // radius 100 is keyed as 1100. Load errors are ignored.
                        val bitmap = Glide.with(context).load(personFile).asBitmap().signature(MediaStoreSignature(
                                "image/jpeg", personFile.lastModified() + cornerRadius, 1)).transform(RoundedBitmapTransform(
                                context, cornerRadius)).into(ScreenUtil.dpToPx(profileSize), ScreenUtil.dpToPx(profileSize))
                                .get()
                        if (bitmap != null) {
                            remoteViews.setImageViewBitmap(R.id.person1_img, bitmap)
                        }
                    } catch (e: Exception) {
                    }
                } else {
                    // With no photo file, the view shows a solid grey (0xff909090) background
                    // behind a transparent image.
                    remoteViews.setInt(R.id.person1_img, "setBackgroundColor", 0xff909090.toInt())
                    remoteViews.setImageViewResource(R.id.person1_img, android.R.color.transparent)
                }

                // Repeats the same steps for the second person's photo, read from
                // PERSON2_FILE_NAME.
                personFile = CacheHelper.createCacheFile(context, specialDate.objectId + File.separator + MainFragment
                        .PERSON2_FILE_NAME, false)!!
                remoteViews.setImageViewUri(R.id.person2_img, Uri.parse(""))
                if (personFile.exists()) {
                    remoteViews.setInt(R.id.person2_img, "setBackgroundColor", Color.TRANSPARENT)
                    try {
                        val bitmap = Glide.with(context).load(personFile).asBitmap().signature(MediaStoreSignature(
                                "image/jpeg", personFile.lastModified() + cornerRadius, 1)).transform(RoundedBitmapTransform(
                                context, cornerRadius)).into(ScreenUtil.dpToPx(profileSize), ScreenUtil.dpToPx(profileSize))
                                .get()
                        if (bitmap != null) {
                            remoteViews.setImageViewBitmap(R.id.person2_img, bitmap)
                        }
                    } catch (e: Exception) {
                    }
                } else {
                    remoteViews.setInt(R.id.person2_img, "setBackgroundColor", 0xff909090.toInt())
                    remoteViews.setImageViewResource(R.id.person2_img, android.R.color.transparent)
                }

                // keyTransparentWidget clears all three background layers. Otherwise the widget
                // shows a faint white overlay (#10ffffff, alpha 16 of 255), the appwidget_bg frame
                // and the theme image.
                if (sp.getBoolean("keyTransparentWidget", false)) {
                    remoteViews.setInt(R.id.widget_back_white, "setBackgroundColor", Color.TRANSPARENT)
                    remoteViews.setInt(R.id.widget_back_img, "setVisibility", View.INVISIBLE)
                    remoteViews.setInt(R.id.widget_back, "setBackgroundResource", android.R.color
                            .transparent)
                } else {
                    remoteViews.setInt(R.id.widget_back_white, "setBackgroundColor", Color
                            .parseColor("#10ffffff"))
                    remoteViews.setInt(R.id.widget_back_img, "setVisibility", View.VISIBLE)
                    remoteViews.setInt(R.id.widget_back, "setBackgroundResource", R.drawable
                            .appwidget_bg)

                    // With no background file, only 2015 themes set an image (default_bg). A
                    // non-empty file is decoded at screen size, and a missing or empty file gets
                    // default_bg on 2015 themes and white on all others. contains also matches the
                    // Legacy name.
                    val backgroundFile = ThemeUtils.getBackgroundFile(context, specialDate, themeDir?.absolutePath)
                    if (backgroundFile == null) {
                        if (specialDate.selectedTheme.contains("BeenTogether 2015")) {
                            remoteViews.setImageViewResource(R.id.widget_back_img, R.drawable.default_bg)
                        }
                    } else if (backgroundFile.exists() && backgroundFile.length() > 0) {
                        try {
                            val bitmap = Glide.with(context).load(backgroundFile).asBitmap().signature(MediaStoreSignature(
                                    "image/jpeg", backgroundFile.lastModified(), 1)).into(ScreenUtil.getScreenWidth
                            (context), ScreenUtil.getScreenHeight(context)).get()
                            if (bitmap != null) {
                                remoteViews.setImageViewBitmap(R.id.widget_back_img, bitmap)
                            }
                        } catch (e: Exception) {
                            // If Glide throws, the view gets the file Uri instead, so the image is
                            // loaded from that Uri when the views are applied.
                            remoteViews.setImageViewUri(R.id.widget_back_img, Uri.fromFile(backgroundFile))
                        }
                    } else {
                        if (specialDate.selectedTheme.contains("BeenTogether 2015")) {
                            remoteViews.setImageViewResource(R.id.widget_back_img, R.drawable.default_bg)
                        } else {
                            remoteViews.setImageViewResource(R.id.widget_back_img, android.R.color
                                    .white)
                        }
                    }
                }

                // Built-in themes use bundled hearts: 2014 swaps the selection (0 becomes 1 and
                // any other value becomes 0), 2015 themes use heart_3 and heart_4, and the rest
                // use heart and heart_2. Custom themes load heart.png or heart_2.png from their
                // folder and fall back to the bundled pair when that file is missing or empty.
                var heartType = specialDate.heartType
                if (themeDir == null) {
                    if (folder.equals("BeenTogether 2014", ignoreCase = true)) {
                        heartType = if (heartType == 0) 1 else 0
                    }
                    if (folder.contains("BeenTogether 2015", ignoreCase = true)) {
                        if (heartType == 0) {
                            remoteViews.setImageViewResource(R.id.heart, R.drawable.heart_3)
                        } else {
                            remoteViews.setImageViewResource(R.id.heart, R.drawable.heart_4)
                        }
                    } else {
                        if (heartType == 0) {
                            remoteViews.setImageViewResource(R.id.heart, R.drawable.heart)
                        } else {
                            remoteViews.setImageViewResource(R.id.heart, R.drawable.heart_2)
                        }
                    }
                } else {
                    val heartFile = if (heartType == 0) File(themeDir.absolutePath + "/heart.png") else File(
                            themeDir.absolutePath
                                    + "/heart_2.png")
                    if (heartFile.exists() && heartFile.length() > 0) {
                        remoteViews.setImageViewUri(R.id.heart, Uri.fromFile(heartFile))
                    } else {
                        if (heartType == 0) {
                            remoteViews.setImageViewResource(R.id.heart, R.drawable.heart)
                        } else {
                            remoteViews.setImageViewResource(R.id.heart, R.drawable.heart_2)
                        }
                    }
                }
            }
        }
    }

    override fun onHandleIntent(intent: Intent) {
        val sp = PreferenceManager.getDefaultSharedPreferences(this)
        // With no stored value the flag reads true, so the first run migrates. That run sends no
        // widget update; the restarted service does the update instead.
        if (sp.getBoolean("keyMigrateInternalStorage", true)) {
            object : AsyncTask<Void, Void, Boolean>() {

                override fun doInBackground(vararg params: Void?): Boolean {
                    return migrateStorage(*params)
                }

                override fun onPostExecute(result: Boolean) {
                    restartService(result)
                }

                private fun migrateStorage(vararg params: Void?): Boolean {
                    CacheHelper.migrateFiles(this@WidgetUpdateService, null)
                    val editor = sp.edit()
                    editor.putBoolean("keyMigrateInternalStorage", false)
                    // commit writes synchronously, so the false flag is stored before
                    // onPostExecute restarts the service, and the restarted run takes the update
                    // branch.
                    editor.commit()

                    return true
                }

                private fun restartService(result: Boolean) {
                    val newIntent = Intent(this@WidgetUpdateService, WidgetUpdateService::class.java)
                    // Copies the original intent's extras, including any widget ids, into the
                    // restart, so the same widgets are updated once migration has finished.
                    newIntent.putExtras(intent)
                    startService(newIntent)
                }
            }.execute(null)

        } else {
            // A single "widgetid" extra takes priority over the "widgetids" array; with neither
            // present the list is [-1], which makes updateWidget show the first date.
            val ids = if (intent.hasExtra("widgetid")) {
                intArrayOf(intent.getIntExtra("widgetid", -1))
            } else {
                intent.getIntArrayExtra("widgetids")
            }
            val widgetIds = ids ?: intArrayOf(-1)

            val manager = AppWidgetManager.getInstance(this)
            val systemFont = sp.getBoolean("keySystemFontWidget", false)
            // Runs once before any updateWidget call, since that method relies on ScreenUtil for
            // dp conversion and screen width.
            ScreenUtil.init(this)
            for (widgetId in widgetIds) {
                // The layout follows keySystemFontWidget, which matches the text-or-bitmap choice
                // made inside updateWidget.
                val remoteViews = RemoteViews(packageName, if (!systemFont) R.layout.widget_layout else
                    R.layout.widget_text_layout)
                // Tapping the widget opens SlideMenuActivity, and a bound widget also passes its
                // date's objectId as "dateId".
                val intent = Intent(this, SlideMenuActivity::class.java)
                intent.action = Intent.ACTION_MAIN
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                val datePref = "keyPref_"
                val withId = sp.getString(datePref + widgetId, null)
                if (withId != null) {
                    intent.putExtra("dateId", withId)
                }
                // A distinct request code per widget keeps each widget's own "dateId" extra
                val widgetPendingIntent = PendingIntent.getActivity(this, widgetId, intent, PendingIntent
                        .FLAG_UPDATE_CURRENT)
                remoteViews.setOnClickPendingIntent(R.id.widget_back, widgetPendingIntent)

                // Every id is rendered with the SMALL sizes, and the filled RemoteViews then
                // replaces that widget's views.
                updateWidget(WidgetSize.SMALL, widgetId, remoteViews, this)
                manager.updateAppWidget(widgetId, remoteViews)
            }
        }
    }
}
