/*
 * Shows a shop line and a receiver address as text and moves the map camera to the shop's
 * coordinates. initView sets up the MapView and then calls showOrder, which a subclass can
 * override to read its own extra and pass the same four values to show.
 */
package cn.norbedor.tuotu.ui;

import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;

import cn.norbedor.tuotu.R;
import cn.norbedor.tuotu.entity.MyTaskEntity;

/**
 * Shows a task's shop and receiver on the map, centred on the shop. The task comes as the
 * "taskEntity" extra.
 */
public class MapPositionDetialActivity extends BaseActivity {
	private MapView mapView;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_map_detial);
		mapView = (MapView) findViewById(R.id.map);
		// Forwards the creation step to the map view with no saved state.
		mapView.onCreate(null);
		findViewById(R.id.title_bar_left_menu).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		showOrder();
	}

	protected void showOrder() {
		MyTaskEntity task = (MyTaskEntity) getIntent().getSerializableExtra("taskEntity");
		show(task.getBiz_shop_name() + " " + task.getConsigneraddress(), task.getLatitude(),
				task.getLongitude(), task.getConsigneeaddress());
	}

	protected void show(String shop, String shopLat, String shopLon, String receiver) {
		((TextView) findViewById(R.id.send_address_tv)).setText(shop);
		((TextView) findViewById(R.id.receice_address_tv)).setText(receiver);
		// The camera moves only when both coordinates are present; non-numeric text makes
		// parseDouble throw NumberFormatException.
		if (shopLat != null && shopLon != null) {
			mapView.getMap().moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(
					Double.parseDouble(shopLat), Double.parseDouble(shopLon))));
		}
	}

	@Override
	protected void resume() {
		// The map view follows this activity's resume and destroy through BaseActivity's hooks.
		mapView.onResume();
	}

	@Override
	public void destroy() {
		mapView.onDestroy();
	}
}
