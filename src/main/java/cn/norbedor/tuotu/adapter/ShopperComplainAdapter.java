/*
 * Shows complaint messages, with one cached complain_list_item row per position. When a row is
 * first built, the entity's type picks which of two blocks is visible. Type "1" shows rl_me with
 * the content in tv_content2, and any other type shows rl_service with the content in tv_content.
 * Later calls return the cached row unchanged, so a row keeps the content of the entity it was
 * built from.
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
import cn.norbedor.tuotu.entity.ShopperComplainEntity;
import cn.norbedor.tuotu.utils.DateUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 投诉信息列表适配器
 */
public class ShopperComplainAdapter extends BaseAdapter {
	
	/**
	 * Position-keyed row cache; the ListView's convertView is overwritten rather than reused.
	 */
	HashMap<Integer, View> lmap = new HashMap<Integer, View>();
	List<ShopperComplainEntity> list ;
	Context context ;
	LayoutInflater inflater ;
	DateUtils dateUtils;
	/**
	 * Keeps the caller's list reference; no click callback is involved.
	 */
	public ShopperComplainAdapter ( Context context , List<ShopperComplainEntity> cities ){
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
			
		if(lmap.get(position) == null) {
			convertView = inflater.inflate(R.layout.complain_list_item, null);		
			final ViewHolder viewHolder = new ViewHolder() ;	
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name) ;
			viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content) ;
			viewHolder.tv_name2 = (TextView) convertView.findViewById(R.id.tv_name2) ;
			viewHolder.tv_content2 = (TextView) convertView.findViewById(R.id.tv_content2) ;
			viewHolder.rl_service = (RelativeLayout) convertView.findViewById(R.id.rl_service) ;
			viewHolder.rl_me = (RelativeLayout) convertView.findViewById(R.id.rl_me) ;
			lmap.put(position, convertView) ;
			convertView.setTag(viewHolder);
			// type is compared by calling equals on the value itself, so a null type throws
			// NullPointerException.
			String status = list.get(position).getType();
			System.out.println("status:"+status);
			if(status.equals("1")){
				// Both visibilities are set so that exactly one block shows whatever the layout's
				// defaults are; for example, type "2" hides rl_me and shows rl_service.
				viewHolder.rl_service.setVisibility(View.GONE);
				viewHolder.rl_me.setVisibility(View.VISIBLE);
				viewHolder.tv_content2.setText(list.get(position).getContent());
				System.out.println("商家》》》》》》"+list.get(position).getContent());
			}else{
				viewHolder.rl_service.setVisibility(View.VISIBLE);
				viewHolder.rl_me.setVisibility(View.GONE);
				viewHolder.tv_content.setText(list.get(position).getContent());
				System.out.println("》》》》》》"+list.get(position).getContent());
			}
		} else {
			// The cached row is returned without rebinding.
			convertView = lmap.get(position) ;
			ViewHolder viewHolder = (ViewHolder) convertView.getTag() ;
		}
		return convertView ;  
		
	}
	public ShopperComplainEntity getShopperComplainEntity(int pos){
		return list.get(pos) ;
	}
	
	
	class ViewHolder{
		RelativeLayout rl_service; 
		RelativeLayout rl_me; 
		TextView tv_name;
		TextView tv_content;
		TextView tv_name2;
		TextView tv_content2;
	}
}
