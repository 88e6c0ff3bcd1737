/*
 * Extends Response with a list of LasterOrderEntity in data; the getter returns the same list it
 * was given, so null and empty stay distinct.
 */
package cn.norbedor.tuotu.response;

import cn.norbedor.tuotu.entity.LasterOrderEntity;

import java.util.List;

/**
 * 各种订单情况请求返回体
 */
public class LasterOrderResponse extends Response {
	private List<LasterOrderEntity> data;

	public List<LasterOrderEntity> getData() {
		return data;
	}

	public void setData(List<LasterOrderEntity> data) {
		this.data = data;
	}
	
}
