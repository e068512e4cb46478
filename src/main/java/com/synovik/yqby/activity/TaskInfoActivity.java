/*
 * Loads one task by its id, shows it, offers the viewer the action that fits the task's status and
 * their role, and hosts the task's comment thread. onResume asks YQBYAction for the detail, and
 * every network result comes back through response(), which posts a message to the handler so all
 * UI work runs on the main thread. The detail message first parses the JSON into task, then
 * inflates the layout and binds every view, so no view field may be used before that first render.
 * The role comes from comparing the stored user id with the author id and the first worker's id. A
 * comment draft and its reply target are kept in preferences from send until the server accepts
 * the post.
 */
package com.synovik.yqby.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.eryiche.frame.util.PreferenceUtils;
import com.synovik.yqby.R;
import com.synovik.yqby.action.YQBYAction;
import com.synovik.yqby.action.YQBYHttpResponseListener;
import com.synovik.yqby.base.BaseLoginedActivity;
import com.synovik.yqby.dialog.ConfirmDialog;
import com.synovik.yqby.model.Task;
import com.synovik.yqby.utils.AlertUtils;
import com.synovik.yqby.utils.JSONUtil;
import com.synovik.yqby.utils.Utils;
import com.synovik.yqby.views.CircleHeaderImageView;
import com.synovik.yqby.views.CommentTextView;
import com.synovik.yqby.views.TaskStatusView;
import com.synovik.yqby.views.face.FaceConversionUtil;
import com.synovik.yqby.views.face.FaceRelativeLayout;
import com.synovik.yqby.utils.Constant;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Receives network results as the YQBYHttpResponseListener. Also handles clicks for the add-fee,
 * operate, face and send buttons.
 */
public class TaskInfoActivity extends BaseLoginedActivity implements YQBYHttpResponseListener, View.OnClickListener {

    /**
     * Every view field stays null until responseUI calls setContentView and bindView assigns it.
     * Each new detail response assigns them all again.
     */
    private CircleHeaderImageView chIV;
    private TextView tv_publishName;
    private TextView tv_publicTime;
    private TextView tv_taskContent;
    private TextView tv_taskAddress;
    private TextView tv_taskFee;
    private ImageButton btnAddFee;

    private TaskStatusView tsv;
    private Button btnOperate;
    private LinearLayout llTaskPics;
    private LinearLayout llComments;
    private LinearLayout llCommentAreas;
    private TextView tv_facusNum;
    //comment
    private LinearLayout llInput;
    /**
     * Panel of face images bound to etComment. It is shown or hidden as the opposite of the soft
     * keyboard.
     */
    private FaceRelativeLayout frl;
    private ImageButton btnFace;
    private Button btnSend;
    private EditText etComment;

    /**
     * Contact row. Tapping it opens the call / SMS context menu, and its text depends on the
     * viewer's role.
     */
    private LinearLayout llConnArea;
    private TextView tvConnTips;

    /**
     * Values of Message.what sent to handler. They are only matched in handleMessage, so they only
     * need to be distinct from each other.
     */
    private final static int MSG_DETAIL_GETTED = 1;
    private final static int MSG_TASK_GETED = 3;
    private final static int MSG_TASK_FINISHED = 4;
    private final static int MSG_TASK_CONFIRMED = 5;
    private final static int MSG_TASK_CLOSED = 6;
    private final static int MSG_TASK_NEED_APPLY = 7;
    private final static int MSG_TASK_APPLY = 8;
    private final static int MSG_COMMENT_GETTED = 9;
    private final static int MSG_COMMENT_SUBMITED = 10;
    private final static int MSG_FOLLOW_SUBMITED = 11;
    private final static int MSG_UNFOLLOW_SUBMITED = 12;
    private final static int MSG_WITHOUT_NAME = 13;
    private final static int MSG_WITHOUT_SEX = 14;
    private final static int MSG_WITHOUT_SCHOOL = 15;
    /**
     * Id read from the launching intent. It is sent with every request this screen makes.
     */
    private String taskId;
    /**
     * Read once in onCreate. It may be empty when no user is stored, which responseUI treats as a
     * bystander.
     */
    private String currentUserId;

    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_DETAIL_GETTED:
                    // If msg.obj is not a JSONObject, fillTaskInfo leaves task unchanged.
                    // responseUI then renders the previous task, or does nothing when none exists
                    // yet.
                    fillTaskInfo(msg.obj);
                    responseUI();
                    break;
                case MSG_TASK_APPLY:
                    Toast.makeText(TaskInfoActivity.this, "您的申请已提交，请耐心等候工作人员与你联系。", Toast.LENGTH_LONG).show();
                    break;
                case MSG_TASK_GETED:
                    Toast.makeText(TaskInfoActivity.this, "恭喜，抢单成功！如对任务有不清楚的地方，赶紧联系发布人吧", Toast.LENGTH_SHORT).show();
                    // Recreating the activity runs onCreate and onResume again, which fetches the
                    // detail with its new status and rebuilds the buttons.
                    recreate();
                    break;
                case MSG_TASK_FINISHED:
                    Toast.makeText(TaskInfoActivity.this, "任务完成，你辛苦了!", Toast.LENGTH_SHORT).show();
                    recreate();
                    break;
                case MSG_TASK_CONFIRMED:
                    Toast.makeText(TaskInfoActivity.this, "已经成功付款", Toast.LENGTH_SHORT).show();
                    // A null view carries no tag, so toComment opens the evaluation form rather
                    // than the view of existing evaluations.
                    toComment(null);
                    break;
                case MSG_TASK_CLOSED:
                    Toast.makeText(TaskInfoActivity.this, "任务已关闭", Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                case MSG_TASK_NEED_APPLY:
                    new ConfirmDialog.Builder(TaskInfoActivity.this)
                            .setTitle("温馨提示")
                            .setMessage("领任务需要实名认证哦！")
                            .setPositiveButton("先逛逛", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setNegativeButton("申请认证", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The apply request answers under url_user_apply. A success
                                    // there shows the MSG_TASK_APPLY toast.
                                    mAction.apply();
                                }
                            })
                            .show();
                    break;
                case MSG_COMMENT_GETTED:
                    responseUIForComments((JSONArray) msg.obj);
                    break;
                case MSG_COMMENT_SUBMITED: // 评论完就刷
                    // Any nonzero count takes the branch that clears the input and refetches the
                    // comments, so the new post appears.
                    handleComment(1);
                    break;
                case MSG_FOLLOW_SUBMITED:
                    Toast.makeText(TaskInfoActivity.this, "收藏成功!", Toast.LENGTH_SHORT).show();
                    // Only the local flag changes. The next onCreateContextMenu then offers the
                    // opposite follow item without reloading the task.
                    task.isFollowed=true;
                    break;
                case MSG_UNFOLLOW_SUBMITED:
                    Toast.makeText(TaskInfoActivity.this, "已取消收藏!", Toast.LENGTH_SHORT).show();
                    task.isFollowed=false;
                    break;
                case MSG_WITHOUT_NAME: {
                    Toast.makeText(getBaseContext(), "评论别人，需要自己先搞个姓名哦", Toast.LENGTH_SHORT).show();
                    Intent modifyNameIntent = new Intent(TaskInfoActivity.this,
                            ModifiedNameActivity.class);
                    startActivity(modifyNameIntent);
                }
                break;
                case MSG_WITHOUT_SEX:
                    Toast.makeText(getBaseContext(), "这个单，发布者需要确定您的性别!", Toast.LENGTH_SHORT).show();
                    Intent selectSexIntent = new Intent(TaskInfoActivity.this,
                            SelectSexActivity.class);
                    startActivity(selectSexIntent);
                    break;
                case MSG_WITHOUT_SCHOOL:
                    new ConfirmDialog.Builder(TaskInfoActivity.this)
                            .setTitle("温馨提示")
                            .setMessage("需要先设置您的学校才能抢单哦！\n请到\"我的\"-\"基本资料\"中设置您的学校")
                            .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setNegativeButton("去设置", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent selectSchoolIntent = new Intent(TaskInfoActivity.this,
                                            SelectSchoolActivity.class);
                                    // Tells SelectSchoolActivity which screen sent it, using the
                                    // same constant the publish flow passes.
                                    selectSchoolIntent.putExtra(Constant.INTENT_THIS_ACTIVITY,Constant.INTENT_ACTIVITY_PUBLISH_TASK);
                                    startActivity(selectSchoolIntent);
                                }
                            })
                            .show();
                    break;
            }
        }
    };
    /**
     * Null until the first detail is parsed. Each later detail response replaces it with a new
     * object.
     */
    private Task task;
    /**
     * Created with this activity as its listener, so every request it sends ends in response().
     */
    private YQBYAction mAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("任务详情");
        setLeftBtnFinish();
        mAction = new YQBYAction(this);
        taskId = getIntent().getStringExtra(Constant.INTENT_EXTRA_KEY_TASK_ID);
        currentUserId = PreferenceUtils.getString(Constant.PREF_USER_INFO_USERID);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The task is fetched on every resume, so coming back from the comment, fee, profile or
        // school screens shows fresh data. response() dismisses the loading dialog this opens.
        mAction.getTaskDetail(taskId);
        AlertUtils.showLoadingDialog(this, "任务正在满头大汗的奔跑而来...");
    }

    /**
     * Rebuilds the whole screen from task. setContentView discards all earlier views, including
     * comment rows and any typed text, so this runs once per detail response.
     */
    private void responseUI() {
        if (task == null) return;
        setContentView(R.layout.activity_task_info);
        bindView();
        // Must follow bindView, because it uses llComments and etComment. With a count of 0 it
        // only shows the placeholder; otherwise it requests the comment list.
        handleComment(task.totalPostNumber);
        ImageLoader.getInstance().displayImage(task.headImageUrl, chIV);
        chIV.setmSex(task.gender);
        tv_publishName.setText(task.nickname);
        tv_taskAddress.setText("送到 " + task.address);
        tv_publicTime.setText(task.createTime);
        tv_taskContent.setText(task.content);
        tv_taskFee.setText(task.bonus + "元");
        tsv.setTaskStatus(task.taskStatus);
        tv_facusNum.setText(task.totalPageViewNumber + "人关注");
        Utils.handerTaskImage(task, this, llTaskPics);
        // Published and closed tasks are drawn the same for every viewer. Other statuses pick a
        // view by role, using only the first worker. Example: if currentUserId is "u1" and the
        // first worker's userId is "u1", the worker view is shown. If only authorId is "u1", the
        // owner view is shown. Otherwise the bystander view is shown. With no workers, none of the
        // three runs and the buttons keep their layout defaults.
        switch (task.taskStatus) {
            case Constant.TASK_STATUS_PUBLISHED: {
                responseUIForPublishStatus();
                break;
            }
            case Constant.TASK_STATUS_CLOSED: {
                responseUIForCloseStatus();
                break;
            }
            default: {
                if (!task.workers.isEmpty()) {
                    Task.WorkerInfo worker = task.workers.get(0);
                    if (!TextUtils.isEmpty(currentUserId)) {
                        if (currentUserId.equals(worker.userId)) {
                            responseUIForWorker(worker);
                        } else {
                            if (currentUserId.equals(task.authorId)) {
                                responseUIForOwner(worker);
                            } else {
                                responseUIForOther(worker);
                            }
                        }
                    } else {
                        responseUIForOther(worker);
                    }
                }
                break;
            }
        }
        // Puts back a draft that handleBtnSendClick stored but that was not yet removed by a
        // successful post. Face codes are turned back into images. This runs after handleComment
        // cleared the field, so the draft is what remains.
        if (!TextUtils.isEmpty(PreferenceUtils.getString("content"))) {
            etComment.setText(FaceConversionUtil.getInstace().getExpressionString(getBaseContext(), new SpannableString(PreferenceUtils.getString("content") + " ")));
        }
    }

    /**
     * A closed task has no action. The contact row shows the first worker's name and mobile only
     * when someone took the task.
     */
    private void responseUIForCloseStatus() {
        btnOperate.setVisibility(View.GONE);
        if (task.workers.isEmpty()) {
            llConnArea.setVisibility(View.GONE);
        } else {
            Task.WorkerInfo worker = task.workers.get(0);
            tvConnTips.setText(worker.nickname + " " + worker.mobile);
            llConnArea.setVisibility(View.VISIBLE);
        }
    }


    /**
     * The author gets the add-fee button and a close action. Anyone else gets the take action. An
     * empty or missing currentUserId never equals authorId, so such a viewer sees the take label.
     */
    private void responseUIForPublishStatus() {
        llConnArea.setVisibility(View.GONE);
        btnOperate.setVisibility(View.VISIBLE);
        if (!task.authorId.equals(currentUserId)) {
            btnOperate.setText("抢单");
        } else {
            showAddFee();
            btnOperate.setText("关闭任务");
        }
    }

    @Override
    protected void addCloseInputToView(View view) {
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    closeInput(v);
                    return false;
                }
            });
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                addCloseInputToView(innerView);
            }
        }
    }

    @Override
    protected void closeInput(View v) {
        // Touches on the input row, face button, send button, face panel, its pager or iv_image
        // are ignored, so using the panel does not close it. A null view, as passed by
        // handleComment, always closes both.
        if (v != null) {
            switch (v.getId()) {
                case R.id.ll_input:
                case R.id.ll_input1:
                case R.id.btn_face:
                case R.id.btn_send:
                case R.id.face_area:
                case R.id.vp_contains:
                case R.id.iv_image:
                    return;
            }
        }
        Utils.closeKeyboard(etComment);
        frl.setVisibility(View.GONE);
    }

    /**
     * Rebuilds the comment list from the server array, one clickable row per entry. A null or
     * empty array shows the placeholder instead.
     */
    private void responseUIForComments(JSONArray comments) {
        if (comments == null || comments.length() == 0) {
            layoutEmptyComments();
        } else {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenWidth = dm.widthPixels;
            // The old rows are cleared first, so each refetch replaces the list instead of
            // appending to it.
            llComments.removeAllViews();
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.topMargin = 10;
            llComments.setLayoutParams(lp);
            findViewById(R.id.iv_comment_tip).setVisibility(View.VISIBLE);
            for (int i = 0; i < comments.length(); i++) {
                CommentTextView tv = new CommentTextView(this);
                tv.setPadding(0, 0, 0, 0);
                JSONObject jo = JSONUtil.getJSONObject(comments, i);
                String fromId = JSONUtil.getString(jo, "fromId");
                String postId = JSONUtil.getString(jo, "postId");
                String fromName = JSONUtil.getString(jo, "fromName");
                String toName = JSONUtil.getString(jo, "toName");
                String content = JSONUtil.getString(jo, "content");
                int indexToName = -1;
                // Text is fromName, then optionally the reply word and toName, then a colon and
                // the content. Example: fromName "Li", toName "Wang", content "ok" gives
                // "Li回复Wang:ok". indexToName is 2 + 2 = 4, so the second span covers offsets 4 to
                // 8.
                StringBuffer sb = new StringBuffer(fromName);
                if (!TextUtils.isEmpty(toName)) {
                    sb.append("回复");
                    indexToName = sb.length();
                    sb.append(toName);
                }
                sb.append(":");
                sb.append(content);
                SpannableString style = FaceConversionUtil.getInstace().getExpressionString(this, sb.toString(), screenWidth);
                // Both names get the same blue-grey colour. The first span always starts at 0 and
                // covers fromName.
                style.setSpan(new ForegroundColorSpan(Color.rgb(95, 111, 147)), 0, fromName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (indexToName > -1) {
                    style.setSpan(new ForegroundColorSpan(Color.rgb(95, 111, 147)), indexToName, indexToName + toName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                tv.setComment(style);
                tv.setTextSize(16f);
                // The row keeps the post id, author id and author name. A tap copies the first two
                // onto etComment, where handleBtnSendClick reads them as parentId and toId.
                tv.setTag(R.id.view_tag_1, postId);
                tv.setTag(R.id.view_tag_2, fromId);
                tv.setTag(R.id.view_tag_3, fromName);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        etComment.setHint("回复 " + v.getTag(R.id.view_tag_3) + ":");
                        etComment.setTag(R.id.view_tag_1, v.getTag(R.id.view_tag_1));
                        etComment.setTag(R.id.view_tag_2, v.getTag(R.id.view_tag_2));
                        etComment.requestFocus();
                        Utils.openKeyboard(etComment);
                    }
                });
                LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                p.setMargins(0, 0, 0, 0);
                llComments.addView(tv, p);
            }
        }
        // Asks for a new layout pass after rows were added or removed, so the screen resizes to
        // the new list.
        getContentView().requestLayout();
    }

    /**
     * Replaces the list with one grey placeholder line, 200 px high, and hides the comment tip
     * icon.
     */
    private void layoutEmptyComments() {
        llComments.removeAllViews();
        findViewById(R.id.iv_comment_tip).setVisibility(View.GONE);
        TextView tv = new TextView(this);
        tv.setText("沙发还没人哦~~赶快抢");
        tv.setTextSize(18f);
        tv.setHeight(200);
        tv.setTextColor(Color.rgb(144, 144, 144));
        tv.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        llComments.setLayoutParams(lp);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        tv.setLayoutParams(lp);
        llComments.addView(tv);
    }


    /**
     * The owner sees the first worker's contact details. The operate button shows only for
     * finished tasks, as pay, or confirmed tasks, as evaluate or view-evaluation.
     */
    private void responseUIForOwner(Task.WorkerInfo worker) {
        llConnArea.setVisibility(View.VISIBLE);
        tvConnTips.setText(worker.nickname + " " + worker.mobile);
        btnOperate.setVisibility(View.GONE);
        if (task.taskStatus == Constant.TASK_STATUS_FINISHED) {
            showAddFee();
            btnOperate.setVisibility(View.VISIBLE);
            btnOperate.setText("付款");
        } else if (task.taskStatus == Constant.TASK_STATUS_CONFIRMED) {
            btnOperate.setVisibility(View.VISIBLE);
            if (!worker.authorCommented) {
                showAddFee();
                btnOperate.setText("评价对方");
            } else {
                // A non-null tag marks the view-evaluation state. toComment checks it to open
                // ViewEvaluationActivity instead of CommentActivity.
                btnOperate.setTag(new Object());
                btnOperate.setText("查看评价");
            }
        }
    }

    /**
     * The listener is attached only here, so the add-fee button responds only in the states that
     * call this method.
     */
    private void showAddFee() {
        btnAddFee.setVisibility(View.VISIBLE);
        btnAddFee.setOnClickListener(this);
    }

    /**
     * The worker sees the author's contact details. The button finishes an accepted task, or
     * evaluates or views evaluations on a confirmed one, and is hidden otherwise.
     */
    private void responseUIForWorker(Task.WorkerInfo worker) {
        llConnArea.setVisibility(View.VISIBLE);
        tvConnTips.setText("联系发布者");
        tvConnTips.setText(task.nickname + " " + task.mobile);
        if (task.taskStatus == Constant.TASK_STATUS_ACCPETED) {
            btnOperate.setVisibility(View.VISIBLE);
            btnOperate.setText("完成任务");
        } else if (task.taskStatus == Constant.TASK_STATUS_CONFIRMED) {
            btnOperate.setVisibility(View.VISIBLE);
            if (!worker.workerCommented) {
                btnOperate.setText("评价对方");
            } else {
                // Same marker as in responseUIForOwner. Any non-null tag makes toComment show
                // existing evaluations.
                btnOperate.setTag(new Object());
                btnOperate.setText("查看评价");
            }
        } else {
            btnOperate.setVisibility(View.GONE);
        }
    }

    /**
     * A bystander only sees who took the task. The accepter image is hidden, and the row is made
     * non-clickable so it does not open the contact menu.
     */
    private void responseUIForOther(Task.WorkerInfo worker) {
        llConnArea.setVisibility(View.VISIBLE);
        llConnArea.setClickable(false);
        findViewById(R.id.ch_accepter).setVisibility(View.GONE);
        tvConnTips.setText("　" + worker.nickname + "领取了任务");
        btnOperate.setVisibility(View.GONE);
    }

    @SuppressLint("NewApi")
    private void bindView() {
        chIV = (CircleHeaderImageView) findViewById(R.id.chIV);
        tv_publishName = (TextView) findViewById(R.id.tv_publishName);
        tv_publicTime = (TextView) findViewById(R.id.tv_publicTime);
        tv_taskContent = (TextView) findViewById(R.id.tv_taskContent);
        tv_taskAddress = (TextView) findViewById(R.id.tv_taskAddress);
        tv_taskFee = (TextView) findViewById(R.id.tv_taskFee);
        btnAddFee = (ImageButton) findViewById(R.id.ib_addFee);
        tsv = (TaskStatusView) findViewById(R.id.tsv_task);
        btnOperate = (Button) findViewById(R.id.btn_operate);
        llTaskPics = (LinearLayout) findViewById(R.id.ll_taskPics);
        llComments = (LinearLayout) findViewById(R.id.ll_comments);
        llCommentAreas = (LinearLayout) findViewById(R.id.ll_comment_area);
        tv_facusNum = (TextView) findViewById(R.id.tv_total_focus);
        llInput = (LinearLayout) findViewById(R.id.ll_input);
        btnSend = (Button) llInput.findViewById(R.id.btn_send);
        btnSend.setOnClickListener(this);
        btnFace = (ImageButton) llInput.findViewById(R.id.btn_face);
        btnFace.setOnClickListener(this);
        etComment = (EditText) llInput.findViewById(R.id.et_comment);
        frl = (FaceRelativeLayout) findViewById(R.id.face_area);
        // The face panel writes chosen faces into etComment.
        frl.bindEditText(etComment);
        // Touching the field swaps the face panel for the keyboard. Returning false lets the
        // EditText still handle the touch itself.
        etComment.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                frl.setVisibility(View.GONE);
                Utils.openKeyboard(v);
                return false;
            }
        });
        llConnArea = (LinearLayout) findViewById(R.id.ll_connArea);
        // The row is registered for a context menu when tapped and the menu is shown at once.
        // onCreateContextMenu picks the items by the view's id.
        llConnArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                registerForContextMenu(v);
                v.showContextMenu();
            }
        });
        tvConnTips = (TextView) findViewById(R.id.tv_connTips);
        btnOperate.setOnClickListener(this);
        // The view given to this listener is shown as a context menu. onCreateContextMenu builds
        // items only for ll_connArea and btn_title_right.
        showMoreOption(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                registerForContextMenu(v);
                v.showContextMenu();
            }
        }, Constant.PAGE_NAME_TASKINFOACTIVITY);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        switch (v.getId()) {
            case R.id.ll_connArea: {
                menu.add(0, 1, 0, "电话");
                menu.add(0, 2, 1, "短信");
                menu.add(0, 3, 2, "取消");
                break;
            }
            case R.id.btn_title_right: {
                if(!task.isFollowed){
                    menu.add(0, 14, 0, "收藏");
                }else{
                    menu.add(0, 15, 0, "取消收藏");
                }
                menu.add(0, 11, 1, "联系客服");
                menu.add(0, 12, 2, "举报投诉");
                menu.add(0, 13, 3, "取消");
                break;
            }
            default:
                break;
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 1: {
                StatService.onEvent(getApplicationContext(), "taskdetail_call_button", "任务详情-打电话按钮", 1);
                // The author calls the first worker; every other viewer calls the author.
                // ACTION_CALL starts the call directly instead of opening the dialer.
                Uri phoneToUri = Uri.parse("tel:" + (task.authorId.equals(currentUserId) ? task.workers.get(0).mobile : task.mobile));
                Intent phoneIntent = new Intent(Intent.ACTION_CALL, phoneToUri);
                startActivity(phoneIntent);
                break;
            }
            case 2: {
                StatService.onEvent(getApplicationContext(), "taskdetail_message_button", "任务详情-发短信按钮", 1);
                // Same choice of number as the call item, but it opens a messaging screen through
                // ACTION_SENDTO.
                Uri smsToUri = Uri.parse("smsto:" + (task.authorId.equals(currentUserId) ? task.workers.get(0).mobile : task.mobile));
                Intent smsIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
                startActivity(smsIntent);
                break;
            }
            case 11: {
                Uri uri = Uri.parse("tel:4000000000");
                Intent intent = new Intent(Intent.ACTION_CALL, uri);
                startActivity(intent);
                break;
            }
            case 12: {
                // The complaint screen gets the task id.
                Intent intent = new Intent(this, ComplainActivity.class);
                intent.putExtra(Constant.INTENT_EXTRA_KEY_TASK_ID, taskId);
                startActivity(intent);
            }
            break;
            case 14:{
                // The result comes back under url_taskFollow. The local isFollowed flag changes
                // only on success.
                mAction.followTask(taskId);
                break;
            }
            case 15:{
                mAction.unfollowTask(taskId);
                break;
            }
            default:
                closeOptionsMenu();
                break;
        }
        return super.onContextItemSelected(item);
    }


    /**
     * A count of 0 shows the placeholder without a request. Otherwise it closes the input and
     * clears the hint, text and reply tags, so the next post is a top-level comment unless a row
     * is tapped. Then it fetches the list.
     */
    private void handleComment(int commentNum) {
        if (commentNum == 0) {
            layoutEmptyComments();
        } else {
            closeInput(null);
            etComment.setHint("");
            etComment.setText("");
            etComment.setTag(R.id.view_tag_1, "");
            etComment.setTag(R.id.view_tag_2, "");
            mAction.getTaskComments(taskId);
        }
    }

    /**
     * Builds a new Task from the detail JSON. Any object that is not a JSONObject is ignored and
     * leaves task as it was.
     */
    private void fillTaskInfo(Object obj) {
        if (obj == null || !(obj instanceof JSONObject)) return;
        JSONObject data = (JSONObject) obj;
        task = new Task();
        task.address = JSONUtil.getString(data, "address");
        task.taskId = JSONUtil.getString(data, "taskId");
        task.createTime = JSONUtil.getString(data, "createTime");
        task.headImageUrl = JSONUtil.getString(data, "headImageUrl");
        task.taskType = JSONUtil.getInt(data, "taskType");
        task.currentHeadcount = JSONUtil.getInt(data, "currentHeadcount");
        task.totalRecruitment = JSONUtil.getInt(data, "totalRecruitment");
        task.authorId = JSONUtil.getString(data, "authorId");
        task.content = JSONUtil.getString(data, "content");
        task.taskStatus = JSONUtil.getInt(data, "taskStatus");
        task.nickname = JSONUtil.getString(data, "nickname");
        task.gender = JSONUtil.getInt(data, "gender");
        task.bonus = JSONUtil.getString(data, "bonus");
        task.schoolId = JSONUtil.getString(data, "schoolId");
        task.mobile = JSONUtil.getString(data, "mobile");
        task.totalPostNumber = JSONUtil.getInt(data, "totalPostNumber");
        task.totalPageViewNumber = JSONUtil.getInt(data, "totalPageViewNumber");
        task.attachmentUrl = Task.optAttachment(data);
        // Only the string "true", in any letter case, counts as followed. Anything else, including
        // a missing value, is false.
        task.isFollowed="true".equalsIgnoreCase(JSONUtil.getString(data, "isFollowed"));
        // Workers are added in server order. The screen only ever reads index 0.
        JSONArray arrWorker = JSONUtil.getJSONArray(data, "workerInfo");
        for (int i = 0; i < arrWorker.length(); i++) {
            JSONObject jsWorker = JSONUtil.getJSONObject(arrWorker, i);
            Task.WorkerInfo workerInfo = task.new WorkerInfo();
            workerInfo.authorCommented = JSONUtil.getBoolean(jsWorker, "authorCommented");
            workerInfo.completeFlag = JSONUtil.getBoolean(jsWorker, "completeFlag");
            workerInfo.workerCommented = JSONUtil.getBoolean(jsWorker, "workerCommented");
            workerInfo.nickname = JSONUtil.getString(jsWorker, "nickname");
            workerInfo.headImageUrl = JSONUtil.getString(jsWorker, "headImageUrl");
            workerInfo.userName = JSONUtil.getString(jsWorker, "userName");
            workerInfo.wxId = JSONUtil.getString(jsWorker, "wxId");
            workerInfo.mobile = JSONUtil.getString(jsWorker, "mobile");
            workerInfo.userId = JSONUtil.getString(jsWorker, "userId");
            task.workers.add(workerInfo);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_addFee: {
                startIncreaseFareActivity();
                break;
            }
            case R.id.btn_operate: {
                handleOperateBtnClick(v);
                break;
            }
            case R.id.btn_face: {
                handleFaceBtnClick();
                break;
            }
            case R.id.btn_send: {
                handleBtnSendClick();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Passes the fee text as displayed, so it includes the unit responseUI appended. Example: a
     * bonus of "5" arrives as "5元".
     */
    private void startIncreaseFareActivity() {
        Intent it = new Intent();
        String taskFee = tv_taskFee.getText().toString();
        it.putExtra("taskFee", taskFee);
        it.putExtra("taskId", taskId);
        it.setClass(TaskInfoActivity.this, IncreaseFareActivity.class);
        startActivity(it);
    }

    /**
     * Empty text sends nothing. parentId and toId are stored only if no value is stored yet, so a
     * retry after a failed post keeps the first reply target. content is overwritten every time.
     * The request sends what is in preferences, and the success branch in response() removes all
     * three.
     */
    private void handleBtnSendClick() {
        if (!TextUtils.isEmpty(etComment.getText())) {
            Object parentId = etComment.getTag(R.id.view_tag_1);
            Object toId = etComment.getTag(R.id.view_tag_2);
            if (PreferenceUtils.getString("parentId") == null || PreferenceUtils.getString("parentId").isEmpty()) {
                PreferenceUtils.putString("parentId", parentId == null ? "" : parentId.toString());
            }
            if (PreferenceUtils.getString("toId") == null || PreferenceUtils.getString("toId").isEmpty()) {
                PreferenceUtils.putString("toId", toId == null ? "" : toId.toString());
            }
            PreferenceUtils.putString("content", etComment.getText().toString());
            mAction.sendTaskComments(taskId, PreferenceUtils.getString("parentId"), PreferenceUtils.getString("toId"), PreferenceUtils.getString("content"));
        }
    }

    /**
     * Toggles between the face panel and the keyboard. When opening the panel, it closes the
     * keyboard, blocks for 300 ms, then shows the panel.
     */
    private void handleFaceBtnClick() {
        if (frl.isShown()) {
            frl.setVisibility(View.GONE);
            Utils.openKeyboard(etComment);
        } else {
            Utils.closeKeyboard(etComment);
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
            }
            frl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs the action for the label that responseUI chose for this status. Statuses not listed do
     * nothing. The take, finish, confirm and close requests each open a loading dialog that
     * response() dismisses.
     */
    private void handleOperateBtnClick(View v) {
        switch (task.taskStatus) {
            case Constant.TASK_STATUS_PUBLISHED: {
                // A viewer who is not the author takes the task. The author is asked to confirm
                // before the close request is sent.
                if (!task.authorId.equals(currentUserId)) {
                    StatService.onEvent(getApplicationContext(), "taskdetail_receive_button", "任务详情-抢单按钮点击", 1);
                    mAction.takeTask(task.taskId, currentUserId);
                    AlertUtils.showLoadingDialog(this, "");
                } else {// close
                    new ConfirmDialog.Builder(this)
                            .setTitle("提示")
                            .setMessage("确认需要关闭任务吗？")
                            .setPositiveButton("不关闭", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setNegativeButton("狠心关闭", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    mAction.closeTask(taskId);
                                    AlertUtils.showLoadingDialog(TaskInfoActivity.this, "");
                                }
                            })
                            .show();
                }
                break;
            }
            case Constant.TASK_STATUS_CONFIRMED:
            {
                // The button's tag decides whether existing evaluations are shown or a new one is
                // written.
                toComment(v);
                break;
            }
            case Constant.TASK_STATUS_FINISHED: {
                StatService.onEvent(getApplicationContext(), "taskdetail_payment_button", "任务详情-结单按钮点击", 1);
                // Sent when the owner presses pay on a finished task. Success leads to
                // MSG_TASK_CONFIRMED, which opens the evaluation form.
                mAction.confirmTask(task.taskId, currentUserId);
                AlertUtils.showLoadingDialog(this, "");
                break;
            }
            case Constant.TASK_STATUS_ACCPETED: // 完成任务
            {
                StatService.onEvent(getApplicationContext(), "taskdetail_finish_button", "任务详情-完成任务按钮点击", 1);
                new ConfirmDialog.Builder(this)
                        .setTitle("提示")
                        .setMessage("确认已经完成任务了吗！")
                        .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mAction.finishTask(task.taskId, currentUserId);
                                AlertUtils.showLoadingDialog(TaskInfoActivity.this, "");
                            }
                        })
                        .show();
                break;
            }
        }
    }

    /**
     * A view with a non-null tag opens the evaluation viewer. Otherwise the evaluation form opens
     * with a target: the author rates the first worker (TOOWNER false), and anyone else rates the
     * author (TOOWNER true).
     */
    private void toComment(View v) {
        if (v != null && v.getTag() != null) {
            Intent intent = new Intent();
            intent.putExtra(Constant.INTENT_EXTRA_KEY_TASK_ID, task.taskId);
            intent.setClass(TaskInfoActivity.this,
                    ViewEvaluationActivity.class);
            startActivity(intent);
        } else {
            Intent it = new Intent(TaskInfoActivity.this,
                    CommentActivity.class);
            it.putExtra(Constant.INTENT_EXTRA_KEY_TASK_ID, task.taskId);

            if (task.authorId.equals(currentUserId)) {
                it.putExtra(Constant.INTENT_EXTRA_KEY_COMMENTE_TOID, task.workers.get(0).userId);
                it.putExtra(Constant.INTENT_EXTRA_KEY_COMMENTE_TOOWNER, false);
            } else {
                it.putExtra(Constant.INTENT_EXTRA_KEY_COMMENTE_TOID, task.authorId);
                it.putExtra(Constant.INTENT_EXTRA_KEY_COMMENTE_TOOWNER, true);
            }
            startActivity(it);
        }
    }

    @Override
    public void response(int urlId, int errCode, Object data) {
        AlertUtils.dismissLoadingDialog();
        Log.i("YQBY", data.toString());
        switch (urlId) {
            case R.string.url_user_apply: {
                if (errCode == SUCCESS) {
                    handler.sendEmptyMessage(MSG_TASK_APPLY);
                } else {
                    AlertUtils.alertBusinessError(getBaseContext());
                }
                break;
            }
            case R.string.url_taskDetail: {
                // The detail is posted whatever errCode is. fillTaskInfo ignores data that is not
                // a JSONObject.
                Message msg = new Message();
                msg.what = MSG_DETAIL_GETTED;
                msg.obj = data;
                handler.sendMessage(msg);
                break;
            }
            // Besides success, three refusals each get their own prompt: real-name check, missing
            // gender and missing school.
            case R.string.url_taskTake: {
                if (errCode == SUCCESS) {
                    handler.sendEmptyMessage(MSG_TASK_GETED);
                } else if (errCode == NEED_REALNAME) {
                    handler.sendEmptyMessage(MSG_TASK_NEED_APPLY);
                }else if(errCode == USER_WITHOUT_SEX){
                    handler.sendEmptyMessage(MSG_WITHOUT_SEX);
                }else if(errCode == USER_WITHOUT_SCHOOL){
                    handler.sendEmptyMessage(MSG_WITHOUT_SCHOOL);
                }else {
                    AlertUtils.alertBusinessError(getBaseContext());
                }
                break;
            }
            case R.string.url_taskFinish: {
                if (errCode == SUCCESS) {
                    handler.sendEmptyMessage(MSG_TASK_FINISHED);
                } else {
                    AlertUtils.alertBusinessError(getBaseContext());
                }
                break;
            }
            case R.string.url_taskConfirm: {
                if (errCode == SUCCESS) {
                    handler.sendEmptyMessage(MSG_TASK_CONFIRMED);
                } else {
                    AlertUtils.alertBusinessError(getBaseContext());
                }
                break;
            }
            case R.string.url_taskClose: {
                if (errCode == SUCCESS) {
                    handler.sendEmptyMessage(MSG_TASK_CLOSED);
                } else {
                    AlertUtils.alertBusinessError(getBaseContext());
                }
                break;
            }
            case R.string.url_taskThread: {
                // Only a JSONArray reaches the handler. On failure the shown list stays as it was.
                if (errCode == SUCCESS && data instanceof JSONArray) {
                    Message msg = new Message();
                    msg.obj = data;
                    msg.what = MSG_COMMENT_GETTED;
                    handler.sendMessage(msg);
                }
                break;
            }
            case R.string.url_taskWritePost: {
                if (errCode == SUCCESS) {
                    handler.sendEmptyMessage(MSG_COMMENT_SUBMITED);
                    // Runs only after a successful post. handleBtnSendClick fills parentId and
                    // toId only while they are empty, so they must be empty again before the next
                    // reply can pick a new target; content goes too, so the sent text is not put
                    // back. Only what that send stored is removed.
                    PreferenceUtils.remove("parentId");
                    PreferenceUtils.remove("toId");
                    PreferenceUtils.remove("content");
                } else if (errCode == USER_WITHOUT_NICKNAME) {
                    handler.sendEmptyMessage(MSG_WITHOUT_NAME);
                }
                break;
            }
            case R.string.url_taskFollow: {
                // Follow and unfollow failures are silent, and isFollowed keeps its value.
                if (errCode == SUCCESS) {
                    handler.sendEmptyMessage(MSG_FOLLOW_SUBMITED);
                }
                break;
            }
            case R.string.url_taskUnfollow: {
                if (errCode == SUCCESS) {
                    handler.sendEmptyMessage(MSG_UNFOLLOW_SUBMITED);
                }
                break;
            }
            default:
                break;
        }
    }
}
