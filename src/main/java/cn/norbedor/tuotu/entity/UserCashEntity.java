/*
 * Holds one account's money figures as a Serializable bean whose nine fields are all Strings, read
 * and written only through plain getters and setters with no validation.
 */
package cn.norbedor.tuotu.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class structure; adding, removing
 * or retyping a field changes it and older serialized instances then fail to deserialize.
 */
public class UserCashEntity implements Serializable {
	private String id;
	private String mm_id;
	
	/**
	 * Every amount is text, so daily and total figures are not kept consistent here; any caller
	 * doing arithmetic must parse them and handle null.
	 */
	private String tuotu_money;
	private String freeze_money;
	private String total_money;
	private String daily_total;
	private String total_bill;
	private String daily_bill;
	private String create_time;
	
	
	

	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getMm_id() {
		return mm_id;
	}
	public void setMm_id(String mm_id) {
		this.mm_id = mm_id;
	}
	public String getTuotu_money() {
		return tuotu_money;
	}
	public void setTuotu_money(String tuotu_money) {
		this.tuotu_money = tuotu_money;
	}
	public String getFreeze_money() {
		return freeze_money;
	}
	public void setFreeze_money(String freeze_money) {
		this.freeze_money = freeze_money;
	}
	public String getTotal_money() {
		return total_money;
	}
	public void setTotal_money(String total_money) {
		this.total_money = total_money;
	}
	public String getDaily_total() {
		return daily_total;
	}
	public void setDaily_total(String daily_total) {
		this.daily_total = daily_total;
	}
	public String getTotal_bill() {
		return total_bill;
	}
	public void setTotal_bill(String total_bill) {
		this.total_bill = total_bill;
	}
	public String getDaily_bill() {
		return daily_bill;
	}
	public void setDaily_bill(String daily_bill) {
		this.daily_bill = daily_bill;
	}
	public String getCreate_time() {
		return create_time;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	/**
	 * Prints all nine fields by concatenation, with a null field shown as the word null.
	 */
	@Override
	public String toString() {
		return "UserCashEntity [id=" + id + ", mm_id=" + mm_id
				+ ", tuotu_money=" + tuotu_money + ", freeze_money="
				+ freeze_money + ", total_money=" + total_money
				+ ", daily_total=" + daily_total + ", total_bill=" + total_bill
				+ ", daily_bill=" + daily_bill + ", create_time=" + create_time
				+ "]";
	}
	
}
