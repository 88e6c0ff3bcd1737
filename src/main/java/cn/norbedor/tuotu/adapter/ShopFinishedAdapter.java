/*
 * Feeds a ListView of finished MyTaskEntity rows using the usual recycling pattern. A
 * shop_finished_task_item row is inflated only when the ListView offers no convertView, and its
 * ViewHolder travels as the row's tag. Every call binds the phone, the total with 元, the address
 * and a due time formatted by GetTimeUtil.getTime. Two text views, quit_order_bt and
 * confirm_finished, are tagged with the position and report clicks through onClick to the
 * Callback.
 */
package cn.norbedor.tuotu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.norbedor.tuotu.R;
import cn.norbedor.tuotu.entity.MyTaskEntity;
import cn.norbedor.tuotu.utils.GetTimeUtil;

import java.util.List;

/**
 * 商家已完成任务列表适配器
 */
public class ShopFinishedAdapter extends BaseAdapter implements OnClickListener {
	
	List<MyTaskEntity> list ;
	Context context ;
	LayoutInflater inflater ;
	private Callback mCallback;
	
	GetTimeUtil getTimeUtil ;
	public ShopFinishedAdapter ( Context context , List<MyTaskEntity> cities , Callback callback ){
		this.context = context ;
		this.list = cities ;
		this.inflater = LayoutInflater.from(context) ;	
		this.mCallback = callback;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		// A null convertView means the ListView has no row to recycle; otherwise the holder comes
		// from the reused row's tag.
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.shop_finished_task_item, null);		
			viewHolder = new ViewHolder() ;	
			viewHolder.tel_number_tv = (TextView) convertView.findViewById(R.id.tel_number_tv) ;
			viewHolder.money_tv = (TextView) convertView.findViewById(R.id.money_tv) ;
			viewHolder.date_tv = (TextView) convertView.findViewById(R.id.date_tv) ;
			viewHolder.address_tv = (TextView) convertView.findViewById(R.id.address_tv) ;
			viewHolder.quit_order_bt = (TextView) convertView.findViewById(R.id.quit_order_bt);
			viewHolder.confirm_finished =  (TextView) convertView.findViewById(R.id.confirm_finished);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag() ;
		}
		// 复用的视图也要按当前位置重新绑定数据
		int t = 0;
		// This is the same sum as the open-task list: 1000 + 10 * 60 gives 1600. A null field leaves t
		// at 0, and non-numeric text throws NumberFormatException. Here it is formatted with
		// getTime, not stringToDate6.
		if(list.get(position).getExpect_arrive_time()!=null&&list.get(position).getPublic_time()!=null){
			 t = Integer.parseInt( list.get(position).getPublic_time())+
				Integer.parseInt(list.get(position).getExpect_arrive_time()) * 60;
		}
		String times = GetTimeUtil.getTime(t);
		viewHolder.tel_number_tv.setText(list.get(position).getConsigneemobile());
		viewHolder.money_tv.setText(list.get(position).getOrder_total()+"元");
		viewHolder.address_tv.setText(list.get(position).getConsigneeaddress());
		viewHolder.date_tv.setText(times);
		// Both views share this adapter as their listener, and the Callback only receives the view
		// and the index, so the receiver tells quit from confirm by the view it is given.
		viewHolder.quit_order_bt.setOnClickListener(this);
		// Tags are rewritten on every call because a recycled row may last have shown another
		// position; a stale tag would report the wrong index.
		viewHolder.quit_order_bt.setTag(position);
		viewHolder.confirm_finished.setOnClickListener(this);
		viewHolder.confirm_finished.setTag(position);
		return convertView ; 
	}
	public MyTaskEntity getMyTaskEntity(int pos){
		return list.get(pos) ;
	}
	@Override
	public void onClick(View v) {
		 mCallback.click(v, (Integer) v.getTag());
		
	}
	public interface Callback {  
		public void click(View v, int index);  
	}   
	
	class ViewHolder{
		TextView tel_number_tv ;
		TextView money_tv ;
		TextView date_tv ;
		TextView address_tv ;
		/**
		 * Held as a TextView, so the layout view can be any TextView subclass, such as a Button.
		 */
		TextView quit_order_bt;
		TextView confirm_finished;
	}
}
