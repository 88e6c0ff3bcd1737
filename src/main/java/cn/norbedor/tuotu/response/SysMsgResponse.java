package cn.norbedor.tuotu.response;

import cn.norbedor.tuotu.entity.SystemMsgEntity;

import java.util.List;

/**
 * data is a list of SystemMsgEntity; null until setData runs.
 */
public class SysMsgResponse extends Response {
	private List<SystemMsgEntity> data;

	public List<SystemMsgEntity> getData() {
		return data;
	}
	public void setData(List<SystemMsgEntity> data) {
		this.data = data;
	}
}
