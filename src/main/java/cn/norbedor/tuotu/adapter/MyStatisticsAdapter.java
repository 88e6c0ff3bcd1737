/*
 * Turns MyTaskEntity records into statistics rows with the shop name, delivery fee, mail number,
 * formatted publish time, both addresses and a tip marker. getView never reuses the convertView
 * passed in. It checks its own per-position store and fills a row from the entity only when that
 * store has none for the position. notifyDataSetChanged empties the store before the list redraws.
 * onClick passes the clicked view and the position held in its tag to the Callback given to the
 * constructor.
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
 * Adapter for statistics rows built from MyTaskEntity. Each position is inflated and bound only
 * once; later calls return the same View from lmap until the data set changes.
 */
public class MyStatisticsAdapter extends BaseAdapter  implements View.OnClickListener{
	
	/**
	 * The constructor keeps this reference as given. After the list changes, call
	 * notifyDataSetChanged so stored rows are built again from it.
	 */
	List<MyTaskEntity> list;
	LayoutInflater inflater;
	/**
	 * Cached row views keyed by list position. Entries are cleared when the data set changes,
	 * so rows are built again from the current list.
	 */
	HashMap<Integer, View> lmap = new HashMap<Integer, View>();
	Context context;
	private Callback mCallback;
	
	//时间
	GetTimeUtil getTimeUtil;
	
	
	
	public MyStatisticsAdapter(Context context,List<MyTaskEntity> list,Callback c) {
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
			convertView = inflater.inflate(R.layout.my_statistics_item, null);
			
			ViewHolder holder = new ViewHolder();
			
			holder.shop_name_tv = (TextView) convertView.findViewById(R.id.shop_name_tv);
			holder.tip_tv = (TextView) convertView.findViewById(R.id.tip_tv);
			holder.order_number_tv = (TextView) convertView.findViewById(R.id.order_number_tv);
			holder.date_tv = (TextView) convertView.findViewById(R.id.date_tv);
			holder.send_address_tv = (TextView) convertView.findViewById(R.id.send_address_tv);
			holder.receice_address_tv = (TextView) convertView.findViewById(R.id.receice_address_tv);
			holder.add_tip_tv = (TextView) convertView.findViewById(R.id.add_tip_tv);
			
			
			// The row is stored before it is bound. If a step below throws, the next request for
			// this position returns the half-filled row from lmap.
			lmap.put(position, convertView);
			convertView.setTag(holder);
			
			// A null publish time leaves the date text empty and is never passed to the formatter.
			String public_time = "";
			if(list.get(position).getPublic_time() != null){
				public_time = GetTimeUtil.stringToDate3(list.get(position).getPublic_time());
			}	
			
		
			holder.shop_name_tv.setText(list.get(position).getBiz_shop_name());
			holder.tip_tv.setText("¥"+list.get(position).getSend_fee()+"元");
			holder.order_number_tv.setText("订单编号："+list.get(position).getMail_number());
			holder.date_tv.setText(public_time);
			
			holder.send_address_tv.setText(list.get(position).getConsigneraddress());
			holder.receice_address_tv.setText(list.get(position).getConsigneeaddress());
			// 小费
			double tip = Double.parseDouble(list.get(position).getTip());
			// The tip is compared as a number, so "0.00" and "0" both hide the marker while "1.5"
			// shows it. A null tip makes parseDouble throw NullPointerException, and non-numeric
			// text makes it throw NumberFormatException.
			if(tip > 0.0){
				holder.add_tip_tv.setVisibility(View.VISIBLE);
			}
			else{
				holder.add_tip_tv.setVisibility(View.GONE);
			}
			
			
			
			System.out.println("status:"+list.get(position).getOrder_status());
			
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
		// The position comes from the view's tag, which must hold an Integer for the cast to
		// unbox.
		mCallback.click(v, (int) v.getTag());
	}

	public interface Callback{
		public void click(View v,int position);
	}
	class ViewHolder{
		TextView shop_name_tv;
		TextView tip_tv;
		TextView order_number_tv;
		TextView date_tv;
		TextView send_address_tv;
		TextView receice_address_tv;
		TextView add_tip_tv;
	}

	
}
