/*
 * Serializable snapshot of one delivery worker's balances and bill counts, with every value held
 * as a String behind plain accessors. The class does no arithmetic: total_money is stored as
 * given, so whether it matches tuotu_money plus freeze_money depends on whoever sets the fields.
 * toString covers the per-worker fields but not total_income.
 */
package cn.norbedor.tuotu.entity;

import java.io.Serializable;

public class IncomeEntity implements Serializable {
	/**
	 * Serialized instances stay readable only while this value is left unchanged.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * total_income is declared ahead of the block below and, unlike those fields, is left out of
	 * toString.
	 */
	private String total_income;
	public String getTotal_income() {
		return total_income;
	}
	public void setTotal_income(String total_income) {
		this.total_income = total_income;
	}

	private String mm_id; // 送货员编号MM_ID
	private String mm_unique_key; //送货员唯一识别码
	private String tuotu_money; //	可提现金额
	private String freeze_money; //	不可提
	/**
	 * For example, with tuotu_money "30.5" and freeze_money "10", the caller would set "40.5"
	 * here; the class never parses or checks the figures.
	 */
	private String total_money; //	总共余额（上面两个相加）
	private String daily_total; //	今日提成
	private String total_bill; // 总共提成
	private String daily_bill; // 今日获取账单数
	private String daily_publish_bill;	 // 今日推广的账单数
	private String total_publish_bill;	 // 总共推广单数
	/**
	 * Static and instance-independent; returns the serialization constant.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public String getMm_id() {
		return mm_id;
	}
	public void setMm_id(String mm_id) {
		this.mm_id = mm_id;
	}
	public String getMm_unique_key() {
		return mm_unique_key;
	}
	public void setMm_unique_key(String mm_unique_key) {
		this.mm_unique_key = mm_unique_key;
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
	public String getDaily_publish_bill() {
		return daily_publish_bill;
	}
	public void setDaily_publish_bill(String daily_publish_bill) {
		this.daily_publish_bill = daily_publish_bill;
	}
	public String getTotal_publish_bill() {
		return total_publish_bill;
	}
	public void setTotal_publish_bill(String total_publish_bill) {
		this.total_publish_bill = total_publish_bill;
	}
	/**
	 * Null fields print as null, and the string starts with the class's own name.
	 */
	@Override
	public String toString() {
		return "IncomeEntity [mm_id=" + mm_id + ", mm_unique_key="
				+ mm_unique_key + ", tuotu_money=" + tuotu_money
				+ ", freeze_money=" + freeze_money + ", total_money="
				+ total_money + ", daily_total=" + daily_total
				+ ", total_bill=" + total_bill + ", daily_bill=" + daily_bill
				+ ", daily_publish_bill=" + daily_publish_bill
				+ ", total_publish_bill=" + total_publish_bill + "]";
	}
	

	
	
}
