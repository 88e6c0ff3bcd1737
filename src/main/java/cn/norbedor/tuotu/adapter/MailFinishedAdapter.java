/*
 * Shows finished tasks as rows of consignee phone, order total, a computed time and consignee
 * address, all taken from MyTaskEntity items. Each position's row is inflated and bound once and
 * then kept in lmap. notifyDataSetChanged empties lmap so that rows are rebuilt from the current
 * list. Clicks on the two row buttons reach onClick, which reads the position from the button's
 * tag and passes it to the Callback given at construction.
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

public class MailFinishedAdapter extends BaseAdapter implements
		View.OnClickListener {
	Context context;
	List<MyTaskEntity> list;
	LayoutInflater inflater;
	GetTimeUtil getTimeUtil;

	/**
	 * Maps a position to its built row. A cached row is returned as it was built, so changed data
	 * only shows after notifyDataSetChanged clears this map.
	 */
	HashMap<Integer, View> lmap = new HashMap<Integer, View>();
	/**
	 * Must be non-null by the time any button is clicked, because onClick calls it directly.
	 */
	private Callback mCallback;

	public MailFinishedAdapter(Context context, List<MyTaskEntity> list,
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
		lmap.clear();
		super.notifyDataSetChanged();
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a missing cache entry leads to a build; the list's convertView argument is not
		// reused.
		if (lmap.get(position) == null) {
			convertView = inflater.inflate(R.layout.mail_finished_task_item,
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
			// Both buttons start hidden in this list, though each still gets a listener and a tag
			// below.
			holder.quit_order_bt.setVisibility(View.GONE);
			
			holder.confirm_finished = (TextView) convertView
					.findViewById(R.id.confirm_finished);
			holder.confirm_finished.setVisibility(View.GONE);
			lmap.put(position, convertView);
			convertView.setTag(holder);

			if(list.get(position).getExpect_arrive_time() !=  null && list.get(position).getPublic_time() !=  null){
				// Both fields must parse as int, and the sum is an int. The expected time is in
				// minutes: 100 + 30 * 60 gives 1900, which is passed to getTime.
				int mm = Integer.parseInt(list.get(position).getPublic_time())
						+ Integer.parseInt(list.get(position).getExpect_arrive_time()) * 60;
				String time = GetTimeUtil.getTime(mm);
				
				holder.tel_number_tv.setText(list.get(position).getConsigneemobile());
				holder.money_tv.setText(list.get(position).getOrder_total() + "元");
				System.out.println("status:" + list.get(position).getOrder_status());
				holder.date_tv.setText(time);
				holder.address_tv.setText(list.get(position).getConsigneeaddress());
			}else{
				// When either time field is null, the row shows getTime(0) instead of failing on
				// parseInt.
				String time=GetTimeUtil.getTime(0);
				
				holder.tel_number_tv.setText(list.get(position).getConsigneemobile());
				holder.money_tv.setText(list.get(position).getOrder_total() + "元");
				System.out.println("status:" + list.get(position).getOrder_status());
				holder.date_tv.setText(time);
				holder.address_tv.setText(list.get(position).getConsigneeaddress());
			}

			holder.quit_order_bt.setOnClickListener(this);
			// The tag has to be an Integer, because onClick unboxes it into the callback's
			// position.
			holder.quit_order_bt.setTag(position);
			holder.confirm_finished.setOnClickListener(this);
			holder.confirm_finished.setTag(position);

		} else {
			// A cached row comes back without being bound again. The cache is cleared when the
			// data set changes.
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
	 * Typed form of getItem; it throws for a position outside the list.
	 */
	public MyTaskEntity getMyTaskEntity(int position) {
		return list.get(position);
	}

	@Override
	public void onClick(View v) {
		// Forwards the clicked view together with its stored row position. A view without an
		// Integer tag fails here.
		mCallback.click(v, (Integer) v.getTag());
	}

	public interface Callback {
		// 只是单独写的一个回调接口
		public void click(View v, int position);
	}
}
