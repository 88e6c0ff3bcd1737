package cn.norbedor.tuotu.jobs;

import android.view.View;

import org.junit.Test;

import cn.norbedor.tuotu.AppTest;
import cn.norbedor.tuotu.R;
import cn.norbedor.tuotu.db.Api;
import cn.norbedor.tuotu.db.DataCenter;
import cn.norbedor.tuotu.ui.HomeFragment;
import cn.norbedor.tuotu.ui.MainActivity;
import cn.norbedor.tuotu.utils.Storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J01 start, J02 register, J03 log in, J04 reset password, J05 log out. */
public class AccountJobsTest extends AppTest {

	@Test
	public void j01StartShowsHomeAndMenuAndLoadsUserData() throws Exception {
		courier("13800000001");
		final MainActivity main = start(MainActivity.class);
		waitFor(() -> !Storage.get(main, "updatetime").isEmpty());
		final android.widget.TextView phone = (android.widget.TextView) main.findViewById(R.id.tv_phone);
		waitFor(() -> "138***00001".equals(phone.getText().toString()));
		String screen = texts(main.getWindow().getDecorView());
		assertTrue(screen, screen.contains("抢单"));
		assertEquals("60", Storage.get(main, "updatetime"));
		main.findViewById(R.id.ll_more).performClick();
		waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.content_frame)
				instanceof cn.norbedor.tuotu.ui.MyCenterFragment);
	}
}
