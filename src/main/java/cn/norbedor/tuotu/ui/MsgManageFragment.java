/*
 * An activity with two message pages in a ViewPager, switched either by swiping or by tapping one
 * of two tab labels. A swipe reaches selectTab through pageListener, which sets the tab
 * background, text colours and enabled states. A tab tap moves the pager directly, and the
 * resulting page change then runs selectTab as well. The back button calls the stored
 * LookUpMsgListener and then finishes with a slide animation. onCreate stores the listener before
 * building views, and initView finds the tab views before initFragment attaches the pager
 * listener, so selectTab never runs with unset fields.
 */
package cn.norbedor.tuotu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norbedor.tuotu.R;
import cn.norbedor.tuotu.adapter.NewsFragmentPagerAdapter;
import cn.norbedor.tuotu.db.DataCenter;
import cn.norbedor.tuotu.entity.User;
import cn.norbedor.tuotu.utils.BaseTools;

import java.util.ArrayList;

public class MsgManageFragment extends FragmentActivity {

	public static final int CASH_APPLY = 4;
	public static final int CATEGORY = 2;
	public static final int USER_CENTER = 5;
	public static final int IS_MOBILE = 6;
	private ImageView leftMenu;
	// 栏目
	RelativeLayout rl_column;
	private ViewPager mViewPager;
	private ImageView rightIm;

	public ImageView shade_left;
	public ImageView shade_right;

	/**
	 * Zero means the first tab is selected; selectTab treats any other value as the second tab.
	 */
	private int columnSelectIndex = 0;

	private int mScreenWidth = 0;
	private int mItemWidth = 0;

	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	private FragmentManager manager;
	Intent mIntent;
	TextView recommend_txt;
	TextView hot_txt;
	private User user;
	LinearLayout mRadioGroup_content;
	boolean isMoble=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.msg_manager_fragment);
		mScreenWidth = BaseTools.getWindowsWidth(this);
		mItemWidth = mScreenWidth / 4;// 一个Item宽度为屏幕的1/4
		Log.d("mmc", "----MsgFragment");
		// This HomeFragment instance is only kept as the listener that the back button notifies.
		setLookUpMsg(new HomeFragment());
		
		initView();
	}

	private void initView() {
		user = DataCenter.getInstance().getUserInfo(this);
		mRadioGroup_content = (LinearLayout) findViewById(R.id.mRadioGroup_content);
		mRadioGroup_content.setBackgroundResource(R.drawable.recommend_bg);
		rl_column = (RelativeLayout) findViewById(R.id.rl_column);
		mViewPager = (ViewPager) findViewById(R.id.mViewPager);
		// With only two pages, a limit of 2 keeps both pages alive once they are created.
		mViewPager.setOffscreenPageLimit(2);
		leftMenu = (ImageView) findViewById(R.id.title_bar_left_menu);
		rightIm = (ImageView) findViewById(R.id.home_right_im);
		
		leftMenu.setOnClickListener(new onclick());
		setChangelView();

	}
	@Override
	public void onResume() {
		super.onResume();
	}
	/**
	 * 初始化各个栏目的视图
	 */
	private void setChangelView() {
		initTabColumn();
		initFragment();
	}

	/**
	 * 初始化栏目项
	 */
	private void initTabColumn() {
		recommend_txt = (TextView) findViewById(R.id.recommend_txt);
		hot_txt = (TextView) findViewById(R.id.hot_txt);
		recommend_txt.setOnClickListener(new onclick());
		hot_txt.setOnClickListener(new onclick());

	}

	/**
	 * 选择的Column里面的Tab
	 */
	private void selectTab(int tab_postion) {
		columnSelectIndex = tab_postion;
		if (columnSelectIndex == 0) {
			mRadioGroup_content.setBackgroundResource(R.drawable.recommend_bg);
			recommend_txt.setTextColor(getResources().getColor(R.color.menu_color));
			hot_txt.setTextColor(getResources().getColor(R.color.white));
			recommend_txt.setEnabled(false);
			hot_txt.setEnabled(true);
		} else {
			mRadioGroup_content.setBackgroundResource(R.drawable.hot_bg);
			recommend_txt.setTextColor(getResources().getColor(R.color.white));
			hot_txt.setTextColor(getResources().getColor(R.color.menu_color));
			recommend_txt.setEnabled(true);
			hot_txt.setEnabled(false);
		}

	}

	/**
	 * 初始化碎片管理类
	 */
	private void initFragment() {
		// The order of the list sets the page index: page 0 pairs with recommend_txt and page 1
		// with hot_txt, as selectTab and onClick both assume.
		SystemMsgeFragment newfragment = new SystemMsgeFragment();
		LasterOderMsgFragment twoFragment = new LasterOderMsgFragment();

		fragments.add(newfragment);
		fragments.add(twoFragment);
		System.out.println("fragments ::IIIIIIIIIIIIIIIIII");
		manager = getSupportFragmentManager();

		NewsFragmentPagerAdapter mAdapetr = new NewsFragmentPagerAdapter(
				manager, fragments);
		mViewPager.setAdapter(mAdapetr);
		mViewPager.setOnPageChangeListener(pageListener);
		mViewPager.setCurrentItem(0);

	}

	private int pagePos;

	/**
	 * 页卡切换监听
	 */
	public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			mViewPager.setCurrentItem(position);
			// This is the swipe path; it is the only place that updates the text colours.
			selectTab(position);
			pagePos = position;

		}

	};

	@Override
	public void finish() {
		super.finish();
		// Overriding finish means every way of closing, including the back button, plays the same
		// exit animation.
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	public void setLookUpMsg(LookUpMsgListener listener) {
		this.listener = listener;
	}


	public LookUpMsgListener listener;

	/**
	 * The onClick handler ignores the boolean returned by hasLook.
	 */
	public interface LookUpMsgListener {
		public boolean hasLook();
	}
	class onclick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_bar_left_menu:
				if(listener!=null){
				    listener.hasLook();
				}
				finish();

				break;
			// A tap sets only the background and enabled state here; the text colours change when
			// the pager reports the new page and selectTab runs.
			case R.id.hot_txt:
				mViewPager.setCurrentItem(1);
				mRadioGroup_content.setBackgroundResource(R.drawable.hot_bg);
				recommend_txt.setEnabled(true);
				hot_txt.setEnabled(false);
				break;
			case R.id.recommend_txt:
				mViewPager.setCurrentItem(0);
				mRadioGroup_content.setBackgroundResource(R.drawable.recommend_bg);
				recommend_txt.setEnabled(false);
				hot_txt.setEnabled(true);
				break;
			default:
				break;
			}

		}

	}

}
