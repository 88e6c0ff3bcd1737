/*
 * Extends Response with a single TokenMsgEntity payload in data, exposed through a getter and
 * setter.
 */
package cn.norbedor.tuotu.response;

import cn.norbedor.tuotu.entity.TokenMsgEntity;

public class TokenResponse extends Response {
	private TokenMsgEntity data;

	public TokenMsgEntity getData() {
		return data;
	}

	public void setData(TokenMsgEntity data) {
		this.data = data;
	}

	/**
	 * Only the data field is printed, so nothing from the superclass appears in the text.
	 */
	@Override
	public String toString() {
		return "TokenResponse [data=" + data + "]";
	}
}
