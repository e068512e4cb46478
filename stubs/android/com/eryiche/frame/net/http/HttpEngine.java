// Stand-in for the com.eryiche.frame framework library (served nowhere): the HTTP engine (HttpURLConnection).
package com.eryiche.frame.net.http;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpEngine {

	public static final int GET = 1;
	public static final int POST = 2;
	private static final int TIMEOUT = 15000;

	// 整个进程共用的cookie，后台的session靠它保持
	private static final CookieManager COOKIES = new CookieManager(null, CookiePolicy.ACCEPT_ALL);

	/** GET: params in the query; POST: form, or multipart/form-data when files is given. Returns the body. */
	public static String execute(String url, Map<String, String> params, Map<String, File> files,
			int method) throws IOException {
		String form = encode(params);
		if (method == GET && form.length() > 0) {
			url += (url.contains("?") ? "&" : "?") + form;
		}
		URI uri = URI.create(url);
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		List<String> cookies = COOKIES.get(uri, new HashMap<String, List<String>>()).get("Cookie");
		if (cookies != null && !cookies.isEmpty()) {
			conn.setRequestProperty("Cookie", String.join("; ", cookies));
		}
		try {
			if (method != GET) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				if (files != null) {
					writeMultipart(conn, params, files);
				} else {
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					OutputStream out = conn.getOutputStream();
					out.write(form.getBytes("UTF-8"));
					out.close();
				}
			}
			conn.getResponseCode();
			COOKIES.put(uri, conn.getHeaderFields());
			return new String(readAll(conn.getInputStream()), "UTF-8");
		} finally {
			conn.disconnect();
		}
	}

	/** 释放：丢掉保存的cookie(session)，连接每次用完已断开 */
	public static void release() {
		COOKIES.getCookieStore().removeAll();
	}

	private static String encode(Map<String, String> params) throws IOException {
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> p : params.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				String value = p.getValue() == null ? "" : p.getValue();
				sb.append(URLEncoder.encode(p.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(value, "UTF-8"));
			}
		}
		return sb.toString();
	}

	private static void writeMultipart(HttpURLConnection conn, Map<String, String> params,
			Map<String, File> files) throws IOException {
		String boundary = "----EryicheBoundary" + System.currentTimeMillis();
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		OutputStream out = conn.getOutputStream();
		if (params != null) {
			for (Map.Entry<String, String> p : params.entrySet()) {
				String value = p.getValue() == null ? "" : p.getValue();
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + p.getKey()
						+ "\"\r\n\r\n" + value + "\r\n").getBytes("UTF-8"));
			}
		}
		for (Map.Entry<String, File> f : files.entrySet()) {
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + f.getKey()
					+ "\"; filename=\"" + f.getValue().getName()
					+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
			out.write(readAll(new FileInputStream(f.getValue())));
			out.write("\r\n".getBytes("UTF-8"));
		}
		out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
		out.close();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		try {
			for (int n; (n = in.read(buf)) != -1;) {
				bytes.write(buf, 0, n);
			}
		} finally {
			in.close();
		}
		return bytes.toByteArray();
	}
}
