/*
 * Builds rows for grabbable orders from RobOrderEntity. Each row shows the shop name, a pickup
 * time computed from the publish time and the expected arrival, two banded distances, the order
 * total, the shop's note and both addresses. Its grab button is labelled with the send fee.
 * getView fills a row on the first request for a position, stores it in lmap and afterwards
 * returns the stored row. The grab button's clicks come to this adapter, which hands the button
 * and its Integer position tag to the Callback, and getRobOrderEntity returns the entity at that
 * position.
 */
package cn.norbedor.tuotu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.norbedor.tuotu.R;
import cn.norbedor.tuotu.entity.RobOrderEntity;
import cn.norbedor.tuotu.utils.GetTimeUtil;

import java.util.HashMap;
import java.util.List;

/**
 * Adapter for orders open to be grabbed. Rows are bound once per position and cached in lmap until
 * the data set changes. The
 * grab button reports clicks through Callback with its row position.
 */
public class RobOrderAdapter extends BaseAdapter  implements View.OnClickListener{
	
	List<RobOrderEntity> list;
	LayoutInflater inflater;
	HashMap<Integer, View> lmap = new HashMap<Integer, View>();
	Context context;
	private Callback mCallback;
	
	//时间
	GetTimeUtil getTimeUtil;
	
	public RobOrderAdapter(Context context,List<RobOrderEntity> list,Callback c) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if (lmap.get(position) == null) {
			convertView = inflater.inflate(R.layout.rob_order_item, null);
			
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
			
			
			// The row is stored before binding. If any parse below throws, the next request for
			// this position returns the half-filled row.
			lmap.put(position, convertView);
			convertView.setTag(holder);
			
			holder.tv_shop_name.setText(list.get(position).getBiz_shop_name());

			// 计算取货时间
			long public_time = Long.parseLong(list.get(position).getPublic_time());
			// Null or non-numeric text for either field throws NumberFormatException.
			long diff_time = Long.parseLong(list.get(position).getExpect_arrive_time());
			System.out.println("tt==>>>"+diff_time);
			// The expected arrival is scaled by 60 and added to the publish time, e.g. 2000 +
			// 20*60 = 3200. The last six characters of the formatted result then become the pickup
			// label.
			long tp = public_time + diff_time*60;
			String date = GetTimeUtil.stringToDate6(""+tp);
			String good_time = date.substring(date.length()-6,date.length());
			
			holder.tv_get_goods_time.setText("取货："+good_time);
			
			String tmp = "";
			double d1 = Double.parseDouble(list.get(position).getDistence_to_shop());
			tmp = "";
			// Under 100 shows 100米内. From 100 to 1000 inclusive, the value is truncated to whole
			// metres, so 350.7 gives "350米". Above 1000 it becomes kilometres with one decimal, so
			// 2340 gives "2.3千米". A null distance makes parseDouble throw.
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
			// Applies the same bands to the shop-to-receiver distance.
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
			if(list.get(position).getShopuser_note() != null && !list.get(position).getShopuser_note().equals("")){
				holder.tv_take_world.setText("捎话："+list.get(position).getShopuser_note());
			}
			else
			{
				holder.tv_take_world.setText("捎话：无");
			}
			holder.tv_hang_desc.setText(list.get(position).getConsigneraddress());
			holder.tv_recieve_desc.setText(list.get(position).getConsigneeaddress());
			// This compares strings, not numbers. Only the exact text "0.00" counts as no tip, so
			// "0" or "0.0" still gets the （已加价） suffix, and a null tip throws.
			if(list.get(position).getTip().equals("0.00")){
				holder.bt_get_order.setText("抢¥"+list.get(position).getSend_fee());
			}
			else
			{
				holder.bt_get_order.setText("抢¥"+list.get(position).getSend_fee()+"（已加价）");
			}
			// onClick reads this tag back and passes it to the Callback as the row position.
			holder.bt_get_order.setTag(position);
			holder.bt_get_order.setOnClickListener(this);
		}
		else
		{
			convertView = lmap.get(position);
			final ViewHolder holder = (ViewHolder) convertView.getTag();
		}
		
		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		// The store is emptied before the base call so the redraw that call triggers rebuilds
		// every row from the current list.
		lmap.clear();
		super.notifyDataSetChanged();
	}

	public RobOrderEntity getRobOrderEntity(int position){
		return list.get(position);
	}
	
	@Override
	public void onClick(View v) {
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
