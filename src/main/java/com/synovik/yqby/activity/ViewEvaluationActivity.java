/*
 * Shows the two sides' evaluations of the task whose id arrives as an intent extra. initData asks
 * YQBYAction for the comments, and response posts a successful result to the handler. The handler
 * runs initView and then setInfo, so the view fields are looked up only once data has arrived. If
 * two entries come back, both panels are filled; otherwise only the first entry is shown and the
 * second panel is replaced by a waiting notice.
 */
package com.synovik.yqby.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synovik.yqby.R;
import com.synovik.yqby.action.YQBYAction;
import com.synovik.yqby.action.YQBYHttpResponseListener;
import com.synovik.yqby.base.BaseLoginedActivity;
import com.synovik.yqby.utils.AlertUtils;
import com.synovik.yqby.utils.JSONUtil;
import com.synovik.yqby.utils.image.ImageLoader;
import com.synovik.yqby.views.CircleImageView;
import com.synovik.yqby.utils.Constant;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 查看评价
 * 
 */
public class ViewEvaluationActivity extends BaseLoginedActivity implements
		View.OnClickListener,YQBYHttpResponseListener{
	
	/**评价方头像*/
	private CircleImageView fromCircleImageView;
	/**被评价方头像*/
	private CircleImageView toCircleImageView;
	/**评价方性别图片*/
	private ImageView ivFromUserSex;
	/**被评价方性别图片*/
	private ImageView ivToUserSex;
	/**第一条评价等级图片*/
	private ImageView ivFromRating;
	/**第二条评价等级图片*/
	private ImageView ivToRating;
	/**第一条评价标题*/
	private TextView tvFromName;
	/**第二条评价标题*/
	private TextView tvToName;
	/**第一条评价等级*/
	private TextView tvFromRatingContent;
	/**第二条评价等级*/
	private TextView tvToRatingContent;
	/**第一条评价内容*/
	private TextView tvFromContent;
	/**第二条评价内容*/
	private TextView tvToContent;
	/**没有评价提示内容*/
	private TextView tvNoEvaluation;
	/**第二条评价容器*/
	private RelativeLayout rlToContent;
	/**加载图片*/
	private ImageLoader loader = new ImageLoader(this);
	/**联网实现类*/
	private YQBYAction mAction = new YQBYAction(this);
	/**获取评价成功*/
	private final static int MSG_WHAT_GET_EVALUATION_SUCCESS = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_evaluation);
		setLeftBtnFinish();
		setTitle("查看评价");
		initData();
	}
	
	/**
	 *  实例化组件
	 */
	@Override
	public void initView() {
		super.initView();
		fromCircleImageView = (CircleImageView) findViewById(R.id.iv_from_head_portrait);
		toCircleImageView = (CircleImageView) findViewById(R.id.iv_to_head_portrait);
		ivFromUserSex = (ImageView) findViewById(R.id.iv_from_user_sex);
		ivToUserSex = (ImageView) findViewById(R.id.iv_to_user_sex);
		ivFromRating = (ImageView) findViewById(R.id.iv_from_rating);
		ivToRating = (ImageView) findViewById(R.id.iv_to_rating);
		tvFromName = (TextView) findViewById(R.id.tv_from_name);
		tvToName = (TextView) findViewById(R.id.tv_to_name);
		tvFromRatingContent = (TextView) findViewById(R.id.tv_from_rating_content);
		tvToRatingContent = (TextView) findViewById(R.id.tv_to_rating_content);
		tvFromContent = (TextView) findViewById(R.id.tv_from_content);
		tvToContent = (TextView) findViewById(R.id.tv_to_content);
		tvNoEvaluation = (TextView) findViewById(R.id.tv_no_evaluation);
		rlToContent = (RelativeLayout) findViewById(R.id.rl_to_content);
	}
	
	/**
	 * 初始化数据
	 */
	private void initData(){
		// The task id comes from the launching intent; the same result message is produced whether
		// or not the key is present.
		String taskId = getIntent().getStringExtra(Constant.INTENT_EXTRA_KEY_TASK_ID);
		mAction.getComment(taskId);
	}
	
	@Override
	public void onClick(View v) {
	}
	
	/**
	 * Runs on the thread the Handler was created with. Anything that is not a JSONArray reaches
	 * setInfo as null.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			JSONArray jsonArray = null;
			if(msg.obj instanceof JSONArray){
				jsonArray = (JSONArray) msg.obj;
			}
			switch(msg.what){
			case MSG_WHAT_GET_EVALUATION_SUCCESS:
				// The view lookups must happen here, before setInfo writes to any of the fields.
				initView();
				setInfo(jsonArray);
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	public void response(int urlId, int errCode, Object data) {
		AlertUtils.dismissLoadingDialog();
		// Only SUCCESS posts a message. Other error codes only dismiss the dialog and leave the
		// screen unfilled.
		switch(errCode){
		case SUCCESS :
			Message message = new Message();
			message.obj = data;
			message.what = MSG_WHAT_GET_EVALUATION_SUCCESS;
			handler.sendMessage(message);
			break;
		}
	}
	
	/**
	 * 加载双方评价的内容
	 * @param jsonArray 返回数据
	 */
	private void setInfo(JSONArray jsonArray){
		// Exactly two entries count as both sides having evaluated. Any other length falls through
		// and reads only index 0.
		if(jsonArray.length() == 2){
			tvNoEvaluation.setVisibility(View.GONE);
			JSONObject jo1 = JSONUtil.getJSONObject(jsonArray, 0);
			setFromMsg(jo1);
			JSONObject jo2 = JSONUtil.getJSONObject(jsonArray, 1);
			setToMsg(jo2);
		}else{
			JSONObject jo = JSONUtil.getJSONObject(jsonArray, 0);
			setFromMsg(jo);
			// The waiting header names the first entry's evaluator, the party whose evaluation of
			// the other side is still missing.
			String name = JSONUtil.getString(jo, "fromName");
			setNoMsg(name);
		}
	}
	
	/**
	 * 第一条评价，同时加载双方头像和性别
	 * @param jo 单个评价对象
	 */
	private void setFromMsg(JSONObject jo) {
		// 被评价方头像
		String toHeadImageUrl = JSONUtil.getString(jo, "toHeadImageUrl");
		// Both avatars and both gender icons come from this first entry alone; setToMsg never
		// touches them.
		if (toHeadImageUrl != null) {
			loader.disPlayImage(toHeadImageUrl, toCircleImageView);
		}
		// 被评价方性别
		String toSex = JSONUtil.getString(jo, "toGender");
		// "1" shows the boy icon and "2" the girl icon. Any other value, including null, leaves
		// whatever the layout shows.
		if ("1".equals(toSex)) {
			ivToUserSex.setImageResource(R.drawable.icon_boy);
		} else if ("2".equals(toSex)) {
			ivToUserSex.setImageResource(R.drawable.icon_girl);
		}
		// 评价方头像
		String fromHeadImageUrl = JSONUtil.getString(jo, "fromHeadImageUrl");
		if (fromHeadImageUrl != null) {
			loader.disPlayImage(fromHeadImageUrl, fromCircleImageView);
		}
		// 评价方性别
		String fromSex = JSONUtil.getString(jo, "fromGender");
		if ("1".equals(fromSex)) {
			ivFromUserSex.setImageResource(R.drawable.icon_boy);
		} else if ("2".equals(fromSex)) {
			ivFromUserSex.setImageResource(R.drawable.icon_girl);
		}
		// 被评价方名字
		String name = JSONUtil.getString(jo, "toName");
		tvFromName.setText("对" + name + "的印象");
		// 评价等级
		String rating = JSONUtil.getString(jo, "rating");
		// Throws NumberFormatException if the rating is missing or not an integer. For example,
		// "4" calls getRating(4, 1), which sets "很棒" and ic_cm_4_on on the first panel.
		getRating(Integer.parseInt(rating), 1);
		// 评价内容
		String content = JSONUtil.getString(jo, "content");
		tvFromContent.setText(content);
	}
	
	/**
	 * 第二条评价
	 * @param jo 单个评价对象
	 */
	private void setToMsg(JSONObject jo) {
		// 被评价方名字
		String name = JSONUtil.getString(jo, "toName");
		tvToName.setText("对" + name + "的印象");
		// 评价等级
		String rating = JSONUtil.getString(jo, "rating");
		// Same parsing as the first entry, but userType 2 routes the text and medal to the second
		// panel.
		getRating(Integer.parseInt(rating), 2);
		// 评价内容
		String content = JSONUtil.getString(jo, "content");
		tvToContent.setText(content);
	}
	
	/**
	 * 对方尚未评价时的显示
	 * @param name 第一条评价的评价方名字
	 */
	private void setNoMsg(String name){
		tvToName.setText("对" + name + "的印象");
		// The whole second content block is hidden. tvNoEvaluation stays visible because only the
		// two-entry path sets it to GONE.
		rlToContent.setVisibility(View.GONE);
		tvNoEvaluation.setText("等待对方点评");
	}

	/**
	 * 获取评价完成勋章
	 * @param rating 等级
	 * @param userType 1 第一条评价，2 第二条评价
	 */
	private void getRating(int rating,int userType) {
		// Each rating from 1 to 5 maps to one label and the drawable of the same number. Ratings
		// outside 1–5, or a userType other than 1 or 2, change nothing.
		switch (rating) {
		case 1:
			if (userType == 1 ) {// 第一条评价
				tvFromRatingContent.setText("负分");
				ivFromRating.setImageResource(R.drawable.ic_cm_1_on);
			} else if (userType==2){// 第二条评价
				tvToRatingContent.setText("负分");
				ivToRating.setImageResource(R.drawable.ic_cm_1_on);
			}
			break;
		case 2:
			if (userType == 1 ) {// 第一条评价
				tvFromRatingContent.setText("待努力");
				ivFromRating.setImageResource(R.drawable.ic_cm_2_on);
			} else if (userType==2){// 第二条评价
				tvToRatingContent.setText("待努力");
				ivToRating.setImageResource(R.drawable.ic_cm_2_on);
			}
			break;
		case 3:
			if (userType == 1 ) {// 第一条评价
				tvFromRatingContent.setText("一般");
				ivFromRating.setImageResource(R.drawable.ic_cm_3_on);
			} else if (userType==2){// 第二条评价
				tvToRatingContent.setText("一般");
				ivToRating.setImageResource(R.drawable.ic_cm_3_on);
			}
			break;
		case 4:
			if (userType == 1 ) {// 第一条评价
				tvFromRatingContent.setText("很棒");
				ivFromRating.setImageResource(R.drawable.ic_cm_4_on);
			} else if (userType==2){// 第二条评价
				tvToRatingContent.setText("很棒");
				ivToRating.setImageResource(R.drawable.ic_cm_4_on);
			}
			break;
		case 5:
			if (userType == 1 ) {// 第一条评价
				tvFromRatingContent.setText("超赞!");
				ivFromRating.setImageResource(R.drawable.ic_cm_5_on);
			} else if (userType==2){// 第二条评价
				tvToRatingContent.setText("超赞!");
				ivToRating.setImageResource(R.drawable.ic_cm_5_on);
			}
			break;
		}
	}
}
