package cn.norbedor.net;

import cn.norbedor.net.http.AjaxCallBack;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the maker's HTTP library: GET, form POST and multipart POST over
 * HttpURLConnection. Each request runs on a worker thread, and the callback is called on that
 * thread: onSuccess(body) for a 2xx reply, else onFailure(error, short message).
 */
public class HttpManager {
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
	private static final String BOUNDARY = "----HttpManagerBoundary7MA4YWxk";

	public HttpManager() {
	}

	public void get(String url, AjaxCallBack<String> callBack) {
		request(url, null, null, null, callBack);
	}

	/** Sends params form-urlencoded in UTF-8; a null value is sent as "". */
	public void post(String url, Map<String, String> params, AjaxCallBack<String> callBack) {
		StringBuilder sb = new StringBuilder();
		try {
			if (params != null) {
				for (Map.Entry<String, String> e : params.entrySet()) {
					sb.append(sb.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
							.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
				}
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		request(url, "application/x-www-form-urlencoded; charset=UTF-8", sb.toString(), null, callBack);
	}

	/** Sends params and files as multipart/form-data; null files are skipped. */
	public void post(String url, Map<String, String> params, Map<String, File> files, AjaxCallBack<String> callBack) {
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> e : params.entrySet()) {
				sb.append("--").append(BOUNDARY).append("\r\nContent-Disposition: form-data; name=\"").append(e.getKey())
						.append("\"\r\n\r\n").append(e.getValue() == null ? "" : e.getValue()).append("\r\n");
			}
		}
		request(url, "multipart/form-data; boundary=" + BOUNDARY, sb.toString(),
				files == null ? Collections.<String, File>emptyMap() : files, callBack);
	}

	private void request(final String url, final String contentType, final String body, final Map<String, File> files,
			final AjaxCallBack<String> callBack) {
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				String result;
				try {
					result = execute(url, contentType, body, files);
				} catch (IOException e) {
					callBack.onFailure(e, e.getMessage() == null ? e.toString() : e.getMessage());
					return;
				}
				callBack.onSuccess(result);
			}
		});
	}

	private static String execute(String url, String contentType, String body, Map<String, File> files) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			if (contentType != null) {
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type", contentType);
				OutputStream out = conn.getOutputStream();
				try {
					out.write(body.getBytes("UTF-8"));
					if (files != null) {
						for (Map.Entry<String, File> e : files.entrySet()) {
							if (e.getValue() == null) {
								continue;
							}
							out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
									+ "\"; filename=\"" + e.getValue().getName()
									+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
							InputStream in = new FileInputStream(e.getValue());
							try {
								copy(in, out);
							} finally {
								in.close();
							}
							out.write("\r\n".getBytes("UTF-8"));
						}
						out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
					}
				} finally {
					out.close();
				}
			}
			int code = conn.getResponseCode();
			if (code < 200 || code > 299) {
				throw new IOException("HTTP " + code);
			}
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			InputStream in = conn.getInputStream();
			try {
				copy(in, bytes);
			} finally {
				in.close();
			}
			return bytes.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
	}
}
