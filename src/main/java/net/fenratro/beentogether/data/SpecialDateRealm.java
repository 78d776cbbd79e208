/*
 * Defines the persisted record of one special date: a start date with two names, top and bottom
 * messages, and display settings for theme, colours, fonts, blur, the bottom bar and notification
 * placement. initSpecialDate fills a fresh object with a generated id and default settings,
 * reading the two names from string resources and the font type from the device language, and
 * leaves the start date to the caller. The remaining methods are plain accessors that Realm
 * persists field by field. SpecialDateRealmMigration back-fills the fields that are newer in the
 * schema for rows stored before them.
 */
package net.fenratro.beentogether.data;

import android.content.Context;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import net.fenratro.beentogether.R;

/**
 * Special date entity in Realm DB
 */
public class SpecialDateRealm extends RealmObject {
    /**
     * Primary key and required, so every stored row needs a distinct non-null id; initSpecialDate
     * supplies a 20-character one.
     */
    @PrimaryKey
    @Required
    private String objectId;
    private String topMessage;
    private String bottomMessage;
    /**
     * Not set by initSpecialDate, so it stays null until the caller assigns it.
     */
    private java.util.Date startDate;
    private String name1;
    private String name2;
    private int nameTextColor;
    private int dayTextColor;
    private String selectedTheme;
    private boolean useThemeBackground;
    private boolean showPeriod;
    private boolean startZero;
    private boolean sysFont;
    private int fontSize;
    private int heartType;
    private int blurRadius;
    private int barColor;
    private boolean showBottomBar;
    /**
     * Values written in this code: 1 and 2 come from the device language, in initSpecialDate and
     * the migration, and the migration writes 0 for rows whose sysFont was set.
     */
    private int fontType;
    private String fontPath;
    private boolean showOnNoti;

    /**
     * New records get 999 here, and the migration gives the same value to rows stored before the
     * field existed.
     */
    private int notiOrder;
    /**
     * Made nullable by the migration; new records get their creation time, and rows stored before
     * the field get the time of the migration.
     */
    private java.util.Date createdDate;

    /**
     * Mutates the passed object in place and never copies it into realm, which is used only to
     * query for existing ids, so the caller decides when the object is stored and inside which
     * transaction.
     */
    public static void initSpecialDate(SpecialDateRealm specialDate, Context context, Realm realm) {
        //create unique objectID
        RealmQuery<SpecialDateRealm> query = realm.where(SpecialDateRealm.class);
        String id = UUID.randomUUID().toString();
        // A UUID string is always 36 characters, so this always keeps its first 20: 8 hex digits,
        // dash, 4, dash, 4, dash and one more hex digit.
        if (id.length() > 20) {
            id = id.substring(0, 20);
        }
        query.equalTo("objectId", id);

        // Repeats while count() reports matches; each new candidate is added with another equalTo
        // on the same query object before count() runs again.
        while (query.count() > 0) {
            id = UUID.randomUUID().toString();
            if (id.length() > 20) {
                id = id.substring(0, 20);
            }
            query.equalTo("objectId", id);
        }

        specialDate.setObjectId(id);
        specialDate.setTopMessage("");
        specialDate.setBottomMessage("");
        // The default names come from resources, so they follow the device language at creation
        // time and are stored as plain text afterwards.
        specialDate.setName1(context.getString(R.string.person1));
        specialDate.setName2(context.getString(R.string.person2));
        specialDate.setHeartType(0);
        specialDate.setNameTextColor(0xff555651);
        specialDate.setDayTextColor(0xff555651);
        specialDate.setFontSize(0);
        specialDate.setSelectedTheme("BeenTogether 2015");
        specialDate.setUseThemeBackground(true);
        specialDate.setShowPeriod(false);
        specialDate.setStartZero(false);
        specialDate.setSysFont(false);
        specialDate.setBlurRadius(20);
        specialDate.setBarColor(0xfffa7777);
        specialDate.setShowBottomBar(true);
        specialDate.setShowOnNoti(false);
        specialDate.setNotiOrder(999);
        specialDate.setCreatedDate(new Date());

        // Japanese and simplified Chinese locales get font type 2, others font type 1
        if (Locale.getDefault().getLanguage().equalsIgnoreCase(Locale.JAPAN.getLanguage())
                || Locale.getDefault().getLanguage().equals(Locale.SIMPLIFIED_CHINESE.getLanguage())) {
            // Reached when the language code is ja or zh; only the language is compared, so every
            // zh locale, whatever its country or script, lands here.
            specialDate.setFontType(2);
        } else {
            specialDate.setFontType(1);
        }

        // An empty path rather than null, matching what the migration writes for rows stored
        // before fontPath existed.
        specialDate.setFontPath("");
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getTopMessage() {
        return topMessage;
    }

    public void setTopMessage(String topMessage) {
        this.topMessage = topMessage;
    }

    public String getBottomMessage() {
        return bottomMessage;
    }

    public void setBottomMessage(String bottomMessage) {
        this.bottomMessage = bottomMessage;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public String getName1() {
        return name1;
    }

    public void setName1(String name1) {
        this.name1 = name1;
    }

    public String getName2() {
        return name2;
    }

    public void setName2(String name2) {
        this.name2 = name2;
    }

    public int getNameTextColor() {
        return nameTextColor;
    }

    public void setNameTextColor(int nameTextColor) {
        this.nameTextColor = nameTextColor;
    }

    public int getDayTextColor() {
        return dayTextColor;
    }

    public void setDayTextColor(int dayTextColor) {
        this.dayTextColor = dayTextColor;
    }

    public String getSelectedTheme() {
        return selectedTheme;
    }

    public void setSelectedTheme(String selectedTheme) {
        this.selectedTheme = selectedTheme;
    }

    public boolean isUseThemeBackground() {
        return useThemeBackground;
    }

    public void setUseThemeBackground(boolean useThemeBackground) {
        this.useThemeBackground = useThemeBackground;
    }

    public boolean isShowPeriod() {
        return showPeriod;
    }

    public void setShowPeriod(boolean showPeriod) {
        this.showPeriod = showPeriod;
    }

    public boolean isStartZero() {
        return startZero;
    }

    public void setStartZero(boolean startZero) {
        this.startZero = startZero;
    }

    public boolean isSysFont() {
        return sysFont;
    }

    public void setSysFont(boolean sysFont) {
        this.sysFont = sysFont;
    }

    public int getFontSize() {
        return fontSize;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public int getHeartType() {
        return heartType;
    }

    public void setHeartType(int heartType) {
        this.heartType = heartType;
    }

    public int getBlurRadius() {
        return blurRadius;
    }

    public void setBlurRadius(int blurRadius) {
        this.blurRadius = blurRadius;
    }

    public int getBarColor() {
        return barColor;
    }

    public void setBarColor(int barColor) {
        this.barColor = barColor;
    }

    public boolean isShowBottomBar() {
        return showBottomBar;
    }

    public void setShowBottomBar(boolean showBottomBar) {
        this.showBottomBar = showBottomBar;
    }

    public boolean isShowOnNoti() {
        return showOnNoti;
    }

    public void setShowOnNoti(boolean showOnNoti) {
        this.showOnNoti = showOnNoti;
    }

    public String getFontPath() {
        return fontPath;
    }

    public void setFontPath(String fontPath) {
        this.fontPath = fontPath;
    }

    public int getFontType() {
        return fontType;
    }

    public void setFontType(int fontType) {
        this.fontType = fontType;
    }

    public int getNotiOrder() {
        return notiOrder;
    }

    public void setNotiOrder(int notiOrder) {
        this.notiOrder = notiOrder;
    }

    public Date getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }
}
