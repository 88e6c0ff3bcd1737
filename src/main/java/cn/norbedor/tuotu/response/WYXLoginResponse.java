/*
 * Extends Response with a single WYXLoginEntity payload in data, read and replaced through its
 * accessors.
 */
package cn.norbedor.tuotu.response;

import cn.norbedor.tuotu.entity.WYXLoginEntity;

public class WYXLoginResponse extends Response {
	private WYXLoginEntity data;

	public WYXLoginEntity getData() {
		return data;
	}

	public void setData(WYXLoginEntity data) {
		this.data = data;
	}

}
