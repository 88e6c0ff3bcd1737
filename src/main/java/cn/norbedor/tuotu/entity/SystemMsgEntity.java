/*
 * Bean for one system message list entry: an id, a type, a title, a send time and a read marker,
 * all strings with plain getters and setters.
 */
package cn.norbedor.tuotu.entity;

/**
 * 系统消息列表的一项；is_read 为 "1" 表示已读。
 */
public class SystemMsgEntity {
	private String id;
	private String type;
	private String title;
	private String send_time;
	/**
	 * Kept as text, so read checks compare strings, and a null value fails any equals test.
	 */
	private String is_read;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getSend_time() {
		return send_time;
	}
	public void setSend_time(String send_time) {
		this.send_time = send_time;
	}
	public String getIs_read() {
		return is_read;
	}
	public void setIs_read(String is_read) {
		this.is_read = is_read;
	}
}
