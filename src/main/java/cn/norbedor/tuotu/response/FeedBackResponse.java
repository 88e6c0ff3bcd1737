/*
 * Extends Response with a list of FeedBackEntity in data, which the getter returns as stored, null
 * until set.
 */
package cn.norbedor.tuotu.response;

import cn.norbedor.tuotu.entity.FeedBackEntity;

import java.util.List;

public class FeedBackResponse extends Response {
	private List<FeedBackEntity> data;

	public List<FeedBackEntity> getData() {
		return data;
	}

	public void setData(List<FeedBackEntity> data) {
		this.data = data;
	}

}
