/*
 * Holds one task as read from the server. createFromJSONObject reads each scalar field through
 * JSONUtil, passes them to the long constructor, then fills attachmentUrl through optAttachment.
 * Neither the constructors nor the parser set workers, currentHeadcount or totalRecruitment, so
 * they keep their defaults (an empty list and zero) unless other code assigns them. Task and its
 * inner WorkerInfo are both Serializable, so a whole task can be serialized together with its
 * workers.
 */
package com.synovik.yqby.model;

import com.activeandroid.util.Log;
import com.synovik.yqby.utils.Constant;
import com.synovik.yqby.utils.JSONUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Task implements Serializable {
	private static final long serialVersionUID = -6501666378689518771L;
	public String taskId;
	public String createTime;
	public String headImageUrl;
	public int taskType;
	public String authorId;
	public String content;
	public int taskStatus;
	public String address;
	public String nickname;
	public int gender;
	public String bonus;
	public String schoolId;
	public String mobile;
	public int totalPostNumber;
	public int totalPageViewNumber;
	public int currentHeadcount;
	public int totalRecruitment;
	public String tagUrl;
	/**
	 * Starts as an empty list rather than null, so callers can iterate it without a check.
	 * WorkerInfo is an inner class, so entries are created through a Task instance, as task.new
	 * WorkerInfo().
	 */
	public List<WorkerInfo> workers = new ArrayList<WorkerInfo>();
	/**
	 * Stays null until createFromJSONObject or other code assigns it, so a Task built directly by
	 * either constructor has no array.
	 */
	public String[] attachmentUrl = null;
	public boolean isFollowed;
	public int sticky;
	public String targetUrl;

	public Task() {

	}

	/**
	 * Takes totalPageViewNumber before totalPostNumber, the reverse of the field order. Both are
	 * ints, so swapped arguments still compile without error.
	 */
	public Task(String taskId, String createTime, String headImageUrl,
			int taskType, String authorId, String content, int taskStatus,
			String address, String nickname, int gender, String bonus,
			String schoolId, String mobile, int totalPageViewNumber,
			int totalPostNumber, String tagUrl, boolean isFollowed,
			int sticky, String targetUrl) {
		super();
		this.taskId = taskId;
		this.createTime = createTime;
		this.headImageUrl = headImageUrl;
		this.taskType = taskType;
		this.authorId = authorId;
		this.content = content;
		this.taskStatus = taskStatus;
		this.address = address;
		this.nickname = nickname;
		this.gender = gender;
		this.bonus = bonus;
		this.schoolId = schoolId;
		this.mobile = mobile;
		this.totalPostNumber = totalPostNumber;
		this.totalPageViewNumber = totalPageViewNumber;
		this.tagUrl = tagUrl;
		this.isFollowed = isFollowed;
		this.sticky = sticky;
		this.targetUrl = targetUrl;
	}

	public static Task createFromJSONObject(JSONObject json) {
		String taskId = JSONUtil.getString(json, "taskId");
		String createTime = JSONUtil.getString(json, "createTime");
		String headImageUrl = JSONUtil.getString(json, "headImageUrl");
		int taskType = JSONUtil.getInt(json, "taskType");
		String authorId = JSONUtil.getString(json, "authorId");
		String content = JSONUtil.getString(json, "content");
		int taskStatus = JSONUtil.getInt(json, "taskStatus");
		String address = JSONUtil.getString(json, "address");
		String nickname = JSONUtil.getString(json, "nickname");
		int gender = JSONUtil.getInt(json, "gender");
		String bonus = JSONUtil.getString(json, "bonus");
		String schoolId = JSONUtil.getString(json, "schoolId");
		String mobile = JSONUtil.getString(json, "mobile");

		String tagUrl = JSONUtil.getString(json, "tagUrl");
		int totalPostNumber = JSONUtil.getInt(json, "totalPostNumber");
		int totalPageViewNumber = JSONUtil.getInt(json, "totalPageViewNumber");

		boolean isFollowed = JSONUtil.getBoolean(json, "isFollowed");

		// This is the only int read given a third argument, 1; every other int uses the
		// two-argument getter.
		int sticky = JSONUtil.getInt(json, "sticky", 1);
		String targetUrl = JSONUtil.getString(json, "targetUrl");

		// Arguments follow the constructor's order, including page views before posts, so keep the
		// two aligned if a parameter is added.
		Task task = new Task(taskId, createTime, headImageUrl, taskType,
				authorId, content, taskStatus, address, nickname, gender,
				bonus, schoolId, mobile, totalPageViewNumber, totalPostNumber,
				tagUrl, isFollowed, sticky, targetUrl);

		task.attachmentUrl = optAttachment(json);

		return task;
	}

	/**
	 * Copies each element of the attachmentUrl array as a string, and the result has the same
	 * length as the JSON array. If get throws, that slot is left null and the loop goes on, so
	 * callers must allow null entries.
	 */
	public static String[] optAttachment(JSONObject json) {

		JSONArray jsonArr = JSONUtil.getJSONArray(json, "attachmentUrl");

		String[] strArr = new String[jsonArr.length()];

		for (int i = 0; i < jsonArr.length(); i++) {
			try {
				// String.valueOf calls toString, so a JSON null element becomes the text "null"
				// and a number becomes its decimal text, so 12 gives "12".
				strArr[i] = String.valueOf(jsonArr.get(i));
			} catch (JSONException e) {
				Log.e(Constant.LOG_TAG, e);
			}
		}

		return strArr;
	}

	@Override
	public String toString() {
		return "Task [taskId=" + taskId + ", createTime=" + createTime
				+ ", headImageUrl=" + headImageUrl + ", taskType=" + taskType
				+ ", authorId=" + authorId + ", content=" + content
				+ ", taskStatus=" + taskStatus + ", address=" + address
				+ ", nickname=" + nickname + ", gender=" + gender + ", bonus="
				+ bonus + ", schoolId=" + schoolId + ", mobile=" + mobile
				+ ", totalPostNumber=" + totalPostNumber
				+ ", totalPageViewNumber=" + totalPageViewNumber
				+ ", currentHeadcount=" + currentHeadcount
				+ ", totalRecruitment=" + totalRecruitment + ", tagUrl="
				+ tagUrl + ", workers=" + workers + ", attachmentUrl="
				+ Arrays.toString(attachmentUrl) + ", isFollowed="
				+ isFollowed + "]";
	}

	/**
	 * Non-static, so each WorkerInfo keeps a reference to its enclosing Task and is serialized
	 * together with it; its three boolean flags start false.
	 */
	public class WorkerInfo implements Serializable {
		public String userId;
		public String nickname;
		public String headImageUrl;
		public String userName;
		public String wxId;
		public String mobile;
		public boolean workerCommented;
		public boolean authorCommented;
		public boolean completeFlag;

		@Override
		public String toString() {
			return "WorkerInfo [userId=" + userId + ", nickName=" + nickname
					+ ", headImageUrl=" + headImageUrl + ", userName="
					+ userName + ", wxId=" + wxId + ", mobile=" + mobile
					+ ", workerCommented=" + workerCommented
					+ ", authorCommented=" + authorCommented
					+ ", completeFlag=" + completeFlag + "]";
		}

	}
}
