/*
 * Extends Response with a single MyInvitationEntity payload in data, exposed through a plain
 * getter and setter.
 */
package cn.norbedor.tuotu.response;

import cn.norbedor.tuotu.entity.MyInvitationEntity;

public class MyInvitationResponse extends Response {
	private MyInvitationEntity data;

	public MyInvitationEntity getData() {
		return data;
	}

	public void setData(MyInvitationEntity data) {
		this.data = data;
	}

}
