/*
 * Gives every screen a custom action-bar title row (back button, more button, finish text and
 * title) above a content frame. It reroutes setContentView so that subclass layouts land in that
 * frame instead of replacing the whole window. onCreate must run first, because it installs the
 * outer layout, wires the action bar and looks up the frame that the setContentView overrides
 * write to. The back button and the hardware back key share one path through onBack, and touches
 * anywhere outside an EditText hide the soft keyboard.
 */
package com.synovik.yqby.base;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.synovik.yqby.R;
import com.synovik.yqby.activity.SquareActivity;
import com.synovik.yqby.utils.Constant;

@SuppressLint("Registered")
public class BaseTitleActivity extends BaseControlActivity {

    protected static final int MORE_BUTTON_MODE_ALL = 0;
    protected static final int MORE_BUTTON_MODE_CLOSE_ONLY = 1;
    protected static final int MORE_BUTTON_MODE_SERVICES_ONLY = 2;

    private ActionBar actionBar;
    private View actionBarView;
    private FrameLayout flContent;//内容区
    private View ivContentBG;
    protected TextView tvTitle;//标题
    protected ImageButton btnBack;// 返回按钮
    protected ImageButton btnMore;// 更多按钮

    protected TextView tvTitleFinish;//完成按钮

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calls Activity's own setContentView, since the override below needs flContent, which can
        // only be found after this layout is in place.
        super.setContentView(R.layout.activity_title);
        initActionBar();
        initView();
    }

    private void initActionBar() {
        actionBar = getActionBar();
        // Without an action bar, the button and title fields stay null and the back button gets no
        // listener.
        if (actionBar != null) {
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setCustomView(R.layout.actionbar_title);
            actionBarView = actionBar.getCustomView();
            btnBack = (ImageButton) actionBarView.findViewById(R.id.btn_title_left);
            btnMore = (ImageButton) actionBarView.findViewById(R.id.btn_title_right);
            tvTitle = (TextView) actionBarView.findViewById(R.id.tv_title_text);

            tvTitleFinish = (TextView)actionBarView.findViewById(R.id.tv_title_finish);
            setLeftBtnFinish();

        }
    }

    public void initView() {
        flContent = (FrameLayout) findViewById(R.id.fr_content);
    }


    /**
     * Only two page names are recognised: the task page shows the image button and the coupon page
     * shows the finish text, each with the given listener. Any other name leaves both views as
     * they are.
     */
    public void showMoreOption(View.OnClickListener onClickListener,String pageName) {

        if(Constant.PAGE_NAME_TASKINFOACTIVITY.equals(pageName)){
            btnMore.setVisibility(View.VISIBLE);
            tvTitleFinish.setVisibility(View.GONE);
            btnMore.setOnClickListener(onClickListener);
        }else if(Constant.PAGE_NAME_COUPONACTIVITY.equals(pageName)){
            tvTitleFinish.setVisibility(View.VISIBLE);
            btnMore.setVisibility(View.GONE);
            tvTitleFinish.setOnClickListener(onClickListener);
        }


    }

    public void setTitle(String title) {
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    public void setTitle(int titleRes) {
        setTitle(getString(titleRes));
    }

    @Override
    public void setContentView(int resLayoutId) {
        // Inflated with a null parent, so the layout root's own layout params are dropped and
        // replaced by MATCH_PARENT in both directions.
        View view = getLayoutInflater().inflate(resLayoutId, null);
        flContent.removeAllViews();
        flContent.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // After removeAllViews the new view is child 0, so getContentView returns exactly it here.
        addCloseInputToView(getContentView());
    }

    /**
     * 获取ContentView的第一个子View
     */
    public View getContentView() {
        // Returns null when the frame has no children.
        return flContent.getChildAt(0);
    }

    @Override
    public void setContentView(View contentView) {
        flContent.removeAllViews();
        flContent.addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addCloseInputToView(contentView);
    }

    @Override
    public void setContentView(View contentView, ViewGroup.LayoutParams params) {
        // Unlike the other two overloads, this one does not attach the keyboard-closing touch
        // listeners.
        flContent.removeAllViews();
        flContent.addView(contentView, params);
    }

    /**
     * Subclasses return true to make back open the square screen instead of finishing.
     */
    protected boolean onBack() {
        return false;
    }

    protected void setLeftBtnFinish() {
        btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With the default false the activity finishes. When onBack returns true the
                // square activity is started and this one stays open.
                if (!onBack()) {
                    finish();
                }else{
                    Intent intent = new Intent(getApplicationContext(),SquareActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    protected void closeInput(View view) {
        // The view argument is not used. The keyboard is hidden through the focused view's window
        // token, and nothing happens when no view has focus. HIDE_NOT_ALWAYS leaves open a
        // keyboard that was shown with SHOW_FORCED.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (getCurrentFocus() != null)
            imm.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 点击VIEW时收起光标键盘
     */
    @SuppressLint("ClickableViewAccessibility")
    protected void addCloseInputToView(View view) {
        // EditTexts get no listener, so tapping one does not hide the keyboard it opens.
        // setOnTouchListener replaces any touch listener the view already had.
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    closeInput(v);
                    // Returning false lets the touch continue to the view's normal handling, so
                    // clicks still work.
                    return false;
                }
            });
        }
        // Recurses through the whole subtree as it exists now; views added later get no listener.
        if (view instanceof ViewGroup) {
            ViewGroup group = ((ViewGroup) view);
            for (int i = 0; i < group.getChildCount(); i++) {
                View v = group.getChildAt(i);
                addCloseInputToView(v);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reached only for touches that no view consumed, such as taps on empty areas.
        closeInput(getContentView());
        return super.onTouchEvent(event);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the first key-down of a press is routed, so a held key does not repeat the click.
        // Repeats fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            btnBack.callOnClick();
            return true; // handled: the default back handling would finish the activity anyway
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A marker subtype that adds no methods to View.OnClickListener.
     */
    public interface OnTaskCloseBtnClickListener extends View.OnClickListener{}

}
