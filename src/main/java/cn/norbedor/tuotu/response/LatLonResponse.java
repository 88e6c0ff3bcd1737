/*
 * Response subclass carrying a single geocode result object beside the inherited fields.
 */
package cn.norbedor.tuotu.response;

/**
 * 地址转坐标的返回体；geocodes 在顶层，不在 data 里。
 */
public class LatLonResponse extends Response {
	private Geo geocodes;

	public Geo getGeocodes() {
		return geocodes;
	}
	public void setGeocodes(Geo geocodes) {
		this.geocodes = geocodes;
	}

	/**
	 * Static nested class, so it can be created without an outer LatLonResponse instance.
	 */
	public static class Geo {
		private String location;

		public String getLocation() {
			return location;
		}
		public void setLocation(String location) {
			this.location = location;
		}
	}
}
