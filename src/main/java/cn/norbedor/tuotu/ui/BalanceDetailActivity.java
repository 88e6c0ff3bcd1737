/*
 * Lists the user's balance history page by page with pull-to-refresh. initView loads the layout,
 * and init wires the views and then requests page 1. current_page is the shared cursor: pulling
 * the footer moves it one page on, and pulling the header resets it to 1. getData sends it with
 * the user's id and unique key under the BALANCE_DETAIL tag. loadData merges each returned page
 * into list, shows or hides the no-data layout and ends both refresh animations.
 */
package cn.norbedor.tuotu.ui;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norbedor.tuotu.R;
import cn.norbedor.tuotu.adapter.BalanceDetailAdapter;
import cn.norbedor.tuotu.db.Api;
import cn.norbedor.tuotu.db.DataCenter;
import cn.norbedor.tuotu.entity.BalanceDetailEntity;
import cn.norbedor.tuotu.entity.User;
import cn.norbedor.tuotu.response.BalanceDetailResponse;
import cn.norbedor.tuotu.response.Response;
import cn.norbedor.tuotu.utils.DensityUtil;
import cn.norbedor.tuotu.utils.Storage;
import cn.norbedor.tuotu.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class BalanceDetailActivity extends BaseActivity implements
		View.OnClickListener,BalanceDetailAdapter.Callback {

	public static final int BALANCE_DETAIL = 2;
	private ImageView title_bar_left_menu;
	private RelativeLayout rl_nodata;
	private String access_token;
	private ListView listview;
	private TextView all_moneydetail_rl;
	private Button bt_load_more;
	/**
	 * Rows of every page loaded so far. The list is kept across requests so that later pages
	 * append to it.
	 */
	private List<BalanceDetailEntity> list = new ArrayList<BalanceDetailEntity>();
	BalanceDetailAdapter adapter;
	PullToRefreshView main_pull_refresh_view_coll;
	User user;
	@Override
	protected void initView() {
		setContentView(R.layout.activity_balance_history);
		init();

	}
	private void init() {
		user = new User();
		// getData reads this user's id and unique key on each request, so it must be set before
		// the first request at the end of init.
		user = DataCenter.getInstance().getUserInfo(getApplicationContext());
		access_token = Storage.get(this, "token");
		title_bar_left_menu = (ImageView) findViewById(R.id.title_bar_left_menu);
		title_bar_left_menu.setOnClickListener(this);
		main_pull_refresh_view_coll = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view_coll);
		main_pull_refresh_view_coll = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view_coll);
		main_pull_refresh_view_coll
				.setOnFooterRefreshListener(footerRefreshListener);
		main_pull_refresh_view_coll
				.setOnHeaderRefreshListener(headerRefreshListener);
		listview = (ListView) findViewById(R.id.listview);
		rl_nodata = (RelativeLayout) findViewById(R.id.rl_nodata);
		bt_load_more = (Button) findViewById(R.id.bt_load_more);
		bt_load_more.setOnClickListener(this);
		getData(refreshing);
	}
	/**
	 * Starts at 1. A footer pull on page 3 requests page 4, and a header pull goes back to 1.
	 */
	int current_page = 1;
	Boolean refreshing = false;
	private PullToRefreshView.OnFooterRefreshListener footerRefreshListener = new PullToRefreshView.OnFooterRefreshListener() {
		@Override
		public void onFooterRefresh(PullToRefreshView view) {
			refreshing = false;
			current_page++;
			getData(refreshing);
		}
	};

	private PullToRefreshView.OnHeaderRefreshListener headerRefreshListener = new PullToRefreshView.OnHeaderRefreshListener() {
		@Override
		public void onHeaderRefresh(PullToRefreshView view) {
			refreshing = true;
			current_page = 1;
			// Turns footer loading back on after an empty page turned it off in loadData.
			main_pull_refresh_view_coll.setPullLoadEnable(true);
			getData(refreshing);
		}
	};

	private void getData(Boolean refreshing) {
		showLoadingView();
		showLoadingDialog();
		Api.create().getBalanceDetail(this, user.getId(), user.getUnique_key(), current_page, BALANCE_DETAIL);
	}

	@Override
	public void loadEmptyData(int what, Response o) {
		super.loadEmptyData(what, o);
		rl_nodata.setVisibility(View.VISIBLE);
	}

	@Override
	public void loadData(int what, Response o) {
		switch (what) {
		case BALANCE_DETAIL:
			Log.d("mmc", "--o.getMsg" +o.getMsg());
			BalanceDetailResponse balanceDetailResponse = (BalanceDetailResponse) o;
			// Page 1 replaces the rows and a later page is added below them, under a new adapter.
			// An empty page turns off pull-up loading until the next header refresh turns it on.
			if (balanceDetailResponse.getData()!= null) {
				rl_nodata.setVisibility(View.GONE);
				if (current_page == 1) {
					list.clear();
				}
				list.addAll(balanceDetailResponse.getData());
				adapter = new BalanceDetailAdapter(this, list, this);
				listview.setAdapter(adapter);
				if (balanceDetailResponse.getData().isEmpty()) {
					main_pull_refresh_view_coll.setPullLoadEnable(false);
				}
				dimissLoadingDialog();
			} else {
				rl_nodata.setVisibility(View.VISIBLE);
			}
			// Runs on both branches, so the header or footer spinner stops even when the reply
			// carries no data.
			loadCompleted();
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_left_menu:
			finish();
			break;
		case R.id.bt_load_more:
			// Sends the request for current_page again without moving the cursor, so the page last
			// asked for is fetched again.
			getData(refreshing);
			break;
		default:
			break;
		}
	}

	@Override
	public void click(View v, int pos) {

	}

	@Override
	protected void resume() {

	}

	private void showLoadingView() {
		android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
				android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
				android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
		// Places the loading view a third of the way down. If getScreenWH gives 1920 as its second
		// value, the top margin is 640.
		int height = DensityUtil.getScreenWH(this)[1] / 3;
		params.topMargin = height;
		showLoadingView(main_pull_refresh_view_coll, params);
	}

	public void loadCompleted() {
		// Ends both states at once, whichever pull started the request.
		main_pull_refresh_view_coll.onFooterRefreshComplete();
		main_pull_refresh_view_coll.onHeaderRefreshComplete();
	}

	@Override
	public void destroy() {
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
}
