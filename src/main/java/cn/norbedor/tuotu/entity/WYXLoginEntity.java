/*
 * Bean holding a single uid string with a plain getter and setter.
 */
package cn.norbedor.tuotu.entity;

/**
 * 微商城登录返回的 uid。
 */
public class WYXLoginEntity {
	private String uid;

	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
}
