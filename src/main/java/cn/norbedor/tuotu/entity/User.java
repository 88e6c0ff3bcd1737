/*
 * Bean for the logged-in user: id, unique key, username, display name, head portrait and two pass
 * markers, all kept as strings. The accessors do no parsing or checks, so every field is null
 * until set.
 */
package cn.norbedor.tuotu.entity;

/**
 * 登录用户，由 DataCenter 以 JSON 保存。
 */
public class User {
	private String id;
	private String unique_key;
	private String username;
	private String name;
	private String head_portrait;
	/**
	 * Both pass markers are strings rather than booleans, so callers must compare their text, and
	 * a null marker matches no expected value.
	 */
	private String is_mail_passed;
	private String is_shop_passed;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getUnique_key() {
		return unique_key;
	}
	public void setUnique_key(String unique_key) {
		this.unique_key = unique_key;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getHead_portrait() {
		return head_portrait;
	}
	public void setHead_portrait(String head_portrait) {
		this.head_portrait = head_portrait;
	}
	public String getIs_mail_passed() {
		return is_mail_passed;
	}
	public void setIs_mail_passed(String is_mail_passed) {
		this.is_mail_passed = is_mail_passed;
	}
	public String getIs_shop_passed() {
		return is_shop_passed;
	}
	public void setIs_shop_passed(String is_shop_passed) {
		this.is_shop_passed = is_shop_passed;
	}
}
