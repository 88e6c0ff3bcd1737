/*
 * Lists unpublished tasks from MyTaskEntity items. Each row shows consignee phone, order total, a
 * time built from the create and expected-arrival fields, and consignee address, plus two image
 * icons. Rows are built once per position and cached in lmap until notifyDataSetChanged clears it.
 * A tap on either icon goes to onClick, which passes the tapped view and its stored position to
 * the Callback.
 */
package cn.norbedor.tuotu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norbedor.tuotu.R;
import cn.norbedor.tuotu.entity.MyTaskEntity;
import cn.norbedor.tuotu.utils.GetTimeUtil;

import java.util.HashMap;
import java.util.List;

public class MailUnpublishedAdapter extends BaseAdapter implements View.OnClickListener {
	Context context;
	List<MyTaskEntity> list;
	LayoutInflater inflater;
	GetTimeUtil getTimeUtil;

	/**
	 * Maps a position to its built row. A hit returns the old View unchanged, so changed data
	 * needs notifyDataSetChanged before it shows.
	 */
	HashMap<Integer, View> lmap = new HashMap<Integer, View>();
	// 回调接口(监听修改和删除的点击)
	private Callback mCallback;

	public MailUnpublishedAdapter(Context context, List<MyTaskEntity> list, Callback callback) {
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
		// The cache is keyed on position only; the recycled convertView from the list is not used.
		if (lmap.get(position) == null) {
			convertView = inflater.inflate(R.layout.mail_unpublished_task_item,
					null);
			ViewHolder holder = new ViewHolder();
			holder.tel_number_tv = (TextView) convertView
					.findViewById(R.id.tel_number_tv);
			holder.money_tv = (TextView) convertView
					.findViewById(R.id.money_tv);
			holder.date_tv = (TextView) convertView.findViewById(R.id.date_tv);
			holder.address_tv = (TextView) convertView
					.findViewById(R.id.address_tv);
			holder.iv_fix = (ImageView) convertView
					.findViewById(R.id.iv_fix);
			holder.iv_delecte = (ImageView) convertView
					.findViewById(R.id.iv_delecte);
			
			holder.quit_order_bt = (TextView) convertView
					.findViewById(R.id.quit_order_bt);
			// The quit and confirm buttons are hidden in this list and, unlike in the finished and
			// quit lists, get no listener.
			holder.quit_order_bt.setVisibility(View.GONE);
			
			holder.confirm_finished = (TextView) convertView
					.findViewById(R.id.confirm_finished);
			holder.confirm_finished.setVisibility(View.GONE);
			
			lmap.put(position, convertView);
			convertView.setTag(holder);

			// Unlike the finished and quit lists, the base time here is create_time rather than
			// public_time. For example, 100 + 30 * 60 gives getTime(1900).
			if(list.get(position).getExpect_arrive_time() !=  null && list.get(position).getCreate_time() !=  null){
				// Both strings must parse as int. For example, create_time 100 plus
				// expect_arrive_time 30 (minutes) gives getTime(1900).
				int mm = Integer.parseInt(list.get(position).getCreate_time())
						+ Integer.parseInt(list.get(position).getExpect_arrive_time()) * 60;
				String time = GetTimeUtil.getTime(mm);
				
				holder.tel_number_tv.setText(list.get(position).getConsigneemobile());
				holder.money_tv.setText(list.get(position).getOrder_total() + "元");
				System.out.println("status:" + list.get(position).getOrder_status());
				holder.date_tv.setText(time);
				holder.address_tv.setText(list.get(position).getConsigneeaddress());
			}else{
				// If either field is null, this falls back to getTime(0) instead of throwing.
				String time=GetTimeUtil.getTime(0);
				
				holder.tel_number_tv.setText(list.get(position).getConsigneemobile());
				holder.money_tv.setText(list.get(position).getOrder_total() + "元");
				System.out.println("status:" + list.get(position).getOrder_status());
				holder.date_tv.setText(time);
				holder.address_tv.setText(list.get(position).getConsigneeaddress());
			}
			
		      ImageView  iv_fix = holder.iv_fix; 
		      iv_fix.setOnClickListener(this);
		      // Both icons share this adapter as their listener, so the position tag is the only
		      // row information onClick passes on.
		      iv_fix.setTag(position);
		      ImageView  iv_delecte = holder.iv_delecte; 
		      iv_delecte.setOnClickListener(this);
		      iv_delecte.setTag(position);

		} else {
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
		ImageView iv_fix;
		ImageView iv_delecte;

	}

	/**
	 * Typed form of getItem; it throws for a position outside the list.
	 */
	public MyTaskEntity getMyTaskEntity(int position) {
		return list.get(position);
	}

	@Override
	public void onClick(View v) {
		// The tag must be the Integer set in getView, or the unboxing fails.
		mCallback.click(v, (Integer) v.getTag()); // 触发回调接口
	}
	public interface Callback {
		// 只是单独写的一个回调接口
		public void click(View v, int position); 
	}
}
