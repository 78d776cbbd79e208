/*
 * Lists, for every stored field of SpecialDateRealm, a realmGet$ reader and a realmSet$ writer
 * that its proxy implements, so each field is reached through a fixed pair of names. The fields
 * cover an object id, two messages, two names, a start date and a created date, colours and sizes,
 * the font and theme choices, several display switches, and an order value.
 */
package io.realm;

import java.util.Date;

/**
 * Field accessors of SpecialDateRealm that its generated proxy implements.
 */
public interface SpecialDateRealmRealmProxyInterface {
    public String realmGet$objectId();
    public void realmSet$objectId(String value);
    public String realmGet$topMessage();
    public void realmSet$topMessage(String value);
    public String realmGet$bottomMessage();
    public void realmSet$bottomMessage(String value);
    public Date realmGet$startDate();
    public void realmSet$startDate(Date value);
    public String realmGet$name1();
    public void realmSet$name1(String value);
    public String realmGet$name2();
    public void realmSet$name2(String value);
    /**
     * From here the int accessors take and return primitives, so these values can never be null,
     * unlike the String and Date ones above.
     */
    public int realmGet$heartType();
    public void realmSet$heartType(int value);
    public int realmGet$blurRadius();
    public void realmSet$blurRadius(int value);
    public int realmGet$nameTextColor();
    public void realmSet$nameTextColor(int value);
    public int realmGet$dayTextColor();
    public void realmSet$dayTextColor(int value);
    public int realmGet$barColor();
    public void realmSet$barColor(int value);
    public int realmGet$fontSize();
    public void realmSet$fontSize(int value);
    public String realmGet$selectedTheme();
    public void realmSet$selectedTheme(String value);
    /**
     * The boolean accessors are primitives as well and always carry true or false.
     */
    public boolean realmGet$useThemeBackground();
    public void realmSet$useThemeBackground(boolean value);
    public boolean realmGet$showPeriod();
    public void realmSet$showPeriod(boolean value);
    public boolean realmGet$startZero();
    public void realmSet$startZero(boolean value);
    public boolean realmGet$sysFont();
    public void realmSet$sysFont(boolean value);
    public boolean realmGet$showBottomBar();
    public void realmSet$showBottomBar(boolean value);
    public boolean realmGet$showOnNoti();
    public void realmSet$showOnNoti(boolean value);
    public String realmGet$fontPath();
    public void realmSet$fontPath(String value);
    public int realmGet$fontType();
    public void realmSet$fontType(int value);
    public int realmGet$notiOrder();
    public void realmSet$notiOrder(int value);
    public Date realmGet$createdDate();
    public void realmSet$createdDate(Date value);
}
