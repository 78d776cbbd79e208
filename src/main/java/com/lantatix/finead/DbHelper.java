/*
 * Base SQLiteOpenHelper for the ad databases: a subclass passes its file path and CREATE
 * statements, calls openDatabase to put a writable handle in the public database field, then uses
 * the delete, count and exec helpers on that handle. Most helpers catch exceptions and return
 * null, 0 or false instead, so callers see failures only through those values.
 */
package com.lantatix.finead;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

/**
 * DB 관련 클래스는 이걸 상속받아서 만든다.
 * 
 *
 */
public abstract class DbHelper extends SQLiteOpenHelper {
	private static final int DB_VERSION = 2;
	public SQLiteDatabase database;
	public Context context;
	protected SQLiteStatement[] statements;
	protected String[] createSql;
	
	protected DbHelper(Context context, String dbPath, String[] arrCreate) {
		super(context, dbPath, null, DB_VERSION);
		this.context = context;
		this.createSql = arrCreate;
	}
	
	/**
	 * Doubles each single quote, e.g. O'Neil becomes O''Neil, for values placed inside quoted SQL
	 * literals.
	 */
	public static String escapeQuote(String value) {
		return value.replaceAll("'",  "''");
	}

	/**
	 * Each statement has its own try, so one failing statement is printed and the rest still run.
	 */
	public void onCreate(SQLiteDatabase db) {
	    try {
	        int cnt = createSql.length;
	        for (int i = 0; i < cnt; i++) {
	            try {
	                db.execSQL(createSql[i]);
	            } catch(Exception e) {
	            	e.printStackTrace();
	            }
	        }
	    } catch(Exception e) {
	    	
	    }
	}

	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Clears earlier bindings so a reused statement starts empty; an index out of range or an
	 * unset statements array yields null.
	 */
	public SQLiteStatement getStatement(int no) {
	    try {
	        statements[no].clearBindings();
	        return statements[no];
	    } catch(Exception e) {
	    	e.printStackTrace();
	        return null;
	    }
	}
	
	public void deleteWhere(String tblName, String where) {
		deleteRows(tblName, where, null);
	}

	public void deleteRows(String tblName, String where, String[] whereArgs) {
	    try {
	        database.delete(tblName, where, whereArgs);
	    } catch(Exception e) {
	    }
	}

	public int countWhere(String tblName, String where) {
		return countRows(tblName, where, null);
		
	}

	public int countRows(String tblName, String where, String[] whereArgs) {
	    int cnt = 0;
	    try {
	        // Reads the single count(*) column from the first row; any failure, including an
	        // unopened database, returns 0.
	        Cursor cursor = database.query(tblName, new String[] {"count(*) as cnt" }, where, whereArgs, null, null, null);
	        cursor.moveToFirst();
	        cnt = cursor.getInt(0);
	        cursor.close();
	    } catch(Exception e) {
	    }
	    
		return cnt;
	}

	public boolean tableExists(String name) {
	    // Looks the name up in sqlite_master with bound arguments, so the name needs no quoting.
	    return (countRows("sqlite_master", "type=  ? and name= ?", new String[]{"table", name}) > 0); 
	}


	protected boolean validate() {
		return true;
	}

	public boolean openDatabase() {
	    boolean ok = false;
	    try {
	        database = getWritableDatabase();
	    } catch(Exception e) {
	        database = null;
	    }

	    // validate runs only on a handle that opened; if either step fails the helper is closed
	    // and database reset to null, so isOpen reports false.
	    if (database != null) ok = validate();
	    
	    if (! ok) {
	        try {
	            close();
	        } catch(Exception e) {
	            
	        } finally {
	        	database = null;
	        }
	    }

	    return ok;
	}


	public synchronized void close() {
	    super.close();
	    try {
	        database.close();
	        database = null;
	    } catch(Exception e) {
	    	
	    }
	    
	}

	public boolean executeSql(String sql) {
	    boolean ok = false;
	    try {
	        database.execSQL(sql);
	        ok = true;
	    } catch(Exception e) {
	        e.printStackTrace();
	    }
	    
	    return ok;
	}


	public boolean isOpen() {
		return database != null;
	}


}
