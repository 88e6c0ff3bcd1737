/*
 * Extends Response with a single SMSEntity payload in data, exposed through a getter and setter.
 */
package cn.norbedor.tuotu.response;

import cn.norbedor.tuotu.entity.SMSEntity;

/**
 * 获取 验证码 返回的response
 */
public class SMSResponse extends Response {
	private SMSEntity data;

	public SMSEntity getData() {
		return data;
	}

	public void setData(SMSEntity data) {
		this.data = data;
	}

	/**
	 * The text reports only the data field, so nothing from the superclass appears in it.
	 */
	@Override
	public String toString() {
		return "SMSResponse [data=" + data + "]";
	}
}
