package cn.norbedor.tuotu.response;

import cn.norbedor.tuotu.entity.IsWorkingEntity;

/**
 * Wraps one IsWorkingEntity as data; null until setData runs.
 */
public class IsWorkingResponse extends Response {
	private IsWorkingEntity data;

	/**
	 * @return the data
	 */
	public IsWorkingEntity getData() {
		return data;
	}

	/**
	 * @param data the data to set
	 */
	public void setData(IsWorkingEntity data) {
		this.data = data;
	}
	
}
