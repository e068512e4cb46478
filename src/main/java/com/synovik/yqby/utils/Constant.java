/*
 * Shared constants: preference keys, intent names and extra keys, activity request codes, task
 * type and status codes, and a log tag. Other code refers to them by name, so the value, not the
 * name, is what is stored or matched at run time.
 */
package com.synovik.yqby.utils;

public class Constant {

	/**
	 * Tag passed to log calls, as in Task.optAttachment.
	 */
	public static final String LOG_TAG = "YQBY";
	public static final String IS_FIRST_IN = "2.0.1";

	public static final String LOCAL_IMAGE_PREFIX = "file://";

	public static final String PREF_USER_INFO_USERID = "PREF_USER_INFO_USERID";
	public static final String PREF_USER_INFO_USER_INVITE_CODE = "PREF_USER_INFO_USER_INVITE_CODE";
	/**
	 * The stored key string ends in USER_NAME, though the constant is named for the phone. Values
	 * saved under this key are found again only by the same string, so changing the value loses
	 * them.
	 */
	public static final String PREF_USER_INFO_USER_PHONE = "PREF_USER_INFO_USER_NAME";
	public static final String PREF_USER_INFO_USER_PWD = "PREF_USER_INFO_USER_PWD";
	public static final String PREF_USER_LOGOUT = "PREF_USER_LOGOUT";

	public static final String PREF_TASK_TYPE_EXPRESS_CONTENT = "PREF_TASK_TYPE_EXPRESS_CONTENT";
	public static final String PREF_TASK_TYPE_FOOD_CONTENT = "PREF_TASK_TYPE_FOOD_CONTENT";
	public static final String PREF_TASK_TYPE_SHOPING_CONTENT = "PREF_TASK_TYPE_SHOPING_CONTENT";
	public static final String PREF_TASK_TYPE_X_CONTENT = "PREF_TASK_TYPE_X_CONTENT";
	

	public static final String PREF_USER_ADDRESS_DETAIL = "PREF_USER_ADDRESS_DETAIL";
	public static final String PREF_USER_ADDRESS_BUILDID = "PREF_USER_ADDRESS_BUILDID";
	public static final String PREF_USER_ADDRESS_BUILDNAME = "PREF_USER_ADDRESS_BUILDNAME";
	/**
	 * An id of "-1", paired with the label on the next line. Being a string, it is compared as
	 * text, not as a number.
	 */
	public static final String PREF_USER_ADDRESS_ATHERID = "-1";
	public static final String PREF_USER_ADDRESS_ATHER = "其它";

	public static final String PREF_PUSH_TOKEN_ID = "PREF_PUSH_TOKEN_ID";

	public static final String PREF_WXPAY_RESULT = "PREF_WXPAY_RESULT";

	/**
	 * Request codes must differ from each other so that each result can be matched to the request
	 * that started it.
	 */
	public static final int ACTIVITY_RESULT_IMAGES = 0;
	public static final int ACTIVITY_RESULT_COUPONID = 1;

	public static final String INTENT_ACTIVITY_REGISTER = "INTENT_ACTIVITY_REGISTER";
	public static final String INTENT_ACTIVITY_PUBLISH_TASK = "INTENT_ACTIVITY_PUBLISH_TASK";
	public static final String INTENT_ACTIVITY_BASE_INFORMATION = "INTENT_ACTIVITY_BASE_INFORMATION";
	public static final String INTENT_THIS_ACTIVITY = "INTENT_THIS_ACTIVITY";
	public static final String INTENT_EXTRA_KEY_TASK_ID = "INTENT_EXTRA_KEY_TASK_ID";
	public static final String INTENT_EXTRA_KEY_TASK_TYPE = "INTENT_EXTRA_KEY_TASK_TYPE";
	public static final String INTENT_EXTRA_KEY_IMAGES_INDEX = "INTENT_EXTRA_KEY_IMAGES_INDEX";
	public static final String INTENT_EXTRA_KEY_IMAGE_PREFIX = "INTENT_EXTRA_KEY_IMAGE_PREFIX";
	/**
	 * The value reads IMAGE_MODE, not IMAGE_EDIT_MODE. Sender and receiver match on the value, so
	 * both sides must use this constant.
	 */
	public static final String INTENT_EXTRA_KEY_IMAGE_EDIT_MODE = "INTENT_EXTRA_KEY_IMAGE_MODE";
	public static final String INTENT_EXTRA_KEY_IMAGES_ARR = "INTENT_EXTRA_KEY_IMAGES_ARR";
	public static final String INTENT_EXTRA_KEY_COMMENTE_TOID = "INTENT_EXTRA_KEY_COMMENTE_TOID";
	public static final String INTENT_EXTRA_KEY_COMMENTE_TOOWNER = "INTENT_EXTRA_KEY_COMMENTE_TOOWNER";
	public static final String INTENT_EXTRA_KEY_COUPONID = "INTENT_EXTRA_KEY_COUPONID";
	public static final String INTENT_EXTRA_KEY_COUPON_AMOUNT = "INTENT_EXTRA_KEY_COUPON_AMOUNT";
	public static final String INTENT_EXTRA_KEY_COUPON_NEEDRESULT = "INTENT_EXTRA_KEY_COUPON_NEEDRESULT";
	public static final String INTENT_EXTRA_KEY_FEE_INFO = "INTENT_EXTRA_KEY_FEE_INFO";
	public static final String INTENT_EXTRA_KEY_ADINFO = "INTENT_EXTRA_KEY_ADINFO";
	
	public static final String INTENT_NOT_LOGIN = "INTENT_NOT_LOGIN";
	public static final String TASK_TYPE = "TASK_TYPE";

	// pager字段
	public static final String PAGE_NAME_TASKINFOACTIVITY = "taskInfoActivity";
	public static final String PAGE_NAME_COUPONACTIVITY = "couponActivity";
	public static final String INTENT_BROADCAST_SYSTEM_ERR = "INTENT_BROADCAST_SYSTEM_ERR";
	
	public static final String INTENT_SELECTED_PICTURE = "intent_selected_picture";
	public static final String INTENT_MAX_NUM = "intent_max_num";

	/**
	 * Type codes are not contiguous, since 99 follows 3, so they cannot serve as array indexes or
	 * a loop range.
	 */
	public static final int TASK_TYPE_EXPRESS = 1;
	public static final int TASK_TYPE_FOOD = 2;
	public static final int TASK_TYPE_SHOPING = 3;
	public static final int TASK_TYPE_X = 99;

	/**
	 * Status codes rise in the order listed, with gaps: 1, 10, 20, 90, 91.
	 */
	public static final int TASK_STATUS_PUBLISHED = 1;
	public static final int TASK_STATUS_ACCPETED = 10;
	public static final int TASK_STATUS_FINISHED = 20;
	public static final int TASK_STATUS_CONFIRMED = 90;
	public static final int TASK_STATUS_CLOSED = 91;

	public static final String APP_ID = "YOUR_WECHAT_APP_ID";
}
