/*
 * Shows the signed-in user's task list for the mail record kept by DataCenter and lets the user
 * act on each task according to its order status. Requests go out through DataCenter or Api with a
 * request code, and every reply comes back into loadData, which branches on that code. Pull-down
 * refreshes replace the list and pull-up or the load-more button append to it, with the refreshing
 * flag telling intiListView2Adapter which to do. The click callback records pos and taskEntity,
 * and the popups read them later when a button is pressed, so a popup's action uses the task
 * tapped last.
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

/**
 * Implements MyTaskAdapter.Callback so that controls inside a row report the tapped row's position
 * to click.
 */
public class MyTaskFragment03 extends BaseFragment implements MyTaskAdapter.Callback {
	private View parentView;
	/**
	 * Each popup field is replaced by a new PopupWindow every time its show method runs, and the
	 * button listeners dismiss whatever instance the field holds at that moment.
	 */
	PopupWindow comfirmPopu;
	PopupWindow markPopu;
	PopupWindow tipPopu;
	private MyTaskAdapter adapter;
	LayoutInflater mInflater;
	private Button bt_load_more;
	private RelativeLayout rl_nodata;
	private String access_token;
	/**
	 * Request codes are echoed back as the what argument of loadData, so they must stay distinct
	 * from each other and from JOINTRAIN (12).
	 */
	public static final int MY_TASK = 2;
	public static final int ARRIVE_SHOP = 3;
	public static final int CONFIRM_ARRIVE = 4;
	public static final int GET_TOKEN = 7;
	/**
	 * Server message from an ARRIVE_SHOP reply with code 20001, shown as the text of the popup
	 * built by MarkPop.
	 */
	private String markDesc;

	User user;
	MailInfoEntity mail;
	View headerView;
	ListView listView;
	MyTaskEntity taskEntity;

	List<MyTaskEntity> tasklist;

	/**
	 * Index into tasklist of the row last passed to click; the popup handlers call
	 * tasklist.get(pos) when a button is pressed, not when the popup opens.
	 */
	int pos;
	private PullToRefreshView main_pull_refresh_view_coll;
	/**
	 * Incremented by pull-up and reset to 1 by pull-down, but getData only writes it to the log;
	 * the request itself always sends "1" and "0".
	 */
	int page = 1;
	/**
	 * When true, the next MY_TASK result replaces tasklist instead of being appended, and
	 * intiListView2Adapter sets it back to false.
	 */
	Boolean refreshing = false;
	private int pagesize = 10;

	// 加培训
	private final int JOINTRAIN = 12;
	/**
	 * Set from the JOINTRAIN reply: false when the server answers "2", true for any other answer.
	 */
	private boolean hasTraining;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The inflated view is kept across view re-creation; it is detached from its old parent
		// first because a View may have only one parent. This early return also skips setup and
		// the initial fetch.
		if (parentView != null) {
			ViewGroup parent = (ViewGroup) parentView.getParent();
			if (parent != null) {
				parent.removeView(parentView);
			}
			return parentView;
		}

		setUpViews();

		// The first fetch runs 350 ms after the view is returned, with refreshing still false, so
		// the result is appended to the empty tasklist.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				getData(refreshing);
			}
		}, 350);

		return parentView;
	}

	// 该用户所在公司那个项目需要培训， 如果是，则需要该用户先去培训，才能去领取任务。
	public void neededTraining() {

		// No request is made when no user is stored; the reply arrives in loadData under
		// JOINTRAIN.
		User user = DataCenter.getInstance().getUserInfo(getActivity());
		if (user != null) {
			String id = user.getId();
			Api.create().isJoinTraining(this, id, JOINTRAIN);
		}
	}

	private void setUpViews() {
		mInflater = LayoutInflater.from(getActivity());
		// The new User and MailInfoEntity are overwritten a few lines below by the stored values,
		// which may be null; getData checks mail for null before using it.
		user = new User();
		mail = new MailInfoEntity();
		parentView = mInflater.inflate(R.layout.my_task_fragment03, null);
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

		// Created once here; every adapter built later wraps this same list object.
		tasklist = new ArrayList<MyTaskEntity>();

	}

	protected void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
	}

	/**
	 * Without a mail record, only the no-data layout is shown and no loading dialog is opened;
	 * otherwise the reply arrives in loadData as MY_TASK.
	 */
	private void getData(boolean refreshing) {
		if (mail != null) {
			showLoadingDialog();
			DataCenter.getInstance().getTaskList3(this, mail.getId(),
					mail.getUnique_key(), "1", "0", MY_TASK, refreshing);
		} else {
			rl_nodata.setVisibility(View.VISIBLE);
		}
		Log.e("DataCenter", page + "___" + pagesize);
	}

	/**
	 * The layout is set on the dialog's window after show(), and the two views are looked up only
	 * after that; "go to read" opens TrainingActivity but leaves the dialog open.
	 */
	private void showTrainingDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		final android.app.AlertDialog dialog = builder.create();
		dialog.show();
		dialog.getWindow().setContentView(R.layout.dialog_training);

		TextView goToRead = (TextView) dialog.findViewById(R.id.gotoRead);
		TextView close = (TextView) dialog.findViewById(R.id.close);

		goToRead.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 转向相应页面
				IntentUtil.go2Activity(getActivity(), TrainingActivity.class,
						null);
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
	public void loadData(int what, Response o) {
		super.loadData(what, o);
		switch (what) {
		// The no-data layout is shown when the list is still empty before merging, then hidden
		// whenever the reply carries data. Code 1 shows the server message, and code 10002 asks
		// for a new token but does not retry the list.
		case MY_TASK:
			System.out.println("03 load data" + tasklist);
			MyTaskResponse taskResponse = (MyTaskResponse) o;
			if (tasklist.size() == 0) {
				rl_nodata.setVisibility(View.VISIBLE);
			}
			if (taskResponse.getData() != null) {
				rl_nodata.setVisibility(View.GONE);
				intiListView2Adapter(taskResponse.getData());
			}
			if (o.getCode() == 1) {
				showToast(o.getMsg());
			}

			loadCompleted();
			dimissLoadingDialog();
			if (o.getCode() == 10002) {
				Api.create().getToken(this, GET_TOKEN);
			}

			break;

		// On code 0, the list is cleared and reloaded in replace mode; on code 20001, MarkPop lets
		// the user resend the arrival mark without coordinates.
		case ARRIVE_SHOP:
			if (o.getCode() == 0) {
				showToast("标记到店成功");
				tasklist.clear();
				refreshing = true;
				getData(refreshing);

				listView.invalidate();
			}
			if (o.getCode() == 20001) {
				markDesc = o.getMsg();
				MarkPop();

			}
			dimissLoadingDialog();
			break;

		// The server message is always shown; only code 0 triggers a reload in replace mode.
		case CONFIRM_ARRIVE:

			showToast(o.getMsg());
			if (o.getCode() == 0) {
				refreshing = true;
				getData(refreshing);
			}
			break;

		case GET_TOKEN:

			// The new token is stored in the static Api.access_token for later requests, not in
			// this fragment's access_token field.
			TokenResponse tokenResponse = (TokenResponse) o;
			if (tokenResponse.getData() != null) {

				Api.access_token = tokenResponse.getData().getAccess_token();
			} else {

				System.out.println("解析出错了。。。。。。。。");
			}
			break;


		case JOINTRAIN:
			
			Log.d("mmc", "---msg---"+o.getMsg());
			// msg: 1 ---不用去培训 ---> 可以去领取工单
			// msg: 2 ---需要---去 ---> 不能领取工单
			if ("2".equals(o.getMsg())) {
				hasTraining = false;
				
				showTrainingDialog();
			} else {
				hasTraining = true;
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void loadEmptyData(int what, Response o) {
		super.loadEmptyData(what, o);
		o.getCode();

	}

	/**
	 * Example: with refreshing false, 10 held items plus 10 received give 20; with refreshing
	 * true, the same reply leaves 10. A new adapter is set each time, and pull-up loading is
	 * switched off after every load until a pull-down turns it back on.
	 */
	private void intiListView2Adapter(List<MyTaskEntity> data) {
		if (refreshing) {
			tasklist.clear();
			tasklist.addAll(data);
			refreshing = false;
		} else {
			tasklist.addAll(data);
		}

		adapter = new MyTaskAdapter(getActivity(), tasklist, this);
		listView.setAdapter(adapter);
		listView.invalidate();
		main_pull_refresh_view_coll.setPullLoadEnable(false);
		adapter.notifyDataSetChanged();
	}

	private void showLoadingView() {

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The loading view sits a third of the way down: if getScreenWH returns 1920 as its second
		// value, topMargin is 640.
		params.topMargin = DensityUtil.getScreenWH(getActivity())[1] / 3;
		showLoadingView(main_pull_refresh_view_coll, params);

	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			Log.d("mmc", "---03 visible-");
		}
	}

	/**
	 * Ends both the header and footer animations, whichever of them started the load.
	 */
	public void loadCompleted() {
		main_pull_refresh_view_coll.onFooterRefreshComplete();
		main_pull_refresh_view_coll.onHeaderRefreshComplete();
	}

	/**
	 * Status "4" opens the detail screen directly, "5" opens the confirm popup, "3" opens the
	 * arrival-mark popup and "6" does nothing. The status is compared with equals, so a task with
	 * a null status throws here.
	 */
	@Override
	public void click(View v, int position) {
		pos = position;
		taskEntity = tasklist.get(position);
		if (taskEntity.getOrder_status().equals("4")) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("taskEntity", taskEntity);
			IntentUtil.go2Activity(getActivity(),
					MytaskOrderDetailActivity2.class, bundle);
		}
		if (taskEntity.getOrder_status().equals("5")) {
			showComfirmPop();
		}

		if (taskEntity.getOrder_status().equals("3")) {
			showMarkPop();
		}

		if (taskEntity.getOrder_status().equals("6")) {
		}
	}

	/**
	 * A full-screen, focusable popup that outside touches do not dismiss; both buttons share one
	 * PopClick that tells them apart by view id.
	 */
	private void showComfirmPop() {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.delivery_warning_dialog, null);

		Button bt_no = (Button) view.findViewById(R.id.bt_no);
		Button bt_yes = (Button) view.findViewById(R.id.bt_yes);

		bt_no.setOnClickListener(new PopClick());
		bt_yes.setOnClickListener(new PopClick());

		comfirmPopu = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT, false);
		comfirmPopu.setBackgroundDrawable(new BitmapDrawable());
		comfirmPopu.setOutsideTouchable(false);
		comfirmPopu.setFocusable(true);
		comfirmPopu.showAtLocation(parentView, Gravity.NO_GRAVITY, 0, 0);
	}

	/**
	 * Shown after the server answered an arrival mark with 20001; "yes" resends arriveShop for
	 * tasklist.get(pos) using the overload without coordinates.
	 */
	private void MarkPop() {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.mark_dialog, null);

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
				Api.create().arriveShop(MyTaskFragment03.this,
						tasklist.get(pos).getId(),
						tasklist.get(pos).getMail_order_unique_key(),
						ARRIVE_SHOP);

				markPopu.dismiss();
			}
		});

		markPopu = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT, false);
		markPopu.setBackgroundDrawable(new BitmapDrawable());
		markPopu.setOutsideTouchable(false);
		markPopu.setFocusable(true);
		markPopu.showAtLocation(parentView, Gravity.NO_GRAVITY, 0, 0);
	}

	private void showMarkPop() {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.mark_warning_dialog, null);

		Button bt_no = (Button) view.findViewById(R.id.bt_no);
		Button bt_yes = (Button) view.findViewById(R.id.bt_yes);

		bt_no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tipPopu.dismiss();
			}
		});

		bt_yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Coordinates are read from Storage when "yes" is pressed, so they are the latest
				// stored values rather than those present when the popup opened.
				String longitude = Storage.get(getActivity(), "maillon");
				String latitude = Storage.get(getActivity(), "maillat");

				// The request is sent only if the selected task is still status "3" and a mail
				// record exists; the popup is dismissed either way.
				if (taskEntity.getOrder_status().equals("3") && mail != null) {
					System.out.println(tasklist.get(pos).getId() + "|"
							+ tasklist.get(pos).getMail_order_unique_key()
							+ "|" + longitude + "|" + latitude);
					Api.create().arriveShop(MyTaskFragment03.this,
							tasklist.get(pos).getId(),
							tasklist.get(pos).getMail_order_unique_key(),
							longitude, latitude, ARRIVE_SHOP);
				}

				tipPopu.dismiss();
			}
		});

		tipPopu = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT, false);
		tipPopu.setBackgroundDrawable(new BitmapDrawable());
		tipPopu.setOutsideTouchable(false);
		tipPopu.setFocusable(true);
		tipPopu.showAtLocation(parentView, Gravity.NO_GRAVITY, 0, 0);

	}

	private class PopClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.bt_no:
				comfirmPopu.dismiss();
				break;

			case R.id.bt_yes:

				// taskEntity is whichever task was last set by click or by a row tap.
				String op = taskEntity.getOrder_status();
				if (op.equals("5") && mail != null) {

					Api.create().confirmArrive(MyTaskFragment03.this,
							tasklist.get(pos).getId(),
							tasklist.get(pos).getMail_order_unique_key(),
							CONFIRM_ARRIVE);
				}

				if (op.equals("4")) {

				}
				comfirmPopu.dismiss();
				break;
			default:
				break;
			}
		}

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	class Click implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.bt_load_more:
				// The load-more button re-reads the mail record, clears DataCenter's cached list
				// through deleteTaskList3, and fetches with the current refreshing flag.
				mail = DataCenter.getInstance().getMailInfo(getActivity());
				DataCenter.getInstance().deleteTaskList3(getActivity());
				getData(refreshing);

				break;

			default:
				break;
			}
		}
	}

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			Bundle bundle = new Bundle();
			// adapter stays null until the first MY_TASK reply arrives, but the list shows no rows
			// to tap before then.
			taskEntity = adapter.getMyTaskEntity(position);

			bundle.putSerializable("taskEntity", taskEntity);
			String s = taskEntity.getOrder_status();

			// Each status from "3" to "6" opens its own detail screen; any other status opens
			// nothing.
			if (s.equals("3")) {
				IntentUtil.go2Activity(getActivity(),
						MytaskOrderDetailActivity.class, bundle);
			}
			if (s.equals("4")) {
				IntentUtil.go2Activity(getActivity(),
						MytaskOrderDetailActivity2.class, bundle);
			}
			if (s.equals("5")) {
				IntentUtil.go2Activity(getActivity(),
						MytaskOrderDetailActivity3.class, bundle);
			}
			if (taskEntity.getOrder_status().equals("6")) {
				IntentUtil.go2Activity(getActivity(),
						MytaskOrderDetailActivity4.class, bundle);
			}
		}
	};

	// 上拉加载更多
	private PullToRefreshView.OnFooterRefreshListener footerRefreshListener = new PullToRefreshView.OnFooterRefreshListener() {

		@Override
		public void onFooterRefresh(PullToRefreshView view) {
			// Append mode: the next reply is added after the rows already shown.
			refreshing = false;
			page++;
			getData(refreshing);
		}
	};
	// 下拉刷新
	private PullToRefreshView.OnHeaderRefreshListener headerRefreshListener = new PullToRefreshView.OnHeaderRefreshListener() {

		@Override
		public void onHeaderRefresh(PullToRefreshView view) {
			// Replace mode from page 1: the cached list is cleared, and pull-up loading, which is
			// switched off after every load, is enabled again.
			refreshing = true;
			page = 1;
			DataCenter.getInstance().deleteTaskList3(getActivity());
			main_pull_refresh_view_coll.setPullLoadEnable(true); // 每次刷新，监听生效
			getData(refreshing);
		}
	};

}
