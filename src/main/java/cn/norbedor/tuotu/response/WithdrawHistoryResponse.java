/*
 * Extends Response with a list of WithdrawHistoryEntity in data; the getter returns the stored
 * list itself, so null and empty stay distinct.
 */
package cn.norbedor.tuotu.response;

import cn.norbedor.tuotu.entity.WithdrawHistoryEntity;

import java.util.List;

public class WithdrawHistoryResponse extends Response {
	private List<WithdrawHistoryEntity> data;

	public List<WithdrawHistoryEntity> getData() {
		return data;
	}

	public void setData(List<WithdrawHistoryEntity> data) {
		this.data = data;
	}

}
