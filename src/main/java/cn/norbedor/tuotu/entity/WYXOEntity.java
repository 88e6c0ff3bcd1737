/*
 * Bean for one order's detail: order id, buyer name, phone and address, four step times, an item
 * count, three price figures, and the ordered items as WYXTEntity. Every value except the list is
 * text, so any arithmetic or date formatting is left to the caller. setList keeps the given list
 * object itself, not a copy, so later changes to that list show through getList.
 */
package cn.norbedor.tuotu.entity;

import java.util.List;

/**
 * 微商城订单详情；各时间为数字文本，"0" 表示该步骤尚未发生。
 */
public class WYXOEntity {
	private String order;
	private String user;
	private String phone;
	private String address;
	private String add_time;
	private String buy_time;
	private String sent_time;
	private String confirm_time;
	private String count;
	/**
	 * The three price fields are separate text values, and nothing here checks that they agree, so
	 * each must be parsed on its own before any sum.
	 */
	private String totalprice;
	private String mailprice;
	private String price;
	private List<WYXTEntity> list;

	public String getOrder() {
		return order;
	}
	public void setOrder(String order) {
		this.order = order;
	}
	public String getUser() {
		return user;
	}
	public void setUser(String user) {
		this.user = user;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getAdd_time() {
		return add_time;
	}
	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}
	public String getBuy_time() {
		return buy_time;
	}
	public void setBuy_time(String buy_time) {
		this.buy_time = buy_time;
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
	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public String getTotalprice() {
		return totalprice;
	}
	public void setTotalprice(String totalprice) {
		this.totalprice = totalprice;
	}
	public String getMailprice() {
		return mailprice;
	}
	public void setMailprice(String mailprice) {
		this.mailprice = mailprice;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public List<WYXTEntity> getList() {
		return list;
	}
	public void setList(List<WYXTEntity> list) {
		this.list = list;
	}
}
