/*
 * Builds the home screen: a title bar with a side-menu button and a message icon, two tabs backed
 * by a ViewPager holding a RobOrderFragment and a MyTaskFragment, and bottom panels for login,
 * registration and verification. initView reads the stored user, shopper and mail info once, and
 * uses the pass flags on the user and mail to decide which bottom panels stay visible. A message
 * check through Api.haveMessage runs 400 ms after creation and again on each resume. Its reply
 * comes back in loadData under HAVE_MESSAGE and switches the icon of the red dot. Page changes,
 * the left-menu button and the menu's close event each set whether the sliding menu accepts swipes
 * over the content.
 */
package cn.norbedor.tuotu.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norbedor.tuotu.R;
import cn.norbedor.tuotu.adapter.NewsFragmentPagerAdapter;
import cn.norbedor.tuotu.db.Api;
import cn.norbedor.tuotu.db.Constanst;
import cn.norbedor.tuotu.db.DataCenter;
import cn.norbedor.tuotu.entity.MailInfoEntity;
import cn.norbedor.tuotu.entity.Shopper;
import cn.norbedor.tuotu.entity.User;
import cn.norbedor.tuotu.response.Response;
import cn.norbedor.tuotu.utils.BaseTools;
import cn.norbedor.tuotu.utils.IntentUtil;
import cn.norbedor.tuotu.utils.Storage;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;

public class HomeFragment extends BaseFragment implements MsgManageFragment.LookUpMsgListener {
	/**
	 * Request code passed to haveMessage and matched in loadData to route the reply.
	 */
	public static final int HAVE_MESSAGE = 4;
	/**
	 * Index of the highlighted tab, written only by selectTab: 0 styles the first tab, any other
	 * value styles the second.
	 */
	private int columnSelectIndex = 0;

	private int mScreenWidth = 0;
	/**
	 * Set to a quarter of the window width in onCreateView, e.g. a 1080 px wide window gives 270.
	 */
	private int mItemWidth = 0;

	private View parentView;
	/**
	 * Static, so it holds the panel from the most recently created instance and can be reached
	 * without a HomeFragment reference.
	 */
	public static LinearLayout ll_bottom1;
	private LinearLayout ll_bottom2;
	private ViewPager mViewPager;
	LinearLayout mRadioGroup_content, ll_more_columns;
	RelativeLayout rl_column;
	private ImageView leftMenu, rightIm, buttonMoreColumns, button_more_columns;

	/**
	 * Static like ll_bottom1; loadData changes its icon when the message check replies.
	 */
	public static ImageView msg_red;
	private TextView bottom_login, bottom_register, bottom_shoper,
			bottom_deliver;
	private RelativeLayout rl_yanzheng_nodata, rl_login_nodata;
	public ImageView shade_left, shade_right;

	private SlidingMenu slidingMenu;

	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

	/**
	 * Last page reported by onPageSelected; the closed listener reads it to turn swiping off again
	 * on the second page.
	 */
	private int pagePos;

	private String access_token;
	private User user;
	Shopper shopper;
	MailInfoEntity mail;
	Intent mIntent;
	boolean isMoble = false;

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		parentView = inflater.inflate(R.layout.fragment_home1, null);
		mScreenWidth = BaseTools.getWindowsWidth(getActivity());
		mItemWidth = mScreenWidth / 4;
		initView();

		return parentView;
	}

	private void initView() {
		// The hosting activity must be a MainActivity, or this cast throws ClassCastException.
		MainActivity parentActivity = (MainActivity) this.getActivity();
		this.slidingMenu = parentActivity.getSlidingMenu();

		// Written through the class name, so this is shared static state marking the current
		// screen.
		Constanst.page = "home";

		user = new User();
		shopper = new Shopper();
		mail = new MailInfoEntity();
		// These calls replace the objects created just above, so the null checks below test what
		// DataCenter returns.
		user = DataCenter.getInstance().getUserInfo(getActivity());
		shopper = DataCenter.getInstance().getShopperInfo(getActivity());
		mail = DataCenter.getInstance().getMailInfo(getActivity());
		access_token = Storage.get(getActivity(), "token");

		mRadioGroup_content = (LinearLayout) parentView
				.findViewById(R.id.mRadioGroup_content);
		mRadioGroup_content.setBackgroundResource(R.drawable.recommend_bg);
		rl_column = (RelativeLayout) parentView.findViewById(R.id.rl_column);
		mViewPager = (ViewPager) parentView.findViewById(R.id.mViewPager);
		// With only two pages, a limit of 1 keeps both pages alive while either is shown.
		mViewPager.setOffscreenPageLimit(1);
		leftMenu = (ImageView) parentView
				.findViewById(R.id.title_bar_left_menu);
		rightIm = (ImageView) parentView.findViewById(R.id.home_right_im);
		msg_red = (ImageView) parentView.findViewById(R.id.msg_red);
		bottom_login = (TextView) parentView.findViewById(R.id.bottom_login);
		bottom_register = (TextView) parentView
				.findViewById(R.id.bottom_register);
		rl_login_nodata = (RelativeLayout) parentView
				.findViewById(R.id.rl_login_nodata);
		rl_yanzheng_nodata = (RelativeLayout) parentView
				.findViewById(R.id.rl_yanzheng_nodata);
		ll_bottom1 = (LinearLayout) parentView.findViewById(R.id.ll_bottom1);
		ll_bottom2 = (LinearLayout) parentView.findViewById(R.id.ll_bottom2);
		bottom_shoper = (TextView) parentView.findViewById(R.id.bottom_shoper);
		bottom_deliver = (TextView) parentView
				.findViewById(R.id.bottom_deliver);
		leftMenu.setOnClickListener(new onclick());
		bottom_login.setOnClickListener(new onclick());
		bottom_register.setOnClickListener(new onclick());
		bottom_shoper.setOnClickListener(new onclick());
		bottom_deliver.setOnClickListener(new onclick());

		rightIm.setOnClickListener(new onclick());
		// A stored user hides the login panel and shows the verification panel; a pass flag of "1"
		// on the user or on the mail info then hides all four panels.
		if (user != null) {
			ll_bottom1.setVisibility(View.GONE);
			ll_bottom2.setVisibility(View.VISIBLE);
			if (user.getIs_mail_passed() != null
					|| user.getIs_shop_passed() != null) {
				if ("1".equals(user.getIs_mail_passed())
						|| "1".equals(user.getIs_shop_passed()))
				{
					rl_login_nodata.setVisibility(View.GONE);
					ll_bottom1.setVisibility(View.GONE);
					rl_yanzheng_nodata.setVisibility(View.GONE);
					ll_bottom2.setVisibility(View.GONE);
				}
			}

			if (mail != null) {
				if (mail.getIs_mail_passed() != null
						|| mail.getIs_shop_passed() != null) {
					// Any value other than "1" leaves the panels as the user check set them.
					if ("1".equals(mail.getIs_mail_passed())
							|| "1".equals(mail.getIs_shop_passed()))
					{
						rl_login_nodata.setVisibility(View.GONE);
						ll_bottom1.setVisibility(View.GONE);
						rl_yanzheng_nodata.setVisibility(View.GONE);
						ll_bottom2.setVisibility(View.GONE);
					} else {
						System.out
								.println(">>>>>>>>>> passed is null just after login");
					}
				}
			} else {
				System.out
						.println(">>>>>>>>>>>>>>> mail is null when login >>>>>>>>>>>>>>>");
			}

		} else {
			// No stored user: only the login panel is set here, the other panels keep the
			// visibility the layout gives them.
			ll_bottom1.setVisibility(View.VISIBLE);
		}
		// The Handler is built on the thread running initView, so getData runs there after 400 ms,
		// using the user field read above.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				getData();
			}
		}, 400);

		// Runs before the closed listener is set, so the pager and its listener exist by the time
		// pagePos can change.
		setChangelView();

		// The left-menu button turns full-screen swiping on; when the menu closes while the second
		// page shows, swiping is turned off again.
		slidingMenu.setOnClosedListener(new SlidingMenu.OnClosedListener() {
			@Override
			public void onClosed() {
				if (pagePos == 1) {
					slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
				}
			}
		});
	}

	/**
	 * Shows the training dialog only when a stored user exists; the getId result is not kept.
	 */
	public void neededTraining() {
		User user = DataCenter.getInstance().getUserInfo(getActivity());
		if (user != null) {
			user.getId();
			showTrainingDialog();
		}
	}

	/**
	 * setContentView comes after show, because show builds the dialog's default content, which
	 * would otherwise replace dialog_training; the two findViewById calls depend on that layout
	 * being in place.
	 */
	private void showTrainingDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		AlertDialog dialog = builder.create();
		dialog.show();
		dialog.getWindow().setContentView(R.layout.dialog_training);
		TextView goToRead = (TextView) dialog.findViewById(R.id.gotoRead);
		TextView close = (TextView) dialog.findViewById(R.id.close);
		goToRead.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IntentUtil.go2Activity(getActivity(), TrainingActivity.class,
						null);
			}
		});
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * Rereads the user on every resume, so a login made elsewhere starts the message check here.
	 */
	@Override
	public void onResume() {
		super.onResume();
		Log.d("mmc", "mmc");
		user = DataCenter.getInstance().getUserInfo(getActivity());
		// Skin value "1", "2" or "0" picks the column bar colour; any other non-empty value leaves
		// the colour unchanged.
		String type = Storage.get(getActivity(), "skin");
		if (!TextUtils.isEmpty(type)) {
			if (type.equals("1")) {
				rl_column.setBackgroundColor(getActivity().getResources()
						.getColor(android.R.color.holo_orange_light));
			} else if (type.equals("2")) {
				rl_column.setBackgroundColor(getActivity().getResources()
						.getColor(android.R.color.holo_blue_dark));
			} else if (type.equals("0")) {
				rl_column.setBackgroundColor(getActivity().getResources()
						.getColor(R.color.menu_color));
			}
		}

		if (user != null) {
			Api.create().haveMessage(this, user.getId(),
					user.getUnique_key(), HAVE_MESSAGE);
		}

	}

	/**
	 * Same request as in onResume, but using the user field as read in initView.
	 */
	private void getData() {
		if (user != null) {
			Api.create().haveMessage(this, user.getId(),
					user.getUnique_key(), HAVE_MESSAGE);

		}
	}

	@Override
	public void loadEmptyData(int what, Response response) {
		super.loadEmptyData(what, response);
		Log.d("mmc", "empty----msg");

	}

	/**
	 * A reply whose message equals the fixed text makes the dot visible with the red icon; any
	 * other text sets the white icon and leaves visibility as it was.
	 */
	@Override
	public void loadData(int what, Response response) {
		super.loadData(what, response);
		switch (what) {
		case HAVE_MESSAGE:
			Log.d("mmc", response.getMsg());
			if (response.getMsg().equals("有新消息")) {
				msg_red.setVisibility(View.VISIBLE);
				msg_red.setImageResource(R.drawable.icon_red);
			} else {
				msg_red.setImageResource(R.drawable.icon_white);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Callback from MsgManageFragment.LookUpMsgListener; it only logs and returns false.
	 */
	@Override
	public boolean hasLook() {
		Log.d("mmc", "---已查看---");
		return false;
	}

	/**
	 * Tabs first, so recommend_txt and hot_txt exist before the pager listener can call selectTab.
	 */
	private void setChangelView() {
		initTabColumn();
		initFragment();
	}

	private void initTabColumn() {
		recommend_txt = (TextView) parentView.findViewById(R.id.recommend_txt);
		hot_txt = (TextView) parentView.findViewById(R.id.hot_txt);
		
		recommend_txt.setOnClickListener(new onclick());
		hot_txt.setOnClickListener(new onclick());
	}

	TextView recommend_txt, hot_txt;

	/**
	 * Swaps the pill background and the two text colours so the selected tab uses menu_color and
	 * the other white.
	 */
	private void selectTab(int tab_postion) {
		columnSelectIndex = tab_postion;
		if (columnSelectIndex == 0) {
			mRadioGroup_content.setBackgroundResource(R.drawable.recommend_bg);
			recommend_txt.setTextColor(getActivity().getResources().getColor(
					R.color.menu_color));
			hot_txt.setTextColor(getActivity().getResources().getColor(
					R.color.white));
		} else {
			mRadioGroup_content.setBackgroundResource(R.drawable.hot_bg);
			recommend_txt.setTextColor(getActivity().getResources().getColor(
					R.color.white));
			hot_txt.setTextColor(getActivity().getResources().getColor(
					R.color.menu_color));
		}
	}

	/**
	 * Clearing first keeps repeated calls from adding the same two pages again; the child fragment
	 * manager ties the pages to this fragment.
	 */
	private void initFragment() {
		fragments.clear();
		RobOrderFragment newfragment = new RobOrderFragment();
		MyTaskFragment twoFragment = new MyTaskFragment();
		fragments.add(newfragment);
		fragments.add(twoFragment);
		System.out.println("fragments ::IIIIIIIIIIIIIIIIII");
		NewsFragmentPagerAdapter mAdapetr = new NewsFragmentPagerAdapter(
				this.getChildFragmentManager(), fragments);
		mViewPager.setAdapter(mAdapetr);
		mViewPager.setOnPageChangeListener(pageListener);
		mViewPager.setCurrentItem(0);
		System.out.println("fragments::" + fragments.size());
	}

	/**
	 * onPageSelected keeps the tab styling and pagePos in step with the pager; page 0 allows
	 * full-screen menu swipes, any other page turns them off.
	 */
	public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
		public void onPageScrollStateChanged(int arg0) {

		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		public void onPageSelected(int position) {
			mViewPager.setCurrentItem(position);
			selectTab(position);
			pagePos = position;
			if (position == 0) {
				slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
			} else {
				slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
			}
		}
	};

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			Log.d("mmc", "-home--isVisible--");

		}
	}

	/**
	 * One listener class serves every clickable view, told apart by view id.
	 */
	class onclick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_bar_left_menu:
				// Swiping is enabled before showMenu, so the open menu can also be dragged shut
				// from the second page.
				slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
				slidingMenu.showMenu();
				break;
			case R.id.home_right_im:
				IntentUtil.go2Activity(HomeFragment.this.getActivity(),
						MsgManageFragment.class, null);
				break;
			case R.id.hot_txt:

				// The background is set here and again by selectTab once the pager reports the new
				// page.
				mViewPager.setCurrentItem(1);
				mRadioGroup_content
						.setBackgroundResource(R.drawable.hot_bg);
				break;
			case R.id.recommend_txt:
				mViewPager.setCurrentItem(0);
				mRadioGroup_content
						.setBackgroundResource(R.drawable.recommend_bg);
				break;
			case R.id.bottom_login:
				Bundle bundle = new Bundle();
				// Passes a "main" extra to the login screen and then finishes the hosting
				// activity.
				bundle.putString("main", "main");
				IntentUtil.go2login(HomeFragment.this.getActivity(),
						LoginActivity.class, bundle);
				HomeFragment.this.getActivity().finish();
				break;
			case R.id.bottom_register:
				IntentUtil.go2Activity(HomeFragment.this.getActivity(),
						RegisterActivity.class, null);
				break;
			case R.id.bottom_shoper:
				IntentUtil.go2Activity(HomeFragment.this.getActivity(),
						MerchantAuthentActivity.class, null);
				break;
			case R.id.bottom_deliver:
				IntentUtil.go2Activity(HomeFragment.this.getActivity(),
						DistributeAuthentActivity.class, null);
				break;
			}
		}
	}

}
