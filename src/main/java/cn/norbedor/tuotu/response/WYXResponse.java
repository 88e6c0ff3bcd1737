/*
 * Extends Response with a payload of type WYXOrderResponse1, held in data.
 */
package cn.norbedor.tuotu.response;

public class WYXResponse extends Response {
	private WYXOrderResponse1 data;

	public WYXOrderResponse1 getData() {
		return data;
	}

	public void setData(WYXOrderResponse1 data) {
		this.data = data;
	}

}
