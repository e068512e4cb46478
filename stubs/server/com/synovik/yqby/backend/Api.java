// 后台替身（stand-in for the app's backend service）：app 调用的各接口路径及其业务规则
package com.synovik.yqby.backend;

import static com.synovik.yqby.backend.Store.fail;
import static com.synovik.yqby.backend.Store.money;
import static com.synovik.yqby.backend.Store.json;

import com.synovik.yqby.backend.Store.Coupon;
import com.synovik.yqby.backend.Store.Detail;
import com.synovik.yqby.backend.Store.Msg;
import com.synovik.yqby.backend.Store.Order;
import com.synovik.yqby.backend.Store.Post;
import com.synovik.yqby.backend.Store.Rating;
import com.synovik.yqby.backend.Store.Task;
import com.synovik.yqby.backend.Store.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.function.Predicate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class Api {

	interface Handler {
		Object handle(Req r, User u) throws Exception;
	}

	static class Part {
		final String filename;
		final byte[] data;

		Part(String filename, byte[] data) {
			this.filename = filename;
			this.data = data;
		}
	}

	/** 一次请求：参数（query 与表单合并）、上传的文件、会话 */
	static class Req {
		final Map<String, String> params = new HashMap<>();
		final Map<String, Part> files = new TreeMap<>(); // file1..file3 按名字排序
		String sid, setSid; // setSid: 新会话；"" 表示清除

		String param(String k) {
			String v = params.get(k);
			return v == null ? "" : v.trim();
		}

		int intParam(String k, int def) {
			try {
				return Integer.parseInt(param(k));
			} catch (NumberFormatException e) {
				return def;
			}
		}
	}

	private final Store store;
	private final Map<String, Handler> open = new HashMap<>(), logined = new HashMap<>();

	Api(Store store) {
		this.store = store;
		open.put("app/register", this::appRegister);
		open.put("app/marketing", this::marketing);
		open.put("app/checkUpdate", this::checkUpdate);
		open.put("user/silent", this::silent);
		open.put("user/register", this::register);
		open.put("user/login", this::login);
		open.put("user/reset", this::reset);
		open.put("user/schools", this::nearbySchools);
		open.put("school/query", this::schoolQuery);
		open.put("task/list", this::taskList);
		open.put("task/detail", this::taskDetail);
		open.put("task/thread", this::thread);
		open.put("task/getComment", this::getComment);
		logined.put("app/share", (r, u) -> shareText(u));
		logined.put("user/logout", this::logout);
		logined.put("user/isLogin", (r, u) -> json("userId", u.id));
		logined.put("user/msg", this::userMsg);
		logined.put("user/detail", this::userDetail);
		logined.put("user/overview", this::overview);
		logined.put("user/apply", this::apply);
		logined.put("user/modifyPwd", this::modifyPwd);
		logined.put("user/nickname", (r, u) -> profile(u, r.param("nickname"), null));
		logined.put("user/sex", (r, u) -> profile(u, null, r.param("gender")));
		logined.put("user/updateUserWithNicknameAndGender", (r, u) -> profile(u, r.param("nickname"), r.param("gender")));
		logined.put("user/upload", this::upload);
		logined.put("user/inviteCode", (r, u) -> u.inviteCode);
		logined.put("user/setUserSchoolArea", this::setSchool);
		logined.put("user/createAndSetDefaultAddress", this::setAddress);
		logined.put("school/server", (r, u) -> String.valueOf(store.school(u.schoolId) != null && store.school(u.schoolId).getBoolean("served")));
		logined.put("region/addSchoolServer", this::joinTeam);
		logined.put("task/myTask", (r, u) -> taskPage(r, u, t -> u.id.equals(t.authorId) || u.id.equals(t.workerId)));
		logined.put("task/myPublishing", (r, u) -> taskPage(r, u, t -> u.id.equals(t.authorId)));
		logined.put("task/myTaking", (r, u) -> taskPage(r, u, t -> u.id.equals(t.workerId)));
		logined.put("task/followingList", this::followingList);
		logined.put("task/follow", (r, u) -> follow(r, u, true));
		logined.put("task/unfollow", (r, u) -> follow(r, u, false));
		logined.put("task/preference", this::preference);
		logined.put("task/publish", this::publish);
		logined.put("task/take", this::take);
		logined.put("task/finish", this::finish);
		logined.put("task/confirm", this::confirm);
		logined.put("task/close", this::close);
		logined.put("task/raiseBonus", this::raiseBonus);
		logined.put("task/comment", this::comment);
		logined.put("task/writePost", this::writePost);
		logined.put("task/complain", this::complain);
		logined.put("finance/balance", (r, u) -> money(u.balance));
		logined.put("finance/wallet", (r, u) -> json("availableBalance", money(u.balance), "totalWorkerIncome", money(u.income)));
		logined.put("finance/detail", this::financeDetail);
		logined.put("finance/toCash", this::toCash);
		logined.put("finance/aliPay", this::aliPay);
		logined.put("finance/wxPay", this::wxPay);
		logined.put("coupon/list", (r, u) -> coupons(u, -1));
		logined.put("coupon/listForTaskPublish", (r, u) -> coupons(u, r.intParam("taskType", 99)));
	}

	boolean has(String path) {
		return open.containsKey(path) || logined.containsKey(path);
	}

	/** 回复信封 {errCode, msg, data}；处理器可直接返回完整信封（带 errCode） */
	JSONObject call(String path, Req r) {
		User u = r.sid == null ? null : store.users.get(store.sessions.get(r.sid));
		Handler handler = logined.get(path);
		try {
			if (handler != null && u == null) return env(11, "请先登录", null);
			Object data = (handler != null ? handler : open.get(path)).handle(r, u);
			return data instanceof JSONObject && ((JSONObject) data).has("errCode") ? (JSONObject) data : env(0, "成功", data);
		} catch (Store.Biz e) {
			return env(e.code, e.getMessage(), null);
		} catch (Exception e) {
			e.printStackTrace();
			return env(1, "系统繁忙，请稍后再试", null);
		}
	}

	static JSONObject env(int code, String msg, Object data) {
		return json("errCode", code, "msg", msg, "data", data);
	}

	// ---------- 终端与账号 ----------

	private Object appRegister(Req r, User u) {
		String id = r.param("deviceId");
		store.devices.put(id, json("deviceId", id, "manufacturer", r.param("manufacturer"), "model", r.param("model"),
				"screen", r.param("screen"), "osVersion", r.param("osVersion")));
		return json("deviceId", id);
	}

	private Object marketing(Req r, User u) throws JSONException {
		return json("list", schools(null, null)); // 已开展服务的校区
	}

	private Object checkUpdate(Req r, User u) throws JSONException {
		JSONObject v = store.seed.getJSONObject("version");
		int flag = compareVersion(r.param("versionId"), store.latestVersion) >= 0 ? 0 : store.forced ? 1 : 2;
		return json("id", store.latestVersion.replace(".", ""), "versionId", store.latestVersion, "md5", store.pkgMd5,
				"url", store.host + v.getString("package"), "size", store.pkgSize, "standard", store.forced ? store.latestVersion : "",
				"flag", flag, "description", v.getString("description"));
	}

	static int compareVersion(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = num(i < x.length ? x[i] : "0") - num(i < y.length ? y[i] : "0");
			if (d != 0) return d;
		}
		return 0;
	}

	private static int num(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	private void session(Req r, User u) {
		r.setSid = UUID.randomUUID().toString().replace("-", "");
		store.sessions.put(r.setSid, u.id);
	}

	private Object silent(Req r, User u) {
		User x = store.byMobile(r.param("mobile"));
		if (x == null) throw fail(1, "用户不存在");
		x.deviceId = r.param("deviceId");
		x.pushToken = r.param("pushToken");
		session(r, x);
		return json("userId", x.id, "schoolId", x.schoolId);
	}

	private Object register(Req r, User u) throws JSONException {
		String mobile = r.param("mobile");
		if (!mobile.matches("1\\d{10}")) throw fail(1, "要输入正确的手机号哦！");
		if (store.byMobile(mobile) != null) throw fail(1, "该手机号已经注册过了，请直接登录");
		String pwd = store.newPassword();
		User x = store.addUser(mobile, Store.md5(pwd));
		x.deviceId = r.param("deviceId");
		store.sms(mobile, "欢迎注册一起帮，您的登录密码是" + pwd + "，请妥善保管。");
		store.grant(x, "welcome", "欢迎加入一起帮");
		User inviter = r.param("refcode").isEmpty() ? null : store.byInviteCode(r.param("refcode"));
		if (inviter != null && inviter != x) {
			store.grant(inviter, "invite", "好友" + mobile + "接受了您的邀请");
			store.sms(inviter.mobile, "您邀请的好友" + mobile + "已注册一起帮，邀请奖励的优惠券已放入您的卡包。");
		}
		session(r, x);
		return json("userId", x.id, "invite_code", x.inviteCode);
	}

	private Object login(Req r, User u) {
		User x = store.byMobile(r.param("mobile"));
		if (x == null || !x.pwd.equalsIgnoreCase(r.param("password"))) throw fail(1, "用户名或密码错误");
		x.pushToken = r.param("pushToken");
		session(r, x);
		return env(0, "登录成功", json("userId", x.id, "mobile", x.mobile, "invite_code", x.inviteCode));
	}

	private Object logout(Req r, User u) {
		store.sessions.remove(r.sid);
		r.setSid = "";
		return env(0, "退出成功", json("userId", u.id));
	}

	private Object reset(Req r, User u) {
		User x = store.byMobile(r.param("mobile"));
		if (x == null) throw fail(1, "该手机号还没有注册哦");
		String pwd = store.newPassword();
		x.pwd = Store.md5(pwd);
		store.sms(x.mobile, "您的一起帮新密码是" + pwd + "，请用新密码登录。");
		return env(0, "新密码已发送至您的手机", json("mobile", x.mobile));
	}

	private Object userMsg(Req r, User u) {
		JSONArray a = new JSONArray();
		for (int i = store.msgs.size() - 1; i >= 0; i--) {
			Msg m = store.msgs.get(i);
			if (m.userId.equals(u.id)) a.put(json("msgId", m.id, "msgContent", m.content, "createTime", m.created,
					"associatedId", m.associatedId, "msgType", m.type));
		}
		return a;
	}

	private String schoolName(User u) throws JSONException {
		JSONObject sc = store.school(u.schoolId);
		return sc == null ? "" : sc.getString("name");
	}

	private Object userDetail(Req r, User u) throws JSONException {
		return json("isCertified", u.certified, "headImageUrl", u.headImageUrl, "nickname", u.nickname,
				"gender", u.gender == 0 ? "" : String.valueOf(u.gender), "schoolName", schoolName(u),
				"defaultAddress", u.defaultAddress, "mobile", u.mobile);
	}

	private Object overview(Req r, User u) {
		int count = 0;
		for (Coupon c : store.coupons) {
			if (c.userId.equals(u.id) && store.status(c) == 6) count++;
		}
		return json("isCertified", u.certified, "nickname", u.nickname, "gender", u.gender, "couponCount", count,
				"availableBalance", money(u.balance), "balance", money(u.balance), "headImageUrl", u.headImageUrl);
	}

	/** 认证申请当场通过 */
	private Object apply(Req r, User u) {
		u.certified = 5;
		return json("isCertified", u.certified);
	}

	private Object modifyPwd(Req r, User u) {
		if (!u.pwd.equalsIgnoreCase(r.param("currentPassword"))) throw fail(1, "原密码不正确哦！");
		if (r.param("targetPassword").isEmpty()) throw fail(1, "新密码不能为空");
		u.pwd = r.param("targetPassword");
		return json("userId", u.id);
	}

	private Object profile(User u, String nickname, String gender) {
		if (nickname != null && nickname.isEmpty()) throw fail(1, "请输入你的大名");
		if (gender != null && !gender.equals("1") && !gender.equals("2")) throw fail(1, "请选择性别");
		if (nickname != null) u.nickname = nickname;
		if (gender != null) u.gender = Integer.parseInt(gender);
		return json("nickname", u.nickname, "gender", u.gender);
	}

	/** 保存上传的文件，返回在 resource/ 下的地址 */
	private String save(String prefix, Part f) {
		String name = f.filename == null ? "" : f.filename;
		String ext = name.lastIndexOf('.') >= 0 ? name.substring(name.lastIndexOf('.')).toLowerCase() : ".jpg";
		name = prefix + "_" + store.next("file") + ext;
		store.resources.put(name, f.data);
		return store.host + "resource/" + name;
	}

	private Object upload(Req r, User u) {
		if (r.files.isEmpty()) throw fail(1, "请选择图片");
		u.headImageUrl = save("head" + u.id, r.files.values().iterator().next());
		return u.headImageUrl;
	}

	private Object setSchool(Req r, User u) throws JSONException {
		if (store.school(r.param("schoolId")) == null) throw fail(1, "学校不存在");
		u.schoolId = r.param("schoolId");
		return json("schoolId", u.schoolId, "schoolName", schoolName(u));
	}

	private Object setAddress(Req r, User u) {
		if (r.param("address").isEmpty()) throw fail(1, "请输入要送达的具体地址");
		u.addresses.add(r.param("address"));
		u.defaultAddress = r.param("address");
		return json("address", u.defaultAddress);
	}

	private Object joinTeam(Req r, User u) {
		if (u.schoolId.isEmpty()) throw fail(34, "请先选择学校");
		LinkedHashSet<String> team = store.teams.computeIfAbsent(u.schoolId, k -> new LinkedHashSet<>());
		team.add(u.id);
		return json("schoolId", u.schoolId, "applicants", team.size());
	}

	/** 学校列表 {area_id, school_name}：按关键字筛选；无关键字时为已开展服务的校区；有坐标时由近到远 */
	private JSONArray schools(String keyword, double[] at) throws JSONException {
		JSONArray all = store.seed.getJSONArray("schools");
		List<JSONObject> found = new ArrayList<>();
		for (int i = 0; i < all.length(); i++) {
			JSONObject sc = all.getJSONObject(i);
			if (at != null || keyword != null && sc.getString("name").contains(keyword)
					|| keyword == null && sc.getBoolean("served")) found.add(sc);
		}
		if (at != null) found.sort((a, b) -> Double.compare(dist(a, at), dist(b, at)));
		JSONArray list = new JSONArray();
		for (JSONObject sc : found) list.put(json("area_id", sc.getString("id"), "school_name", sc.getString("name")));
		return list;
	}

	private static double dist(JSONObject sc, double[] at) {
		double dLat = sc.optDouble("lat") - at[0];
		double dLng = (sc.optDouble("lng") - at[1]) * Math.cos(Math.toRadians(at[0]));
		return dLat * dLat + dLng * dLng;
	}

	private Object nearbySchools(Req r, User u) throws JSONException {
		try {
			double[] at = { Double.parseDouble(r.param("latitude")), Double.parseDouble(r.param("longitude")) };
			return json("list", schools(null, at));
		} catch (NumberFormatException e) {
			throw fail(1, "定位失败，请输入学校名称搜索");
		}
	}

	private Object schoolQuery(Req r, User u) throws JSONException {
		return json("list", schools(r.param("keyword"), null));
	}

	// ---------- 任务 ----------

	private Task task(Req r) {
		Task t = store.tasks.get(r.param("taskId"));
		if (t == null) throw fail(1, "任务不存在");
		return t;
	}

	private static String brief(Task t) {
		return t.content.length() > 10 ? t.content.substring(0, 10) + "…" : t.content;
	}

	private JSONObject taskJson(Task t, User me) {
		User a = store.users.get(t.authorId);
		int postCount = 0;
		for (Post p : store.posts) {
			if (p.taskId.equals(t.id)) postCount++;
		}
		return json("taskId", t.id, "createTime", t.created, "headImageUrl", a.headImageUrl, "taskType", t.type,
				"authorId", a.id, "content", t.content, "taskStatus", t.status, "address", t.address,
				"nickname", a.nickname, "gender", a.gender, "bonus", money(t.bonus), "schoolId", t.schoolId,
				"mobile", a.mobile, "tagUrl", store.host + "reception/tag_" + t.type + ".png",
				"totalPostNumber", postCount, "totalPageViewNumber", t.views,
				"isFollowed", me != null && me.follows.contains(t.id), "sticky", 1, "targetUrl", "",
				"attachmentUrl", new JSONArray(t.pics), "currentHeadcount", t.workerId == null ? 0 : 1,
				"totalRecruitment", 1);
	}

	/** 按 page/rows 取一页 */
	private static <T> List<T> page(List<T> all, Req r) {
		int rows = Math.max(1, r.intParam("rows", 10)), from = (Math.max(1, r.intParam("page", 1)) - 1) * rows;
		return from >= all.size() ? Collections.emptyList() : all.subList(from, Math.min(all.size(), from + rows));
	}

	private List<Task> newestFirst(Predicate<Task> filter) {
		List<Task> list = new ArrayList<>();
		for (Task t : store.tasks.values()) {
			if (filter.test(t)) list.add(0, t);
		}
		return list;
	}

	private JSONObject taskPage(Req r, User u, Predicate<Task> filter) {
		return taskPage(r, u, newestFirst(filter), new JSONArray());
	}

	private JSONObject taskPage(Req r, User u, List<Task> all, JSONArray list) {
		for (Task t : page(all, r)) list.put(taskJson(t, u));
		return json("cnt", all.size(), "list", list);
	}

	/** 任务广场：第 1 页先放广告（sticky 9） */
	private Object taskList(Req r, User u) throws JSONException {
		String school = r.param("schoolId");
		JSONArray list = new JSONArray();
		JSONArray ads = store.seed.getJSONArray("ads");
		for (int i = 0; r.intParam("page", 1) <= 1 && i < ads.length(); i++) {
			JSONObject ad = ads.getJSONObject(i);
			list.put(json("taskId", "ad" + (i + 1), "createTime", store.started, "headImageUrl", "", "taskType", 0,
					"authorId", "0", "content", ad.getString("content"), "taskStatus", 0, "address", ad.getString("address"),
					"nickname", ad.getString("title"), "gender", 0, "bonus", "0.00", "schoolId", "", "mobile", "",
					"tagUrl", "", "totalPostNumber", 0, "totalPageViewNumber", 0, "isFollowed", false, "sticky", 9,
					"targetUrl", store.host + ad.getString("page"), "attachmentUrl", new JSONArray()));
		}
		return taskPage(r, u, newestFirst(t -> school.isEmpty() || school.equals(t.schoolId)), list);
	}

	private Object followingList(Req r, User u) {
		List<Task> all = new ArrayList<>();
		for (String id : u.follows) all.add(0, store.tasks.get(id));
		return taskPage(r, u, all, new JSONArray());
	}

	private Object follow(Req r, User u, boolean on) {
		Task t = task(r);
		u.follows.remove(t.id);
		if (on) u.follows.add(t.id);
		return json("taskId", t.id, "isFollowed", on);
	}

	/** 任务详情：每看一次计一次浏览 */
	private Object taskDetail(Req r, User u) {
		Task t = task(r);
		t.views++;
		JSONArray workers = new JSONArray();
		User w = t.workerId == null ? null : store.users.get(t.workerId);
		if (w != null) workers.put(json("userId", w.id, "nickname", w.nickname, "headImageUrl", w.headImageUrl,
				"userName", w.mobile, "wxId", "", "mobile", w.mobile, "workerCommented", t.workerCommented,
				"authorCommented", t.authorCommented, "completeFlag", t.status >= 20 && t.status != 91));
		JSONObject j = taskJson(t, u);
		try {
			j.put("workerInfo", workers);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return j;
	}

	private Coupon bestCoupon(User u, int type) throws JSONException {
		Coupon best = null;
		for (Coupon c : store.coupons) {
			if (c.userId.equals(u.id) && store.status(c) == 6 && store.usable(c, type) && (best == null || c.face > best.face)) best = c;
		}
		return best;
	}

	private JSONObject taskType(int type) throws JSONException {
		JSONObject types = store.seed.getJSONObject("taskTypes");
		if (!types.has(String.valueOf(type))) throw fail(1, "任务类型不正确");
		return types.getJSONObject(String.valueOf(type));
	}

	private Object preference(Req r, User u) throws JSONException {
		int type = r.intParam("taskType", 99);
		Coupon c = bestCoupon(u, type);
		return json("balance", money(u.balance), "bonus", taskType(type).getString("bonus"),
				"coupon", json("couponId", c == null ? "0" : c.id, "faceValue", money(c == null ? 0 : c.face)));
	}

	/** 发布：花费 = 赏金 - 优惠券面值（不低于 0），从余额扣除 */
	private Object publish(Req r, User u) throws JSONException {
		if (u.nickname.isEmpty()) throw fail(33, "请先设置姓名");
		if (u.schoolId.isEmpty()) throw fail(34, "请先选择学校");
		int type = r.intParam("taskType", 99);
		taskType(type);
		if (r.param("content").isEmpty()) throw fail(1, "描述一下你的任务吧！");
		if (r.param("address").isEmpty()) throw fail(1, "请给出你的地址吧！");
		long bonus = Store.cents(r.param("bonus"));
		if (bonus < 200) throw fail(1, "打赏不能小于2元哦！");
		Coupon c = null;
		String couponId = r.param("couponInfo");
		if (!couponId.isEmpty() && !couponId.equals("0")) {
			for (Coupon x : store.coupons) {
				if (x.id.equals(couponId) && x.userId.equals(u.id) && store.status(x) == 6 && store.usable(x, type)) c = x;
			}
			if (c == null) throw fail(1, "优惠券不可用");
		}
		long cost = Math.max(0, bonus - (c == null ? 0 : c.face));
		if (u.balance < cost) throw fail(35, "余额不足，需要充值");
		Task t = store.addTask(u, type, r.param("content"), r.param("address"), r.param("buildingId"), bonus);
		t.cost = cost;
		u.balance -= cost;
		if (c != null) c.used = true;
		for (Part f : r.files.values()) t.pics.add(save("task" + t.id, f));
		if (cost > 0) store.detail(u, 3, "发布任务", u.id, "0", cost, false);
		return json("taskId", t.id, "cost", money(cost));
	}

	private static String name(User u) {
		return u.nickname.isEmpty() ? u.mobile : u.nickname;
	}

	private Object take(Req r, User u) {
		Task t = task(r);
		if (t.authorId.equals(u.id)) throw fail(1, "不能领取自己发布的任务");
		if (t.status != 1) throw fail(1, "任务已经被领取或已关闭");
		if (u.gender == 0) throw fail(36, "请先设置性别");
		if (u.schoolId.isEmpty()) throw fail(34, "请先选择学校");
		if (u.certified != 5) throw fail(21, "领任务需要实名认证");
		t.workerId = u.id;
		t.status = 10;
		store.msg(t.authorId, 5, t.id, "你发布的任务“" + brief(t) + "”已被" + name(u) + "领取");
		return json("taskId", t.id, "taskStatus", t.status);
	}

	private Object finish(Req r, User u) {
		Task t = task(r);
		if (!u.id.equals(t.workerId) || t.status != 10) throw fail(1, "当前不能完成该任务");
		t.status = 20;
		store.msg(t.authorId, 5, t.id, name(u) + "已完成你的任务“" + brief(t) + "”，请确认付款");
		return json("taskId", t.id, "taskStatus", t.status);
	}

	/** 付款：赏金进入接单人的余额与收入 */
	private Object confirm(Req r, User u) {
		Task t = task(r);
		if (!u.id.equals(t.authorId) || t.status != 20) throw fail(1, "当前不能付款");
		User w = store.users.get(t.workerId);
		t.status = 90;
		w.balance += t.bonus;
		w.income += t.bonus;
		store.detail(w, 6, "任务收入", u.id, w.id, t.bonus, true);
		store.msg(w.id, 5, t.id, name(u) + "已为任务“" + brief(t) + "”付款" + money(t.bonus) + "元");
		return json("taskId", t.id, "taskStatus", t.status);
	}

	/** 关闭：退回发布者实际付出的钱 */
	private Object close(Req r, User u) {
		Task t = task(r);
		if (!u.id.equals(t.authorId) || t.status != 1) throw fail(1, "当前不能关闭该任务");
		t.status = 91;
		u.balance += t.cost;
		if (t.cost > 0) store.detail(u, 5, "任务关闭退款", "0", u.id, t.cost, true);
		return json("taskId", t.id, "refund", money(t.cost));
	}

	private Object raiseBonus(Req r, User u) {
		Task t = task(r);
		if (!u.id.equals(t.authorId) || t.status > 20) throw fail(1, "当前不能加价");
		long delta = Store.cents(r.param("delta"));
		if (delta <= 0) throw fail(1, "加价金额不正确");
		if (u.balance < delta) throw fail(35, "余额不足，需要充值");
		u.balance -= delta;
		t.bonus += delta;
		t.cost += delta;
		store.detail(u, 4, "任务加价", u.id, "0", delta, false);
		return json("taskId", t.id, "bonus", money(t.bonus));
	}

	/** 付款后双方互评 */
	private Object comment(Req r, User u) {
		Task t = task(r);
		boolean author = u.id.equals(t.authorId);
		if (t.status != 90 || !author && !u.id.equals(t.workerId)) throw fail(1, "当前不能评价");
		if (author ? t.authorCommented : t.workerCommented) throw fail(1, "你已经评价过了");
		int rating = r.intParam("rating", 0);
		if (rating < 1 || rating > 5 || r.param("content").isEmpty()) throw fail(1, "评价内容不能为空哦！");
		Rating x = new Rating();
		x.taskId = t.id;
		x.fromId = u.id;
		x.toId = author ? t.workerId : t.authorId;
		x.rating = rating;
		x.content = r.param("content");
		store.ratings.add(x);
		if (author) t.authorCommented = true;
		else t.workerCommented = true;
		return json("taskId", t.id, "rating", rating);
	}

	private Object getComment(Req r, User u) {
		Task t = task(r);
		JSONArray a = new JSONArray();
		for (Rating x : store.ratings) {
			if (!x.taskId.equals(t.id)) continue;
			User f = store.users.get(x.fromId), to = store.users.get(x.toId);
			a.put(json("fromName", name(f), "toName", name(to), "fromHeadImageUrl", f.headImageUrl,
					"toHeadImageUrl", to.headImageUrl, "fromGender", f.gender, "toGender", to.gender,
					"rating", x.rating, "content", x.content));
		}
		return a;
	}

	private Object thread(Req r, User u) {
		Task t = task(r);
		List<Post> all = new ArrayList<>();
		for (Post p : store.posts) {
			if (p.taskId.equals(t.id)) all.add(p);
		}
		JSONArray a = new JSONArray();
		for (Post p : page(all, r)) {
			User to = p.toId.isEmpty() ? null : store.users.get(p.toId);
			a.put(json("postId", p.id, "parentId", p.parentId, "fromId", p.fromId, "fromName", name(store.users.get(p.fromId)),
					"toId", p.toId, "toName", to == null ? "" : name(to), "content", p.content, "createTime", p.created));
		}
		return a;
	}

	private Object writePost(Req r, User u) {
		if (u.nickname.isEmpty()) throw fail(33, "评论别人，需要自己先搞个姓名哦");
		Task t = task(r);
		if (r.param("content").isEmpty()) throw fail(1, "评论内容不能为空");
		Post p = new Post();
		p.id = store.next("post");
		p.taskId = t.id;
		p.fromId = u.id;
		p.toId = store.users.containsKey(r.param("toId")) ? r.param("toId") : "";
		p.parentId = r.param("parentId");
		p.content = r.param("content");
		p.created = Store.now();
		store.posts.add(p);
		return json("postId", p.id);
	}

	private Object complain(Req r, User u) {
		Task t = task(r);
		String category = r.param("category");
		if (!category.matches("[1-4]")) throw fail(1, "请选择投诉类型");
		if (category.equals("4") && r.param("content").isEmpty()) throw fail(1, "您有何冤情呢?");
		String id = store.next("complaint");
		store.complaints.add(json("complainId", id, "taskId", t.id, "userId", u.id, "category", category,
				"content", r.param("content"), "createTime", Store.now()));
		return json("complainId", id);
	}

	// ---------- 钱包、充值、优惠券 ----------

	private Object financeDetail(Req r, User u) {
		List<Detail> all = new ArrayList<>();
		for (Detail d : store.details) {
			if (d.userId.equals(u.id)) all.add(0, d);
		}
		JSONArray list = new JSONArray();
		for (Detail d : page(all, r)) list.put(json("detailId", d.id, "operationType", d.type, "operationName", d.name,
				"fromId", d.fromId, "toId", d.toId, "totalAmount", money(d.cents), "flag", d.flag, "createTime", d.created));
		return json("cnt", all.size(), "list", list);
	}

	private Object toCash(Req r, User u) {
		if (r.param("accountNumber").isEmpty() || r.param("accountName").isEmpty()) throw fail(1, "请输入账号信息");
		long amount = Store.cents(r.param("amount"));
		if (amount <= 0) throw fail(1, "请输入提现金额");
		if (amount > u.balance) throw fail(35, "余额不足，提现失败");
		u.balance -= amount;
		store.detail(u, 2, "提现至支付宝 " + r.param("accountNumber") + "（" + r.param("accountName") + "）", u.id, "0", amount, false);
		return json("availableBalance", money(u.balance));
	}

	private Order order(Req r, User u, String channel) {
		int fee = r.intParam("fee", 0);
		if (fee <= 0) throw fail(1, "充值金额不正确");
		Order x = new Order();
		x.no = store.next("order");
		x.userId = u.id;
		x.channel = channel;
		x.cents = fee * 100L;
		store.orders.put(x.no, x);
		return x;
	}

	private Object aliPay(Req r, User u) {
		Order x = order(r, u, "alipay");
		return json("orderinfo", "out_trade_no=\"" + x.no + "\"&total_fee=\"" + money(x.cents)
				+ "\"&notify_url=\"" + store.host + "finance/aliNotify\"");
	}

	private Object wxPay(Req r, User u) {
		Order x = order(r, u, "wxpay");
		String nonce = store.nonce(), time = String.valueOf(System.currentTimeMillis() / 1000), prepay = "wx" + x.no;
		String sign = Store.md5("appid=wxyqby&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=1900000109&prepayid="
				+ prepay + "&timestamp=" + time).toUpperCase();
		return json("appId", "wxyqby", "partnerId", "1900000109", "prepayId", prepay, "package", "Sign=WXPay",
				"nonceStr", nonce, "timeStamp", time, "paySign", sign);
	}

	/** 支付宝异步通知：同一订单只入账一次 */
	String aliNotify(Req r) {
		Order x = store.orders.get(r.param("out_trade_no"));
		if (x == null || !"alipay".equals(x.channel) || !"TRADE_SUCCESS".equals(r.param("trade_status"))) return "fail";
		if (!x.paid) {
			if (Store.cents(r.param("total_fee")) != x.cents) return "fail";
			User u = store.users.get(x.userId);
			x.paid = true;
			u.balance += x.cents;
			store.detail(u, 1, "支付宝充值", "0", u.id, x.cents, true);
		}
		return "success";
	}

	/** taskType 为 -1 时列出全部优惠券，否则只列发布该类任务可用的 */
	private Object coupons(User u, int taskType) throws JSONException {
		JSONArray a = new JSONArray();
		for (int i = store.coupons.size() - 1; i >= 0; i--) {
			Coupon c = store.coupons.get(i);
			if (!c.userId.equals(u.id) || taskType != -1 && (store.status(c) != 6 || !store.usable(c, taskType))) continue;
			JSONObject kind = store.seed.getJSONObject("coupons").getJSONObject(c.kind);
			a.put(json("couponId", c.id, "faceValue", money(c.face), "couponStatus", store.status(c), "startDate", c.start,
					"endDate", c.end, "couponDesc", kind.getString("desc"), "ruleList", kind.getJSONArray("rules")));
		}
		return a;
	}

	private Object shareText(User u) {
		return "我在用一起帮，校园里找人帮忙、帮人跑腿都方便。注册时填写我的邀请码" + u.inviteCode + "，就能领到优惠券哦！";
	}
}
