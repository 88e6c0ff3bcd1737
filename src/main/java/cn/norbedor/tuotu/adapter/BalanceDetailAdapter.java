/*
 * Feeds a list view with balance entries, each row showing the signed amount with a 元 suffix, the
 * remark, and the creation time split into a date and an hour. getView inflates a row once per
 * position, fills it from the entity at that position and keeps it in lmap, so later calls for
 * that position return the stored row unchanged. onClick passes the clicked view and the Integer
 * held in its tag to the Callback given to the constructor.
 */
package cn.norbedor.tuotu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.norbedor.tuotu.R;
import cn.norbedor.tuotu.entity.BalanceDetailEntity;
import cn.norbedor.tuotu.utils.GetTimeUtil;

import java.util.HashMap;
import java.util.List;

public class BalanceDetailAdapter extends BaseAdapter implements
		View.OnClickListener {
	Context context;
	List<BalanceDetailEntity> list;
	LayoutInflater inflater;
	// item views built once per position and reused afterwards
	HashMap<Integer, View> lmap = new HashMap<Integer, View>();
	private Callback mCallback;
	GetTimeUtil getTimeUtil;

	public BalanceDetailAdapter(Context context,
			List<BalanceDetailEntity> list, Callback mCallback) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
		this.mCallback = mCallback;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view;
		// The convertView offered by the list is not used; reuse comes only from lmap, keyed by
		// position.
		if (lmap.get(position) == null) {
			view = inflater.inflate(R.layout.balance_detail_item, null);
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.money_tv = (TextView) view.findViewById(R.id.money_tv);
			viewHolder.detail_tv = (TextView) view.findViewById(R.id.detail_tv);
			viewHolder.hour_tv = (TextView) view.findViewById(R.id.hour_tv);
			viewHolder.date_tv = (TextView) view.findViewById(R.id.date_tv);
			lmap.put(position, view);
			view.setTag(viewHolder);
			// The formatted time is split on a space: the first piece goes to date_tv and the
			// second to hour_tv, so a string without a space makes dates[1] throw
			// ArrayIndexOutOfBoundsException.
			String timestamp = GetTimeUtil.getDayHour(list.get(position)
					.getCreate_time());
			String[] dates = timestamp.split(" ");
			String type = list.get(position).getType();
			// The fee is parsed only to pick the sign shown: "12.5" becomes "+12.5元", while "0" or
			// "-3" is shown as given, "0元" or "-3元"; a non-numeric fee throws
			// NumberFormatException.
			double valucde = Double
					.parseDouble(list.get(position).getFee());
			if (valucde > 0) {
				viewHolder.money_tv.setText("+" + list.get(position).getFee()
						+ "元");
			} else {
				viewHolder.money_tv.setText(list.get(position).getFee() + "元");
			}
			// With no remark, detail_tv keeps whatever text the layout gives it.
			if (list.get(position).getRemark() != null) {
				viewHolder.detail_tv.setText(list.get(position).getRemark());
			}
			viewHolder.hour_tv.setText(dates[1]);
			viewHolder.date_tv.setText(dates[0]);
		} else {
			view = lmap.get(position);
			ViewHolder tag = (ViewHolder) view.getTag();
		}
		return view;
	}

	public interface Callback {
		public void click(View v, int position);
	}

	class ViewHolder {
		TextView money_tv;
		TextView detail_tv;
		TextView hour_tv;
		TextView date_tv;
	}

	@Override
	public void onClick(View v) {
		// The tag must be an Integer holding a row position, or the cast throws
		// ClassCastException.
		mCallback.click(v, (Integer) v.getTag());
	}
}
