/*
 * Carries the details of one order as a mutable bean of String fields, each read and replaced
 * through its own getter and setter with no parsing, checking or defaults. Its fields overlap
 * those of MyTaskEntity by name, but it adds a tip flag, a token, compensation fields and a
 * mailman phone, and it has no coordinates. Unlike MyTaskEntity it does not implement
 * Serializable, so writing an instance to an ObjectOutputStream throws NotSerializableException.
 * toString renders most of the fields, but not all, on one line.
 */
package cn.norbedor.tuotu.entity;

/**
 * No equals or hashCode is declared, so Object's identity versions apply. Two instances with
 * identical values are unequal and are kept as separate entries in a HashSet.
 */
public class OrderDetailEntity {
	/**
	 * No constructor is declared, so the implicit no-arg one leaves every field null until its
	 * setter runs. Nothing here checks that the id is set or unique.
	 */
	private String id;  
	private String mail_order_unique_key;     
	private String biz_mm_id;       
	private String biz_unique_key;         
	private String biz_shop_name;             
	private String mobile;             
	private String address;           
	private String consigner_id;
	private String consigner_unique_key;
	private String consigner;
	private String consignermobile ;
	private String consigneraddress ;
	private String consignee ;
	private String consigneemobile ;
	private String consigneeaddress ;
	/**
	 * Province, city and area are three independent strings with no link to consigneeaddress or
	 * address, so setting one never updates another.
	 */
	private String province;
	private String city;
	private String area;                
	private String consignee_id  ;      
	private String consignee_unique_key;
	private String wyx_order_id ;      
	private String wyx_order_number ;                  
	private String shopuser_note ;                 
	/**
	 * Money values are text, so + concatenates: "12.5" + "3" gives "12.53", not 15.5. To get a
	 * sum, parse the values first, for example with new BigDecimal, which throws
	 * NumberFormatException on non-numeric text.
	 */
	private String order_total ;                        
	private String expect_arrive_time ;              
	private String send_fee ;     
	private String tip ;
	private String mm_id ;
	private String mm_unique_key;
	/**
	 * Flags are strings, so a test must use equals rather than ==. The values a flag may take are
	 * set by callers, not defined in this class.
	 */
	private String is_publish ;       
	private String order_status ;     
	private String cansol_reason ;     
	/**
	 * Kept apart from distance_shop_receive on the next line; nothing here derives one from the
	 * other or keeps them in step.
	 */
	private String distence_to_shop;//距离商家的距离
	private String distance_shop_receive;
	private String transport_img ;
	private String is_add ;
	/**
	 * No time format is enforced. Ordering these as text with compareTo puts "9:00" after "10:00"
	 * because '9' is greater than '1', so only a shared fixed-width layout sorts correctly.
	 */
	private String arrive_shop_time;//到店时间 
	private String estimated_receive_time;//预计收货时间 
	private String realty_receive_time;//实际收货时间 
	/**
	 * Independent of tip and is_add: setting tip leaves this flag untouched, and nothing in this
	 * class ties the three together.
	 */
	private String is_add_tip ;//是否添加小费
	private String access_token ;
	private String cansol_people_type;
	private String mail_number;
	private String public_time;   //发布时间
	private String create_time;//创建时间
	/**
	 * Both compensation fields have accessor pairs but are left out of toString, so they never
	 * show in that output.
	 */
	private String compensated_result;
	private String compensated_id;
	private String mailmanphone;
	private String mailmanname;
	/**
	 * Each accessor pair only reads or replaces the reference. Under JavaBeans naming, an
	 * underscored getter keeps its underscores in the property name: getCansol_people_type yields
	 * cansol_people_type. Renaming a getter therefore renames the property a bean-based mapper
	 * sees.
	 */
	public String getCansol_people_type() {
		return cansol_people_type;
	}
	public void setCansol_people_type(String cansol_people_type) {
		this.cansol_people_type = cansol_people_type;
	}
	public String getMail_number() {
		return mail_number;
	}
	public void setMail_number(String mail_number) {
		this.mail_number = mail_number;
	}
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
	/**
	 * Returns the stored string or null, with no conversion to a boolean.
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
	public String getDistence_to_shop() {
		return distence_to_shop;
	}
	public void setDistence_to_shop(String distence_to_shop) {
		this.distence_to_shop = distence_to_shop;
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
	/**
	 * Reads the tip flag on its own; it does not consult tip or is_add.
	 */
	public String getIs_add_tip() {
		return is_add_tip;
	}
	public void setIs_add_tip(String is_add_tip) {
		this.is_add_tip = is_add_tip;
	}
	public String getAccess_token() {
		return access_token;
	}
	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}
	
	
	/**
	 * Built with string concatenation, so an unset field prints as the text null instead of
	 * throwing.
	 */
	@Override
	public String toString() {
		// The label and field order are fixed literals in this expression. cansol_people_type,
		// mail_number, public_time, create_time, compensated_result, compensated_id, mailmanphone
		// and mailmanname are absent, so they never appear here. A new field appears only if it is
		// added to this expression by hand.
		return "OrderDetailEntity [id=" + id + ", mail_order_unique_key=" + mail_order_unique_key + ", biz_mm_id="
				+ biz_mm_id + ", biz_unique_key=" + biz_unique_key + ", biz_shop_name=" + biz_shop_name + ", mobile="
				+ mobile + ", address=" + address + ", consigner_id=" + consigner_id + ", consigner_unique_key="
				+ consigner_unique_key + ", consigner=" + consigner + ", consignermobile=" + consignermobile
				+ ", consigneraddress=" + consigneraddress + ", consignee=" + consignee + ", consigneemobile="
				+ consigneemobile + ", consigneeaddress=" + consigneeaddress + ", province=" + province + ", city="
				+ city + ", area=" + area + ", consignee_id=" + consignee_id + ", consignee_unique_key="
				+ consignee_unique_key + ", wyx_order_id=" + wyx_order_id + ", wyx_order_number=" + wyx_order_number
				+ ", shopuser_note=" + shopuser_note + ", order_total=" + order_total + ", expect_arrive_time="
				+ expect_arrive_time + ", send_fee=" + send_fee + ", tip=" + tip + ", mm_id=" + mm_id
				+ ", mm_unique_key=" + mm_unique_key + ", is_publish=" + is_publish + ", order_status=" + order_status
				+ ", cansol_reason=" + cansol_reason + ", distence_to_shop=" + distence_to_shop + ", distance_shop_receive="
				+ distance_shop_receive + ", transport_img=" + transport_img + ", is_add=" + is_add
				+ ", arrive_shop_time=" + arrive_shop_time + ", estimated_receive_time=" + estimated_receive_time
				+ ", realty_receive_time=" + realty_receive_time + ", is_add_tip=" + is_add_tip + ", access_token=" + access_token
				+ "]";
	}
	/**
	 * These accessors sit after toString, and where a method appears in the class has no effect on
	 * how it behaves. Like the other fields, mailmanphone is not part of the toString output.
	 */
	public String getMailmanphone() {
		return mailmanphone;
	}
	public void setMailmanphone(String mailmanphone) {
		this.mailmanphone = mailmanphone;
	}
	/**
	 * Returns the stored name or null. MyTaskEntity has a field of the same name, but nothing here
	 * copies values between the two classes.
	 */
	public String getMailmanname() {
		return mailmanname;
	}
	public void setMailmanname(String mailmanname) {
		this.mailmanname = mailmanname;
	}
	
}
