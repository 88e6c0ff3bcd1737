/*
 * Lists paid orders as wyx_pay_item2 rows, with one row cached in lmap per position. Every getView
 * call rebinds the row from the entity now at that position. The bound fields are the consignee,
 * the comment or 无, the payment time from GetTimeUtil.getHourMin after 付款时间：, the phone, the total
 * with 元 and the address. Each row's tv_deliver is tagged with its position and reports clicks
 * through onClick to the Callback.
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
 * 已付款订单列表适配器
 */
public class WYXAdapter2 extends BaseAdapter implements OnClickListener {
	
	/**
	 * Caches one row per position. Values and the deliver button's tag are rebound on every
	 * getView call.
	 */
	HashMap<Integer, View> lmap = new HashMap<Integer, View>();
	List<WYXOrderEntity> list ;
	Context context ;
	LayoutInflater inflater ;
	private Callback mCallback;
	
	GetTimeUtil getTimeUtil ;
	/**
	 * Keeps the caller's list reference and the Callback for deliver clicks.
	 */
	public WYXAdapter2 ( Context context , List<WYXOrderEntity> cities , Callback callback ){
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
			
		// Inflates only on the first request for a position; the convertView argument is
		// overwritten either way.
		if(lmap.get(position) == null) {
			convertView = inflater.inflate(R.layout.wyx_pay_item2, null);		
			final ViewHolder viewHolder = new ViewHolder() ;	
			viewHolder.tv_recieve_man = (TextView) convertView.findViewById(R.id.tv_recieve_man) ;
			viewHolder.tel_number_tv = (TextView) convertView.findViewById(R.id.tel_number_tv) ;
			viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time) ;
			viewHolder.money_tv = (TextView) convertView.findViewById(R.id.money_tv) ;
			viewHolder.date_tv = (TextView) convertView.findViewById(R.id.date_tv) ;
			viewHolder.address_tv = (TextView) convertView.findViewById(R.id.address_tv) ;
			viewHolder.tv_deliver = (TextView) convertView.findViewById(R.id.tv_deliver) ;
			lmap.put(position, convertView) ;
			convertView.setTag(viewHolder);
		} else {
			convertView = lmap.get(position) ;
		}
		// Read after both branches so the binding below runs for new and cached rows alike.
		ViewHolder viewHolder = (ViewHolder) convertView.getTag() ;
		String pay_time = list.get(position).getPay_time();
		// Uses pay_time, not the order time, for the time label.
		String date_tv = GetTimeUtil.getHourMin(pay_time);
		viewHolder.tv_recieve_man.setText("收货人："+(list.get(position).getTruename()));
		// A null or empty comment shows 无; any other text is shown as it is.
		if(list.get(position).getComment()!=null&&!list.get(position).getComment().equals("")){
			viewHolder.date_tv.setText(list.get(position).getComment());
		}else{
			viewHolder.date_tv.setText("无");
		}
		viewHolder.tv_time.setText("付款时间："+date_tv);
		viewHolder.tel_number_tv.setText(list.get(position).getTel());
		viewHolder.money_tv.setText(list.get(position).getTotalprice()+"元");
		viewHolder.address_tv.setText(list.get(position).getAddress());
		viewHolder.tv_deliver.setOnClickListener(this);
		// The tag is reset on each call so the index reported by onClick matches the entity now at
		// this position.
		viewHolder.tv_deliver.setTag(position);
		return convertView ;  
		
	}
	public WYXOrderEntity getWYXOrderEntity(int pos){
		return list.get(pos) ;
	}
	@Override
	public void onClick(View v) {
		 // Sends the clicked view and its tag, as the row index, to the Callback.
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
		TextView tv_deliver;
	}
}
