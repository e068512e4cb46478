/*
 * Renders Task objects as list rows and routes taps either to a web ad page or to a task detail
 * screen. getView fills a ViewHolder once per inflated row, stores it as the row's plain tag and
 * reuses it on recycled rows. It then binds the avatar, tag image, texts, fee, status and
 * pictures. It also writes taskId, taskType, sticky and targetUrl into keyed tags, so one shared
 * click listener can read the tapped row's task without knowing its position.
 */
package com.synovik.yqby.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synovik.yqby.R;
import com.synovik.yqby.activity.ADActivity;
import com.synovik.yqby.activity.TaskInfoActivity;
import com.synovik.yqby.model.ADInfo;
import com.synovik.yqby.model.Task;
import com.synovik.yqby.utils.Utils;
import com.synovik.yqby.views.CircleHeaderImageView;
import com.synovik.yqby.utils.Constant;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class TaskListAdapter extends ArrayAdapter<Task> {
	/**
	 * Options for the task-type image: an empty URI or a failed load shows no image, and loaded
	 * images are cached in memory. The avatar load uses the loader's default options instead.
	 */
	private DisplayImageOptions dio;
	/**
	 * Reassigned on every getView call, so it only refers to the row being bound during that call.
	 */
	private ViewHolder holder;
	private Context context;
	private static final int ITEM_TYPE_TASK = 0;
	private static final int ITEM_TYPE_AD = 1;
	private static final int ITEM_TYPE_COUNT = 2;
    /**
     * Fixed by the constructor: true shows the status as an icon, false shows it as text.
     */
    private boolean showTaskStatusByIcon = false;

	public TaskListAdapter(Context context, int resource,
			List<Task> objects, boolean showTaskStatusByIcon) {
		super(context, resource, objects);
		this.context = context;
		dio = new DisplayImageOptions.Builder().showImageForEmptyUri(null)
				.showImageOnFail(null).cacheInMemory(true).build();
		this.showTaskStatusByIcon  = showTaskStatusByIcon;
	}

	@Override
	public int getCount() {
		return super.getCount();
	}

	@Override
	public int getPosition(Task item) {
		return super.getPosition(item);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A new holder is made only for a fresh row; a recycled row already carries its holder as
		// its plain tag, which is set below.
		if (convertView == null) {
			holder = new ViewHolder();
		} else {
			holder = (ViewHolder) convertView.getTag();
		}


		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.task_list_item,
					null);
			holder.chIV = (CircleHeaderImageView) convertView
					.findViewById(R.id.chIV);
			holder.iv_taskType = (ImageView) convertView
					.findViewById(R.id.iv_taskType);
			holder.tv_publishName = (TextView) convertView
					.findViewById(R.id.tv_publishName);
			holder.tv_publishTime = (TextView) convertView
					.findViewById(R.id.tv_publishTime);
			holder.tv_taskContent = (TextView) convertView
					.findViewById(R.id.tv_taskContent);
			holder.tv_taskAddress = (TextView) convertView
					.findViewById(R.id.tv_taskAddress);
			holder.tv_taskFee = (TextView) convertView
					.findViewById(R.id.tv_taskFee);
			holder.iv_taskStatus = (ImageView) convertView
					.findViewById(R.id.iv_taskStatus);
			holder.tv_facusNum = (TextView) convertView
					.findViewById(R.id.tv_facusNum);
			holder.tv_commentNum = (TextView) convertView
					.findViewById(R.id.tv_commentNum);
			holder.llTaskPics = (LinearLayout) convertView
					.findViewById(R.id.ll_taskPics);
			holder.tv_taskStatus = (TextView) convertView
					.findViewById(R.id.tv_taskStatus);

			// The holder sits in the unkeyed tag slot, while task data uses keyed tags, so both
			// can live on the same view.
			convertView.setTag(holder);
		}


		final Task task = getItem(position);
		ImageLoader.getInstance().displayImage(task.headImageUrl, holder.chIV);
		holder.tv_publishName.setText(task.nickname);
		holder.tv_publishTime.setText(task.createTime);
		holder.tv_taskAddress.setText("送到 " + task.address);
		holder.tv_taskContent.setText(task.content);
		holder.tv_taskFee.setText(getFee(task.bonus), TextView.BufferType.SPANNABLE);
		holder.chIV.setmSex(task.gender);
		ImageLoader.getInstance().displayImage(task.tagUrl, holder.iv_taskType,dio);
		// Each branch sets the visibility of both status views, so a recycled row never keeps the
		// other mode's view.
		if(showTaskStatusByIcon){
			holder.tv_taskStatus.setVisibility(View.GONE);
			holder.iv_taskStatus.setVisibility(View.VISIBLE);
			holder.iv_taskStatus.setImageResource(getTaskStatusIconTip(task.taskStatus));
		}else{
			holder.iv_taskStatus.setVisibility(View.GONE);
			holder.tv_taskStatus.setVisibility(View.VISIBLE);
			holder.tv_taskStatus.setText(getTaskStatusTextTip(task.taskStatus));
		}
		holder.tv_facusNum.setText(String.valueOf(task.totalPageViewNumber));
		holder.tv_commentNum.setText(String.valueOf(task.totalPostNumber));
		Utils.handerTaskImage(task,context,holder.llTaskPics);
		// These keyed tags overwrite the previous task's values when the row is recycled; keyed
		// tag ids must be resource ids.
		convertView.setTag(R.id.item_tag_task_id,task.taskId);
		convertView.setTag(R.id.item_tag_task_type,task.taskType);
		convertView.setTag(R.id.item_tag_task_sticky,task.sticky);
		convertView.setTag(R.id.item_tag_task_targetUrl,task.targetUrl);
		// The same listener instance is set on every row and relies only on the tags above.
		convertView.setOnClickListener(taskItemClickListener);
		return convertView;
	}


	private View.OnClickListener taskItemClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// Only a sticky value of 9 opens the ad page, fed with the stored target URL. Any
			// other value, or no tag, opens the task detail screen with the stored id and type
			// passed as strings. A missing tag reaches the intent as the text "null" through
			// String.valueOf.
			Object stickFlag = v.getTag(R.id.item_tag_task_sticky);
			if(stickFlag !=null && Utils.parseInt(stickFlag) == 9){ //web ad
				ADInfo adInfo = new ADInfo();
				adInfo.h5Url = String.valueOf(v.getTag(R.id.item_tag_task_targetUrl));
				Intent it = new Intent(context, ADActivity.class);
				it.putExtra(Constant.INTENT_EXTRA_KEY_ADINFO, adInfo);
				context.startActivity(it);
			}else{
				Intent it = new Intent(getContext(), TaskInfoActivity.class);
				it.putExtra(Constant.INTENT_EXTRA_KEY_TASK_ID,String.valueOf(v.getTag(R.id.item_tag_task_id)));
				it.putExtra(Constant.INTENT_EXTRA_KEY_TASK_TYPE,String.valueOf(v.getTag(R.id.item_tag_task_type)));
				getContext().startActivity(it);
			}
		}
	};


	/**
	 * Caches the row's child views so that findViewById runs only when a row is first inflated.
	 */
	class ViewHolder {
		CircleHeaderImageView chIV;
		ImageView iv_taskType,iv_taskStatus;
		TextView tv_publishName,tv_taskStatus;
		TextView tv_publishTime;
		TextView tv_taskContent;
		TextView tv_taskAddress;
		TextView tv_taskFee;
		TextView tv_facusNum;
		TextView tv_commentNum;
		LinearLayout llTaskPics;
	}
	
	
	

	/**
	 * 
	 * @Description: 显示任务标题金额的样式
	 * @param fee
	 * @return SpannableString
	 */
	private SpannableString getFee(String fee) {
		// Example: fee "25" becomes "¥25"; span [0,1) styles the currency sign with taskFeeSytle2
		// and span [1,3) styles the digits with taskFeeSytle1. A null fee throws at fee.length().
		SpannableString styledText = new SpannableString("¥" + fee);
		styledText.setSpan(new TextAppearanceSpan(context,R.style.taskFeeSytle2), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		styledText.setSpan(new TextAppearanceSpan(context,R.style.taskFeeSytle1), 1, fee.length() + 1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return styledText;
	}
	
	/**
	 * 
	 * @Description: 显示任务状态的图标
	 * @param taskStatus
	 * @return int
	 */
	private int getTaskStatusIconTip(int taskStatus) {
		int statusTip;
		// Only the published status gets the active icon; every other value, including unknown
		// ones, gets the inactive icon.
		switch (taskStatus) {
		case Constant.TASK_STATUS_PUBLISHED:
			statusTip = R.drawable.icon_task_active;
			break;
		default:
			statusTip = R.drawable.icon_task_notactive;
			break;
		}
		return statusTip;
	}
	/**
	 * 
	 * @Description: 显示任务状态的文字
	 * @param taskStatus
	 * @return String
	 */
	private String getTaskStatusTextTip(int taskStatus) {
		String statusTip;
		// Five known statuses map to string resources, and any other value gives an empty label.
		switch (taskStatus) {
		case Constant.TASK_STATUS_PUBLISHED:
			statusTip = context.getString(R.string.task_status_tip1);
			break;
		case Constant.TASK_STATUS_ACCPETED:
			statusTip = context.getString(R.string.task_status_tip2);
			break;
		case Constant.TASK_STATUS_FINISHED:
			statusTip = context.getString(R.string.task_status_tip3);
			break;
		case Constant.TASK_STATUS_CONFIRMED:
			statusTip = context.getString(R.string.task_status_tip4);
			break;
		case Constant.TASK_STATUS_CLOSED:
			statusTip = context.getString(R.string.task_status_tip5);
			break;
		default:
			statusTip = "";
			break;
		}
		return statusTip;
	}
}
