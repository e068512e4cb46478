/*
 * Composes and submits a new task of the category given by the launching intent. On creation it
 * restores the saved draft text and address and asks the server for task settings (balance,
 * default bonus, coupon), showing a loading dialog. Picture choices come back from the picker or
 * preview screens through onActivityResult into selectedPicture and the three image slots.
 * publishTask checks the form and sends text, fee, coupon, address, building id and picture files.
 * Server replies reach response(), which passes them to the handler so that UI changes, toasts and
 * navigation happen in handleMessage.
 */
package com.synovik.yqby.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.eryiche.frame.util.PreferenceUtils;
import com.synovik.yqby.R;
import com.synovik.yqby.action.YQBYAction;
import com.synovik.yqby.base.BaseLoginedActivity;
import com.synovik.yqby.utils.AlertUtils;
import com.synovik.yqby.utils.JSONUtil;
import com.synovik.yqby.utils.Constant;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PublishTaskActivity extends BaseLoginedActivity implements View.OnClickListener {
    /**
     * Task category from the intent, defaulting to Constant.TASK_TYPE_X; it picks the draft
     * preference key and is sent to the server as a decimal string.
     */
    private int type;
    private ImageView imageView1,imageView2,imageView3;
    private ImageView[] imageViews;
    /**
     * Local paths of the chosen pictures. The picker or preview result replaces the whole list,
     * and list order gives each slot's tag and each upload key.
     */
    private ArrayList<String> selectedPicture =new ArrayList<String>();
    private Button btnPublish;
    private EditText etTaskContent;
    private RelativeLayout rlAddress, rlFee, rlCoupon;
    private View ivBorder2;
    private YQBYAction mAction;
    private EditText tvAddress;
    private TextView tvBalance, tvCouponTip;
    /**
     * couponId and couponFee come from the preference reply and are overwritten by the coupon
     * screen's result; balance is only forwarded to the recharge screen.
     */
    private String couponId, bonus, couponFee, balance;
    private EditText tvFee;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_task);
        mAction = new YQBYAction(this);
        type = getIntent().getIntExtra(Constant.TASK_TYPE, Constant.TASK_TYPE_X);
        bindView();
        initTypeBasic();
        setLeftBtnFinish();
        // Draft text is restored before the network request, so the field is usable while the
        // preference reply is pending.
        etTaskContent.setText(getContentFromPre());
        tvAddress.setText(getAddressFromPre());
        if(TextUtils.isEmpty(tvAddress.getText())) {
            tvAddress.setHint("点击设置送达地点");
        }

        // The field starts false on every new instance, so each creation requests preferences;
        // response() dismisses the dialog whatever the reply.
        if (!isLoadedPref) {
            mAction.getTaskPreference(type + "");
            AlertUtils.showLoadingDialog(this, "");
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Set true once a preference reply has been applied; reset to false after a successful publish
     * or an insufficient-balance reply.
     */
    private boolean isLoadedPref = false;

    /**
     * Applies the server preferences. Whenever the reply is a JSONObject, the coupon row and its
     * border are shown and made clickable, even with no usable coupon. The tip text is set only
     * when couponId is non-empty and not "0". Until this runs, the coupon screen cannot be opened.
     */
    private void setTaskPref(Object obj) {
        if (obj != null && obj instanceof JSONObject) {
            JSONObject json = (JSONObject) obj;
            balance = JSONUtil.getString(json, "balance");
            bonus = JSONUtil.getString(json, "bonus");
            tvBalance.setText("余额" + balance + "元");
            tvFee.setText(bonus);
            JSONObject couponJSON = JSONUtil.getJSONObject(json, "coupon");
            couponId = JSONUtil.getString(couponJSON, "couponId");
            couponFee = JSONUtil.getString(couponJSON, "faceValue");
            if (!TextUtils.isEmpty(couponId) && !"0".equals(couponId))
                tvCouponTip.setText(getString(R.string.task_publish_couponTip, couponFee));
            rlCoupon.setVisibility(View.VISIBLE);
            ivBorder2.setVisibility(View.VISIBLE);
            rlCoupon.setOnClickListener(this);

        }
    }

    private void bindView() {

        etTaskContent = (EditText) findViewById(R.id.et_task_content);
        btnPublish = (Button) findViewById(R.id.btn_publish);
        rlAddress = (RelativeLayout) findViewById(R.id.rl_publish_address);
        rlFee = (RelativeLayout) findViewById(R.id.rl_publish_fee);
        rlCoupon = (RelativeLayout) findViewById(R.id.rl_publish_coupon);
        tvAddress = (EditText) findViewById(R.id.tv_publish_address);
        tvBalance = (TextView) findViewById(R.id.tv_balance);
        tvCouponTip = (TextView) findViewById(R.id.tv_task_conupon);
        ivBorder2 = findViewById(R.id.iv_border_2);
        tvFee = (EditText) findViewById(R.id.et_publish_fee);

        // Hidden until setTaskPref shows them.
        rlCoupon.setVisibility(View.GONE);
        ivBorder2.setVisibility(View.GONE);

        btnPublish.setOnClickListener(this);
        rlFee.setOnClickListener(this);

        imageView1= (ImageView) findViewById(R.id.iv_addpic1);
        imageView2= (ImageView) findViewById(R.id.iv_addpic2);
        imageView3= (ImageView) findViewById(R.id.iv_addpic3);
        // The picture loop in onActivityResult indexes this array, whether or not the preference
        // reply has arrived.
        imageViews= new ImageView[]{imageView1,imageView2,imageView3};

        // Only the third slot listens at first; cleanPic keeps it as the add button with a null
        // tag. Slots one and two get listeners when pictures fill them.
        imageView3.setOnClickListener(this);

    }

    private void initTypeBasic() {
        setTitle("发布任务");
    }

    private CharSequence getAddressFromPre() {
        return PreferenceUtils.getString(Constant.PREF_USER_ADDRESS_DETAIL);
    }

    /**
     * Each category has its own draft key. A missing value becomes "", so setText never receives
     * null.
     */
    private CharSequence getContentFromPre() {
        String content = null;
        switch (type) {
            case Constant.TASK_TYPE_EXPRESS:
                content = PreferenceUtils.getString(Constant.PREF_TASK_TYPE_EXPRESS_CONTENT);
                break;
            case Constant.TASK_TYPE_FOOD:
                content = PreferenceUtils.getString(Constant.PREF_TASK_TYPE_FOOD_CONTENT);
                break;
            case Constant.TASK_TYPE_SHOPING:
                content = PreferenceUtils.getString(Constant.PREF_TASK_TYPE_SHOPING_CONTENT);
                break;
            default:
                content = PreferenceUtils.getString(Constant.PREF_TASK_TYPE_X_CONTENT);
                break;
        }
        if (content == null) {
            content = "";
        }
        return content;
    }

    /**
     * Uses the same per-category keys as getContentFromPre, so a draft written here is read back
     * on the next creation for that category.
     */
    private void saveContentToPre() {
        Editable content = etTaskContent.getEditableText();
        switch (type) {
            case Constant.TASK_TYPE_EXPRESS:
                PreferenceUtils.putString(Constant.PREF_TASK_TYPE_EXPRESS_CONTENT, content == null ? "" : content.toString());
                break;

            case Constant.TASK_TYPE_FOOD:
                PreferenceUtils.putString(Constant.PREF_TASK_TYPE_FOOD_CONTENT, content == null ? "" : content.toString());
                break;
            case Constant.TASK_TYPE_SHOPING:
                PreferenceUtils.putString(Constant.PREF_TASK_TYPE_SHOPING_CONTENT, content == null ? "" : content.toString());
                break;
            default:
                PreferenceUtils.putString(Constant.PREF_TASK_TYPE_X_CONTENT, content == null ? "" : content.toString());
                break;
        }
    }


    public void onClick(View v) {
        // Runs before every click action, so the draft survives a move to any other screen.
        saveContentToPre();
        switch (v.getId()) {
            case R.id.iv_addpic1:
            case R.id.iv_addpic2:
            case R.id.iv_addpic3: {
                // A null tag marks an empty or add slot and opens the picker. Otherwise the tag is
                // the picture's index in selectedPicture, and the preview opens at that index.
                if(v.getTag() == null){
                    selectPicture();
                }
                else{
                   previewPic((Integer)v.getTag());

                }
                break;
            }
            case R.id.rl_publish_address: {
                StatService.onEvent(getApplicationContext(), "publishtask_address_button", "发布任务-设置地址", 1);
                Intent it = new Intent(getBaseContext(), SetAddressActivity.class);
                it.putExtra(Constant.TASK_TYPE, Constant.TASK_TYPE_X);
                startActivity(it);
                break;
            }
            case R.id.rl_publish_coupon: {
                StatService.onEvent(getApplicationContext(), "publishtask_soupon_button", "发布任务-选择优惠券", 1);
                Intent couponIntent = new Intent(this, CouponActivity.class);
                couponIntent.putExtra(Constant.INTENT_EXTRA_KEY_COUPONID, couponId);
                couponIntent.putExtra(Constant.INTENT_EXTRA_KEY_COUPON_AMOUNT, couponFee);
                // The category goes as a string. The result is read with ACTIVITY_RESULT_COUPONID
                // and resultCode 1.
                couponIntent.putExtra(Constant.INTENT_EXTRA_KEY_TASK_TYPE, type + "");
                startActivityForResult(couponIntent, Constant.ACTIVITY_RESULT_COUPONID);
                break;
            }
            case R.id.btn_publish: {
                StatService.onEvent(getApplicationContext(), "publishtask_submit_button", "发布任务-发布任务按钮", 1);
                // No break here; control falls into default, which only breaks.
                publishTask();
            }
            default:
                break;
        }
    }

    /**
     * Sends the full list, the start index, the local prefix and edit mode. It uses the same
     * request code as the picker, so both results go through one branch of onActivityResult.
     */
    private void previewPic(int i) {
        Intent intent = new Intent(this, ImagePagerActivity.class);
        intent.putStringArrayListExtra(Constant.INTENT_EXTRA_KEY_IMAGES_ARR, selectedPicture);
        intent.putExtra(Constant.INTENT_EXTRA_KEY_IMAGES_INDEX,i);
        intent.putExtra(Constant.INTENT_EXTRA_KEY_IMAGE_PREFIX, Constant.LOCAL_IMAGE_PREFIX);
        intent.putExtra(Constant.INTENT_EXTRA_KEY_IMAGE_EDIT_MODE,true);
        startActivityForResult(intent, Constant.ACTIVITY_RESULT_IMAGES);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An empty couponId or "0" counts as no coupon and shows the no-coupon text. Any other id
        // shows the tip with the returned amount.
        if (requestCode == Constant.ACTIVITY_RESULT_COUPONID && resultCode == 1) {
            couponId = data.getStringExtra(Constant.INTENT_EXTRA_KEY_COUPONID);
            couponFee = data.getStringExtra(Constant.INTENT_EXTRA_KEY_COUPON_AMOUNT);
            if (!TextUtils.isEmpty(couponId) && !"0".equals(couponId)) {
                tvCouponTip.setText(getString(R.string.task_publish_couponTip, couponFee));
            } else {
                tvCouponTip.setText("未使用优惠券");
            }
        }

        // The picture requests (requestCode 0: the picker and the preview) return resultCode 0, and
        // the picture slots are rebuilt from the returned list.
        if(requestCode == Constant.ACTIVITY_RESULT_IMAGES && resultCode == RESULT_CANCELED){
            // The old list and slots are reset first. If data is null, the form keeps no pictures
            // and only the add button.
            selectedPicture.clear();
            cleanPic();
            if(data != null){
                selectedPicture = data.getStringArrayListExtra(Constant.INTENT_SELECTED_PICTURE);
                if(selectedPicture != null){
                    for(int i = 0 ; i< selectedPicture.size() ; i++){
                        // Slot i gets picture i, tag i and the click listener. Example: two paths
                        // fill imageView1 and imageView2 with tags 0 and 1, and imageView3 stays
                        // the add button; three paths also fill imageView3 with tag 2.
                        ImageLoader.getInstance().displayImage(Constant.LOCAL_IMAGE_PREFIX +selectedPicture.get(i), imageViews[i]);
                                imageViews[i].setVisibility(View.VISIBLE);
                                imageViews[i].setTag(i);
                                imageViews[i].setOnClickListener(PublishTaskActivity.this);}
                }


            }
        }
    }

    /**
     * Hides slots one and two and turns slot three back into the add button. The null tag makes
     * its next click open the picker.
     */
    private void cleanPic() {
        imageView1.setVisibility(View.GONE);
        imageView2.setVisibility(View.GONE);
        imageView3.setImageResource(R.drawable.selector_icon_add_picture);
        imageView3.setTag(null);


    }

    /**
     * Checks run in order: content, address, then fee. Each failure shows a toast, focuses the
     * field and returns before any network call. The draft text is saved once content passes.
     */
    private void publishTask() {
        Editable content = etTaskContent.getEditableText();
        if (content == null || content.length() == 0) {
            Toast.makeText(this, "描述一下你的任务吧！", Toast.LENGTH_SHORT).show();
            etTaskContent.requestFocus();
            return;
        }
        saveContentToPre();
        CharSequence csAddress = tvAddress.getText();
        if (csAddress == null || csAddress.length() == 0) {
            Toast.makeText(this, "请给出你的地址吧！", Toast.LENGTH_SHORT).show();
            tvAddress.requestFocus();
            return;
        }
        // The address is stored only after it passes the empty check, so the next creation fills
        // it in.
        PreferenceUtils.putString(Constant.PREF_USER_ADDRESS_DETAIL, csAddress.toString());
        CharSequence csFee = tvFee.getText();
        // Only the integer part is checked: "1.99" gives 1 and is rejected; "2.5" gives 2 and
        // passes, while the raw text "2.5" is what gets sent.
        if (getIntFee(csFee) < 2) {
            Toast.makeText(this, "打赏不能小于2元哦！", Toast.LENGTH_SHORT).show();
            tvFee.requestFocus();
            return;
        }
        // Keys follow list order from 1: two paths become file1 and file2.
        Map<String,File> files = new HashMap<>();
        int index = 1;
        for(String file:selectedPicture){
           files.put("file"+index,new File(file));
            index++;
        }



                // couponId is still null unless the preference reply or the coupon screen has set
                // it. The building id is read straight from preferences.
                mAction.publish(type + "", content.toString(), csFee.toString(), couponId, csAddress.toString(), PreferenceUtils.getString(Constant.PREF_USER_ADDRESS_BUILDID),files);
        AlertUtils.showLoadingDialog(this, "");
    }


    /**
     * Cuts the text at the first dot and parses the rest. Empty, non-numeric or too-large text
     * gives 0, which fails the minimum check. Examples: "3.7" gives 3; ".5" leaves "", which fails
     * to parse and gives 0.
     */
    private int getIntFee(CharSequence temp) {
        int fee = 0;
        if (!TextUtils.isEmpty(temp)) {
            String strFee = temp.toString();
            int index = strFee.indexOf(".");
            if (index >= 0) {
                strFee = strFee.substring(0, index);
            }
            try {
                fee = Integer.parseInt(strFee);
            } catch (NumberFormatException e) {
            }
        }
        return fee;
    }

    @Override
    public void response(int urlId, int errCode, Object data) {
        AlertUtils.dismissLoadingDialog();
        switch (urlId) {
            case R.string.url_taskPublish:
                switch (errCode) {
                    case SUCCESS:
                        handler.sendEmptyMessage(MSG_TASK_SAVED);
                        break;
                    case INSUFFICIENT_BALANCE:
                        handler.sendEmptyMessage(MSG_INSUFFICIENT_BALANCE);
                        break;
                    case USER_WITHOUT_NICKNAME:
                        handler.sendEmptyMessage(MSG_WITHOUT_NAME);
                        break;
                    case USER_WITHOUT_SCHOOL:
                        handler.sendEmptyMessage(MSG_WITHOUT_SCHOOL);
                        break;
                    default:
                        break;
                }
                break;
            case R.string.url_taskPreference:
                if (data != null && data instanceof JSONObject) {
                    Message msg = new Message();
                    msg.what = MSG_GET_PREF;
                    msg.obj = data;
                    handler.sendMessage(msg);
                }
                break;
        }
    }

    /**
     * Codes used only inside this handler; they only need to differ from each other.
     */
    private static final int MSG_TASK_SAVED = 2;
    private static final int MSG_INSUFFICIENT_BALANCE = 3;
    private static final int MSG_GET_PREF = 1;
    private static final int MSG_WITHOUT_SCHOOL = 4;
    private static final int MSG_WITHOUT_NAME = 5;
    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_GET_PREF:
                    setTaskPref(msg.obj);
                    isLoadedPref = true;
                    break;
                // Opens the task square without finishing this screen, so back returns to the
                // form.
                case MSG_TASK_SAVED:
                    isLoadedPref = false;
                    Toast.makeText(getBaseContext(), "任务发布成功，很快就会有人接单哦", Toast.LENGTH_SHORT).show();
                    Intent it = new Intent(PublishTaskActivity.this, SquareActivity.class);
                    startActivity(it);
                    break;
                case MSG_INSUFFICIENT_BALANCE:
                    isLoadedPref = false;
                    Toast.makeText(getBaseContext(), "余额不足，需要充值", Toast.LENGTH_SHORT).show();
                    Intent rechargeIntent = new Intent(getBaseContext(), RechargeActivity.class);
                    // Sends the pair [fee text, balance]. balance is null if the preference reply
                    // never arrived.
                    rechargeIntent.putExtra(Constant.INTENT_EXTRA_KEY_FEE_INFO, new String[]{String.valueOf(tvFee.getText()), balance});
                    startActivity(rechargeIntent);
                    break;
                // The school and name cases leave isLoadedPref unchanged and only open the screen
                // that collects the missing detail.
                case MSG_WITHOUT_SCHOOL:
                    Toast.makeText(getBaseContext(), "为了防止火星人接单，系统不得不邀请你选择你的学校!", Toast.LENGTH_LONG).show();
                    Intent selectSchoolIntent = new Intent(PublishTaskActivity.this, SelectSchoolActivity.class);
                    selectSchoolIntent.putExtra(Constant.INTENT_THIS_ACTIVITY, Constant.INTENT_ACTIVITY_PUBLISH_TASK);
                    startActivity(selectSchoolIntent);
                    break;
                case MSG_WITHOUT_NAME:
                    Toast.makeText(getBaseContext(), "其实吧，姓名还是很重要滴!", Toast.LENGTH_SHORT).show();
                    Intent modifyNameIntent = new Intent(PublishTaskActivity.this, ModifiedNameActivity.class);
                    startActivity(modifyNameIntent);
                    break;
            }
        }
    };

    protected void setLeftBtnFinish() {
        // The statistics event is reported on each call, which here happens once from onCreate.
        // The base class then does its own setup.
        StatService.onEvent(getApplicationContext(), "publishtask_back_button", "发布任务-返回按钮点击", 1);
        super.setLeftBtnFinish();
    }


    /**
     * 选择图片
     *
     * */
    public void selectPicture(){
        // Sends the current list so the picker starts with the existing picks. Its result comes
        // back with the preview's request code.
        Intent it = new Intent(this,SelectPictureActivity.class);
        it.putStringArrayListExtra(Constant.INTENT_SELECTED_PICTURE, selectedPicture);
        startActivityForResult(it, Constant.ACTIVITY_RESULT_IMAGES);

    }
}
