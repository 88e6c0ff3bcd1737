/*
 * Renders a feedback conversation, turning each entity into a row that shows either the user's
 * bubble (rl_me) or the service bubble (rl_service) with a formatted time and the message text.
 * The choice rests on getTo_mm_id, and only the views of the visible bubble are filled; tv_name
 * and tv_name2 are looked up but never given text here. Rows are built on the first getView for a
 * position and returned from lmap afterwards. getFeedBackEntity gives callers the entity behind a
 * position.
 */
package cn.norbedor.tuotu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norbedor.tuotu.R;
import cn.norbedor.tuotu.entity.FeedBackEntity;
import cn.norbedor.tuotu.utils.GetTimeUtil;

import java.util.HashMap;
import java.util.List;

public class FeedBackAdapter extends BaseAdapter 
{
	Context context;
	List<FeedBackEntity> list;
	LayoutInflater inflater;
	// item views built once per position and reused afterwards
	HashMap<Integer, View> lmap = new HashMap<Integer, View>();
	GetTimeUtil dateUtils;
	
	public FeedBackAdapter(Context context,List<FeedBackEntity> list)
	{
		this.context=context;
		this.list=list;
		inflater=LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() 
	{
		return list.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return list.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view;
		// Reuse is keyed only by position; convertView is not used.
		if (lmap.get(position)==null)
		{
			view=inflater.inflate(R.layout.feedback_list_item, null);
			ViewHolder viewHolder=new ViewHolder();
			viewHolder.tv_name=(TextView) view.findViewById(R.id.tv_name);
			viewHolder.tv_time=(TextView) view.findViewById(R.id.tv_time);
			viewHolder.tv_content=(TextView) view.findViewById(R.id.tv_content);
			viewHolder.tv_name2=(TextView) view.findViewById(R.id.tv_name2);
			viewHolder.tv_time2=(TextView) view.findViewById(R.id.tv_time2);
			viewHolder.tv_content2=(TextView) view.findViewById(R.id.tv_content2);
			viewHolder.rl_service=(RelativeLayout) view.findViewById(R.id.rl_service);
			viewHolder.rl_me=(RelativeLayout) view.findViewById(R.id.rl_me);
			lmap.put(position, view);
			view.setTag(viewHolder);
			
			String register=null;
			// With no create time, register stays null and that null is what the chosen time view
			// receives.
			if (list.get(position).getCreatetime()!=null)
			{
				String valucde=list.get(position).getCreatetime();
				register=GetTimeUtil.stringToDate(valucde);
			}
			
			// "0" marks a message from the user, anything else a service reply
			String status=list.get(position).getTo_mm_id();
			System.out.println("status:"+status);
			// A null to_mm_id throws NullPointerException here. Each branch sets both
			// visibilities, so exactly one bubble is shown per row.
			if (status.equals("0"))
			{
				viewHolder.rl_service.setVisibility(View.GONE);
				viewHolder.rl_me.setVisibility(View.VISIBLE);
				viewHolder.tv_time2.setText(register);
				viewHolder.tv_content2.setText(list.get(position).getContent());
			}
			else 
			{
				viewHolder.rl_service.setVisibility(View.VISIBLE);
				viewHolder.rl_me.setVisibility(View.GONE);
				viewHolder.tv_time.setText(register);
				viewHolder.tv_content.setText(list.get(position).getContent());
			}
		}else
		{
			// A cached row is returned exactly as first built; the tag lookup does not affect the
			// result.
			view=lmap.get(position);
			ViewHolder tag = (ViewHolder) view.getTag();
		}
		return view;
	}
	
	public FeedBackEntity getFeedBackEntity(int position)
	{
		return list.get(position);
	}
	
	class ViewHolder
	{
		TextView tv_name;
		TextView tv_time;
		TextView tv_content;
		TextView tv_name2;
		TextView tv_time2;
		TextView tv_content2;
		RelativeLayout rl_service;
		RelativeLayout rl_me;
	}
	
}
