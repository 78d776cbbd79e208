/*
 * Detached copy of one stored special-date row together with its display settings. The lookups and
 * reload open a Realm through RealmProvider, query SpecialDateRealm by objectId or by sort order,
 * and copy the match through copyFrom. They then close the Realm before returning, so the object
 * holds no Realm reference and stays usable afterwards. copyFrom fills defaults for blank
 * messages, missing names and a blank theme. save goes the other way: it builds a new unmanaged
 * row from every field and upserts it in one transaction.
 */
package net.fenratro.beentogether.data;

import android.content.Context;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.Date;

import net.fenratro.beentogether.R;

public class SpecialDate
{

	private String objectId;
	private String topMessage;
	private String bottomMessage;
	private Date startDate;
	private String name1;
	private String name2;
	private int heartType;
	private int blurRadius;
	private int nameTextColor;
	private int dayTextColor;
	private int barColor;
	private int fontSize;
	private String selectedTheme;
	private boolean useThemeBackground;
	private boolean showPeriod;
	private boolean startZero;
	private boolean sysFont;
	private boolean showBottomBar;
	private boolean showOnNoti;
	/**
	 * Primary sort key in loadFirst, ascending; createdDate breaks ties.
	 */
	private int notiOrder;
	private String fontPath;
	private int fontType;
	private Date createdDate;

	public String getFontPath()
	{
		return fontPath;
	}



	public void setFontPath(String fontPath)
	{
		this.fontPath = fontPath;
	}



	public int getFontType()
	{
		return fontType;
	}

	public void setFontType(int fontType)
	{
		this.fontType = fontType;
	}



	/**
	 * Returns a copy of the row whose objectId matches, or null when none does; the copy is made
	 * before the Realm is closed, because a managed row can no longer be read once its Realm is
	 * closed.
	 */
	public static SpecialDate findByObjectId(Context context, String objectId) {
		Realm realm = RealmProvider.open(context);
		RealmQuery<SpecialDateRealm> query = realm.where(SpecialDateRealm.class);
		query.equalTo("objectId", objectId);

		SpecialDateRealm realmObject = query.findFirst();
		SpecialDate one = null;
		if (realmObject == null) {
			realm.close();
		} else {
			one = new SpecialDate(context, realmObject);
			realm.close();
		}
		return one;
	}

	/**
	 * Picks the row with the lowest notiOrder, and among equal notiOrder the earliest createdDate;
	 * given rows with notiOrder 2 and 0 it returns the 0 row. Returns null for an empty Realm, and
	 * also when the Realm holds other data but no SpecialDateRealm rows, which the size check
	 * catches.
	 */
	public static SpecialDate loadFirst(Context context) {
		Realm realm = RealmProvider.open(context);
		SpecialDate dateTobeFound = null;

		if (realm.isEmpty()) {
			// empty database
			realm.close();
		} else {
			RealmResults<SpecialDateRealm> all = realm.where(SpecialDateRealm.class).findAllSorted("notiOrder", Sort.ASCENDING, "createdDate", Sort.ASCENDING);
			if (all.size() <= 0) {
				realm.close();
				return null;
			}
			SpecialDateRealm firstRow = all.first();
			if (firstRow == null) {
				realm.close();
			} else {
				dateTobeFound = new SpecialDate(context, firstRow);
				realm.close();
			}
		}


		return dateTobeFound;
	}

	/**
	 * Re-reads every field from the stored row with this objectId; returns false and leaves all
	 * fields unchanged when that row no longer exists.
	 */
	public boolean reload(Context context) {
		Realm realm = RealmProvider.open(context);
		RealmQuery<SpecialDateRealm> query = realm.where(SpecialDateRealm.class);
		query.equalTo("objectId", objectId);

		SpecialDateRealm one = query.findFirst();

		if (one == null) {
			realm.close();
			return false;
		} else {
			copyFrom(context, one);
			realm.close();
			return true;
		}
	}

	/**
	 * Empty instance; each field stays null, 0 or false until set, and save writes those values as
	 * they are.
	 */
	public SpecialDate() {
	}

	public SpecialDate(Context context, SpecialDateRealm row) {
		copyFrom(context, row);
	}

	/**
	 * Overwrites every field from the row. Top and bottom messages and the theme fall back to
	 * defaults when null or zero-length, but the names fall back only on null, so an empty stored
	 * name stays empty. context is used only for the string resources.
	 */
	public void copyFrom(Context context, SpecialDateRealm row) {
		objectId = row.getObjectId();
		topMessage = StringUtils.firstNotEmpty(row.getTopMessage(), context
				.getString(R.string.been_together));
		bottomMessage = StringUtils.firstNotEmpty(row.getBottomMessage(), context.getString(R.string.today));
		startDate = row.getStartDate();
		if (row.getName1() == null) name1 = context.getString(R.string.person1);
		else name1 = row.getName1();
		if (row.getName2() == null) name2 = context.getString(R.string.person2);
		else name2 = row.getName2();
		heartType = row.getHeartType();
		blurRadius = row.getBlurRadius();
		nameTextColor = row.getNameTextColor();
		dayTextColor = row.getDayTextColor();
		barColor = row.getBarColor();
		fontSize = row.getFontSize();
		selectedTheme = StringUtils.firstNotEmpty(row.getSelectedTheme(), "BeenTogether 2015");
		useThemeBackground = row.isUseThemeBackground();
		showPeriod = row.isShowPeriod();
		startZero = row.isStartZero();
		sysFont = row.isSysFont();
		showBottomBar = row.isShowBottomBar();
		showOnNoti = row.isShowOnNoti();
		notiOrder = row.getNotiOrder();
		fontType = row.getFontType();
		fontPath = row.getFontPath();
		createdDate = row.getCreatedDate();
	}

	/**
	 * Builds a fresh unmanaged row from all fields and writes it with copyToRealmOrUpdate, which
	 * updates an existing row with the same primary key instead of adding a second one. Every
	 * field is written, so any field never set on this object replaces the stored value with null,
	 * 0 or false.
	 */
	public void save(Context context) {
		Realm realm = RealmProvider.open(context);
		SpecialDateRealm row = new SpecialDateRealm();

		row.setObjectId(this.objectId);
		row.setTopMessage(this.topMessage);
		row.setBottomMessage(this.bottomMessage);
		row.setStartDate(this.startDate);
		row.setName1(this.name1);
		row.setName2(this.name2);
		row.setHeartType(this.heartType);
		row.setBlurRadius(this.blurRadius);
		row.setNameTextColor(this.nameTextColor);
		row.setDayTextColor(this.dayTextColor);
		row.setBarColor(this.barColor);
		row.setFontSize(this.fontSize);
		row.setSelectedTheme(this.selectedTheme);
		row.setUseThemeBackground(this.useThemeBackground);
		row.setShowPeriod(this.showPeriod);
		row.setStartZero(this.startZero);
		row.setSysFont(this.sysFont);
		row.setShowBottomBar(this.showBottomBar);
		row.setShowOnNoti(this.showOnNoti);
		row.setNotiOrder(this.notiOrder);
		row.setFontType(this.fontType);
		row.setFontPath(this.fontPath);
		row.setCreatedDate(this.createdDate);

		// Realm accepts writes only inside a transaction; the row is stored once the commit runs.
		realm.beginTransaction();
		realm.copyToRealmOrUpdate(row);
		realm.commitTransaction();

		realm.close();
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

	public int getBarColor() {
		return barColor;
	}

	public void setBarColor(int barColor) {
		this.barColor = barColor;
	}

	public int getFontSize() {
		return fontSize;
	}

	public void setFontSize(int fontSize) {
		this.fontSize = fontSize;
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

	public boolean isShowBottomBar() {
		return showBottomBar;
	}

	public void setShowBottomBar(boolean showBottomBar) {
		this.showBottomBar = showBottomBar;
	}
}
