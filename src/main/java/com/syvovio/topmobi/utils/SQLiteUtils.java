/*
 * Runs JSON-described database requests on SQLite databases and builds the SQL through JSONUtils.
 * createDataBase opens a database and registers it under its path in sqlHashMap. Later calls look
 * that path up and point the shared mDatabase at the result, so a call with an empty path acts on
 * whichever database was used last, and an unknown path leaves mDatabase null, reported as
 * "DataBase not open.". Outcomes are written into the caller's JSONObject under "isSuccess", "msg"
 * and "result", while createDataBase and closeDataBase return such an object as a string.
 */
package com.syvovio.topmobi.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;
import android.util.Log;

import com.syvovio.topmobi.CHWebView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SQLiteUtils {
	/**
	 * The current database shared by all operations; createDataBase reassigns it, and so does
	 * every operation given a non-empty path.
	 */
	private static SQLiteDatabase mDatabase;
	private static String sQLite_DB_Path = "";
	/**
	 * Open databases keyed by the exact path string passed to createDataBase.
	 */
	private static HashMap<String,SQLiteDatabase> sqlHashMap = new HashMap<String,SQLiteDatabase>();
	/**
	 * Run through execSQL around multi-statement writes, with an explicit ROLLBACK on failure.
	 */
	private static String beginSQL = "BEGIN TRANSACTION;";
	private static String commitSQL = "COMMIT TRANSACTION;";
	
	/**
	 * Only a non-empty path containing ".db" is opened; anything else gets the specification
	 * message. Opening the same path again replaces its map entry and makes it the current
	 * database.
	 */
	public static String createDataBase(Context context, String path) {
		JSONObject result = new JSONObject();

		try {
			if (!TextUtils.isEmpty(path) && path.contains(".db")) {
				mDatabase = context.openOrCreateDatabase(path,SQLiteDatabase.OPEN_READWRITE, null);
				if (sqlHashMap!=null) {
					sqlHashMap.put(path, mDatabase);
				} 
				result.put("isSuccess", true);
			} else {
				result.put("isSuccess", false);
				result.put("msg", "path is not meet the specifications");
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				result.put("isSuccess", false);
				result.put("msg", e.getMessage());
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		return result.toString();
	}
	
	/**
	 * The argument is ignored, and the current database is returned, which may be null.
	 */
	public static SQLiteDatabase getDataBase(CHWebView cordova){
		return mDatabase;
	}
	
	/**
	 * Runs sql on the database registered for path, or on the current one when path is empty. Only
	 * text whose first space-separated word is "select", in any case, runs as a query: "SELECT *
	 * FROM t;" matches, but a leading space sends the text to execSQL instead.
	 */
	public static void execSql(Context context, String path,String sql, JSONObject result) {
		JSONArray oJsonArray = new JSONArray();
		if (!TextUtils.isEmpty(path)) {
			 mDatabase = sqlHashMap.get(path);
		}
		if (mDatabase != null && !TextUtils.isEmpty(sql)) {
			try {
				String[] sqlLists = sql.split(" ");
				if (!TextUtils.isEmpty(sql)&&sqlLists.length > 0&& sqlLists[0].equalsIgnoreCase("select")) {
					// This first pass only logs each column; the query is run a second time below
					// to build the result.
					Cursor c = mDatabase.rawQuery(sql, null);
					while (c.moveToNext()) {
						for (int i = 0; i < c.getColumnCount(); i++) {
							Log.v("ZK","0000 : "+c.getColumnNames()[i]+" -- "+c.getString(i));  
						}
					}
					c.close();
					Cursor cursor = mDatabase.rawQuery(sql, null);
					try {
					while (cursor.moveToNext()) {
						JSONObject oJsonObject = new JSONObject();
						String nameString = "";
						String value = "";
						for (int i = 0; i < cursor.getColumnCount(); i++) {
							nameString = cursor.getColumnNames()[i];
							value = cursor.getString(i);
							// Null and empty values are left out, so a row object has keys only
							// for non-empty columns, and every value is returned as a string.
							if(!TextUtils.isEmpty(value)){
								Log.v("ZK",nameString+" -- "+ value);  
								oJsonObject.put(nameString, value);
							}
						}
						 oJsonArray.put(oJsonObject);
					}
					} finally {
						cursor.close();
					}
					result.put("result", oJsonArray);
				}else{
					// execSQL runs a single statement, so text with several statements has to be
					// split first, as alter does.
					mDatabase.execSQL(sql);
				}
				result.put("isSuccess", true);
			} catch (Exception e) {
				try {
					result.put("msg", e.getMessage());
					result.put("isSuccess", false);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
		} else {
			try {
				if (mDatabase == null)
					result.put("msg", "DataBase not open.");
				else
					result.put("msg", "SQL is empty.");
				result.put("isSuccess", false);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Closes the database registered for path and reports failure when the path is unknown or
	 * already closed. The entry stays in sqlHashMap until a later createDataBase on the same path
	 * replaces it.
	 */
	public static String closeDataBase(String path) {
		JSONObject result = new JSONObject();
		SQLiteDatabase database = sqlHashMap.get(path);
		if (database != null && database.isOpen()) {
			try {
				database.close();
				result.put("isSuccess", true);
			} catch (Exception e) {
				try {
					result.put("isSuccess", false);
					result.put("msg", e.getMessage());
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
		} else {
			try {
				result.put("isSuccess", false);
				result.put("msg", "DB is not open or exist!");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return result.toString();
	}
	
	/**
	 * Sets the base directory to the app's files directory on first use, then creates path beneath
	 * it as a directory.
	 */
	private static void initPath(Context cordova, String path){
		if(TextUtils.isEmpty(sQLite_DB_Path)){
			sQLite_DB_Path = cordova.getFilesDir().getAbsolutePath() + "/";
		}

		File file = new File(sQLite_DB_Path+path);
		if(!file.exists())
			file.mkdirs();
	}
	
	/**
	 * Derives the databases directory by replacing "files" in the files-directory path, creates
	 * directories up to and including DB_NAME, and stores the databases directory as the base
	 * path.
	 */
	private static void checkDataBase(Context myContext,String DB_NAME){   
        try {   
            String myPath = myContext.getFilesDir().getAbsolutePath().replace("files", "databases") + File.separator + DB_NAME;   
            File dbfile = new File(myPath);   
            if (!dbfile.exists()) {  
                dbfile.mkdirs();
            }
            sQLite_DB_Path = myContext.getFilesDir().getAbsolutePath().replace("files", "databases") + File.separator;  
        } catch(SQLiteException e){   
            System.out.println("Database doesn't exist");   
        }   
    }
	
	/**
	 * Conditions that fail to parse drop the WHERE clause, so the query then returns every row of
	 * the table.
	 */
	public static void query(Context cordova,String dbPath,String tableName,String colums,String list,JSONObject result){
		if (!TextUtils.isEmpty(dbPath)) {
			 mDatabase = sqlHashMap.get(dbPath);
		 }
		String sql = JSONUtils.getQuerySQL(tableName, colums, list);
		if(TextUtils.isEmpty(sql)){
			try {
				result.put("msg", "list is error.");
				result.put("isSuccess", false);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			execSql(cordova, dbPath, sql, result);
		}
	}
	
	/**
	 * All INSERTs run in one transaction, so either every object in map is stored or none is. On
	 * an SQL error the transaction is rolled back and the exception is rethrown, and result is
	 * left without an outcome. An array with no objects commits nothing and still reports success;
	 * only an empty map string is reported as an error.
	 */
	public static void insert(Context cordova,String dbPath,String tableName,String map,JSONObject result){
		if (!TextUtils.isEmpty(dbPath)) {
			mDatabase = sqlHashMap.get(dbPath);
		}
		if (notOpen(result)) return;
		ArrayList<String> list = JSONUtils.getInsertSQL(tableName, map);
		if(list != null){
			mDatabase.execSQL(beginSQL);
			try {
			for(int j=0; j<list.size(); j++){
				mDatabase.execSQL(list.get(j));
			}
			} catch (RuntimeException e) {
				mDatabase.execSQL("ROLLBACK TRANSACTION;");
				throw e;
			}
			mDatabase.execSQL(commitSQL);
			setResult(null, true, result);
		}else{
			try {
				result.put("msg", "map is error.");
				result.put("isSuccess", false);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Without usable conditions the UPDATE applies to every row, while a set that yields no
	 * assignments is refused. The statement runs in its own transaction with the same
	 * rollback-and-rethrow handling as insert.
	 */
	public static void update(Context cordova,String dbPath,String tableName,String set,String list,JSONObject result){
		if (!TextUtils.isEmpty(dbPath)) {
			mDatabase = sqlHashMap.get(dbPath);
		}
		if (notOpen(result)) return;
		String sql = JSONUtils.getUpdateSQL(tableName, set, list);
		if(TextUtils.isEmpty(sql)){
			try {
				result.put("msg", "list or set is error.");
				result.put("isSuccess", false);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			mDatabase.execSQL(beginSQL);
			try {
				mDatabase.execSQL(sql);
			} catch (RuntimeException e) {
				mDatabase.execSQL("ROLLBACK TRANSACTION;");
				throw e;
			}
			mDatabase.execSQL(commitSQL);	
			setResult(null, true, result);
		}
	}
	/**
	 * getDeleteSQL gives null without conditions, so a delete with an empty or unparsable list is
	 * refused instead of clearing the table.
	 */
	public static void delete(Context cordova,String dbPath,String tableName,String list,JSONObject result){
		String sql = JSONUtils.getDeleteSQL(tableName,list);
		if(TextUtils.isEmpty(sql)){
			try {
				result.put("msg", "list is error.");
				result.put("isSuccess", false);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			execSql(cordova, dbPath, sql, result);
		}
	}
	/**
	 * The statement uses IF NOT EXISTS, so creating a table that already exists succeeds and
	 * leaves it unchanged.
	 */
	public static void create(Context cordova,String dbPath,String tableName,String list,JSONObject result){
		String sql = JSONUtils.getCreateSQL(tableName,list);
		if(TextUtils.isEmpty(sql)){
			try {
				result.put("msg", "list is error.");
				result.put("isSuccess", false);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			execSql(cordova, dbPath, sql, result);
		}
	}
	
	/**
	 * type 1 removes the columns named in list by rebuilding the table, type 0 drops the table and
	 * type 2 adds columns. Other types produce no SQL and are reported as a list error. Each
	 * branch runs its statements in one transaction and rolls back and rethrows on error, so a
	 * failed rebuild leaves the original table in place.
	 */
	public static void alter(Context cordova,String dbPath,String tableName,int type,String list,JSONObject result){
		if (!TextUtils.isEmpty(dbPath)) {
			mDatabase = sqlHashMap.get(dbPath);
		}
		if (notOpen(result)) return;
		ArrayList<String> colsArray = null;
		if(type == 1){
			colsArray = getColumns(cordova, tableName);
			if(colsArray != null){
				ArrayList<String> sql = JSONUtils.getAlterSQLs(tableName,type,list,colsArray);
				mDatabase.execSQL(beginSQL);
				try {
				for(int i=0; i<sql.size(); i++){
					mDatabase.execSQL(sql.get(i));
				}
				} catch (RuntimeException e) {
					mDatabase.execSQL("ROLLBACK TRANSACTION;");
					throw e;
				}
				mDatabase.execSQL(commitSQL);
				setResult(null, true, result);
			}else{
				try {
					result.put("msg", "map is error.");
					result.put("isSuccess", false);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}else{
			String sql = JSONUtils.getAlterSQL(tableName,type,list,colsArray);
			if(TextUtils.isEmpty(sql)){
				try {
					result.put("msg", "list is error.");
					result.put("isSuccess", false);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else{
				mDatabase.execSQL(beginSQL);
				try {
					// getAlterSQL joins its statements with ";", and execSQL accepts one statement
					// per call, so they are split and run one by one.
					for (String statement : sql.split(";")) {
						mDatabase.execSQL(statement);
					}
				} catch (RuntimeException e) {
					mDatabase.execSQL("ROLLBACK TRANSACTION;");
					throw e;
				}
				mDatabase.execSQL(commitSQL);
				setResult(null, true, result);
			}
		}
	}
	
	private static ArrayList<String> getColumns(Context cordova, String tableName){
		Cursor c = null; 
		ArrayList<String> strArray = new ArrayList<String>();
		String sql = "PRAGMA table_info('"+tableName+"')";
		c = mDatabase.rawQuery(sql, null);
		while(c.moveToNext()) {    
			for (int i=0; i<c.getColumnCount(); i++) {
				if (c.getColumnNames()[i].equals("name")) {                  
					strArray.add(c.getString(i));
				}              
			}   
		}
		
		c.close();        
		return strArray;
	}
	
	/**
	 * Writes "DataBase not open." and returns true when there is no current database, and callers
	 * then return at once.
	 */
	private static boolean notOpen(JSONObject result) {
		if (mDatabase != null)
			return false;
		try {
			result.put("msg", "DataBase not open.");
			result.put("isSuccess", false);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return true;
	}
	
	/**
	 * With a null cursor only isSuccess is set to status. Otherwise each row becomes a JSON object
	 * of column names to string values, and the rows are stored as an array under "result".
	 */
	private static void setResult(Cursor c, boolean status,JSONObject result) {
		if (c == null) {
			try {
				result.put("isSuccess", status);
			} catch (Exception e) {
				try {
					result.put("msg", e.getMessage());
					result.put("isSuccess", false);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
		} else {
			try {
				JSONArray jArray = new JSONArray();
				while (c.moveToNext()) {
					JSONObject jObj = new JSONObject();
					for (int i = 0; i < c.getColumnCount(); i++) {
						jObj.put(c.getColumnNames()[i], c.getString(i));
					}
					jArray.put(jObj);
				}
				result.put("result", jArray);
				result.put("isSuccess", true);
			} catch (Exception e) {
				e.printStackTrace();
				try {
					result.put("msg", e.getMessage());
					result.put("isSuccess", false);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
		}
	}
}
