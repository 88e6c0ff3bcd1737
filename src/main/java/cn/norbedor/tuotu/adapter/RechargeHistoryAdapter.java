/*
 * Shows withdrawal history rows from WithdrawHistoryEntity with the amount, bill number, account
 * number, name, creation date, hour and a status label. getView builds a row on the first request
 * for a position, keeps it in lmap and returns the kept row on later requests. Nothing in this
 * class removes entries, so a position keeps the row built from its first item for as long as the
 * adapter lives. onClick passes a clicked view and the Integer position in its tag to the
 * Callback.
 */
package cn.norbedor.tuotu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.norbedor.tuotu.R;
import cn.norbedor.tuotu.entity.WithdrawHistoryEntity;
import cn.norbedor.tuotu.utils.GetTimeUtil;

import java.util.HashMap;
import java.util.List;

public class RechargeHistoryAdapter extends BaseAdapter  implements View.OnClickListener{
	
	List<WithdrawHistoryEntity> list;
	LayoutInflater inflater;
	/**
	 * This store holds rows keyed by position. getView reads only this map and never the
	 * convertView argument.
	 */
	HashMap<Integer, View> lmap = new HashMap<Integer, View>();
	Context context;
	private Callback mCallback;
	
	//时间
	GetTimeUtil getTimeUtil;
	
	
	
	public RechargeHistoryAdapter(Context context,List<WithdrawHistoryEntity> list,Callback c) {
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
			convertView = inflater.inflate(R.layout.withdraw_history_item, null);
			
			ViewHolder holder = new ViewHolder();
			holder.money_tv = (TextView) convertView.findViewById(R.id.money_tv);
			holder.withdraw_number_tv = (TextView) convertView.findViewById(R.id.withdraw_number_tv);
			holder.hour_tv = (TextView) convertView.findViewById(R.id.hour_tv);
			holder.date_tv = (TextView) convertView.findViewById(R.id.date_tv);
			holder.zyb_name_tv = (TextView) convertView.findViewById(R.id.zyb_name_tv);
			holder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
			holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
			
			
			lmap.put(position, convertView);
			convertView.setTag(holder);
			

			String time_str = GetTimeUtil.stringToDate2(list.get(position).getCreate_time());
			// The formatted time is split at spaces. The first piece fills the date field and the
			// second fills the hour field, so a formatted value with no space makes time[1] throw.
			String[] time = time_str.split(" ");
			
			holder.money_tv.setText(list.get(position).getFee()+"元");
			holder.withdraw_number_tv.setText("提现编号："+list.get(position).getBill_no());
			holder.zyb_name_tv.setText(list.get(position).getNumber());
			holder.name_tv.setText(list.get(position).getName());
			holder.hour_tv.setText(time[1]);
			holder.date_tv.setText(time[0]);

			// 状态
			String state = list.get(position).getState();

			// Only "0", "1" and "3" set a label, and any other state keeps the layout's text. A
			// null state throws at the first equals.
			if (state.equals("0")) {
				holder.tv_status.setText("待审批");
			}
			if (state.equals("1")) {
				holder.tv_status.setText("已审批，待支付");
			}
			if (state.equals("3")) {
				holder.tv_status.setText("提现成功");
			}
			
		}
		else
		{
			convertView = lmap.get(position);
			final ViewHolder holder = (ViewHolder) convertView.getTag();
		}
		
		return convertView;
	}

	@Override
	public void onClick(View v) {
		mCallback.click(v, (int) v.getTag());
	}

	public interface Callback{
		public void click(View v,int position);
	}
	class ViewHolder{
		TextView money_tv;
		TextView withdraw_number_tv;
		TextView hour_tv;
		TextView date_tv;
		TextView zyb_name_tv;
		TextView name_tv;
		TextView tv_status;
	}
}
