/*
 * Activity that shows today's and total order sums passed in the intent and hosts four order
 * fragments in a ViewPager, with four text tabs kept in step. A tab click calls setCurrentItem;
 * the resulting page change reaches pageListener, which calls selectTab to disable the current
 * page's tab and enable the others, so the disabled state marks the selection. The pager starts on
 * page 1 when the stored "import" flag is "1", resetting the flag to "0", and on page 0 otherwise.
 */
package cn.norbedor.tuotu.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.norbedor.tuotu.R;
import cn.norbedor.tuotu.adapter.NewsFragmentPagerAdapter;
import cn.norbedor.tuotu.db.DataCenter;
import cn.norbedor.tuotu.entity.User;
import cn.norbedor.tuotu.entity.WYXOrderSumEntity;
import cn.norbedor.tuotu.utils.BaseTools;
import cn.norbedor.tuotu.utils.Storage;

import java.util.ArrayList;

/**
 * 配送中订单model
 */
public class DispatchingOrderFragment extends FragmentActivity implements View.OnClickListener {
	private ImageView title_bar_left_menu;
	private TextView today_order_money,all_order_money,no_pay_tv,no_send_tv,have_send_tv,finnish_tv,tree_month_order_tv;
	User user;
	private WYXOrderSumEntity sumEntity;
	private ViewPager viewPager;
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	private int mScreenWidth = 0;
	private int mItemWidth = 0;
	/**
	 * Both record the last selected page index, 0 to 3.
	 */
	private int columnSelectIndex = 0, pagePos;
	public static final int MY_INCOME = 2;
	public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			viewPager.setCurrentItem(position);
			// Keeps the tab states matched to whichever page was reached by swipe or tab click.
			selectTab(position);
			pagePos = position;
		}
	};

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.fragment_dispatching_order);
		mScreenWidth = BaseTools.getWindowsWidth(this);
		// A quarter of the screen width, one share per tab; for example, 1080 px gives 270.
		mItemWidth = mScreenWidth / 4;
		initView();
	}

	protected void initView() {
		user = new User();
		user = DataCenter.getInstance().getUserInfo(this);
		title_bar_left_menu = (ImageView) findViewById(R.id.title_bar_left_menu);
		tree_month_order_tv = (TextView) findViewById(R.id.tree_month_order_tv);
		today_order_money = (TextView) findViewById(R.id.today_order_money);
		all_order_money = (TextView) findViewById(R.id.all_order_money);
		no_pay_tv = (TextView) findViewById(R.id.no_pay_tv);
		// Starts disabled because page 0 is selected first and a disabled tab marks the current
		// page.
		no_pay_tv.setEnabled(false);
		no_send_tv = (TextView) findViewById(R.id.no_send_tv);
		have_send_tv = (TextView) findViewById(R.id.have_send_tv);
		finnish_tv = (TextView) findViewById(R.id.finnish_tv);

		viewPager = (ViewPager) findViewById(R.id.viewPager);
		// Keeps one page on each side of the current one alive.
		viewPager.setOffscreenPageLimit(1);
		
		title_bar_left_menu.setOnClickListener(this);
		tree_month_order_tv.setOnClickListener(this);
		no_pay_tv.setOnClickListener(this);
		no_send_tv.setOnClickListener(this);
		have_send_tv.setOnClickListener(this);
		finnish_tv.setOnClickListener(this);
		sumEntity = new WYXOrderSumEntity();
		// Replaces the new entity with the intent extra, which is null when the extra is absent.
		sumEntity = (WYXOrderSumEntity) getIntent().getSerializableExtra("sumEntity");
		String todays = null,alls = null;
		if (sumEntity != null) {
			todays = sumEntity.getDay_sum();
			alls = sumEntity.getAll_sum();
			System.out.println("shop sum**************:"+todays+"|"+alls);
		}
		// The total is always written; when both sums are missing it shows 0.
		if (todays == null) {
			today_order_money.setText("0");
			if (alls == null) {
				all_order_money.setText("0");
			} else {
				all_order_money.setText(alls);
			}
		}else{
			// When today's sum is present, the total is written exactly as received.
			today_order_money.setText(todays);
			all_order_money.setText(alls);
		}
		
		setChangelView();
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
			}
		}, 400);

	}

	private void setChangelView() {
		initFragment();
	}

	private void getData() {
	}

	private void initFragment() {
		WYXFragment1 fragment1 = new WYXFragment1();
		WYXFragment2 fragment2 = new WYXFragment2();
		WYXFragment3 fragment3 = new WYXFragment3();
		WYXFragment4 fragment4 = new WYXFragment4();
		fragments.add(fragment1);
		fragments.add(fragment2);
		fragments.add(fragment3);
		fragments.add(fragment4);
		System.out.println("fragments ::IIIIIIIIIIIIIIIIII");
		NewsFragmentPagerAdapter mAdapetr = new NewsFragmentPagerAdapter(this.getSupportFragmentManager(), fragments);
		viewPager.setAdapter(mAdapetr);
		viewPager.setOnPageChangeListener(pageListener);
		// The pager is set to page 0 first, then moved to page 1 if the stored flag asks for it.
		viewPager.setCurrentItem(0);
		// 选择运送
		if (Storage.get(getApplicationContext(), "import").equals("1")) {
			viewPager.setCurrentItem(1);
			// Resetting the flag means only the next opening starts on page 1.
			Storage.save(this, "import", "0");
		} else {
			viewPager.setCurrentItem(0);
		}
		System.out.println("fragments::" + fragments.size());
	}

	/**
	 * Indices 0 to 3 follow the order in which initFragment adds the fragments; any other index
	 * changes nothing.
	 */
	private void selectTab(int tab_postion) {
		columnSelectIndex = tab_postion;
		if (columnSelectIndex == 0) {
			no_pay_tv.setEnabled(false);
			no_send_tv.setEnabled(true);
			have_send_tv.setEnabled(true);
			finnish_tv.setEnabled(true);
		} else if (columnSelectIndex == 1) {
			no_pay_tv.setEnabled(true);
			no_send_tv.setEnabled(false);
			have_send_tv.setEnabled(true);
			finnish_tv.setEnabled(true);
		} else if (columnSelectIndex == 2) {
			no_pay_tv.setEnabled(true);
			no_send_tv.setEnabled(true);
			have_send_tv.setEnabled(false);
			finnish_tv.setEnabled(true);
		} else if (columnSelectIndex == 3) {
			no_pay_tv.setEnabled(true);
			no_send_tv.setEnabled(true);
			have_send_tv.setEnabled(true);
			finnish_tv.setEnabled(false);
		}
	}

	@Override
	public void onClick(View v) {
		// Tab ids map to pages 0 to 3 in order, and pageListener then updates the tab states.
		switch (v.getId()) {
		case R.id.title_bar_left_menu:
			this.finish();
			break;
		case R.id.tree_month_order_tv:
			Toast.makeText(getApplicationContext(), "还没开放", Toast.LENGTH_LONG).show();
			break;
		case R.id.no_pay_tv:
			//未付款
			viewPager.setCurrentItem(0);
			break;
		case R.id.no_send_tv:
			//未发货
			viewPager.setCurrentItem(1);
			break;
		case R.id.have_send_tv:
			//已发货
			viewPager.setCurrentItem(2);
			break;
		case R.id.finnish_tv:
			//已完成
			viewPager.setCurrentItem(3);
			break;
		}
	}
	@Override
	public void finish() {
        // The slide animation is applied after finishing so it plays as this screen closes.
        super.finish();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out );
    }
}
