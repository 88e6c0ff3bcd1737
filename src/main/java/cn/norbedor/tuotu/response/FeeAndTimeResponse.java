/*
 * Extends Response with a FeeAndTimeData payload that bundles the two fee-and-time lists.
 */
package cn.norbedor.tuotu.response;

/**
 * 获取配送费用和送达时间列表的response
 */
public class FeeAndTimeResponse extends Response {
	private FeeAndTimeData data;

	public FeeAndTimeData getData() {
		return data;
	}

	public void setData(FeeAndTimeData data) {
		this.data = data;
	}
}
