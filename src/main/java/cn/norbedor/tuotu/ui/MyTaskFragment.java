/*
 * Hosts three task pages in a ChildViewPager, with three text labels acting as tabs that stay in
 * step with the page shown. onCreateView inflates the layout only once and hands back the same
 * view on later calls. The pages are built by initFragment, either at once if the fragment is
 * already visible or later from setUserVisibleHint. Tapping a label moves the pager and restyles
 * the labels; swiping fires pageListener, which applies the same styling through selectTab. The
 * selected label is disabled so it cannot be tapped again.
 */
package cn.norbedor.tuotu.ui;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.norbedor.tuotu.R;
import cn.norbedor.tuotu.adapter.NewsFragmentPagerAdapter;
import cn.norbedor.tuotu.db.Constanst;
import cn.norbedor.tuotu.entity.User;
import cn.norbedor.tuotu.utils.IntentUtil;
import cn.norbedor.tuotu.view.ChildViewPager;

import java.util.ArrayList;

public class MyTaskFragment extends BaseFragment implements View.OnClickListener {
	View headerView;
	LayoutInflater mInflater;

	private ChildViewPager mViewPager;
	private TextView tv_waiting;
	private TextView tv_distributing;
	private TextView tv_is_add;
	private User user;

	/**
	 * The three pages in pager order; a non-empty list means the pager has been built.
	 */
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	/**
	 * Last position passed to selectTab; only 0, 1 and 2 change the styling.
	 */
	private int columnSelectIndex = 0;

	FragmentTransaction trasaction;

	/**
	 * Kept across onCreateView calls, so the labels and pager survive when the view is recreated.
	 */
	private View parentView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A view that still has a parent cannot be added to another one (IllegalStateException),
		// so it is detached before being returned again.
		if (parentView != null) {
			ViewGroup parent = (ViewGroup) parentView.getParent();
			if (parent != null) {
				parent.removeView(parentView);
			}
		} else {
			setUpViews();
			// If the fragment is not visible yet, setUserVisibleHint builds the pages later
			// instead.
			if (getUserVisibleHint()) {
				setChangelView();
			}
			Handler mHandler = new Handler();
			Runnable mRunnable = new Runnable() {
				
				@Override
				public void run() {
				}
			};
			mHandler.postDelayed(mRunnable, 350);
		}
		return parentView;
	}

	private void setUpViews() {
		mInflater = LayoutInflater.from(getActivity());
		parentView = mInflater.inflate(R.layout.my_task_fragment, null);
		// 用于点击订单详细时的区分
		Constanst.page = "home";
		tv_waiting = (TextView) parentView.findViewById(R.id.tv_waiting);
		tv_distributing = (TextView) parentView
				.findViewById(R.id.tv_distributing);
		tv_is_add = (TextView) parentView.findViewById(R.id.tv_is_add);
		mViewPager = (ChildViewPager) parentView.findViewById(R.id.mViewPager);
		// A limit of 3 covers all three pages, so none is destroyed while swiping.
		mViewPager.setOffscreenPageLimit(3);
		tv_waiting.setOnClickListener(this);
		tv_distributing.setOnClickListener(this);
		tv_is_add.setOnClickListener(this);

	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	private void showTrainingDialog(){
		final AlertDialog.Builder builder = new AlertDialog.Builder(
				getActivity());
		final AlertDialog dialog = builder.create();
		dialog.show();
		// The custom layout is set after show(), and the two labels are then looked up inside it;
		// "gotoRead" starts TrainingActivity but leaves the dialog open.
		dialog.getWindow().setContentView(R.layout.dialog_training);
		TextView goToRead = (TextView) dialog.findViewById(R.id.gotoRead);
		TextView close = (TextView) dialog.findViewById(R.id.close);
		
		goToRead.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				IntentUtil.go2Activity(
						getActivity(),
						TrainingActivity.class,
						null);
			}
		});
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_waiting:
			// When the page changes, setCurrentItem also fires pageListener, which applies the
			// same styling again through selectTab.
			mViewPager.setCurrentItem(0);
			// #2f8641 marks the selected label and #6D6D6D the other two.
			tv_waiting.setTextColor(Color.parseColor("#2f8641"));
			tv_distributing.setTextColor(Color.parseColor("#6D6D6D"));
			tv_is_add.setTextColor(Color.parseColor("#6D6D6D"));
			tv_waiting.setEnabled(false);
			tv_distributing.setEnabled(true);
			tv_is_add.setEnabled(true);
			break;
		case R.id.tv_distributing:
			mViewPager.setCurrentItem(1);
			tv_waiting.setTextColor(Color.parseColor("#6D6D6D"));
			tv_distributing.setTextColor(Color.parseColor("#2f8641"));
			tv_is_add.setTextColor(Color.parseColor("#6D6D6D"));
			tv_waiting.setEnabled(true);
			tv_distributing.setEnabled(false);
			tv_is_add.setEnabled(true);
			break;
		case R.id.tv_is_add:
			mViewPager.setCurrentItem(2);
			tv_waiting.setTextColor(Color.parseColor("#6D6D6D"));
			tv_distributing.setTextColor(Color.parseColor("#6D6D6D"));
			tv_is_add.setTextColor(Color.parseColor("#2f8641"));
			tv_waiting.setEnabled(true);
			tv_distributing.setEnabled(true);
			tv_is_add.setEnabled(false);
			break;
		default:
			break;
		}
	}

	private void setChangelView() {
		initFragment();
	}

	public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			mViewPager.setCurrentItem(position);
			selectTab(position);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

	};

	/**
	 * Any position other than 0, 1 or 2 is stored but leaves the labels as they were.
	 */
	private void selectTab(int tab_postion) {
		columnSelectIndex = tab_postion;
		if (columnSelectIndex == 0) {
			tv_waiting.setTextColor(Color.parseColor("#2f8641"));
			tv_distributing.setTextColor(Color.parseColor("#6D6D6D"));
			tv_is_add.setTextColor(Color.parseColor("#6D6D6D"));
			tv_waiting.setEnabled(false);
			tv_distributing.setEnabled(true);
			tv_is_add.setEnabled(true);
		}
		if (columnSelectIndex == 1) {
			tv_waiting.setTextColor(Color.parseColor("#6D6D6D"));
			tv_distributing.setTextColor(Color.parseColor("#2f8641"));
			tv_is_add.setTextColor(Color.parseColor("#6D6D6D"));
			tv_waiting.setEnabled(true);
			tv_distributing.setEnabled(false);
			tv_is_add.setEnabled(true);
		}
		if (columnSelectIndex == 2) {
			tv_waiting.setTextColor(Color.parseColor("#6D6D6D"));
			tv_distributing.setTextColor(Color.parseColor("#6D6D6D"));
			tv_is_add.setTextColor(Color.parseColor("#2f8641"));
			tv_waiting.setEnabled(true);
			tv_distributing.setEnabled(true);
			tv_is_add.setEnabled(false);
		}
	}

	private void initFragment() {
		// The pages are built once, like the view that holds them (see onCreateView).
		if (!fragments.isEmpty()) {
			return;
		}
		MyTaskFragment01 waiting = new MyTaskFragment01();
		MyTaskFragment02 distributing = new MyTaskFragment02();
		MyTaskFragment03 isAdd = new MyTaskFragment03();

		// 按添加顺序
		fragments.add(waiting);
		fragments.add(distributing);
		fragments.add(isAdd);

		// Uses the child fragment manager so the three pages belong to this fragment rather than
		// to the activity.
		NewsFragmentPagerAdapter mAdapetr = new NewsFragmentPagerAdapter(
				getChildFragmentManager(), fragments);
		mViewPager.setAdapter(mAdapetr);
		mViewPager.setOnPageChangeListener(pageListener);
		// Starts on the first page; the labels are expected to show the first one as selected in
		// the layout.
		mViewPager.setCurrentItem(0);
		System.out.println("fragments::" + fragments.size());

	}

	/**
	 * This can be called before onCreateView, when mViewPager is still null; in that case
	 * onCreateView builds the pages itself through getUserVisibleHint.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		// The first time it becomes visible builds the pager; becoming hidden does nothing.
		if (isVisibleToUser && mViewPager != null) {
			visible();
		}
	}

	private void visible() {
		setChangelView();
	}
}
