package cn.norbedor.tuotu.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Starting screens.
 */
public class IntentUtil {

	/**
	 * Starts cls with the bundle's extras; a null bundle adds none.
	 */
	public static void go2Activity(Context context, Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(context, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		context.startActivity(intent);
	}

	/**
	 * Opens the login screen cls when there is no logged-in user. A bundle with "main" set to
	 * "main" makes the login screen return to MainActivity afterwards.
	 */
	public static void go2login(Context context, Class<?> cls, Bundle bundle) {
		go2Activity(context, cls, bundle);
	}
}
