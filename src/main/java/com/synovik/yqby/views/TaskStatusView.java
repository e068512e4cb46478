/*
 * Draws a task's progress as four steps joined by bars, highlighting steps according to an integer
 * status. The status comes from the XML attribute status, defaulting to TASK_STATUS_PUBLISHED, and
 * can be changed later with setTaskStatus. The constructor inflates task_status_view and caches
 * the child views. The highlighting happens in onMeasure, so every layout pass reapplies the
 * styles for the current status. Styles are only added, never reset.
 */
package com.synovik.yqby.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synovik.yqby.R;
import com.synovik.yqby.utils.Constant;

public class TaskStatusView extends LinearLayout {

    /**
     * Defaults to published, for which onMeasure changes nothing and the layout shows as inflated.
     */
    private int taskStatus = Constant.TASK_STATUS_PUBLISHED;
    private ImageView bar1, bar2, bar3, bar4, bar5, bar6;
    private TextView tv1, tv2, tv3, tv4;
    private ImageView iv1, iv2, iv3, iv4;
    private View vStatus1, vStatus2, vStatus3, vStatus4;

    public TaskStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The TypedArray is recycled in finally so it is returned even if reading the attribute
        // throws.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.taskStatusView);
        try {
            taskStatus = ta.getInt(R.styleable.taskStatusView_status, Constant.TASK_STATUS_PUBLISHED);
        } finally {
            ta.recycle();
        }
        // Runs after the status is read; the status is not used until onMeasure.
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.task_status_view, this);
        bar1 = (ImageView) findViewById(R.id.iv_task_status_bar_h);
        bar2 = (ImageView) findViewById(R.id.iv_task_status_bar_1);
        bar3 = (ImageView) findViewById(R.id.iv_task_status_bar_2);
        bar4 = (ImageView) findViewById(R.id.iv_task_status_bar_3);
        bar5 = (ImageView) findViewById(R.id.iv_task_status_bar_4);
        bar6 = (ImageView) findViewById(R.id.iv_task_status_bar_e);
        iv1 = (ImageView) findViewById(R.id.iv_task_status_1);
        iv2 = (ImageView) findViewById(R.id.iv_task_status_2);
        iv3 = (ImageView) findViewById(R.id.iv_task_status_3);
        iv4 = (ImageView) findViewById(R.id.iv_task_status_4);
        tv1 = (TextView) findViewById(R.id.tv_task_status_1);
        tv2 = (TextView) findViewById(R.id.tv_task_status_2);
        tv3 = (TextView) findViewById(R.id.tv_task_status_3);
        tv4 = (TextView) findViewById(R.id.tv_task_status_4);
        vStatus1 = findViewById(R.id.rl_task_status_1);
        vStatus2 = findViewById(R.id.rl_task_status_2);
        vStatus3 = findViewById(R.id.rl_task_status_3);
        vStatus4 = findViewById(R.id.rl_task_status_4);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Higher statuses fall through to highlight every earlier step
        switch (taskStatus) {
            // Closed hides the two middle steps, highlights the last bars and step four with the
            // closed text, and does not fall through, so step two is not highlighted.
            case Constant.TASK_STATUS_CLOSED:
                vStatus2.setVisibility(GONE);
                vStatus3.setVisibility(GONE);
                bar6.setBackgroundResource(R.drawable.icon_task_type_5a);
                bar5.setBackgroundResource(R.drawable.icon_task_type_bg_blue);
                iv4.setBackgroundResource(R.drawable.icon_task_type_2a);
                tv4.setTextColor(Color.rgb(2, 179, 198));
                tv4.setText("已关闭");
                break;
            // Confirmed highlights step four, then falls into the finished and accepted cases, so
            // steps two to four are all highlighted. For example, FINISHED highlights only steps
            // two and three.
            case Constant.TASK_STATUS_CONFIRMED:
                bar6.setBackgroundResource(R.drawable.icon_task_type_5a);
                bar5.setBackgroundResource(R.drawable.icon_task_type_bg_blue);
                iv4.setBackgroundResource(R.drawable.icon_task_type_4a);
                tv4.setTextColor(Color.rgb(2, 179, 198));
            case Constant.TASK_STATUS_FINISHED:
                bar4.setBackgroundResource(R.drawable.icon_task_type_bg_blue);
                iv3.setBackgroundResource(R.drawable.icon_task_type_3a);
                tv3.setTextColor(Color.rgb(2, 179, 198));
            // Accepted highlights only step two and its leading bar; statuses matching no case
            // keep the default look.
            case Constant.TASK_STATUS_ACCPETED:
                bar3.setBackgroundResource(R.drawable.icon_task_type_bg_blue);
                iv2.setBackgroundResource(R.drawable.icon_task_type_2a);
                tv2.setTextColor(Color.rgb(2, 179, 198));
                break;
        }
    }

    public int getTaskStatus() {
        return taskStatus;
    }

    /**
     * requestLayout triggers a new measure pass, which is what applies the new status's
     * highlighting.
     */
    public void setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
        requestLayout();
    }
}
