/*
 * Shows the user's mail tasks in a pull-to-refresh list and lets the user confirm warehouse
 * arrival for a row through a full-screen popup. The views are built once in onCreateView, and the
 * first fetch is scheduled 350 ms later. Each request carries a code that comes back as `what` in
 * loadData, which updates the list, the empty-state view, the training dialog or the global token.
 * The fields refreshing, tasklist and pos are shared between the listeners and loadData:
 * refreshing decides whether a result replaces or extends tasklist, and pos remembers which row
 * the popup acts on.
 */
package cn.norbedor.tuotu.ui;

import android.app.AlertDialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norbedor.tuotu.R;
import cn.norbedor.tuotu.adapter.MyTaskAdapter;
import cn.norbedor.tuotu.db.Api;
import cn.norbedor.tuotu.db.DataCenter;
import cn.norbedor.tuotu.entity.MailInfoEntity;
import cn.norbedor.tuotu.entity.MyTaskEntity;
import cn.norbedor.tuotu.entity.User;
import cn.norbedor.tuotu.response.MyTaskResponse;
import cn.norbedor.tuotu.response.Response;
import cn.norbedor.tuotu.response.TokenResponse;
import cn.norbedor.tuotu.utils.DensityUtil;
import cn.norbedor.tuotu.utils.IntentUtil;
import cn.norbedor.tuotu.utils.Storage;
import cn.norbedor.tuotu.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

/** 待确认(邮寄成功) */
public class MyTaskFragment02 extends BaseFragment implements MyTaskAdapter.Callback {
	/**
	 * The cached root view means inflation and the first fetch happen only on the first
	 * onCreateView call.
	 */
	private View parentView;
	User user;
	MailInfoEntity mail;
	ListView listView;
	private PullToRefreshView main_pull_refresh_view_coll;
	private RelativeLayout rl_nodata;// 没有数据
	private Button bt_load_more;

	/**
	 * Incremented on footer pull and reset to 1 on header pull; getData only logs it and sends its
	 * own fixed values.
	 */
	int page = 1;
	/**
	 * When true, the next MY_TASK result replaces tasklist instead of appending to it;
	 * intiListView2Adapter resets it to false.
	 */
	Boolean refreshing = false; // 刷新

	List<MyTaskEntity> tasklist;
	private MyTaskAdapter adapter;
	private int pagesize = 10;// 每页默认返回几个

	LayoutInflater mInflater;

	View headerView;
	/**
	 * Request codes here are passed with each request and handed back as `what` to loadData and
	 * loadEmptyData.
	 */
	public final static int MY_TASK = 2;// 我的任务
	public final static int CONFIRM_ARRIVE = 3;// 确认到仓
	public static final int GET_TOKEN = 7;
	private final int JOINTRAIN =12;
	MyTaskEntity taskEntity;// 任务

	/**
	 * Row index in tasklist whose confirm popup is open; PopClick reads it when bt_yes is pressed.
	 */
	int pos;
	private String access_token;
	PopupWindow tipPopu;// 确认到仓提示
	private boolean hasTraining = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// When the fragment view is recreated, the cached view is detached from its old parent,
		// because Android lets a view have only one parent.
		if (parentView != null) {
			ViewGroup p = (ViewGroup) parentView.getParent();
			if (p != null) {
				p.removeView(parentView);
			}
		} else {
			setUpViews();
			// The first fetch runs with refreshing false, so its result is appended to the
			// still-empty list.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					getData(refreshing);
				}
			}, 350);
		}
		return parentView;
	}

	//判断是否展示培训弹窗
	public void neededTraining() {
		// Without a stored user no request is sent; the answer arrives in loadData under
		// JOINTRAIN.
		User user = DataCenter.getInstance().getUserInfo(getActivity());
		if (user != null) {
			String user_id = user.getId();
			Api.create().isJoinTraining(this, user_id, JOINTRAIN);
		}
	}
		
	/**
	 * Must run before getData, which reads mail and rl_nodata; the placeholder user and mail
	 * objects are overwritten by the DataCenter values two lines later.
	 */
	private void setUpViews() {
		mInflater = LayoutInflater.from(getActivity());
		user=new User();
		mail=new MailInfoEntity();
		parentView = mInflater.inflate(R.layout.my_task_fragment02, null);
		user = DataCenter.getInstance().getUserInfo(getActivity());
		mail = DataCenter.getInstance().getMailInfo(getActivity());
		listView = (ListView) parentView.findViewById(R.id.listview);
		listView.setOnItemClickListener(onItemClickListener);
		main_pull_refresh_view_coll = (PullToRefreshView) parentView
				.findViewById(R.id.main_pull_refresh_view_coll);
		main_pull_refresh_view_coll
				.setOnFooterRefreshListener(footerRefreshListener);
		main_pull_refresh_view_coll
				.setOnHeaderRefreshListener(headerRefreshListener);
		rl_nodata = (RelativeLayout) parentView.findViewById(R.id.rl_nodata);
		bt_load_more = (Button) parentView.findViewById(R.id.bt_load_more);
		bt_load_more.setOnClickListener(new Click());
		access_token = Storage.get(getActivity(), "token");
		tasklist = new ArrayList<MyTaskEntity>();
	}

	protected void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
	}

	public void onResume() {
		super.onResume();
	}

	/**
	 * 我的任务列表
	 */
	private void getData(boolean refreshing) {
		// If there is no mail info, no request is sent and only the empty-state layout is shown.
		if (mail!=null) {
			showLoadingDialog();
			DataCenter
					.getInstance()
					.getTaskList2(this, mail.getId(), mail.getUnique_key(), "0", "5",
							MY_TASK, refreshing);
		}else{
			rl_nodata.setVisibility(View.VISIBLE);
		}
		Log.e("DataCenter", page + "___" + pagesize);
	}

	/** 培训dialog */
	private void showTrainingDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final AlertDialog dialog = builder.create();
        dialog.show();
        // The layout replaces the dialog's window content, so both buttons are looked up on the
        // dialog after show().
        dialog.getWindow().setContentView(R.layout.dialog_training);
        TextView goToRead = (TextView) dialog.findViewById(R.id.gotoRead);
        TextView close = (TextView) dialog.findViewById(R.id.close);
        goToRead.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IntentUtil.go2Activity(getActivity(), TrainingActivity.class, null);
			}
		});
		close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	/**
	 * RequestCallBack
	 */
	@Override
	public void loadData(int what, Response response) {
		super.loadData(what, response);
		switch (what) {
		case MY_TASK:// 我的任务
			MyTaskResponse taskres = (MyTaskResponse) response;
			// The empty view is shown when nothing is loaded yet, then hidden whenever the
			// response carries data, so null data on an empty list leaves it visible.
			if (tasklist.size() == 0) {
				rl_nodata.setVisibility(View.VISIBLE);
			}
			if (taskres.getData() != null) {
				rl_nodata.setVisibility(View.GONE);
				intiListView2Adapter(taskres.getData());
			}
			loadCompleted();
			dimissLoadingDialog();
			// 获取token
			if (response.getCode() == 10002) {
				Api.create().getToken(this, GET_TOKEN);
			}
			break;
		case CONFIRM_ARRIVE:
			if (response.getCode()==0) {// 确认到仓成功
				showToast("恭喜，该订单已完成！");
				System.out.println("comfirm arrive pos:====>>"+pos);
				// Clearing first means the refetched result fills an empty list, whatever the
				// refreshing field holds.
				tasklist.clear();
				getData(true);
				listView.invalidate();
			}else{//失败
	  			showToast(response.getMsg());
			}
			break;
		case JOINTRAIN://是否看过培训
			Log.d("mmc", "---msg--task2-"+response.getMsg());
			// A message of "2" means training has not been viewed, so the dialog opens; any other
			// message counts as viewed.
			if ("2".equals(response.getMsg())) {//没看把
				hasTraining = false;
				showTrainingDialog();
			}else {
				hasTraining=true;
			}
			break;
		case GET_TOKEN:
			TokenResponse tokenResponse = (TokenResponse) response;
			if (tokenResponse.getData() != null) {
				System.out.println("Token::::::::::"
						+ tokenResponse.getData().getAccess_token());
				Api.access_token = tokenResponse.getData().getAccess_token();
			}else {
				System.out.println("解析出错了。。。。。。。。");
			}
			break;
		}
	}
	
	
	@Override
	public void loadEmptyData(int what, Response response) {
		super.loadEmptyData(what, response);
		// Only code 1 shows the empty view; other empty responses leave the screen as is.
		if (response.getCode() == 1) {// 没有数据
			rl_nodata.setVisibility(View.VISIBLE);
		}
	}


	/**
	 * 控件显示数据
	 * 
	 * @param useraddlist
	 */
	private void intiListView2Adapter(List<MyTaskEntity> useraddlist) {
        // Example: with 10 rows loaded and 3 new items, a refresh leaves 3 rows, while an append
        // gives 13. A new adapter is built each time, and footer loading is switched off until the
        // next header pull.
        if (refreshing){
        	tasklist.clear(); // 清空Task的ArrayList集合
        	tasklist.addAll(useraddlist);
        	refreshing = false;		
		}else {
			tasklist.addAll(useraddlist);
		}
		adapter = new MyTaskAdapter(getActivity(), tasklist,this);
		listView.setAdapter(adapter);		
		main_pull_refresh_view_coll.setPullLoadEnable(false);
		adapter.notifyDataSetChanged();
	}

	private void showLoadingView() {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The top margin is one third of screen height, for example 640 px on a 1920 px screen.
		layoutParams.topMargin = DensityUtil.getScreenWH(getActivity())[1] / 3;
		showLoadingView(main_pull_refresh_view_coll, layoutParams);
	}

	/**
	 * Both completion calls are made, so the spinner stops whichever pull started the request.
	 */
	public void loadCompleted() {
		main_pull_refresh_view_coll.onFooterRefreshComplete();
		main_pull_refresh_view_coll.onHeaderRefreshComplete();
	}

	/** 下拉刷新 */
	private PullToRefreshView.OnHeaderRefreshListener headerRefreshListener = new PullToRefreshView.OnHeaderRefreshListener() {

		@Override
		public void onHeaderRefresh(PullToRefreshView view) {
			// The cached task list in DataCenter is deleted before fetching, and footer loading is
			// switched back on.
			refreshing = true;
			page = 1;
			DataCenter.getInstance().deleteTaskList2(getActivity());
			main_pull_refresh_view_coll.setPullLoadEnable(true);
			getData(refreshing);
		}
	};

	/** 上拉加载 */
	private PullToRefreshView.OnFooterRefreshListener footerRefreshListener = new PullToRefreshView.OnFooterRefreshListener() {
		@Override
		public void onFooterRefresh(PullToRefreshView view) {
			refreshing = false;
			page++;
			getData(refreshing);
		}
	};

	/** ListView 子项点击事件 */
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> parent, View view,
				int position, long arg3) {
			Bundle bundle = new Bundle();
			// Order status picks the detail screen: "3", "4", "5" and "6" each open a different
			// activity, and any other status does nothing.
			taskEntity = adapter.getMyTaskEntity(position);
			bundle.putSerializable("taskEntity", taskEntity);
			System.out.println(taskEntity.getAddress()+"id:"+taskEntity.getBiz_mm_id()+"name:"+taskEntity.getBiz_shop_name());
			String status = taskEntity.getOrder_status();// 状态
			if (status.equals("3")) {// 邮寄中
				IntentUtil.go2Activity(getActivity(),
						MytaskOrderDetailActivity.class, bundle);
			}
			if (status.equals("4")) {// 已到仓
				IntentUtil.go2Activity(getActivity(),
						MytaskOrderDetailActivity2.class, bundle);
			}
			if (status.equals("5")) {// 后台驳回
				IntentUtil.go2Activity(getActivity(),
						MytaskOrderDetailActivity3.class, bundle);
			}
			if (taskEntity.getOrder_status().equals("6")) {// 后台完单
				IntentUtil.go2Activity(getActivity(),
						MytaskOrderDetailActivity4.class, bundle);
			}
		}
	};

	/**
	 * 回调
	 * 
	 * @param v
	 */
	@Override
	public void click(View v, int position) {
		// pos is stored before the popup opens so that bt_yes acts on this row; a status of "4"
		// also opens the detail screen.
		pos = position;
		showComfirmPop();
		if (tasklist.get(position).getOrder_status().equals("4")) {// 待确认
			Bundle bundle = new Bundle();
			taskEntity = tasklist.get(position);
			bundle.putSerializable("taskEntity", taskEntity);
			IntentUtil.go2Activity(getActivity(),
					MytaskOrderDetailActivity2.class, bundle);
		}
	}

	private void showComfirmPop() {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.delivery_warning_dialog, null);
		Button bt_no = (Button) view.findViewById(R.id.bt_no);
		Button bt_yes = (Button) view.findViewById(R.id.bt_yes);
		bt_no.setOnClickListener(new PopClick());
		bt_yes.setOnClickListener(new PopClick());
		// The popup covers the whole screen at (0,0), does not react to outside touches and takes
		// focus while open.
		tipPopu = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, false);
		tipPopu.setBackgroundDrawable(new BitmapDrawable());
		tipPopu.setOutsideTouchable(false);
		tipPopu.setFocusable(true);
		tipPopu.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			Log.d("mmc", "---02 visible-");
		}
	}

	private class PopClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.bt_no:
				tipPopu.dismiss();
				break;
			case R.id.bt_yes:// 确认
				// The request confirms the row at pos using its id and unique key; the popup
				// closes on both buttons either way.
				if (mail != null) {
					Api.create().confirmArrive(MyTaskFragment02.this,
							tasklist.get(pos).getId(),
							tasklist.get(pos).getMail_order_unique_key(),CONFIRM_ARRIVE);
				}
				tipPopu.dismiss();
				break;
			default:
				break;
			}
		}
	}

	class Click implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.bt_load_more://加载更多
				// Mail info is read again and the cached list cleared, then data is fetched with
				// the current refreshing value.
				mail = DataCenter.getInstance().getMailInfo(getActivity());
				DataCenter.getInstance().deleteTaskList2(getActivity());
				getData(refreshing);
				break;
			default:
				break;
			}
		}
	}
}
