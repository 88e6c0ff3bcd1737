package cn.norbedor.tuotu.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.norbedor.tuotu.R;

/**
 * The sliding menu's items. Their clicks, and the header's, go to MainActivity's onClick.
 */
public class MenuFragment extends BaseFragment {
	private static final int[] ITEMS = { R.id.ll_home, R.id.shopper_layout, R.id.summery_layout,
			R.id.invitation_layout, R.id.put_in_guide_layout, R.id.ll_more };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_menu, container, false);
		View.OnClickListener main = (View.OnClickListener) getActivity();
		for (int id : ITEMS) {
			view.findViewById(id).setOnClickListener(main);
		}
		// The header stands in the behind view that MainActivity inflated before this fragment.
		getActivity().findViewById(R.id.header_frame_layout).setOnClickListener(main);
		return view;
	}
}
