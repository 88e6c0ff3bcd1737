/*
 * Three text fields with getters and setters. `to_mm_id` is kept as text, so its "0" marker must
 * be matched as a string.
 */
package cn.norbedor.tuotu.entity;

/**
 * 一条反馈；to_mm_id 为 "0" 表示用户自己发的。
 */
public class FeedBackEntity {
	private String content;
	private String createtime;
	private String to_mm_id;

	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getCreatetime() {
		return createtime;
	}
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
	public String getTo_mm_id() {
		return to_mm_id;
	}
	public void setTo_mm_id(String to_mm_id) {
		this.to_mm_id = to_mm_id;
	}
}
