/*
 * Bean for one complaint entry, holding a type code and the complaint content as strings with
 * plain accessors.
 */
package cn.norbedor.tuotu.entity;

/**
 * 投诉记录；type 为 "1" 表示商家自己发的。
 */
public class ShopperComplainEntity {
	private String type;
	private String content;

	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
}
