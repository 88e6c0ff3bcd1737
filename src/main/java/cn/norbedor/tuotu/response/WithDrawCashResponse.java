/*
 * Response subclass adding one string data field beside the inherited code, msg and time.
 */
package cn.norbedor.tuotu.response;

/**
 * 提现申请的返回体；调用方只判断 data 是否为 null。
 */
public class WithDrawCashResponse extends Response {
	private String data;

	public String getData() {
		return data;
	}
	public void setData(String data) {
		this.data = data;
	}
}
