/*
 * Shows the signed-in user's system messages in a pull-to-refresh list, and opens a message's
 * detail screen when a row is tapped. The view is built once, and the first fetch is posted 350 ms
 * later; later calls to onCreateView reuse that view. getData sends an asynchronous request
 * through Api with this fragment as the callback, and loadData receives the result by its request
 * code. A 10002 reply makes loadData fetch a token, store it in Api.access_token and repeat the
 * same message request. The refreshing flag decides whether intiListView2Adapter replaces or
 * appends to syslist, which the adapter and the row click handler share.
 */
package cn.norbedor.tuotu.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.norbedor.tuotu.R;
import cn.norbedor.tuotu.adapter.SysMsgAdapter;
import cn.norbedor.tuotu.db.Api;
import cn.norbedor.tuotu.db.DataCenter;
import cn.norbedor.tuotu.entity.SystemMsgEntity;
import cn.norbedor.tuotu.entity.User;
import cn.norbedor.tuotu.response.Response;
import cn.norbedor.tuotu.response.SysMsgResponse;
import cn.norbedor.tuotu.response.TokenResponse;
import cn.norbedor.tuotu.utils.DensityUtil;
import cn.norbedor.tuotu.utils.Storage;
import cn.norbedor.tuotu.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class SystemMsgeFragment extends BaseFragment{

	private View parentView;
	private SysMsgAdapter adapter;
	ListView listView;
	User user;
	int page = 1;
	/**
	 * Starts true so the first result replaces the list; intiListView2Adapter clears it after a
	 * replace, and both pull listeners set it again.
	 */
	Boolean refreshing = true;
	public static final int MSG_MANAGER = 1;
	private int pagesize = 20;
	private final int GET_TOKEN = 3;
	LayoutInflater mInflater;
	View headerView;
	private PullToRefreshView main_pull_refresh_view_coll;
	private Button bt_load_more;
	private String access_token;
	private LinearLayout ll_nodata;
	List<SystemMsgEntity> syslist;
	private Activity activity;
	/** 消息已读 */
	public static final int IS_READ = 2;
	public static List<Integer> hasRead = new ArrayList<Integer>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
			// A reused view may still belong to the previous container, and Android throws
			// IllegalStateException when a view that has a parent is added again. Only the first
			// creation schedules a fetch.
			if (parentView != null) {  
		        ViewGroup parent = (ViewGroup) parentView.getParent();  
		        if (parent != null) {  
		            parent.removeView(parentView);  
		        }  
		    }else{
		    	 setUpViews();
		    	 new Handler().postDelayed(new Runnable() {
		    		 
		    		 @Override
		    		 public void run() {
		    			 Log.d("mmc","---onCreateView---");
		    			 getData(refreshing);
		    		 }
		    	 }, 350);
		    }
		 return parentView;
	}
	private void setUpViews() {
		Log.d("mmc","----systemMsg");
		activity = getActivity();
		mInflater = LayoutInflater.from(getActivity());
		parentView = mInflater.inflate(R.layout.system_msg_fragment, null);
		// May be null, and getData then uses the msgManager overload that takes no id or key.
		user = DataCenter.getInstance().getUserInfo(getActivity());
		listView = (ListView) parentView.findViewById(R.id.listview);
		ll_nodata = (LinearLayout) parentView.findViewById(R.id.ll_nodata);
		bt_load_more = (Button) parentView.findViewById(R.id.bt_load_more);
		bt_load_more.setOnClickListener(new BtnClick());
		main_pull_refresh_view_coll = (PullToRefreshView) parentView.findViewById(R.id.main_pull_refresh_view_coll);
		main_pull_refresh_view_coll.setOnFooterRefreshListener(footerRefreshListener);
		main_pull_refresh_view_coll.setOnHeaderRefreshListener(headerRefreshListener);
		access_token = Storage.get(getActivity(), "token");
		syslist = new ArrayList<SystemMsgEntity>();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parentAdapter, View itemView, int position,
					long itemId) {
				// The position indexes syslist directly, because the adapter is backed by that
				// same list object.
				String id = syslist.get(position).getId();
				TextView tv_content1 = (TextView) itemView.findViewById(R.id.tv_content1);
				// Grays the tapped row's text at once. The is_read value in syslist is left
				// unchanged and is only passed on to the detail screen.
				tv_content1.setTextColor(getResources().getColor(R.color.gray));
				String is_read = syslist.get(position).getIs_read();
				Intent intent = new Intent();
				intent.setClass(getActivity(), SystemMsgDetail.class);
				intent.putExtra("sysMsgId", id);
				intent.putExtra("isRead",is_read);
				startActivity(intent);
			}
		});
	}
	
	/**
	 * Each footer pull adds one to page and sets refreshing, so the result replaces syslist.
	 */
	private PullToRefreshView.OnFooterRefreshListener footerRefreshListener = new PullToRefreshView.OnFooterRefreshListener() {
		@Override
		public void onFooterRefresh(PullToRefreshView view) {
			refreshing = true;
			page++;
			getData(refreshing);
		}
	};
	
	/**
	 * Footer loading is switched off after every successful load, so a header pull is the only
	 * place it is switched back on.
	 */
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
	 * After a successful load refreshing is false, so a result fetched through this button is
	 * appended to syslist.
	 */
	class BtnClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.bt_load_more:
				getData(refreshing);
				break;
			}
		}
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	protected void requestDisallowInterceptTouchEvent(boolean flag) {}
	/**
	 * The result does not return here. It arrives later in loadData with the code MSG_MANAGER, and
	 * the loading dialog stays open until then.
	 */
	private void getData(boolean refreshing) {
		Log.d("mmc","---getData--");
		showLoadingDialog();
		if (user == null) {
			Api.create().msgManager(this, MSG_MANAGER);
		} else {
			String mm_id = user.getId();
			String mm_unique_key = user.getUnique_key();
			Api.create().msgManager(this, mm_id,mm_unique_key, MSG_MANAGER);
		}
	}

	@Override
	public void loadData(int what, Response o) {
		super.loadData(what, o);
		switch (what) {
		case MSG_MANAGER:
			SysMsgResponse sysResponse = (SysMsgResponse)o;
			Log.d("mmc","---o.getMsg" + o.getMsg());
			// The dialog is not dismissed on this path, because the GET_TOKEN branch retries the
			// message request.
			if (o.getCode() == 10002) {
				Api.create().getToken(this, GET_TOKEN);// 首先需要获取access_token
			}else {
				if (sysResponse.getData() != null) {
					System.out.println("执行到了这里啦*****有数据-----");
					ll_nodata.setVisibility(View.GONE);
					Log.d("mmc","----sysResponse.getData()--" + sysResponse.getData());
					intiListView2Adapter(sysResponse.getData());
					StringBuffer id_json = new StringBuffer();
					for (SystemMsgEntity mms : sysResponse.getData()) {
						if (mms.getIs_read().equals("0")) {
							id_json.append(mms.getId()+",");
						}
					}
				} else {
					System.out.println("执行到了这里啦*****没数据-----");
					/** 根据实际业务需要制定所需要处理的方式，或者提示没有数据 */
					ll_nodata.setVisibility(View.VISIBLE);
				}
				dimissLoadingDialog();
			}
			break;
		// Another 10002 asks for a token again, with no retry limit. A token reply without data is
		// the only case in this branch that closes the dialog.
		case GET_TOKEN:
			TokenResponse tokenResponse = (TokenResponse)o;
			Log.d("mmc","--token--" + o.getMsg());
			if (o.getCode() == 10002) {
				Api.create().getToken(this,GET_TOKEN);// 首先需要获取access_token
			}else {
				if (tokenResponse.getData() != null) {
					// Stored in the static Api field, so it applies to every request made after
					// this point.
					Api.access_token = tokenResponse.getData().getAccess_token();
					if (user == null) {
						Api.create().msgManager(this, MSG_MANAGER);
					} else {
						String mm_id = user.getId();
						String mm_unique_key = user.getUnique_key();
						Api.create().msgManager(this, mm_id,mm_unique_key, MSG_MANAGER);
					}
				}else {
					System.out.println("解析出错了。。。。。。。。");
					dimissLoadingDialog();
				}
			}
			break;
		}
		// Runs after each callback, including the token step, so the pull indicators stop even
		// while a retry is still pending.
		loadCompleted();
	}
	/**
	 * Creates the adapter once, on the first non-null result. Later calls only change syslist and
	 * then notify the adapter.
	 */
	private void intiListView2Adapter(List<SystemMsgEntity> newlist) {
		if (refreshing){
			syslist.clear();
			syslist.addAll(newlist);
			refreshing = false;
		}else {
			syslist.addAll(newlist);
		}
		if (syslist.size()<1) {
			ll_nodata.setVisibility(View.VISIBLE);
		}else {
			ll_nodata.setVisibility(View.GONE);
		}
		if (adapter == null){
			adapter = new SysMsgAdapter(getActivity(), syslist);
			listView.setAdapter(adapter);
		}
		main_pull_refresh_view_coll.setPullLoadEnable(false);
		adapter.notifyDataSetChanged();
	}
	private void showLoadingView() {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		// Takes the second value from getScreenWH and divides it by three, so 1920 gives a top
		// margin of 640.
		lp.topMargin = DensityUtil.getScreenWH(getActivity())[1] / 3;
		super.showLoadingView(main_pull_refresh_view_coll, lp);
	}
	/** 数据加载完成后调用函数 */
	public void loadCompleted() {
		main_pull_refresh_view_coll.onFooterRefreshComplete();
		main_pull_refresh_view_coll.onHeaderRefreshComplete();
	}
}
