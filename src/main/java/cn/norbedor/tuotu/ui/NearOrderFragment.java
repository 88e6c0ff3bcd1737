/*
 * Shows the people returned by Api.nearOrder for the shopper's location in a pull-to-refresh list,
 * lets the user pick one row, and returns that entity to the host activity. setUpViews builds the
 * views and reads the user, shopper and token. onCreateView then posts getData after 350 ms, and
 * the reply comes back through loadData, which feeds intiListView2Adapter. The refreshing field is
 * shared state: the header and footer listeners set it before requesting, and intiListView2Adapter
 * reads it, then clears it. Row taps set nearPersonEntity and selectedRadio, which the OK button
 * and the adapter read.
 */
package cn.norbedor.tuotu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.norbedor.tuotu.R;
import cn.norbedor.tuotu.db.Api;
import cn.norbedor.tuotu.db.DataCenter;
import cn.norbedor.tuotu.entity.MailInfoEntity;
import cn.norbedor.tuotu.entity.NearPersonEntity;
import cn.norbedor.tuotu.entity.Shopper;
import cn.norbedor.tuotu.entity.User;
import cn.norbedor.tuotu.response.NearPersonResponse;
import cn.norbedor.tuotu.response.Response;
import cn.norbedor.tuotu.utils.DensityUtil;
import cn.norbedor.tuotu.utils.Storage;
import cn.norbedor.tuotu.view.PullToRefreshView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NearOrderFragment extends BaseFragment implements
		View.OnClickListener {

	private String access_token;
	LayoutInflater mInflater;
	private NearPersonAdapter adapter;
	private View parentView;
	private Button bt_ok;
	private PullToRefreshView main_pull_refresh_view_coll;
	User user;
	Shopper shopper; 
	MailInfoEntity mail;
	NearPersonEntity nearPersonEntity;
	ListView listView;
	View headerView;
	/**
	 * The footer listener raises page and the header listener resets it, but getData only logs it.
	 */
	int page = 1;
	/**
	 * When true, the next reply replaces personList and clears the adapter's row cache; when
	 * false, the reply is appended.
	 */
	Boolean refreshing = false;
	/**
	 * A reply shorter than this, for example 12 rows against 20, turns off footer loading.
	 */
	private int pagesize = 20;
	private String mm_id;
	private String mm_unique_key;
	int selectId = 0;// 记录ListView选中的position

	List<NearPersonEntity> personList;
	public final static int NEAR_PERSON = 1;
	Intent intent;
	private int resultCode = 1;

	private int selectedRadio = -1;// 正在被选中的条目的索引
	private android.widget.AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// Moves the flag from the previous selection to the clicked row. For example, with
			// selectId 0 and a click on position 3, row 0 is cleared and row 3 is flagged. Because
			// selectId starts at 0, the list must already hold at least one row.
			personList.get(selectId).setFlag(false);
			personList.get(position).setFlag(true);
			selectId = position;
			mm_id = personList.get(position).getMm_id();
			mm_unique_key = personList.get(position).getMm_unique_key();
			adapter.notifyDataSetChanged();

		}
	};
	private NearPersonAdapter.ViewHolder selectViewHolder;

	private PullToRefreshView.OnFooterRefreshListener footerRefreshListener = new PullToRefreshView.OnFooterRefreshListener() {

		@Override
		public void onFooterRefresh(PullToRefreshView view) {
			// The request sends no page and the reply holds the whole list, so it replaces the rows.
			refreshing = true;
			++page;
			getData(refreshing);

		}
	};
	private PullToRefreshView.OnHeaderRefreshListener headerRefreshListener = new PullToRefreshView.OnHeaderRefreshListener() {
		@Override
		public void onHeaderRefresh(PullToRefreshView view) {

			refreshing = true;
			// Restarts from the first page and re-enables footer loading, which a short earlier
			// reply may have turned off.
			page = 1;
			main_pull_refresh_view_coll.setPullLoadEnable(true);
			getData(refreshing);

		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// On later calls the first view is kept. It is detached from its old parent so it can be
		// returned again, and neither setup nor loading runs a second time.
		if (null != parentView) {
			ViewGroup parent = (ViewGroup) parentView.getParent();
			if (null != parent) {
				parent.removeView(parentView);
			}
		} else {
			setUpViews();
			Handler handler = new Handler();
			Runnable runnable = new Runnable() {

				@Override
				public void run() {
					getData(refreshing);
				}
			};
			// The first request runs 350 ms after the view is built, on a Handler bound to the
			// thread that called onCreateView.
			handler.postDelayed(runnable, 350);
		}
		return parentView;
	}

	/**
	 * 初始化布局
	 */
	private void setUpViews() {
		mInflater = LayoutInflater.from(getActivity());
		parentView = mInflater.inflate(R.layout.near_person_fragment, null);

		user = DataCenter.getInstance().getUserInfo(getActivity());
		shopper = DataCenter.getInstance().getShopperInfo(getActivity());
		mail = DataCenter.getInstance().getMailInfo(getActivity());
		listView = (ListView) parentView.findViewById(R.id.listview);
		listView.setOnItemClickListener(onItemClickListener);

		bt_ok = (Button) parentView.findViewById(R.id.bt_ok);
		bt_ok.setOnClickListener(this);
		main_pull_refresh_view_coll = (PullToRefreshView) parentView
				.findViewById(R.id.main_pull_refresh_view_coll);
		main_pull_refresh_view_coll.setOnFooterRefreshListener(footerRefreshListener);
		main_pull_refresh_view_coll.setOnHeaderRefreshListener(headerRefreshListener);

		// personList starts empty here, and the adapter later holds this same list object.
		access_token = Storage.get(getActivity(), "token");
		personList = new ArrayList<NearPersonEntity>();
		showLoadingView();
	}

	protected void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
	}

	/**
	 * The refreshing argument is not used, and nothing is requested when no user is stored. The
	 * reply, tagged NEAR_PERSON, arrives in loadData, which dismisses the loading dialog only when
	 * the reply carries data.
	 */
	private void getData(boolean refreshing) {
		if (user != null) {
			showLoadingDialog();
			String shop_longitude = shopper.getLongitude();
			String shop_latitude = shopper.getLatitude();
			Api.create().nearOrder(this,shopper.getMm_id(),shop_longitude,shop_latitude,
					NEAR_PERSON);
		}
		Log.e("DataCenter", page + "___" + pagesize);
	}

	@Override
	public void loadData(int what, cn.norbedor.tuotu.response.Response response) {
		super.loadData(what, response);
		switch (what) {
		case NEAR_PERSON:

			NearPersonResponse nearResponse = (NearPersonResponse) response;
			System.out.println("最近接单的人》》》"+nearResponse.getMsg());
			if (nearResponse.getData() != null) {
				intiListView2Adapter(nearResponse.getData());
				loadCompleted();
				dimissLoadingDialog();
			}
			break;
		}

	}



	/**
	 * 处理线程返回的数据
	 *
	 * @param data
	 */
	private void intiListView2Adapter(List<NearPersonEntity> data) {
		// After a header or footer refresh the list is replaced rather than appended, and the flag
		// is cleared.
		if (refreshing) {
			// Clearing lmap makes getView inflate and bind fresh rows, since cached rows still
			// show the text of the old entries.
			personList.clear();
			personList.addAll(data);
			if (adapter != null) {
				adapter.lmap.clear();
			}
			refreshing = false;
		} else {
			personList.addAll(data);
		}

		// The adapter is created once, on the first reply, around personList itself. Later changes
		// to personList therefore show after notifyDataSetChanged.
		if (adapter == null) {
			adapter = new NearPersonAdapter(personList);
			listView.setAdapter(adapter);
		}
		if (data.size() < pagesize) {
			main_pull_refresh_view_coll.setPullLoadEnable(false);
		}

		adapter.notifyDataSetChanged();

	}

	private void showLoadingView() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Pushes the loading view down by a third of the second value from
		// DensityUtil.getScreenWH; for example, 1920 gives a margin of 640.
		params.topMargin = DensityUtil.getScreenWH(getActivity())[1] / 3;
		showLoadingView(main_pull_refresh_view_coll, params);
	}

	/**
	 * 刷新完成
	 */
	public void loadCompleted() {
		// Both refresh states are ended, whichever gesture started the request.
		main_pull_refresh_view_coll.onFooterRefreshComplete();
		main_pull_refresh_view_coll.onHeaderRefreshComplete();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_ok:

			// nearPersonEntity is set only by the row click listener in getView, so the button
			// does nothing until a row has been tapped.
			if (personList.size() >= 1 && nearPersonEntity != null) {
				// A person whose mm_id equals the shopper's id is refused with a toast instead of
				// being returned.
				if(nearPersonEntity.getMm_id().equals(shopper.getId())){
					showToast("抱歉，不能自己给自己派单");
				}else{
					intent = new Intent();
					// The chosen entity goes back under the key "nearPersonEntity" with result
					// code 1, and the host activity is closed.
					intent.putExtra("nearPersonEntity", nearPersonEntity);
					getActivity().setResult(resultCode, intent);
					getActivity().finish();
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Caches one row view per position in lmap and ignores convertView. Each position is inflated
	 * and its text bound only once until lmap is cleared; only the radio state is set on every
	 * call.
	 */
	class NearPersonAdapter extends BaseAdapter {

		List<NearPersonEntity> list;
		LayoutInflater inflater;
		HashMap<Integer, View> lmap = new HashMap<Integer, View>();

		public NearPersonAdapter(List<NearPersonEntity> list) {
			this.list = list;
			inflater = LayoutInflater.from(getActivity());
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public NearPersonEntity getItem(int position) {
			// Reads personList rather than list, but both are the same object, because the
			// fragment passes personList to the constructor.
			return personList == null ? null : personList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewGroup parantView = parent;
			View itemView = null;
			ViewHolder holder = null;
			final int pos = position;
			if (lmap.get(position) == null) {
				itemView = inflater.inflate(
						R.layout.m_near_person_item, null);

				holder = new ViewHolder();
				holder.tv_name = (TextView) itemView.findViewById(R.id.tv_name);
				holder.tv_mmid = (TextView) itemView.findViewById(R.id.tv_mmid);
				holder.tv_status = (TextView) itemView.findViewById(R.id.tv_status);
				holder.check = (RadioButton) itemView.findViewById(R.id.check);
				holder.tv_distance = (TextView) itemView.findViewById(R.id.tv_distance);

				lmap.put(position, itemView);
				itemView.setTag(holder);

				holder.tv_name.setText(list.get(position).getName());
				holder.tv_mmid.setText("编号："+list.get(position).getMm_id());
				// The distance is parsed as metres. Above 1000 it is shown in kilometres with one
				// decimal, so 1500 gives "1.5千米". Otherwise it is cut to whole metres, so 850.7
				// gives "850米" and exactly 1000 stays "1000米".
				double m = Double.parseDouble(list.get(position).getDistance());
				String distance;
				String dFlag = "米";
				if (m > 1000) {
					dFlag = "千米";
					m = m / 1000.0;
					DecimalFormat df = new DecimalFormat("###.0");
					distance = df.format(m);
				} else {
					distance = (int) m + "";
				}
				holder.tv_distance.setText("距离：距离你"+distance+dFlag);

				String status = list.get(position).getMail_status();
				System.out.println("status:"+status);
				// Only "0" and "1" set a status text; any other value leaves the layout's text.
				if(status.equals("0")){
					holder.tv_status.setText("状态：无任务");
				}
				if(status.equals("1")){
					holder.tv_status.setText("状态：配送中");
				}
			} else {
				itemView = lmap.get(position);
				holder = (ViewHolder) itemView.getTag();
			}

			final View view = itemView;

			// Only the row at selectedRadio is drawn checked. Before any tap selectedRadio is -1,
			// so no row is checked.
			if (position != selectedRadio) {
				holder.check.setChecked(false);
			} else {
				holder.check.setChecked(true);
			}

			// A tap unchecks the tagged radios of the visible rows, records the tapped entity and
			// position, checks and tags this row's radio, and keeps its holder in
			// selectViewHolder.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setRadioDisChecked(parantView);
					nearPersonEntity = personList.get(pos);
					RadioButton radioButton = (RadioButton) v.findViewById(R.id.check);
					radioButton.setChecked(true);
					radioButton.setTag(true);
					selectedRadio = pos;
					selectViewHolder = (ViewHolder) v.getTag();

				}
			});

			return itemView;
		}

		public ViewHolder getselectViewHolder() {
			return selectViewHolder;
		}

		/**
		 * Unchecks every visible child whose radio carries a true tag. It does nothing before the
		 * first selection, while selectedRadio is still -1, and it expects each child to hold an
		 * R.id.check RadioButton.
		 */
		private void setRadioDisChecked(ViewGroup showViews) {
			if (selectedRadio >= 0 && showViews != null
					&& showViews.getChildCount() >= 1) {
				for (int i = 0; i < showViews.getChildCount(); i++) {
					RadioButton checedBtn = (RadioButton) showViews.getChildAt(
							i).findViewById(R.id.check);
					if (checedBtn.getTag() != null
							&& (Boolean) checedBtn.getTag() == true) {
						checedBtn.setChecked(false);

					}
				}

			}
		}

		class ViewHolder {
			TextView tv_name;
			TextView tv_mmid;
			TextView tv_status;
			RadioButton check;
			ImageView iv_select;
			TextView tv_distance;
		}
	}

}
