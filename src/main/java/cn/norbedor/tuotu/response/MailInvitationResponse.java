/*
 * Extends Response with a list of MailInvitationEntity in data, which the getter returns as
 * stored, null until set.
 */
package cn.norbedor.tuotu.response;

import cn.norbedor.tuotu.entity.MailInvitationEntity;

import java.util.List;

public class MailInvitationResponse extends Response {
	private List<MailInvitationEntity> data;

	public List<MailInvitationEntity> getData() {
		return data;
	}

	public void setData(List<MailInvitationEntity> data) {
		this.data = data;
	}

}
