/*
 * Builds current-task rows from MyTaskEntity. Each row shows the shop name, a pickup clock time
 * derived from the publish time plus the expected arrival, the distance to the shop, the distance
 * from shop to receiver, the order total, the shop's note and both addresses. Its action button is
 * labelled by order status. getView never uses the convertView passed in and fills a row only when
 * lmap has none for the position. This adapter is the button's listener and forwards the button
 * and its tagged position to the Callback.
 */
package cn.norbedor.tuotu.adapter;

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

/**
 * Adapter for the current-task list. Rows are bound once per position and cached in lmap until the
 * data set changes. The
 * action button reports clicks through Callback with its row position.
 */
public class MyTaskAdapter extends BaseAdapter  implements View.OnClickListener{
	
	List<MyTaskEntity> list;
	LayoutInflater inflater;
	HashMap<Integer, View> lmap = new HashMap<Integer, View>();
	Context context;
	private Callback mCallback;
	
	//时间
	GetTimeUtil getTimeUtil;
	
	
	
	public MyTaskAdapter(Context context,List<MyTaskEntity> list,Callback c) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
		this.mCallback = c;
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
		
		if (lmap.get(position) == null) {
			convertView = inflater.inflate(R.layout.my_task_item, null);
			
			ViewHolder holder = new ViewHolder();
			
			holder.tv_shop_name = (TextView) convertView.findViewById(R.id.tv_shop_name);
			holder.tv_get_goods_time = (TextView) convertView.findViewById(R.id.tv_get_goods_time);
			holder.tv_distance1 = (TextView) convertView.findViewById(R.id.tv_distance1);
			holder.tv_distance2 = (TextView) convertView.findViewById(R.id.tv_distance2);
			holder.tv_order_worth = (TextView) convertView.findViewById(R.id.tv_order_worth);
			holder.tv_take_world = (TextView) convertView.findViewById(R.id.tv_take_world);
			holder.tv_hang_desc = (TextView) convertView.findViewById(R.id.tv_hang_desc);
			holder.tv_recieve_desc = (TextView) convertView.findViewById(R.id.tv_recieve_desc);
			holder.bt_get_order = (TextView) convertView.findViewById(R.id.bt_get_order);
			

			
			lmap.put(position, convertView);
			convertView.setTag(holder);
			
			
			
			// 处理时间
	
			long public_time = Long.parseLong(list.get(position).getPublic_time());
			// Both fields must parse as longs. Null or non-numeric text throws
			// NumberFormatException, and because the row is already in lmap, later calls for this
			// position return it half-filled.
			long diff_time = Long.parseLong(list.get(position).getExpect_arrive_time());
			
			// The expected arrival is multiplied by 60 before it is added to the publish time,
			// e.g. 1000 + 15*60 = 1900.
			long tp = public_time + diff_time*60;
			String date = GetTimeUtil.stringToDate6(""+tp);
			// Only the last six characters of the formatted date become the pickup text. A
			// formatted value shorter than six characters makes substring throw.
			String good_time = date.substring(date.length()-6,date.length());
			
				
			holder.tv_shop_name.setText(list.get(position).getBiz_shop_name());
			holder.tv_get_goods_time.setText("取货："+good_time);
			String tmp = "";
			double d1 = Double.parseDouble(list.get(position).getDistence_to_shop());
			tmp = "";
			// Distances under 100 show the fixed label 100米内. From 100 up to and including 1000,
			// the value is truncated to whole metres, so 999.9 gives "999米". Above 1000 it is
			// divided by 1000 and printed with one decimal, so 1500 gives "1.5千米".
			if(d1 < 100){
				holder.tv_distance1.setText("100米内");
			}
			else{
				String unit = "米";
				if(d1>1000){
					unit = "千米";
					d1 = d1/1000;
					java.text.DecimalFormat df1 = new java.text.DecimalFormat("###.0");
					tmp = df1.format(d1);
				}
				else
				{
					tmp = (int)d1 + "";
				}
				tmp += unit;
				holder.tv_distance1.setText(tmp);
			}
			
			
			tmp = "";
			double d = Double.parseDouble(list.get(position).getDistance_shop_receive());
			// Applies the same three bands to the shop-to-receiver distance.
			if(d<100)
			{
				holder.tv_distance2.setText("100米内");
			}
			else{
				String unit = "米";
				if(d>1000){
					unit = "千米";
					d = d/1000;
					java.text.DecimalFormat df = new java.text.DecimalFormat("###.0");
					tmp = df.format(d);
				}
				else
				{
					tmp = (int)d + "";
				}
				tmp += unit;
				holder.tv_distance2.setText(tmp);
			}
			holder.tv_order_worth.setText("订单金额："+list.get(position).getOrder_total()+"元");
			// A null or empty note shows the placeholder 捎话：无.
			if(list.get(position).getShopuser_note() != null && !list.get(position).getShopuser_note().equals("")){
				holder.tv_take_world.setText("捎话："+list.get(position).getShopuser_note());
			}
			else
			{
				holder.tv_take_world.setText("捎话：无");
			}
			holder.tv_hang_desc.setText(list.get(position).getConsigneraddress());
			holder.tv_recieve_desc.setText(list.get(position).getConsigneeaddress());
			
			
			holder.bt_get_order.setOnClickListener(this);
			// onClick reads this tag back as the row position, so it must be the Integer index of
			// this row's entity.
			holder.bt_get_order.setTag(position);
			
			System.out.println("status:"+list.get(position).getOrder_status());
			// Each status is tested on its own. A status other than "3", "4", "5" or "6" leaves
			// the button with its text from the layout.
			if(list.get(position).getOrder_status().toString().equals("3"))
			{
				holder.bt_get_order.setText("标记到店");
			}
			if(list.get(position).getOrder_status().equals("5"))
			{
				holder.bt_get_order.setText("确认送达");
			}
			if(list.get(position).getOrder_status().equals("4")){
				holder.bt_get_order.setText("上传小票");
			}
			if(list.get(position).getOrder_status().equals("6")){
				holder.bt_get_order.setText("已完成");
			}
			
		}
		else
		{
			
			convertView = lmap.get(position);
			final ViewHolder holder = (ViewHolder) convertView.getTag();
	
			
		}
		
		return convertView;
	}
	public MyTaskEntity getMyTaskEntity(int position){
		return list.get(position);
	}

	@Override
	public void onClick(View v) {
		// The cast unboxes the Integer position that getView stored as the button's tag.
		mCallback.click(v, (int) v.getTag());
	}

	public interface Callback{
		public void click(View v,int position);
	}
	class ViewHolder{
		TextView tv_shop_name;
		TextView tv_get_goods_time;
		TextView tv_distance1;
		TextView tv_distance2;
		TextView tv_order_worth;
		TextView tv_take_world;
		TextView tv_hang_desc;
		TextView tv_recieve_desc;
		TextView bt_get_order;
	}
}
