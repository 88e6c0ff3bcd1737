/*
 * One text value with a getter and setter; callers parse the number themselves.
 */
package cn.norbedor.tuotu.entity;

/**
 * 配送费或送达时间的一个可选值，数字文本。
 */
public class FeeAndTimeEntity {
	private String value;

	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
}
