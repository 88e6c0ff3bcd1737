package cn.norbedor.tuotu.response;

import cn.norbedor.tuotu.entity.FeeAndTimeEntity;

import java.util.List;

/**
 * Holds two lists of FeeAndTimeEntity, shop_send and distribution_cost, and FeeAndTimeResponse
 * carries this object as its data. The underscored names are kept as the field and accessor names,
 * and each getter returns its list exactly as stored.
 */
public class FeeAndTimeData {
	private List<FeeAndTimeEntity> shop_send;
	private List<FeeAndTimeEntity> distribution_cost;
	public List<FeeAndTimeEntity> getShop_send() {
		return shop_send;
	}
	public void setShop_send(List<FeeAndTimeEntity> shop_send) {
		this.shop_send = shop_send;
	}
	public List<FeeAndTimeEntity> getDistribution_cost() {
		return distribution_cost;
	}
	public void setDistribution_cost(List<FeeAndTimeEntity> distribution_cost) {
		this.distribution_cost = distribution_cost;
	}
	
}
