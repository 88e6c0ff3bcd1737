package cn.norbedor.tuotu.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * JSON to objects and back with Gson.
 */
public class JsonUtil {

	private static final Gson gson = new Gson();

	/**
	 * The object read from json, or null when json is null, empty or cannot be parsed as c.
	 */
	public static <T> T read2Object(String json, Class<T> c) {
		try {
			return gson.fromJson(json, c);
		} catch (JsonParseException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String toJson(Object o) {
		return gson.toJson(o);
	}
}
