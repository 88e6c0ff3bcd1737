/*
 * Local cache row read through the project's Db layer: getCache finds an entry by key, and
 * isOutDate compares the entry's stored time with deleTime.
 */
package cn.norbedor.tuotu.entity;

import cn.norbedor.db.Db;
import cn.norbedor.db.sqlite.Selector;
import cn.norbedor.db.sqlite.WhereBuilder;
import cn.norbedor.entities.BaseEntity;
import cn.norbedor.tuotu.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class Cache extends BaseEntity {
	private String key;
	private String content;
	private String time;
	/**
	 * Default lifetime is 12 × 3600 × 1000 = 43,200,000 ms, which is twelve hours; setDeleTime
	 * changes it per instance.
	 */
	private int deleTime = 12 * 3600 * 1000;
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}

	/**
	 * time must be epoch milliseconds as a decimal string, or parseLong throws; the test is
	 * strict, so an entry exactly deleTime old still counts as fresh.
	 */
	public boolean isOutDate() {
		long nowTime = System.currentTimeMillis();
		if(nowTime - Long.parseLong(time) > deleTime){
			return true;
		}else{
			return false;
		}
	}

	public int getDeleTime() {
		return deleTime;
	}

	public void setDeleTime(int deleTime) {
		this.deleTime =  deleTime;
	}
	
	/**
	 * 按key查询缓存，不存在或已过期时返回null
	 */
	public Cache getCache(BaseActivity act, String key) {
		List<Cache> list = new ArrayList<Cache>();
		try {
			list = Db.create(act.getApp()).findAll(Selector.from(Cache.class).where(WhereBuilder.b("key", "=", key)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Only the first matching row is checked; a failed query leaves the list empty, so the
		// method returns null.
		if (list != null && list.size() > 0) {
			Cache c = list.get(0);
			if (!c.isOutDate()) {
				return c;
			}else{
				return null;
			}
		}else{
			return null;
		}
	}
}
