/*
 * Lists system messages. Each position owns one msg_item row in lmap, and every getView call
 * rebinds it. The title goes into tv_content1 with a color chosen by read state. The send time,
 * formatted by GetTimeUtil.getDayHour, is split between a day view and an hour view. The list is
 * read by position on each call.
 */
package cn.norbedor.tuotu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.norbedor.tuotu.R;
import cn.norbedor.tuotu.entity.SystemMsgEntity;
import cn.norbedor.tuotu.utils.GetTimeUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 信息列表适配器
 */
public class SysMsgAdapter extends BaseAdapter {
	
	/**
	 * Caches one row per position. A row is built once and bound again each time it is
	 * returned.
	 */
	HashMap<Integer, View> lmap = new HashMap<Integer, View>();
	List<SystemMsgEntity> list ;
	Context context ;
	LayoutInflater inflater ;
	
	GetTimeUtil getTimeUtil ;
	/**
	 * Keeps the caller's list reference, so changes to it are read on the next getView.
	 */
	public SysMsgAdapter ( Context context , List<SystemMsgEntity> cities ){
		this.context = context ;
		this.list = cities ;
		this.inflater = LayoutInflater.from(context) ;	
		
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
			
		ViewHolder viewHolder ;
		if(lmap.get(position) == null) {
			convertView = inflater.inflate(R.layout.msg_item, null);		
			viewHolder = new ViewHolder() ;	
			viewHolder.tv_content1 = (TextView) convertView.findViewById(R.id.tv_content1) ;
			viewHolder.tv_content2 = (TextView) convertView.findViewById(R.id.tv_content2) ;
			viewHolder.tv_date_day = (TextView) convertView.findViewById(R.id.tv_date_day) ;
			viewHolder.tv_date_hour = (TextView) convertView.findViewById(R.id.tv_date_hour) ;
			viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content) ;
			viewHolder.tv_date =  (TextView) convertView.findViewById(R.id.tv_date) ;
			lmap.put(position, convertView) ;
			convertView.setTag(viewHolder);
		}else {
			// This is the cached row for the position; the holder set when the row was created is
			// read back from its tag.
			convertView = lmap.get(position) ;
			viewHolder = (ViewHolder) convertView.getTag() ;
		}
		String type = list.get(position).getType();
		// Read messages (is_read "1") are shown in gray and all others in merchant_black. A
		// null is_read throws NullPointerException. The color is set each time the row is
		// returned.
		if(list.get(position).getIs_read().equals("1")){
			viewHolder.tv_content1.setTextColor(context.getResources().getColor(R.color.gray));
		}else{
			viewHolder.tv_content1.setTextColor(context.getResources().getColor(R.color.merchant_black));
		}
		viewHolder.tv_content1.setText(list.get(position).getTitle());
		String t = list.get(position).getSend_time();
		String date = GetTimeUtil.getDayHour(t);
		// The last six characters of the formatted string go to tv_date_hour and the rest go to
		// tv_date_day. For a 16-character result, characters 0 to 9 are the day and characters 10
		// to 15 are the hour. A result shorter than six characters throws
		// StringIndexOutOfBoundsException.
		viewHolder.tv_date_day.setText(date.substring(0, date.length()-6));
		viewHolder.tv_date_hour.setText(date.substring(date.length()-6, date.length()));
		
		return convertView ;  
		
	}
	
	
	/**
	 * Views are looked up once when the row is inflated and stored as the row's tag.
	 */
	class ViewHolder{
	   TextView tv_content1 ;
	   TextView tv_content2 ;
	   TextView tv_date_day ;
	   TextView tv_date_hour ;
	   TextView tv_content ;
	   TextView tv_date ;
	}
}
