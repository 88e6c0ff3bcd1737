/*
 * Extends Response with a single AlipayEntity payload, stored in data and exposed through a getter
 * and setter.
 */
package cn.norbedor.tuotu.response;

import cn.norbedor.tuotu.entity.AlipayEntity;

public class AlipayResponse extends Response {
	private AlipayEntity data;

	public AlipayEntity getData() {
		return data;
	}

	public void setData(AlipayEntity data) {
		this.data = data;
	}

}
