/*
 * Plain holder, not a Response subclass, so it has no code or msg: just a list of
 * PublicNumInfoEntity and a uid string.
 */
package cn.norbedor.tuotu.response;

import cn.norbedor.tuotu.entity.PublicNumInfoEntity;

import java.util.List;

/**
 * PublicNumInfoResponse 的 data：公众号列表和微商城 uid。
 */
public class PublicNumberResponse {
	private List<PublicNumInfoEntity> list;
	private String uid;

	public List<PublicNumInfoEntity> getList() {
		return list;
	}
	public void setList(List<PublicNumInfoEntity> list) {
		this.list = list;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
}
