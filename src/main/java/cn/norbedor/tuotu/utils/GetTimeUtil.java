package cn.norbedor.tuotu.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Formats the server's times, which are Unix times in seconds (as text or int). A null or
 * non-numeric text, such as "null", gives "".
 */
public class GetTimeUtil {

	/** "yyyy-MM-dd HH:mm": the day, a space, then the hour and minute. */
	public static String getDayHour(String seconds) {
		return format(seconds, "yyyy-MM-dd HH:mm");
	}

	/** "MM-dd HH:mm"; the last six characters are " HH:mm". */
	public static String getHourMin(String seconds) {
		return format(seconds, "MM-dd HH:mm");
	}

	/** "yyyy-MM-dd HH:mm". */
	public static String getTime(int seconds) {
		return format(String.valueOf(seconds), "yyyy-MM-dd HH:mm");
	}

	/** "yyyy-MM-dd HH:mm:ss". */
	public static String stringToDate(String seconds) {
		return format(seconds, "yyyy-MM-dd HH:mm:ss");
	}

	/** "yyyy-MM-dd HH:mm": the date and the time are split by one space. */
	public static String stringToDate2(String seconds) {
		return format(seconds, "yyyy-MM-dd HH:mm");
	}

	/** "yyyy-MM-dd". */
	public static String stringToDate3(String seconds) {
		return format(seconds, "yyyy-MM-dd");
	}

	/** "yyyy-MM-dd HH:mm"; the last six characters are " HH:mm". */
	public static String stringToDate6(String seconds) {
		return format(seconds, "yyyy-MM-dd HH:mm");
	}

	private static String format(String seconds, String pattern) {
		try {
			long t = Long.parseLong(seconds);
			return new SimpleDateFormat(pattern).format(new Date(t * 1000));
		} catch (NumberFormatException e) {
			return "";
		}
	}
}
