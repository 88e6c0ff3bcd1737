/*
 * Holds seven text fields with getters and setters. Implementing `Serializable` lets the whole
 * object be put into an `Intent` extra and read back.
 */
package cn.norbedor.tuotu.entity;

import java.io.Serializable;

/**
 * 客户地址，经 Intent 传递。
 */
public class CustomerAddressEntity implements Serializable {
	/**
	 * A fixed value stops Java from deriving one from the class shape, so adding a field does not
	 * by itself make older serialized copies fail to load.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private String mobile;
	private String address;
	private String remark;
	/**
	 * `lon` and `lat` are text, like the `lon` and `lat` fields `Api` sends when adding or fixing
	 * an address.
	 */
	private String lon;
	private String lat;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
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
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getLon() {
		return lon;
	}
	public void setLon(String lon) {
		this.lon = lon;
	}
	public String getLat() {
		return lat;
	}
	public void setLat(String lat) {
		this.lat = lat;
	}
}
