/*
 * One text field with a getter and setter, not checked.
 */
package cn.norbedor.tuotu.entity;

/**
 * 绑定公众号后返回的 token。
 */
public class BindingWYXEntity {
	private String token;

	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
}
