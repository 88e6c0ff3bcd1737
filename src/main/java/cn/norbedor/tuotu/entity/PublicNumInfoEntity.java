/*
 * Serializable bean for one public account, with its name, header picture and token strings, each
 * set and read through plain accessors.
 */
package cn.norbedor.tuotu.entity;

import java.io.Serializable;

/**
 * 公众号信息，经 Intent 传递。
 */
public class PublicNumInfoEntity implements Serializable {
	/**
	 * Fixed serialization version; keep it when changing fields so that serialized copies stay
	 * readable.
	 */
	private static final long serialVersionUID = 1L;
	private String wxname;
	private String headerpic;
	private String token;

	public String getWxname() {
		return wxname;
	}
	public void setWxname(String wxname) {
		this.wxname = wxname;
	}
	public String getHeaderpic() {
		return headerpic;
	}
	public void setHeaderpic(String headerpic) {
		this.headerpic = headerpic;
	}
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
}
