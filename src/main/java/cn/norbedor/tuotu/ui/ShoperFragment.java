/*
 * Builds the shop owner's home screen: a four-page ViewPager of order lists driven by four tab
 * labels, a bottom bar of shortcuts that open other screens, and two background requests whose
 * results are handed to those screens. initView loads the cached user and shopper, binds the views
 * and builds the pager, then schedules getData 400 ms later. Answers come back through loadData,
 * which keeps incomeEntity and sumEntity for the bottom-bar clicks and asks for a new token when a
 * response carries code 10002. The selected page, kept in pagePos, decides whether the host's
 * sliding menu may be opened by swiping.
 */
package cn.norbedor.tuotu.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norbedor.tuotu.R;
import cn.norbedor.tuotu.adapter.NewsFragmentPagerAdapter;
import cn.norbedor.tuotu.db.Api;
import cn.norbedor.tuotu.db.Constanst;
import cn.norbedor.tuotu.db.DataCenter;
import cn.norbedor.tuotu.entity.IncomeEntity;
import cn.norbedor.tuotu.entity.Shopper;
import cn.norbedor.tuotu.entity.User;
import cn.norbedor.tuotu.entity.WYXOrderSumEntity;
import cn.norbedor.tuotu.response.IncomeEntityResponse;
import cn.norbedor.tuotu.response.Response;
import cn.norbedor.tuotu.response.TokenResponse;
import cn.norbedor.tuotu.response.WYXOrderSumResponse;
import cn.norbedor.tuotu.utils.BaseTools;
import cn.norbedor.tuotu.utils.IntentUtil;
import cn.norbedor.tuotu.utils.Storage;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;

public class ShoperFragment extends BaseFragment implements View.OnClickListener {

	private View parentView;
	private ImageView mesage_iv;
	private ImageView dispatching_iv;
	private ImageView shop_iv;
	private ImageView mine_iv;
	private ImageView set_iv;
	private RelativeLayout dispatching_rl;
	private RelativeLayout shop_rl;
	private RelativeLayout mine_rl;
	private RelativeLayout set_rl;
	private RelativeLayout dispatching_rl2;
	private RelativeLayout public_rl;
	private RelativeLayout mine_rl2;
	private RelativeLayout set_rl2;
	private RelativeLayout dispatching_order_rl;
	private RelativeLayout no_auth_bottom_rl;
	private RelativeLayout auth_bottom_rl;
	private TextView unreceiced_order_tv;
	private TextView unreceived_goods_tv;
	private TextView in_dispatching_tv;
	private TextView finnshed_order_tv;
	User user;
	Shopper shopper;
	private ImageView title_bar_left_menu;
	private RelativeLayout rl_column;
	MainActivity parentActivity;
	private SlidingMenu slidingMenu;
	private ViewPager viewPager;
	/**
	 * Request codes passed to the Api calls and handed back as the what argument of loadData,
	 * which switches on them to pick the response type to cast to.
	 */
	public static final int MY_INCOME = 2;// 获取商铺主页收入的涉及
	public static final int WYX_SUMMERY = 3;// 获取微易销商城的订单数据收入汇总信息
	public static final int GET_TOKEN = 7;
	private String access_token;
	/**
	 * Starts as an empty object, so the bottom-bar clicks pass a non-null entity even before the
	 * MY_INCOME answer arrives; loadData replaces it only when a response carries data.
	 */
	private IncomeEntity incomeEntity = new IncomeEntity();
	private int mScreenWidth = 0;
	private int mItemWidth = 0;
	/**
	 * Index of the last page reported by onPageSelected; the sliding-menu closed listener reads
	 * it.
	 */
	private int pagePos;
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	private int columnSelectIndex = 0;
	/**
	 * Created in initView and replaced by WYX_SUMMERY data; the shop_rl click passes it on to the
	 * next screen.
	 */
	private WYXOrderSumEntity sumEntity;

	public ShoperFragment() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parentView = inflater.inflate(R.layout.fragment_shoper, null);
		mScreenWidth = BaseTools.getWindowsWidth(getActivity());
		// One quarter of the window width per tab, e.g. a 1080 px wide window gives 270.
		mItemWidth = mScreenWidth / 4;
		initView();
		return parentView;
	}

	private void initView() {
		// The host must be a MainActivity, otherwise this cast throws; the sliding menu used
		// throughout comes from it.
		parentActivity = (MainActivity) getActivity();
		slidingMenu = parentActivity.getSlidingMenu();
		// Records in the shared static Constanst.page that the shop screen is active.
		Constanst.page = "shop";
		user = new User();
		shopper = new Shopper();
		sumEntity = new WYXOrderSumEntity();
		// These results overwrite the fresh objects created just above, so the null checks below
		// and in getData are what handle a missing shopper or user.
		shopper = DataCenter.getInstance().getShopperInfo(getActivity());
		user = DataCenter.getInstance().getUserInfo(getActivity());
		access_token = Storage.get(getActivity(), "token");
		rl_column = (RelativeLayout) parentView.findViewById(R.id.rl_column);
		title_bar_left_menu = (ImageView) parentView
				.findViewById(R.id.title_bar_left_menu);
		mesage_iv = (ImageView) parentView.findViewById(R.id.mesage_iv);
		dispatching_rl = (RelativeLayout) parentView
				.findViewById(R.id.dispatching_rl);
		shop_rl = (RelativeLayout) parentView.findViewById(R.id.shop_rl);
		mine_rl = (RelativeLayout) parentView.findViewById(R.id.mine_rl);
		set_rl = (RelativeLayout) parentView.findViewById(R.id.set_rl);
		dispatching_rl2 = (RelativeLayout) parentView
				.findViewById(R.id.dispatching_rl2);
		public_rl = (RelativeLayout) parentView.findViewById(R.id.public_rl);
		mine_rl2 = (RelativeLayout) parentView.findViewById(R.id.mine_rl2);
		set_rl2 = (RelativeLayout) parentView.findViewById(R.id.set_rl2);
		dispatching_rl2.setOnClickListener(this);
		public_rl.setOnClickListener(this);
		mine_rl2.setOnClickListener(this);
		set_rl2.setOnClickListener(this);
		dispatching_rl.setOnClickListener(this);
		shop_rl.setOnClickListener(this);
		mine_rl.setOnClickListener(this);
		set_rl.setOnClickListener(this);
		dispatching_iv = (ImageView) parentView
				.findViewById(R.id.dispatching_iv);
		// A disabled icon or label marks the selected item; the dispatching icon and the first tab
		// label start disabled to match page 0.
		dispatching_iv.setEnabled(false);
		shop_iv = (ImageView) parentView.findViewById(R.id.shop_iv);
		dispatching_order_rl = (RelativeLayout) parentView
				.findViewById(R.id.dispatching_order_rl);
		mine_iv = (ImageView) parentView.findViewById(R.id.mine_iv);
		set_iv = (ImageView) parentView.findViewById(R.id.set_iv);
		unreceiced_order_tv = (TextView) parentView
				.findViewById(R.id.unreceiced_order_tv);
		unreceiced_order_tv.setEnabled(false);
		unreceived_goods_tv = (TextView) parentView
				.findViewById(R.id.unreceived_goods_tv);
		in_dispatching_tv = (TextView) parentView
				.findViewById(R.id.in_dispatching_tv);
		finnshed_order_tv = (TextView) parentView
				.findViewById(R.id.finnshed_order_tv);
		auth_bottom_rl = (RelativeLayout) parentView
				.findViewById(R.id.auth_bottom_rl);
		no_auth_bottom_rl = (RelativeLayout) parentView
				.findViewById(R.id.no_auth_bottom_rl);
		// User type "0" shows the no_auth bottom bar and any other type the auth bar; with a null
		// shopper neither visibility is touched and the layout's defaults remain.
		if (shopper != null) {
			if (shopper.getUser_type().equals("0")) {
				no_auth_bottom_rl.setVisibility(View.VISIBLE);
				auth_bottom_rl.setVisibility(View.GONE);
			} else {
				no_auth_bottom_rl.setVisibility(View.GONE);
				auth_bottom_rl.setVisibility(View.VISIBLE);
			}
		}
		viewPager = (ViewPager) parentView.findViewById(R.id.viewPager);
		// Keeps one page on each side of the current page alive.
		viewPager.setOffscreenPageLimit(1);
		title_bar_left_menu.setOnClickListener(this);
		mesage_iv.setOnClickListener(this);
		unreceiced_order_tv.setOnClickListener(this);
		unreceived_goods_tv.setOnClickListener(this);
		in_dispatching_tv.setOnClickListener(this);
		finnshed_order_tv.setOnClickListener(this);
		dispatching_order_rl.setOnClickListener(this);
		// viewPager must already be bound here, because initFragment sets its adapter and
		// listener.
		setChangelView();

		// The Handler is created on the UI thread, so getData runs there 400 ms after the view is
		// set up.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				getData();
			}
		}, 400);
		// Closing the menu while page 1 is shown puts the touch mode back to NONE, so swipes on
		// that page keep going to the pager instead of reopening the menu; on the other pages the
		// touch mode is left alone.
		slidingMenu.setOnClosedListener(new SlidingMenu.OnClosedListener() {

			@Override
			public void onClosed() {
				if (pagePos == 1) {
					slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
				}

			}
		});
	}

	private void setChangelView() {
		initFragment();
	}

	/**
	 * Adds the four order pages in the same order as the tab labels (index 0 to 3), held by the
	 * child fragment manager so they belong to this fragment.
	 */
	private void initFragment() {
		UnreceivedOrderFragment orderFragment = new UnreceivedOrderFragment();
		UnreceivedGoodsFragment goodsfragment = new UnreceivedGoodsFragment();
		DispatchingFragment dispatchingFragment = new DispatchingFragment();
		FinnishedOrderFragment finnishedOrderFragment = new FinnishedOrderFragment();
		fragments.add(orderFragment);
		fragments.add(goodsfragment);
		fragments.add(dispatchingFragment);
		fragments.add(finnishedOrderFragment);
		System.out.println("fragments ::IIIIIIIIIIIIIIIIII");
		NewsFragmentPagerAdapter mAdapetr = new NewsFragmentPagerAdapter(
				this.getChildFragmentManager(), fragments);
		viewPager.setAdapter(mAdapetr);
		viewPager.setOnPageChangeListener(pageListener);
		// Page 0 matches the disabled first tab label set in initView.
		viewPager.setCurrentItem(0);
		System.out.println("fragments::" + fragments.size());

	}

	/**
	 * Disables the label of the selected page and enables the other three; page 0 lets the sliding
	 * menu open by a full-screen swipe, while pages 1 to 3 set TOUCHMODE_NONE so horizontal swipes
	 * scroll the pager. An index outside 0 to 3 only updates columnSelectIndex.
	 */
	private void selectTab(int tab_postion) {
		columnSelectIndex = tab_postion;
		if (columnSelectIndex == 0) {
			unreceiced_order_tv.setEnabled(false);
			unreceived_goods_tv.setEnabled(true);
			in_dispatching_tv.setEnabled(true);
			finnshed_order_tv.setEnabled(true);
			slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		} else if (columnSelectIndex == 1) {
			unreceiced_order_tv.setEnabled(true);
			unreceived_goods_tv.setEnabled(false);
			in_dispatching_tv.setEnabled(true);
			finnshed_order_tv.setEnabled(true);
			slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);

		} else if (columnSelectIndex == 2) {
			unreceiced_order_tv.setEnabled(true);
			unreceived_goods_tv.setEnabled(true);
			in_dispatching_tv.setEnabled(false);
			finnshed_order_tv.setEnabled(true);
			slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		} else if (columnSelectIndex == 3) {
			unreceiced_order_tv.setEnabled(true);
			unreceived_goods_tv.setEnabled(true);
			in_dispatching_tv.setEnabled(true);
			finnshed_order_tv.setEnabled(false);
			slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		}

	}

	/**
	 * Only onPageSelected acts: it keeps the labels, the menu touch mode and pagePos in step with
	 * the pager, whether the page changed by a swipe or by setCurrentItem from a label click.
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
			viewPager.setCurrentItem(position);
			selectTab(position);
			// Stored after selectTab so the closed listener sees the page now shown.
			pagePos = position;
		}

	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_left_menu:// 展开侧滑菜单
			slidingMenu.showMenu();
			break;
		// Each tab label moves the pager and sets the four labels directly; when the page actually
		// changes, onPageSelected then runs selectTab as well, which also sets the menu touch
		// mode.
		case R.id.finnshed_order_tv:
			viewPager.setCurrentItem(3);
			unreceiced_order_tv.setEnabled(true);
			unreceived_goods_tv.setEnabled(true);
			in_dispatching_tv.setEnabled(true);
			finnshed_order_tv.setEnabled(false);
			break;
		case R.id.mesage_iv:
			IntentUtil.go2Activity(getActivity(), MsgManageFragment.class, null);
			break;
		case R.id.unreceiced_order_tv:
			viewPager.setCurrentItem(0);
			unreceiced_order_tv.setEnabled(false);
			unreceived_goods_tv.setEnabled(true);
			in_dispatching_tv.setEnabled(true);
			finnshed_order_tv.setEnabled(true);
			break;
		case R.id.unreceived_goods_tv:
			viewPager.setCurrentItem(1);
			unreceiced_order_tv.setEnabled(true);
			unreceived_goods_tv.setEnabled(false);
			in_dispatching_tv.setEnabled(true);
			finnshed_order_tv.setEnabled(true);
			break;
		case R.id.in_dispatching_tv:
			viewPager.setCurrentItem(2);
			unreceiced_order_tv.setEnabled(true);
			unreceived_goods_tv.setEnabled(true);
			in_dispatching_tv.setEnabled(false);
			finnshed_order_tv.setEnabled(true);
			break;
		// Bottom-bar items disable their own icon, enable the other three, then open their screen;
		// incomeEntity still holds the empty default if the income answer has not arrived yet.
		case R.id.dispatching_rl:
			dispatching_iv.setEnabled(false);
			shop_iv.setEnabled(true);
			mine_iv.setEnabled(true);
			set_iv.setEnabled(true);
			Bundle bundle = new Bundle();
			bundle.putSerializable("incomeEntity", incomeEntity);
			IntentUtil.go2Activity(getActivity(), MallStatisticsFragment.class,
					bundle);
			break;
		// sumEntity is likewise the empty object from initView until a WYX_SUMMERY answer with
		// data replaces it.
		case R.id.shop_rl:// 跳转到微易销的订单界面
			dispatching_iv.setEnabled(true);
			shop_iv.setEnabled(false);
			mine_iv.setEnabled(true);
			set_iv.setEnabled(true);
			Bundle bundle1 = new Bundle();
			bundle1.putSerializable("sumEntity", sumEntity);
			IntentUtil.go2Activity(getActivity(), DispatchingOrderFragment.class, bundle1);
			break;
		case R.id.mine_rl:
			dispatching_iv.setEnabled(true);
			shop_iv.setEnabled(true);
			mine_iv.setEnabled(false);
			set_iv.setEnabled(true);
			IntentUtil.go2Activity(getActivity(), ShoperMineActivity.class,
					null);
			break;
		case R.id.set_rl:
			dispatching_iv.setEnabled(true);
			shop_iv.setEnabled(true);
			mine_iv.setEnabled(true);
			set_iv.setEnabled(false);
			IntentUtil.go2Activity(getActivity(),
					ShopperSettingActivity.class, null);
			break;
		case R.id.dispatching_order_rl:
			Bundle bundle2 = new Bundle ();
			IntentUtil.go2Activity(getActivity(),CreateNewOrderActivity.class, bundle2);
			break;
		// The second set of bottom-bar items opens the same targets as their counterparts but
		// leaves the icon states unchanged.
		case R.id.dispatching_rl2:
			Bundle bundle3 = new Bundle ();
			bundle3.putSerializable("incomeEntity", incomeEntity);
			
			IntentUtil.go2Activity(getActivity(),MallStatisticsFragment.class, bundle3);
			break;
		case R.id.mine_rl2:
			IntentUtil.go2Activity(getActivity(), ShoperMineActivity.class,
					null);
			break;
		case R.id.set_rl2:
			IntentUtil.go2Activity(getActivity(),
					ShopperSettingActivity.class, null);
			break;
		// Opens the same screen as dispatching_order_rl, but with a null bundle instead of an
		// empty one.
		case R.id.public_rl:
			IntentUtil.go2Activity(getActivity(),
					CreateNewOrderActivity.class, null);
			break;
		default:
			break;
		}
	}

	/**
	 * Needs both user and shopper; income is always requested, the WYX order summary only when the
	 * shopper holds a WYX token, and each answer comes back through loadData with its request
	 * code.
	 */
	private void getData() {
		if (user != null && shopper != null) {
			System.out.println(user.getId() + "******");
			Api.create().getMyIncome(this, user.getId(), user.getUnique_key(),
					MY_INCOME);
			if (shopper.getWyx_tooken() != null) {
				Api.create().getWYXOrderSummery(this, shopper.getWyx_tooken(),
						WYX_SUMMERY);
			}
		}
	}

	@Override
	public void loadData(int what, Response o) {
		switch (what) {
		case MY_INCOME:
			IncomeEntityResponse response = (IncomeEntityResponse) o;
			System.out.println("incomeEntity.getTotal_bill()==================="
					+ response.getData() + o.getMsg());
			// When no data came back, the previous incomeEntity is kept.
			if (response != null && response.getData() != null) {
				incomeEntity = response.getData();
			}
			// A response code of 10002 starts a token request, whose answer arrives as GET_TOKEN.
			if (o.getCode() == 10002) {
				Api.create().getToken(this, GET_TOKEN);
			}
			break;
		case WYX_SUMMERY:
			System.out.println("执行到这里*************************");
			WYXOrderSumResponse sumResponse = new WYXOrderSumResponse();
			// The object created on the line above is replaced at once by the cast of o.
			sumResponse = (WYXOrderSumResponse) o;
			if (sumResponse.getData() != null) {
				sumEntity = sumResponse.getData();
				System.out.println("微易销商城订单统计====>>："+ sumEntity.toString());
			}
			if (o.getCode() == 10002) {
				Api.create().getToken(this, GET_TOKEN);
			}
			break;
		// Stores the new token in the shared static Api.access_token and resends only the income
		// request; the literal 2 equals MY_INCOME, so its answer goes through the MY_INCOME
		// branch, and the WYX summary is not requested again here.
		case GET_TOKEN:
			TokenResponse tokenResponse = (TokenResponse) o;
			if (tokenResponse.getData() != null) {
				System.out.println("Token::::::::::refreshed");
				Api.access_token = tokenResponse.getData().getAccess_token();
				Api.create().getMyIncome(this, user.getId(),
						user.getUnique_key(), 2);
			} else {
				System.out.println("解析出错了。。。。。。。。");
			}
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads the cached user on every resume, so a later getData or token retry uses
		// DataCenter's current value.
		user = DataCenter.getInstance().getUserInfo(getActivity());
		// Skin "1" gives an orange bar, "2" dark blue and "0" menu_color; an empty or missing
		// value, or any other value, leaves the background as it is.
		String type = Storage.get(getActivity(), "skin");
		if (!TextUtils.isEmpty(type)) {
			if (type.equals("1")) {
				rl_column.setBackgroundColor(getActivity().getResources()
						.getColor(android.R.color.holo_orange_light));
			} else if (type.equals("2")) {
				rl_column.setBackgroundColor(getActivity().getResources()
						.getColor(android.R.color.holo_blue_dark));
			} else if (type.equals("0")) {
				rl_column
						.setBackgroundColor(getActivity().getResources().getColor(
								R.color.menu_color));
			}
		}
	}
}
