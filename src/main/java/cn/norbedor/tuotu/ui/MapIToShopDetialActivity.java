package cn.norbedor.tuotu.ui;

import cn.norbedor.tuotu.entity.RobOrderEntity;

/**
 * An open order's shop and receiver on the map, from the "robentity" extra of
 * RobOrderDetailActivity.
 */
public class MapIToShopDetialActivity extends MapPositionDetialActivity {

	@Override
	protected void showOrder() {
		RobOrderEntity order = (RobOrderEntity) getIntent().getSerializableExtra("robentity");
		show(order.getBiz_shop_name() + " " + order.getConsigneraddress(), order.getLatitude(),
				order.getLongitude(), order.getConsigneeaddress());
	}
}
