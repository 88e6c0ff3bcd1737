/*
 * Extends Response with a single OrderDetailEntity payload in data, exposed through a plain getter
 * and setter.
 */
package cn.norbedor.tuotu.response;

import cn.norbedor.tuotu.entity.OrderDetailEntity;

/**
 * 订单信息
 */

public class OrderDetailResponse extends Response {
	private OrderDetailEntity data;

	public OrderDetailEntity getData() {
		return data;
	}

	public void setData(OrderDetailEntity data) {
		this.data = data;
	}
}
