/*
 * Shows the logged-in user's mail invitations in a pull-to-refresh list. onCreate binds the views,
 * shows the loading view and schedules getData 360 ms later. getData asks Api.mailInviteList for
 * the user's id under MY_INVITE, or opens the login screen when DataCenter has no user. loadData
 * passes the returned list to intiListView2Adapter, which fills inviteEntity for
 * MailInvitationAdapter, and then ends the pull indicators. Both pull listeners set refreshing, so
 * their replies replace the list rather than extend it.
 */
package cn.norbedor.tuotu.ui;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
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
import cn.norbedor.tuotu.utils.DensityUtil;
import cn.norbedor.tuotu.utils.IntentUtil;
import cn.norbedor.tuotu.utils.Storage;
import cn.norbedor.tuotu.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class PublicNumInfoActivity extends BaseActivity {

	public static final int MY_INVITE = 1;
	ListView listView;
	private PullToRefreshView main_pull_refresh_view_coll;
	private ImageView title_bar_left_menu;
	private String access_token;
	MailInvitationEntity entity;
	List<MailInvitationEntity> inviteEntity;
	private MailInvitationAdapter adapter2;
	private User user;
	
	int page  = 1;
	Boolean refreshing = false;
	/**
	 * Batch size used only to decide when to stop footer loading; a reply with fewer items
	 * disables pull-up.
	 */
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
		title_bar_left_menu.setOnClickListener(new Click());
		
		showLoadingView();
		
		// The list must exist before the delayed fetch, since intiListView2Adapter adds every
		// reply into it.
		inviteEntity = new ArrayList<MailInvitationEntity>();
		entity = new MailInvitationEntity();
		// The fetch waits 360 ms after layout; refreshing is still false then, so the first reply
		// is appended to the empty list.
		new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
            	getData(refreshing);
            }
        }, 360);
	}
	private void add(){
		for (int i = 0; i < 9; i++) {
			entity.setUsername("我啊，是我");
			entity.setStatus("2");
			entity.setRegester_time("111222131314");
			
			inviteEntity.add(entity);
		}
	}
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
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
		// Without a stored user no request is made and the login screen opens instead; the page
		// value logged below is not sent with the request.
		if(user != null){
			Api.create().mailInviteList(this, user.getId(), MY_INVITE);	
		}else{
			IntentUtil.go2login(this, LoginActivity.class, null);
		}
		Log.e("DataCenter",page + "___"+pagesize);
	}
	
	public void loadData(int what, Response resp) {
		super.loadData(what, resp);
		switch (what) {
		case MY_INVITE:
			MailInvitationResponse response = new MailInvitationResponse();
			response = (MailInvitationResponse) resp;
			// A null data list leaves the rows untouched but still ends the pull indicators.
			if(response.getData() !=null){
				intiListView2Adapter(response.getData());
			}
			loadCompleted();
			break;
		}
		// The loading dialog is dismissed for every what code, not just MY_INVITE.
		dimissLoadingDialog();
	}
	
	/**
	 * The refreshing field picks the mode: after a header or footer pull the list is replaced,
	 * otherwise the batch is appended.
	 */
	private void intiListView2Adapter(List<MailInvitationEntity> data) {
		if (refreshing) {
			inviteEntity.clear();
			inviteEntity.addAll(data);
			refreshing = false;
		} else {
			inviteEntity.addAll(data);
		}
		// The adapter is created once over inviteEntity, so later replies only need
		// notifyDataSetChanged.
		if(adapter2 == null){
			adapter2 = new MailInvitationAdapter(this, inviteEntity);
			listView.setAdapter(adapter2);
		}
		
		// With pagesize 15, a reply of 10 invitations gives 10 < 15 and disables pull-up until the
		// next header pull.
		if (data.size() < pagesize) {
			main_pull_refresh_view_coll.setPullLoadEnable(false);
		}
		adapter2.notifyDataSetChanged();
	}
	
	private void showLoadingView(){
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Places the loading view a third of the way down, using element 1 of getScreenWH divided
		// by 3.
		param.topMargin = DensityUtil.getScreenWH(this)[1] / 3;
		//listview控件即LoadingView，默认会强制铺满屏幕
		showLoadingView(main_pull_refresh_view_coll, param);
	}
	
	private PullToRefreshView.OnFooterRefreshListener footerRefreshListener = new PullToRefreshView.OnFooterRefreshListener() {
		@Override
		public void onFooterRefresh(PullToRefreshView view) {// 上拉获取更多数据，
			// The request sends no page and the reply holds the whole list, so it replaces the rows.
			refreshing = true;
			page++;
			getData(refreshing);
		}
	};

	private PullToRefreshView.OnHeaderRefreshListener headerRefreshListener = new PullToRefreshView.OnHeaderRefreshListener() {
		@Override
		public void onHeaderRefresh(PullToRefreshView view) {// 下拉刷新最新数据，
			refreshing = true;
			// A header pull resets paging and re-enables the footer that a short reply may have
			// turned off.
			page = 1;
			main_pull_refresh_view_coll.setPullLoadEnable(true);// 设置上拉及下拉
			getData(refreshing);
		}
	};
	/**
	 * Ends both indicators whichever pull started the request.
	 */
	public void loadCompleted() {
		main_pull_refresh_view_coll.onFooterRefreshComplete();
		main_pull_refresh_view_coll.onHeaderRefreshComplete();
	}

	class Click implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.title_bar_left_menu://返回
					finish();
					break;
			}
		}
	}
	
	@Override
	public void finish() {
		// Every close, including the back icon handled by Click, plays the push-left animation.
		super.finish();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);	
	}
	
	
	
}
