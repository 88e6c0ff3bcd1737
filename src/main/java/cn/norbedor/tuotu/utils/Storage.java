package cn.norbedor.tuotu.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small string values kept in one SharedPreferences file, "storage".
 */
public class Storage {

	private static final String NAME = "storage";

	public static void save(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).commit();
	}

	/**
	 * The stored value, or "" for a key never saved.
	 */
	public static String get(Context context, String key) {
		return prefs(context).getString(key, "");
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}
}
