/*
 * Serializable bean for one row of an order list: order id, buyer name, phone, address, total
 * price, a comment, and four time values for ordering, payment, dispatch and confirmation, all as
 * strings. Serializable lets a whole row be stored as a single extra.
 */
package cn.norbedor.tuotu.entity;

import java.io.Serializable;

/**
 * 微商城订单列表的一项，经 Intent 传递。
 */
public class WYXOrderEntity implements Serializable {
	/**
	 * Fixed serialization version; keep it unchanged so that added or removed fields still
	 * deserialize, with defaults for the fields a copy lacks.
	 */
	private static final long serialVersionUID = 1L;
	private String orderid;
	private String truename;
	private String tel;
	private String address;
	private String totalprice;
	private String comment;
	/**
	 * The four time fields are independent strings. Nothing here enforces their order, so a caller
	 * working out the order's state should check each one.
	 */
	private String time;
	private String pay_time;
	private String sent_time;
	private String confirm_time;

	public String getOrderid() {
		return orderid;
	}
	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}
	public String getTruename() {
		return truename;
	}
	public void setTruename(String truename) {
		this.truename = truename;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getTotalprice() {
		return totalprice;
	}
	public void setTotalprice(String totalprice) {
		this.totalprice = totalprice;
	}
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getPay_time() {
		return pay_time;
	}
	public void setPay_time(String pay_time) {
		this.pay_time = pay_time;
	}
	public String getSent_time() {
		return sent_time;
	}
	public void setSent_time(String sent_time) {
		this.sent_time = sent_time;
	}
	public String getConfirm_time() {
		return confirm_time;
	}
	public void setConfirm_time(String confirm_time) {
		this.confirm_time = confirm_time;
	}
}
