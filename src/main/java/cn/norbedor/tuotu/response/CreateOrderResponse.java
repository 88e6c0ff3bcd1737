/*
 * Response subclass adding one string data field to the inherited code, msg and time.
 */
package cn.norbedor.tuotu.response;

/**
 * data 为新建订单的 id。
 */
public class CreateOrderResponse extends Response {
	private String data;

	public String getData() {
		return data;
	}
	public void setData(String data) {
		this.data = data;
	}
}
