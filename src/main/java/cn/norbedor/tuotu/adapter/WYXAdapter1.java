/*
 * Lists orders as wyx_pay_item rows cached per position in lmap. A row's fields are written only
 * when it is built. These fields are the consignee name after 收货人：, the comment or 无, the order
 * time from GetTimeUtil.getHourMin after 下单时间：, the phone, the total with 元 and the address.
 * notifyDataSetChanged empties the cache, so the next getView calls rebuild every row from the
 * current list.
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
import cn.norbedor.tuotu.entity.WYXOrderEntity;
import cn.norbedor.tuotu.utils.GetTimeUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 订单列表适配器
 */
public class WYXAdapter1 extends BaseAdapter implements OnClickListener {
	
	/**
	 * Caches one row per position. Fields are bound only when the row is first built; the cache
	 * is cleared when the data set changes.
	 */
	HashMap<Integer, View> lmap = new HashMap<Integer, View>();
	List<WYXOrderEntity> list ;
	Context context ;
	LayoutInflater inflater ;
	private Callback mCallback;
	
	GetTimeUtil getTimeUtil ;
	/**
	 * Keeps the caller's list reference and the Callback that onClick reports to.
	 */
	public WYXAdapter1 ( Context context , List<WYXOrderEntity> cities , Callback callback ){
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
	public void notifyDataSetChanged() {
		// Clearing before the super call matters: the redraw that follows finds no cached rows and
		// rebinds from the list. Without the clear, rows would keep the values from when they were
		// built.
		lmap.clear();
		super.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
			
		if(lmap.get(position) == null) {
			convertView = inflater.inflate(R.layout.wyx_pay_item, null);		
			final ViewHolder viewHolder = new ViewHolder() ;	
			viewHolder.tv_recieve_man = (TextView) convertView.findViewById(R.id.tv_recieve_man) ;
			viewHolder.tel_number_tv = (TextView) convertView.findViewById(R.id.tel_number_tv) ;
			viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time) ;
			viewHolder.money_tv = (TextView) convertView.findViewById(R.id.money_tv) ;
			viewHolder.date_tv = (TextView) convertView.findViewById(R.id.date_tv) ;
			viewHolder.address_tv = (TextView) convertView.findViewById(R.id.address_tv) ;
			lmap.put(position, convertView) ;
			convertView.setTag(viewHolder);
			String time = list.get(position).getTime();
			String date_tv = GetTimeUtil.getHourMin(time);
			// String concatenation turns a null name into the text "null" after the prefix.
			viewHolder.tv_recieve_man.setText("收货人："+(list.get(position).getTruename()));
			// A null or empty comment shows 无; for example, "" gives 無 and any non-empty comment
			// is shown as it is.
			if(list.get(position).getComment()!=null&&!list.get(position).getComment().equals("")){
				viewHolder.date_tv.setText(list.get(position).getComment());
			}else{
				viewHolder.date_tv.setText("无");
			}
			viewHolder.tv_time.setText("下单时间："+date_tv);
			viewHolder.tel_number_tv.setText(list.get(position).getTel());
			viewHolder.money_tv.setText(list.get(position).getTotalprice()+"元");
			viewHolder.address_tv.setText(list.get(position).getAddress());
		} else {
			convertView = lmap.get(position) ;
			ViewHolder viewHolder = (ViewHolder) convertView.getTag() ;
		}
		return convertView ;  
		
	}
	/**
	 * Same lookup as getItem, but typed as WYXOrderEntity.
	 */
	public WYXOrderEntity getWYXOrderEntity(int pos){
		return list.get(pos) ;
	}
	@Override
	public void onClick(View v) {
		 // Forwards the clicked view and its Integer tag, unboxed to int, to the Callback.
		 mCallback.click(v, (Integer) v.getTag());
		
	}
	public interface Callback {  
		public void click(View v, int index);  
	}   
	
	class ViewHolder{
		TextView tv_recieve_man;
		TextView tv_time ;
		TextView tel_number_tv ;
		TextView money_tv ;
		TextView date_tv ;
		TextView address_tv ;
		
	}
}
