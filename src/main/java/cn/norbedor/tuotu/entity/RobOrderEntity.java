/*
 * Carries one order record as a plain Serializable bean whose instance fields are all Strings that
 * start as null and are read and written only through their matching getters and setters. No
 * method validates, converts or links fields, so coordinates, amounts, times, flags and status
 * codes all travel as raw text and any parsing happens in the caller. The getters use underscored
 * names such as getMail_number, so bean introspection exposes properties like mail_number and
 * biz_shop_name under those exact names. toString joins most fields into one line for logging.
 */
package cn.norbedor.tuotu.entity;

import java.io.Serializable;

public class RobOrderEntity implements Serializable{
	/**
	 * Fixed stream version for Java serialization; keeping it unchanged lets instances serialized
	 * before a compatible field change still deserialize, while an incompatible change needs a new
	 * value.
	 */
	private static final long serialVersionUID = 3581306979790452568L;

	/**
	 * Text coordinate; nothing in this class parses or range-checks it, so a caller computing
	 * distances must handle null, empty or non-numeric values itself.
	 */
	private String longitude;
	
	private String latitude;
	
	/**
	 * Second coordinate pair, stored apart from longitude and latitude; the class never pairs,
	 * compares or converts the two sets.
	 */
	private String consigneelongitude;
	
	private String consigneelatitude;
	
	
	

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

	/** 
	* @Fields mail_number : 快递单号
	*/ 
	private String mail_number;
	
	
	/**
	 * Bean introspection takes the property name from this getter as mail_number, so renaming it
	 * changes the name that any reflective or setter-based mapping looks for.
	 */
	public String getMail_number() {
		return mail_number;
	}

	public void setMail_number(String mail_number) {
		this.mail_number = mail_number;
	}

	/**
	 * Both times are unparsed strings, so their format and time zone are whatever the writer
	 * supplied; comparing them as strings only orders them correctly if that format sorts
	 * lexically.
	 */
	private  String create_time;
	private  String public_time;
	

	
	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getPublic_time() {
		return public_time;
	}

	public void setPublic_time(String public_time) {
		this.public_time = public_time;
	}

	
	
	 /** 
	* @Fields distence_to_shop : 商家距离用户距离
	*/ 
	private String distence_to_shop;
		
	
	/**
	 * Separate from distance_shop_receive; nothing in the class copies one into the other or
	 * derives either from the coordinate fields.
	 */
	public String getDistence_to_shop() {
		return distence_to_shop;
	}

	public void setDistence_to_shop(String distence_to_shop) {
		this.distence_to_shop = distence_to_shop;
	}

	/**
	 * Static, so bean introspection does not treat it as a property and it adds nothing to an
	 * instance's state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * id : order_store表id 
	 */
	private String id;
	
	/** 
	* @Fields mail_order_unique_key :快店店铺订单唯一号 
	*/ 
	private String mail_order_unique_key;
	
	/** 
	* @Fields biz_mm_id : 快店ID
	*/ 
	private String biz_mm_id;
	
	/** 
	* @Fields biz_unique_key : 快点店铺号
	*/ 
	private String biz_unique_key;
	
	 /** 
	* @Fields biz_shop_name : 店铺名称 
	*/ 
	private String biz_shop_name;
	
	
	/**
	 * mobile : 商家电话 
	 */
	private String mobile;
	
	/**
	 *  address:商家地址
	 */
	private String address;
	
	/**
	 * consigner_id : 托托ID（发货人ID）
	 */
	private String consigner_id;
	
	/**
	 * consigner_unique_key ：托托 (发货人唯一ID)
	 */
	private String consigner_unique_key;
	
	/**
	 * consigner :发货人姓名
	 */
	private String consigner;
	/**
	 * consignermobile : 发货人电话 
	 */
	private String consignermobile;
	
	/**
	 * consigneraddress : 发货人地址
	 */
	private String consigneraddress;
	
	
	/**
	 * consignee : 收货人姓名 
	 */
	private String consignee;
	
	/**
	 * consigneemobile ：收货人电话 
	 */
	
	private String consigneemobile;
	
	/**
	 * consigneeaddress : 收货人地址 
	 */
	private String consigneeaddress;
	
	
	/**
	 * province : 省份
	 */
	private String province;
	/**
	 * city ：城市 
	 */
	private String city;
	/**
	 * area : 地区 
	 */
	private String area;
	/**
	 * Held as text and set only through its setter; toString includes it, along with
	 * consignee_unique_key on the next line.
	 */
	private String consignee_id;
	private String consignee_unique_key;
	/**
	 * wyx_order_id : 订单ID
	 */
	private String wyx_order_id;
	
	/**
	 * Kept alongside wyx_order_id; the class never checks that the two refer to the same order.
	 */
	private String wyx_order_number;
	/**
	 * shopuser_note ：快店备注 
	 */
	private String shopuser_note;
	/**
	 * order_total ：订单金额 
	 */
	private String order_total;
	/**
	 * expect_arrive_time : 托托要求送达的时间 
	 */
	private String expect_arrive_time;
	
	
	
	
	
	/** 
	* realty_receive_time : 实际接单时间
	*/ 
	private String realty_receive_time;
	
	/**
	 * send_fee : 订单首重邮费 
	 */
	private String send_fee;
	/**
	 * tip ： 封顶金额
	 */
	private String tip;
	/**
	 * mm_id : 接单人ID 
	 */
	private String mm_id;
	/**
	 * mm_unique_key : 接单人号码（托托号） 
	 */
	private String mm_unique_key;
	/**
	 * is_publish ：是否在发布状态 
	 */
	private String is_publish;
	/**
	 * order_status : 订单状态
	 */
	private String order_status;
	
	/**
	 * cansol_reason : 取消订单原因 
	 */
	private String cansol_reason;
	/**
	 * distance_shop_receive : 商户到收货地址的距离 
	 */
	private String distance_shop_receive;
	
	/**
	 * transport_img : 配送图片
	 */
	private String transport_img;
	/**
	 * A flag stored as a String, so the class fixes no accepted values; callers comparing it must
	 * decide how null and empty are treated, since both are possible until the setter runs.
	 */
	private String is_add;
	/**
	 * Like the other time fields, these are unparsed strings with no ordering enforced against
	 * expect_arrive_time or realty_receive_time.
	 */
	private String arrive_shop_time;
	private String estimated_receive_time;
	/**
	 * Accessors below follow one pattern: each getter returns the stored reference and each setter
	 * replaces it, with no null check or trimming, so setting null clears a field.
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
	 * Returns the amount as text; arithmetic needs parsing by the caller, and a decimal type such
	 * as BigDecimal keeps cents exact where double would not.
	 */
	public String getOrder_total() {
		return order_total;
	}
	public void setOrder_total(String order_total) {
		this.order_total = order_total;
	}
	public String getExpect_arrive_time() {
		return expect_arrive_time;
	}
	public void setExpect_arrive_time(String expect_arrive_time) {
		this.expect_arrive_time = expect_arrive_time;
	}
	/**
	 * send_fee and tip are separate text amounts; nothing here adds them together or caps one by
	 * the other.
	 */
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
	public String getIs_publish() {
		return is_publish;
	}
	public void setIs_publish(String is_publish) {
		this.is_publish = is_publish;
	}
	/**
	 * Returned as raw text; no enum or constant set constrains it, so comparisons must match
	 * exactly what was stored, including case and whitespace.
	 */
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
	public String getRealty_receive_time() {
		return realty_receive_time;
	}
	public void setRealty_receive_time(String realty_receive_time) {
		this.realty_receive_time = realty_receive_time;
	}
	@Override
	public String toString() {
		// Built by plain concatenation, so a null field prints as the word null; the coordinate
		// fields, mail_number, create_time and public_time are left out, and a new field appears
		// here only if it is added to this expression.
		return "RobOrderEntity [id=" + id
				+ ", mail_order_unique_key=" + mail_order_unique_key
				+ ", biz_mm_id=" + biz_mm_id + ", biz_unique_key="
				+ biz_unique_key + ", biz_shop_name=" + biz_shop_name
				+ ", mobile=" + mobile + ", address=" + address
				+ ", consigner_id=" + consigner_id + ", consigner_unique_key="
				+ consigner_unique_key + ", consigner=" + consigner
				+ ", consignermobile=" + consignermobile + ", consigneraddress="
				+ consigneraddress + ", consignee=" + consignee
				+ ", consigneemobile=" + consigneemobile + ", consigneeaddress="
				+ consigneeaddress + ", province=" + province + ", city=" + city
				+ ", area=" + area + ", consignee_id=" + consignee_id
				+ ", consignee_unique_key=" + consignee_unique_key
				+ ", wyx_order_id=" + wyx_order_id + ", wyx_order_number="
				+ wyx_order_number + ", shopuser_note=" + shopuser_note
				+ ", order_total=" + order_total + ", expect_arrive_time="
				+ expect_arrive_time + ", send_fee=" + send_fee + ", tip=" + tip
				+ ", mm_id=" + mm_id + ", mm_unique_key=" + mm_unique_key
				+ ", is_publish=" + is_publish + ", order_status=" + order_status
				+ ", cansol_reason=" + cansol_reason + ", distance_shop_receive="
				+ distance_shop_receive + ", transport_img=" + transport_img
				+ ", is_add=" + is_add + ", arrive_shop_time=" + arrive_shop_time
				+ ", estimated_receive_time=" + estimated_receive_time
				+ ", realty_receive_time=" + realty_receive_time
				+ ", distence_to_shop=" + distence_to_shop + "]";
	}
	
	
}
