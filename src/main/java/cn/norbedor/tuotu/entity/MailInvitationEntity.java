/*
 * Plain bean for one invited account, carrying a username, a status and a registration time as
 * strings, each exposed through a getter and setter with no checks or conversion.
 */
package cn.norbedor.tuotu.entity;

/**
 * 被邀请的账号。
 */
public class MailInvitationEntity {
	private String username;
	private String status;
	private String regester_time;

	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getRegester_time() {
		return regester_time;
	}
	public void setRegester_time(String regester_time) {
		this.regester_time = regester_time;
	}
}
