package cn.norbedor.tuotu.response;

import cn.norbedor.tuotu.entity.Scene;

import java.util.List;

/**
 * data is a list of Scene; null until setData runs.
 */
public class SceneResponse extends Response {
	private List<Scene> data;

	public List<Scene> getData() {
		return data;
	}
	public void setData(List<Scene> data) {
		this.data = data;
	}
}
