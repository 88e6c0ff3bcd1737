/*
 * Shows the signed-in courier's task list, lets them act on a task by its status code, and checks
 * whether they have joined training. Views are built once in setUpViews. Each server call is
 * tagged with a request constant, and loadData switches on that constant to handle the reply. The
 * refreshing flag is set by the pull listeners, the reload paths and the action replies before
 * getData runs. intiListView2Adapter reads it to choose between replacing and appending rows. The
 * click callback stores pos and taskEntity, and the popup buttons later read both, so it must run
 * before either popup acts.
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
import cn.norbedor.tuotu.db.Constanst;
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

/**
 * Also serves as the adapter's Callback, so row buttons inside the list reach click(View, int)
 * with the row position.
 */
public class MyTaskFragment01 extends BaseFragment implements MyTaskAdapter.Callback{

	/** 到达网点 */
	public static final int ARRIVE_SHOP = 3;
	/** 计算两地距离 */
	public static final int BETWEEN_DISTANCE = 4;
	/** 确认投递 */
	public static final int CONFIRM_ARRIVE = 5;
	/**
	 * Request code for the task list; loadData's MY_TASK branch handles the matching reply.
	 */
	public  static final int MY_TASK = 2;
	/**
	 * Request code for the token fetch, sent when a task-list reply carries code 10002.
	 */
	public static final int GET_TOKEN = 7;
	int page = 1 ;
	/**
	 * True means the next task-list reply replaces tasklist instead of extending it;
	 * intiListView2Adapter resets it to false after a replace.
	 */
	Boolean refreshing = false;
	private PullToRefreshView main_pull_refresh_view_coll;
	private int pagesize = 30;
	private RelativeLayout rl_nodata;
	private Button bt_load_more;
	private View parentView;
	private MyTaskAdapter adapter;
	ListView listView;
	private String access_token;
	/**
	 * Backing list handed to every new MyTaskAdapter, so clearing or filling it changes the rows
	 * on screen after notifyDataSetChanged.
	 */
	List<MyTaskEntity> tasklist;
	PopupWindow tipPopu;
	User user;
	MailInfoEntity mail;
	MyTaskEntity taskEntity;
	private boolean hasTraining = false;
	private String markDesc;
	PopupWindow markPopu;
	/**
	 * Row index set by click and read by both popups to choose which task's id and unique key are
	 * sent.
	 */
	int pos ; 
	View headerView;
	LayoutInflater mInflater;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A re-created fragment reuses the inflated view, but a View may have only one parent, so
		// it is first detached from the old container; otherwise Android throws when the new
		// container adds it.
		if (parentView != null) {
			ViewGroup parent = (ViewGroup) parentView.getParent();
			if (parent != null) {
				parent.removeView(parentView);
			}
		} else {
			setUpViews();
			// The first load and the training check are posted 350 ms after the views are built,
			// and run only on first creation. Later re-creations reuse the existing list.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					getData(refreshing);
					neededTraining();
				}
			}, 350);
		}
		return parentView;
	}
	
	/**
	 * The reply arrives in loadData under JOINTRAIN; nothing is sent when no user is stored.
	 */
	public void neededTraining() {
		User user = DataCenter.getInstance().getUserInfo(getActivity());
		if (user != null) {
			String id = user.getId();
			Api.create().isJoinTraining(this, id, JOINTRAIN);
		}
	}
	
	private void setUpViews() {
		mInflater = LayoutInflater.from(getActivity());
		user = new User();
		mail = new MailInfoEntity();
		// Inflated with a null root, so the layout's root params are not applied here; the
		// container attaches it when the view is returned.
		parentView = mInflater.inflate(R.layout.my_task_fragment01, null);  
		user = DataCenter.getInstance().getUserInfo(getActivity());
		mail = DataCenter.getInstance().getMailInfo(getActivity());
		listView = (ListView) parentView.findViewById(R.id.listview);
		listView.setOnItemClickListener(onItemClickListener);
		main_pull_refresh_view_coll = (PullToRefreshView) parentView.findViewById(R.id.main_pull_refresh_view_coll);
		main_pull_refresh_view_coll.setOnFooterRefreshListener(footerRefreshListener);
		main_pull_refresh_view_coll.setOnHeaderRefreshListener(headerRefreshListener);
		rl_nodata = (RelativeLayout) parentView.findViewById(R.id.rl_nodata);
		bt_load_more = (Button) parentView.findViewById(R.id.bt_load_more);
		bt_load_more.setOnClickListener(new Click());
		// Read once here; later token refreshes write Api.access_token and leave this field
		// unchanged.
		access_token = Storage.get(getActivity(), "token");
		tasklist = new ArrayList<MyTaskEntity>();
		taskEntity = new MyTaskEntity();
	}

	protected void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
	}

	/**
	 * The flag is only passed through to DataCenter; the list itself is merged later by
	 * intiListView2Adapter according to the refreshing field. The log line prints page and
	 * pagesize, e.g. "2___30" after one footer pull.
	 */
	private void getData(boolean refress) {
		// Without mail info no request is sent, the no-data view is shown and the refresh ends.
		if (mail != null) {
			showLoadingDialog();
			DataCenter.getInstance().getTaskList1(this, mail.getId(),
					mail.getUnique_key(), "0", "3", MY_TASK, refress);
		} else {
			rl_nodata.setVisibility(View.VISIBLE);
			loadCompleted();
		}
		Log.e("DataCenter", page+"___"+pagesize+"");
	}

	
	/**
	 * Opens TrainingActivity from the read button without closing the dialog; only the close
	 * button dismisses it.
	 */
	private void showTrainingDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		final AlertDialog dialog = builder.create();
		dialog.show();
		// setContentView is called after show() because the dialog window is set up by then.
		dialog.getWindow().setContentView(R.layout.dialog_training);
		TextView goToRead = (TextView) dialog.findViewById(R.id.gotoRead);
		TextView close = (TextView) dialog.findViewById(R.id.close);
		goToRead.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IntentUtil.go2Activity(getActivity(),
						TrainingActivity.class, null);
			}
		});
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	@Override
	public void loadData(int what, Response response) {
		super.loadData(what, response);
		
		switch (what) {
		case MY_TASK:
			MyTaskResponse taskResponse = (MyTaskResponse) response ;
			System.out.println("测试上传小票后的返回》》》》"+taskResponse);
			// With no data, the no-data view appears only if earlier rows are absent, so a failed
			// page load keeps existing rows visible.
			if (taskResponse.getData() != null ) {
				rl_nodata.setVisibility(View.GONE);
				System.out.println("MyTaskResponse:"+((MyTaskResponse) response).getMsg());
				intiListView2Adapter(taskResponse.getData());
				System.out.println("MyTaskResponse:"+taskResponse.getData());
				}else {
					if (tasklist.size() > 0 ) {
					rl_nodata.setVisibility(View.GONE);
					}else {
					rl_nodata.setVisibility(View.VISIBLE);
					}
				}
				loadCompleted();
				dimissLoadingDialog();
				// The list branch finishes refresh and loading UI first, then asks for a new
				// token; the list is not reloaded after the token arrives.
				if (response.getCode() == 10002 ) {
					Api.create().getToken(this, GET_TOKEN);
				}
			break;
		case CONFIRM_ARRIVE:
			showToast(response.getMsg());
			// Code 0 clears the rows and forces a replacing reload, so the confirmed task shows
			// its new status.
			if (response.getCode() == 0) {
				tasklist.clear();
				refreshing = true;
				getData(refreshing);
			}
			break;
		case JOINTRAIN:
			Log.d("mmc", "---msg-Train--"+response.getMsg());
			// A message of exactly "2" marks the user as untrained and shows the dialog; any other
			// message counts as trained.
			if (response.getMsg().equals("2")) {
				hasTraining = false;
				showTrainingDialog();
			}else {
				hasTraining = true;
			}
			break;
		case ARRIVE_SHOP:
			if (response.getCode() == 0) {
				showToast("标记到店成功");	
				tasklist.clear();
				refreshing = true;
				getData(refreshing);
				listView.invalidate();
			}
			// Code 20001 keeps the server message in markDesc and opens the second-step popup that
			// displays it.
			if (response.getCode()== 20001) {
				markDesc = response.getMsg();
				MarkPop();
			}
			System.out.println("MyTaskResponse:"+response.getMsg());
			break;
			case GET_TOKEN:
				TokenResponse tokenResponse = (TokenResponse) response;
				if (tokenResponse.getData() != null) {
					System.out.println("Token::::::::::");
					Api.access_token = tokenResponse.getData().getAccess_token();
				}else {
					System.out.println("解析出错了。。。。。。。。");
				} 
				break;
		default:
			break;
		}
	}

	@Override
	public void loadEmptyData(int what, Response response) {
		super.loadEmptyData(what, response);
		response.getCode();
		
	}

	/**
	 * Example: 5 rows on screen; a refresh reply with 3 items leaves 3, while a footer reply with
	 * 3 items leaves 8. A new adapter is built on each call, and pull-to-load is switched off
	 * until a header refresh turns it on again.
	 */
	private void intiListView2Adapter(List<MyTaskEntity> data) {
		if (refreshing) {
			tasklist.clear();
			tasklist.addAll(data);
			refreshing = false;
		}else {
			tasklist.addAll(data);
		}
		if (tasklist.size() > 0) {
			rl_nodata.setVisibility(View.GONE);
		}else {
			rl_nodata.setVisibility(View.VISIBLE);
		}
		adapter = new MyTaskAdapter(getActivity(), tasklist, this);
		listView.setAdapter(adapter);
		listView.invalidate();
		main_pull_refresh_view_coll.setPullLoadEnable(false);
		adapter.notifyDataSetChanged();
		listView.invalidate();
	}

	private void showLoadingView() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Top margin is one third of the value at index 1 of getScreenWH, e.g. 1920 gives 640.
		params.topMargin = DensityUtil.getScreenWH(getActivity())[1] / 3;
		showLoadingView(main_pull_refresh_view_coll, params);
	}
	

	/**
	 * Ends both header and footer animations, whichever one started the request.
	 */
	public void loadCompleted() {
		main_pull_refresh_view_coll.onFooterRefreshComplete();
		main_pull_refresh_view_coll.onHeaderRefreshComplete();
	}
	
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			Bundle bundle = new Bundle();
			// Reads from the adapter by position, so it assumes the list has no header rows; a
			// status outside "3" to "6" opens nothing.
			taskEntity = adapter.getMyTaskEntity(position);
			bundle.putSerializable("taskEntity", taskEntity);
			System.out.println(taskEntity.getAddress()+"id:"+taskEntity.getBiz_mm_id()+"name:"+taskEntity.getBiz_shop_name());
			String orderStatus = taskEntity.getOrder_status();
			/** 待投递  */
			if (orderStatus.equals("3") ) {
					IntentUtil.go2Activity(getActivity(), MytaskOrderDetailActivity.class, bundle);
			}
			/** 已投递*/
			if (orderStatus.equals("4") ) {
				IntentUtil.go2Activity(getActivity(), MytaskOrderDetailActivity2.class, bundle);
			}
			/** 待揽收*/
			if (orderStatus.equals("5") ) {
				IntentUtil.go2Activity(getActivity(), MytaskOrderDetailActivity3.class, bundle);
			}
			/** 已揽收*/
			if (taskEntity.getOrder_status().equals("6" )) {
				IntentUtil.go2Activity(getActivity(), MytaskOrderDetailActivity4.class, bundle);
			}
		}
	};

    private PullToRefreshView.OnFooterRefreshListener footerRefreshListener = new PullToRefreshView.OnFooterRefreshListener() {

		@Override
		public void onFooterRefresh(PullToRefreshView view) {
			// Appends: page grows by one and refreshing is false, so the reply is added after
			// existing rows.
			refreshing = false;
			page++;
		    getData(refreshing);
		}
	};

	private PullToRefreshView.OnHeaderRefreshListener headerRefreshListener = new PullToRefreshView.OnHeaderRefreshListener() {

		@Override
		public void onHeaderRefresh(PullToRefreshView view) {
			// Replaces: resets page to 1, drops the locally stored list through DataCenter and
			// re-enables pull-to-load before requesting.
			refreshing = true;
			page = 1;
			DataCenter.getInstance().deleteTaskList1(getActivity());
			main_pull_refresh_view_coll.setPullLoadEnable(true);
			getData(refreshing);
		}
	};
	
	 /**
	  * Status "4" opens the detail screen, "5" opens the confirm popup and "3" opens the arrive
	  * popup; both popups act on pos, which is set first.
	  */
	 @Override
	    public void click(View v, int position) {
		 	pos = position;
		 	taskEntity = tasklist.get(position);
		 	
		 	/** 已投递 */
		 	if (taskEntity.getOrder_status().equals("4" )) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("taskEntity", taskEntity);
				IntentUtil.go2Activity(getActivity(), MytaskOrderDetailActivity2.class, bundle);
			}
		 	/** 待揽收 */
		 	if (taskEntity.getOrder_status().equals("5" )) {
		 		showComfirmPop();
			}
		 	/** 待投递 */
		 	if (taskEntity.getOrder_status().equals("3" )) {
		 		showMarkPop();
			}
		 	/** 已揽收*/
		 	if (taskEntity.getOrder_status().equals("6" )) {
		 		
			}

	    }
	 

	 /**
	  * Retry button: re-reads mail info, since getData sends nothing when mail is null, clears the
	  * stored list and reloads with the current flag.
	  */
	 class Click implements View.OnClickListener{

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.bt_load_more:
					mail = DataCenter.getInstance().getMailInfo(getActivity());
					DataCenter.getInstance().deleteTaskList1(getActivity());
					getData(refreshing);
					break;

				default:
					break;
				}
			}
		}

	/**
	 * Shared by both popups, which assign tipPopu; the choice between arrive and confirm comes
	 * from the status of taskEntity set in click.
	 */
	private class PopClick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.bt_no:
				tipPopu.dismiss();
			    break;
			case R.id.bt_yes:
				// Coordinates are taken from Storage under "maillon" and "maillat" and sent only
				// with the arrive request.
				String longitude = Storage.get(getActivity(), "maillon");
				String latitude = Storage.get(getActivity(), "maillat");
				String orderStatus = taskEntity.getOrder_status();
				/** 标记到店*/
				if (orderStatus.equals("3") ) {
					if (mail != null) {
						Api.create().arriveShop(MyTaskFragment01.this, tasklist.get(pos).getId(),tasklist.get(pos).getMail_order_unique_key(),longitude,latitude,ARRIVE_SHOP);
					}else {
						showToast("您还不是配送员");
					}
				}
				/** 确定投递 */
				if (orderStatus.equals("5") ) {
					if (mail != null) {
						Api.create().confirmArrive(MyTaskFragment01.this, tasklist.get(pos).getId(),tasklist.get(pos).getMail_order_unique_key(),CONFIRM_ARRIVE);
					}
				}
				if (orderStatus.equals("4") ) {

				}
				// Dismisses after any yes press, including statuses that send nothing.
				tipPopu.dismiss();
				break;
			default:
				break;
			}
			
		}
		
	}
	/**
	 * 确定投递提醒
	 */
	private void showComfirmPop() {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.delivery_warning_dialog, null);
	    Button bt_no = (Button) view.findViewById(R.id.bt_no);
	    Button bt_yes = (Button) view.findViewById(R.id.bt_yes);
	    bt_no.setOnClickListener(new PopClick());
	    bt_yes.setOnClickListener(new PopClick());
		tipPopu = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
		tipPopu.setBackgroundDrawable(new BitmapDrawable());
		tipPopu.setOutsideTouchable(false);
		tipPopu.setFocusable(true);
		tipPopu.showAtLocation(parentView, Gravity.NO_GRAVITY, 0, 0);
	}
	
	/**
	 * 标记到店
	 */
	private void  MarkPop() {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.mark_dialog, null);
	    Button bt_no = (Button) view.findViewById(R.id.bt_no);
	    Button bt_yes = (Button) view.findViewById(R.id.bt_yes);
	    TextView tv_desc = (TextView) view.findViewById(R.id.tv_desc);
	    tv_desc.setText(markDesc);
	    bt_no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				markPopu.dismiss();
				
			}
		});
	    bt_yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			    Api.create().arriveShop(MyTaskFragment01.this, tasklist.get(pos).getId(),tasklist.get(pos).getMail_order_unique_key(),ARRIVE_SHOP);
				markPopu.dismiss();
			}
		});
		// All three popups fill the screen, do not close on outside touch and take focus so their
		// buttons get input.
		markPopu = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT, false);
		markPopu.setBackgroundDrawable(new BitmapDrawable());
		markPopu.setOutsideTouchable(false);
		markPopu.setFocusable(true);
		markPopu.showAtLocation(parentView, Gravity.NO_GRAVITY, 0, 0);
	}
	
	/**
	 * 到达网点提醒
	 */
	private void showMarkPop() {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.mark_warning_dialog, null);
	    Button bt_no = (Button) view.findViewById(R.id.bt_no);
	    Button bt_yes = (Button) view.findViewById(R.id.bt_yes);
	    bt_no.setOnClickListener(new PopClick());
	    bt_yes.setOnClickListener(new PopClick());
		tipPopu = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
		tipPopu.setBackgroundDrawable(new BitmapDrawable());
		tipPopu.setOutsideTouchable(false);
		tipPopu.setFocusable(true);
		tipPopu.showAtLocation(parentView, Gravity.NO_GRAVITY, 0, 0);
	}
	
	/**
	 * Request code for the training check.
	 */
	private final int JOINTRAIN = 12;
	
	@Override
	public void onResume() {
		// Another screen sets Constanst.taskFlag to 1 to ask for a reload; resetting it to 0 makes
		// the reload happen once per request.
		if (Constanst.taskFlag == 1) {
			tasklist.clear();
			refreshing = true;
			getData(refreshing);
			Constanst.taskFlag =0;
		}
		super.onResume();
	}
	
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Only logs; visibility does not trigger loading.
		if (isVisibleToUser) {
			Log.d("mmc", "---01 visible-");
		}
	}
	
}
