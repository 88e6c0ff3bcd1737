// Stand-in for the AMap map SDK: the map controller. Keeps the camera (centre, zoom), reports camera
// moves and touches, and runs the my-location layer from the app's LocationSource.
package com.amap.api.maps;

import android.location.Location;
import android.view.MotionEvent;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;

public class AMap {
	private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10f);
	private final UiSettings uiSettings = new UiSettings();
	private OnCameraChangeListener cameraListener;
	private OnMapTouchListener touchListener;
	private LocationSource locationSource;
	private boolean myLocationEnabled;
	// 1 = locate: centre on the first fix only; any other type follows every fix.
	private int myLocationType = 1;
	private boolean resumed;
	private boolean active;
	private boolean located;

	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);

		void onCameraChangeFinish(CameraPosition position);
	}

	public interface OnMapTouchListener {
		void onTouch(MotionEvent event);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);
	}

	public interface OnMapLongClickListener {
		void onMapLongClick(LatLng point);
	}

	public CameraPosition getCameraPosition() {
		return camera;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void moveCamera(CameraUpdate update) {
		camera = new CameraPosition(update.target != null ? update.target : camera.target,
				update.zoom != null ? update.zoom : camera.zoom);
		if (cameraListener != null) {
			cameraListener.onCameraChange(camera);
			cameraListener.onCameraChangeFinish(camera);
		}
	}

	public void setOnCameraChangeListener(OnCameraChangeListener listener) {
		cameraListener = listener;
	}

	public void setOnMapTouchListener(OnMapTouchListener listener) {
		touchListener = listener;
	}

	/** The screen point the map centres on; there is no screen projection here, so it is ignored. */
	public void setPointToCenter(int x, int y) {
	}

	public void setMyLocationStyle(MyLocationStyle style) {
	}

	public void setMyLocationType(int type) {
		myLocationType = type;
	}

	public void setLocationSource(LocationSource source) {
		stopLocation();
		locationSource = source;
		updateLocation();
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
		updateLocation();
	}

	void setResumed(boolean resumed) {
		this.resumed = resumed;
		updateLocation();
	}

	void touched(MotionEvent event) {
		if (touchListener != null) {
			touchListener.onTouch(event);
		}
	}

	// The source runs while my-location is on, a source is set and the view is resumed.
	private void updateLocation() {
		if (!(myLocationEnabled && locationSource != null && resumed)) {
			stopLocation();
		} else if (!active) {
			active = true;
			locationSource.activate(new LocationSource.OnLocationChangedListener() {
				@Override
				public void onLocationChanged(Location location) {
					if (location != null && (!located || myLocationType != 1)) {
						located = true;
						moveCamera(CameraUpdateFactory.changeLatLng(
								new LatLng(location.getLatitude(), location.getLongitude())));
					}
				}
			});
		}
	}

	private void stopLocation() {
		if (active) {
			active = false;
			locationSource.deactivate();
		}
	}
}
