package cn.norbedor.tuotu.utils;

/**
 * Text clean-up for server replies.
 */
public class TextUtil {

	/**
	 * Makes a reply parseable as JSON: raw line breaks and tabs inside quoted strings are written
	 * as \n, \r and \t. Everything else, escapes included, is kept as it is.
	 */
	public static String string2Json(String s) {
		StringBuilder sb = new StringBuilder();
		boolean inString = false;
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (inString && c == '\\' && i + 1 < s.length()) {
				sb.append(c).append(s.charAt(++i));
				continue;
			}
			if (c == '"') {
				inString = !inString;
			}
			if (inString && c == '\n') {
				sb.append("\\n");
			} else if (inString && c == '\r') {
				sb.append("\\r");
			} else if (inString && c == '\t') {
				sb.append("\\t");
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
