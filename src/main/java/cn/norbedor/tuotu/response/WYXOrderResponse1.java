/*
 * Plain holder with no code or msg of its own: a list of WYXOrderEntity rows plus a last_time
 * string, both returned unchanged by their getters.
 */
package cn.norbedor.tuotu.response;

import cn.norbedor.tuotu.entity.WYXOrderEntity;

import java.util.List;

/**
 * WYXResponse 的 data：一页订单和下一页的起始时间 last_time。
 */
public class WYXOrderResponse1 {
	private List<WYXOrderEntity> list;
	private String last_time;

	public List<WYXOrderEntity> getList() {
		return list;
	}
	public void setList(List<WYXOrderEntity> list) {
		this.list = list;
	}
	public String getLast_time() {
		return last_time;
	}
	public void setLast_time(String last_time) {
		this.last_time = last_time;
	}
}
