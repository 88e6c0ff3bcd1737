package cn.norbedor.tuotu.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Dates for file names, the history date filter and the WYX order times.
 */
public class DateUtils {

	/**
	 * A picked day "yyyy-MM-dd" as the Unix time in seconds of its start, e.g. "2015-06-01"
	 * gives "1433088000" in China time; "" when the text is not such a day.
	 */
	public static String dataToString(String date) {
		try {
			Date d = new SimpleDateFormat("yyyy-MM-dd").parse(date);
			return String.valueOf(d.getTime() / 1000);
		} catch (ParseException e) {
			return "";
		}
	}

	/**
	 * The current time as "yyyyMMddHHmmss", for file names.
	 */
	public static String getNowDateString() {
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
	}

	/**
	 * A Unix time in seconds as "yyyy-MM-dd HH:mm:ss".
	 */
	public static String getStringDate(long seconds) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(seconds * 1000));
	}
}
