/*
 * Bean for one item in an order: name, logo URL, price and count, all kept as text, so a line
 * total needs both price and count parsed first.
 */
package cn.norbedor.tuotu.entity;

/**
 * 微商城订单中的一件商品。
 */
public class WYXTEntity {
	private String name;
	private String logourl;
	private String price;
	private String count;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getLogourl() {
		return logourl;
	}
	public void setLogourl(String logourl) {
		this.logourl = logourl;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}
}
