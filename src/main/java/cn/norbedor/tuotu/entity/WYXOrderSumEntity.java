/*
 * Groups a token with six order-count figures into a Serializable bean, all stored as Strings and
 * filled through setters after the no-argument constructor runs.
 */
package cn.norbedor.tuotu.entity;

import java.io.Serializable;

public class WYXOrderSumEntity implements Serializable{

	/**
	 * Explicit stream version, so serialized instances stay readable across compatible changes to
	 * the class.
	 */
	private static final long serialVersionUID = 3581306979790452548L;
	
	
	/**
	 * token : Token
	 */
	private String token;
	
	/**
	 * day_sum : 今日单量
	 */
	private String day_sum;
	
	/**
	 * all_sum : 全部单量
	 */
	private String all_sum;
	
	/**
	 * waitpay3_count ： 待付款3天内待付款订单量
	 */
	private String waitpay3_count;
	
	
	/**
	 * waitsend3_count ： 待发货3天内待发货订单量
	 */
	private String waitsend3_count;
	
	/**
	 * oversend3_count ： 待收货3天内待收货订单量
	 */
	private String oversend3_count;
	
	
	/**
	 * over3_count ： 待评论3天内待评论订单量
	 */
	private String over3_count;
	

	
	/**
	 * Leaves every field null; with no other constructor declared, callers build an instance empty
	 * and then call setters.
	 */
	public WYXOrderSumEntity(){
		
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getDay_sum() {
		return day_sum;
	}

	public void setDay_sum(String day_sum) {
		this.day_sum = day_sum;
	}

	public String getAll_sum() {
		return all_sum;
	}

	public void setAll_sum(String all_sum) {
		this.all_sum = all_sum;
	}

	/**
	 * The counts are text, not numbers, so the class does not guarantee they are non-negative or
	 * that day_sum stays within all_sum.
	 */
	public String getWaitpay3_count() {
		return waitpay3_count;
	}

	public void setWaitpay3_count(String waitpay3_count) {
		this.waitpay3_count = waitpay3_count;
	}

	public String getWaitsend3_count() {
		return waitsend3_count;
	}

	public void setWaitsend3_count(String waitsend3_count) {
		this.waitsend3_count = waitsend3_count;
	}

	public String getOversend3_count() {
		return oversend3_count;
	}

	public void setOversend3_count(String oversend3_count) {
		this.oversend3_count = oversend3_count;
	}

	public String getOver3_count() {
		return over3_count;
	}

	public void setOver3_count(String over3_count) {
		this.over3_count = over3_count;
	}

	/**
	 * Includes the token in plain text alongside the counts, so logging this output writes the
	 * token too.
	 */
	@Override
	public String toString() {
		return "WYXOrderSumEntity [token=" + token + ", day_sum=" + day_sum
				+ ", all_sum=" + all_sum + ", waitpay3_count=" + waitpay3_count
				+ ", waitsend3_count=" + waitsend3_count + ", oversend3_count="
				+ oversend3_count + ", over3_count=" + over3_count + "]";
	}

	
	
	
}
