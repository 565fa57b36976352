/*
 * Stand-in for the AndBase library (com.ab), written from the app's callers.
 * Only the members the app uses. Reads and writes the rows of one model class in the table
 * that AbDBHelper creates for it (columns = the class's declared non-static fields).
 */
package com.ab.db.orm.dao;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ab.db.orm.AbDBHelper;

public class AbDBDaoImpl<T> {
	private final SQLiteOpenHelper dbHelper;
	private final Class<T> clazz;
	private final String tableName;
	private final List<Field> fields;
	private SQLiteDatabase db;

	public AbDBDaoImpl(SQLiteOpenHelper dbHelper, Class<T> clazz) {
		this.dbHelper = dbHelper;
		this.clazz = clazz;
		this.tableName = AbDBHelper.getTableName(clazz);
		this.fields = AbDBHelper.getColumnFields(clazz);
	}

	/** Opens the database for writing; with transaction true, a transaction runs until closeDatabase(). */
	public void startWritableDatabase(boolean transaction) {
		db = dbHelper.getWritableDatabase();
		if (transaction) {
			db.beginTransaction();
		}
	}

	public void startReadableDatabase() {
		if (db == null || !db.isOpen()) {
			db = dbHelper.getReadableDatabase();
		}
	}

	/** Commits a transaction begun by startWritableDatabase(true) and closes the database. */
	public void closeDatabase() {
		if (db != null && db.isOpen()) {
			if (db.inTransaction()) {
				db.setTransactionSuccessful();
				db.endTransaction();
			}
			db.close();
		}
		db = null;
	}

	/** All rows, in stored order. */
	public List<T> queryList() {
		List<T> list = new ArrayList<T>();
		Cursor cursor = database().query(tableName, null, null, null, null, null, null);
		try {
			while (cursor.moveToNext()) {
				list.add(fromCursor(cursor));
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	/** Whether the query returns at least one row. */
	public boolean isExist(String sql, String[] selectionArgs) {
		Cursor cursor = database().rawQuery(sql, selectionArgs);
		try {
			return cursor.moveToFirst();
		} finally {
			cursor.close();
		}
	}

	/** Inserts the model (its id is left to the database); returns the new row id, or -1. */
	public long insert(T entity) {
		ContentValues values = new ContentValues();
		try {
			for (Field f : fields) {
				if (AbDBHelper.isIdField(f)) {
					continue;
				}
				putValue(values, f.getName(), f.get(entity));
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		return database().insert(tableName, null, values);
	}

	/** Deletes every row; returns how many. */
	public int deleteAll() {
		return database().delete(tableName, "1", null);
	}

	private SQLiteDatabase database() {
		if (db == null || !db.isOpen()) {
			db = dbHelper.getWritableDatabase();
		}
		return db;
	}

	private static void putValue(ContentValues values, String key, Object v) {
		if (v == null) {
			values.putNull(key);
		} else if (v instanceof Integer || v instanceof Short || v instanceof Byte) {
			values.put(key, ((Number) v).intValue());
		} else if (v instanceof Long) {
			values.put(key, (Long) v);
		} else if (v instanceof Boolean) {
			values.put(key, ((Boolean) v) ? 1 : 0);
		} else if (v instanceof Float || v instanceof Double) {
			values.put(key, ((Number) v).doubleValue());
		} else if (v instanceof byte[]) {
			values.put(key, (byte[]) v);
		} else {
			values.put(key, v.toString());
		}
	}

	private T fromCursor(Cursor cursor) {
		try {
			T entity = clazz.getDeclaredConstructor().newInstance();
			for (Field f : fields) {
				int i = cursor.getColumnIndex(f.getName());
				if (i < 0 || cursor.isNull(i)) {
					continue;
				}
				Class<?> t = f.getType();
				if (t == int.class || t == Integer.class) {
					f.set(entity, cursor.getInt(i));
				} else if (t == long.class || t == Long.class) {
					f.set(entity, cursor.getLong(i));
				} else if (t == short.class || t == Short.class) {
					f.set(entity, cursor.getShort(i));
				} else if (t == byte.class || t == Byte.class) {
					f.set(entity, (byte) cursor.getInt(i));
				} else if (t == boolean.class || t == Boolean.class) {
					f.set(entity, cursor.getInt(i) != 0);
				} else if (t == float.class || t == Float.class) {
					f.set(entity, cursor.getFloat(i));
				} else if (t == double.class || t == Double.class) {
					f.set(entity, cursor.getDouble(i));
				} else if (t == byte[].class) {
					f.set(entity, cursor.getBlob(i));
				} else if (t == String.class) {
					f.set(entity, cursor.getString(i));
				}
			}
			return entity;
		} catch (Exception e) {
			throw new IllegalStateException("cannot read " + clazz.getName() + " from " + tableName, e);
		}
	}
}
