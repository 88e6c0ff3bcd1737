/*
 * Extends Response with a list of RobOrderEntity in data, which the getter returns as stored, null
 * until set.
 */
package cn.norbedor.tuotu.response;

import cn.norbedor.tuotu.entity.RobOrderEntity;

import java.util.List;

public class RobOrderResponse extends Response {
	private List<RobOrderEntity> data;

	public List<RobOrderEntity> getData() {
		return data;
	}

	public void setData(List<RobOrderEntity> data) {
		this.data = data;
	}

}
