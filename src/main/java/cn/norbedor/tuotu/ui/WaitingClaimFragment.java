/*
 * Lists the orders a merchant can claim compensation for and submits a claim for one of them.
 * onCreateView builds the view once through setUpViews and caches it in parentView; only that
 * first build schedules getData. getData requests the list by the mail info's unique key
 * (CLAIM_LIST). loadData fills claimList, shows or hides the no-data panel, and after a successful
 * SUBMIT_CLAIM clears everything and reloads. Radio clicks on rows go through click(), which
 * records a single selected row in states and sets check. bt_ok needs that selection before
 * showClaimPop opens the reason dialog, whose yes button validates the reason and calls
 * Api.submitClaim.
 */
package cn.norbedor.tuotu.ui;

import android.annotation.SuppressLint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.norbedor.tuotu.R;
import cn.norbedor.tuotu.adapter.WaitingClaimAdapter;
import cn.norbedor.tuotu.db.Api;
import cn.norbedor.tuotu.db.DataCenter;
import cn.norbedor.tuotu.entity.ClaimEntity;
import cn.norbedor.tuotu.entity.MailInfoEntity;
import cn.norbedor.tuotu.entity.Shopper;
import cn.norbedor.tuotu.response.ClaimResponse;
import cn.norbedor.tuotu.response.Response;
import cn.norbedor.tuotu.utils.DensityUtil;
import cn.norbedor.tuotu.utils.IntentUtil;
import cn.norbedor.tuotu.utils.Storage;
import cn.norbedor.tuotu.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 待索赔列表
 * 
 * */
public class WaitingClaimFragment extends BaseFragment implements WaitingClaimAdapter.Callback {

	/**
	 * Request codes sent with each Api call; loadData switches on them to tell a list reply from a
	 * submit reply.
	 */
	public static final int CLAIM_LIST = 1;// 可索赔列表
	public static final int SUBMIT_CLAIM = 2;// 提交申请
	private PullToRefreshView main_pull_refresh_view_coll;
	ListView listView;
	WaitingClaimAdapter adapter2;

	List<ClaimEntity> claimList;
	ClaimEntity claimEntity;

	int page = 1;
	Boolean refreshing = false;
	private int pagesize = 20;
	LayoutInflater mInflater;
	private View parentView;
	private LinearLayout ll_nodata;
	private String token;
	private Button bt_load_more, bt_ok;

	PopupWindow tipPopu;
	MailInfoEntity mail;
	Shopper shopper;
	private EditText et_reason;
	/**
	 * True only after click() has selected a row; bt_ok refuses to open the dialog while it is
	 * false.
	 */
	private boolean check = false;// 用于获取选中条目状态

	View headerView;
	private TextView tv_desc;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The cached view is detached from its previous parent, because a view can have only one
		// parent and adding it again to another container would throw IllegalStateException.
		if (parentView != null) {
			ViewGroup parent = (ViewGroup) parentView.getParent();
			if (parent != null) {
				parent.removeView(parentView);
			}
		} else {
			// Only the first creation loads data. Later calls return the cached view with its
			// current list.
			setUpViews();
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					getData(refreshing);
				}
			}, 350);
		}
		return parentView;
	}

	@SuppressLint("InflateParams")
	private void setUpViews() {
		mInflater = LayoutInflater.from(getActivity());
		parentView = mInflater.inflate(R.layout.waiting_claim_fragment, null);
		listView = (ListView) parentView.findViewById(R.id.listview);
		shopper = new Shopper();
		mail = new MailInfoEntity();

		token = Storage.get(getActivity(), "token");
		// These replace the placeholder objects made above and may be null. getData checks mail
		// and PopClick checks shopper.
		shopper = DataCenter.getInstance().getShopperInfo(getActivity());
		mail = DataCenter.getInstance().getMailInfo(getActivity());

		main_pull_refresh_view_coll = (PullToRefreshView) parentView.findViewById(R.id.main_pull_refresh_view_coll);
		main_pull_refresh_view_coll.setOnFooterRefreshListener(footerRefreshListener);
		main_pull_refresh_view_coll.setOnHeaderRefreshListener(headerRefreshListener);

		listView.setOnItemClickListener(onItemClickListener);

		ll_nodata = (LinearLayout) parentView.findViewById(R.id.ll_nodata);
		bt_load_more = (Button) parentView.findViewById(R.id.bt_load_more);
		bt_load_more.setOnClickListener(new BtnClick());
		bt_ok = (Button) parentView.findViewById(R.id.bt_ok);
		bt_ok.setOnClickListener(new BtnClick());

		claimEntity = new ClaimEntity();
		claimList = new ArrayList<ClaimEntity>();

	}

	//加测试
	private void add() {
		claimEntity.setConsigneeaddress("23423523895");
		claimEntity.setPublic_time("1141241121");
		claimEntity.setOrder_total("9");
		claimEntity.setConsigneemobile("13900000000");
		claimEntity.setExpect_arrive_time("15");
		claimEntity.setSend_fee("3");
		claimEntity.setCompensated_result("1");
		claimList.add(claimEntity);
		
		claimEntity.setConsigneeaddress("23423523895");
		claimEntity.setPublic_time("1141241121");
		claimEntity.setOrder_total("9");
		claimEntity.setConsigneemobile("13900000000");
		claimEntity.setExpect_arrive_time("15");
		claimEntity.setSend_fee("3");
		claimEntity.setCompensated_result("0");
		claimList.add(claimEntity);
		
	}

	/** 监听条目点击事件，（跳转到详情页面） **/
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			// A compensated_result of "0" opens the detail screen with isclaim false; any other
			// value opens it with true. The row's entity is passed as a Serializable.
			claimEntity = adapter2.getClaimEntity(position);

			Bundle bundle = new Bundle();

			if (claimEntity.getCompensated_result().equals("0")) {
				bundle.putBoolean("isclaim", false);
			} else {
				bundle.putBoolean("isclaim", true);
			}
			bundle.putSerializable("claimEntity", claimEntity);
			IntentUtil.go2Activity(getActivity(), ClaimingDetailActivity.class, bundle);
		}
	};

	protected void requestDisallowInterceptTouchEvent(boolean disallow) {
	}

	private void getData(boolean refreshing) {
		// Without mail info no request is sent, and only the pull indicators are stopped.
		if (mail != null) {
			showLoadingDialog();
			System.out.println("商家 索赔 unique key：" + mail.getUnique_key());
			Api.create().getClaimList(this, mail.getUnique_key(), CLAIM_LIST);
		} else {
			loadCompleted();
		}
	}

	@Override
	public void loadData(int what, Response response) {
		super.loadData(what, response);
		switch (what) {

		case CLAIM_LIST:// 可索赔列表
			System.out.println("可索赔列表====》》" + response.getMsg());
			ClaimResponse claimResponse = new ClaimResponse();
			claimResponse = (ClaimResponse) response;
			if (claimResponse.getData() != null) {
				intiListView2Adapter(claimResponse.getData());
			}
			if (claimList.size() < 1) {
				ll_nodata.setVisibility(View.VISIBLE);
			} else {
				ll_nodata.setVisibility(View.GONE);
			}
			dimissLoadingDialog();
			break;

		case SUBMIT_CLAIM:// 提交申请
			showToast(response.getMsg());
			// Code 0 means success. The selections and rows are cleared and the adapter is
			// notified so the old rows disappear, then the list is fetched again. Because
			// claimList is already empty, the append in intiListView2Adapter leaves only the new
			// rows.
			if (response.getCode() == 0) {
				states.clear();
				claimList.clear();
				if (adapter2 != null) {
					adapter2.notifyDataSetChanged();
				}
				getData(true);
				listView.invalidate();
			}
			break;

		default:
			break;
		}
		loadCompleted();
		dimissLoadingDialog();
	}

	/**
	 * 适配ListView的数据
	 * 
	 * @param data
	 *            列表数据
	 * */
	private void intiListView2Adapter(List<ClaimEntity> data) {
		// After a pull-down the reply replaces the rows, and the flag is reset so a later load
		// through bt_load_more appends.
		if (refreshing) {
			claimList.clear();
			claimList.addAll(data);
			refreshing = false;
		} else {
			claimList.addAll(data);
		}

		if (claimList.size() < 1) {
			ll_nodata.setVisibility(View.VISIBLE);
		} else {
			ll_nodata.setVisibility(View.GONE);
		}
		// A new adapter is built on every load, sharing the states map so that selections carry
		// over. Pull-up loading is turned off after every load.
		adapter2 = new WaitingClaimAdapter(getActivity(), claimList, this, states);
		listView.setAdapter(adapter2);
		main_pull_refresh_view_coll.setPullLoadEnable(false);
		adapter2.notifyDataSetChanged();
	}

	/** 初始化加载中的界面，数据加载转圈圈时界面 **/
	private void showLoadingView() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.topMargin = DensityUtil.getScreenWH(getActivity())[1] / 3;
		showLoadingView(main_pull_refresh_view_coll, params);
	}

	/** 加载完成时的操作 **/
	public void loadCompleted() {
		main_pull_refresh_view_coll.onFooterRefreshComplete();// 让“正在加载中”图标停止转动
		main_pull_refresh_view_coll.onHeaderRefreshComplete();// 让“正在加载中”图标停止转动
	}

	/** 向上滑动加载更多事件 **/
	private PullToRefreshView.OnFooterRefreshListener footerRefreshListener = new PullToRefreshView.OnFooterRefreshListener() {
		@Override
		public void onFooterRefresh(PullToRefreshView view) {
			// Pull-up only changes refreshing and page and sends no request. More data is fetched
			// by the bt_load_more button.
			refreshing = false;
			page++;
		}
	};

	/** 向下拉刷新事件 **/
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
	 * Maps a row position, written as a string, to whether that row is selected; the same map is
	 * handed to every WaitingClaimAdapter.
	 */
	HashMap<String, Boolean> states = new HashMap<String, Boolean>();

	/**
	 * Every call first clears all selections. A click on a row that was not selected marks pos
	 * with the radio button's checked state (check true); a click on the selected row clears
	 * the selection (check false). States are keyed by the position as a string. After the adapter is
	 * rebuilt, the list scrolls back to pos.
	 */
	@Override
	public void click(View v, int pos) {

		// Remembers the row's entity for the bt_ok check and for the amounts shown in the dialog.
		claimEntity = adapter2.getClaimEntity(pos);
		// Boolean.TRUE.equals treats a position that is absent from the map as not selected.
		boolean wasChecked = Boolean.TRUE.equals(states.get(String.valueOf(pos)));
		for (String key : states.keySet()) {
			states.put(key, false);
		}

		if (wasChecked) {
			check = false;
			states.put(String.valueOf(pos), false);
		} else {
			check = true;
			states.put(String.valueOf(pos), ((RadioButton) v).isChecked());
		}
		adapter2 = new WaitingClaimAdapter(getActivity(), claimList, this, states);
		listView.setAdapter(adapter2);
		adapter2.notifyDataSetChanged();
		listView.setSelection(pos);
	}

	/** 监听页面点击操作事件 **/
	class BtnClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.bt_load_more:
				getData(refreshing);
				break;
			case R.id.bt_ok:// 确定提交

				// Both a selection and a remembered entity are required before the dialog opens.
				if (!check || claimEntity == null) {
					showToast("请选择一张要索赔的订单");
					return;// 需要先选中一条订单
				} else {
					showClaimPop();
				}

				break;

			default:
				break;
			}
		}
	}

	private void showClaimPop() {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.add_claim_dialog, null);
		Button bt_no = (Button) view.findViewById(R.id.bt_no);
		Button bt_yes = (Button) view.findViewById(R.id.bt_yes);
		tv_desc = (TextView) view.findViewById(R.id.tv_desc);
		et_reason = (EditText) view.findViewById(R.id.et_reason);
		// The prompt shows the order total and the shipping fee of the selected claim as the
		// amounts to be compensated.
		tv_desc.setText("确定申请物品" + claimEntity.getOrder_total() + "元和运费" + claimEntity.getSend_fee() + "元的赔偿？");

		bt_no.setOnClickListener(new PopClick());
		bt_yes.setOnClickListener(new PopClick());

		// A full-screen popup. It is made focusable so that the reason EditText can receive
		// keyboard input.
		tipPopu = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
		tipPopu.setBackgroundDrawable(new BitmapDrawable());
		tipPopu.setOutsideTouchable(false);
		// 获取焦点
		tipPopu.setFocusable(true);
		tipPopu.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
	}

	private class PopClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.bt_no:
				tipPopu.dismiss();
				break;
			case R.id.bt_yes:
				// With no shopper info, yes does nothing and the dialog stays open.
				if (shopper == null)
					return;
				if (verification()) {
					// The reason typed in the dialog is sent along with the claim's keys and the
					// shopper's mm_id. The dialog closes only after a request is sent, so a failed
					// check leaves it open.
					Api.create().submitClaim(WaitingClaimFragment.this, claimEntity.getId(),
							claimEntity.getMail_order_unique_key(), shopper.getMm_id(),
							claimEntity.getBiz_unique_key(), et_reason.getText().toString(), SUBMIT_CLAIM);

					tipPopu.dismiss();
				}

				break;

			default:
				break;
			}
		}
	}

	/**
	 * TextUtils.isEmpty is true for null or zero-length text, so a reason made only of spaces
	 * still passes.
	 */
	public boolean verification() {
		boolean valid = true;
		if (TextUtils.isEmpty(et_reason.getText())) {
			showToast("索赔原因不能为空");
			valid = false;
		}
		return valid;
	}
}
