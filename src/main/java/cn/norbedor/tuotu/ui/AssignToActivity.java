/*
 * Two-tab screen over a ViewPager holding a NearPersonFragment and a NearOrderFragment. Tapping a
 * tab header sets the pager page. The pager's page-change listener then calls selectTab, which
 * colors the chosen header, shows its underline and disables it. The fragments are built once in
 * initFragment and handed to NewsFragmentPagerAdapter in list order, so index 0 is the person tab
 * and index 1 is the order tab.
 */
package cn.norbedor.tuotu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norbedor.tuotu.R;
import cn.norbedor.tuotu.adapter.NewsFragmentPagerAdapter;
import cn.norbedor.tuotu.db.DataCenter;
import cn.norbedor.tuotu.entity.NearPersonEntity;
import cn.norbedor.tuotu.entity.User;
import cn.norbedor.tuotu.utils.BaseTools;

import java.util.ArrayList;

/**
 *Activity description:搜索货主跟搜算货物
 */
public class AssignToActivity extends FragmentActivity {
	public static final int USER_CENTER = 5;
	public static final int CASH_APPLY = 4;
	public static final int CATEGORY = 2;
	public static final int IS_MOBILE = 6;
	private int columnSelectIndex = 0;
	private int mScreenWidth = 0;
	private int mItemWidth = 0;

	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

	private FragmentManager manager;
	private ViewPager mViewPager;
	private ImageView leftMenu, rightIm;
	private ImageView iv_tab_bottom, iv_tab_bottom2;
	private NearPersonEntity nearPersonEntity;

	private User user;
	Intent mIntent;
	boolean isMoble = false;
	private TextView tv_near_person, tv_near_order;
	private RelativeLayout rl_near_person, rl_near_order;
	RelativeLayout top;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.m_assign_to);
		mScreenWidth = BaseTools.getWindowsWidth(this);
		// A quarter of the screen width; for example, 1080 px gives 270.
		mItemWidth = mScreenWidth / 4;
		initView();
	}

	private void initView() {
		user = DataCenter.getInstance().getUserInfo(this);
		mViewPager = (ViewPager) findViewById(R.id.mViewPager);
		// Keeps up to two pages on each side of the current one alive, so with two fragments
		// neither is destroyed when swiping.
		mViewPager.setOffscreenPageLimit(2);
		leftMenu = (ImageView) findViewById(R.id.title_bar_left_menu);
		rightIm = (ImageView) findViewById(R.id.home_right_im);
		tv_near_person = (TextView) findViewById(R.id.tv_near_person);
		tv_near_order = (TextView) findViewById(R.id.tv_near_order);
		iv_tab_bottom = (ImageView) findViewById(R.id.iv_tab_bottom);
		iv_tab_bottom2 = (ImageView) findViewById(R.id.iv_tab_bottom2);

		leftMenu.setOnClickListener(new onclick());
		// Runs after the tab text and underline views are found, since selectTab uses them.
		setChangelView();
	}

	@Override
	public void onResume() {
		super.onResume();
		// User info is reloaded on every resume, then getData runs.
		user = DataCenter.getInstance().getUserInfo(this);
		getData();
	}

	private void getData() {
	}

	// widget 填充 mViewPager 数据
	private void setChangelView() {
		// initTabColumn runs first so rl_near_person and rl_near_order exist before any page
		// change reaches selectTab.
		initTabColumn();
		initFragment();
	}

	// 选择的Column里面的Tab
	private void initTabColumn() {
		rl_near_person = (RelativeLayout) findViewById(R.id.rl_near_person);
		rl_near_order = (RelativeLayout) findViewById(R.id.rl_near_order);
		rl_near_person.setOnClickListener(new onclick());
		rl_near_order.setOnClickListener(new onclick());
	}

	// 当ViewPager切换页面的时候
	public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			// Fires for both swipes and tab taps, so selectTab is the single place where header
			// state changes.
			mViewPager.setCurrentItem(position);
			selectTab(position);
			pagePos = position;
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	};

	private int pagePos;
	public ImageView shade_left;
	public ImageView shade_right;

	// 当Column栏目被选择的时候
	private void selectTab(int tab_postion) {
		columnSelectIndex = tab_postion;
		// Index 0 highlights the person tab and every other index highlights the order tab; the
		// selected header is disabled so tapping it again does nothing.
		if (columnSelectIndex == 0) {
			tv_near_person.setTextColor(getResources().getColor(
					R.color.menu_color));
			tv_near_order.setTextColor(getResources().getColor(
					R.color.gray_font));
			rl_near_person.setEnabled(false);
			rl_near_order.setEnabled(true);
			iv_tab_bottom2.setVisibility(View.GONE);
			iv_tab_bottom.setVisibility(View.VISIBLE);
		} else {
			tv_near_person.setTextColor(getResources().getColor(
					R.color.gray_font));
			tv_near_order.setTextColor(getResources().getColor(
					R.color.menu_color));
			rl_near_person.setEnabled(true);
			rl_near_order.setEnabled(false);
			iv_tab_bottom2.setVisibility(View.VISIBLE);
			iv_tab_bottom.setVisibility(View.GONE);
		}
	}

	// 初始化Fragmnet
	private void initFragment() {
		// 一个fragment
		NearPersonFragment nearPersonfragment = new NearPersonFragment();
		// The entity is read from the fragment right after construction, before the fragment is
		// attached.
		nearPersonEntity = nearPersonfragment.getEntity();
		// 二个fragment
		NearOrderFragment twoFragment = new NearOrderFragment();
		fragments.add(nearPersonfragment);
		fragments.add(twoFragment);
		System.out.println("fragments ::IIIIIIIIIIIIIIIIII");
		manager = getSupportFragmentManager();
		NewsFragmentPagerAdapter mAdapetr = new NewsFragmentPagerAdapter(
				manager, fragments);
		mViewPager.setAdapter(mAdapetr);
		mViewPager.setOnPageChangeListener(pageListener);// 设置页卡滑动监听事件
		mViewPager.setCurrentItem(0);// 设置默认页卡为第1页
	}

	/**
	 * Shared by the back button and both tab headers, dispatching on view id; header taps only
	 * move the pager and leave the styling to pageListener.
	 */
	class onclick implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			switch (arg0.getId()) {
			case R.id.title_bar_left_menu:
				finish();
				break;
			case R.id.rl_near_person:
				mViewPager.setCurrentItem(0);
				break;
			case R.id.rl_near_order:
				mViewPager.setCurrentItem(1);
				break;
			default:

				break;
			}
		}

	}

	@Override
	public void finish() {
		super.finish();
		// Every close uses the push_left slide animation.
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
}
