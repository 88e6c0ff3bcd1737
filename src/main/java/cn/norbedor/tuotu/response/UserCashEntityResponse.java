/*
 * Extends Response with a single UserCashEntity payload in data, exposed through a plain getter
 * and setter.
 */
package cn.norbedor.tuotu.response;

import cn.norbedor.tuotu.entity.UserCashEntity;

/**
 * 获取余额的返回包装类
 */
public class UserCashEntityResponse extends Response {
	private UserCashEntity data;

	public UserCashEntity getData() {
		return data;
	}

	public void setData(UserCashEntity data) {
		this.data = data;
	}

}
