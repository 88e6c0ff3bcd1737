/*
 * Extends Response with a single SystemMsgDetailEntity payload in data, exposed through a getter
 * and setter.
 */
package cn.norbedor.tuotu.response;

import cn.norbedor.tuotu.entity.SystemMsgDetailEntity;

public class SysMsgDetailResponse extends Response {
	private SystemMsgDetailEntity data;

	public SystemMsgDetailEntity getData() {
		return data;
	}

	public void setData(SystemMsgDetailEntity data) {
		this.data = data;
	}
}
