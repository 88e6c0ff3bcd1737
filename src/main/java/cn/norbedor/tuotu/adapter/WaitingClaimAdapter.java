/*
 * Shows orders awaiting a claim, one row per ClaimEntity, with phone, order total, address, an
 * expected arrival time and either a claiming label or a RadioButton. The states map comes from
 * the caller and is shared with it, keyed by row position as a string, so the caller can read
 * which rows are checked. Each RadioButton carries its position as its tag and uses this adapter
 * as its listener, so a tap reaches Callback.click with that position. Rows are cached in lmap and
 * nothing here clears it, so each position is built once for the adapter's lifetime.
 */
package cn.norbedor.tuotu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.norbedor.tuotu.R;
import cn.norbedor.tuotu.entity.ClaimEntity;
import cn.norbedor.tuotu.utils.GetTimeUtil;

import java.util.HashMap;
import java.util.List;

public class WaitingClaimAdapter extends BaseAdapter implements View.OnClickListener {

	Context context;
	List<ClaimEntity> list;
	LayoutInflater inflater;
	HashMap<Integer, View> lmap = new HashMap<Integer, View>();
	/**
	 * Replaced by the constructor argument; the map passed in is the one getView reads and writes.
	 */
	HashMap<String, Boolean> states = new HashMap<String, Boolean>();
	GetTimeUtil getTimeUtil;

	private Callback mCallback;

	public WaitingClaimAdapter(Context context, List<ClaimEntity> list,
			Callback callback, HashMap<String, Boolean> states) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
		mCallback = callback;
		this.states = states;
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
		View view;
		// convertView is ignored; the cached row for this position is used instead.
		if (lmap.get(position) == null) {
			view = inflater.inflate(R.layout.waiting_claim_item, null);
			ViewHolder holder = new ViewHolder();

			holder.tel_number_tv = (TextView) view
					.findViewById(R.id.tel_number_tv);
			holder.money_tv = (TextView) view.findViewById(R.id.money_tv);
			holder.date_tv = (TextView) view.findViewById(R.id.date_tv);
			holder.address_tv = (TextView) view.findViewById(R.id.address_tv);
			holder.tv_claiming = (TextView) view.findViewById(R.id.tv_claiming);
			holder.check = (RadioButton) view.findViewById(R.id.check);

			lmap.put(position, view);

			view.setTag(holder);
			// Arrival time is publish time plus expected travel time, e.g. 1000 + 60 * 60 = 4600. It
			// stays 0 when either is null. A non-numeric value makes parseInt throw.
			int t = 0;
			if (list.get(position).getExpect_arrive_time() != null
					&& list.get(position).getPublic_time() != null) {
				t =  Integer.parseInt(list.get(position)
						.getPublic_time())
						+ Integer.parseInt(list.get(position)
								.getExpect_arrive_time()) * 60;
			}
			String times = GetTimeUtil.getTime(t);

			holder.tel_number_tv.setText(list.get(position)
					.getConsigneemobile());
			holder.money_tv.setText(list.get(position).getOrder_total() + "元");
			holder.address_tv.setText(list.get(position).getConsigneeaddress());
			holder.date_tv.setText(times);
			// Result "1" shows the claiming label and hides the button; any other non-null value
			// does the reverse; null leaves both as the layout sets them.
			if (list.get(position).getCompensated_result() != null) {
				System.out.println("索赔状态===::" + list.get(position).getCompensated_result());
				if (list.get(position).getCompensated_result().equals("1")) {
					holder.tv_claiming.setVisibility(View.VISIBLE);
					holder.check.setVisibility(View.GONE);
				} else {
					holder.tv_claiming.setVisibility(View.GONE);
					holder.check.setVisibility(View.VISIBLE);
				}
			}

			// The listener and the position tag together make onClick report this row's position.
			holder.check.setOnClickListener(this);

			holder.check.setTag(position);
			boolean res = false;
			// A missing or false entry unchecks the button and stores false, so every built
			// position ends up with an entry; only a stored true checks the button.
			if (states.get(String.valueOf(position)) == null
					|| states.get(String.valueOf(position)) == false) {
				res = false;
				states.put(String.valueOf(position), false);
			} else {
				res = true;
			}

			holder.check.setChecked(res);
		} else {
			view = lmap.get(position);
			ViewHolder holder = (ViewHolder) view.getTag();

		}
		return view;
	}

	public ClaimEntity getClaimEntity(int index) {
		return list.get(index);
	}

	class ViewHolder {
		TextView tel_number_tv;
		TextView money_tv;
		TextView date_tv;
		TextView address_tv;
		TextView tv_claiming;
		RadioButton check;
	}

	public interface Callback {
		public void click(View v, int position);
	}

	@Override
	public void onClick(View v) {
		mCallback.click(v, (Integer) v.getTag());
	}
}
