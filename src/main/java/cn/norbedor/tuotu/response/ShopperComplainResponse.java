/*
 * Extends Response with a list of ShopperComplainEntity in data; the getter returns the stored
 * list itself, so null and empty stay distinct.
 */
package cn.norbedor.tuotu.response;

import cn.norbedor.tuotu.entity.ShopperComplainEntity;

import java.util.List;

public class ShopperComplainResponse extends Response {
	private List<ShopperComplainEntity> data;

	public List<ShopperComplainEntity> getData() {
		return data;
	}

	public void setData(List<ShopperComplainEntity> data) {
		this.data = data;
	}
}
