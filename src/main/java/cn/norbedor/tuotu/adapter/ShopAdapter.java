/*
 * Feeds a ListView of MyTaskEntity rows. Each position gets one inflated shop_task_item row kept
 * in lmap. Every getView call writes the entity's consignee phone, order total with a 元 suffix,
 * address and formatted due time into that row. The quit button is tagged with its position and
 * uses this adapter as its listener, so onClick hands the view and position to the Callback given
 * to the constructor.
 */
package cn.norbedor.tuotu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import cn.norbedor.tuotu.R;
import cn.norbedor.tuotu.entity.MyTaskEntity;
import cn.norbedor.tuotu.utils.GetTimeUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 商家任务列表适配器
 */
public class ShopAdapter extends BaseAdapter implements OnClickListener {
	
	/**
	 * Row cache keyed by position. getView returns rows from here and ignores the convertView the
	 * ListView offers, so each position keeps its own view; nothing in this class clears the
	 * cache.
	 */
	HashMap<Integer, View> lmap = new HashMap<Integer, View>();
	List<MyTaskEntity> list ;
	Context context ;
	LayoutInflater inflater ;
	private Callback mCallback;
	
	GetTimeUtil getTimeUtil ;
	/**
	 * Stores the caller's list reference rather than a copy, so entries the caller adds are read
	 * on the next getCount and getView calls.
	 */
	public ShopAdapter ( Context context , List<MyTaskEntity> cities , Callback callback ){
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
			
		// The row view is built only the first time a position is requested. Every call binds the
		// cached row to the entity currently at that position.
		if(lmap.get(position) == null) {
			convertView = inflater.inflate(R.layout.shop_task_item, null);		
			final ViewHolder viewHolder = new ViewHolder() ;	
			viewHolder.tel_number_tv = (TextView) convertView.findViewById(R.id.tel_number_tv) ;
			viewHolder.money_tv = (TextView) convertView.findViewById(R.id.money_tv) ;
			viewHolder.date_tv = (TextView) convertView.findViewById(R.id.date_tv) ;
			viewHolder.address_tv = (TextView) convertView.findViewById(R.id.address_tv) ;
			viewHolder.quit_order_bt = (Button) convertView.findViewById(R.id.quit_order_bt);
			lmap.put(position, convertView) ;
			convertView.setTag(viewHolder);
		}
		convertView = lmap.get(position) ;
		ViewHolder viewHolder = (ViewHolder) convertView.getTag() ;
		int t = 0;
		// The due time is publish time plus expected arrival time, both parsed as int. The
		// expected time is in minutes: 1000 and 10 give 1600. If either is null, t stays 0. Non-numeric text
		// throws NumberFormatException.
		if(list.get(position).getExpect_arrive_time()!=null&&list.get(position).getPublic_time()!=null){
			 t = Integer.parseInt( list.get(position).getPublic_time())+
				Integer.parseInt(list.get(position).getExpect_arrive_time()) * 60;
		}
		// t is passed to stringToDate6 as a decimal string; when both fields are null that string
		// is "0".
		String times = GetTimeUtil.stringToDate6(t+"");
		viewHolder.tel_number_tv.setText(list.get(position).getConsigneemobile());
		viewHolder.money_tv.setText(list.get(position).getOrder_total()+"元");
		viewHolder.address_tv.setText(list.get(position).getConsigneeaddress());
		viewHolder.date_tv.setText(times);
		viewHolder.quit_order_bt.setOnClickListener(this);
		// The tag carries the position so onClick can tell which row's button was pressed.
		viewHolder.quit_order_bt.setTag(position);
		return convertView ;  
		
	}
	public MyTaskEntity getMyTaskEntity(int pos){
		return list.get(pos) ;
	}
	@Override
	public void onClick(View v) {
		 // The index is the Integer tag set in getView, unboxed to int.
		 mCallback.click(v, (Integer) v.getTag());
		
	}
	public interface Callback {  
		public void click(View v, int index);  
	}   
	
	/**
	 * Views are looked up once when the row is inflated and stored as the row's tag.
	 */
	class ViewHolder{
		TextView tel_number_tv ;
		TextView money_tv ;
		TextView date_tv ;
		TextView address_tv ;
		Button quit_order_bt;
	}
}
