/*
 * Lists quit tasks from MyTaskEntity items: consignee phone, order total, a time built from the
 * publish and expected-arrival fields, and consignee address. getView builds and binds a row only
 * the first time a position is requested and stores it in lmap. Later requests for that position
 * return the same View. notifyDataSetChanged clears lmap so the next pass rebuilds every row.
 * Button clicks reach onClick, which hands the view and its tagged position to the Callback given
 * to the constructor.
 */
package cn.norbedor.tuotu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.norbedor.tuotu.R;
import cn.norbedor.tuotu.entity.MyTaskEntity;
import cn.norbedor.tuotu.utils.GetTimeUtil;

import java.util.HashMap;
import java.util.List;

public class MailQuitAdapter extends BaseAdapter implements
		View.OnClickListener {
	Context context;
	List<MyTaskEntity> list;
	LayoutInflater inflater;
	GetTimeUtil getTimeUtil;

	HashMap<Integer, View> lmap = new HashMap<Integer, View>();
	/**
	 * Receives every button click from onClick, so a null callback throws on the first click.
	 */
	private Callback mCallback;

	public MailQuitAdapter(Context context, List<MyTaskEntity> list,
			Callback callback) {
		super();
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
	public Object getItem(int arg0) { 
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) { 
		return arg0;
	}

	@Override
	public void notifyDataSetChanged() {
		// Emptying the cache here is what lets rebuilt rows show the changed list.
		lmap.clear();
		super.notifyDataSetChanged();
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A build happens only when the cache has no entry, so the list's convertView is ignored.
		if (lmap.get(position) == null) {
			convertView = inflater.inflate(R.layout.mail_quit_task_item,
					null);
			ViewHolder holder = new ViewHolder();
			holder.tel_number_tv = (TextView) convertView
					.findViewById(R.id.tel_number_tv);
			holder.money_tv = (TextView) convertView
					.findViewById(R.id.money_tv);
			holder.date_tv = (TextView) convertView.findViewById(R.id.date_tv);
			holder.address_tv = (TextView) convertView
					.findViewById(R.id.address_tv);
			holder.quit_order_bt = (TextView) convertView
					.findViewById(R.id.quit_order_bt);
			// Both action buttons start hidden here, yet listeners and tags are still attached to
			// them below.
			holder.quit_order_bt.setVisibility(View.GONE);
			
			holder.confirm_finished = (TextView) convertView
					.findViewById(R.id.confirm_finished);
			holder.confirm_finished.setVisibility(View.GONE);
			
			lmap.put(position, convertView); 
			convertView.setTag(holder);

			if(list.get(position).getExpect_arrive_time() !=  null && list.get(position).getPublic_time() !=  null){
				// Both strings must parse as int, and the sum stays an int. For example,
				// public_time 100 and expect_arrive_time 30 (minutes) give getTime(1900).
				int mm = Integer.parseInt(list.get(position).getPublic_time())
						+ Integer.parseInt(list.get(position).getExpect_arrive_time()) * 60;
				String time = GetTimeUtil.getTime(mm);
				
				holder.tel_number_tv.setText(list.get(position).getConsigneemobile());
				holder.money_tv.setText(list.get(position).getOrder_total() + "元");
				System.out.println("status:" + list.get(position).getOrder_status());
				holder.date_tv.setText(time);
				holder.address_tv.setText(list.get(position).getConsigneeaddress());
			}else{
				// If either time field is null, the row shows getTime(0) rather than failing on
				// parseInt.
				String time=GetTimeUtil.getTime(0);
				
				holder.tel_number_tv.setText(list.get(position).getConsigneemobile());
				holder.money_tv.setText(list.get(position).getOrder_total() + "元");
				System.out.println("status:" + list.get(position).getOrder_status());
				holder.date_tv.setText(time);
				holder.address_tv.setText(list.get(position).getConsigneeaddress());
			}

			holder.quit_order_bt.setOnClickListener(this);
			// This Integer tag is read back in onClick as the row position.
			holder.quit_order_bt.setTag(position);
			holder.confirm_finished.setOnClickListener(this);
			holder.confirm_finished.setTag(position);
		} else { 
			// Cached rows are returned unchanged. The cache is cleared when the data set changes.
			convertView = lmap.get(position);
			ViewHolder vh = (ViewHolder) convertView.getTag();
		}

		return convertView;
    }  

	class ViewHolder {
		TextView tel_number_tv;
		TextView money_tv;
		TextView date_tv;
		TextView address_tv;
		TextView quit_order_bt;
		TextView confirm_finished;

	}

	/**
	 * Typed counterpart of getItem; it throws for an out-of-range position.
	 */
	public MyTaskEntity getMyTaskEntity(int position) {
		return list.get(position);
	}

	@Override
	public void onClick(View v) {
		// Unboxes the tag set in getView, so a view without an Integer tag throws here.
		mCallback.click(v, (Integer) v.getTag());
	}

	public interface Callback {
		// 只是单独写的一个回调接口
		public void click(View v, int position);
	}
}
