// Stand-in for the AMap map SDK: a map view with no renderer; it shows a plain background and
// keeps the camera state in its AMap.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
	private final AMap map = new AMap();

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(0xFFE8E4DC);
	}

	public AMap getMap() {
		return map;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		map.touched(event);
		return super.dispatchTouchEvent(event);
	}

	public void onCreate(Bundle savedInstanceState) {
	}

	public void onResume() {
		map.setResumed(true);
	}

	public void onPause() {
		map.setResumed(false);
	}

	public void onDestroy() {
		map.setResumed(false);
	}

	public void onSaveInstanceState(Bundle outState) {
	}
}
