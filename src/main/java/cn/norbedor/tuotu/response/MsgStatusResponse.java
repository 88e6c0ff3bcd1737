/*
 * Extends Response with a single MsgStatusEntity payload in data, read and replaced through its
 * accessors.
 */
package cn.norbedor.tuotu.response;

import cn.norbedor.tuotu.entity.MsgStatusEntity;

public class MsgStatusResponse extends Response {
	private MsgStatusEntity data;

	public MsgStatusEntity getData() {
		return data;
	}

	public void setData(MsgStatusEntity data) {
		this.data = data;
	}
}
