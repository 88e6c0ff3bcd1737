/*
 * Extends Response with a single WYXOEntity payload in data, read and replaced through its
 * accessors.
 */
package cn.norbedor.tuotu.response;

import cn.norbedor.tuotu.entity.WYXOEntity;

public class WYXOrderDetialResponse extends Response {
	private WYXOEntity data;

	public WYXOEntity getData() {
		return data;
	}

	public void setData(WYXOEntity data) {
		this.data = data;
	}

}
