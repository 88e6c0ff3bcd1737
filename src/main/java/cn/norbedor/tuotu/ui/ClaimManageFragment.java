/*
 * Hosts a two-page ViewPager for claims, with the waiting page at index 0 and the finished page at
 * index 1. Pages switch either by swiping or by tapping the two tab labels. onCreate measures the
 * screen and builds the views, and setChangelView wires the labels before attaching the adapter
 * and the page listener. A tap moves the pager and sets the tab background and enabled states. The
 * page listener restyles the tabs from the selected index, so swipes and taps end in the same tab
 * look.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norbedor.tuotu.R;
import cn.norbedor.tuotu.adapter.NewsFragmentPagerAdapter;
import cn.norbedor.tuotu.utils.BaseTools;

import java.util.ArrayList;

public class ClaimManageFragment extends FragmentActivity {
	private TextView  recommend_txt,hot_txt;
	LinearLayout mRadioGroup_content;
	RelativeLayout  rl_column;
	/** 左阴影部分 */
	public ImageView shade_left;
	/** 右阴影部分*/
	public ImageView shade_right;
	private FragmentManager manager;

	private ViewPager mViewPager;

	private ImageView leftMenu;

	/** 记录当前选中tab下标*/
	private int columnSelectIndex =0 ;
	/** 屏幕的宽度*/
	private int mScreenWidth = 0;
	/** Item宽度 */
	private int mItemWidth = 0;
	Intent mIntent;
	private ArrayList<Fragment> fragments=new ArrayList<Fragment>();
	boolean isMoble = false; //是否有手机 
	/**
     * OnCreate
     */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.manager_claim_fragment);
		
		mScreenWidth = BaseTools.getWindowsWidth(this);
		// A quarter of the screen width: on a screen 1080 wide, mItemWidth is 270.
		mItemWidth = mScreenWidth / 4;// 一个Item宽度为屏幕的1/4
		System.out.println("HHHHHHHHHHHHHHHHHHHHHHHH:msg fragment");
		initView();
	}
	
	
	private void initView() {
		mRadioGroup_content=(LinearLayout)findViewById(R.id.mRadioGroup_content);
		// Starts with the waiting tab's background, to match the pager's first page.
		mRadioGroup_content.setBackgroundResource(R.drawable.recommend_bg);
		
		rl_column=(RelativeLayout)findViewById(R.id.rl_column);
		mViewPager = (ViewPager) findViewById(R.id.mViewPager);
		// With only two pages, this keeps both fragments alive when switching between them.
		mViewPager.setOffscreenPageLimit(2);//多缓存2个Fragment
		leftMenu=(ImageView)findViewById(R.id.title_bar_left_menu);
		leftMenu.setOnClickListener(new onclick());
		
		setChangelView();
		
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	private void getData(){
	
	}

	/**
	 * 选择的Column里面的Tab
	 */
	private void setChangelView() {
		// The labels are looked up first, because the page listener attached in initFragment calls
		// selectTab, which reads them.
		initTabColumn();
		initFragment();
	}

	/**
	 * 初始化Column栏目项
	 */
	private void initTabColumn() {
		recommend_txt=(TextView)findViewById(R.id.recommend_txt);
		hot_txt=(TextView)findViewById(R.id.hot_txt);
		
		recommend_txt.setOnClickListener(new onclick());
		hot_txt.setOnClickListener(new onclick());
	}
	
	/**
	 * Index 0 styles the waiting tab as selected, and any other index styles the finished tab. The
	 * selected label is disabled, so tapping it again does nothing.
	 */
	private void selectTab(int tab_postion) {
		columnSelectIndex = tab_postion;

		if(columnSelectIndex==0){
			mRadioGroup_content.setBackgroundResource(R.drawable.recommend_bg);
			recommend_txt.setTextColor(getResources().getColor(R.color.menu_color));
			hot_txt.setTextColor(getResources().getColor(R.color.white));
			recommend_txt.setEnabled(false);
			hot_txt.setEnabled(true);
		}else{
			mRadioGroup_content.setBackgroundResource(R.drawable.hot_bg);
			recommend_txt.setTextColor(getResources().getColor(R.color.white));
			hot_txt.setTextColor(getResources().getColor(R.color.menu_color));
			recommend_txt.setEnabled(true);
			hot_txt.setEnabled(false);
		}
	}

	/**
	 *  初始化Fragment
	 */
	private void initFragment() {
		
		WaitingClaimFragment newfragment=new WaitingClaimFragment();
		FinishClaimFragment twoFragment=new FinishClaimFragment();
		// The order here fixes the page indices that the tabs and selectTab rely on: 0 is waiting
		// and 1 is finished.
		fragments.add(newfragment);
		fragments.add(twoFragment);
		System.out.println("fragments ::IIIIIIIIIIIIIIIIII");
		manager =getSupportFragmentManager();
		NewsFragmentPagerAdapter mAdapetr= new NewsFragmentPagerAdapter(manager, fragments);
		mViewPager.setAdapter(mAdapetr);
		mViewPager.setOnPageChangeListener(pageListener);
		mViewPager.setCurrentItem(0);
	}

	/** 页面切换的监听 */
	public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {


		public void onPageSelected(int position) {
			mViewPager.setCurrentItem(position);
			selectTab(position);
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		public void onPageScrollStateChanged(int arg0) {

		}
	};


	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
	
	class onclick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_bar_left_menu:
				finish();
				break;

			case R.id.hot_txt:// 已完成
				
				// Changing the page fires onPageSelected, which also updates the text colours
				// through selectTab; this branch itself sets only the background and enabled
				// states.
				mViewPager.setCurrentItem(1);
				mRadioGroup_content.setBackgroundResource(R.drawable.hot_bg);
				recommend_txt.setEnabled(true);
				hot_txt.setEnabled(false);
				
				break;
				
			case R.id.recommend_txt:// 等待处理
				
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
