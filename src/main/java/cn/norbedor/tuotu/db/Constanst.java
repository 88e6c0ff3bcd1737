/*
 * Holds mutable static flags and a page string shared across the app.
 */
package cn.norbedor.tuotu.db;

public class Constanst {

	public static int taskFlag = 0;
	public static int addressFlag = 0;
	public static String page;
}
