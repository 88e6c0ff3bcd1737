/*
 * Extends Response with a single WYXOrderSumEntity payload in data, exposed through a plain getter
 * and setter.
 */
package cn.norbedor.tuotu.response;

import cn.norbedor.tuotu.entity.WYXOrderSumEntity;

public class WYXOrderSumResponse extends Response {
	private WYXOrderSumEntity data;

	public WYXOrderSumEntity getData() {
		return data;
	}

	public void setData(WYXOrderSumEntity data) {
		this.data = data;
	}

}
