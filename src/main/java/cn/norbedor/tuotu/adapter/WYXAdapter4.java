/*
 * Backs a list of orders with a per-position row cache: getView inflates wyx_pay_item4 once per
 * position and fills in consignee, phone, total price, address, comment and the hour-minute of the
 * confirm time, labelled as delivery time. The row is kept in lmap. Later calls return the cached
 * row unchanged, so notifyDataSetChanged, which clears lmap, has to follow any change to the
 * shared list. onClick forwards a clicked view and its Integer tag to the Callback.
 */
package cn.norbedor.tuotu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.norbedor.tuotu.R;
import cn.norbedor.tuotu.entity.WYXOrderEntity;
import cn.norbedor.tuotu.utils.GetTimeUtil;

import java.util.HashMap;
import java.util.List;

public class WYXAdapter4 extends BaseAdapter implements View.OnClickListener {

	Context context;
	List<WYXOrderEntity> list;
	LayoutInflater inflater;
	/**
	 * Rows are cached by position and filled only once, until the data set changes.
	 */
	HashMap<Integer, View> lmap = new HashMap<Integer, View>();
	GetTimeUtil getTimeUtil;
	private Callback mCallback;

	public WYXAdapter4(Context context, List<WYXOrderEntity> list,Callback callback) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
		mCallback = callback;
		
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public void notifyDataSetChanged() {
		lmap.clear();
		super.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		if (lmap.get(position) == null) {
			view = inflater.inflate(R.layout.wyx_pay_item4, null);
			ViewHolder holder = new ViewHolder();
			holder.tv_recieve_man = (TextView) view
					.findViewById(R.id.tv_recieve_man);
			holder.tel_number_tv =(TextView) view
					.findViewById(R.id.tel_number_tv);
			holder.tv_time = (TextView) view
					.findViewById(R.id.tv_time);
			holder.money_tv = (TextView) view
					.findViewById(R.id.money_tv);
			holder.date_tv = (TextView) view
					.findViewById(R.id.date_tv);
			holder.address_tv = (TextView) view
					.findViewById(R.id.address_tv);

			lmap.put(position, view);
			view.setTag(holder);
			// Confirm time is used here, where the item3 adapter shows sent time.
			String date_tv = GetTimeUtil.getHourMin(list.get(position).getConfirm_time());

			holder.tv_recieve_man.setText("收货人："+ list.get(position).getTruename());
			// A null or empty comment falls back to the placeholder 无.
			if(list.get(position).getComment()!=null&&!list.get(position).getComment().equals("")){
				holder.date_tv.setText(list.get(position).getComment());
			}else{
				holder.date_tv.setText("无");
			}
			holder.tv_time.setText("送达时间："+date_tv);
			holder.tel_number_tv.setText(list.get(position).getTel());
			holder.money_tv.setText(list.get(position).getTotalprice()+"元");
			holder.address_tv.setText(list.get(position).getAddress());
			
		} else {
			view = lmap.get(position);
			ViewHolder holder = (ViewHolder) view.getTag();

		}
		return view;
	}
	
	/**
	 * Returns the same element as getItem, but typed, so callers need no cast; an index outside
	 * the list throws.
	 */
	public  WYXOrderEntity getWYXOrderEntity(int index){
		return list.get(index);
	}

	class ViewHolder {
		TextView tv_time;
		TextView tv_recieve_man;
		TextView tel_number_tv;
		TextView money_tv;
		TextView date_tv;
		TextView address_tv;
	}
	
	public interface Callback {
		public void click(View v, int position);
	}
	
	@Override
	public void onClick(View v) {
		mCallback.click(v, (Integer) v.getTag());
	}
}
