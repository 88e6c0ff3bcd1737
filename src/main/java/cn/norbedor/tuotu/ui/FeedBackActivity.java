/*
 * Shows the current user's past feedback and sends new feedback. After a short delay, getData
 * requests the list through Api, and loadData passes the result to intiListView2Adapter. That
 * method replaces the list or adds to it depending on the refreshing field. Sending requires
 * non-blank text and disables the button until the ADD_FEED_BACK reply arrives; on success the
 * list is cleared and loaded again. With no user, both loading and sending open the login screen.
 */
package cn.norbedor.tuotu.ui;

import android.graphics.Color;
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
import android.widget.RelativeLayout;

import cn.norbedor.tuotu.R;
import cn.norbedor.tuotu.adapter.FeedBackAdapter;
import cn.norbedor.tuotu.db.Api;
import cn.norbedor.tuotu.db.DataCenter;
import cn.norbedor.tuotu.entity.FeedBackEntity;
import cn.norbedor.tuotu.entity.User;
import cn.norbedor.tuotu.response.FeedBackResponse;
import cn.norbedor.tuotu.response.Response;
import cn.norbedor.tuotu.utils.DensityUtil;
import cn.norbedor.tuotu.utils.IntentUtil;
import cn.norbedor.tuotu.utils.Storage;
import cn.norbedor.tuotu.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class FeedBackActivity extends BaseActivity {
	/**
	 * Request codes passed to Api and returned as `what` to loadData.
	 */
	public static final int FEED_BACK_LIST = 1;//反馈列表
	public static final int ADD_FEED_BACK = 2;//提交反馈

	private String access_token;
	private Button bt_load_more, btn_send;

	private ImageView title_bar_left_menu;
	private EditText et_idea;
	private RelativeLayout rl_nodata;
	private User user;
	private String time;
	ListView listView;
	private FeedBackAdapter adapter2;
	List<FeedBackEntity> feedentity;
	FeedBackEntity entity;
	private PullToRefreshView main_pull_refresh_view_coll;

	/**
	 * A header pull resets this to 1 and a footer pull increments it; getData writes it to the log
	 * together with pagesize.
	 */
	int page = 1;
	/**
	 * Read by intiListView2Adapter to choose between replacing and appending. The header pull sets
	 * it to true, and the method resets it to false after replacing.
	 */
	Boolean refreshing = false;
	private int pagesize = 15;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		setUpViews();
	}

	private void setUpViews() {
		user = DataCenter.getInstance().getUserInfo(this);
		access_token = Storage.get(this, "token");
		listView = (ListView) findViewById(R.id.listview);
		listView.setOnItemClickListener(onItemClickListener);
		main_pull_refresh_view_coll = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view_coll);
		main_pull_refresh_view_coll.setOnFooterRefreshListener(footerRefreshListener);
		main_pull_refresh_view_coll.setOnHeaderRefreshListener(headerRefreshListener);
		title_bar_left_menu = (ImageView) findViewById(R.id.title_bar_left_menu);
		et_idea = (EditText) findViewById(R.id.et_idea);
		btn_send = (Button) findViewById(R.id.btn_send);
		rl_nodata = (RelativeLayout) findViewById(R.id.rl_nodata);

		bt_load_more = (Button) findViewById(R.id.bt_load_more);
		bt_load_more.setOnClickListener(new Click());

		title_bar_left_menu.setOnClickListener(new Click());
		btn_send.setOnClickListener(new Click());

		showLoadingView();
		feedentity = new ArrayList<FeedBackEntity>();
		entity = new FeedBackEntity();

		// The first load runs 360 ms after setup with refreshing false, so it appends to the empty
		// list.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				getData(refreshing);

			}
		}
		, 360);
	}

	class Click implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_bar_left_menu:
				FeedBackActivity.this.finish();
				break;
			case R.id.bt_load_more:

				getData(refreshing);
				break;
			case R.id.btn_send:

				if (user != null) {
					if (verification()) {
						// Stays disabled and grey until loadData handles ADD_FEED_BACK, which
						// blocks repeated sends while a request is in flight.
						btn_send.setEnabled(false);
						btn_send.setBackgroundColor(Color.parseColor("#AAAAAA"));
						System.out.println("submit feedback================" + user.getId());
						
						// 获取系统时间，精确到毫秒
						time = System.currentTimeMillis() + "";
						// The text is sent untrimmed; verification trims it only to check for
						// blank input.
						String content = et_idea.getText().toString();
						
						Api.create().addFeedBack(FeedBackActivity.this, user.getId(),content,
								ADD_FEED_BACK);
						
					}
				} else {
					IntentUtil.go2Activity(FeedBackActivity.this, LoginActivity.class,
							null);
				}

				break;
			}
		}
	}
	
	// 填充测试数据
	private void add(){
		for (int i = 0; i < 9; i++) {				
			if (i<4) {			
				entity.setContent("77777777777777766666666666666");
				entity.setCreatetime("11112222");
				entity.setTo_mm_id("0");
			}else{
				entity.setContent("00000000000000000");
				entity.setCreatetime("11112222");
				entity.setTo_mm_id("49");
			}
			feedentity.add(entity);
				}
	}

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		}
	};

	private PullToRefreshView.OnFooterRefreshListener footerRefreshListener = new PullToRefreshView.OnFooterRefreshListener() {

		@Override
		public void onFooterRefresh(PullToRefreshView view) {
			// A footer pull appends the results to the existing list.
			refreshing = false;
			page++;
			getData(refreshing);
		}

	};
	private PullToRefreshView.OnHeaderRefreshListener headerRefreshListener = new PullToRefreshView.OnHeaderRefreshListener() {

		@Override
		public void onHeaderRefresh(PullToRefreshView view) {
			refreshing = true;
			page = 1;
			// Turns footer loading back on, since intiListView2Adapter switches it off after every
			// load.
			main_pull_refresh_view_coll.setPullLoadEnable(true);
			getData(refreshing);
		}
	};
	

	
	@Override
	protected void initView() {

	}
	
	@Override
	protected void resume() {

	}

	@Override
	public void destroy() {

	}
	
	private void getData(boolean refreshing) {
		if (user != null) {
			showLoadingDialog();
			Api.create().feedBackList(this, user.getId(), FEED_BACK_LIST);
		} else {
			IntentUtil.go2login(FeedBackActivity.this, LoginActivity.class, null);
		}

		Log.e("DataCenter", page + "___" + pagesize);
	}

	@Override
	public void loadData(int what, Response response) {
		super.loadData(what, response);

		switch (what) {

		case FEED_BACK_LIST:
			FeedBackResponse feedBackResponse = new FeedBackResponse();
			feedBackResponse = (FeedBackResponse) response;
			// With null data the current list is kept, and only the empty view is shown or hidden
			// based on its size.
			if (feedBackResponse.getData() != null) {
				intiListView2Adapter(feedBackResponse.getData());
			} else {
				if (feedentity.size() < 1) {
					rl_nodata.setVisibility(View.VISIBLE);

				} else {
					rl_nodata.setVisibility(View.GONE);
				}
			}
			// Ends both the header and footer spinners, whichever one started the load.
			loadCompleted();
			dimissLoadingDialog();
			break;
		case ADD_FEED_BACK:

			if (response.getCode() == 0) {
				showToast("反馈成功");
				et_idea.setText("");
				// Clearing first means the reload, which appends while refreshing is false, does
				// not show old entries twice.
				feedentity.clear();
				if (adapter2 != null) {
					adapter2.notifyDataSetChanged();
				}
				getData(true);
			}
			// Re-enabled whatever the reply code, so a failed send can be retried.
			btn_send.setEnabled(true);
			btn_send.setBackgroundResource(R.color.menu_color);
			break;
		}
		dimissLoadingDialog();
	}

	private void intiListView2Adapter(List<FeedBackEntity> data) {

		// Example: with 3 entries shown and 5 received, a header refresh leaves 5 entries and a
		// footer load leaves 8.
		if (refreshing) {
			feedentity.clear();
			feedentity.addAll(data);
			refreshing = false;
		} else {
			feedentity.addAll(data);
		}

		if (feedentity.size() < 1) {
			rl_nodata.setVisibility(View.VISIBLE);

		} else {
			rl_nodata.setVisibility(View.GONE);
		}
		// Each load builds a new adapter over the same shared list.
		adapter2 = new FeedBackAdapter(this, feedentity);
		listView.setAdapter(adapter2);
		// After every load, only a header pull turns footer loading back on.
		main_pull_refresh_view_coll.setPullLoadEnable(false);
		adapter2.notifyDataSetChanged();
	}

	private void showLoadingView() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The loading view sits one third of the way down the screen; for example, a height of
		// 1920 gives a top margin of 640.
		params.topMargin = DensityUtil.getScreenWH(this)[1] / 3;
		showLoadingView(main_pull_refresh_view_coll, params);
	}

	public void loadCompleted() {
		main_pull_refresh_view_coll.onFooterRefreshComplete();
		main_pull_refresh_view_coll.onHeaderRefreshComplete();
	}

	/**
	 * Whitespace-only text counts as empty and produces a toast.
	 */
	public boolean verification() {
		boolean check = true;
		if (et_idea.getText().toString().trim().equals("")) {
			check = false;
			showToast("反馈内容不能为空");
		}
		return check;

	}
	@Override
	public  void finish() {
		super.finish();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
}
