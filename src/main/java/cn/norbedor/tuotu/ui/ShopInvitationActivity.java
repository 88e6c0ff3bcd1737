/*
 * Lists the merchant's invitation records in a pull-to-refresh ListView. onCreate binds the views
 * and shows a loading view, then after 360 ms calls getData. getData requests shopInviteList for
 * the stored user or opens login when none is stored. The MY_INVITE reply is merged into
 * inviteEntity by intiListView2Adapter, which also toggles the empty view. A 10002 code triggers a
 * token request whose reply is written to Api.access_token. The shared refreshing flag, set by the
 * pull listeners, decides whether arriving data replaces or extends the list.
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

public class ShopInvitationActivity extends BaseActivity {
private ImageView title_bar_left_menu;
MailInvitationEntity entity;
List<MailInvitationEntity> inviteEntity;
private PullToRefreshView main_pull_refresh_view_coll;
private Button bt_load_more;
private LinearLayout ll_nodata;
private User user;
private MailInvitationAdapter adapter2;
private String access_token;
public static final int MY_INVITE = 1; 
public static final int GET_TOKEN =7;
ListView listView;
int page = 1;
/**
 * Set true by a header pull and reset to false by intiListView2Adapter after it clears the list,
 * so only the next reply after a pull replaces the data.
 */
Boolean refreshing = false;
private int pagesize = 15;

@Override
public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_shop_invitation);
	setUpViews();
}
private void setUpViews() {
	user = DataCenter.getInstance().getUserInfo(ShopInvitationActivity.this);
	access_token = Storage.get(ShopInvitationActivity.this, "token");
	listView = (ListView) findViewById(R.id.listview);
	listView.setOnItemClickListener(onItemClickListener);// 设置item监听事件
	main_pull_refresh_view_coll = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view_coll);
	main_pull_refresh_view_coll
			.setOnFooterRefreshListener(footerRefreshListener);
	main_pull_refresh_view_coll
			.setOnHeaderRefreshListener(headerRefreshListener);
	title_bar_left_menu = (ImageView) findViewById(R.id.title_bar_left_menu);
	ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);
	bt_load_more = (Button)findViewById(R.id.bt_load_more);
	bt_load_more.setOnClickListener(new Click());
	title_bar_left_menu.setOnClickListener(new Click());
	showLoadingView();
	inviteEntity = new ArrayList<MailInvitationEntity>();
	entity = new MailInvitationEntity();
	// 延迟加载数据
	new Handler().postDelayed(new Runnable() {
		public void run() {
			getData(refreshing);
		}
	}, 360);
	
}
/**
 * Puts the same entity object into the list nine times, so every row refers to one instance.
 */
private void add() {
	for (int i = 0; i < 9; i++) {
		entity.setUsername("我啊，是我");
		entity.setStatus("2");
		entity.setRegester_time("111222131314");
		inviteEntity.add(entity);
	}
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
 * 获取数据
 * 
 * @param refreshing
 */
private void getData(boolean refreshing) {
	// Without a stored user no request is sent and the login screen opens instead.
	if (user != null) {
		showLoadingDialog();
		Api.create().shopInviteList(ShopInvitationActivity.this,user.getId(),MY_INVITE);
	} else {
		IntentUtil.go2login(ShopInvitationActivity.this, LoginActivity.class, null);
	}
	Log.e("DataCenter", page + "___" + pagesize);
}
/**
 * 加载数据
 */
@Override
public void loadData(int what, Response result) {
	super.loadData(what, result);
	switch (what) {
	case MY_INVITE:
		MailInvitationResponse response = new MailInvitationResponse();
		response = (MailInvitationResponse) result;
		// With null data the list is left as is; the empty view shows only if nothing was loaded
		// before.
		if (response.getData() != null) {
			intiListView2Adapter(response.getData());
		}else{
			if(inviteEntity.size()<1){
		   ll_nodata.setVisibility(View.VISIBLE);
			}else{
				ll_nodata.setVisibility(View.GONE);
			}
		}
		// A 10002 code requests a fresh token; the list request itself is not repeated here.
		if(result.getCode() == 10002){
			Api.create().getToken(ShopInvitationActivity.this,GET_TOKEN);
		}
		// Ends both the header and footer refresh animations, whichever one started the request.
		loadCompleted();
		dimissLoadingDialog();
		break;
	case GET_TOKEN:
		TokenResponse tokenResponse = (TokenResponse)result;
		
		if (tokenResponse.getData() != null) {
			System.out.println("!!!!!!!!!!!!login get token!!!!!!!!!!!!!!!");
			Api.access_token = tokenResponse.getData().getAccess_token();
			
		} else {
			System.out.println("解析出错了。。。。。。。。");
		}
		break;
	default:
		break;
	}
	// Runs for every request code, so the GET_TOKEN reply also hides the dialog.
	dimissLoadingDialog();
}
/**
 * 设置ListView的数据
 * 
 * @param data
 */
private void intiListView2Adapter(List<MailInvitationEntity> data) {
	// A refresh replaces the list and an ordinary load appends to it, e.g. 15 items plus a footer
	// load of 15 give 30, while a header pull returning 15 gives 15.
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
	// The adapter is built once over inviteEntity; later replies change that same list and only
	// notify the adapter.
	if (adapter2 == null) {
		adapter2 = new MailInvitationAdapter(ShopInvitationActivity.this, inviteEntity);
		listView.setAdapter(adapter2);
	}
	// Footer loading is switched off after every reply and switched back on only by a header pull.
	main_pull_refresh_view_coll.setPullLoadEnable(false);//TODO 加载更多
	adapter2.notifyDataSetChanged();
}
private void showLoadingView() {
	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
			LinearLayout.LayoutParams.WRAP_CONTENT);
	// Places the loading view a third of the way down, e.g. 640 px on a 1920 px tall screen.
	params.topMargin = DensityUtil.getScreenWH(ShopInvitationActivity.this)[1] / 3;
	showLoadingView(main_pull_refresh_view_coll, params);
}
// item监听事件
private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
	public void onItemClick(AdapterView<?> parent, final View view,
			final int position, long id) {
	}
};
// 上拉加载更多
private PullToRefreshView.OnFooterRefreshListener footerRefreshListener = new PullToRefreshView.OnFooterRefreshListener() {
	// Keeps refreshing false so the reply is appended, then requests again.
	public void onFooterRefresh(PullToRefreshView view) {
		refreshing = false;
		page++;//TODO 加载更多
		getData(refreshing);
	}
};
// 下拉刷新
private PullToRefreshView.OnHeaderRefreshListener headerRefreshListener = new PullToRefreshView.OnHeaderRefreshListener() {
	// Sets refreshing so the next reply replaces the list, and re-enables footer loading before
	// requesting.
	public void onHeaderRefresh(PullToRefreshView view) {
		refreshing = true;
		page = 1;
		main_pull_refresh_view_coll.setPullLoadEnable(true);//TODO 加载更多
		getData(refreshing);
	}
};
/**
 * 刷新后停止加载动作
 */
public void loadCompleted() {
	main_pull_refresh_view_coll.onFooterRefreshComplete();
	main_pull_refresh_view_coll.onHeaderRefreshComplete();
}
@Override
public void finish(){
	super.finish();
	overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
}
/**
 * Back closes the screen; the load-more button repeats the request with the current refreshing
 * value.
 */
class Click implements View.OnClickListener {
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
}
