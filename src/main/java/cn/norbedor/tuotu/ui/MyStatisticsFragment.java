/*
 * Shows income figures and a paged list of orders fetched through DataCenter. initView reads the
 * stored user, shopper and mail info, wires the views and calls getData. getData sends two
 * requests whose responses come back to loadData, keyed by MY_INCOME and DISPATCHING_ORDER_LIST. A
 * header pull resets the list to page 1 and a footer pull moves current_page forward; loadData
 * then either replaces the rows or appends to them. Tapping the balance row passes the formatted
 * sum on and registers this fragment with RechargeActivity, so payFinish can reload only the
 * income figures.
 */
package cn.norbedor.tuotu.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norbedor.tuotu.R;
import cn.norbedor.tuotu.adapter.MyStatisticsAdapter;
import cn.norbedor.tuotu.db.Constanst;
import cn.norbedor.tuotu.db.DataCenter;
import cn.norbedor.tuotu.entity.IncomeEntity;
import cn.norbedor.tuotu.entity.MailInfoEntity;
import cn.norbedor.tuotu.entity.MyTaskEntity;
import cn.norbedor.tuotu.entity.Shopper;
import cn.norbedor.tuotu.entity.User;
import cn.norbedor.tuotu.response.IncomeEntityResponse;
import cn.norbedor.tuotu.response.MyTaskResponse;
import cn.norbedor.tuotu.response.Response;
import cn.norbedor.tuotu.utils.BaseTools;
import cn.norbedor.tuotu.utils.DensityUtil;
import cn.norbedor.tuotu.utils.IntentUtil;
import cn.norbedor.tuotu.utils.Storage;
import cn.norbedor.tuotu.view.PullToRefreshView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MyStatisticsFragment extends BaseFragment implements
		View.OnClickListener, MyStatisticsAdapter.Callback,
		RechargeActivity.PaySuccessListener {

	/**
	 * Root of the inflated layout; every view lookup in initView goes through it.
	 */
	private View parentView;
	private int mScreenWidth = 0;
	private int mItemWidth = 0;
	private int columnSelectIndex = 0;
	private ImageView title_bar_left_menu;
	private TextView frezz_tv;
	private TextView withdraw_tv;
	private TextView all_income_tv;
	private TextView quit_order_tv;
	private TextView today_income_tv;
	private TextView total_order_count_tv;
	private TextView today_order_count_tv;
	private IncomeEntity incomeEntity = new IncomeEntity();
	private TextView all_balance_tv;
	private RelativeLayout all_balance_rl;
	/**
	 * 1-based page number sent with the order-list request; loadData compares it with 1 to decide
	 * between replacing and appending rows.
	 */
	int current_page = 1;
	/**
	 * Passed as the last argument of both requests; a header refresh and the load-more button set
	 * it true, a footer pull sets it false.
	 */
	Boolean refreshing = false;
	public static final int MY_INCOME = 2;
	PullToRefreshView main_pull_refresh_view_coll;
	private String access_token;
	private Button bt_load_more;
	private RelativeLayout rl_nodata;
	User user;
	Shopper shopper;
	MailInfoEntity mail;
	private String sum;
	private ListView listView_lv;
	MyStatisticsAdapter adapter;
	MyTaskEntity taskEntity;
	public static final int DISPATCHING_ORDER_LIST = 4;
	/**
	 * Rows from every page loaded so far; each order-list response rebuilds the adapter around
	 * this same list.
	 */
	private List<MyTaskEntity> list = new ArrayList<MyTaskEntity>();
	MainActivity parentActivity;
	private SlidingMenu slidingMenu;
	/**
	 * Read only by the sliding-menu close listener, which acts when it equals 1.
	 */
	private int pagePos;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parentView = inflater.inflate(R.layout.fragment_my_statistics, null);
		mScreenWidth = BaseTools.getWindowsWidth(getActivity());
		// A quarter of the screen width, e.g. 1080 px gives 270.
		mItemWidth = mScreenWidth / 4;
		System.out.println("HHHHHHHHHHHHHHHHHHHHHHHH:homefragment");
		initView();
		return parentView;
	}

	protected void initView() {
		// 获取侧滑菜单
		parentActivity = (MainActivity) getActivity();
		slidingMenu = parentActivity.getSlidingMenu();
		// 用于点击订单详细时的区分
		Constanst.page = "summery";
		user = new User();
		shopper = new Shopper();
		mail = new MailInfoEntity();
		// The objects created just above are replaced by these lookups; if a lookup returns null,
		// getData sends nothing.
		shopper = DataCenter.getInstance().getShopperInfo(getActivity());
		user = DataCenter.getInstance().getUserInfo(getActivity());
		mail = DataCenter.getInstance().getMailInfo(getActivity());

		// This overwrites the "summery" value set above, so "statisti" is what Constanst.page
		// holds once initView returns.
		Constanst.page = "statisti";
		access_token = Storage.get(getActivity(), "token");
		title_bar_left_menu = (ImageView) parentView
				.findViewById(R.id.title_bar_left_menu);
		quit_order_tv = (TextView) parentView.findViewById(R.id.quit_order_tv);
		all_balance_tv = (TextView) parentView
				.findViewById(R.id.all_balance_tv);
		all_balance_rl = (RelativeLayout) parentView
				.findViewById(R.id.all_balance_rl);
		frezz_tv = (TextView) parentView.findViewById(R.id.frezz_tv);
		withdraw_tv = (TextView) parentView.findViewById(R.id.withdraw_tv);
		all_income_tv = (TextView) parentView.findViewById(R.id.all_income_tv);
		today_income_tv = (TextView) parentView
				.findViewById(R.id.today_income_tv);
		total_order_count_tv = (TextView) parentView
				.findViewById(R.id.total_order_count_tv);
		today_order_count_tv = (TextView) parentView
				.findViewById(R.id.today_order_count_tv);
		rl_nodata = (RelativeLayout) parentView.findViewById(R.id.rl_nodata);
		bt_load_more = (Button) parentView.findViewById(R.id.bt_load_more);
		bt_load_more.setOnClickListener(this);
		main_pull_refresh_view_coll = (PullToRefreshView) parentView
				.findViewById(R.id.main_pull_refresh_view_coll);
		main_pull_refresh_view_coll
				.setOnFooterRefreshListener(footerRefreshListener);
		main_pull_refresh_view_coll
				.setOnHeaderRefreshListener(headerRefreshListener);

		listView_lv = (ListView) parentView.findViewById(R.id.listView_lv);
		listView_lv.setOnItemClickListener(onItemClickListener);
		taskEntity = new MyTaskEntity();

		title_bar_left_menu.setOnClickListener(this);
		quit_order_tv.setOnClickListener(this);
		all_balance_rl.setOnClickListener(this);

		// First load, with refreshing still false.
		getData(refreshing);
		
		// After the menu closes, pagePos 1 sets touch mode 2 (SlidingMenu.TOUCHMODE_NONE); onClick
		// sets mode 1 (TOUCHMODE_FULLSCREEN) before opening the menu.
		slidingMenu.setOnClosedListener(new SlidingMenu.OnClosedListener() {
			
			@Override
			public void onClosed() {
				if(pagePos == 1){
					slidingMenu.setTouchModeAbove(2);
				}
			}
		});
	}

	private void getData(Boolean refreshing) {
		// Both requests are skipped when no stored user or mail info exists. Results come back to loadData
		// keyed by MY_INCOME and DISPATCHING_ORDER_LIST.
		if(user!=null && mail!=null){
			// Only the DISPATCHING_ORDER_LIST branch of loadData dismisses this dialog and stops
			// the pull indicators, so the income reply alone leaves them showing.
			showLoadingView();
			showLoadingDialog();
			DataCenter.getInstance().getMyIncome(this, user.getId(), user.getUnique_key(),
					MY_INCOME,refreshing);
			// Asks for 10 orders per page at current_page.
			DataCenter.getInstance().getMyStastic(this, mail.getId(), "10", current_page,
					DISPATCHING_ORDER_LIST,refreshing);
		}
		
	}

	@Override
	public void loadData(int what, Response o) {
		switch (what) {
		case MY_INCOME:
			// The cast relies on DataCenter delivering an IncomeEntityResponse for the MY_INCOME
			// key.
			IncomeEntityResponse response = (IncomeEntityResponse) o;
			System.out.println("MY_INCOME-----------------" + response.getMsg());
			if (response.getData() != null) {
				incomeEntity = response.getData();
				// Double.parseDouble throws NumberFormatException for an empty or non-numeric
				// string and NullPointerException for null, so all three amounts must be numeric
				// strings.
				double tuotuMoney = Double.parseDouble(incomeEntity.getTuotu_money());
				double totalMoney = Double.parseDouble(incomeEntity.getTotal_money());
				double freez = Double.parseDouble(incomeEntity.getFreeze_money());
				// "##0.00" always keeps one integer digit, so 0 formats as "0.00" and 0.5 as
				// "0.50". Rounding is half-even.
				DecimalFormat df1 = new DecimalFormat("##0.00");
				// Balance is total_money (tuotu_money + freeze_money), e.g. 12.5 gives "12.50". The same
				// string is sent on as "balance" when the balance row is tapped, so it is null
				// until the first MY_INCOME response.
				sum = df1.format(totalMoney);
				all_balance_tv.setText(sum);
				
				// The frozen amount is shown as the raw server string, not run through the
				// formatter.
				frezz_tv.setText("冻结：" + incomeEntity.getFreeze_money()+"元");
				// The withdrawable amount is total minus frozen, floored at zero: total 12.5 and
				// frozen 3 show "9.50元"; total 2 and frozen 5 show "0.00" with no 元 suffix.
				if(totalMoney-freez<0){
					withdraw_tv.setText("可提现："+"0.00");
				}else{
					DecimalFormat df = new DecimalFormat("##0.00");
					String w = df.format(totalMoney-freez);
					withdraw_tv.setText("可提现："+w+"元");
				}
				// An empty string shows "0"; a null value would throw on equals.
				if(incomeEntity.getTotal_income().equals("")){
					all_income_tv.setText("0");
				}else{
					all_income_tv.setText(incomeEntity.getTotal_income()+"");
				}
				
				// Concatenating with "" turns each value into text whatever its type.
				today_income_tv.setText(incomeEntity.getDaily_total() + "");
				total_order_count_tv.setText(incomeEntity.getTotal_bill() + "");
				today_order_count_tv.setText(incomeEntity.getDaily_bill() + "");
				System.out.println("incomeEntity.getTotal_bill()==================="+incomeEntity.getTotal_bill());
			}
			break;
		case DISPATCHING_ORDER_LIST:
			MyTaskResponse myTaskResponse = (MyTaskResponse) o;
			System.out.println("DISPATCHING_ORDER_LIST-----------------"
					+ myTaskResponse.getMsg());
			// When data is null, the no-data panel shows and rows already loaded stay in place; a
			// non-null empty page still hides the panel.
			if (myTaskResponse.getData() != null) {
				rl_nodata.setVisibility(View.GONE);

				// Page 1 replaces the rows; a later page is added below them.
				if (current_page == 1) {
					list.clear();
				}
				list.addAll(myTaskResponse.getData());
				adapter = new MyStatisticsAdapter(getActivity(), list,
						MyStatisticsFragment.this);
				// An empty page is past the last one: footer pull is switched off until a header
				// refresh turns it back on.
				if (myTaskResponse.getData().isEmpty()) {
					main_pull_refresh_view_coll.setPullLoadEnable(false);
				}
				listView_lv.setAdapter(adapter);
			} else {
				rl_nodata.setVisibility(View.VISIBLE);
			}
			// Both pull indicators are stopped here, whichever gesture started the load.
			dimissLoadingDialog();
			loadCompleted();
			break;
		default:
			break;
		}

	}

	private void showLoadingView() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Places the loading view a third of the way down, e.g. 640 px on a 1920 px tall screen.
		params.topMargin = DensityUtil.getScreenWH(getActivity())[1] / 3;
		showLoadingView(main_pull_refresh_view_coll, params);
	}

	private PullToRefreshView.OnFooterRefreshListener footerRefreshListener = new PullToRefreshView.OnFooterRefreshListener() {
		@Override
		public void onFooterRefresh(PullToRefreshView view) {
			refreshing = false;
			// Footer pull asks the network for the next page, which the cache does not hold.
			current_page++;
			getData(true);
		}
	};

	/**
	 * Completes both header and footer, because the caller does not track which one is active.
	 */
	public void loadCompleted() {
		main_pull_refresh_view_coll.onFooterRefreshComplete();
		main_pull_refresh_view_coll.onHeaderRefreshComplete();
	}

	private PullToRefreshView.OnHeaderRefreshListener headerRefreshListener = new PullToRefreshView.OnHeaderRefreshListener() {
		@Override
		public void onHeaderRefresh(PullToRefreshView view) {
			refreshing = true;
			current_page = 1;
			// Turns footer pull back on after an empty page switched it off.
			main_pull_refresh_view_coll.setPullLoadEnable(true);
			getData(refreshing);
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_left_menu:
			slidingMenu.setTouchModeAbove(1);
			slidingMenu.showMenu();
			break;
		case R.id.bt_load_more:
			// Re-requests the current page without changing current_page.
			refreshing = true;
			getData(refreshing);
			break;
		case R.id.quit_order_tv:
			IntentUtil.go2Activity(getActivity(), QuitOrderActivity.class, null);
			break;
		case R.id.all_balance_rl:
			Bundle bundle = new Bundle();
			// sum is null until the first MY_INCOME response has been handled.
			bundle.putString("balance", sum);
			// Registers this fragment through RechargeActivity's static setter so that
			// RechargeActivity can call payFinish, even though MailRechargeActivity is the screen
			// started.
			RechargeActivity.setPaySuccessListener(this);
			IntentUtil.go2Activity(getActivity(), MailRechargeActivity.class,
					bundle);
			break;
		default:
			break;
		}
	}

	/**
	 * Row callbacks from MyStatisticsAdapter do nothing here; taps on whole rows go through
	 * onItemClickListener.
	 */
	@Override
	public void click(View v, int pos) {
		
	}

	@Override
	public void payFinish() {
		// Reloads only the income figures with refreshing true; the order list and the loading
		// dialog are left as they are.
		if(user!=null){
			Log.d("mmc","---回调--payFinish");
			DataCenter.getInstance().getMyIncome(this, user.getId(), user.getUnique_key(),
					MY_INCOME,true);
		}
		
	}

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Bundle bundle = new Bundle();
			// Takes the row from the adapter built by the latest order-list response and passes it
			// to the detail screen as a Serializable.
			taskEntity = adapter.getMyTaskEntity(position);
			bundle.putSerializable("taskEntity", taskEntity);
			IntentUtil.go2Activity(getActivity(),
					MyStatisticsDetailActivity.class, bundle);
		}

	};

	
}
