/*
 * An empty-state layout with a tip image, tip text and an optional action button, inflated from
 * data_empty_view. The constructors inflate the layout and look up the child views once. The
 * setters then change those children directly. The button gets its text, click listener and
 * visibility only through setOpt.
 */
package com.synovik.yqby.views;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synovik.yqby.R;

public class DataEmptyView extends LinearLayout {

    private ImageView iv;
    private TextView tv;
    private Button btn;
    private View currentView;

    public DataEmptyView(Context context) {
        super(context);
        initView();
    }

    /**
     * Sets the tip image and text from resource ids right after inflation; both ids must be valid
     * resources.
     */
    public DataEmptyView(Context context, int resId, int strId) {
        super(context);
        initView();
        setTipImage(resId);
        setTipText(strId);
    }

    private void initView() {
        // Passing this as root attaches the inflated children to this LinearLayout, so
        // findViewById below can find them.
        View.inflate(getContext(), R.layout.data_empty_view, this);
        iv = (ImageView) findViewById(R.id.iv_tip);
        tv = (TextView) findViewById(R.id.tv_tip);
        btn = (Button) findViewById(R.id.btn_opts);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setTipImage(int resId) {
        iv.setImageResource(resId);
    }

    public void setTipText(int strId) {
        tv.setText(strId);
    }

    /**
     * Changes the button text, click listener and visibility together, so one call fully shows the
     * action.
     */
    public void setOpt(int strId, OnClickListener l) {
        btn.setText(strId);
        btn.setOnClickListener(l);
        btn.setVisibility(VISIBLE);
    }

}
