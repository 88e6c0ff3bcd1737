/*
 * Lets a shop user pick one nearby courier from a list and hands that choice back to the host
 * activity. The view is built once in onCreateView. After a 350 ms delay, a shopper whose user
 * type is "1" triggers getData, which sends the shop's longitude and latitude; the reply is
 * handled in loadData under the NEAR_PERSON code. intiListView2Adapter merges each batch into
 * personList, which the adapter reads directly. Tapping a row records its index in selectedRadio,
 * and bt_ok then returns the entity at that index as an Intent extra and finishes the activity.
 */
package cn.norbedor.tuotu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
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

public class NearPersonFragment extends BaseFragment implements View.OnClickListener{

	public static final int NEAR_PERSON = 1;
	int page = 1;
	/**
	 * Set true by either pull listener and reset to false once intiListView2Adapter has replaced
	 * the list; while it is false, a reply is appended instead.
	 */
	Boolean refreshing = false;
	private int pagesize = 20;
	List<NearPersonEntity> personList;
	ListView listView;
	LayoutInflater mInflater;
	private View parentView;
	private PullToRefreshView main_pull_refresh_view_coll;
	private String access_token;
	NearPersonEntity nearPersonEntity;
	private NearPersonAdapter adapter;
	private Button bt_ok;
	private RelativeLayout rl_nodata;
	View headerView;
	User user;
	Shopper shopper;
	MailInfoEntity mail;
	Intent intent;
	int selectId = 0;
	private String mm_unique_key;
	private String mm_id;
	private ViewHolder selectViewHolder;
	private int resultCode = 1;
	/**
	 * Index into personList of the checked row; -1 means nothing is selected, and bt_ok ignores
	 * any value outside 0 to personList.size()-1.
	 */
	private int selectedRadio = -1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is kept across view recreations, so it is detached from its old parent first,
		// because Android throws if a view that still has a parent is added to another one.
		if (parentView!=null) {
			ViewGroup parent = (ViewGroup) parentView.getParent();
			if (parent!=null) {
				parent.removeView(parentView);
			}
		}else{
			setUpViews();
			// Runs only on first creation; when shopper is null or its user type is not "1", no
			// request is made and the rl_nodata layout is shown instead.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					if (shopper !=null && shopper.getUser_type().equals("1")) {
						rl_nodata.setVisibility(View.GONE);
						getData(refreshing);
					}else{
						rl_nodata.setVisibility(View.VISIBLE);
					}
				}
			}, 350);
		}
		return parentView;
	}
	
	
	protected void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
		
	}
	
	private void setUpViews() {
		mInflater = LayoutInflater.from(getActivity());
		parentView = mInflater.inflate(R.layout.near_person_fragment, null);
		shopper = new Shopper();
		user = new User();
		mail = new MailInfoEntity();
		// The objects created just above are replaced by whatever DataCenter returns, which is why
		// the delayed check and getData test user and shopper for null before use.
		user = DataCenter.getInstance().getUserInfo(getActivity());
		shopper = DataCenter.getInstance().getShopperInfo(getActivity());
		mail = DataCenter.getInstance().getMailInfo(getActivity());
		
		listView = (ListView) parentView.findViewById(R.id.listview);
		   
		rl_nodata = (RelativeLayout) parentView.findViewById(R.id.rl_nodata);
		bt_ok = (Button) parentView.findViewById(R.id.bt_ok);
		bt_ok.setOnClickListener(this);
		main_pull_refresh_view_coll = (PullToRefreshView) parentView.findViewById(R.id.main_pull_refresh_view_coll);
		main_pull_refresh_view_coll.setOnFooterRefreshListener(footerRefreshListener);
		main_pull_refresh_view_coll.setOnHeaderRefreshListener(headerRefreshListener);
		access_token = Storage.get(getActivity(), "token");
		// personList is created before any request and later handed to the adapter by reference,
		// so clearing or filling it changes what the list shows.
		personList = new ArrayList<>();
		
		showLoadingView();
		
	}
	
	private void getData(boolean refreshing) {
		// Without both user and shopper no request is sent; the NEAR_PERSON code passed to
		// nearPerson is the what value that loadData switches on.
		if(user !=null && shopper != null){
			showLoadingDialog();
			String shop_longitude = shopper.getLongitude();	
			String shop_latitude =  shopper.getLatitude();
			Api.create().nearPerson(this, shop_longitude, shop_latitude, NEAR_PERSON);
		}
		
		Log.e("DataCenter",page + "___"+pagesize);
	}
	

	public void loadData(int what, Response resp) {
		super.loadData(what, resp);
		switch (what) {
		case NEAR_PERSON://请求附近的人
			NearPersonResponse nearResponse = (NearPersonResponse) resp;
			Log.d("mmc", "nearResponse.getData()---" + nearResponse.getData());
			// A null data list leaves the rows as they are, but the pull indicators and loading
			// dialog are still closed below.
			if(nearResponse.getData() !=null){
				intiListView2Adapter(nearResponse.getData());
			}
			loadCompleted();
			dimissLoadingDialog();
			break;
		}
	}
	

	private void intiListView2Adapter(List<NearPersonEntity> data) {
		// The refreshing field, not a parameter, picks the mode: true replaces the list after a
		// header or footer pull, false appends.
		if (refreshing) {
			if (adapter != null) {
				// Cached row views are dropped so getView rebuilds every position from the new
				// data instead of showing rows filled from the old list.
				adapter.lmap.clear();
			}
			personList.clear();
			personList.addAll(data);
			refreshing = false;
		} else {
			personList.addAll(data);
		}
		// The adapter is built once, over personList itself, so later batches only need
		// notifyDataSetChanged.
		if(adapter == null){
			adapter = new NearPersonAdapter(personList);
			listView.setAdapter(adapter);
		}
		// A short batch ends footer loading: 12 people with pagesize 20 gives 12 < 20, so pull-up
		// stays disabled until a header pull turns it back on.
		if (data.size() < pagesize) {
			main_pull_refresh_view_coll.setPullLoadEnable(false);
		}
		adapter.notifyDataSetChanged();
	}
	
	
	
	private void showLoadingView(){
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Places the loading view a third of the way down, using element 1 of getScreenWH divided
		// by 3; for example, 1920 gives a top margin of 640.
		param.topMargin = DensityUtil.getScreenWH(getActivity())[1] / 3;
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
			// A header pull restarts paging and re-enables the footer that a short batch may have
			// disabled.
			page = 1;
			main_pull_refresh_view_coll.setPullLoadEnable(true);// 设置上拉及下拉
			getData(refreshing);
		}
	};
	/**
	 * Both indicators are ended whichever pull started the request, since nothing records which
	 * one it was.
	 */
	public void loadCompleted() {
		main_pull_refresh_view_coll.onFooterRefreshComplete();
		main_pull_refresh_view_coll.onHeaderRefreshComplete();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_ok://确认后关闭，并返回结果
			// Confirm does nothing until a row has been tapped and its index still falls inside
			// personList.
			if(personList.size()>=1 && selectedRadio >= 0 && selectedRadio < personList.size()){
				nearPersonEntity = personList.get(selectedRadio);
				// A courier whose mm_id equals the shopper's own id is refused with a toast, and
				// the screen stays open.
				if(nearPersonEntity.getMm_id().equals(shopper.getId())){
					showToast("抱歉，不能自己给自己派单");
				}else{
					intent = new Intent();
					Log.d("mmc", "--mm_unique_key-"+nearPersonEntity.getMm_unique_key());
					// The chosen entity goes back to the caller under the key nearPersonEntity
					// with resultCode 1.
					intent.putExtra("nearPersonEntity", nearPersonEntity);
					getActivity().setResult(resultCode, intent);
					getActivity().finish();
				}
			}
			break;
		}
	}
	
	/**
	 * Returns whatever was last put in nearPersonEntity; getView, row taps and bt_ok all assign
	 * that field, so it is not always the confirmed choice.
	 */
	public NearPersonEntity getEntity() {
		return nearPersonEntity;
	}
	
	/**
	 * Serves rows from personList, which is the same list as the constructor's argument, and keeps
	 * one built view per position in lmap instead of recycling convertView.
	 */
	class NearPersonAdapter extends BaseAdapter{
		List<NearPersonEntity> list;
		LayoutInflater inflater;
		HashMap<Integer, View> lmap = new HashMap<Integer, View>();
		public NearPersonAdapter(List<NearPersonEntity> list){
			this.list = list;
			inflater = LayoutInflater.from(getActivity());
		}
		public int getCount() {
			return personList == null ? 0 : personList.size();
		}

		public NearPersonEntity getItem(int position) {
			return personList ==null ? null : personList.get(position);
			
		}

		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(final int position, View convertView, final ViewGroup parent) {
			View view;
			ViewHolder holder;
			// A row is inflated and filled only the first time its position is requested; later
			// calls reuse the cached view and only refresh the radio state and click listener.
			if(lmap.get(position) == null){
				view = inflater.inflate(R.layout.m_near_person_item, null);
				holder = new ViewHolder();
				
				holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
				holder.tv_mmid = (TextView) view.findViewById(R.id.tv_mmid);
				holder.tv_status = (TextView) view.findViewById(R.id.tv_status);
				holder.check = (RadioButton) view.findViewById(R.id.check);
				holder.tv_distance = (TextView) view.findViewById(R.id.tv_distance);
				
				nearPersonEntity = getItem(position);
				
				lmap.put(position, view);
				view.setTag(holder);
				
				holder.tv_name.setText(list.get(position).getName());
				holder.tv_mmid.setText("编号："+list.get(position).getMm_id());
				//计算距离，如果小于1千米，则显示多少米；
				double m = Double.parseDouble(list.get(position).getDistance());
				String dFlag = "米";
				String distance ;
				// Distances above 1000 are shown in kilometres with one decimal, so 1500 becomes
				// 1.5 千米; 1000 or less is truncated to whole metres, so 850.7 becomes 850 米.
				if(m > 1000){
					dFlag = "千米";
					m = m / 1000;
					DecimalFormat df = new DecimalFormat("###.0");
					distance = df.format(m);
				}else{
					distance = (int) m +"";
				}
				holder.tv_distance.setText("距离：距离你"+distance+dFlag);
				//0无任务，1配送中
				String status = list.get(position).getMail_status();
				System.out.println("status:"+status);
				// A status other than "0" or "1" leaves tv_status showing the text from the
				// layout.
				if(status.equals("0")){
					holder.tv_status.setText("状态：无任务");
				}
				if(status.equals("1")){
					holder.tv_status.setText("状态：配送中");
				}
				System.out.println("Is flag||"+list.get(position).isFlag());
				System.out.println("here");
				
			}else{
				view = lmap.get(position);
				holder = (ViewHolder) view.getTag();
			}
			// The check state is derived from selectedRadio on every call, so a cached row shows
			// the right state when it is scrolled back into view.
			if(position != selectedRadio){
				holder.check.setChecked(false);
			}else{
				holder.check.setChecked(true);
			}
			final int pos = position;
			final ViewGroup parantView = parent;
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Other radios are cleared first so that only one row appears checked; the tag
					// set below marks this radio for the next clearing pass.
					setRadioDisChecked(parantView);
					nearPersonEntity = personList.get(pos);
					RadioButton radioButton = (RadioButton) v.findViewById(R.id.check);
					radioButton.setChecked(true);
					radioButton.setTag(true);
					selectedRadio = pos;
					selectViewHolder = (ViewHolder) v.getTag();
				}
			});
			return view;
		}
		
		public ViewHolder getselectViewHolder(){
			return selectViewHolder;
		}

		/**
		 * Only the ListView's currently attached children are visited, and only radios tagged true
		 * are unchecked; nothing happens before the first selection, while selectedRadio is still
		 * -1.
		 */
		private void setRadioDisChecked(ViewGroup showViews) {
			if(selectedRadio >= 0){
				if(showViews != null && showViews.getChildCount() >= 1){
					for(int i = 0 ; i < showViews.getChildCount(); i++){
						RadioButton checedBtn = (RadioButton) showViews.getChildAt(i).findViewById(R.id.check);
						if(checedBtn.getTag() != null){
							if((Boolean)checedBtn.getTag())
								checedBtn.setChecked(false);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Holds one row's widgets and is stored as the row view's tag.
	 */
	class ViewHolder{
		TextView tv_name,tv_mmid,tv_status,tv_distance;
		RadioButton check;
	}
}
