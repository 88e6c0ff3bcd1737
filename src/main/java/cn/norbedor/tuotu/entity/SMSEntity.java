/*
 * Bean holding one verification code string behind a getter and setter.
 */
package cn.norbedor.tuotu.entity;

/**
 * 短信验证码。
 */
public class SMSEntity {
	private String regcode;

	public String getRegcode() {
		return regcode;
	}
	public void setRegcode(String regcode) {
		this.regcode = regcode;
	}
}
