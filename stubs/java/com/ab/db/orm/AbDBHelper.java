/*
 * Stand-in for the AndBase library (com.ab), written from the app's callers.
 * Only the members the app uses. An SQLiteOpenHelper that creates one table per model class:
 * table named by the class's simple name, one column per declared non-static field; an int or
 * long field named id or _id is the INTEGER PRIMARY KEY AUTOINCREMENT.
 */
package com.ab.db.orm;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

public class AbDBHelper extends SQLiteOpenHelper {
	private final Class<?>[] modelClasses;

	public AbDBHelper(Context context, String dbName, CursorFactory factory, int version, Class<?>[] modelClasses) {
		super(context, dbName, factory, version);
		this.modelClasses = modelClasses != null ? modelClasses : new Class<?>[0];
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (Class<?> clazz : modelClasses) {
			db.execSQL(createTableSql(clazz));
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		for (Class<?> clazz : modelClasses) {
			db.execSQL("DROP TABLE IF EXISTS " + getTableName(clazz));
		}
		onCreate(db);
	}

	/** The table of a model class: its simple name. */
	public static String getTableName(Class<?> clazz) {
		return clazz.getSimpleName();
	}

	/** The fields stored as columns: the declared non-static, non-synthetic fields. */
	public static List<Field> getColumnFields(Class<?> clazz) {
		List<Field> fields = new ArrayList<Field>();
		for (Field f : clazz.getDeclaredFields()) {
			if (Modifier.isStatic(f.getModifiers()) || f.isSynthetic()) {
				continue;
			}
			f.setAccessible(true);
			fields.add(f);
		}
		return fields;
	}

	/** Whether the field is the auto-increment key: an int or long named id or _id. */
	public static boolean isIdField(Field f) {
		Class<?> t = f.getType();
		return ("id".equals(f.getName()) || "_id".equals(f.getName()))
				&& (t == int.class || t == long.class || t == Integer.class || t == Long.class);
	}

	private static String createTableSql(Class<?> clazz) {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(getTableName(clazz)).append(" (");
		boolean first = true;
		for (Field f : getColumnFields(clazz)) {
			if (!first) {
				sql.append(", ");
			}
			first = false;
			sql.append(f.getName()).append(' ');
			if (isIdField(f)) {
				sql.append("INTEGER PRIMARY KEY AUTOINCREMENT");
			} else {
				sql.append(columnType(f.getType()));
			}
		}
		return sql.append(")").toString();
	}

	private static String columnType(Class<?> t) {
		if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
				|| t == Short.class || t == byte.class || t == Byte.class || t == boolean.class || t == Boolean.class) {
			return "INTEGER";
		}
		if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
			return "REAL";
		}
		if (t == byte[].class) {
			return "BLOB";
		}
		return "TEXT";
	}
}
