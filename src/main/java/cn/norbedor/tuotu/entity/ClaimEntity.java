/*
 * Serializable record of one delivery order and its claim or compensation outcome, holding every
 * value as a String with plain getters and setters. Some fields are declared next to their
 * accessors and most sit in a block after them; Java permits this because field position does not
 * affect access. toString prints most of the order fields for logging but leaves out the claim and
 * compensation ones. No method converts, validates or links values, so amounts, distances and
 * times are kept exactly as they were set.
 */
package cn.norbedor.tuotu.entity;

import java.io.Serializable;

public class ClaimEntity implements Serializable{
	/**
	 * Fixed stream version: instances written by Java serialization can be read back only while
	 * this value is unchanged. Altering it makes old serialized forms fail with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 3581306979790452548L;
	private String id; // 订单id
	
	/**
	 * Like every instance field in this class, starts null and changes only through its setter;
	 * there is no constructor that fills values.
	 */
	private String mail_order_unique_key;
	private String biz_mm_id;
	/**
	 * result, create_time and public_time, along with mailmanname and the two compensated fields
	 * declared below, are stored and exposed here but never appear in toString output.
	 */
	private String result;
	private String create_time;
	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}
	private String public_time;
	public String getPublic_time() {
		return public_time;
	}
	public void setPublic_time(String public_time) {
		this.public_time = public_time;
	}
	public String getCreate_time() {
		return create_time;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	private String mailmanname;
	public String getCompensated_id() {
		return compensated_id;
	}
	public void setCompensated_id(String compensated_id) {
		this.compensated_id = compensated_id;
	}
	public String getCompensated_result() {
		return compensated_result;
	}
	public void setCompensated_result(String compensated_result) {
		this.compensated_result = compensated_result;
	}
	private String compensated_id;
	private String compensated_result;
	public String getMailmanname() {
		return mailmanname;
	}
	public void setMailmanname(String mailmanname) {
		this.mailmanname = mailmanname;
	}
	/**
	 * distence_to_shop and distance_shop_receive are separate fields; setting one leaves the other
	 * untouched, and toString prints both.
	 */
	private String distence_to_shop;
	public String getDistence_to_shop() {
		return distence_to_shop;
	}
	public void setDistence_to_shop(String distence_to_shop) {
		this.distence_to_shop = distence_to_shop;
	}
	/**
	 * Static accessor for the serialization constant; it reads no instance state, so it returns
	 * the same value for every object.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	/**
	 * id is independent of wyx_order_id and mail_order_unique_key, and nothing here keeps these
	 * values consistent with each other.
	 */
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getMail_order_unique_key() {
		return mail_order_unique_key;
	}
	public void setMail_order_unique_key(String mail_order_unique_key) {
		this.mail_order_unique_key = mail_order_unique_key;
	}
	public String getBiz_mm_id() {
		return biz_mm_id;
	}
	public void setBiz_mm_id(String biz_mm_id) {
		this.biz_mm_id = biz_mm_id;
	}
	public String getBiz_unique_key() {
		return biz_unique_key;
	}
	public void setBiz_unique_key(String biz_unique_key) {
		this.biz_unique_key = biz_unique_key;
	}
	public String getBiz_shop_name() {
		return biz_shop_name;
	}
	public void setBiz_shop_name(String biz_shop_name) {
		this.biz_shop_name = biz_shop_name;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	/**
	 * The consigner group and the consignee group each carry an id, a unique key, a name, a mobile
	 * and an address. The setters are independent, so a partial update can leave a group mixing
	 * values from two people.
	 */
	public String getConsigner_id() {
		return consigner_id;
	}
	public void setConsigner_id(String consigner_id) {
		this.consigner_id = consigner_id;
	}
	public String getConsigner_unique_key() {
		return consigner_unique_key;
	}
	public void setConsigner_unique_key(String consigner_unique_key) {
		this.consigner_unique_key = consigner_unique_key;
	}
	public String getConsigner() {
		return consigner;
	}
	public void setConsigner(String consigner) {
		this.consigner = consigner;
	}
	public String getConsignermobile() {
		return consignermobile;
	}
	public void setConsignermobile(String consignermobile) {
		this.consignermobile = consignermobile;
	}
	public String getConsigneraddress() {
		return consigneraddress;
	}
	public void setConsigneraddress(String consigneraddress) {
		this.consigneraddress = consigneraddress;
	}
	public String getConsignee() {
		return consignee;
	}
	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}
	public String getConsigneemobile() {
		return consigneemobile;
	}
	public void setConsigneemobile(String consigneemobile) {
		this.consigneemobile = consigneemobile;
	}
	public String getConsigneeaddress() {
		return consigneeaddress;
	}
	public void setConsigneeaddress(String consigneeaddress) {
		this.consigneeaddress = consigneeaddress;
	}
	/**
	 * province, city and area are kept apart from the address strings; nothing here composes a
	 * full address from them.
	 */
	public String getProvince() {
		return province;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getArea() {
		return area;
	}
	public void setArea(String area) {
		this.area = area;
	}
	public String getConsignee_id() {
		return consignee_id;
	}
	public void setConsignee_id(String consignee_id) {
		this.consignee_id = consignee_id;
	}
	public String getConsignee_unique_key() {
		return consignee_unique_key;
	}
	public void setConsignee_unique_key(String consignee_unique_key) {
		this.consignee_unique_key = consignee_unique_key;
	}
	public String getWyx_order_id() {
		return wyx_order_id;
	}
	public void setWyx_order_id(String wyx_order_id) {
		this.wyx_order_id = wyx_order_id;
	}
	public String getWyx_order_number() {
		return wyx_order_number;
	}
	public void setWyx_order_number(String wyx_order_number) {
		this.wyx_order_number = wyx_order_number;
	}
	public String getShopuser_note() {
		return shopuser_note;
	}
	public void setShopuser_note(String shopuser_note) {
		this.shopuser_note = shopuser_note;
	}
	/**
	 * Amounts such as order_total, send_fee and tip stay as text. Callers that add them must parse
	 * them first, and a null or non-numeric value fails there rather than here.
	 */
	public String getOrder_total() {
		return order_total;
	}
	public void setOrder_total(String order_total) {
		this.order_total = order_total;
	}
	/**
	 * Time fields are text too; the class imposes no format, so expect_arrive_time and the other
	 * times hold whatever string was set.
	 */
	public String getExpect_arrive_time() {
		return expect_arrive_time;
	}
	public void setExpect_arrive_time(String expect_arrive_time) {
		this.expect_arrive_time = expect_arrive_time;
	}
	public String getSend_fee() {
		return send_fee;
	}
	public void setSend_fee(String send_fee) {
		this.send_fee = send_fee;
	}
	public String getTip() {
		return tip;
	}
	public void setTip(String tip) {
		this.tip = tip;
	}
	/**
	 * mm_id and mm_unique_key are set independently of biz_mm_id above, so the two id fields can
	 * hold different values.
	 */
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
	/**
	 * is_publish, order_status and is_add are kept as strings, so checks against them compare text
	 * unless the caller parses the values first.
	 */
	public String getIs_publish() {
		return is_publish;
	}
	public void setIs_publish(String is_publish) {
		this.is_publish = is_publish;
	}
	public String getOrder_status() {
		return order_status;
	}
	public void setOrder_status(String order_status) {
		this.order_status = order_status;
	}
	public String getCansol_reason() {
		return cansol_reason;
	}
	public void setCansol_reason(String cansol_reason) {
		this.cansol_reason = cansol_reason;
	}
	public String getDistance_shop_receive() {
		return distance_shop_receive;
	}
	public void setDistance_shop_receive(String distance_shop_receive) {
		this.distance_shop_receive = distance_shop_receive;
	}
	public String getTransport_img() {
		return transport_img;
	}
	public void setTransport_img(String transport_img) {
		this.transport_img = transport_img;
	}
	public String getIs_add() {
		return is_add;
	}
	public void setIs_add(String is_add) {
		this.is_add = is_add;
	}
	public String getArrive_shop_time() {
		return arrive_shop_time;
	}
	public void setArrive_shop_time(String arrive_shop_time) {
		this.arrive_shop_time = arrive_shop_time;
	}
	public String getEstimated_receive_time() {
		return estimated_receive_time;
	}
	public void setEstimated_receive_time(String estimated_receive_time) {
		this.estimated_receive_time = estimated_receive_time;
	}
	/**
	 * Three timing fields close the list: arrival at the shop, estimated receipt and actual
	 * receipt. They appear near the end of toString output in that order, followed by
	 * distence_to_shop.
	 */
	public String getRealty_receive_time() {
		return realty_receive_time;
	}
	public void setRealty_receive_time(String realty_receive_time) {
		this.realty_receive_time = realty_receive_time;
	}
	/**
	 * Declared after the accessors that use them; Java resolves field references regardless of
	 * position, so moving this block changes nothing at run time.
	 */
	private String biz_unique_key;
	private String biz_shop_name;
	private String mobile;
	private String address;
	private String consigner_id;//配送人ID
	private String consigner_unique_key;//配送人唯一标识
	private String consigner;//配送人
	private String consignermobile;//配送人的手机号码
	private String consigneraddress;//配送人地址
	private String consignee;//接受人
	private String consigneemobile;//接受人的手机号码
	private String consigneeaddress;//接受人的地址
	private String province;
	private String city;
	private String area;
	private String consignee_id;//接受人在数据库中的id
	private String consignee_unique_key;//接受人的唯一标识符
	private String wyx_order_id;//交易的订单id
	private String wyx_order_number;//外卖订单的单号
	private String shopuser_note;//商户人的备注
	private String order_total;//订单的总金额
	private String expect_arrive_time;//订单的期望到达时间
	private String send_fee;
	private String tip;//配送人的小费
	private String mm_id;//订单被接单人的ID
	private String mm_unique_key;//订单被接单人的UniqueKey
	private String is_publish;
	private String order_status;//表示订单的状态
	private String cansol_reason;//订单取消原因
	private String distance_shop_receive;//收件人距离商家的距离
	private String transport_img;//配送人回传的图片
	private String is_add;//是否增小费
	private String arrive_shop_time;// 预计到达商家时间
	private String estimated_receive_time;//预计到达收件人的时间
	private String realty_receive_time;//实际到达收件人的时间
	
	/**
	 * Builds one line for logging by plain concatenation; null fields print as the word null
	 * rather than failing.
	 */
	@Override
	public String toString() {
		// The text opens with the label RobOrderEntity, not this class's name, so searching logs
		// for ClaimEntity will not find these lines.
		return "RobOrderEntity [id=" + id + ", mail_order_unique_key="
				+ mail_order_unique_key + ", biz_mm_id=" + biz_mm_id
				+ ", biz_unique_key=" + biz_unique_key + ", biz_shop_name="
				+ biz_shop_name + ", mobile=" + mobile + ", address="
				+ address + ", consigner_id=" + consigner_id
				+ ", consigner_unique_key=" + consigner_unique_key
				+ ", consigner=" + consigner + ", consignermobile="
				+ consignermobile + ", consigneraddress=" + consigneraddress
				+ ", consignee=" + consignee + ", consigneemobile="
				+ consigneemobile + ", consigneeaddress=" + consigneeaddress
				+ ", province=" + province + ", city=" + city + ", area="
				+ area + ", consignee_id=" + consignee_id
				+ ", consignee_unique_key=" + consignee_unique_key
				+ ", wyx_order_id=" + wyx_order_id + ", wyx_order_number="
				+ wyx_order_number + ", shopuser_note=" + shopuser_note
				+ ", order_total=" + order_total + ", expect_arrive_time="
				+ expect_arrive_time + ", send_fee=" + send_fee + ", tip="
				+ tip + ", mm_id=" + mm_id + ", mm_unique_key="
				+ mm_unique_key + ", is_publish=" + is_publish
				+ ", |||||||order_status=" + order_status + ", cansol_reason="
				+ cansol_reason + ", distance_shop_receive="
				+ distance_shop_receive + ", transport_img=" + transport_img
				+ ", is_add=" + is_add + ", arrive_shop_time="+arrive_shop_time
				+", estimated_receive_time="+estimated_receive_time
				+", realty_receive_time="+realty_receive_time
				+", distence_to_shop="+distence_to_shop
				+"]";
	}
	
}
