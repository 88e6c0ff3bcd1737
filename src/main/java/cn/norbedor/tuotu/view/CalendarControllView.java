package cn.norbedor.tuotu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.DatePicker;
import android.widget.LinearLayout;

/**
 * Date chooser for a popup. It is a vertical column: the children given in the layout (such as
 * the OK and cancel buttons) come first, then a date picker. getInfo returns the chosen date.
 */
public class CalendarControllView extends LinearLayout {

	private DatePicker picker;

	public CalendarControllView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		picker = new DatePicker(context);
		picker.setCalendarViewShown(false);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		addView(picker, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * The chosen date as yyyy-MM-dd, e.g. "2015-06-01".
	 */
	public String getInfo() {
		return String.format("%d-%02d-%02d", picker.getYear(), picker.getMonth() + 1, picker.getDayOfMonth());
	}
}
