/*
 * Extends Response with a list of BalanceDetailEntity in data; the getter returns the stored list
 * as is, null until set.
 */
package cn.norbedor.tuotu.response;

import cn.norbedor.tuotu.entity.BalanceDetailEntity;

import java.util.List;

public class BalanceDetailResponse extends Response {
	private List<BalanceDetailEntity> data;

	public List<BalanceDetailEntity> getData() {
		return data;
	}

	public void setData(List<BalanceDetailEntity> data) {
		this.data = data;
	}

}
