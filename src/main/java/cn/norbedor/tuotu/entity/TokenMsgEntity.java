/*
 * Bean holding a single access_token string, returned unchanged by its getter.
 */
package cn.norbedor.tuotu.entity;

/**
 * 接口令牌。
 */
public class TokenMsgEntity {
	private String access_token;

	public String getAccess_token() {
		return access_token;
	}
	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}
}
