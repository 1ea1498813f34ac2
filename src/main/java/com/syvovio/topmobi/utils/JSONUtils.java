/*
 * Turns JSON descriptions of columns, values and conditions into SQLite statement strings. Each
 * public builder parses its JSON arguments through a private helper: condition arrays go through
 * getConditions and getWord, column lists through getColums, SET objects through getSets and
 * column definitions through getConditionCreate. JSON errors are caught and printed, so a builder
 * returns whatever text was built before the failure, or its empty fallback. JSON string values in
 * inserts and updates are quoted with embedded quotes doubled, while condition values are pasted
 * in as given.
 */
package com.syvovio.topmobi.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtils {
	/**
	 * Builds a SELECT whose column list falls back to "*" when colums is empty or has no "column"
	 * entries. Each clause from getWord starts with a space, so "WHERE" needs none after it:
	 * [{"column":"age","opt":2,"value":"30"}] on table t gives "SELECT * FROM t WHERE age > 30;".
	 * If the conditions cannot be parsed, the WHERE clause is dropped and every row is selected.
	 */
	public static String getQuerySQL(String table, String colums, String list){
		String res = "";
		
		if(!TextUtils.isEmpty(colums)){
			res = getColums(colums);
			if(TextUtils.isEmpty(res)){
				res = "*";
			}
		}else{
			res = "*";
		}
		String conditions = getConditions(list);
		if(TextUtils.isEmpty(conditions))
			res = "SELECT " + res + " FROM " + table + ";";
		else
			res = "SELECT " + res + " FROM " + table + " WHERE" + conditions + ";";
		
		return res;
	}
	
	/**
	 * Returns one INSERT per object in the map array, or null when map is empty. Each object's
	 * keys become the column list and its values the VALUES list, in iterator order:
	 * {"name":"O'Neil","age":3} gives "INSERT INTO t (name,age)  VALUES ('O''Neil',3) ".
	 */
	public static ArrayList<String> getInsertSQL(String table, String map){
		JSONArray jArray;
		JSONObject jObj;
		String sql = null;
		String columns = "";
		String values = "";
		ArrayList<String> res = null;
		
		if(!TextUtils.isEmpty(map)){
			res = new ArrayList<String>();
			try {
				jArray = new JSONArray(map);
				int len = jArray.length();
				for(int j=0; j<len; j++){
					jObj = (JSONObject)jArray.get(j);
					columns = " (";
					values = " (";
					@SuppressWarnings("rawtypes")
					Iterator it = jObj.keys();
					// Columns and values are appended in the same pass over one iterator, so the
					// nth column lines up with the nth value.
					while(it.hasNext()) {
						String key = (String) it.next();
						columns += key + ",";
						Object value = jObj.get(key);
						// Non-string values such as numbers and booleans are written through
						// toString without quotes.
						if(value instanceof String){
							values += "'" + ((String) value).replace("'", "''") + "',";
						}else{
							values += value + ",";
						}
					}
					// Drops the trailing comma left by the loop before the parenthesis is closed.
					columns = columns.substring(0, columns.length()-1);
					columns += ") ";
					values = values.substring(0, values.length()-1);
					values += ") ";
					sql = "INSERT INTO " + table + columns + " VALUES" + values;
					res.add(sql);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}	
		}
		return res;
	}
	
	/**
	 * Returns null when set yields no assignments, so callers can refuse the update. With no
	 * usable conditions the statement has no WHERE clause and updates every row of the table.
	 */
	public static String getUpdateSQL(String table, String set, String list){
		String sql = "";
		
		String sets = getSets(set);
		String conditions = getConditions(list);
		
		if(TextUtils.isEmpty(sets)){
			return null;
		}
		
		if(TextUtils.isEmpty(conditions))
			sql = "UPDATE " + table + " SET " + sets;
		else
			sql = "UPDATE " + table + " SET " + sets + " WHERE " + conditions;
		return sql;
	}
	
	/**
	 * Returns null when no condition can be built, so a DELETE is only produced together with a
	 * WHERE clause.
	 */
	public static String getDeleteSQL(String table, String list){
		String sql = null;
		
		String conditions = getConditions(list);
		if(TextUtils.isEmpty(conditions)){
			return null;
		}else{
			sql = "DELETE FROM " + table + " WHERE " + conditions;
		}
		return sql;
	}
	
	/**
	 * Returns an empty string when no column definitions come out of list, which callers treat as
	 * a bad list.
	 */
	public static String getCreateSQL(String table, String list){
		String sql = "";
		
		String create = getConditionCreate(list);
		if(!TextUtils.isEmpty(create)){
			sql = "CREATE TABLE IF NOT EXISTS " + table + "(" + create + ")";
		}
		return sql;
	}
	
	/**
	 * type 0 yields a DROP TABLE, type 2 one ADD COLUMN statement per entry of list, and any other
	 * type an empty string. The statements are joined by ";" with the last one trimmed, so the
	 * caller must split on ";" and run them one at a time.
	 */
	public static String getAlterSQL(String table, int type, String list, ArrayList<String> cols){
		String sql = "";
		if(type == 0){
			sql = "DROP TABLE IF EXISTS " + table;
		}else if(type == 2){
			JSONArray jArray;
			JSONObject jObj;
			String tmp = "";
			try {
				jArray = new JSONArray(list);
				int len = jArray.length();
				for(int j=0; j<len; j++){
					jObj = (JSONObject)jArray.get(j);
					// SQLite adds one column per ALTER TABLE: one statement a column, joined by ";"
					tmp += "ALTER TABLE " + table + " ADD COLUMN " + jObj.getString("column") + " " + jObj.getString("datatype") + ";";
				}
				// Returning here keeps the trailing-semicolon trim from running on an empty
				// string, where substring would throw.
				if(tmp.length() == 0){
					return sql;
				}
				tmp = tmp.substring(0, tmp.length() - 1);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			sql = tmp;
		}
		return sql;
	}
	
	/**
	 * Drops columns by rebuilding the table: the names in list are removed from cols, which holds
	 * the table's current column names, and the remaining columns are copied into a new table.
	 * cols is changed in place; names that are not present are ignored, and matching is
	 * case-sensitive. For cols [id,name,age] and list [{"column":"age"}] the SELECT copies
	 * "id,name". If no column would remain, an empty list is returned and nothing changes.
	 */
	public static ArrayList<String> getAlterSQLs(String table, int type, String list, ArrayList<String> cols){
		JSONArray jArray;
		JSONObject jObj;
		String tmp = "";
		ArrayList<String> sql_list = new ArrayList<String>();
		ArrayList<String> tmp_list= new ArrayList<String>();
		try {
			jArray = new JSONArray(list);
			int len = jArray.length();
			for(int j=0; j<len; j++){
				jObj = (JSONObject)jArray.get(j);
				tmp_list.add(jObj.getString("column"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		for(int k=0; k<tmp_list.size(); k++){
			cols.remove(tmp_list.get(k));
		}
		for(int i=0; i<cols.size(); i++){
			tmp += cols.get(i) + ",";
		}
		if(tmp.length() == 0){
			return sql_list;
		}
		tmp = tmp.substring(0, tmp.length()-1);
		sql_list.add("DROP TABLE IF EXISTS tmp;");//创建新表
		// The order matters: the kept data is copied into tmp before the original table is
		// dropped, and tmp then takes the original name.
		sql_list.add("CREATE TABLE tmp AS SELECT " + tmp + " FROM " + table + ";");
		sql_list.add("DROP TABLE IF EXISTS " + table + ";");
		sql_list.add("ALTER TABLE tmp RENAME TO " + table + ";");
		return sql_list;
	}
	
	/**
	 * Builds CREATE TABLE column definitions from objects with "column" and "datatype" plus
	 * optional "primary" and "notnull" flags, which count only when equal to "yes" in any case.
	 * {"column":"id","datatype":"INTEGER","primary":"yes"} gives "id INTEGER PRIMARY KEY ", and
	 * the definitions are joined by ",".
	 */
	private static String getConditionCreate(String list){
        JSONArray jArray;
        JSONObject jObj;
        String res = "";
		try {
			jArray = new JSONArray(list);
			int len = jArray.length();
			for(int j=0; j<len; j++){
				jObj = (JSONObject)jArray.get(j);
				String str = jObj.getString("column");
				if( str != null){
					res += str + " ";
				}
				str = jObj.getString("datatype");
				res += str + " ";
				// optString returns "" for a missing key, so toLowerCase never receives null here.
				if(jObj.optString("primary").toLowerCase().equals("yes")){
					res += "PRIMARY KEY ";
				}
				if(jObj.optString("notnull").toLowerCase().equals("yes")){
					res += "NOT NULL ";
				}
				res += ",";
			}
			if(res.length() > 0){
				res = res.substring(0, res.length()-1);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
        
        return res;
	}
	
	/**
	 * Collects the value of every key named "column", in any case, across all objects; other keys
	 * are skipped. [{"column":"a"},{"column":"b"}] gives " a, b", where the leading space
	 * separates it from SELECT.
	 */
	private static String getColums(String colums){
		JSONArray jArray;
		JSONObject jObj;
		String res = "";
		try {
			jArray = new JSONArray(colums);
			int len = jArray.length();
			for(int j=0; j<len; j++){
				jObj = (JSONObject)jArray.get(j);
				@SuppressWarnings("rawtypes")
				Iterator it = jObj.keys();
				while(it.hasNext()) {
					String key = (String) it.next();
					String value = jObj.getString(key);
					if("column".equals(key.toLowerCase())) {
						res += res.length() > 0 ? ", " : " ";
						res += value;
					}
				}
			}		
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return res;
	}
	
	/**
	 * Turns a JSON object into "col = value" pairs: {"n":"x","k":2} becomes " n = 'x',k = 2".
	 * Returns null for empty or unparsable input and "" for an empty object, and getUpdateSQL
	 * rejects both.
	 */
	private static String getSets(String set){
		String res = null;
		
		if(TextUtils.isEmpty(set)){
			return null;
		}else{
			res = " ";
		}
		JSONObject jObj;
		try {
			jObj = new JSONObject(set);
			@SuppressWarnings("rawtypes")
			Iterator it = jObj.keys();
			while(it.hasNext()) {
				String key = (String) it.next();
				res += key;
				res += " = ";
				Object value = jObj.get(key);
				if(value instanceof String){
					res += "'" + ((String) value).replace("'", "''") + "',";
				}else{
					res += value + ",";
				}
			}
			res = res.substring(0, res.length()-1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// res is still the single space only when parsing failed before any key was read.
		if(" ".equals(res)){
			res = null;
		}
		
		return res;
	}
	
	/**
	 * Reads every entry first, each needing "column", "value" and an integer "opt", with
	 * "relation" used from the second entry on; only then are the clauses joined. Because the join
	 * runs after the read loop, one malformed entry makes the whole result empty rather than
	 * partial.
	 */
	private static String getConditions(String list) {
		String string1 = "";
		if(!TextUtils.isEmpty(list)){
			ArrayList<String> column = new ArrayList<String>();
			ArrayList<String> value = new ArrayList<String>();
			ArrayList<Integer> opt = new ArrayList<Integer>();
			ArrayList<String> relation = new ArrayList<String>();
			JSONArray jArray;
			JSONObject jObj;
			try {
				jArray = new JSONArray(list);
				int len = jArray.length();
				for(int j=0; j<len; j++){
					jObj = (JSONObject)jArray.get(j);
					column.add(jObj.getString("column"));
					value.add(jObj.getString("value"));
					opt.add(jObj.getInt("opt"));
					relation.add(jObj.optString("relation"));
				}
				for(int i=0; i<len; i++){
					string1 += getWord(i,column.get(i),opt.get(i),value.get(i),relation.get(i));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return string1;
	}
	/**
	 * @param index 对应第几个list
	 * @param col 对应的列（column）
	 * @param value 要查询的数据
	 * @param opt 操作符
	 * @param rel 上一个操作符与这一个的关系（AND OR）
	 */
	private static String getWord(int index,String col,int opt,String value,String rel) {
		// Each clause starts with a space, and from the second clause on rel comes before the
		// column. opt 0 gives IN, 1 gives =, 2 gives >, 3 gives < and 4 gives LIKE; any other
		// value adds no operator. value is inserted as given, so strings need their own quotes and
		// IN needs a parenthesised list: (1,"age",2,"30","AND") gives " AND age > 30".
		String temp1 = " ";
		if(index > 0){
			temp1 += rel;
			temp1 += " ";
		}
		temp1 += col;
		if(opt == 0 ){
			temp1 += " IN";
		}else if(opt == 1){
			temp1 += " =";
		}else if(opt == 2){
			temp1 += " >";
		}else if(opt == 3){
			temp1 += " <";
		}else if(opt == 4) {
			temp1 += " LIKE";
		}
		temp1 += " ";
		temp1 += value;
		return temp1;
	}
}
