/*
 * Builds a settings screen as a RecyclerView list whose rows are backed by boolean values in the
 * default SharedPreferences. A fixed item table, extended by locale in init, gives each row its
 * type, text, preference key and default. getItemViewType maps the type to one of three layouts,
 * createSettingViewHolder inflates that layout, and the view holder looks up only the views that
 * layout contains. Binding reads the stored values to set checkboxes and radio pairs, tags each
 * clickable view with its position and registers the adapter as its listener. onClick writes the
 * new value, rebinds all rows, updates the home-screen widgets and then opens whatever screen or
 * service the row's title calls for.
 */
package net.fenratro.beentogether.settings

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.preference.PreferenceManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import java.util.Locale
import net.fenratro.beentogether.PasswordLockSettingsActivity
import net.fenratro.beentogether.R
import net.fenratro.beentogether.ScreenUtil
import net.fenratro.beentogether.lockscreen.LockScreenService
import net.fenratro.beentogether.notification.NotificationSettingActivity
import net.fenratro.beentogether.widget.BeenTogetherFullWidget
import net.fenratro.beentogether.widget.BeenTogetherLargeWidget
import net.fenratro.beentogether.widget.BeenTogetherWidget

class SettingsAdapter(private val activity: Activity) : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
        View.OnClickListener {

    /**
     * Binding reads these keys and onClick writes them, so after notifyDataSetChanged each row
     * shows the value just stored.
     */
    private val prefs: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity)
    /**
     * Half of the screen width after 70dp is taken off, used as the image width for two of the
     * image-pair rows. For example, on a 1080 px screen where dpToPx(70f) is 210, this gives (1080
     * - 210) / 2 = 435, and those rows get a height of 435 * 0.6 = 261.
     */
    private val cellSize = ((ScreenUtil.screenWidth - ScreenUtil.dpToPx(70f)) / 2f).toInt()

    /**
     * init copies this array first, so array indexes match adapter positions. A descRes of -1
     * means no detail line, and a null prefKey means a click stores nothing. A missing default
     * reads as false. imageWidth and imageHeight are used only by the image-pair types.
     */
    private val items: Array<SettingItem> = arrayOf(
            SettingItem(SettingType.HEADER, R.string.notification, -1, null),
            SettingItem(SettingType.ICON_BADGE, R.string.show_on_badge, -1, "keyShowOnBadge", true,
                    imageWidth = ScreenUtil.dpToPx(95f), imageHeight = ScreenUtil.dpToPx(97f)),
            SettingItem(SettingType.NO_CHECKBOX, R.string.badge_problem_intro, -1, null),
            SettingItem(SettingType.NO_CHECKBOX, R.string.number_update_problem, -1, null),
            SettingItem(SettingType.SHOW_NOTI, R.string.show_on_notification, R.string.show_on_notification_msg, "keyShowOnNotification", true,
                    imageWidth = cellSize, imageHeight = (cellSize * 0.6).toInt()),
            SettingItem(SettingType.NO_CHECKBOX, R.string.show_on_notification_setting, -1, null),
            SettingItem(SettingType.HEART_TYPE, R.string.change_heart_img, -1, "keyChangeHeart", false,
                    imageWidth = ScreenUtil.dpToPx(100f), imageHeight = ScreenUtil.dpToPx(24f)),
            SettingItem(SettingType.SYSTEM_NOTI, R.string.use_system_notification, -1, "keySystemStyleNotification", false,
                    imageWidth = cellSize, imageHeight = (cellSize * 0.6).toInt()),
            SettingItem(SettingType.CHECKBOX, R.string.notification_setting, -1, "keyNotification", true),

            SettingItem(SettingType.HEADER, R.string.widget, -1, null),
            SettingItem(SettingType.CHECKBOX, R.string.transparent_widget, R.string.transparent_widget_desc, "keyTransparentWidget"),
            SettingItem(SettingType.CHECKBOX, R.string.use_system_font_widget, R.string.use_system_font_widget_on, "keySystemFontWidget"),

            SettingItem(SettingType.HEADER, R.string.others, -1, null),
            SettingItem(SettingType.CHECKBOX, R.string.use_password_lock, -1, "keyPasswordLock"),
            SettingItem(SettingType.CHECKBOX, R.string.show_lock_screen, R.string.experimental, "keyShowLockScreen")
    )

    /**
     * The list the adapter shows: the fixed items followed by at most one row added by locale.
     */
    private val settingItems = arrayListOf<SettingItem>()

    init {
        settingItems.addAll(items)

        // Only the language code is compared, so any Korean or Japanese locale adds its row
        // whatever the country; other languages add nothing.
        when (Locale.getDefault().language) {
            // This row has no checkbox but does carry a preference key, so a click flips that
            // stored boolean before the title branch below opens the other settings screen.
            Locale.KOREA.language -> settingItems.add(SettingItem(SettingType.NO_CHECKBOX, R.string.huvle_setting, -1, "keyHuvleSettings"))
            Locale.JAPAN.language -> settingItems.add(SettingItem(SettingType.CHECKBOX, R.string.show_as_english, -1, "keyShowEnglish"))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createSettingViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because every holder is created by createSettingViewHolder.
        bindSettingViewHolder(holder as SettingViewHolder, position)
    }

    override fun onClick(view: View?) {
        // The password-lock branch below reuses this same editor to remove the stored code.
        val editor = prefs.edit()
        // Every clickable view in a row gets the row's adapter position as its tag in
        // bindSettingViewHolder. A click on one side's image or radio button of a two-option row
        // sets the value that side stands for; a click anywhere else on a row flips its boolean.
        val tag = view!!.tag as Int
        val item = settingItems[tag]
        item.prefKey?.let {
            // The row's own default fills in when the key was never written, so a first click on a
            // row that defaults to true stores false.
            val current = prefs.getBoolean(item.prefKey, item.defaultValue)
            // The notification and badge rows show "on" on the left, while the heart and
            // system-notification rows store false for the left option. This matches how
            // bindSettingViewHolder checks their radios. For example, a click on right_img in the
            // SYSTEM_NOTI row stores true, and a second click stores true again instead of
            // flipping it.
            val leftMeansTrue = item.type == SettingType.SHOW_NOTI || item.type == SettingType.ICON_BADGE
            editor.putBoolean(item.prefKey, when (view.id) {
                R.id.left_img, R.id.left_radio -> leftMeansTrue
                R.id.right_img, R.id.right_radio -> !leftMeansTrue
                else -> !current
            })
            editor.apply()

            // Every row is rebound, not just this one, because turning off keyShowOnNotification
            // also dims three other rows.
            notifyDataSetChanged()

            // Runs after any keyed row is clicked, so the widgets pick up the new preference
            // values.
            BeenTogetherWidget.refresh(activity)
            BeenTogetherLargeWidget.sendUpdateBroadcast(activity)
            BeenTogetherFullWidget.sendUpdateBroadcast(activity)
        }

        // The branches read the preference after the change. apply() updates the in-memory value
        // at once, so these reads see the new value.
        when (item.titleRes) {
            // Runs only when the notification is off after the click, and removes the one posted
            // with id 2.
            R.string.show_on_notification -> if (!prefs.getBoolean(item.prefKey, true)) {
                val manager = activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                manager.cancel(2)
            }

            R.string.show_on_notification_setting -> {
                val intent = Intent(activity, NotificationSettingActivity::class.java)
                activity.startActivity(intent)
            }

            R.string.show_lock_screen -> {
                val intent = Intent(activity, LockScreenService::class.java)
                // Starts the service on every click, whether the stored value is now on or off.
                activity.startService(intent)
            }

            // Opens the lock settings when the lock was just switched on; switching it off
            // removes the code.
            R.string.use_password_lock -> if (prefs.getBoolean(item.prefKey, false)) {
                val intent = Intent(activity, PasswordLockSettingsActivity::class.java)
                // The result goes to the activity's onActivityResult with this request code, not
                // to the adapter.
                activity.startActivityForResult(intent, SystemSettingsActivity.passwordRequestCode)
            } else {
                // The editor's earlier apply already ran, so this apply commits only the removal.
                editor.remove("keyPssKey").apply()
            }

            R.string.badge_problem_intro -> {
                val intent = Intent(activity, BadgeSettingsActivity::class.java)
                activity.startActivity(intent)
            }

            R.string.number_update_problem -> {
                val intent = Intent(activity, NumberSettingsActivity::class.java)
                activity.startActivity(intent)
            }

            // Below this API level the click only flips the row's preference.
            R.string.huvle_setting -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                val intent = Intent()
                // The target is named by a string, so it is resolved only when the activity is
                // launched.
                intent.setClassName(activity.baseContext, "com.welrilio.sap.browser.Sap_SettingsActivity")
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                activity.startActivity(intent)
            }
        }
    }

    override fun getItemCount(): Int {
        return settingItems.size
    }

    // 0: checkbox cell, 1: left/right image cell, 2: header
    override fun getItemViewType(position: Int): Int {
        // These numbers must agree with the branches in createSettingViewHolder and in
        // SettingViewHolder's init, which pick the layout and the views to look up.
        return when (settingItems[position].type) {
            SettingType.CHECKBOX, SettingType.NO_CHECKBOX -> 0
            SettingType.HEADER -> 2
            else -> 1
        }
    }

    fun createSettingViewHolder(parent: ViewGroup, viewType: Int): SettingViewHolder {
        // Any view type other than 0 or 1 gets the header layout.
        val view: View = if (viewType == 0) {
            LayoutInflater.from(parent.context).inflate(R.layout.settings_cell, parent, false)
        } else if (viewType == 1) {
            LayoutInflater.from(parent.context).inflate(R.layout.settings_left_right_cell, parent, false)
        } else {
            LayoutInflater.from(parent.context).inflate(R.layout.settings_header, parent, false)
        }
        return SettingViewHolder(viewType, view)
    }

    fun bindSettingViewHolder(holder: SettingViewHolder, position: Int) {
        val item = settingItems[position]

        // Holders are recycled, so the enabled state and alpha are reset first. Without this, a
        // row dimmed by the last block of an earlier bind would stay dimmed.
        holder.itemView.isEnabled = true
        holder.itemView.alpha = 1f

        // Header and checkbox holders have null image and radio views, so the safe calls skip
        // them.
        holder.checkBox?.tag = position
        holder.checkBox?.setOnClickListener(this)

        holder.leftImage?.tag = position
        holder.rightImage?.tag = position
        holder.leftRadio?.tag = position
        holder.rightRadio?.tag = position

        holder.leftImage?.setOnClickListener(this)
        holder.rightImage?.setOnClickListener(this)
        holder.leftRadio?.setOnClickListener(this)
        holder.rightRadio?.setOnClickListener(this)

        // Radio text is cleared for every bind because only the SHOW_NOTI and ICON_BADGE rows set
        // it again. A recycled holder would otherwise keep another row's on/off labels.
        holder.leftRadio?.text = null
        holder.rightRadio?.text = null

        holder.titleText.setText(item.titleRes)

        // Headers return before the row view gets a tag or listener, so headers cannot be clicked
        // and onClick never sees a header position.
        if (item.type == SettingType.HEADER) {
            return
        }

        holder.itemView.tag = position
        holder.itemView.setOnClickListener(this)

        if (item.descRes > 0) {
            holder.detailText?.visibility = View.VISIBLE
            holder.detailText?.setText(item.descRes)
            // For the system-font row, the detail text follows the stored value instead of
            // descRes; the table's descRes only lets the row pass the check above.
            if (item.titleRes == R.string.use_system_font_widget) {
                if (prefs.getBoolean(item.prefKey, item.defaultValue)) {
                    holder.detailText?.setText(R.string.use_system_font_widget_on)
                } else {
                    holder.detailText?.setText(R.string.use_system_font_widget_off)
                }
            }
        } else {
            holder.detailText?.visibility = View.GONE
        }

        when (item.type) {
            SettingType.CHECKBOX -> {
                holder.checkBox?.visibility = View.VISIBLE
                holder.checkBox?.isChecked = prefs.getBoolean(item.prefKey, item.defaultValue)
            }

            SettingType.NO_CHECKBOX -> {
                holder.checkBox?.visibility = View.GONE
            }

            else -> {
                // For example, with keySystemStyleNotification stored as true, the right radio is
                // checked; with keyShowOnNotification stored as true, the left one is.
                if (prefs.getBoolean(item.prefKey, item.defaultValue)) {
                    if (item.type == SettingType.SHOW_NOTI || item.type == SettingType.ICON_BADGE) {
                        holder.leftRadio?.isChecked = true
                        holder.rightRadio?.isChecked = false
                    } else {
                        holder.rightRadio?.isChecked = true
                        holder.leftRadio?.isChecked = false
                    }
                } else {
                    if (item.type == SettingType.SHOW_NOTI || item.type == SettingType.ICON_BADGE) {
                        holder.rightRadio?.isChecked = true
                        holder.leftRadio?.isChecked = false
                    } else {
                        holder.leftRadio?.isChecked = true
                        holder.rightRadio?.isChecked = false
                    }
                }

                when (item.type) {
                    SettingType.HEART_TYPE -> {
                        // The heart row draws both images on opaque dark grey. Every other image
                        // row sets the background to 0 (transparent), because a recycled view
                        // keeps its last background colour.
                        holder.leftImage?.setBackgroundColor(0xFF505050.toInt())
                        holder.rightImage?.setBackgroundColor(0xFF505050.toInt())
                    }
                    else -> {
                        holder.leftImage?.setBackgroundColor(0)
                        holder.rightImage?.setBackgroundColor(0)
                    }
                }

                // Sizes come from each item on every bind. Assigning layoutParams back to the view
                // requests a new layout with the changed size.
                var layoutParams = holder.leftImage!!.layoutParams
                layoutParams.width = item.imageWidth
                layoutParams.height = item.imageHeight
                holder.leftImage!!.layoutParams = layoutParams

                layoutParams = holder.rightImage!!.layoutParams
                layoutParams.width = item.imageWidth
                layoutParams.height = item.imageHeight
                holder.rightImage!!.layoutParams = layoutParams

                // Only the heart row tints the left image, so the tint is cleared first; otherwise
                // a recycled view would carry it to another row.
                holder.leftImage!!.colorFilter = null

                when (item.type) {
                    SettingType.SHOW_NOTI -> {
                        holder.leftImage!!.setImageResource(R.drawable.noti_on)
                        holder.leftRadio!!.setText(R.string.base_on)

                        // The "off" side of the notification row shows no image, only its label.
                        holder.rightImage!!.setImageBitmap(null)
                        holder.rightRadio!!.setText(R.string.base_off)
                    }

                    SettingType.HEART_TYPE -> {
                        holder.leftImage!!.setImageResource(R.drawable.heart)
                        // Tints the heart drawable solid white against the grey background set
                        // above.
                        holder.leftImage!!.setColorFilter(0xFFFFFFFF.toInt())

                        holder.rightImage!!.setImageResource(R.drawable.ic_stat_heart_3)
                    }

                    SettingType.SYSTEM_NOTI -> {
                        holder.leftImage!!.setImageResource(R.drawable.sysnoti_off)
                        holder.rightImage!!.setImageResource(R.drawable.sysnoti_on)
                    }

                    SettingType.ICON_BADGE -> {
                        holder.leftImage!!.setImageResource(R.drawable.badge_on)
                        holder.rightImage!!.setImageResource(R.drawable.badge_off)

                        holder.leftRadio!!.setText(R.string.base_on)
                        holder.rightRadio!!.setText(R.string.base_off)
                    }
                    else -> {
                    }
                }
            }
        }

        // When the persistent notification is off, the three rows that only affect it are shown at
        // 40% opacity. The row view is disabled and the image and radio views stop taking clicks,
        // so onClick is not reached for those rows.
        if (!prefs.getBoolean("keyShowOnNotification", true)) {
            when (item.titleRes) {
                R.string.change_heart_img, R.string.show_on_notification_setting, R.string.use_system_notification -> {
                    holder.itemView.isEnabled = false
                    holder.itemView.alpha = 0.4f
                    holder.leftRadio?.isClickable = false
                    holder.rightRadio?.isClickable = false
                    holder.leftImage?.isClickable = false
                    holder.rightImage?.isClickable = false
                }
            }
        }
    }

    /**
     * getItemViewType sorts these into three layouts: CHECKBOX and NO_CHECKBOX use the checkbox
     * cell, HEADER uses the header, and all the rest use the left/right image cell.
     */
    enum class SettingType {
        CHECKBOX, NO_CHECKBOX, SHOW_NOTI, HEART_TYPE, SYSTEM_NOTI, ICON_BADGE, HEADER
    }

    /**
     * One row of the list; prefKey is null for rows that only open another screen.
     */
    inner class SettingItem(val type: SettingType, val titleRes: Int, val descRes: Int, val prefKey: String?,
                            val defaultValue: Boolean = false, val imageWidth: Int = 0, val imageHeight: Int = 0)

    /**
     * Looks up only the views the inflated layout has and leaves the rest null. This is why
     * binding uses safe calls for most views and !! only inside the image-pair branch.
     */
    class SettingViewHolder(viewType: Int, view: View) : RecyclerView.ViewHolder(view) {
        val titleText: TextView = view.findViewById<View>(R.id.title_text) as TextView
        var detailText: TextView? = null
            private set
        var checkBox: CheckBox? = null
            private set
        var leftImage: ImageView? = null
            private set
        var rightImage: ImageView? = null
            private set
        var leftRadio: RadioButton? = null
            private set
        var rightRadio: RadioButton? = null
            private set

        init {
            // View type 2 is the header layout, which has only the title text.
            if (viewType != 2) {
                detailText = view.findViewById<View>(R.id.detail_text) as TextView

                if (viewType == 0) {
                    checkBox = view.findViewById<View>(R.id.checkbox) as CheckBox
                } else {
                    leftImage = view.findViewById<View>(R.id.left_img) as ImageView
                    rightImage = view.findViewById<View>(R.id.right_img) as ImageView
                    leftRadio = view.findViewById<View>(R.id.left_radio) as RadioButton
                    rightRadio = view.findViewById<View>(R.id.right_radio) as RadioButton
                }
            }
        }
    }
}
