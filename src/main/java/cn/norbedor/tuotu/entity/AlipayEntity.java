/*
 * Mutable holder of string values for an Alipay payment request and the recharge record it belongs
 * to. Callers fill it through the setters and read it back through the getters. Nothing here
 * builds, signs or checks a request.
 */
package cn.norbedor.tuotu.entity;

/**
 * 支付宝信息封装
 */

public class AlipayEntity {
	// 账户
	private String seller;
	// 订单号
	private String out_trade_no;
	// 私钥
	private String private_key;
	// 支付返回接口地址
	private String notify_url;
	// 标题
	private String subject;
	// 该单详情
	private String body;
	// 付款数
	private String total_fee;
	/**
	 * These four fields have no default, so each stays null until its setter runs; the class never
	 * fills them itself.
	 */
	private String service;
	private String _input_charset;
	private String it_b_pay;
	private String payment_type;
	// 充值记录
	private String recharge_id;
	
	/**
	 * Getters and setters are plain field reads and writes with no trimming or validation, so any
	 * string, null or empty included, passes through unchanged.
	 */
	public String getPrivate_key() {
		return private_key;
	}
	public String getSeller() {
		return seller;
	}
	public String getNotify_url() {
		return notify_url;
	}
	public String getOut_trade_no() {
		return out_trade_no;
	}
	public String getSubject() {
		return subject;
	}
	public String getBody() {
		return body;
	}
	public String getTotal_fee() {
		return total_fee;
	}
	public String getService() {
		return service;
	}
	/**
	 * The field's leading underscore carries into the accessor names, so bean-style property
	 * lookups see the property as _input_charset.
	 */
	public String get_input_charset() {
		return _input_charset;
	}
	public String getIt_b_pay() {
		return it_b_pay;
	}
	public String getPayment_type() {
		return payment_type;
	}
	public String getRecharge_id() {
		return recharge_id;
	}
	public void setSeller(String seller) {
		this.seller = seller;
	}
	public void setOut_trade_no(String out_trade_no) {
		this.out_trade_no = out_trade_no;
	}
	public void setPrivate_key(String private_key) {
		this.private_key = private_key;
	}
	public void setNotify_url(String notify_url) {
		this.notify_url = notify_url;
	}
	public void setTotal_fee(String total_fee) {
		this.total_fee = total_fee;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public void setBody(String body) {
		this.body = body;
	}
	public void setService(String service) {
		this.service = service;
	}
	public void setIt_b_pay(String it_b_pay) {
		this.it_b_pay = it_b_pay;
	}
	public void set_input_charset(String _input_charset) {
		this._input_charset = _input_charset;
	}
	public void setPayment_type(String payment_type) {
		this.payment_type = payment_type;
	}
	public void setRecharge_id(String recharge_id) {
		this.recharge_id = recharge_id;
	}
}
