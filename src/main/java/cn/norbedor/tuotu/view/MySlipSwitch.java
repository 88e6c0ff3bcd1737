package cn.norbedor.tuotu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * On/off switch drawn from three images: a background for each state and a slider button that
 * sits at the right when on and at the left when off. A tap toggles it and tells the listener.
 * setSwitchState and updateSwitchState change the state without telling the listener.
 */
public class MySlipSwitch extends View {

	private Drawable switchOnBkg, switchOffBkg, switchBtn;
	private boolean isSwitchOn;
	private OnSwitchListener onSwitchListener;

	public MySlipSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	public void setImageResource(int switchOnBkg, int switchOffBkg, int switchBtn) {
		this.switchOnBkg = getResources().getDrawable(switchOnBkg);
		this.switchOffBkg = getResources().getDrawable(switchOffBkg);
		this.switchBtn = getResources().getDrawable(switchBtn);
		requestLayout();
		invalidate();
	}

	public void setSwitchState(boolean switchState) {
		isSwitchOn = switchState;
	}

	/**
	 * Like setSwitchState, and redraws at once.
	 */
	public void updateSwitchState(boolean switchState) {
		isSwitchOn = switchState;
		invalidate();
	}

	public void setOnSwitchListener(OnSwitchListener listener) {
		onSwitchListener = listener;
	}

	@Override
	public boolean performClick() {
		isSwitchOn = !isSwitchOn;
		invalidate();
		if (onSwitchListener != null) {
			onSwitchListener.onSwitched(isSwitchOn);
		}
		return super.performClick();
	}

	/**
	 * Takes the on background's own size where the layout leaves it open.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = switchOnBkg == null ? 0 : Math.max(switchOnBkg.getIntrinsicWidth(), 0);
		int h = switchOnBkg == null ? 0 : Math.max(switchOnBkg.getIntrinsicHeight(), 0);
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable bkg = isSwitchOn ? switchOnBkg : switchOffBkg;
		if (bkg == null || switchBtn == null) {
			return;
		}
		bkg.setBounds(0, 0, getWidth(), getHeight());
		bkg.draw(canvas);
		// A button without its own width (e.g. a colour shape) is drawn square.
		int btnWidth = switchBtn.getIntrinsicWidth() > 0 ? switchBtn.getIntrinsicWidth() : getHeight();
		int left = isSwitchOn ? getWidth() - btnWidth : 0;
		switchBtn.setBounds(left, 0, left + btnWidth, getHeight());
		switchBtn.draw(canvas);
	}

	public interface OnSwitchListener {
		void onSwitched(boolean isSwitchOn);
	}
}
