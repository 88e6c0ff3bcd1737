/*
 * Extends Response with a single IncomeEntity payload in data, read and replaced through its
 * accessors.
 */
package cn.norbedor.tuotu.response;

import cn.norbedor.tuotu.entity.IncomeEntity;

public class IncomeEntityResponse extends Response {
	private IncomeEntity data;

	public IncomeEntity getData() {
		return data;
	}

	public void setData(IncomeEntity data) {
		this.data = data;
	}

}
