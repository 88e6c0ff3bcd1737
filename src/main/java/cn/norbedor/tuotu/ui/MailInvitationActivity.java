/*
 * Shows the signed-in user's mail invitations in a pull-to-refresh list. onCreate builds the
 * views, then after a short delay asks Api for the list under request code MY_INVITE. The reply
 * comes back through loadData, which appends to or replaces inviteEntity and shows or hides the
 * no-data panel. A reply with code 10002 starts a token request, and its result is stored in
 * Api.access_token. A header pull sets refreshing so that the next reply replaces the list, while
 * a footer pull or the load-more button appends to it.
 */
package cn.norbedor.tuotu.ui;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.norbedor.tuotu.R;
import cn.norbedor.tuotu.adapter.MailInvitationAdapter;
import cn.norbedor.tuotu.db.Api;
import cn.norbedor.tuotu.db.DataCenter;
import cn.norbedor.tuotu.entity.MailInvitationEntity;
import cn.norbedor.tuotu.entity.User;
import cn.norbedor.tuotu.response.MailInvitationResponse;
import cn.norbedor.tuotu.response.Response;
import cn.norbedor.tuotu.response.TokenResponse;
import cn.norbedor.tuotu.utils.DensityUtil;
import cn.norbedor.tuotu.utils.IntentUtil;
import cn.norbedor.tuotu.utils.Storage;
import cn.norbedor.tuotu.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

/***
 * 我的邮客邀请界面
 */
public class MailInvitationActivity extends BaseActivity {

	private ListView listView;
	private PullToRefreshView main_pull_refresh_view_coll;
	private Button bt_load_more;
	private LinearLayout ll_nodata;
	/**
	 * Starts at 1. A header refresh resets it to 1 and a footer refresh adds one.
	 */
	int page = 1;
	/**
	 * When true, the next list reply replaces inviteEntity instead of appending to it.
	 * intiListView2Adapter clears the flag once it has used it.
	 */
	Boolean refreshing = false;
	private int pagesize = 15;
	MailInvitationEntity entity;
	List<MailInvitationEntity> inviteEntity;
	View headerView;
	private MailInvitationAdapter adapter2;
	private ImageView title_bar_left_menu;
	/**
	 * Request code passed to Api and matched in loadData to route the invitation-list reply.
	 */
	public static final int MY_INVITE = 1;
	private User user;
	private String access_token;
	public static final int GET_TOKEN=7;//获取token

	@Override
	protected void initView() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mail_invitation);
		setUpViews();
	}

	private void setUpViews() {
		user = DataCenter.getInstance().getUserInfo(this);
		access_token = Storage.get(this, "token");
		listView = (ListView) findViewById(R.id.listview);
		listView.setOnItemClickListener(onItemClickListener);
		main_pull_refresh_view_coll = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view_coll);
		main_pull_refresh_view_coll
				.setOnFooterRefreshListener(footerRefreshListener);
		main_pull_refresh_view_coll
				.setOnHeaderRefreshListener(headerRefreshListener);
		title_bar_left_menu = (ImageView) findViewById(R.id.title_bar_left_menu);
		ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);
		bt_load_more = (Button) findViewById(R.id.bt_load_more);
		bt_load_more.setOnClickListener(new Click());
		title_bar_left_menu.setOnClickListener(new Click());
		showLoadingView();
		inviteEntity = new ArrayList<MailInvitationEntity>();
		entity = new MailInvitationEntity();
		// The loading view is already showing while this 360 ms delay runs, and the first request
		// starts only after it.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				getData(refreshing);
			}
		}, 360);
	}

	// 伪数据
	private void add() {
		for (int i = 0; i < 9; i++) {
			entity.setUsername("我啊，是我");
			entity.setStatus("2");
			entity.setRegester_time("111222131314");
			inviteEntity.add(entity);
		}
	}

	protected void resume() {
		
	}

	public void destroy() {
		
	}

	/**
	 * With no stored user, the login screen opens and no request is made. The request carries only
	 * the user id and request code, so page and pagesize show up only in the log line. The
	 * refreshing argument is not read here; intiListView2Adapter reads the field.
	 */
	private void getData(boolean refreshing) {
		if(user!=null){
			showLoadingDialog();
			Api.create().mailInviteList(this,
					user.getId(),  MY_INVITE);
		}else{
			IntentUtil.go2login(this, LoginActivity.class, null);
		}
		Log.e("DataCenter", new StringBuilder().append(page).append("___")
				.append(pagesize).toString());
	}

	@Override
	public void loadData(int what, Response result) {
		super.loadData(what, result);
		switch (what) {
		case MY_INVITE:
			MailInvitationResponse response = new MailInvitationResponse();
			response = (MailInvitationResponse) result;
			if (response.getData() != null) {
				intiListView2Adapter(response.getData());
			} else {
				// When a reply has no data, rows already in inviteEntity stay visible, and the
				// no-data panel appears only if the list is still empty.
				if (inviteEntity.size() < 1) {
					ll_nodata.setVisibility(View.VISIBLE);
				} else {
					ll_nodata.setVisibility(View.GONE);
				}
			}
			// The expired-token check runs after the list handling, so a 10002 reply still updates
			// the no-data panel before the new token is requested.
			if(result.getCode()==10002){//token 过期 重新获取
	    		Api.create().getToken(this,GET_TOKEN);
	    	}
			loadCompleted();
			dimissLoadingDialog();
			break;
		case GET_TOKEN://获取token
			TokenResponse tokenResponse=(TokenResponse)result;
			if(tokenResponse.getData()!=null){
				System.out.println("!!!!!!!!!!!!login get token!!!!!!!!!!!!!!!");
				System.out.println("Token::::::::::" + tokenResponse.getData().getAccess_token());
				// Only the static Api.access_token is updated; the access_token field read in
				// setUpViews keeps its old value.
				Api.access_token=tokenResponse.getData().getAccess_token();
				
			}else{
				System.out.println("解析出错了。。。。。。。。");
			}
			break;
		}
		// Runs after the switch, so the GET_TOKEN path and any unmatched code also close the
		// dialog.
		dimissLoadingDialog();
	}

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(
				AdapterView<?> parent, View view,
				int position, long id) {
			
		}
	};

	/**
	 * Worked example: with 5 rows held and 3 arriving, refreshing=true leaves 3 rows and
	 * refreshing=false leaves 8. The adapter is created once over inviteEntity itself, so later
	 * changes only need notifyDataSetChanged.
	 */
	private void intiListView2Adapter(List<MailInvitationEntity> data) {
		if (refreshing) {
			inviteEntity.clear();
			inviteEntity.addAll(data);
			refreshing = false;
		} else {
			inviteEntity.addAll(data);
		}
		if (inviteEntity.size() < 1) {
			ll_nodata.setVisibility(View.VISIBLE);
		} else {
			ll_nodata.setVisibility(View.GONE);
		}
		if (adapter2 == null) {
			adapter2 = new MailInvitationAdapter(this, inviteEntity);
			listView.setAdapter(adapter2);
		}
		// Footer pulling is turned off after every reply, and only a header refresh turns it back
		// on.
		main_pull_refresh_view_coll.setPullLoadEnable(false);

		adapter2.notifyDataSetChanged();
	}

	/**
	 * Places the loading view a third of the screen height down; for example, a screen 1920 px
	 * tall gives a topMargin of 640.
	 */
	private void showLoadingView() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.topMargin = DensityUtil.getScreenWH(this)[1] / 3;
		showLoadingView(main_pull_refresh_view_coll, params);
	}

	private PullToRefreshView.OnFooterRefreshListener footerRefreshListener = new PullToRefreshView.OnFooterRefreshListener() {

		@Override
		public void onFooterRefresh(PullToRefreshView view) {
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
			main_pull_refresh_view_coll.setPullLoadEnable(true);
			getData(refreshing);
		}
	};

	/**
	 * Ends both the header and the footer refresh states, because the reply does not record which
	 * one started the request.
	 */
	public void loadCompleted() {
		main_pull_refresh_view_coll.onFooterRefreshComplete();
		main_pull_refresh_view_coll.onHeaderRefreshComplete();
	}

	/**
	 * Handles the back icon and the load-more button. Load-more reuses the current refreshing flag
	 * and leaves page unchanged.
	 */
	class Click implements android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_bar_left_menu:
				finish();
				break;
			case R.id.bt_load_more:
				getData(refreshing);
				break;
			}
		}
	}

	/**
	 * Pairs every close of this screen with the slide-out animation.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

}
