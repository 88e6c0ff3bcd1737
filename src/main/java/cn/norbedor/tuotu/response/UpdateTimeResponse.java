/*
 * Response subclass with one string data field, which callers must parse to get a number.
 */
package cn.norbedor.tuotu.response;

/**
 * data 为位置上报间隔的秒数文本。
 */
public class UpdateTimeResponse extends Response {
	private String data;

	public String getData() {
		return data;
	}
	public void setData(String data) {
		this.data = data;
	}
}
