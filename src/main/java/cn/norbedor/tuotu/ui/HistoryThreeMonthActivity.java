/*
 * Shows a shopper's order history in a pull-to-refresh list, filtered by order status, a start and
 * end date and a search text. Every request goes to Api.create().getHistoryOrder with the shared
 * fields type, time, pagesize, startTime and endTime plus the search box text, and the reply comes
 * back through loadData under the HITORY_LIST code. A header pull, a type pick or an end-date pick
 * clears time and sets refreshing, so the next reply replaces the list. A footer pull keeps time,
 * which holds the last time from the previous reply, so that reply is appended. Status and dates
 * are chosen in two popup windows built from views inflated once in setUpViews.
 */
package cn.norbedor.tuotu.ui;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norbedor.tuotu.R;
import cn.norbedor.tuotu.adapter.HistoryListAdapter;
import cn.norbedor.tuotu.adapter.HistoryListAdapter.Callback;
import cn.norbedor.tuotu.adapter.TypeSelectAdapter;
import cn.norbedor.tuotu.db.Api;
import cn.norbedor.tuotu.db.DataCenter;
import cn.norbedor.tuotu.entity.Shopper;
import cn.norbedor.tuotu.entity.User;
import cn.norbedor.tuotu.entity.WYXLoginEntity;
import cn.norbedor.tuotu.entity.WYXOrderEntity;
import cn.norbedor.tuotu.response.Response;
import cn.norbedor.tuotu.response.WYXResponse;
import cn.norbedor.tuotu.utils.AnimationController;
import cn.norbedor.tuotu.utils.DateUtils;
import cn.norbedor.tuotu.utils.DensityUtil;
import cn.norbedor.tuotu.utils.IntentUtil;
import cn.norbedor.tuotu.utils.Storage;
import cn.norbedor.tuotu.view.CalendarControllView;
import cn.norbedor.tuotu.view.PullToRefreshView;
import cn.norbedor.tuotu.view.PullToRefreshView.OnFooterRefreshListener;
import cn.norbedor.tuotu.view.PullToRefreshView.OnHeaderRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class HistoryThreeMonthActivity extends BaseActivity implements
		Callback {
	/** 获取订单记录 */
	public static final int HITORY_LIST = 1;
	/** PullToRefreshView listview控件 */
	private PullToRefreshView main_pull_refresh_view_coll;

	private TextView dateBt;
	private HistoryListAdapter adapter2;

	private Shopper shopper;
	private String access_token;
	private ImageView title_bar_left_menu;

	// 选择类型
	private LinearLayout pop_search, pop_bt, ll_select_type;
	private TextView tv_form, tv_to, tv_class;
	private EditText et_search_content;
	private ImageView right_img, select_arrow;
	private RelativeLayout rl_nodata;

	// 选择时间弹出框
	private LinearLayout ll_date;
	private RelativeLayout rl_date, layout;
	View datePopView;
	PopupWindow datePopupWindow;
	private CalendarControllView dateView;
	private ImageView bt_date_cancel;

	// 选择类型弹出框
	private RelativeLayout rl_type;
	private ListView typeList;
	View typePopView;
	PopupWindow typePopupWindow;
	TypeSelectAdapter typeAdapter;

	private String selectType;

	private User user;
	/**
	 * Reset to 1 and raised on footer pulls, but getData only writes it to the log; requests page
	 * by time instead.
	 */
	int page = 1;
	/**
	 * True when the next reply must replace the list rather than extend it; intiListView2Adapter
	 * sets it back to false after a replace.
	 */
	Boolean refreshing = false;

	/**
	 * Rows asked for per request; a reply with fewer rows than this, e.g. 9 of 15, turns footer
	 * loading off.
	 */
	private int pagesize = 15;

	private String type = "";
	/**
	 * Last time value taken from the latest reply; the empty string asks again from the first
	 * page.
	 */
	private String time = "";
	private String startTime = "";
	private String endTime = "";

	/**
	 * Chooses which field the calendar OK button fills: true fills the start date in tv_form,
	 * false fills the end date in tv_to.
	 */
	boolean dflag = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.history_three_moth);
		mInflater = LayoutInflater.from(this);
		setUpViews();
	}

	@Override
	protected void initView() {
	}

	private void setUpViews() {
		user = new User();
		shopper = new Shopper();
		// The two objects created just above are replaced by whatever DataCenter returns here.
		user = DataCenter.getInstance().getUserInfo(this);
		shopper = DataCenter.getInstance().getShopperInfo(this);
		access_token = Storage.get(this, "token");

		listView = (ListView) findViewById(R.id.listview);
		listView.setOnItemClickListener(onItemClickListener);
		// 下拉刷新
		main_pull_refresh_view_coll = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view_coll);
		main_pull_refresh_view_coll
				.setOnFooterRefreshListener(footerRefreshListener);
		main_pull_refresh_view_coll
				.setOnHeaderRefreshListener(headerRefreshListener);
		title_bar_left_menu = (ImageView) findViewById(R.id.title_bar_left_menu);
		right_img = (ImageView) findViewById(R.id.right_img);

		pop_search = (LinearLayout) findViewById(R.id.pop_search);
		pop_bt = (LinearLayout) findViewById(R.id.pop_bt);
		ll_select_type = (LinearLayout) findViewById(R.id.ll_select_type);

		tv_form = (TextView) findViewById(R.id.tv_form);
		tv_to = (TextView) findViewById(R.id.tv_to);
		et_search_content = (EditText) findViewById(R.id.et_search_content);

		tv_class = (TextView) findViewById(R.id.tv_class);
		select_arrow = (ImageView) findViewById(R.id.select_arrow);

		rl_nodata = (RelativeLayout) findViewById(R.id.rl_nodata);

		// 选择时间
		datePopView = mInflater.inflate(R.layout.pop_select_date, null);
		rl_date = (RelativeLayout) datePopView.findViewById(R.id.rl_date);
		ll_date = (LinearLayout) datePopView.findViewById(R.id.ll_date);

		dateView = (CalendarControllView) datePopView
				.findViewById(R.id.data_view);
		dateBt = (TextView) dateView.findViewById(R.id.data_ok_bt);
		bt_date_cancel = (ImageView) dateView.findViewById(R.id.bt_date_cancel);

		layout = (RelativeLayout) findViewById(R.id.layout);

		// 选择类型
		typeAdapter = new TypeSelectAdapter(this, types);

		typePopView = mInflater.inflate(R.layout.pop_type_selecte, null);
		rl_type = (RelativeLayout) typePopView.findViewById(R.id.rl_type);
		typeList = (ListView) typePopView.findViewById(R.id.lv_type);
		typeList.setAdapter(typeAdapter);

		typeList.setOnItemClickListener(new TypeSelect());

		title_bar_left_menu.setOnClickListener(new Click());
		right_img.setOnClickListener(new Click());

		pop_search.setOnClickListener(new Click());
		ll_select_type.setOnClickListener(new Click());

		tv_form.setOnClickListener(new Click());
		tv_to.setOnClickListener(new Click());
		bt_date_cancel.setOnClickListener(new Click());
		dateBt.setOnClickListener(new Click());
		rl_date.setOnClickListener(new Click());

		showLoadingView();

		detialEntity = new ArrayList<WYXOrderEntity>();
		entity = new WYXOrderEntity();

		// The first load runs 360 ms after setup with refreshing still false, so the first reply
		// is appended to the empty list.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {

				getData(refreshing);

			}
		}, 360);
	}

	/**
	 * Order matters: TypeSelect maps positions 1, 2, 3 and 5 to status strings, and positions 0, 4
	 * and 6 to an empty type.
	 */
	private String[] types = { "今天", "待付款", "待发货", "已发货", "待收货", "已成功", "已关闭" };

	class Click implements android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_bar_left_menu:

				finish();
				break;
			case R.id.bt_date_cancel:
				datePopupWindow.dismiss();
				break;
			case R.id.data_ok_bt:
				// Picking the start date only stores startTime for a later request; picking the
				// end date sends one at once. That call goes to Api directly rather than through
				// getData, so it shows no loading dialog and does not check the token.
				if (dflag) {
					tv_form.setText(dateView.getInfo());
					startTime = DateUtils.dataToString(tv_form.getText()
							.toString());
					System.out.println("startTime---->>" + startTime);
					datePopupWindow.dismiss();
				} else {
					tv_to.setText(dateView.getInfo());
					endTime = DateUtils.dataToString(tv_to.getText().toString());
					System.out.println("endTime---->>" + endTime);
					datePopupWindow.dismiss();
					refreshing = true;
					page = 1;
					time = "";
					main_pull_refresh_view_coll.setPullLoadEnable(true);
					Api.create().getHistoryOrder(HistoryThreeMonthActivity.this,shopper.getWyx_tooken(),
							type, time, pagesize, startTime, endTime,
							et_search_content.getText().toString(), HITORY_LIST);
				}
				break;
			case R.id.tv_form:
				dflag = true;
				showDatePop();
				break;
			case R.id.tv_to:
				dflag = false;
				showDatePop();
				break;
			case R.id.ll_select_type:
				// isSelect true means the next tap opens the type popup and flips the flag; the
				// tap after that only flips the flag and arrow back.
				if (isSelect) {
					isSelect = false;
					select_arrow.setImageResource(R.drawable.arrow_up_blue);
					showTypePop();
				} else {
					isSelect = true;
					select_arrow.setImageResource(R.drawable.arrow_down_blue);
				}
				break;

			default:
				break;
			}
		}
	}

	class TypeSelect implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			selectType = types[position];
			tv_class.setText(selectType);
			select_arrow.setImageResource(R.drawable.arrow_down_blue);
			typePopupWindow.dismiss();
			// Turns the tapped row into the status string sent as type, e.g. position 3 gives
			// "over_send" and position 4 gives "".
			if (position == 1) {
				/** 待付款 */
				type = "wait_pay";
			} else if (position == 2) {
				/** 待发货 */
				type = "wait_send";
			} else if (position == 3) {
				/** 已发货 */
				type = "over_send";
			} else if (position == 5) {
				/** 已成功 */
				type = "over";
			} else {
				type = "";
			}
			// Same reset as a header pull, so the reply replaces the list and footer loading is
			// allowed again.
			refreshing = true;
			page = 1;
			time = "";
			main_pull_refresh_view_coll.setPullLoadEnable(true);
			Api.create().getHistoryOrder(HistoryThreeMonthActivity.this,shopper.getWyx_tooken(),
					type, time, pagesize, startTime, endTime,
					et_search_content.getText().toString(), HITORY_LIST);
		}

	}

	boolean isSelect = true;

	public void showTypePop() {

		// 产生一个PopupWindow对象
		typePopupWindow = new PopupWindow(typePopView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, false);
		// 设置点击时的背景图片
		typePopupWindow.setBackgroundDrawable(new BitmapDrawable());

		// A Y start of 1 relative to self begins the list one full height below its place and
		// slides it up to 0 over 500 ms while rl_type fades in.
		TranslateAnimation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
		animation.setDuration(500);
		typeList.startAnimation(animation);
		AnimationController.fadeIn(rl_type, 500, 0);

		// Focusable but not outside-touchable, it is shown just below ll_select_type.
		typePopupWindow.setOutsideTouchable(false);
		typePopupWindow.setFocusable(true);
		typePopupWindow.showAsDropDown(ll_select_type, 0, 0);
	}

	public void showDatePop() {

		// 产生一个PopupWindow对象
		datePopupWindow = new PopupWindow(datePopView,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, false);
		// 设置点击时的背景图片
		datePopupWindow.setBackgroundDrawable(new BitmapDrawable());

		TranslateAnimation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
		animation.setDuration(500);
		ll_date.startAnimation(animation);
		AnimationController.fadeIn(rl_date, 500, 0);

		// Unlike the type popup, this one spans the full width, sits at the bottom of layout and
		// accepts outside touches.
		datePopupWindow.setOutsideTouchable(true);
		datePopupWindow.setFocusable(true);
		datePopupWindow.showAtLocation(layout, Gravity.BOTTOM, 0, 0);
	}

	@Override
	protected void resume() {

	}

	@Override
	public void destroy() {

	}

	private void getData(boolean refreshing) {
		// A shopper with no bound token is sent to AuthenWYXActivity instead of loading. The
		// refreshing argument is not read here; the field decides replace or append when the reply
		// arrives.
		if(shopper.getWyx_tooken() != null){
        	 showLoadingDialog();
        	 Api.create().getHistoryOrder(HistoryThreeMonthActivity.this,shopper.getWyx_tooken(),
     				type, time, pagesize, startTime, endTime,
     				et_search_content.getText().toString(), HITORY_LIST);
         }else{
        	 showToast("请先绑定微易销公众号");
        	 IntentUtil.go2login(HistoryThreeMonthActivity.this, AuthenWYXActivity.class, null);
         }
		Log.e("DataCenter", page + "___" + pagesize);
	}

	@Override
	public void loadData(int what, Response o) {
		super.loadData(what, o);
		switch (what) {
		case HITORY_LIST:
			WYXResponse response7 = new WYXResponse();
			// The new WYXResponse created above is discarded in favour of the cast reply.
			response7 = (WYXResponse) o;
			showToast("h " + response7.getMsg());
			// A null list skips the update, so time keeps its previous value, while loadCompleted
			// still ends both pull animations.
			if (response7.getData().getList() != null) {
				// The next footer pull asks for the rows older than this page.
				time = response7.getData().getLast_time();
				intiListView2Adapter(response7.getData().getList());
			}
			loadCompleted();
			dimissLoadingDialog();
			break;

		default:
			break;
		}
		dimissLoadingDialog();
	}

	List<WYXOrderEntity> detialEntity;
	WYXOrderEntity entity;
	ListView listView;
	LayoutInflater mInflater;

	/** 适配数据并调整listview */
	private void intiListView2Adapter(List<WYXOrderEntity> list) {
		// A refresh clears and refills detialEntity instead of replacing the object, because
		// adapter2 was built with this same list.
		if (refreshing) {
			detialEntity.clear();
			detialEntity.addAll(list);
			refreshing = false;
		} else {
			detialEntity.addAll(list);
		}
		if (detialEntity.size() < 1) {
			rl_nodata.setVisibility(View.VISIBLE);
		} else {
			rl_nodata.setVisibility(View.GONE);
		}
		// The adapter is made on the first reply only; later replies change detialEntity and then
		// notify it.
		if (adapter2 == null) {
			adapter2 = new HistoryListAdapter(this, detialEntity, this);
			listView.setAdapter(adapter2);
		}
		// A short page means nothing is left to fetch, so footer pulls are blocked until a header
		// pull, type pick or end-date pick enables them again.
		if (list.size() < pagesize) {
			main_pull_refresh_view_coll.setPullLoadEnable(false);
		}
		adapter2.notifyDataSetChanged();
	}

	private OnFooterRefreshListener footerRefreshListener = new OnFooterRefreshListener() {

		@Override
		public void onFooterRefresh(PullToRefreshView view) {
			refreshing = false;
			page++;
			getData(refreshing);
		}
	};

	private OnHeaderRefreshListener headerRefreshListener = new OnHeaderRefreshListener() {

		@Override
		public void onHeaderRefresh(PullToRefreshView view) {
			refreshing = true;
			page = 1;
			time = "";
			main_pull_refresh_view_coll.setPullLoadEnable(true);
			getData(refreshing);
		}
	};

	/**
	 * 设置loadingview的大小以及位置
	 */
	private void showLoadingView() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Places the loading view a third of the way down using the second value from getScreenWH,
		// e.g. 1920 gives a 640 pixel top margin.
		params.topMargin = DensityUtil.getScreenWH(this)[1] / 3;
		showLoadingView(main_pull_refresh_view_coll, params);
	}

	public void loadCompleted() {
		// Both pull animations are closed on every reply, since this code does not track which
		// pull started the request.
		main_pull_refresh_view_coll.onFooterRefreshComplete();
		main_pull_refresh_view_coll.onHeaderRefreshComplete();
	}

	@Override
	protected void onResume() {
		// Reloads the shopper before resuming, so a token bound in AuthenWYXActivity is used by
		// the next request.
		shopper = DataCenter.getInstance().getShopperInfo(this);
		super.onResume();
	}

	@Override
	public void finish() {
		super.finish();
		// Every close of this screen, including the title bar back button, plays the push-left
		// animation pair.
		overridePendingTransition(R.anim.push_left_in,
				R.anim.push_left_out);
	}

	@Override
	public void click(View v, int pos) {

	}
	
	private OnItemClickListener onItemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			
		}

	};
}
