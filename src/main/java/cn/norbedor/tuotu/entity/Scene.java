/*
 * Bean for one scene list entry with an aid, a name and an icon string, exposed unchanged through
 * getters and setters.
 */
package cn.norbedor.tuotu.entity;

/**
 * 场景列表的一项。
 */
public class Scene {
	private String aid;
	private String name;
	private String icon;

	public String getAid() {
		return aid;
	}
	public void setAid(String aid) {
		this.aid = aid;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
}
