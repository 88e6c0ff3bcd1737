/*
 * Bean for one withdrawal record: creation time, fee, bill number, a number, a name and a state
 * code, all strings whose getters and setters neither parse nor check them.
 */
package cn.norbedor.tuotu.entity;

/**
 * 一条提现记录；state 为 "0"、"1"、"3" 等状态码。
 */
public class WithdrawHistoryEntity {
	private String create_time;
	/**
	 * fee is text; parse it before any sum, since Double.parseDouble throws on null or non-numeric
	 * values.
	 */
	private String fee;
	private String bill_no;
	private String number;
	private String name;
	private String state;

	public String getCreate_time() {
		return create_time;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public String getFee() {
		return fee;
	}
	public void setFee(String fee) {
		this.fee = fee;
	}
	public String getBill_no() {
		return bill_no;
	}
	public void setBill_no(String bill_no) {
		this.bill_no = bill_no;
	}
	public String getNumber() {
		return number;
	}
	public void setNumber(String number) {
		this.number = number;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
}
