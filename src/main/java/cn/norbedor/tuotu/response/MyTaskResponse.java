/*
 * Extends Response with a list of MyTaskEntity in data, returned as stored and null until set.
 */
package cn.norbedor.tuotu.response;

import cn.norbedor.tuotu.entity.MyTaskEntity;

import java.util.List;

public class MyTaskResponse extends Response {
	private List<MyTaskEntity> data;

	public List<MyTaskEntity> getData() {
		return data;
	}

	public void setData(List<MyTaskEntity> data) {
		this.data = data;
	}
}
