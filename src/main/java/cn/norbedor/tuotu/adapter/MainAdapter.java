/*
 * Shows Scene items as rows, each with a title and a fixed-height image stretched to fill its
 * bounds. getView reuses the convertView the list passes in, but looks up both child views on
 * every call. It applies the shared layout params and asks BitmapManager to display the scene's
 * icon. The layout params are computed once, in the constructor.
 */
package cn.norbedor.tuotu.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norbedor.bitmap.BitmapManager;
import cn.norbedor.tuotu.R;
import cn.norbedor.tuotu.entity.Scene;
import cn.norbedor.tuotu.utils.DensityUtil;

import java.util.List;

public class MainAdapter extends BaseAdapter {
	Context context;
	private BitmapManager manager;
	List<Scene> list;
	LayoutInflater mInflater;
	private LinearLayout.LayoutParams params;

	public MainAdapter(BitmapManager manager, Context context, List<Scene> list) {
		this.context = context;
		this.manager = manager;
		this.list = list;
		// Logs the whole list at error level, so the list must already be non-null here.
		Log.e("aaaaaaaaaaaaaaaaaaaaaa", list.toString());
		mInflater = LayoutInflater.from(context);
		setLayoutParams();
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activitiy_main_item, null);
		}

		ImageView imageView = (ImageView) convertView
				.findViewById(R.id.imageview);
		TextView titleView = (TextView) convertView.findViewById(R.id.textview);

		// Every row shares one LayoutParams instance with full width and a height of 115 dp.
		imageView.setLayoutParams(params);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);

		titleView.setText(list.get(position).getName());
		manager.display(imageView, list.get(position).getIcon());

		return convertView;
	}

	private void setLayoutParams() {
		// The Context must be an Activity or this cast throws. The 115 dp value is converted to
		// pixels and used as the row image height.
		int densityDpi = (int) DensityUtil.dp2Px((Activity) context, 115);
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, densityDpi);
	}

	/**
	 * Both lookups index the list directly and throw for an out-of-range position.
	 */
	public String getAid(int position) {
		return list.get(position).getAid();
	}

	public String getName(int position) {
		return list.get(position).getName();
	}

	static class ViewHolder {
		ImageView imageView;
		TextView textView;
	}
}
