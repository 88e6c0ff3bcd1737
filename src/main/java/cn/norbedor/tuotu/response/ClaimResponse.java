/*
 * Extends Response with a list of ClaimEntity in data, returned as stored and null until set.
 */
package cn.norbedor.tuotu.response;

import cn.norbedor.tuotu.entity.ClaimEntity;

import java.util.List;

public class ClaimResponse extends Response {
	private List<ClaimEntity> data;

	public List<ClaimEntity> getData() {
		return data;
	}

	public void setData(List<ClaimEntity> data) {
		this.data = data;
	}

}
