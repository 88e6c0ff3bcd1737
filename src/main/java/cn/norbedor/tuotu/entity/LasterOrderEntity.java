/*
 * Holds one order record as a flat, mutable bean of String fields, with one getter and one setter
 * per field and a toString that builds a text dump. Nothing is parsed or validated. Times, money
 * amounts, coordinates, distances and status codes are all kept as text, so any arithmetic,
 * comparison or range check belongs to the caller. No constructor is declared, so the class has
 * only the implicit no-argument one. A new instance has every field null except the two that start
 * as "", and the setters then fill it in any order. No setter reads or changes any field other
 * than its own.
 */
package cn.norbedor.tuotu.entity;

/**
 * Each accessor name is "get" or "set" plus the field name with its first letter capitalized.
 * Standard JavaBeans introspection therefore reports property names equal to the snake_case field
 * names; for example, getMail_order_unique_key yields mail_order_unique_key. Renaming either a
 * field or its accessors changes that property key.
 */
public class LasterOrderEntity {
	/**
	 * public_time and public_timepublic_time are two separate fields with their own accessors, and
	 * writing one leaves the other unchanged. Only public_timepublic_time appears in toString.
	 */
	private String public_time; // 发布时间
	/**
	 * The tip is free text, with no check that it is numeric or non-negative, and toString leaves
	 * it out.
	 */
	private String tip; // 小费
	private String mailmanname;
	private String consigner; // 联系人(发件人)
	private String consignermobile; // 联系人(发件人)手机
	/**
	 * Coordinates are strings, so a value such as "120.15" must be parsed to a number by the
	 * caller before any distance calculation. A field that was never set stays null, so callers
	 * must guard before parsing.
	 */
	private String longitude; // 联系人(发件人) 经度
	private String latitude; // 联系人(发件人) 纬度
	private String consignertelephone; // 联系人(发件人)固话
	private String consigneraddress; // 联系人(发件人) 详细地址
	private String consignee; // 收件人联系人
	private String consigneemobile; // 收件人联系人手机
	private String consigneetelephone; // 收件人联系人固话
	private String consigneeaddress; // 收件人联系人 详细地址
	private String consigneelongitude; // 收件人联系人 经度
	private String consigneelatitude; // 收件人联系人 纬度
	private String province; // 发件省份
	private String city; // 发件城市
	private String area; // 发件地区
	private String consigneearea; // 收件地区
	private String id; // 母订单id
	private String mail_order_unique_key;
	private String biz_mm_id; // 商家id
	private String biz_shop_name; // 商家名称
	private String biz_unique_key; // 商家用户unique_key
	private String mail_number; // 订单编号
	private String consigner_id; // 下单用户id
	private String consigner_unique_key; // 下单用户 unique_key
	private String consignee_id; // 收件人id
	private String consignee_unique_key; // 收件人 unique_key
	private String wyx_order_id; // 网易云信order_id
	private String wyx_order_number; // 网易云信number
	/**
	 * The money amounts order_total and send_fee are strings with no format rule, so summing them
	 * needs explicit parsing and a decision about null or empty values.
	 */
	private String order_total; // 订单总金额
	private String goods; // 发货商品
	private String shopuser_note; // 用户备注
	private String expect_arrive_time; // 期望配送时间
	private String send_fee; // 配送费
	/**
	 * The status is stored as a String such as "3", not as an int, and any text is accepted,
	 * including codes outside the listed set. Tests must compare strings, for example
	 * "8".equals(getOrder_status()); the form == 8 cannot compile, and == "8" compares references.
	 */
	private String order_status; // 订单状态 0 pad下单 1商家确认 2商家生产中 3 发布配送 4 取消订单 5:被接收 6:已到店 7配送中 8:确认送达 9商家结单
	private String cansol_reason; // 拖图人取消
	private String mm_id; // 配送员(拖图人)id
	private String mm_unique_key; // 配送员(拖图人)unique_key
	/**
	 * These two fields start as "" rather than null, so their getters return an empty string until
	 * they are set. Passing null to their setters makes them null again, so the empty default does
	 * not protect against null afterwards.
	 */
	private String distence_to_shop = ""; // 与拖图人的距离
	private String task_rob = ""; // 抢单体验 0未开始，1倒计时
	/**
	 * The listed payment codes are not enforced, so setPay_type stores any value, including null.
	 */
	private String pay_type; // 支付方式 1货到付款 2货到刷卡 3餐到付款（不考虑） 4 第三方代付）
	private String distance_shop_receive; // 配送距离
	private String remark; // 配送备注
	private String transport_img; // 配送中照片
	private String arrive_shop_time; // 到商家的时间
	private String estimated_receive_time; // 预计送达时间
	private String realty_receive_time; // 实际到达收件人
	private String sign_receive_img; // 签收时照片
	private String create_time; // 订单创建时间
	private String public_timepublic_time; // 订单发布时间
	private String accept_time; // 订单接收时间
	private String confirm_time; // 商家确认时间
	private String cansol_time; // 拖图人取消时间
	private String cansol_people; // 取消人(拖图人)
	/**
	 * Like order_status, this type code is text, so "0" and "1" must be compared with equals.
	 */
	private String cansol_people_type; // 取消人类型 (0商家1拖图)
	/**
	 * is_add and is_add_tip are independent fields, and setting one never updates the other. Code
	 * that reads one must not assume the other matches, and toString prints both.
	 */
	private String is_add; // 是否已追加小费（0未追 1已追）
	private String is_add_tip;

	/**
	 * Getters hand back the stored String reference as it is. Because String is immutable, callers
	 * cannot change the bean through the value they receive.
	 */
	public String getPublic_time() {
		return public_time;
	}

	/**
	 * Setters assign whatever is passed, including null, empty or blank strings, with no trimming,
	 * format check or notification. The last call wins when the same setter is called twice.
	 */
	public void setPublic_time(String public_time) {
		this.public_time = public_time;
	}

	public String getTip() {
		return tip;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	public String getMailmanname() {
		return mailmanname;
	}

	public void setMailmanname(String mailmanname) {
		this.mailmanname = mailmanname;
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

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getConsignertelephone() {
		return consignertelephone;
	}

	public void setConsignertelephone(String consignertelephone) {
		this.consignertelephone = consignertelephone;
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

	public String getConsigneetelephone() {
		return consigneetelephone;
	}

	public void setConsigneetelephone(String consigneetelephone) {
		this.consigneetelephone = consigneetelephone;
	}

	public String getConsigneeaddress() {
		return consigneeaddress;
	}

	public void setConsigneeaddress(String consigneeaddress) {
		this.consigneeaddress = consigneeaddress;
	}

	public String getConsigneelongitude() {
		return consigneelongitude;
	}

	public void setConsigneelongitude(String consigneelongitude) {
		this.consigneelongitude = consigneelongitude;
	}

	public String getConsigneelatitude() {
		return consigneelatitude;
	}

	public void setConsigneelatitude(String consigneelatitude) {
		this.consigneelatitude = consigneelatitude;
	}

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

	public String getConsigneearea() {
		return consigneearea;
	}

	public void setConsigneearea(String consigneearea) {
		this.consigneearea = consigneearea;
	}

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

	public String getBiz_shop_name() {
		return biz_shop_name;
	}

	public void setBiz_shop_name(String biz_shop_name) {
		this.biz_shop_name = biz_shop_name;
	}

	public String getBiz_unique_key() {
		return biz_unique_key;
	}

	public void setBiz_unique_key(String biz_unique_key) {
		this.biz_unique_key = biz_unique_key;
	}

	public String getMail_number() {
		return mail_number;
	}

	public void setMail_number(String mail_number) {
		this.mail_number = mail_number;
	}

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

	public String getOrder_total() {
		return order_total;
	}

	public void setOrder_total(String order_total) {
		this.order_total = order_total;
	}

	public String getGoods() {
		return goods;
	}

	public void setGoods(String goods) {
		this.goods = goods;
	}

	public String getShopuser_note() {
		return shopuser_note;
	}

	public void setShopuser_note(String shopuser_note) {
		this.shopuser_note = shopuser_note;
	}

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
	 * The getter returns "" for a new instance because of the field initializer, unlike most other
	 * getters here, which return null until set.
	 */
	public String getDistence_to_shop() {
		return distence_to_shop;
	}

	public void setDistence_to_shop(String distence_to_shop) {
		this.distence_to_shop = distence_to_shop;
	}

	/**
	 * getTask_rob also starts at "" rather than null, so an unset value and an explicitly empty
	 * one look the same to callers.
	 */
	public String getTask_rob() {
		return task_rob;
	}

	public void setTask_rob(String task_rob) {
		this.task_rob = task_rob;
	}

	public String getPay_type() {
		return pay_type;
	}

	public void setPay_type(String pay_type) {
		this.pay_type = pay_type;
	}

	public String getDistance_shop_receive() {
		return distance_shop_receive;
	}

	public void setDistance_shop_receive(String distance_shop_receive) {
		this.distance_shop_receive = distance_shop_receive;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getTransport_img() {
		return transport_img;
	}

	public void setTransport_img(String transport_img) {
		this.transport_img = transport_img;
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

	public String getRealty_receive_time() {
		return realty_receive_time;
	}

	public void setRealty_receive_time(String realty_receive_time) {
		this.realty_receive_time = realty_receive_time;
	}

	public String getSign_receive_img() {
		return sign_receive_img;
	}

	public void setSign_receive_img(String sign_receive_img) {
		this.sign_receive_img = sign_receive_img;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	/**
	 * The getter reads only public_timepublic_time. A value written through setPublic_time is not
	 * visible here.
	 */
	public String getPublic_timepublic_time() {
		return public_timepublic_time;
	}

	public void setPublic_timepublic_time(String public_timepublic_time) {
		this.public_timepublic_time = public_timepublic_time;
	}

	public String getAccept_time() {
		return accept_time;
	}

	public void setAccept_time(String accept_time) {
		this.accept_time = accept_time;
	}

	public String getConfirm_time() {
		return confirm_time;
	}

	public void setConfirm_time(String confirm_time) {
		this.confirm_time = confirm_time;
	}

	public String getCansol_time() {
		return cansol_time;
	}

	public void setCansol_time(String cansol_time) {
		this.cansol_time = cansol_time;
	}

	public String getCansol_people() {
		return cansol_people;
	}

	public void setCansol_people(String cansol_people) {
		this.cansol_people = cansol_people;
	}

	public String getCansol_people_type() {
		return cansol_people_type;
	}

	public void setCansol_people_type(String cansol_people_type) {
		this.cansol_people_type = cansol_people_type;
	}

	/**
	 * The value is returned exactly as stored. Values outside 0 and 1 pass through unchanged.
	 */
	public String getIs_add() {
		return is_add;
	}

	public void setIs_add(String is_add) {
		this.is_add = is_add;
	}

	public String getIs_add_tip() {
		return is_add_tip;
	}

	public void setIs_add_tip(String is_add_tip) {
		this.is_add_tip = is_add_tip;
	}

	/**
	 * The class overrides toString only, not equals or hashCode. Two instances holding identical
	 * values are therefore still unequal under equals and hash by identity in collections.
	 */
	@Override
	public String toString() {
		// Fields are concatenated in a fixed order beginning at mailmanname, so public_time and
		// tip are omitted. Null fields print as the text "null" through string concatenation. The
		// "" defaults print as nothing after the equals sign; for example, a new instance contains
		// ", task_rob=, pay_type=null". The result contains every listed value, including mobile
		// numbers and addresses, in plain text.
		return "LasterOrderEntity [mailmanname=" + mailmanname + ", consigner="
				+ consigner + ", consignermobile=" + consignermobile
				+ ", longitude=" + longitude + ", latitude=" + latitude
				+ ", consignertelephone=" + consignertelephone
				+ ", consigneraddress=" + consigneraddress + ", consignee="
				+ consignee + ", consigneemobile=" + consigneemobile
				+ ", consigneetelephone=" + consigneetelephone
				+ ", consigneeaddress=" + consigneeaddress
				+ ", consigneelongitude=" + consigneelongitude
				+ ", consigneelatitude=" + consigneelatitude + ", province="
				+ province + ", city=" + city + ", area=" + area
				+ ", consigneearea=" + consigneearea + ", id=" + id
				+ ", mail_order_unique_key=" + mail_order_unique_key
				+ ", biz_mm_id=" + biz_mm_id + ", biz_shop_name="
				+ biz_shop_name + ", biz_unique_key=" + biz_unique_key
				+ ", mail_number=" + mail_number + ", consigner_id="
				+ consigner_id + ", consigner_unique_key="
				+ consigner_unique_key + ", consignee_id=" + consignee_id
				+ ", consignee_unique_key=" + consignee_unique_key
				+ ", wyx_order_id=" + wyx_order_id + ", wyx_order_number="
				+ wyx_order_number + ", order_total=" + order_total
				+ ", goods=" + goods + ", shopuser_note=" + shopuser_note
				+ ", expect_arrive_time=" + expect_arrive_time + ", send_fee="
				+ send_fee + ", order_status=" + order_status
				+ ", cansol_reason=" + cansol_reason + ", mm_id=" + mm_id
				+ ", mm_unique_key=" + mm_unique_key + ", distence_to_shop="
				+ distence_to_shop + ", task_rob=" + task_rob + ", pay_type="
				+ pay_type + ", distance_shop_receive="
				+ distance_shop_receive + ", remark=" + remark
				+ ", transport_img=" + transport_img + ", arrive_shop_time="
				+ arrive_shop_time + ", estimated_receive_time="
				+ estimated_receive_time + ", realty_receive_time="
				+ realty_receive_time + ", sign_receive_img="
				+ sign_receive_img + ", create_time=" + create_time
				+ ", public_timepublic_time=" + public_timepublic_time
				+ ", accept_time=" + accept_time + ", confirm_time="
				+ confirm_time + ", cansol_time=" + cansol_time
				+ ", cansol_people=" + cansol_people + ", cansol_people_type="
				+ cansol_people_type + ", is_add=" + is_add + ", is_add_tip="
				+ is_add_tip + "]";

	}

}
