/*
 * Lists finished claims with the consignee's mobile, the order total in 元, the consignee address,
 * an expected arrival time and a result label. Rows are built once per position and cached in
 * lmap, and notifyDataSetChanged clears that cache so the next getView calls rebuild rows from the
 * current list. getClaimEntity returns the entity at a position, and onClick passes a view and the
 * Integer in its tag to mCallback.
 */
package cn.norbedor.tuotu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.norbedor.tuotu.R;
import cn.norbedor.tuotu.entity.ClaimEntity;
import cn.norbedor.tuotu.utils.GetTimeUtil;

import java.util.HashMap;
import java.util.List;

public class FinishClaimAdapter extends BaseAdapter implements
		View.OnClickListener {
	Context context;
	List<ClaimEntity> list;
	LayoutInflater inflater;
	// item views built once per position and reused afterwards
	HashMap<Integer, View> lmap = new HashMap<Integer, View>();
	private Callback mCallback;
	GetTimeUtil getTimeUtil;

	public FinishClaimAdapter(Context context, List<ClaimEntity> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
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
		// This must run before super so that the redraw it triggers finds no stale rows.
		lmap.clear();
		super.notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view;
		// A row is built once per position and returned unchanged until the data set changes.
		if (lmap.get(position) == null) {
			view = inflater.inflate(R.layout.finish_claim_item, null);
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.tel_number_tv = (TextView) view
					.findViewById(R.id.tel_number_tv);
			viewHolder.money_tv = (TextView) view.findViewById(R.id.money_tv);
			viewHolder.date_tv = (TextView) view.findViewById(R.id.date_tv);
			viewHolder.address_tv = (TextView) view
					.findViewById(R.id.address_tv);
			viewHolder.tv_shou = (TextView) view.findViewById(R.id.tv_shou);
			lmap.put(position, view);
			view.setTag(viewHolder);
			// expected arrival = publish time (seconds) plus expected delay (minutes)
			int totaltime=0;
			// Example: publish time 1500000000 and an expected delay of 30 give 1500000000 + 30 *
			// 60 = 1500001800. If either field is null, totaltime stays 0 and getTime formats 0. A
			// non-numeric field throws NumberFormatException, and the int sum overflows once it
			// passes 2147483647.
			if (list.get(position).getExpect_arrive_time()!=null
					&&list.get(position).getPublic_time()!=null)
			{
				totaltime=Integer.parseInt(list.get(position)
						.getPublic_time())
						+ Integer.parseInt(list.get(position)
								.getExpect_arrive_time()) * 60;
			}
			String times = GetTimeUtil.getTime(totaltime);
			viewHolder.tel_number_tv
					.setText(list.get(position).getConsigneemobile());
			viewHolder.money_tv.setText(list.get(position).getOrder_total()
					+ "元");
			viewHolder.address_tv.setText(list.get(position)
					.getConsigneeaddress());
			viewHolder.date_tv.setText(times);
			// Result codes "1", "2" and "3" each set their own label; any other code leaves
			// tv_shou with the layout's text, and a null result throws NullPointerException.
			if (list.get(position).getResult().equals("1")) {
				viewHolder.tv_shou.setText("处理成功");
			}
			if (list.get(position).getResult().equals("2")) {
				viewHolder.tv_shou.setText("不受理");
			}
			if (list.get(position).getResult().equals("3")) {
				viewHolder.tv_shou.setText("取消");
			}
		} else {
			view = lmap.get(position);
			ViewHolder tag = (ViewHolder) view.getTag();
		}
		return view;
	}
	
	public ClaimEntity getClaimEntity(int position)
	{
		return list.get(position);
	}

	public interface Callback {
		public void click(View v, int position);
	}

	class ViewHolder {
		TextView tv_shou;
		TextView tel_number_tv;
		TextView money_tv;
		TextView date_tv;
		TextView address_tv;
	}

	@Override
	public void onClick(View v) {
		// The tag must be an Integer position, or the cast throws ClassCastException.
		mCallback.click(v, (Integer) v.getTag());
	}

}
