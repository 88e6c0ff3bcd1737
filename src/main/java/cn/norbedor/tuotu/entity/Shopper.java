/*
 * Bean for a merchant account: several id and key strings, the shop name, a user type, a review
 * status, a token, and the shop's province, city, area and coordinates. It has no logic of its
 * own. Each field is read and written through its getter and setter, and every field starts null
 * until set.
 */
package cn.norbedor.tuotu.entity;

/**
 * 商家信息，由 DataCenter 以 JSON 保存。status 为数字：1 审核中，2 通过，3 不通过。
 */
public class Shopper {
	private String id;
	private String mm_id;
	private String unique_key;
	private String shop_unique_key;
	private String shop_name;
	private String user_type;
	/**
	 * Boxed Integer rather than int, so it is null when never set; comparing it with an int such
	 * as 2 unboxes it and throws NullPointerException in that case.
	 */
	private Integer status;
	private String wyx_tooken;
	private String province;
	private String city;
	private String area;
	/**
	 * Coordinates stay text; a caller needing numbers must parse them, and Double.parseDouble
	 * throws on null or malformed text.
	 */
	private String longitude;
	private String latitude;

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
	public String getUnique_key() {
		return unique_key;
	}
	public void setUnique_key(String unique_key) {
		this.unique_key = unique_key;
	}
	public String getShop_unique_key() {
		return shop_unique_key;
	}
	public void setShop_unique_key(String shop_unique_key) {
		this.shop_unique_key = shop_unique_key;
	}
	public String getShop_name() {
		return shop_name;
	}
	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}
	public String getUser_type() {
		return user_type;
	}
	public void setUser_type(String user_type) {
		this.user_type = user_type;
	}
	public Integer getStatus() {
		return status;
	}
	public void setStatus(Integer status) {
		this.status = status;
	}
	public String getWyx_tooken() {
		return wyx_tooken;
	}
	public void setWyx_tooken(String wyx_tooken) {
		this.wyx_tooken = wyx_tooken;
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
}
