// 后台替身（stand-in for the app's backend service）：内存中的全部状态与 seed.json 种子数据
package com.synovik.yqby.backend;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class Store {

	static class User {
		String id, mobile, pwd, inviteCode, nickname = "", schoolId = "", headImageUrl = "";
		String deviceId = "", pushToken = "", defaultAddress = "";
		int gender, certified; // gender 1 男 2 女 0 未设置；certified 5 已认证
		long balance, income; // 金额一律以分计
		final List<String> addresses = new ArrayList<>();
		final LinkedHashSet<String> follows = new LinkedHashSet<>();
	}

	static class Task {
		String id, authorId, workerId, content, address, buildingId, schoolId, created;
		int type, status = 1, views; // 1 待领取 10 已领取 20 已完成 90 已付款 91 已关闭
		long bonus, cost; // cost: 发布者实际付出的钱（关闭时退回）
		boolean authorCommented, workerCommented;
		final List<String> pics = new ArrayList<>();
	}

	static class Coupon {
		String id, userId, kind, start, end;
		long face;
		boolean used;
	}

	static class Msg {
		String id, userId, content, associatedId, created;
		int type; // 5 任务消息 7 优惠券/邀请消息
	}

	static class Detail {
		String id, userId, name, fromId, toId, created;
		int type, flag; // flag 1 收入 2 支出
		long cents;
	}

	static class Post {
		String id, taskId, fromId, toId, parentId, content, created;
	}

	static class Rating {
		String taskId, fromId, toId, content;
		int rating;
	}

	static class Order {
		String no, userId, channel;
		long cents;
		boolean paid;
	}

	/** 业务错误：errCode 与界面可显示的 msg */
	static class Biz extends RuntimeException {
		private static final long serialVersionUID = 1L;
		final int code;

		Biz(int code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	final JSONObject seed;
	final String host;
	final Path dir;
	final String started = now();
	final Map<String, User> users = new LinkedHashMap<>();
	final Map<String, Task> tasks = new LinkedHashMap<>();
	final List<Coupon> coupons = new ArrayList<>();
	final List<Msg> msgs = new ArrayList<>();
	final List<Detail> details = new ArrayList<>();
	final List<Post> posts = new ArrayList<>();
	final List<Rating> ratings = new ArrayList<>();
	final List<JSONObject> complaints = new ArrayList<>();
	final Map<String, Order> orders = new HashMap<>();
	final Map<String, JSONObject> devices = new HashMap<>();
	final Map<String, LinkedHashSet<String>> teams = new HashMap<>(); // 学校 -> 申请加入服务站的用户
	final Map<String, String> sessions = new HashMap<>();
	final Map<String, String> lastSms = new HashMap<>();
	final Map<String, byte[]> resources = new HashMap<>();
	final String pkgMd5;
	final long pkgSize;
	String latestVersion;
	boolean forced;
	private final Map<String, Integer> seqs = new HashMap<>();
	private final Random random = new Random();

	Store(Path dir, String host) throws Exception {
		this.dir = dir;
		this.host = host;
		seed = new JSONObject(new String(Files.readAllBytes(dir.resolve("seed.json")), StandardCharsets.UTF_8));
		JSONObject v = seed.getJSONObject("version");
		latestVersion = v.getString("versionId");
		forced = v.getBoolean("forced");
		byte[] pkg = Files.readAllBytes(dir.resolve(v.getString("package")));
		pkgSize = pkg.length;
		pkgMd5 = hex(MessageDigest.getInstance("MD5").digest(pkg));
		JSONArray su = seed.getJSONArray("users");
		for (int i = 0; i < su.length(); i++) {
			JSONObject j = su.getJSONObject(i);
			User u = addUser(j.getString("mobile"), md5(j.getString("password")));
			u.nickname = j.getString("nickname");
			u.gender = j.getInt("gender");
			u.schoolId = j.getString("schoolId");
			u.certified = j.getBoolean("certified") ? 5 : 0;
			u.balance = cents(j.getString("balance"));
		}
		JSONArray st = seed.getJSONArray("tasks");
		for (int i = 0; i < st.length(); i++) {
			JSONObject j = st.getJSONObject(i);
			User a = byMobile(j.getString("author"));
			Task t = addTask(a, j.getInt("taskType"), j.getString("content"), j.getString("address"), "", cents(j.getString("bonus")));
			t.cost = t.bonus;
			t.created = format(new Date(System.currentTimeMillis() - (st.length() - i) * 600000L));
		}
	}

	String next(String kind) {
		int n = seqs.merge(kind, 1, Integer::sum);
		return String.valueOf("user".equals(kind) ? 10000 + n : "order".equals(kind) ? 100000 + n : n);
	}

	User addUser(String mobile, String pwd) {
		User u = new User();
		u.id = next("user");
		u.mobile = mobile;
		u.pwd = pwd;
		u.inviteCode = "Y" + u.id;
		users.put(u.id, u);
		return u;
	}

	Task addTask(User a, int type, String content, String address, String buildingId, long bonus) {
		Task t = new Task();
		t.id = next("task");
		t.authorId = a.id;
		t.type = type;
		t.content = content;
		t.address = address;
		t.buildingId = buildingId;
		t.schoolId = a.schoolId;
		t.bonus = bonus;
		t.created = now();
		tasks.put(t.id, t);
		return t;
	}

	User byMobile(String mobile) {
		for (User u : users.values()) {
			if (u.mobile.equals(mobile)) return u;
		}
		return null;
	}

	User byInviteCode(String code) {
		for (User u : users.values()) {
			if (u.inviteCode.equalsIgnoreCase(code)) return u;
		}
		return null;
	}

	JSONObject school(String id) throws JSONException {
		JSONArray a = seed.getJSONArray("schools");
		for (int i = 0; i < a.length(); i++) {
			if (a.getJSONObject(i).getString("id").equals(id)) return a.getJSONObject(i);
		}
		return null;
	}

	/** 发一张优惠券，同时写一条 msgType 7 的消息 */
	Coupon grant(User u, String kind, String why) throws JSONException {
		JSONObject k = seed.getJSONObject("coupons").getJSONObject(kind);
		Coupon c = new Coupon();
		c.id = next("coupon");
		c.userId = u.id;
		c.kind = kind;
		c.face = cents(k.getString("faceValue"));
		c.start = day(0);
		c.end = day(k.getInt("days"));
		coupons.add(c);
		msg(u.id, 7, c.id, why + "，送您一张" + money(c.face) + "元" + k.getString("desc") + "，已放入卡包");
		return c;
	}

	/** 6 未使用 90 已使用 92 已过期 */
	int status(Coupon c) {
		return c.used ? 90 : c.end.compareTo(day(0)) < 0 ? 92 : 6;
	}

	boolean usable(Coupon c, int taskType) throws JSONException {
		JSONArray types = seed.getJSONObject("coupons").getJSONObject(c.kind).getJSONArray("taskTypes");
		for (int i = 0; i < types.length(); i++) {
			if (types.getInt(i) == taskType) return true;
		}
		return types.length() == 0; // 空表示所有任务类型可用
	}

	void msg(String userId, int type, String associatedId, String content) {
		Msg m = new Msg();
		m.id = next("msg");
		m.userId = userId;
		m.type = type;
		m.associatedId = associatedId;
		m.content = content;
		m.created = now();
		msgs.add(m);
	}

	/** 一笔资金变动的流水 */
	void detail(User u, int type, String name, String fromId, String toId, long cents, boolean in) {
		Detail d = new Detail();
		d.id = next("detail");
		d.userId = u.id;
		d.type = type;
		d.name = name;
		d.fromId = fromId;
		d.toId = toId;
		d.cents = cents;
		d.flag = in ? 1 : 2;
		d.created = now();
		details.add(d);
	}

	/** 真实服务会发短信的内容写到日志 */
	void sms(String mobile, String text) {
		lastSms.put(mobile, text);
		System.out.println("[后台替身短信] 发往 " + mobile + "：" + text);
	}

	String newPassword() {
		return String.format("%06d", random.nextInt(1000000));
	}

	String nonce() {
		return Long.toHexString(random.nextLong());
	}

	static Biz fail(int code, String msg) {
		return new Biz(code, msg);
	}

	static String money(long cents) {
		return String.format("%d.%02d", cents / 100, cents % 100);
	}

	static long cents(String s) {
		try {
			return new BigDecimal(s.trim()).movePointRight(2).setScale(0, RoundingMode.DOWN).longValueExact();
		} catch (RuntimeException e) {
			throw fail(1, "金额不正确");
		}
	}

	static String md5(String s) {
		try {
			return hex(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static String hex(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (byte x : b) sb.append(String.format("%02x", x));
		return sb.toString();
	}

	static String now() {
		return format(new Date());
	}

	static String format(Date d) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(d);
	}

	static String day(int offset) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + offset * 86400000L));
	}

	static JSONObject json(Object... kv) {
		JSONObject j = new JSONObject();
		try {
			for (int i = 0; i < kv.length; i += 2) j.put((String) kv[i], kv[i + 1] == null ? JSONObject.NULL : kv[i + 1]);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return j;
	}
}
