/*
 * Extends Response with a single MailInfoEntity payload in data, read and replaced through its
 * accessors.
 */
package cn.norbedor.tuotu.response;

import cn.norbedor.tuotu.entity.MailInfoEntity;

public class MailInfoResponse extends Response {
	private MailInfoEntity data;

	public MailInfoEntity getData() {
		return data;
	}

	public void setData(MailInfoEntity data) {
		this.data = data;
	}
}
