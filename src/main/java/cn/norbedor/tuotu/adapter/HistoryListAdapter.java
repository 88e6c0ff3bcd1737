/*
 * Lists past orders, each row showing the receiver's name, phone, total in 元, address, a comment
 * and the order time formatted by GetTimeUtil.stringToDate2. Like the sibling adapters it inflates
 * a row once per position into lmap, but unlike them it binds the current entity's values on every
 * getView call. Changes to the entity at a position therefore show on the next redraw. onClick
 * forwards a view and the Integer in its tag to the Callback from the constructor, and
 * getWYXOrderEntity returns the entity at a position.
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

public class HistoryListAdapter extends BaseAdapter implements
View.OnClickListener  {
	Context context;
	List<WYXOrderEntity> list;
	LayoutInflater inflater;
	// item views built once per position and reused afterwards
	HashMap<Integer, View> lmap = new HashMap<Integer, View>();
	GetTimeUtil getTimeUtil;
	private Callback mCallback;
	

	public HistoryListAdapter(Context context, List<WYXOrderEntity> list,Callback mCallback) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
		this.mCallback=mCallback;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view;
		// A row is built once per position. Later requests reuse the cached row and bind the
		// current entity to it.
		if (lmap.get(position) == null) {
			view = inflater.inflate(R.layout.wyx_pay_item, null);
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.tv_recieve_man = (TextView) view
					.findViewById(R.id.tv_recieve_man);
			viewHolder.tel_number_tv = (TextView) view
					.findViewById(R.id.tel_number_tv);
			viewHolder.tv_time = (TextView) view
			.findViewById(R.id.tv_time);
			viewHolder.money_tv = (TextView) view.findViewById(R.id.money_tv);
			viewHolder.date_tv = (TextView) view.findViewById(R.id.date_tv);
			viewHolder.address_tv = (TextView) view
					.findViewById(R.id.address_tv);
			lmap.put(position, view);
			view.setTag(viewHolder);
		} else {
			view = lmap.get(position);
		}
		// Both branches leave the holder in the row's tag, so fresh and cached rows are read and
		// rebound the same way.
		ViewHolder viewHolder = (ViewHolder) view.getTag();
		String date_tv=GetTimeUtil.stringToDate2(list.get(position).getTime());
		viewHolder.tv_recieve_man.setText("收货人："+list.get(position).getTruename());
		// date_tv shows the order comment, not a date; the formatted order time goes to tv_time
		// with its own prefix.
		viewHolder.date_tv.setText(list.get(position).getComment());
		
		viewHolder.tv_time.setText("下单时间："+date_tv);
		viewHolder.tel_number_tv.setText(list.get(position).getTel());
		// The total is shown as given plus the 元 suffix, with no parsing, so any string the entity
		// holds is displayed.
		viewHolder.money_tv.setText(list.get(position).getTotalprice()+"元");
		viewHolder.address_tv.setText(list.get(position).getAddress());
		
		return view;
	}
	
	
	
	
	public WYXOrderEntity getWYXOrderEntity(int position)
	{
		return list.get(position);
	}

	class ViewHolder {
		TextView address_tv;
		TextView tel_number_tv;
		TextView money_tv;
		TextView tv_recieve_man;
		TextView tv_time;
		TextView date_tv;
	}


	@Override
	public void onClick(View v)
	{
		// The tag must be an Integer row position; the Callback receives the clicked view with
		// that position.
		mCallback.click(v, (Integer) v.getTag());
	}
	
	public interface Callback {
		public void click(View v, int position);
	}
}
