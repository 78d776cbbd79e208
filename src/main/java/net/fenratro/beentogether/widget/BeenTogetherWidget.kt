/*
 * Keeps the app's home-screen widgets, an ongoing notification and the launcher badge in step with
 * the stored special dates. The companion's refresh is the entry point after data changes: it
 * rebuilds the notification if enabled, sets or clears the badge, then broadcasts an update that
 * reaches onUpdate, which hands the widget ids to WidgetUpdateService. buildViews renders one date
 * as a row of RemoteViews, and applyTheme styles that row with a built-in or user theme. Flags in
 * the default SharedPreferences decide which outputs are produced and in what style, and onDeleted
 * drops the per-widget preference keys.
 */
package net.fenratro.beentogether.widget

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.preference.PreferenceManager
import android.support.v4.app.NotificationCompat
import android.widget.RemoteViews
import io.realm.Sort
import java.io.File
import me.leolin.shortcutbadger.ShortcutBadger
import net.fenratro.beentogether.CacheHelper
import net.fenratro.beentogether.ImageUtils
import net.fenratro.beentogether.MainFragment
import net.fenratro.beentogether.R
import net.fenratro.beentogether.ScreenUtil
import net.fenratro.beentogether.SlideMenuActivity
import net.fenratro.beentogether.data.RealmProvider
import net.fenratro.beentogether.data.SpecialDate
import net.fenratro.beentogether.data.SpecialDateRealm
import net.fenratro.beentogether.data.StringUtils
import net.fenratro.beentogether.theme.ThemeUtils

/**
 * Implementation of App Widget functionality.
 */
class BeenTogetherWidget : AppWidgetProvider() {

    /**
     * Helper to update widgets and notifications contents
     */
    companion object WidgetRenderer {
        /**
         * Refresh notifications and widgets contents
         * Should be called to display updated contents after database
         * updates
         * @param context the context
         */
        fun refresh(context: Context) {
            //update notifications
            val prefs = PreferenceManager.getDefaultSharedPreferences(context)
            // The notification is rebuilt only when this preference is on, and it defaults to on.
            if (prefs.getBoolean("keyShowOnNotification", true)) {
                showNotification(context)
            }

            //handle badge
            if (prefs.getBoolean("keyShowOnBadge", true)) {
                // The badge counts days for the first loaded special date only, and nothing is
                // applied when there is no date or no start date.
                val special = SpecialDate.loadFirst(context)
                if (special != null && special.startDate != null) {
                    var elapsed = WidgetUpdateService.getDaysSince(special)
                    // A positive workaround value n keeps only the last n+1 digits of the count.
                    // For example, n = 1 gives 1234 % 10^2 = 34, and n = 0 leaves the count
                    // untouched.
                    var workaround = prefs.getInt("keyBadgeWorkaround", 0)
                    if (workaround > 0) {
                        workaround++
                        elapsed = elapsed % Math.pow(10.0, workaround.toDouble()).toInt()
                    }
                    // Any exception from the badge library is swallowed, so the widget broadcast
                    // below still runs on launchers without badge support.
                    try {
                        ShortcutBadger.applyCount(context.applicationContext, elapsed.toInt())
                    } catch (ignore: Exception) {
                    }
                }
            } else {
                //clear badge
                try {
                    // With badges turned off, the count is cleared on every refresh, and failures
                    // are ignored in the same way.
                    ShortcutBadger.removeCount(context.applicationContext)
                } catch (ignore: Exception) {
                }
            }
            // An explicit ACTION_APPWIDGET_UPDATE to this provider carries all of its current
            // widget ids. AppWidgetProvider calls onUpdate only when that id array is non-empty,
            // so with no widgets placed this broadcast does nothing.
            val widgetManager = AppWidgetManager.getInstance(context)
            val intent = Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
            intent.setClass(context, BeenTogetherWidget::class.java)
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS,
                    widgetManager.getAppWidgetIds(ComponentName(context, BeenTogetherWidget::class.java)))
            context.sendBroadcast(intent)
        }

        /**
         * Update and show notification
         * @param context the context
         */
        @SuppressLint("NewApi")
        private fun showNotification(context: Context) {
            val prefs = PreferenceManager.getDefaultSharedPreferences(context)
            val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val notiBuilder = NotificationCompat.Builder(context)
            // The heart flag is used twice: here for the status-bar icon and inside buildViews for
            // each row's heart image.
            val changeHeart = prefs.getBoolean("keyChangeHeart", false)
            val isShowEnglish = prefs.getBoolean("keyShowEnglish", false)
            // When the preference is unset, system style is the default only below Lollipop (API
            // 21).
            val systemStyle = prefs.getBoolean("keySystemStyleNotification", Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)

            val intent = Intent(context, SlideMenuActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
            // FLAG_UPDATE_CURRENT reuses the same PendingIntent on every refresh. Tapping the
            // notification brings the existing SlideMenuActivity forward rather than stacking a
            // new one.
            val pIntent = PendingIntent.getActivity(context, 2, intent, PendingIntent.FLAG_UPDATE_CURRENT)
            //set notification properties
            notiBuilder.apply {
                // Ongoing and not auto-cancelled, so the user cannot swipe it away and tapping it
                // does not remove it. VISIBILITY_SECRET hides it on the secure lock screen.
                setAutoCancel(false)
                setOngoing(true)
                setContentIntent(pIntent)
                setVisibility(Notification.VISIBILITY_SECRET)
                setPriority(Notification.PRIORITY_HIGH)
            }

            // Without a first date that has a start date, nothing is posted and any notification
            // already shown stays as it was.
            val special = SpecialDate.loadFirst(context)
            if (special != null && special.startDate != null) {
                val notiViews = RemoteViews(context.packageName, R.layout.notification_list)
                // The list container is emptied first so that rows from the layout are not kept
                // when the rows are added below.
                notiViews.removeAllViews(R.id.listview)
                val realm = RealmProvider.open(context)
                val query = realm.where(SpecialDateRealm::class.java)
                query.equalTo("showOnNoti", true)
                // Dates flagged for the notification are sorted by notiOrder, and ties fall back
                // to creation order.
                val dates = query.findAllSorted("notiOrder", Sort.ASCENDING, "createdDate",Sort.ASCENDING)

                if (dates.size > 0) {
                    for (i in 0..dates.size - 1) {
                        val dateRealm = dates[i]
                        notiViews.addView(R.id.listview,
                                buildViews(context, SpecialDate(context, dateRealm), isShowEnglish, systemStyle, changeHeart))
                    }
                } else {
                    // When no date is flagged, the notification still shows one row, built from
                    // the first loaded date.
                    notiViews.addView(R.id.listview,
                            buildViews(context, special, isShowEnglish, systemStyle, changeHeart))
                }


                if (changeHeart) {
                    notiBuilder.setSmallIcon(R.drawable.ic_stat_heart_3)
                } else {
                    notiBuilder.setSmallIcon(R.drawable.heart)
                }

                // The Realm instance is closed only after the loop has read every result, because
                // Realm objects cannot be read once their instance is closed.
                realm.close()
                notiBuilder.setContent(notiViews)
                val notification = notiBuilder.build()
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // The expanded layout reuses the same list views, so the expanded notification
                    // shows every row.
                    notification.bigContentView = notiViews
                }
                // Id 2 is fixed, so each refresh replaces the previous notification instead of
                // adding another.
                nm.notify(2, notification)
            }
        }

        /**
         * Builds one row for a date. It may rename the date's theme in place, and it themes the
         * row only for the non-system layout.
         */
        fun buildViews(context: Context, specialDate: SpecialDate, isShowEnglish: Boolean, systemStyle: Boolean, changeHeart: Boolean): RemoteViews {
            //backward compatibility fixing
            if (specialDate.selectedTheme == "BeenTogether 2015") {
                // Dates stored with the old theme name are mapped to the legacy variant before any
                // theme lookup. This changes the passed SpecialDate object itself.
                specialDate.selectedTheme = "BeenTogether 2015 Legacy"
            }
            val notiViews = if (!systemStyle) {
            RemoteViews(context.packageName,
                        R.layout.notification_layout)
            } else {
                RemoteViews(context.packageName,
                        R.layout.notification_sys_layout)
            }

            //custom heart option
            if (changeHeart) {
                // Without this option, the layout's own heart image stays, unless applyTheme
                // replaces it later.
                notiViews.setImageViewResource(R.id.heart, R.drawable.heart_3)
            }
            val name1 = specialDate.name1
            val name2 = specialDate.name2
            //load avatar from cache
            val avatar1 = CacheHelper.createCacheFile(context, specialDate.objectId + File.separator + MainFragment.PERSON1_FILE_NAME, false)
            // The image is cleared with an empty URI first. If the cached file exists but fails to
            // decode, the view keeps this cleared state.
            notiViews.setImageViewUri(R.id.person1_img, Uri.parse(""))
            // The !! throws if CacheHelper returns null for the avatar path.
            if (avatar1!!.exists()) {
                // Avatars are scaled to a 33dp square.
                val bmp = ImageUtils.loadScaledBitmap(avatar1.absolutePath, ScreenUtil.dpToPx(33f), ScreenUtil.dpToPx(33f), ScreenUtil.dpToPx(33f).toFloat())
                if (bmp != null) {
                    notiViews.setImageViewBitmap(R.id.person1_img, bmp)
                }
            } else {
                notiViews.setImageViewResource(R.id.person1_img, android.R.color.transparent)
            }
            val avatar2 = CacheHelper.createCacheFile(context, specialDate.objectId + File.separator + MainFragment.PERSON2_FILE_NAME, false)
            notiViews.setImageViewUri(R.id.person2_img, Uri.parse(""))
            if (avatar2!!.exists()) {
                val bmp = ImageUtils.loadScaledBitmap(avatar2.absolutePath, ScreenUtil.dpToPx(33f), ScreenUtil.dpToPx(33f), ScreenUtil.dpToPx(33f).toFloat())
                if (bmp != null) {
                    notiViews.setImageViewBitmap(R.id.person2_img, bmp)
                }
            } else {
                notiViews.setImageViewResource(R.id.person2_img, android.R.color.transparent)
            }

            notiViews.setTextViewText(R.id.person1_name, name1)
            notiViews.setTextViewText(R.id.person2_name, name2)

            // The text is built as top message, period or day count, then bottom message, each
            // part separated by a space. With English on, empty messages and 100 days, the result
            // is "Been Together 100days Today", with no space before "days".
            var text = StringUtils.firstNotEmpty(specialDate.topMessage, if (isShowEnglish) "Been Together" else context.getString(R.string.been_together)) + " "
            if (specialDate.isShowPeriod) {
                text += WidgetUpdateService.getPeriodText(specialDate, isShowEnglish)
            } else {
                val days = WidgetUpdateService.getDaysSince(specialDate)
                text+=days.toString(10) + (if (isShowEnglish) "days" else context.getString(R.string.days))
            }

            text+= " " + StringUtils.firstNotEmpty(specialDate.bottomMessage, if(isShowEnglish) "Today" else context.getString(R.string.today))
            notiViews.setTextViewText(R.id.noti_text,text)

            // System-style rows keep the platform look, so colours and backgrounds are only
            // applied to the custom layout.
            if (!systemStyle) {
                //apply theme
                applyTheme(context, specialDate, notiViews)
            }
            return notiViews
        }

        /**
         * Apply theme to notification or widget
         * @param context appctx
         * @param specialDate the date to draw
         * @param remoteViews view to change
         */
        fun applyTheme(context: Context, specialDate: SpecialDate?, remoteViews: RemoteViews) {
            var heart = specialDate?.heartType ?: 0
            // Only zero versus non-zero heart types matter below. The !! throws when no date is
            // passed, even though the line above allows null.
            val selectedTheme = StringUtils.firstNotEmpty(specialDate!!.selectedTheme, "Default Theme")

            //resolve the theme directory of user themes
            val path: String? = when (selectedTheme) {
                "BeenTogether 2015 Legacy",
                "Clean Theme",
                "Default Theme",
                "BeenTogether 2014",
                "BeenTogether 2015" -> null
                else -> CacheHelper.getImagesDir(context, "theme/" + selectedTheme!!)
                        .absolutePath
            }
            //load heart
            when (selectedTheme) {
                "BeenTogether 2015 Legacy",
                "Clean Theme",
                "Default Theme",
                "BeenTogether 2014",
                "BeenTogether 2015" -> { // built-in themes
                    // The 2014 theme swaps the heart choice, so type 0 shows the second heart and
                    // any non-zero type shows the first.
                    if(selectedTheme.contains("BeenTogether 2014")) {
                        heart = if (heart == 0) 1 else 0
                    }
                    // contains matches both "BeenTogether 2015" and its Legacy variant, so both
                    // use heart_3 or heart_4. The remaining built-in themes use heart or heart_2.
                    if(selectedTheme.contains("BeenTogether 2015")) {
                        if (heart == 0) {
                            remoteViews.setImageViewResource(R.id.heart, R.drawable.heart_3)
                        } else {
                            remoteViews.setImageViewResource(R.id.heart, R.drawable.heart_4)
                        }
                    }else {
                        if (heart == 0) {
                            remoteViews.setImageViewResource(R.id.heart, R.drawable.heart)
                        } else {
                            remoteViews.setImageViewResource(R.id.heart, R.drawable.heart_2)
                        }
                    }
                }
                else -> {
                    // user themes
                    if (heart == 0) {
                        // User themes load heart.png or heart_2.png from their theme directory,
                        // scaled within 60 by 95 dp.
                        remoteViews.setImageViewBitmap(R.id.heart,
                                ImageUtils.loadScaledBitmap(File(path + "/heart.png").absolutePath,
                                        ScreenUtil.dpToPx(60f),
                                        ScreenUtil.dpToPx(95f), 0f))
                    } else {
                        remoteViews.setImageViewBitmap(R.id.heart,
                                ImageUtils.loadScaledBitmap(File(path + "/heart_2.png").absolutePath,
                                        ScreenUtil.dpToPx(60f),
                                        ScreenUtil.dpToPx(95f), 0f))
                    }
                }
            }
            //load bg
            val bg = ThemeUtils.getBackgroundFile(context, specialDate, path)
            // With no background file, only the 2015 themes get the default background, and other
            // themes keep the layout's own background.
            if (bg == null) {
                if(specialDate.selectedTheme.contains("BeenTogether 2015")) {
                    remoteViews.setImageViewResource(R.id.background, R.drawable.default_bg)
                }
            } else if (bg.exists() && bg.length() > 0) {
                // ScreenUtil is initialised before screenWidth is read. Only an existing,
                // non-empty file is used, centre-cropped to the screen width by 64dp.
                ScreenUtil.init(context)
                remoteViews.setImageViewBitmap(R.id.background,
                        ImageUtils.loadCenterCropped(bg.absolutePath, ScreenUtil.screenWidth, ScreenUtil.dpToPx(64f)))
            }

            // Names share the name colour, while the day line uses its own colour.
            val textColor = specialDate.nameTextColor
            //set text color
            remoteViews.apply {
                //special date
                setTextColor(R.id.person1_name, textColor)
                setTextColor(R.id.person2_name, textColor)
                setTextColor(R.id.noti_text, specialDate.dayTextColor)
            }
        }
    }

    enum class WidgetSize {
        SMALL, LARGE, FULL
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        // There may be multiple widgets active, so update all of them
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        // The ids travel under the "widgetids" extra, so WidgetUpdateService must read that same
        // key.
        val updateIntent = Intent(context, WidgetUpdateService::class.java)
        updateIntent.putExtra("widgetids", appWidgetIds)
        context.startService(updateIntent)
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        //clean up
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        val editor = prefs.edit()
        // Each deleted widget's settings are stored under "keyPref_" plus its id, and those keys
        // are removed here.
        for (i in appWidgetIds.indices) {
            editor.remove("keyPref_" + appWidgetIds[i])
        }
        // commit writes synchronously, so the keys are gone before the superclass handles the
        // deletion.
        editor.commit()
        super.onDeleted(context, appWidgetIds)
    }
}
