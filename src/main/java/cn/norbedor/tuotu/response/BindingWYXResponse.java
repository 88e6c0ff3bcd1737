/*
 * Extends Response with a single BindingWYXEntity payload in data, read and replaced through its
 * accessors.
 */
package cn.norbedor.tuotu.response;

import cn.norbedor.tuotu.entity.BindingWYXEntity;

public class BindingWYXResponse extends Response {
	private BindingWYXEntity data;

	public BindingWYXEntity getData() {
		return data;
	}

	public void setData(BindingWYXEntity data) {
		this.data = data;
	}

}
