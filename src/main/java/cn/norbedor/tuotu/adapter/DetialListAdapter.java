/*
 * Shows the goods of an order, each row loading a logo by URL through Universal Image Loader and
 * showing the name, "¥price*count" and the unit price. Rows are built once per position and kept
 * in lmap. The notifyDataSetChanged override empties that map first, so after a change every row
 * is inflated and bound again. The constructor initialises the shared ImageLoader singleton with
 * default settings before any row is drawn.
 */
package cn.norbedor.tuotu.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norbedor.tuotu.R;
import cn.norbedor.tuotu.entity.WYXTEntity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.HashMap;
import java.util.List;

public class DetialListAdapter extends BaseAdapter {
	Context context;
	List<WYXTEntity> list;
	LayoutInflater inflater;
	// item views built once per position and reused afterwards
	HashMap<Integer, View> lmap = new HashMap<Integer, View>();

	public DetialListAdapter(Context context, List<WYXTEntity> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
		// displayImage in getView needs the ImageLoader singleton initialised; this uses the
		// library's default configuration for this context.
		ImageLoader.getInstance().init(
				ImageLoaderConfiguration.createDefault(context));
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
	public void notifyDataSetChanged() {
		// Clearing before the redraw matters: otherwise getView would keep returning rows bound to
		// the old entities.
		lmap.clear();
		super.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;

		if (lmap.get(position) == null) {
			view = inflater.inflate(R.layout.wyx_detial_item, null);
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
			viewHolder.tv_title = (TextView) view.findViewById(R.id.tv_title);
			viewHolder.tv_number = (TextView) view.findViewById(R.id.tv_number);
			viewHolder.tv_price = (TextView) view.findViewById(R.id.tv_price);
			lmap.put(position, view);
			view.setTag(viewHolder);
			// round_red_img shows while loading and on failure; images are cached in memory and on
			// disk and decoded as RGB_565, two bytes per pixel instead of four.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.round_red_img)
			.showImageOnFail(R.drawable.round_red_img)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();
			ImageLoader.getInstance().displayImage(list.get(position).getLogourl(), viewHolder.iv_icon,options);
			viewHolder.tv_title.setText(list.get(position).getName());
			// For price 5 and count 3 this reads "¥5*3"; the two values are shown side by side,
			// not multiplied.
			viewHolder.tv_number.setText("¥" + list.get(position).getPrice()+ "*" + list.get(position).getCount());
			viewHolder.tv_price.setText("单价：" + list.get(position).getPrice());

		} else {
			view = lmap.get(position);
			ViewHolder tag = (ViewHolder) view.getTag();
		}
		return view;
	}

	class ViewHolder {
		ImageView iv_icon;
		TextView tv_title;
		TextView tv_number;
		TextView tv_price;

	}
}
