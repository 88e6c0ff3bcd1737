/*
 * Extends Response with a payload that is itself of type PublicNumberResponse, held in data.
 */
package cn.norbedor.tuotu.response;

public class PublicNumInfoResponse extends Response {
	private PublicNumberResponse data;

	public PublicNumberResponse getData() {
		return data;
	}

	public void setData(PublicNumberResponse data) {
		this.data = data;
	}

}
