/*
 * Extends Response with a list of NearPersonEntity in data, which the getter returns as stored,
 * null until set.
 */
package cn.norbedor.tuotu.response;

import cn.norbedor.tuotu.entity.NearPersonEntity;

import java.util.List;

public class NearPersonResponse extends Response {
	private List<NearPersonEntity> data;

	public List<NearPersonEntity> getData() {
		return data;
	}

	public void setData(List<NearPersonEntity> data) {
		this.data = data;
	}

}
