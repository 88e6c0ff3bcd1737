/*
 * Holds one sign-on flag as a string, set and read without parsing.
 */
package cn.norbedor.tuotu.entity;

public class IsWorkingEntity {
	private String is_sign_on;

	public String getIs_sign_on() {
		return is_sign_on;
	}

	public void setIs_sign_on(String is_sign_on) {
		this.is_sign_on = is_sign_on;
	}
}
