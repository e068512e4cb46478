// 后台替身（stand-in for the app's backend service）：HTTP 服务、静态页面与上传文件、测试用的只读查询
package com.synovik.yqby.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.synovik.yqby.backend.Store.Task;
import com.synovik.yqby.backend.Store.User;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 启动：BackendServer.start()（端口取自 src/main/res/xml/frame_config.xml 的 host，缺省 8360），
 * 结束：stop()。文件都相对项目根目录（mvn 与测试的工作目录）解析。
 */
public class BackendServer {
	static final int DEFAULT_PORT = 8360;
	private static final String COOKIE = "YQBYSID";
	private static final Path DIR = Paths.get("stubs/server");

	private final HttpServer http;
	private final Store store;
	private final Api api;
	private final int port;

	private BackendServer(int port) throws Exception {
		this.port = port;
		store = new Store(DIR, "http://127.0.0.1:" + port + "/");
		api = new Api(store);
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", ex -> {
			try {
				serve(ex);
			} catch (Exception e) {
				e.printStackTrace();
				send(ex, 500, "text/plain", new byte[0]);
			} finally {
				ex.close();
			}
		});
		http.start();
	}

	public static BackendServer start() throws Exception {
		return start(configPort());
	}

	public static BackendServer start(int port) throws Exception {
		return new BackendServer(port);
	}

	public void stop() {
		http.stop(0);
	}

	public static void main(String[] args) throws Exception {
		BackendServer s = start();
		System.out.println("后台替身已启动，监听 " + s.baseUrl());
		Thread.currentThread().join();
	}

	/** frame_config.xml 里 host 的端口 */
	static int configPort() {
		try {
			String xml = new String(Files.readAllBytes(Paths.get("src/main/res/xml/frame_config.xml")), StandardCharsets.UTF_8);
			Matcher m = Pattern.compile("name=\"host\"\\s+value=\"([^\"]+)\"").matcher(xml);
			if (m.find() && URI.create(m.group(1)).getPort() > 0) return URI.create(m.group(1)).getPort();
		} catch (IOException | IllegalArgumentException e) {
			System.out.println("[后台替身] 读不到 frame_config.xml 的 host，使用端口 " + DEFAULT_PORT);
		}
		return DEFAULT_PORT;
	}

	// ---------- 测试用的只读查询 ----------

	public String baseUrl() {
		return store.host;
	}

	public int port() {
		return port;
	}

	public String userId(String mobile) {
		synchronized (store) {
			User u = store.byMobile(mobile);
			return u == null ? null : u.id;
		}
	}

	/** 余额，如 "5.00"；无此用户为 null */
	public String balance(String mobile) {
		synchronized (store) {
			User u = store.byMobile(mobile);
			return u == null ? null : Store.money(u.balance);
		}
	}

	/** 任务状态：1 10 20 90 91；无此任务为 0 */
	public int taskStatus(String taskId) {
		synchronized (store) {
			Task t = store.tasks.get(taskId);
			return t == null ? 0 : t.status;
		}
	}

	/** 最近一条发往该手机号的短信（注册密码、重置密码、邀请通知） */
	public String lastSms(String mobile) {
		synchronized (store) {
			return store.lastSms.get(mobile);
		}
	}

	/** 换成另一个最新版本（如设为 app 自己的版本，启动时就没有升级提示） */
	public void setLatestVersion(String versionId, boolean forced) {
		synchronized (store) {
			store.latestVersion = versionId;
			store.forced = forced;
		}
	}

	// ---------- HTTP ----------

	private void serve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
		if (path.startsWith("reception/")) {
			Path f = DIR.resolve(path).normalize();
			boolean ok = f.startsWith(DIR.resolve("reception")) && Files.isRegularFile(f);
			send(ex, ok ? 200 : 404, mime(path), ok ? Files.readAllBytes(f) : new byte[0]);
			return;
		}
		if (path.startsWith("resource/")) {
			byte[] b;
			synchronized (store) {
				b = store.resources.get(path.substring("resource/".length()));
			}
			send(ex, b != null ? 200 : 404, mime(path), b != null ? b : new byte[0]);
			return;
		}
		Api.Req r = parse(ex);
		if (path.equals("finance/aliNotify")) {
			String reply;
			synchronized (store) {
				reply = api.aliNotify(r);
			}
			System.out.println("[后台替身] /" + path + " " + r.params + " -> " + reply);
			send(ex, 200, "text/plain;charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
			return;
		}
		if (!api.has(path)) {
			send(ex, 404, "application/json;charset=utf-8", Api.env(1, "接口不存在", null).toString().getBytes(StandardCharsets.UTF_8));
			return;
		}
		JSONObject reply;
		synchronized (store) {
			reply = api.call(path, r);
		}
		System.out.println("[后台替身] " + ex.getRequestMethod() + " /" + path + " -> " + reply.optInt("errCode") + " " + reply.optString("msg"));
		if (r.setSid != null) {
			ex.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + r.setSid + "; Path=/" + (r.setSid.isEmpty() ? "; Max-Age=0" : ""));
		}
		send(ex, 200, "application/json;charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
	}

	/** 参数：query 与表单（application/x-www-form-urlencoded 或 multipart/form-data）合并 */
	private static Api.Req parse(HttpExchange ex) throws IOException {
		Api.Req r = new Api.Req();
		form(ex.getRequestURI().getRawQuery(), r.params);
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
		if (type.startsWith("multipart/form-data") && b.find()) {
			multipart(body, b.group(1), r);
		} else {
			form(new String(body, StandardCharsets.UTF_8), r.params);
		}
		String cookie = ex.getRequestHeaders().getFirst("Cookie");
		for (String c : cookie == null ? new String[0] : cookie.split(";")) {
			if (c.trim().startsWith(COOKIE + "=")) r.sid = c.trim().substring(COOKIE.length() + 1);
		}
		return r;
	}

	private static void form(String s, Map<String, String> p) {
		if (s == null || s.isEmpty()) return;
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			p.put(dec(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : dec(kv.substring(i + 1)));
		}
	}

	private static String dec(String s) {
		return URLDecoder.decode(s, StandardCharsets.UTF_8);
	}

	private static void multipart(byte[] body, String boundary, Api.Req r) {
		String all = new String(body, StandardCharsets.ISO_8859_1), sep = "--" + boundary;
		int pos = all.indexOf(sep);
		while (pos >= 0 && !all.startsWith("--", pos + sep.length())) {
			int head = all.indexOf("\r\n\r\n", pos), end = head < 0 ? -1 : all.indexOf("\r\n" + sep, head);
			if (end < 0) break;
			String headers = all.substring(pos + sep.length(), head);
			byte[] data = Arrays.copyOfRange(body, head + 4, end);
			String name = attr(headers, "name"), file = attr(headers, "filename");
			if (file == null) r.params.put(name, new String(data, StandardCharsets.UTF_8));
			else r.files.put(name, new Api.Part(file, data));
			pos = end + 2;
		}
	}

	private static String attr(String headers, String key) {
		Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
		return m.find() ? m.group(1) : null;
	}

	private static String mime(String path) {
		String p = path.toLowerCase();
		return p.endsWith(".html") ? "text/html;charset=utf-8" : p.endsWith(".png") ? "image/png"
				: p.endsWith(".apk") ? "application/vnd.android.package-archive" : p.endsWith(".gif") ? "image/gif" : "image/jpeg";
	}

	private static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
		if (b.length > 0) {
			try (OutputStream out = ex.getResponseBody()) {
				out.write(b);
			}
		}
	}
}
