/*
 * Extends Response with a single Shopper payload in data, exposed through a plain getter and
 * setter.
 */
package cn.norbedor.tuotu.response;

import cn.norbedor.tuotu.entity.Shopper;

/**
 * 登录返回体
 */
public class ShopperResponse extends Response {
	private Shopper data;

	public Shopper getData() {
		return data;
	}

	public void setData(Shopper data) {
		this.data = data;
	}

}
