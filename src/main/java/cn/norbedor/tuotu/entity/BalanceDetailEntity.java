/*
 * Holds four text fields with plain getters and setters and no parsing or checks, so `create_time`
 * and `fee` keep exactly the text they were given.
 */
package cn.norbedor.tuotu.entity;

/**
 * 余额明细的一条记录；fee 为带符号的金额文本。
 */
public class BalanceDetailEntity {
	private String create_time;
	private String type;
	/**
	 * Kept as text, so callers parse it and read its sign themselves.
	 */
	private String fee;
	private String remark;

	public String getCreate_time() {
		return create_time;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getFee() {
		return fee;
	}
	public void setFee(String fee) {
		this.fee = fee;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
}
