/*
 * Serializable bean describing one nearby courier: two identifiers, a name, a distance and a mail
 * status, all kept as strings, plus a boolean flag that starts false.
 */
package cn.norbedor.tuotu.entity;

import java.io.Serializable;

/**
 * 附近的配送员；flag 标记列表中被选中的一项，不来自服务器。
 */
public class NearPersonEntity implements Serializable {
	/**
	 * Fixed serialization version, so adding or removing fields keeps older serialized copies
	 * readable, with default values for fields they lack; changing a field's type still breaks
	 * them.
	 */
	private static final long serialVersionUID = 1L;
	private String mm_id;
	private String mm_unique_key;
	private String name;
	private String distance;
	private String mail_status;
	private boolean flag;

	public String getMm_id() {
		return mm_id;
	}
	public void setMm_id(String mm_id) {
		this.mm_id = mm_id;
	}
	public String getMm_unique_key() {
		return mm_unique_key;
	}
	public void setMm_unique_key(String mm_unique_key) {
		this.mm_unique_key = mm_unique_key;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDistance() {
		return distance;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	public String getMail_status() {
		return mail_status;
	}
	public void setMail_status(String mail_status) {
		this.mail_status = mail_status;
	}
	public boolean isFlag() {
		return flag;
	}
	public void setFlag(boolean flag) {
		this.flag = flag;
	}
}
