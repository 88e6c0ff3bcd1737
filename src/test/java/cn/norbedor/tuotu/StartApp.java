package cn.norbedor.tuotu;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start command (README): runs the app as its host does here. The server stand-in runs on
 * loopback (AppTest), the manifest's launcher activity starts under Robolectric, and the visible
 * texts of its screen, then of its sliding menu, are printed. Not part of the test run.
 */
public class StartApp extends AppTest {

	@Test
	public void start() throws Exception {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(context.getPackageName());
		ResolveInfo info = context.getPackageManager().resolveActivity(launcher, 0);
		Class<? extends Activity> screen = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(screen, launcher).setup().get();
		settle();
		System.out.println("[" + screen.getSimpleName() + "] " + texts(activity.getWindow().getDecorView()));
		if (activity instanceof SlidingFragmentActivity) {
			((SlidingFragmentActivity) activity).getSlidingMenu().showMenu();
			System.out.println("[menu] " + texts(((SlidingFragmentActivity) activity).getSlidingMenu().getChildAt(0)));
		}
	}
}
