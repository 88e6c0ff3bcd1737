/*
 * Shows the complaints filed against one order and lets the shop post a new one. The order arrives
 * as the "myTaskEntity" extra, and its ids are used for both the list request and the add request.
 * Each Api call carries a request code that loadData switches on: COMPLAIN_LIST fills the list,
 * and ADD_COMPLAIN clears it and reloads. The pull-to-refresh header and footer both set the
 * shared refreshing flag, which makes the next list response replace the rows instead of appending
 * to them.
 */
package cn.norbedor.tuotu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.norbedor.tuotu.R;
import cn.norbedor.tuotu.adapter.ShopperComplainAdapter;
import cn.norbedor.tuotu.db.Api;
import cn.norbedor.tuotu.db.DataCenter;
import cn.norbedor.tuotu.entity.MyTaskEntity;
import cn.norbedor.tuotu.entity.Shopper;
import cn.norbedor.tuotu.entity.ShopperComplainEntity;
import cn.norbedor.tuotu.entity.User;
import cn.norbedor.tuotu.response.Response;
import cn.norbedor.tuotu.response.ShopperComplainResponse;
import cn.norbedor.tuotu.utils.DensityUtil;
import cn.norbedor.tuotu.utils.IntentUtil;
import cn.norbedor.tuotu.utils.Storage;
import cn.norbedor.tuotu.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class ShopComplainActivity extends BaseActivity {

	 /**
	  * Rebuilt on every list response and null until the first one arrives, which is why the
	  * ADD_COMPLAIN branch checks it before notifying.
	  */
	 private ShopperComplainAdapter adapter2;
	 Intent intent;
	ListView listView;
	
	/**
	 * The footer increments this and the header resets it to 1, but the list request never sends
	 * it; it appears only in the log line of getData.
	 */
	int page = 1;
	private ImageView title_bar_left_menu;
	private PullToRefreshView main_pull_refresh_view_coll;
	// 判断是下拉刷新还是上啦加载
	Boolean refreshing = false;
	private Button btn_send;
	private EditText et_idea;
	private String access_token;
	private Shopper shopper;
	private User user;
	ShopperComplainEntity entity;
	// 用户反馈列表的list
	List<ShopperComplainEntity> feedentity;
	private int pagesize = 15;
	private MyTaskEntity myTaskEntity = new MyTaskEntity();
	/**
	 * Request codes handed to Api and matched again in loadData to tell the two kinds of response
	 * apart.
	 */
	public static final int COMPLAIN_LIST = 1;
	public static final int ADD_COMPLAIN = 2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopper_complain);
		setUpViews();
	}

	private void setUpViews() {
		user = new User();
		shopper = new Shopper();
		user = DataCenter.getInstance().getUserInfo(this);//获取用户信息
		access_token = Storage.get(ShopComplainActivity.this, "token");//获取用户唯一标识
		shopper = DataCenter.getInstance().getShopperInfo(this);  //获取商家信息
		intent = getIntent();
		// Must be non-null: both the list request and the send button read ids from it.
		myTaskEntity = (MyTaskEntity) intent.getSerializableExtra("myTaskEntity");//获取订单信息
		listView = (ListView) findViewById(R.id.listview);
		listView.setOnItemClickListener(onItemClickListener);
		main_pull_refresh_view_coll = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view_coll);
		// 监听加载更多
		main_pull_refresh_view_coll.setOnFooterRefreshListener(footerRefreshListener);
		// 监听刷新
		main_pull_refresh_view_coll.setOnHeaderRefreshListener(headerRefreshListener);
		title_bar_left_menu = (ImageView) findViewById(R.id.title_bar_left_menu);
		et_idea = (EditText) findViewById(R.id.et_idea);  //投诉内容输入框
		btn_send = (Button) findViewById(R.id.btn_send);
		title_bar_left_menu.setOnClickListener(new Click());  //设置回退监听
		btn_send.setOnClickListener(new Click());			  //设置发送监听
		showLoadingView();
		feedentity = new ArrayList<ShopperComplainEntity>();
		entity = new ShopperComplainEntity();
		// The first load runs 360 ms after setup, on a Handler bound to the thread running
		// onCreate, with the loading view already showing.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				getData(refreshing);
			}
		}, 360);
	}
	
	/**
	 * The parameter is not read; the refreshing field is what intiListView2Adapter checks. Without
	 * a user the screen goes to login instead of requesting, and the request carries only the
	 * order id and request code.
	 */
	private void getData(boolean refreshing) {
		if (user != null) {
			showLoadingDialog();
			Api.create().getComplainList(ShopComplainActivity.this, myTaskEntity.getId(), COMPLAIN_LIST); //调用接口获取投诉信息
		} else {
			IntentUtil.go2login(ShopComplainActivity.this, LoginActivity.class, null);
		}
		Log.e("DataCenter", page + "___" + pagesize);
	}
	/**
	 * Tapping a row does nothing.
	 */
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
		}
	};
	
	@Override
	public void loadData(int what, Response response) {
		super.loadData(what, response);
		switch (what) {
		case COMPLAIN_LIST:
			ShopperComplainResponse qResponse1 = (ShopperComplainResponse) response;
			if (qResponse1.getData() != null) {
				intiListView2Adapter(qResponse1.getData());
			} 
			dimissLoadingDialog();
			// stop
			loadCompleted();
			break;
		case ADD_COMPLAIN:
			System.out.println("商家投诉》》》》》"+response.getCode()+response.getMsg());
			if(response.getCode() == 0){
				showToast("投诉成功");
				// Clearing here matters because getData(true) does not set the refreshing field,
				// so the reloaded rows are appended. Appending to an already empty list leaves
				// only the fresh set.
				feedentity.clear();
				if (adapter2 != null) {
					adapter2.notifyDataSetChanged();
				}
				getData(true);
				listView.invalidate();
				et_idea.setText("");//提交后清除内容
			}else{
				showToast(response.getMsg());
			}
			break;
		default:
			break;
		}
		dimissLoadingDialog();
	}

	/**
	 * For example, after a header refresh (refreshing true) an old list of 5 rows and a response
	 * of 3 leave 3 rows and reset the flag. On the first load (flag false) the same 3 are appended
	 * to the empty list.
	 */
	private void intiListView2Adapter(List<ShopperComplainEntity> data) {
		if (refreshing) {
			feedentity.clear();
			feedentity.addAll(data);
			refreshing = false;
		} else {
			feedentity.addAll(data);
		}
		adapter2 = new ShopperComplainAdapter(ShopComplainActivity.this, feedentity);
		listView.setAdapter(adapter2);
		// Turns off load-more after every response; only a header refresh turns it back on.
		main_pull_refresh_view_coll.setPullLoadEnable(false);
		adapter2.notifyDataSetChanged();
	}

	/**
	 * 刷新加载监听器
	 */
	private PullToRefreshView.OnFooterRefreshListener footerRefreshListener = new PullToRefreshView.OnFooterRefreshListener() {
		// Sets refreshing, so the response replaces the rows rather than adding a page after them.
		public void onFooterRefresh(PullToRefreshView view) {
			refreshing = true;

			page++;
			getData(refreshing);
		}
	};

	/**
	 * 加载刷新监听器
	 */
	private PullToRefreshView.OnHeaderRefreshListener headerRefreshListener = new PullToRefreshView.OnHeaderRefreshListener() {
		// Resets to the first page and re-enables the footer that intiListView2Adapter turned off.
		public void onHeaderRefresh(PullToRefreshView view) {
			refreshing = true;
			page = 1;
			main_pull_refresh_view_coll.setPullLoadEnable(true);
			getData(refreshing);
		}
	};

	private void showLoadingView() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// A third of the value at index 1 of getScreenWH; 1920 gives a top margin of 640.
		params.topMargin = DensityUtil.getScreenWH(this)[1] / 3;
		showLoadingView(main_pull_refresh_view_coll, params);
	}

	// stop刷新
	public void loadCompleted() {
		main_pull_refresh_view_coll.onFooterRefreshComplete();
		main_pull_refresh_view_coll.onHeaderRefreshComplete();
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void resume() {

	}

	@Override
	public void destroy() {

	}
 
	/**
	 * Shared by the back icon and the send button, which are told apart by view id.
	 */
	class Click implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_bar_left_menu:
				finish();
				break;
			case R.id.btn_send:
				// Without shop info the user is sent to the login screen instead of submitting.
				if (shopper != null) {
					if (verification()) {
						String content = et_idea.getText().toString();//获取投诉内容
						Api.create().shopperAddComplain(ShopComplainActivity.this,
												myTaskEntity.getId(),
												myTaskEntity.getMail_order_unique_key(),
												shopper.getId(),
												shopper.getUnique_key(),
												myTaskEntity.getMm_id(),
												myTaskEntity.getMm_unique_key(), 
												content,
												ADD_COMPLAIN);
					}
				} else {
					IntentUtil.go2Activity(ShopComplainActivity.this, LoginActivity.class, null);
				}
				break;
			}
		}
	}

	/**
	 * 验证输入框内容
	 */
	public boolean verification() {

		// Whitespace-only text counts as empty, so the toast shows and nothing is sent.
		boolean isTrue = true;
		if (et_idea.getText().toString().trim().equals("")) {
			showToast("投诉内容不能为空");
			isTrue = false;
		}
		return isTrue;
	}
	/**
	 * Every close, including the back icon, plays the slide animation.
	 */
	@Override
	public void finish() {
		super.finish();
		this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

}
