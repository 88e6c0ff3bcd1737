/*
 * Shows invited accounts, each row with a username, a formatted registration time and a
 * certification status label. lmap caches only the inflated row and its ViewHolder. Every getView
 * call binds text again from the current list, which is why no notifyDataSetChanged override is
 * needed to clear the cache.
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
import cn.norbedor.tuotu.entity.MailInvitationEntity;
import cn.norbedor.tuotu.utils.GetTimeUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 邀请列表适配器
 */
public class MailInvitationAdapter extends BaseAdapter {
	Context context;
	List<MailInvitationEntity> list;
	LayoutInflater inflater;
	GetTimeUtil getTimeUtil;

	HashMap<Integer, View> lmap = new HashMap<Integer, View>();

	public MailInvitationAdapter(Context context,
			List<MailInvitationEntity> list) {
		super();
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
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

	@SuppressLint({ "InflateParams", "ResourceAsColor" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only the first time its position is requested; the convertView
		// argument is never reused.
		if (lmap.get(position) == null) {
			convertView = inflater.inflate(R.layout.invitation_list_item, null);
			ViewHolder holder = new ViewHolder();
			holder.tv_account = (TextView) convertView
					.findViewById(R.id.tv_account);
			holder.tv_register_time = (TextView) convertView
					.findViewById(R.id.tv_register_time);
			holder.tv_status = (TextView) convertView
					.findViewById(R.id.tv_status);

			lmap.put(position, convertView);
			convertView.setTag(holder);
		} else {
			convertView = lmap.get(position);
		}
		// Binding runs after both branches, so a cached row still shows whichever entity is now at
		// that position.
		ViewHolder holder = (ViewHolder) convertView.getTag();
		// 原始时间
		String origin_time = list.get(position).getRegester_time();
		String time = GetTimeUtil.stringToDate(origin_time);

		holder.tv_account
		.setText("账号：" + list.get(position).getUsername());

		holder.tv_register_time.setText("注册时间：" + time);

		// The status must be non-null, since equals is called on it. Only 1, 2 and 3 map to
		// labels. Any other value leaves the text view unchanged, which on a cached row means the
		// previous label stays.
		String status = list.get(position).getStatus();
		if (status.equals("1")) {
			holder.tv_status.setText("等待认证");
		}
		if (status.equals("2")) {
			holder.tv_status.setText("认证成功");
		}
		if (status.equals("3")) {
			holder.tv_status.setText("认证失败");
		}

		return convertView;
	}

	class ViewHolder {
		TextView tv_account;
		TextView tv_register_time;
		TextView tv_status;
	}

	public MailInvitationEntity getMailInvitationEntity(int position) {
		return list.get(position);
	}
}
