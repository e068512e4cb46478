/*
 * Turns each server call into an asynchronous request. Every method builds a map of string
 * parameters, converting ints with String.valueOf, and passes it with the call's URL resource id
 * to the inherited sendRequest. Uploads go through the overload that also takes a file map, and
 * calls with no parameters use the overload without a map. Replies go to the HttpResponseListener
 * given to the constructor, which can tell calls apart by that same resource id, as
 * YQBYApplication does. Each call passes a trailing 1 or 2 to sendRequest unchanged, and no method
 * here waits for a reply or keeps state between calls.
 */
package com.synovik.yqby.action;

import android.content.Context;
import android.util.Log;

import com.eryiche.frame.action.AsyncHttpClient;
import com.eryiche.frame.action.HttpResponseListener;
import com.eryiche.frame.device.Device;
import com.eryiche.frame.util.PreferenceUtils;
import com.synovik.yqby.R;
import com.synovik.yqby.utils.Constant;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class YQBYAction extends AsyncHttpClient {

	/**
	 * The listener is handed to AsyncHttpClient; this class keeps no reference to it.
	 */
	public YQBYAction(HttpResponseListener httpDataHandler) {
		super(httpDataHandler);
	}

	/**
	 * 任务列表接口
	 * 
	 * @param deviceId
	 * @param sortType
	 * @param pageNum
	 * @param perPage
	 * @param schoolId
	 */
	public void getTaskList(String deviceId, int sortType, int pageNum,
			int perPage, String schoolId) {
		// For example, sortType 0, pageNum 2 and perPage 20 become "0", "2" and "20" under the
		// keys sort, page and rows. A null schoolId is sent as an empty string instead of being
		// left out.
		Map<String, String> params = new HashMap<String, String>();

		params.put("deviceId", deviceId);
		params.put("sort", String.valueOf(sortType));
		params.put("page", String.valueOf(pageNum));
		params.put("rows", String.valueOf(perPage));
		params.put("schoolId", schoolId == null ? "" : schoolId);
		sendRequest(R.string.url_taskList, params, 1);
	}

	/**
	 * 获取我的关注列表
	 * 
	 * @param page
	 * @param rows
	 */
	public void getMyFollowingList(int page, int rows) {
		// Uses the same page and rows keys as the other list calls, so page 1 with rows 10 sends
		// "1" and "10".
		Map<String, String> params = new HashMap<String, String>();
		params.put("page", String.valueOf(page));
		params.put("rows", String.valueOf(rows));

		sendRequest(R.string.url_taskFollowingList, params, 1);
	}

	/**
	 * 关注任务
	 * 
	 * @param taskId
	 */
	public void followTask(String taskId) {
		// followTask and unfollowTask send the same single taskId parameter and differ only in URL
		// id, so the listener tells follow from unfollow by urlId.
		Map<String, String> params = new HashMap<String, String>();
		params.put("taskId", taskId);

		sendRequest(R.string.url_taskFollow, params, 2);

	}

	/**
	 * 取消关注任务
	 * 
	 * @param taskId
	 */
	public void unfollowTask(String taskId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("taskId", taskId);

		sendRequest(R.string.url_taskUnfollow, params, 2);

	}

	/**
	 * 获取任务列表（我相关的任务）
	 * 
	 * @param page
	 * @param rows
	 */
	public void getMyTask(int page, int rows) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("page", String.valueOf(page));
		params.put("rows", String.valueOf(rows));

		sendRequest(R.string.url_taskmyTask, params, 1);
	}

	/**
	 * 我接的任务列表
	 * 
	 * @param page
	 * @param rows
	 */
	public void getMyTakingList(int page, int rows) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("page", String.valueOf(page));
		params.put("rows", String.valueOf(rows));

		sendRequest(R.string.url_taskMyTaking, params, 1);
	}

	/**
	 * 我发布的任务列表
	 * 
	 * @param page
	 * @param rows
	 */
	public void getMyPublishList(int page, int rows) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("page", String.valueOf(page));
		params.put("rows", String.valueOf(rows));

		sendRequest(R.string.url_taskMyPublishing, params, 1);
	}

	/**
	 * 搜索学校
	 * 
	 * @param keyword
	 */
	public void schoolQuery(String keyword) {
		// The keyword is sent exactly as given; no trimming or empty check happens here.
		Map<String, String> params = new HashMap<String, String>();
		params.put("keyword", keyword);
		sendRequest(R.string.url_task_schoolQuery, params, 1);
	}

	/**
	 * 学校查询接口
	 * 
	 * @param latitude
	 * @param longitude
	 */
	public void schoolNearby(String latitude, String longitude) {
		// The coordinates are sent as the strings supplied, with no parsing or range check.
		Map<String, String> params = new HashMap<String, String>();
		params.put("latitude", latitude);
		params.put("longitude", longitude);
		sendRequest(R.string.url_user_schools, params, 1);
	}

	/**
	 * 地址列表
	 */
	public void listAddress() {
		// An empty map still goes through the map-taking sendRequest overload, unlike calls such
		// as userLogout that use the overload without one.
		Map<String, String> params = new HashMap<String, String>();
		sendRequest(R.string.url_user_listAddress, params, 1);
	}

	/**
	 * 新建并设为默认地址
	 * 
	 * @param address
	 */
	public void createAndsetAddress(String address) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("address", address);
		sendRequest(R.string.url_user_createAndSetDefaultAddress, params,
				2);
	}

	/**
	 * 用户注册
	 */
	public void userRegister(Map<String, String> params) {
		// userRegister, appRegister, appSms and userLogin send the caller's map as it is, so the
		// caller decides which keys it holds.
		Log.i("YQBY", "执行用户注册 ");
		sendRequest(R.string.url_user_register, params, 2);
	}

	/**
	 * 终端注册
	 */
	public void appRegister(Map<String, String> params) {
		Log.i("YQBY", "执行终端注册 ");
		sendRequest(R.string.url_app_register, params, 2);
	}

	/**
	 * 获取短信验证码
	 */
	public void appSms(Map<String, String> params) {
		Log.i("YQBY", "执行获取短信验证码 ");
		sendRequest(R.string.url_user_sms, params, 2);
	}

	/**
	 * 用户登录验证码
	 */
	public void userLogin(Map<String, String> params) {
		Log.i("YQBY", "执行用户登录验证码 ");
		sendRequest(R.string.url_user_login, params, 2);
	}

	/**
	 * 用户退出
	 */
	public void userLogout() {
		Log.i("YQBY", "执行用户退出 ");
		// Takes no parameters, so it uses the overload that receives only the URL id and the
		// trailing number.
		sendRequest(R.string.url_user_logout, 1);
	}

	/**
	 * 用户消息接口
	 */
	public void userMsg(Map<String, String> params) {
		Log.i("YQBY", "获取用户消息 ");
		sendRequest(R.string.url_user_msg, params, 1);
	}

	/**
	 * 用户是否登录
	 */
	public void userIslogin() {
		Log.i("YQBY", "判断用户是否登录");
		sendRequest(R.string.url_user_islogin, 1);
	}

	/**
	 * 发布任务接口(带图片上传)
	 * 
	 * @param taskType
	 * @param content
	 * @param bonus
	 * @param couponId
	 * @param address
	 * @param markId
	 */
	public void publish(String taskType, String content, String bonus,
			String couponId, String address, String markId,
			Map<String, File> files) {
		// total is always "1". couponId goes out under couponInfo and markId under buildingId, and
		// files travel with these parameters in the upload overload.
		Map<String, String> params = new HashMap<String, String>();
		params.put("taskType", taskType);
		params.put("content", content);
		params.put("bonus", bonus);
		params.put("total", "1");
		params.put("couponInfo", couponId);
		params.put("address", address);
		params.put("buildingId", markId);
		params.put("address", address);

		sendRequest(R.string.url_taskPublish, params, files, 2);

	}

	/**
	 * 获取账号余额
	 */
	public void getBalance() {
		// Sends an empty parameter map to the balance URL; getAvailableBalance sends the same
		// request.
		Map<String, String> params = new HashMap<String, String>();
		sendRequest(R.string.url_financeBalance, params, 1);
	}

	/**
	 * 查看钱包
	 * 
	 */
	public void getWallet() {
		sendRequest(R.string.url_financeWallet, 1);
	}

	/**
	 * 提现
	 * 
	 * @param no
	 * @param name
	 * @param type
	 * @param fee
	 */
	public void toCash(String no, String name, String type, String fee) {
		// Maps the short argument names onto the server's keys: no becomes accountNumber, name
		// accountName, type accountType and fee amount.
		Map<String, String> params = new HashMap<String, String>();
		params.put("accountNumber", no);
		params.put("accountName", name);
		params.put("accountType", type);
		params.put("amount", fee);
		sendRequest(R.string.url_financeToCash, params, 2);
	}

	/**
	 * 获取流水详情列表
	 * 
	 * @param page
	 * @param rows
	 */
	public void getWalletDetailList(int page, int rows) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("page", String.valueOf(page));
		params.put("rows", String.valueOf(rows));
		sendRequest(R.string.url_financeDetail, params, 1);
	}

	/**
	 * 获取任务详情
	 * 
	 * @param taskId
	 */
	public void getTaskDetail(String taskId) {
		// Looks up one task by its id; the reply carries url_taskDetail as urlId.
		Map<String, String> params = new HashMap<String, String>();
		params.put("taskId", taskId);
		sendRequest(R.string.url_taskDetail, params, 1);
	}

	/**
	 * 微信充值接口
	 * 
	 * @param bonus
	 */
	public void rechargeByWX(int bonus) {
		// The int is sent under fee, so 50 becomes "50". rechargeByAli builds the same parameters
		// and differs only in URL id.
		Map<String, String> params = new HashMap<String, String>();
		params.put("fee", String.valueOf(bonus));
		sendRequest(R.string.url_wxPay, params, 1);
	}

	/**
	 * 支付宝充值接口
	 * 
	 * @param bonus
	 */
	public void rechargeByAli(int bonus) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("fee", String.valueOf(bonus));
		sendRequest(R.string.url_aliPay, params, 1);
	}

	/**
	 * 获得可用优惠券列表
	 */
	public void getFavoriteCoupon() {
		// Needs no parameters but still passes an empty map through the map-taking overload.
		Map<String, String> params = new HashMap<String, String>();
		sendRequest(R.string.url_couponFavorite, params, 1);
	}

	/**
	 * 接任务
	 * 
	 * @param taskId
	 * @param userId
	 */
	public void takeTask(String taskId, String userId) {
		// takeTask, finishTask and confirmTask each put only taskId in the request; which task
		// step is meant is decided by the URL id alone.
		Map<String, String> params = new HashMap<String, String>();
		params.put("taskId", taskId);
		sendRequest(R.string.url_taskTake, params, 2);
	}

	/**
	 * 完成任务
	 * 
	 * @param taskId
	 * @param userId
	 */
	public void finishTask(String taskId, String userId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("taskId", taskId);
		sendRequest(R.string.url_taskFinish, params, 2);
	}

	/**
	 * 验收任务
	 * 
	 * @param taskId
	 * @param userId
	 */
	public void confirmTask(String taskId, String userId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("taskId", taskId);
		sendRequest(R.string.url_taskConfirm, params, 2);
	}

	/**
	 * 关闭任务
	 * 
	 * @param taskId
	 */
	public void closeTask(String taskId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("taskId", taskId);
		// Closing a task sends just its taskId to url_taskClose.
		sendRequest(R.string.url_taskClose, params, 2);
	}

	/**
	 * 完成后发表评价
	 * 
	 * @param taskId
	 * @param userId
	 * @param toId
	 * @param rating
	 * @param content
	 */
	public void comment(String taskId, String userId, String toId,
			String rating, String content) {
		// Unlike the other task actions, it also sends userId, toId, rating and content alongside
		// taskId.
		Map<String, String> params = new HashMap<String, String>();
		params.put("taskId", taskId);
		params.put("userId", userId);
		params.put("toId", toId);
		params.put("rating", rating);
		params.put("content", content);
		sendRequest(R.string.url_taskComment, params, 1);
	}

	/**
	 * 检查更新接口
	 * 
	 * @param context
	 */
	public void checkUpdate(Context context) {
		// Reports the installed version name and the device id with type "1";
		// YQBYApplication.response posts this URL's reply to its handler as MSG_CHECKUPDATE.
		Map<String, String> params = new HashMap<String, String>();
		params.put("versionId", Device.getVersionName(context));
		params.put("deviceId", Device.getDeviceId(context));
		params.put("type", "1");
		sendRequest(R.string.url_checkUpdate, params, 1);
	}

	/**
	 * 设置用户所在区域
	 */
	public void setUserSchoolArea(Map<String, String> params) {
		Log.i("YQBY", " 设置用户学校 ");
		sendRequest(R.string.url_user_setUserSchoolArea, params, 2);
	}

	/**
	 * 完善信息 接口
	 */
	public void updateUserWithNicknameAndGender(Map<String, String> params) {
		Log.i("YQBY", " 设用户完善信息");
		sendRequest(R.string.url_user_updateUserWithNicknameAndGender, params,
				2);
	}

	/**
	 * 修改用户姓名
	 */
	public void updateUserName(String newName) {
		Log.i("YQBY", "修改用户姓名");
		Map<String, String> params = new HashMap<String, String>();
		params.put("nickname", newName);
		// The user id is read from preferences when the call is made, so it is whatever value is
		// stored under PREF_USER_INFO_USERID at that moment, such as the one written after a
		// silent login.
		params.put("userId",
				PreferenceUtils.getString(Constant.PREF_USER_INFO_USERID));
		sendRequest(R.string.url_user_nickname, params, 2);
	}

	/**
	 * 获取用户详情
	 */
	public void userDetail() {
		Log.i("YQBY", "用户详情");
		sendRequest(R.string.url_user_detail, 1);
	}

	/**
	 * 检查用户原密码
	 */
	public void userCheckpwd() {
		Map<String, String> params = new HashMap<String, String>();
		// Sends only the stored user id, also read from preferences when the call is made.
		params.put("userId",
				PreferenceUtils.getString(Constant.PREF_USER_INFO_USERID));
		sendRequest(R.string.url_user_checkpwd, params, 2);
	}

	/**
	 * 修改用户密码
	 */
	public void userModifyPwd(Map<String, String> params) {
		sendRequest(R.string.url_user_modifypwd, params, 2);
	}

	/**
	 * Takes no parameters and uses the overload without a map.
	 */
	public void appShare() {
		sendRequest(R.string.url_app_share, 1);
	}

	/**
	 * 上传用户头像
	 */
	public void uploadAvatar(Map<String, String> params,
			Map<String, File> uploadFiles) {
		Map<String, String> userParams = new HashMap<String, String>();
		// Builds its own parameter map holding userId from PreferenceUtils.getUserId() and sends
		// it with uploadFiles through the file overload.
		userParams.put("userId", PreferenceUtils.getUserId());
		sendRequest(R.string.url_user_upload, userParams, uploadFiles, 2);
	}

	/**
	 * 用户隐身登录
	 */
	public void userSilent(Map<String, String> params) {
		// YQBYApplication.onCreate calls this with deviceId, mobile and pushToken; the reply
		// reaches the application's handler as what 1.
		sendRequest(R.string.url_user_silent, params, 2);
	}

	/**
	 * 申请达人接口
	 */
	public void apply() {
		sendRequest(R.string.url_user_apply, 1);
	}

	/**
	 * 我的优惠券列表接口
	 */
	public void getCouponList() {
		sendRequest(R.string.url_couponList, 1);
	}

	/**
	 * 市场运营地区接口
	 * 
	 * @param context
	 */
	public void marketing(Context context) {
		Map<String, String> params = new HashMap<String, String>();
		// Identifies the caller by device id only.
		params.put("deviceId", Device.getDeviceId(context));
		sendRequest(R.string.url_appMarketing, params, 1);
	}

	/**
	 * 已加入的服务站信息
	 */
	public void schoolServer() {
		sendRequest(R.string.url_schoolServer, 1);
	}

	/**
	 * 重置密码
	 */
	public void userReset(Map<String, String> params) {
		sendRequest(R.string.url_user_reset, params, 2);
	}

	/**
	 * 获取用户信息概览汇总
	 */
	public void userOverview() {
		sendRequest(R.string.url_user_overview, 1);
	}

	/**
	 * 获取邀请码
	 */
	public void userInviteCode() {
		sendRequest(R.string.url_user_invite_code, 1);
	}

	/**
	 * 获取任务默认赏金区间
	 * 
	 * @param taskType
	 */
	public void getTaskPreference(String taskType) {
		Map<String, String> params = new HashMap<String, String>();
		// getTaskPreference and listForTaskPublish both send one taskType key and differ only in
		// URL id.
		params.put("taskType", taskType);
		sendRequest(R.string.url_taskPreference, params, 1);
	}

	/**
	 * 发布任务时可用的优惠券
	 * 
	 * @param taskType
	 */
	public void listForTaskPublish(String taskType) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("taskType", taskType);
		sendRequest(R.string.url_coupon_listForTaskPublish, params, 1);
	}

	/**
	 * 加入服务站 加入区域服务站
	 */
	public void joinSchoolTeam() {
		sendRequest(R.string.url_region_addSchoolServer, 1);
	}

	/**
	 * 任务投诉接口
	 */
	public void submitComplain(String taskId, String category, String content) {
		// The category and content strings are sent as given, alongside the taskId.
		Map<String, String> params = new HashMap<String, String>();
		params.put("taskId", taskId);
		params.put("category", category);
		params.put("content", content);
		sendRequest(R.string.url_taskComplain, params, 2);
	}

	/**
	 * 任务评论列表
	 */
	public void getTaskComments(String taskId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("taskId", taskId);
		// Always asks for the first page of 30 comments; this method never requests a later page.
		params.put("page", "1");
		params.put("rows", "30");
		sendRequest(R.string.url_taskThread, params, 1);
	}

	/**
	 * 发表任务评论
	 */
	public void sendTaskComments(String taskId, String parentId, String toId,
			String content) {
		// parentId and toId are put into the request exactly as the caller passes them.
		Map<String, String> params = new HashMap<String, String>();
		params.put("taskId", taskId);
		params.put("parentId", parentId);
		params.put("toId", toId);
		params.put("content", content);
		sendRequest(R.string.url_taskWritePost, params, 2);
	}

	/**
	 * 设置性别
	 */
	public void submitSex(String gender) {
		Map<String, String> params = new HashMap<String, String>();
		// The gender string goes to the server as given.
		params.put("gender", gender);
		sendRequest(R.string.url_user_sex, params, 2);
	}

	/**
	 * 查看余额（可用余额）
	 */
	public void getAvailableBalance() {
		// Uses the same URL id and empty map as getBalance, so a listener sees both replies with
		// the same urlId.
		Map<String, String> params = new HashMap<String, String>();
		sendRequest(R.string.url_financeBalance, params, 1);
	}

	public void raiseBonus(String taskId, String delta) {
		Map<String, String> params = new HashMap<String, String>();
		// delta is a string passed without checks, sent together with taskId.
		params.put("taskId", taskId);
		params.put("delta", delta);
		sendRequest(R.string.url_taskraiseBonus, params, 2);
	}

	/**
	 * 获得评价
	 */
	public void getComment(String taskId) {
		// Fetches by taskId from url_taskgetComment, a separate URL from the comment thread that
		// getTaskComments reads.
		Map<String, String> params = new HashMap<String, String>();
		params.put("taskId", taskId);
		sendRequest(R.string.url_taskgetComment, params, 1);
	}
}
