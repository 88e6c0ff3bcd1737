package cn.norbedor.db;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import cn.norbedor.db.sqlite.Selector;
import cn.norbedor.db.sqlite.WhereBuilder;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the maker's object store library: keeps objects in SQLite, one table per class
 * (named after the class with "." turned into "_"), one column per non-static field including
 * inherited ones. The "id" field is the row id. Tables are created on first use; values are
 * always bound as parameters.
 */
public class Db {
	private static Db instance;
	private final Context app; // one store per application object, so a new application gets its own
	private final SQLiteDatabase db;
	private final Set<Class<?>> tables = new HashSet<Class<?>>();

	private Db(Context context) {
		app = context;
		db = new SQLiteOpenHelper(context, "data.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		}.getWritableDatabase();
	}

	public static synchronized Db create(Context context) {
		if (instance == null || instance.app != context.getApplicationContext()) {
			instance = new Db(context.getApplicationContext());
		}
		return instance;
	}

	public synchronized void save(Object entity) {
		List<Field> fields = fields(entity.getClass());
		StringBuilder cols = new StringBuilder();
		StringBuilder marks = new StringBuilder();
		List<Object> values = new ArrayList<Object>();
		Field idField = null;
		try {
			for (Field f : fields) {
				if (f.getName().equals("id")) {
					idField = f;
					continue;
				}
				cols.append(cols.length() == 0 ? "" : ",").append('"').append(f.getName()).append('"');
				marks.append(marks.length() == 0 ? "?" : ",?");
				values.add(f.get(entity));
			}
			SQLiteStatement st = db.compileStatement("INSERT INTO " + table(entity.getClass())
					+ " (" + cols + ") VALUES (" + marks + ")");
			try {
				for (int i = 0; i < values.size(); i++) {
					DatabaseUtils.bindObjectToProgram(st, i + 1, values.get(i));
				}
				long rowId = st.executeInsert();
				if (idField != null) {
					idField.set(entity, (int) rowId);
				}
			} finally {
				st.close();
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	/** A null where deletes every row of the class's table. */
	public synchronized void delete(Class<?> type, WhereBuilder where) {
		db.delete(table(type), where == null ? null : where.getClause(),
				where == null ? null : where.getArgs());
	}

	/** Returns an empty list when no row matches. */
	@SuppressWarnings("unchecked")
	public synchronized <T> List<T> findAll(Selector selector) {
		Class<?> type = selector.getType();
		WhereBuilder where = selector.getWhere();
		String sql = "SELECT * FROM " + table(type) + (where == null ? "" : " WHERE " + where.getClause());
		Cursor c = db.rawQuery(sql, where == null ? null : where.getArgs());
		List<T> list = new ArrayList<T>();
		try {
			List<Field> fields = fields(type);
			while (c.moveToNext()) {
				Object o = type.newInstance();
				for (Field f : fields) {
					int i = c.getColumnIndex(f.getName());
					if (i >= 0 && !c.isNull(i)) {
						f.set(o, read(c, i, f.getType()));
					}
				}
				list.add((T) o);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			c.close();
		}
		return list;
	}

	private static Object read(Cursor c, int i, Class<?> t) {
		if (t == int.class || t == Integer.class) return c.getInt(i);
		if (t == long.class || t == Long.class) return c.getLong(i);
		if (t == boolean.class || t == Boolean.class) return c.getInt(i) != 0;
		if (t == float.class || t == Float.class) return c.getFloat(i);
		if (t == double.class || t == Double.class) return c.getDouble(i);
		return c.getString(i);
	}

	private static String sqlType(Class<?> t) {
		if (t == int.class || t == Integer.class || t == long.class || t == Long.class
				|| t == boolean.class || t == Boolean.class) return "INTEGER";
		if (t == float.class || t == Float.class || t == double.class || t == Double.class) return "REAL";
		return "TEXT";
	}

	/** Quoted table name; the table is created the first time the class is used. */
	private String table(Class<?> type) {
		String name = "\"" + type.getName().replace('.', '_') + "\"";
		if (!tables.contains(type)) {
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + name + " (\"id\" INTEGER PRIMARY KEY AUTOINCREMENT");
			for (Field f : fields(type)) {
				if (!f.getName().equals("id")) {
					sql.append(",\"").append(f.getName()).append("\" ").append(sqlType(f.getType()));
				}
			}
			db.execSQL(sql.append(")").toString());
			tables.add(type);
		}
		return name;
	}

	private static List<Field> fields(Class<?> type) {
		List<Field> list = new ArrayList<Field>();
		for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if (!Modifier.isStatic(f.getModifiers()) && !f.isSynthetic()) {
					f.setAccessible(true);
					list.add(f);
				}
			}
		}
		return list;
	}
}
