/*
 * Extends Response with a list of CustomerAddressEntity in data; the getter hands back the same
 * list, so an empty list and null stay distinct.
 */
package cn.norbedor.tuotu.response;

import cn.norbedor.tuotu.entity.CustomerAddressEntity;

import java.util.List;

public class CustomerAddressResponse extends Response {
	private List<CustomerAddressEntity> data;

	public List<CustomerAddressEntity> getData() {
		return data;
	}

	public void setData(List<CustomerAddressEntity> data) {
		this.data = data;
	}

}
