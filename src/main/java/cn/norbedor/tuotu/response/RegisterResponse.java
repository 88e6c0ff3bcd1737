/*
 * Response subclass whose data is a nested object holding one status string.
 */
package cn.norbedor.tuotu.response;

/**
 * 注册返回体；data.status 为 "0" 表示注册成功。
 */
public class RegisterResponse extends Response {
	private RegData data;

	public RegData getData() {
		return data;
	}
	public void setData(RegData data) {
		this.data = data;
	}

	/**
	 * Static so it can be created without a RegisterResponse instance.
	 */
	public static class RegData {
		private String status;

		public String getStatus() {
			return status;
		}
		public void setStatus(String status) {
			this.status = status;
		}
	}
}
