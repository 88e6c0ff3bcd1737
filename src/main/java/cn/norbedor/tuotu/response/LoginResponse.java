/*
 * Response subclass whose data field holds a User object, null until set.
 */
package cn.norbedor.tuotu.response;

import cn.norbedor.tuotu.entity.User;

/**
 * 登录返回体，data 为登录用户。
 */
public class LoginResponse extends Response {
	private User data;

	public User getData() {
		return data;
	}
	public void setData(User data) {
		this.data = data;
	}
}
