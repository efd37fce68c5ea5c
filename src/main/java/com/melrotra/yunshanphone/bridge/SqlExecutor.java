/*
 * Runs batches of SQL statements from the page against the WebView's own SQLite database file.
 * resolveDbPath must succeed first: it looks the database name up in the WebView's Databases.db
 * index and caches the file path in a static field. executeBatch opens that path per batch and
 * runs every statement in one transaction. It collects select rows and affected counts into a
 * QueryResult.
 */
package com.melrotra.yunshanphone.bridge;

import com.melrotra.StoragePaths;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SqlExecutor {

	private static String databaseName = "melrotra360";

	private static String dbPath;

	public static QueryResult executeBatch(JSONArray params) {
		if (params == null) {
			return null;
		}
		Long startTs = System.currentTimeMillis(); // 开始执行时间
		SQLiteDatabase database = SQLiteDatabase.openDatabase(dbPath, null,SQLiteDatabase.OPEN_READWRITE);

		QueryResult result = new QueryResult();
		try {
			database.beginTransaction();

			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			List<Integer> rowsAffected = new ArrayList<Integer>();
			for (int i = 0; i < params.length(); i++) {
				JSONObject param = (JSONObject) params.get(i);
				String query = param.getString("query");
				// Whitespace is flattened and trimmed so the first six characters hold the
				// keyword. A statement shorter than six characters throws and fails the whole
				// batch.
				query = query.replaceAll("\t", " ");
				query = query.replaceAll("\r", " ");
				query = query.replaceAll("\n", " ");
				query = query.trim();
				JSONArray jsonArgs = null;
				try {
					// A missing or non-array params leaves args null. JSON nulls stay null and
					// other values bind as strings, e.g. [1, null] binds "1" and null.
					jsonArgs = param.getJSONArray("params");
				} catch (Exception e) {
				}
				String[] args = null;
				if (jsonArgs != null && jsonArgs.length() > 0) {
					args = new String[jsonArgs.length()];
					for (int j = 0; j < jsonArgs.length(); j++) {
						args[j] = jsonArgs.isNull(j) ? null : jsonArgs.getString(j);

					}
				}

				Cursor cursor = null;
				String queryStart = query.substring(0, 6).toLowerCase();
				if (queryStart.startsWith("select")) {
					Log.e("devTest----select", Thread.currentThread().getName()+"ID"+Thread.currentThread().getId() + "\n" + queryStart);
				}else if(queryStart.startsWith("insert")){
					Log.e("devTest----insert", Thread.currentThread().getName()+"ID"+Thread.currentThread().getId() + "\n" + queryStart);
				}
				// Only statements starting with select, in any case, return rows. Every select
				// adds 0 to rowsAffected, and all their rows share one flat list. E.g. a select
				// returning 2 rows followed by an update of 3 rows gives 2 rows and rowsAffected
				// [0, 3].
				if (query.substring(0, 6).toLowerCase().startsWith("select")) {
					//Define the rowsAffected key-value
					rowsAffected.add(0);
					cursor = database.rawQuery(query, args);
					while (cursor.moveToNext()) {
						Map<String, Object> row = new HashMap<String, Object>();
						for (int j = 0; j < cursor.getColumnCount(); j++) {
							int type = cursor.getType(j);
							if (type == Cursor.FIELD_TYPE_NULL) {
								// Columns with the same name overwrite each other in the map.
								// Integers come back as Long, floats as Double and other types as
								// strings.
								row.put(cursor.getColumnName(j), null);
							} else if (type == Cursor.FIELD_TYPE_INTEGER) {
								row.put(cursor.getColumnName(j), cursor.getLong(j));
							} else if (type == Cursor.FIELD_TYPE_FLOAT) {
								row.put(cursor.getColumnName(j), cursor.getDouble(j));
							} else {
								row.put(cursor.getColumnName(j), cursor.getString(j));
							}
						}
						rows.add(row);
					}

					cursor.close();

				} else {
					if (args != null) {
						database.execSQL(query, args);
					} else {
						database.execSQL(query);
					}
					// changes() counts rows touched by the latest INSERT, UPDATE or DELETE on this
					// connection. An empty cursor adds nothing, so rowsAffected can be shorter
					// than the batch.
					cursor = database.rawQuery("SELECT changes() AS affected_row_count", null);
					try {
		                if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
		                	rowsAffected.add((int) cursor.getLong(cursor.getColumnIndex("affected_row_count")));
		                }
		            } catch(Exception e) {
		            	e.printStackTrace();
		            } finally {
		            	cursor.close();
		            }
					
				}
			}
			database.setTransactionSuccessful();
			result.setRowsAffected(rowsAffected);
			result.setRows(rows);
		} catch (Exception e) {
			e.printStackTrace();
			result.setError(e);
		} finally {
			// When setTransactionSuccessful was skipped, endTransaction rolls back the whole batch
			// and the result carries only the error.
			database.endTransaction();
			database.close();
		}
		return result;
	}


	/*通过解析Databases.db找到dbPath*/
	public static void resolveDbPath(){
		if(dbPath == null){
			String packagePath = StoragePaths.webViewDbDir;
			File filePath = new File(packagePath);
			File[] files = filePath.listFiles();
			// An empty directory switches the search to a sibling folder, e.g. .../app_database
			// becomes .../app_webview/databases.
			if(files.length==0){
				packagePath = packagePath.replaceAll("app_database", "app_webview");
				packagePath = packagePath +"/databases";
			}
			SQLiteDatabase database = SQLiteDatabase.openDatabase(packagePath+"/Databases.db",null,SQLiteDatabase.OPEN_READWRITE);
			Cursor cursor = database.rawQuery("select * from Databases where name='"+databaseName+"'", null);
			cursor.moveToNext();
			String dbFile = "";
			try{
				 dbFile = cursor.getString(cursor.getColumnIndex("origin")) + "/"
						 + cursor.getString(cursor.getColumnIndex("id"));
			}catch(Exception e){}
			cursor.close();
			database.close();
			if(!dbFile.isEmpty()){
				dbPath = packagePath+"/"+dbFile;
			}
			Log.e("数据库文件", "+"+dbPath);
			
		}
	}
	
}
