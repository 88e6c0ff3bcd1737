/*
 * Lists customer addresses, one row per entity with name, mobile number, address and remark, plus
 * two image buttons. Each row is inflated and filled on the first getView for its position, then
 * kept in lmap so later calls return the same view. Both buttons store their row position in their
 * tag and share this adapter as click listener. onClick forwards the clicked view and that
 * position to the Callback, and getCustomerAddressEntity lets the caller fetch the entity for it.
 */
package cn.norbedor.tuotu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norbedor.tuotu.R;
import cn.norbedor.tuotu.entity.CustomerAddressEntity;

import java.util.HashMap;
import java.util.List;

public class CustomerAddressAdapter extends BaseAdapter implements View.OnClickListener 
{
	Context mContext;
	LayoutInflater mInflater;
	List<CustomerAddressEntity> list;
	// item views built once per position and reused afterwards
	HashMap<Integer, View> lmap = new HashMap<Integer, View>();
	private Callback mCallback;

	public CustomerAddressAdapter(Context mContext,List<CustomerAddressEntity> list,Callback mCallback)
	{
		this.mContext=mContext;
		this.mInflater=LayoutInflater.from(mContext);
		this.list=list;
		this.mCallback=mCallback;
	}
	
	class ViewHolder
	{
		public TextView tv_name;
		public TextView tv_number;
		public TextView tv_address;
		public TextView tv_remart;
		public ImageView iv_fix;
		public ImageView iv_delecte;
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
		ViewHolder holder=null;
		// Rows are keyed by position only; the convertView from the list is ignored.
		if (lmap.get(position)==null)
		{
			holder=new ViewHolder();
			view=mInflater.inflate(R.layout.activity_customer_address_item, null);
			holder.tv_name=(TextView) view.findViewById(R.id.tv_name);
			holder.tv_number=(TextView) view.findViewById(R.id.tv_number);
			holder.tv_address=(TextView) view.findViewById(R.id.tv_address);
			holder.tv_remart=(TextView) view.findViewById(R.id.tv_remart);
			holder.iv_fix=(ImageView) view.findViewById(R.id.iv_fix);
			holder.iv_delecte=(ImageView) view.findViewById(R.id.iv_delecte);
			lmap.put(position, view);
			view.setTag(holder);
			
			holder.tv_name.setText(list.get(position).getName());
			holder.tv_number.setText(list.get(position).getMobile());
			holder.tv_address.setText(list.get(position).getAddress());
			holder.tv_remart.setText(list.get(position).getRemark());
			// The position is stored as an Integer tag because onClick unboxes it; putting any
			// other tag on these two views would break that cast.
			holder.iv_fix.setOnClickListener(this);
			holder.iv_fix.setTag(position);
			holder.iv_delecte.setOnClickListener(this);
			holder.iv_delecte.setTag(position);
		}else
		{
			view=lmap.get(position);
			holder=(ViewHolder) view.getTag();
		}
		return view;
	}
	
	public interface Callback {
		public void click(View v, int position);
	}

	@Override
	public void onClick(View v) {
		// The Callback gets the clicked image view itself, so it can tell by the view which of the
		// two buttons fired.
		mCallback.click(v, (Integer) v.getTag());
	}
	
	public CustomerAddressEntity getCustomerAddressEntity(int position)
	{
		return list.get(position);
	}

}
