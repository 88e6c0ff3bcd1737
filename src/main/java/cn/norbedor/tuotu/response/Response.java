package cn.norbedor.tuotu.response;

/**
 * 所有返回体的基类。服务器返回 {"code":…, "msg":…, "data":…}，code 为 0 表示成功。
 * time 不来自服务器：收到 code 0 时由客户端填入当时的毫秒数，读缓存时填入缓存的时间。
 */
public class Response {
	private int code;
	private String msg;
	private String time;

	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
}
