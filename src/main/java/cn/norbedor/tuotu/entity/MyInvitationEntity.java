/*
 * Holds four String values (two totals, a code and is_invited) with plain accessors. Nothing is
 * parsed, so the totals must be converted before arithmetic, and every field is null until set.
 */
package cn.norbedor.tuotu.entity;

public class MyInvitationEntity {
	
	private String shop_total;

	private String is_invited;
	private String invitat_code;
	private String mailman_total;

	public String getIs_invited() {
		return is_invited;
	}

	public void setIs_invited(String is_invited) {
		this.is_invited = is_invited;
	}

	public String getInvitat_code() {
		return invitat_code;
	}

	public void setInvitat_code(String invitat_code) {
		this.invitat_code = invitat_code;
	}

	public String getMailman_total() {
		return mailman_total;
	}

	public void setMailman_total(String mailman_total) {
		this.mailman_total = mailman_total;
	}

	public String getShop_total() {
		return shop_total;
	}

	public void setShop_total(String shop_total) {
		this.shop_total = shop_total;
	}
	
	

}
