/*
 * Fills each row of an order list from a LasterOrderEntity: shop name, pickup time, two distances,
 * order total, note, consignee address and the send fee shown on a button. getView inflates and
 * binds a row only when lmap has no entry for the requested position. The framework's convertView
 * is never reused, so each position keeps its own View. After the backing list changes,
 * notifyDataSetChanged must be called, because emptying lmap is the only way rows get rebuilt from
 * new data.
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
import cn.norbedor.tuotu.entity.LasterOrderEntity;
import cn.norbedor.tuotu.utils.GetTimeUtil;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

/**
 * Adapter for the row list of LasterOrderEntity items. Each position's row is built once and then
 * kept in lmap, so later calls return the same View until the data set changes.
 */
public class LasterOrderMsgAdapter extends BaseAdapter {
	Context context;
	/**
	 * Held by reference, not copied. getCount and getItem read it live, but rows that are already
	 * built only pick up changes after notifyDataSetChanged.
	 */
	List<LasterOrderEntity> list;
	LayoutInflater inflater;
	GetTimeUtil getTimeUtil;

	/**
	 * Maps a position to the row built for it. Entries are cleared when the data set changes,
	 * so rows are built again from the current list.
	 */
	HashMap<Integer, View> lmap = new HashMap<Integer, View>();

	public LasterOrderMsgAdapter(Context context, List<LasterOrderEntity> list) {
		super();
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
		System.out.println("***************LasterOrderMsgAdapter***********");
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
		// Clearing before the base notification means the next getView for each position misses
		// the cache and binds again from the current list.
		lmap.clear();
		super.notifyDataSetChanged();
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cache key is the position alone, so the incoming convertView is ignored and a row is
		// bound once per position.
		if (lmap.get(position) == null) {
			convertView = inflater.inflate(R.layout.laster_order_item, null);
			ViewHolder holder = new ViewHolder();
			holder.tv_shop_name = (TextView) convertView
					.findViewById(R.id.tv_shop_name);
			holder.tv_get_goods_time = (TextView) convertView
					.findViewById(R.id.tv_get_goods_time);
			holder.tv_distance1 = (TextView) convertView
					.findViewById(R.id.tv_distance1);
			holder.tv_distance2 = (TextView) convertView
					.findViewById(R.id.tv_distance2);
			holder.tv_order_worth = (TextView) convertView
					.findViewById(R.id.tv_order_worth);
			holder.tv_take_world = (TextView) convertView
					.findViewById(R.id.tv_take_world);
			holder.tv_hang_desc = (TextView) convertView
					.findViewById(R.id.tv_hang_desc);
			holder.tv_recieve_desc = (TextView) convertView
					.findViewById(R.id.tv_recieve_desc);
			holder.bt_get_order = (TextView) convertView
					.findViewById(R.id.bt_get_order);

			lmap.put(position, convertView);
			convertView.setTag(holder);

			holder.tv_shop_name.setText(list.get(position).getBiz_shop_name());
			// Both time fields must be numeric strings, since a null or non-numeric value makes
			// parseLong throw. The expected value is multiplied by 60 and added to the publish
			// time; for example 1000 + 30 * 60 = 2800, which is passed on as the string "2800".
			long time = Long.parseLong(list.get(position).getPublic_time());
			long morints = Long.parseLong(list.get(position)
					.getExpect_arrive_time()) * 60;
			String expectTime = morints + time + "";
			String expect = GetTimeUtil.getHourMin(expectTime);
			// Keeps only the last six characters of the formatted time, so a result shorter than
			// six characters would make substring throw.
			String expec = expect.substring(expect.length() - 6, expect.length());
			holder.tv_get_goods_time.setText("取货：" + expec);
			if (list.get(position).getDistence_to_shop() != null) {
				double distance_to_shop = Double.parseDouble(list.get(position)
						.getDistence_to_shop());

				// Three ranges apply. Under 100 shows a fixed label. From 100 to 1000 shows whole
				// meters: 350.7 gives 350米, and exactly 1000 gives 1000米. Above 1000 shows
				// kilometres with one decimal: 2500 gives 2.5千米 and 1234 gives 1.2千米.
				if (distance_to_shop < 100) {
					holder.tv_distance1.setText("100米内");
				} else {
					String s = new DecimalFormat("###.0").format(distance_to_shop/1000.0d);
					String units;
					String distance;
					if (distance_to_shop > 1000) {
						units = "千米";
						distance = s;
					} else {
						units = "米";
						distance = (int)distance_to_shop + "";
					}

					holder.tv_distance1.setText(distance + units);
				}
			} else {
				holder.tv_distance1.setText("100米内");
			}
			// Uses the same three-range formatting as the shop distance, and a missing value
			// likewise shows the under-100 label.
			if (list.get(position).getDistance_shop_receive() != null) {
				double distance_shop_receive = Double.parseDouble(list.get(
						position).getDistance_shop_receive());

				if (distance_shop_receive < 100) {
					holder.tv_distance2.setText("100米内");
				} else {
					String s = new DecimalFormat("###.0").format(distance_shop_receive/1000.0d);
					String units;
					String distance;
					if (distance_shop_receive > 1000) {
						units = "千米";
						distance = s;
					} else {
						units = "米";
						distance = (int)distance_shop_receive + "";
					}

					holder.tv_distance2.setText(distance + units);
				}
			} else {
				holder.tv_distance2.setText("100米内");
			}
			holder.tv_order_worth.setText("订单金额："
					+ list.get(position).getOrder_total() + "元");
			// A null note and an empty note both fall back to the 无 label.
			if (list.get(position).getShopuser_note() != null
					&& !list.get(position).getShopuser_note().equals("")) {
				holder.tv_take_world.setText("捎话："
						+ list.get(position).getShopuser_note());
			} else {
				holder.tv_take_world.setText("捎话：无");
			}
			holder.tv_order_worth.setText("订单金额："
					+ list.get(position).getOrder_total() + "元");
			holder.tv_hang_desc.setText(list.get(position)
					.getConsigneraddress());
			// This text view only ever gets a fixed mask string; nothing from the entity is
			// written to it.
			holder.tv_recieve_desc.setText("*****");
			holder.bt_get_order.setText("已被抢"+"\u00a5" + list.get(position).getSend_fee());
			// Stores the row position on the button, which getLasterOrderEntity can map back to
			// its entity.
			holder.bt_get_order.setTag(position);
		} else {
			convertView = lmap.get(position);
			ViewHolder vh = (ViewHolder) convertView.getTag();
		}

		return convertView;
	}

	class ViewHolder {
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

	/**
	 * Typed form of getItem; it throws for a position outside the list.
	 */
	public LasterOrderEntity getLasterOrderEntity(int position) {
		return list.get(position);
	}
}
