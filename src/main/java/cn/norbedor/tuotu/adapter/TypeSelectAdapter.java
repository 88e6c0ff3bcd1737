/*
 * Shows a fixed array of type strings as pop_type_item rows, with one cached row per position and
 * the text written only when the row is first built.
 */
package cn.norbedor.tuotu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.norbedor.tuotu.R;

import java.util.HashMap;

/**
 * 类型选择列表适配器
 */
public class TypeSelectAdapter extends BaseAdapter {
	
	/**
	 * Position-keyed row cache; the convertView from the ListView is not used.
	 */
	HashMap<Integer, View> lmap = new HashMap<Integer, View>();
	private String items [] ;
	Context context ;
	LayoutInflater inflater ;
	
	/**
	 * Keeps the caller's array; its length sets getCount.
	 */
	public TypeSelectAdapter ( Context context , String [] types ){
		this.context = context ;
		this.items = types ;
		this.inflater = LayoutInflater.from(context) ;	
		
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public Object getItem(int arg0) {
		// Returns the String at that index; an index outside the array throws
		// ArrayIndexOutOfBoundsException.
		return items[arg0];
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
			
		if(lmap.get(position) == null) {
			convertView = inflater.inflate(R.layout.pop_type_item, null);		
			final ViewHolder viewHolder = new ViewHolder() ;	
			viewHolder.tv_type = (TextView) convertView.findViewById(R.id.type) ;
			lmap.put(position, convertView) ;
			convertView.setTag(viewHolder);
			// The text is set only here; later calls return the cached row as it stands.
			viewHolder.tv_type.setText(items[position]);
		} else {
			convertView = lmap.get(position) ;
			ViewHolder viewHolder = (ViewHolder) convertView.getTag() ;
		}
		return convertView ;  
		
	}
	
	class ViewHolder{
		TextView tv_type;
	}
}
