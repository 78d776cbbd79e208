package com.lantatix.finead;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.io.File;
import java.util.ArrayList;

/**
 * 페인애드 광고 Impression 정보를 저장하는 DB <br/>
 * 
 * (yyyymmdd, adId, showCnt) 단위로 표시 회수를 저장한다.
 * 
 */
public class FineAdLogDb extends DbHelper {
	
	private static final String DB_FILE_NAME = "fineAdLog.log";
	
	/**
	 * Built once from the first context; later calls reuse it.
	 */
	private static String dbPath = null;
	private static FineAdLogDb instance = null;
	
	private static final String TABLE_NAME = "FineAdLog";

	// DB 테이블 컬럼명들
	private static final String COL_DATE = "yyyymmdd";
	/**
	 * Cursor reads use positions 0, 1 and 2 in the order of COLUMNS (date, ad id, count).
	 * Reordering COLUMNS breaks findItem and loadAll.
	 */
	private static final String COL_AD_ID = "adId";
	private static final String COL_SHOW_CNT = "showCnt";
	
	// 쿼리 나가는 전체 컬럼목록
	private static final String[] COLUMNS = {
			COL_DATE
			, COL_AD_ID
			, COL_SHOW_CNT
	};
	

	//아이템 특정지어주기 위해 사용하는 where 절
	private static final String WHERE_ITEM = COL_DATE + " = ? AND " + COL_AD_ID +  " =  ? ";

	// 최초 설정 SQL
	//@formatter:off
	private static final String[] CREATE_SQL = {
			  "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
			+ COL_DATE + " TEXT ,"
			+ COL_AD_ID + " TEXT ,"
			+ COL_SHOW_CNT + " INTEGER "
			+ ");"
	};
	//@formatter:on
	
	/**
	 * 생성자.
	 * 
	 * @param context
	 * @param dbPath
	 */
	protected FineAdLogDb(Context context, String dbPath) {
		// The table is created here on every open rather than through onCreate. IF NOT EXISTS
		// makes repeating it harmless.
		super(context, dbPath, null);
		
		// If opening fails, no table is created and database stays null. Every query method then
		// catches the error: find returns null and loadAll returns an empty list.
		if (openDatabase()) {
			for (int i = 0; i < CREATE_SQL.length; i++) {
				executeSql(CREATE_SQL[i]);
			}
		}
	}
	
	/**
	 * 인스턴스 반환.
	 * 
	 * @param context
	 * @return
	 */
	public static FineAdLogDb getInstance(Context context) {
		if (instance == null) {
			Context applicationContext = context.getApplicationContext();
			instance = new FineAdLogDb(applicationContext, buildDbPath(applicationContext));
		}
		return instance;
	}
	
	/**
	 * 현재 DB를 닫고 해제한다.
	 */
	public static void closeInstance() {
		// After closing, the next getInstance opens a new instance.
		if (instance != null) {
			instance.close();
			instance = null;
		}
	}
	
	/**
	 * 지정한 커서를 닫는다.
	 * 
	 * @param cur
	 */
	private void closeCursor(Cursor cur) {
		if (cur != null) {
			try {
				cur.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * DB경로 생성 or 반환
	 * 
	 * @param context
	 * @return
	 */
	private static String buildDbPath(Context context) {
		if (dbPath == null) {
			dbPath = context.getFilesDir().getAbsolutePath();
			dbPath += File.separator;
			dbPath += DB_FILE_NAME;
		}
		return dbPath;
	}

	/**
	 * 날짜와 광고 아이디로 로그 아이템 반환.
	 * @param yyyymmdd
	 * @param adId
	 * @return
	 */
	public FineAdLogItem findItem(String yyyymmdd, String adId) {
		FineAdLogItem item = null;
		Cursor cur = null;
		try {
			// The limit "1" returns only the first matching row.
			cur = database.query(TABLE_NAME, COLUMNS, WHERE_ITEM, new String[] {yyyymmdd, adId},null, null, null, "1");
			if(cur != null && cur.moveToFirst()) {
				item = new FineAdLogItem();
				
				item.yyyymmdd = cur.getString(0);
				item.adId = cur.getString(1);
				item.showCount = cur.getInt(2);
				
			} // end if
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			closeCursor(cur);
		}
		
		return item;
	}

	/**
	 * 표시 회수를 DB에 새로 넣거나 기존값에 더한다.
	 * @param yyyymmdd
	 * @param adId
	 * @param updateCount
	 */
	public void upsertShowCount(String yyyymmdd, String adId, int updateCount) {
		// The table has no unique key. There is one row per (date, adId) only because an insert
		// happens just when findItem finds nothing. Example: a stored 5 plus an updateCount of 3
		// is written as 8.
		ContentValues initialValues = new ContentValues();
		

		// 먼저 해당 아이템 찾아온다.(없으면 null임)
		FineAdLogItem item = findItem(yyyymmdd, adId);
		if(item == null) {
			// insert 목적으로 쓸 ContentValues 준비
			initialValues.put(COL_DATE, yyyymmdd); // 날짜
			initialValues.put(COL_AD_ID, adId); // 광고 아이디
			initialValues.put(COL_SHOW_CNT, updateCount); // 표시 회수
		} else {
			// update 목적으로 쓸 ContentValues 준비 : 기존값에 updateCount를 합산해서 업데이트. 
			initialValues.put(COL_SHOW_CNT, item.showCount + updateCount); // 표시 회수
		}
		
		try {
			if(item == null) {
				database.insert(TABLE_NAME, null, initialValues);
			} else {
				database.update(TABLE_NAME, initialValues, WHERE_ITEM, new String[] {yyyymmdd, adId});
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 전체 로그 내용 가져오기
	 * @return
	 */
	public ArrayList<FineAdLogItem> loadAll() {
		// Never returns null; it returns an empty list for an empty table or on error.
		ArrayList<FineAdLogItem> logItems = new ArrayList<FineAdLogItem>();
		Cursor cur = null;
		try {
			cur = database.query(TABLE_NAME, COLUMNS, null, null,null, null, null);
			if(cur != null && cur.moveToFirst()) {
				
				do {
					FineAdLogItem item = new FineAdLogItem();
					item.yyyymmdd = cur.getString(0);
					item.adId = cur.getString(1);
					item.showCount = cur.getInt(2);
					logItems.add(item);
				} while(cur.moveToNext());
				
			} // end if
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			closeCursor(cur);
		}
		
		return logItems;
	}


	/**
	 * DB에서 아이템 삭제.
	 * @param yyyymmdd
	 * @param adId
	 */
	public void deleteItem(String yyyymmdd, String adId) {
		try {
			// Removes every row matching both date and ad id.
			database.delete(TABLE_NAME, FineAdLogDb.WHERE_ITEM, new String[] {yyyymmdd, adId});
		} catch(Exception e) {
			e.printStackTrace();
		}
		
	}


	
}
