/*
 * Opens the database in its constructor and passes raw SQL, inserts, deletes and updates straight
 * to the inherited myDataBase handle.
 */
package com.dd.wbc.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.sql.SQLException;

public class DbHelper extends DbHelperBase {
	public DbHelper(Context context) {
		super(context);
		// An SQLException is only printed, so the object is still built and later calls run
		// against whatever state openDatabase left.
		try {
			openDatabase();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * args fill the ? placeholders in order; the caller owns the returned Cursor and must close
	 * it.
	 */
	public Cursor execQuery(String query, String[] args) {
		return myDataBase.rawQuery(query, args);
	}

	public long addRecord(ContentValues values, String TableName) {
		return myDataBase.insert(TableName, null, values);
	}

	public void deleteRows(String tableName) {
		myDataBase.execSQL("DELETE FROM  " + tableName);
	}

	/**
	 * pkIdsCSV goes into the SQL verbatim: products, product_id and "4,9" give DELETE FROM
	 * products WHERE product_id IN (4,9);.
	 */
	public void deleteRows(String tableName, String pkColumnName,
			String pkIdsCSV) {
		myDataBase.execSQL(String.format("DELETE FROM %s WHERE %s IN (%s);",
				tableName, pkColumnName, pkIdsCSV));
	}

	/*
	 * To update a record in database
	 */
	public long updateRecord(ContentValues updateRec, String TableName,
			String pkColName, int id) {

		long result;
		// A null pkColName updates every row; otherwise only rows where that column equals id,
		// e.g. "UserID = 5". The result is the number of rows changed.
		if (pkColName == null)
			result = myDataBase.update(TableName, updateRec, null, null);
		else
			result = myDataBase.update(TableName, updateRec, pkColName + " = "
					+ id, null);

		return result;
	}
}
