/*
 * Shows the stored user's withdrawal history as a paged list. Each request goes through Api with
 * this activity as the receiver and the WITHDRAW_HISTORY code. The reply comes back through
 * loadData or loadEmptyData. current_page and list are shared between the pull listeners and
 * loadData. A pull-down resets current_page to 1 so the next reply replaces the list, and a
 * pull-up advances it so the next reply is appended. Every reply rebuilds the adapter and stops
 * both pull spinners.
 */
package cn.norbedor.tuotu.ui;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norbedor.tuotu.R;
import cn.norbedor.tuotu.adapter.RechargeHistoryAdapter;
import cn.norbedor.tuotu.db.Api;
import cn.norbedor.tuotu.db.DataCenter;
import cn.norbedor.tuotu.entity.User;
import cn.norbedor.tuotu.entity.WithdrawHistoryEntity;
import cn.norbedor.tuotu.response.Response;
import cn.norbedor.tuotu.response.WithdrawHistoryResponse;
import cn.norbedor.tuotu.utils.DensityUtil;
import cn.norbedor.tuotu.utils.Storage;
import cn.norbedor.tuotu.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class RechargeHistoryActivity extends BaseActivity implements View.OnClickListener,RechargeHistoryAdapter.Callback{
	/**
	 * Request code sent with each Api call and matched in loadData to route the reply to the
	 * history branch.
	 */
	public static final int WITHDRAW_HISTORY = 2;
	private ListView listview;
	/**
	 * Rows gathered across pages; it is cleared only when a page-1 reply arrives and is handed to
	 * each new adapter.
	 */
	private List<WithdrawHistoryEntity> list = new ArrayList<WithdrawHistoryEntity>();
	User user;
	RechargeHistoryAdapter adapter;
	/**
	 * Page sent with each request: 1 at start and after a pull-down, and one higher on each
	 * pull-up, so 1, 2, 3 across two pull-ups.
	 */
	int current_page = 1;
	Boolean refreshing = false;//false：上拉加载，true：下拉刷新
	private String access_token;
	private ImageView title_bar_left_menu;
	PullToRefreshView main_pull_refresh_view_coll;
	//手动加载更多
	private Button bt_load_more;	
	private RelativeLayout rl_nodata;//无数据显示
	private TextView all_moneydetail_rl;
	@Override
	protected void initView() {
		// The layout must be set before init, because init looks up its views.
		setContentView(R.layout.activity_recharge_history);
		init();
	}
	
	private void init() {
		user = new User();
		// Replaced by the stored user; getData sends this user's id and unique key, so it must be
		// set before the first request.
		user = DataCenter.getInstance().getUserInfo(getApplicationContext());
		//获取本地存储的access_token
		access_token = Storage.get(this, "token");
		title_bar_left_menu = (ImageView) findViewById(R.id.title_bar_left_menu);
		title_bar_left_menu.setOnClickListener(this);
		//集合上拉下拉控件
		main_pull_refresh_view_coll = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view_coll);
		main_pull_refresh_view_coll = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view_coll);
		//添加上拉监听
		main_pull_refresh_view_coll.setOnFooterRefreshListener(footerRefreshListener);
		//添加下拉监听
		main_pull_refresh_view_coll.setOnHeaderRefreshListener(headerRefreshListener);
		listview = (ListView) findViewById(R.id.listview);
		//无数据显示
		rl_nodata = (RelativeLayout) findViewById(R.id.rl_nodata);
		bt_load_more = (Button) findViewById(R.id.bt_load_more);
		bt_load_more.setOnClickListener(this);
		//去除脚布局
		main_pull_refresh_view_coll.setPullLoadEnable(false);
		getData(refreshing);
	}

	
	//上拉监听
	private PullToRefreshView.OnFooterRefreshListener footerRefreshListener = new PullToRefreshView.OnFooterRefreshListener() {
		//上拉加载下一页
		@Override
		public void onFooterRefresh(PullToRefreshView view) {
			refreshing = false;
			// The page is raised before the request, so a pull-up after page 2 asks for page 3.
			current_page++;
			getData(refreshing);	
		}
	};

	//刷新监听
	private PullToRefreshView.OnHeaderRefreshListener headerRefreshListener = new PullToRefreshView.OnHeaderRefreshListener() {
		//加载的是第一页的数据
		@Override
		public void onHeaderRefresh(PullToRefreshView view) {
			refreshing = true;
			// Back to page 1, so loadData clears the list instead of appending.
			current_page = 1;
			main_pull_refresh_view_coll.setPullLoadEnable(true);
			getData(refreshing);
		}
	};


	/**
	 * Puts up the loading view and dialog, then requests current_page; the reply arrives
	 * asynchronously in loadData or loadEmptyData.
	 */
	private void getData(Boolean refreshing) {
		showLoadingView();
		showLoadingDialog();
		Log.d("mmc", "---getData");
		Api.create().getWithdrawHistory(this,user.getId(), user.getUnique_key(), current_page, WITHDRAW_HISTORY);
	}
	
	@Override
	public void loadEmptyData(int what, Response o) {
		super.loadEmptyData(what, o);
		// An empty reply shows the no-data panel.
		rl_nodata.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void loadData(int what, Response o) {
		switch (what) {
			case WITHDRAW_HISTORY://提现历史
				WithdrawHistoryResponse withdrawHistoryResponse = (WithdrawHistoryResponse) o;
				Log.d("mmc", "---提现--"+o.getMsg());
				if (withdrawHistoryResponse.getData() != null) {
					rl_nodata.setVisibility(View.GONE);
					// Page 1 replaces the rows and later pages append, so two pages of 10 give 20
					// rows.
					if (current_page == 1) {
						list.clear();
					}
					list.addAll(withdrawHistoryResponse.getData());
					// Pull-up loading, off until the first page, stays on until a page comes back empty.
					main_pull_refresh_view_coll.setPullLoadEnable(!withdrawHistoryResponse.getData().isEmpty());
					// A new adapter is built over the whole list on every reply.
					adapter = new RechargeHistoryAdapter(this, list,this);
					listview.setAdapter(adapter);
					dimissLoadingDialog();
				}else {
					// With no data in the reply, the panel shows only if nothing was loaded
					// earlier, so earlier pages stay visible.
					if (list.size() < 1) {
						rl_nodata.setVisibility(View.VISIBLE);
					}else {
						rl_nodata.setVisibility(View.GONE);
					}
				}
				// Both the header and footer spinners are stopped, whichever pull started the
				// request.
				loadCompleted();
				break;
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_left_menu:
			finish();
			break;
		case R.id.bt_load_more://点击更多
			getData(refreshing);
			break;
		}
	}
	
	//显示正在加载数据布局
 	private void showLoadingView() {
 		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,
 				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
 		// Top margin is a third of the second value from getScreenWH, so a value of 1920 gives
 		// 640.
 		params.topMargin = DensityUtil.getScreenWH(this)[1]/3;
 		showLoadingView(main_pull_refresh_view_coll,params);
 	}
 	
 	
 	//停止上拉下拉刷新
 		public void loadCompleted() {
 			main_pull_refresh_view_coll.onFooterRefreshComplete();
 			main_pull_refresh_view_coll.onHeaderRefreshComplete();
 		}
 		
 		@Override
 		protected void resume() {
 			
 		}
 		
 		@Override
 		public void destroy() {
 			
 		}

		@Override
	public void click(View v, int pos) {
			
		}
		//finish时设置切换动画
		@Override
		public void finish() {
			super.finish();
			// Plays the slide animation when leaving.
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
}
