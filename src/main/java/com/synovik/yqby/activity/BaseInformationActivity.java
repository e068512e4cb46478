/*
 * Shows and edits the signed-in user's profile. YQBYAction.userDetail fetches the details, and
 * response forwards each reply to the handler by urlId. The handler fills the views, loads the
 * avatar and stores the certification status that onClick later checks. onClick routes taps on
 * rows, the avatar and the photo-choice buttons to editor screens, the certification dialog, the
 * gallery or the camera. A new avatar goes through onActivityResult from pick or take to crop,
 * then setPicToView saves it and uploadUserHeadImg sends it.
 */
package com.synovik.yqby.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eryiche.frame.util.FileUtils;
import com.eryiche.frame.util.PreferenceUtils;
import com.synovik.yqby.R;
import com.synovik.yqby.action.YQBYAction;
import com.synovik.yqby.action.YQBYHttpResponseListener;
import com.synovik.yqby.base.BaseTitleActivity;
import com.synovik.yqby.dialog.ConfirmDialog;
import com.synovik.yqby.utils.AlertUtils;
import com.synovik.yqby.utils.JSONUtil;
import com.synovik.yqby.utils.image.ImageLoader;
import com.synovik.yqby.views.AvatarChooseDialog;
import com.synovik.yqby.views.CircleImageView;
import com.synovik.yqby.utils.Constant;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BaseInformationActivity extends BaseTitleActivity implements View.OnClickListener, YQBYHttpResponseListener {

    /**
     * 拍照图片文件名
     */
    private static final String IMAGE_FILE_NAME = "avatarImage.jpg";
    /**
     * 请求码————请求相册
     */
    private static final int REQUESTCODE_PICK = 0;
    /**
     * 请求码————请求相机
     */
    private static final int REQUESTCODE_TAKE = 1;
    /**
     * 请求码————请求剪切
     */
    private static final int REQUESTCODE_CUTTING = 2;

    /**
     * Shown when the avatar is tapped, and dismissed by cancelBtn or once a crop result returns.
     */
    private AvatarChooseDialog avatarChooseDialog;
    private RelativeLayout rlName;
    private RelativeLayout rlAddress;
    private RelativeLayout rlModifiedPassword;
    private TextView tvSex;
    private TextView tvSchool;
    private TextView tvAddress;
    private TextView tvMobile;
    private TextView tvCertified;
    private CircleImageView circleImageView;
    private String imgUrl = "";
    private static ProgressDialog pd;

    private String resultStr = "";
    /**
     * Path of the saved cropped avatar, written by setPicToView and read by uploadUserHeadImg; it
     * is null when saving gave no path.
     */
    private String urlpath;

    /**
     * Loads the remote avatar into circleImageView after a detail reply.
     */
    private ImageLoader loader = new ImageLoader(this);

    /**
     * Sends the detail, upload and certification-apply requests; detail and upload replies come
     * back through response, told apart by urlId.
     */
    private YQBYAction action = new YQBYAction(this);

    private TextView tvName;

    /**
     * Null until the first successful detail reply; while it is null, a tap on the certification
     * text does nothing.
     */
    private Integer isCertifiedStatus = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basic_information);
        setLeftBtnFinish();
        setTitle("基本资料");
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the details each time the screen returns to the front, so edits made in the
        // screens it opened show up. On first start this is a second request after the one in
        // initData.
        getBaseInfo();
        // response dismisses this dialog on any reply, success or not.
        AlertUtils.showLoadingDialog(BaseInformationActivity.this, "正在加载ing");
    }

    @Override
    public void initView() {
        super.initView();
        rlName = (RelativeLayout) findViewById(R.id.rl_user_name);
        rlAddress = (RelativeLayout) findViewById(R.id.rl_user_address);
        rlModifiedPassword = (RelativeLayout) findViewById(R.id.rl_user_modified_password);
        tvName = (TextView) findViewById(R.id.tv_user_name);
        tvSex = (TextView) findViewById(R.id.tv_user_sex);
        tvSchool = (TextView) findViewById(R.id.tv_user_school);
        tvAddress = (TextView) findViewById(R.id.tv_user_address);
        tvMobile = (TextView) findViewById(R.id.tv_user_mobile);
        tvCertified = (TextView) findViewById(R.id.tv_user_certified);
        circleImageView = (CircleImageView) findViewById(R.id.iv_my_head_portrait);

        // Built with the application context, with this activity handling its clicks.
        avatarChooseDialog = new AvatarChooseDialog(this.getApplicationContext(), this);

    }

    private void initData() {
        rlName.setOnClickListener(this);
        rlAddress.setOnClickListener(this);
        rlModifiedPassword.setOnClickListener(this);
        tvCertified.setOnClickListener(this);
        // Sex and school text get no listener here; setEdit adds one only when the server leaves
        // that field empty.
        circleImageView.setOnClickListener(this);
        // The phone number comes from saved preferences, not from the detail reply.
        tvMobile.setText(PreferenceUtils.getString(Constant.PREF_USER_INFO_USER_PHONE));
        getBaseInfo();

    }

    @Override
    public void response(int state, Object data, int urlId, int connectionId) {
        // Every reply closes the loading dialog first, including failures.
        AlertUtils.dismissLoadingDialog();
        // A non-zero state or null data counts as a failure for any request and shows the generic
        // business error.
        if (state == 0 && data != null) {
            if (urlId == R.string.url_user_detail) {
                // Passed to the handler as what 0, so parsing and view updates run in
                // handleMessage.
                Message message = new Message();
                message.obj = data;
                message.what = 0;
                handler.sendMessage(message);
            }
            // This is not an else-if, but the two url ids differ, so each reply sends at most one
            // message.
            if (urlId == R.string.url_user_upload) {
                Message message = new Message();
                message.obj = data;
                message.what = 1;
                handler.sendMessage(message);
            }

        } else
            AlertUtils.alertBusinessError(getBaseContext());
    }

    /**
     * Created with the activity, so handleMessage runs on the thread that built it. what 0 carries
     * a detail reply and what 1 an upload reply.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message message) {
            switch (message.what) {
                case 0:
                    JSONObject jsonObject = (JSONObject) message.obj;
                    Log.i("YQBY", "jsonObject:" + jsonObject.toString());
                    String errCode = JSONUtil.getString(jsonObject, "errCode");
                    // errCode "0" marks success; any other code alerts and closes the screen.
                    if ("0".equals(errCode)) {
                        JSONObject dataJsonObject = JSONUtil.getJSONObject(jsonObject, "data");
                        // 实名认证
                        String isCertified = JSONUtil.getString(dataJsonObject, "isCertified");
                        // Integer.valueOf needs a numeric string here; the value picks the branch
                        // taken in onClick.
                        isCertifiedStatus = Integer.valueOf(isCertified);

                        String headImageUrl = JSONUtil.getString(dataJsonObject, "headImageUrl");
                        // Only a non-null URL is loaded; otherwise the current avatar stays.
                        if (headImageUrl != null) {
                            loader.disPlayImage(headImageUrl, circleImageView);
                        }

                        setUserInfo(dataJsonObject);

                    } else {
                        AlertUtils.alertBusinessError(getBaseContext());
                        finish();
                    }
                    break;
                case 1:
                    // The upload reply body is not read, so any reply with state 0 gives this
                    // toast.
                    Toast.makeText(getApplicationContext(), "头像上传成功", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }

    };

    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_my_head_portrait:
                // Opens the photo-choice popup at the bottom centre of the root layout.
                avatarChooseDialog.showAtLocation(findViewById(R.id.ll_basic_info_root),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.rl_user_name:
                Intent intentModifiedName = new Intent(getBaseContext(), ModifiedNameActivity.class);
                // The current nickname is passed under "userName" so the editor starts from it.
                intentModifiedName.putExtra("userName", tvName.getText().toString());
                startActivity(intentModifiedName);
                break;
            // Reached only after setEdit(1) has given tvSex a listener, which happens when the
            // gender came back empty.
            case R.id.tv_user_sex:
                Intent intentSelectSex = new Intent(getBaseContext(), SelectSexActivity.class);
                startActivity(intentSelectSex);
                break;
            case R.id.tv_user_school:
                Intent intentSelectSchool = new Intent(getBaseContext(), SelectSchoolActivity.class);
                // Tells the school picker which screen opened it.
                intentSelectSchool.putExtra(Constant.INTENT_THIS_ACTIVITY,Constant.INTENT_ACTIVITY_BASE_INFORMATION);
                startActivity(intentSelectSchool);
                break;
            case R.id.rl_user_address:
                Intent intentSetAddress = new Intent(getBaseContext(), SetAddressActivity.class);
                intentSetAddress.putExtra("address", tvAddress.getText().toString());
                startActivity(intentSetAddress);
                break;
            case R.id.tv_user_certified:
                if (isCertifiedStatus != null) {
                    switch (isCertifiedStatus) {
                        // Status 0 has no statements and falls through to 9, so both show the same
                        // prompt.
                        case 0:// 未申请

                        case 9:
                            ConfirmDialog.Builder dialog = new ConfirmDialog.Builder(this);
                            dialog.setTitle("温馨提示");
                            dialog.setMessage("您需要先完成实名认证哦~").setPositiveButton("先逛逛", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.setNegativeButton("申请认证", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // The apply button sends the certification request through
                                    // action.apply.
                                    action.apply();
                                }
                            });
                            dialog.show();
                            break;
                        // Status 1 only shows a toast. Other values, such as 5, which setUserInfo
                        // shows as verified, make the tap do nothing.
                        case 1:// 审核中
                            Toast.makeText(this, "您的申请已提交，请耐心等候工作人员与你联系。", Toast.LENGTH_SHORT).show();
                            break;
                    }
                }
                break;
            case R.id.rl_user_modified_password:
                Intent intentModifiedPassword = new Intent(getBaseContext(), ModifiedPasswordActivity.class);
                startActivity(intentModifiedPassword);
                break;

            case R.id.pickPhotoBtn:
                // ACTION_PICK on external images lets the user choose from the gallery; the chosen
                // Uri comes back in the result data.
                intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, BaseInformationActivity.REQUESTCODE_PICK);
                break;
            case R.id.takePhotoBtn:
                // The camera writes the full photo to avatarImage.jpg on external storage instead
                // of returning it, and onActivityResult reads that same path.
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // the image location
                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME)));

                startActivityForResult(intent, BaseInformationActivity.REQUESTCODE_TAKE);
                break;
            case R.id.cancelBtn:
                avatarChooseDialog.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Fills the text views from the detail data. Sex and school stay editable only while empty;
     * once either is set, its arrow is hidden and it gets no listener.
     */
    private void setUserInfo(JSONObject data) {
        String nickName = JSONUtil.getString(data, "nickname");
        String sexName = JSONUtil.getString(data, "gender");
        String schoolName = JSONUtil.getString(data, "schoolName");
        String userAddress = JSONUtil.getString(data, "defaultAddress");
        String isCertified = JSONUtil.getString(data, "isCertified");
        if (TextUtils.isEmpty(sexName)) {
            setEdit(1);
        } else {
            removeEdit(1);
            // Gender "1" shows 男; any other non-empty value, for example "2", shows 女.
            if ("1".equals(sexName)) {
                tvSex.setText("男");
            } else {
                tvSex.setText("女");
            }
        }
        if (TextUtils.isEmpty(schoolName)) {
            setEdit(2);
        } else {
            removeEdit(2);
            tvSchool.setText(schoolName);
        }

        // Only "5" marks the user as verified; other values leave the certification row unchanged.
        if ("5".equals(isCertified)) {
            removeEdit(4);
        }

        tvName.setText(nickName);
        tvAddress.setText(userAddress);
    }

    private void setEdit(int nameCode) {
        // Codes 1 and 2 map to sex and school; any other code does nothing.
        switch (nameCode) {
            case 1:
                tvSex.setOnClickListener(this);
                break;
            case 2:
                tvSchool.setOnClickListener(this);
                break;
        }
    }

    private void removeEdit(int nameCode) {
        // The width wraps the text and the rule pins the view to the parent's right edge, so the
        // text moves into the space left by the hidden arrow.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        switch (nameCode) {
            case 1:
                ImageView ivSex = (ImageView) findViewById(R.id.imageView5);
                ivSex.setVisibility(View.GONE);
                tvSex.setLayoutParams(lp);
                tvSex.setTextColor(getResources().getColor(R.color.textColorSecondary));
                break;
            case 2:
                ImageView ivSchool = (ImageView) findViewById(R.id.imageView6);
                ivSchool.setVisibility(View.GONE);
                tvSchool.setLayoutParams(lp);
                tvSchool.setTextColor(getResources().getColor(R.color.textColorSecondary));
                break;

            // Code 4 also replaces the text with "通过验证"; there is no case for 3, and other codes
            // change nothing.
            case 4:
                tvCertified.setText("通过验证");
                ImageView ivIsCertified = (ImageView) findViewById(R.id.imageView4);
                ivIsCertified.setVisibility(View.GONE);
                tvCertified.setLayoutParams(lp);
                tvCertified.setTextColor(getResources().getColor(R.color.textColorSecondary));
                break;
        }
    }

    private void getBaseInfo() {
        // The reply arrives in response under R.string.url_user_detail.
        action.userDetail();
    }

    /**
     * Each request code moves on to the next step of pick or take, then crop, then upload. Only the
     * camera's result code is checked: a cancelled photo is not cropped.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUESTCODE_PICK:// 直接从相册获取
                try {
                    startPhotoZoom(data.getData());
                } catch (NullPointerException e) {
                    e.printStackTrace();// 用户点击取消操作
                }
                break;
            case REQUESTCODE_TAKE:// 调用相机拍照
                if (resultCode != RESULT_OK) {
                    break;
                }
                // Must match the file given to the camera as EXTRA_OUTPUT in onClick.
                File temp = new File(Environment.getExternalStorageDirectory() + "/" + IMAGE_FILE_NAME);
                startPhotoZoom(Uri.fromFile(temp));
                break;
            case REQUESTCODE_CUTTING:// 取得裁剪后的图片
                // The popup closes whether or not the crop produced data.
                avatarChooseDialog.dismiss();
                if (data != null) {
                    setPicToView(data);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 裁剪图片方法实现
     *
     * @param uri
     */
    public void startPhotoZoom(Uri uri) {

        // Uses the system crop action. With return-data true, the cropped bitmap comes back in the
        // result extras under "data", where setPicToView reads it.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", true);
        // The result returns with REQUESTCODE_CUTTING, the last step in onActivityResult.
        startActivityForResult(intent, REQUESTCODE_CUTTING);
    }

    private void setPicToView(Intent picdata) {
        Bundle extras = picdata.getExtras();
        // Without extras nothing is saved or uploaded, and no loading dialog is shown.
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");
            Drawable drawable = new BitmapDrawable(null, photo);
            // The bitmap is also written to temphead.jpg so it can be sent as a file; the returned
            // path decides whether uploadUserHeadImg sends anything.
            urlpath = FileUtils.saveFile(getBaseContext(), "temphead.jpg", photo);
            circleImageView.setImageDrawable(drawable);// 将裁剪后的图片展示出来

            // 在这里上传头像
            AlertUtils.showLoadingDialog(BaseInformationActivity.this, "正在上传图片，请稍候...");
            uploadUserHeadImg();
        }
    }

    private void uploadUserHeadImg() {
        Log.i("YQBY", "上传头像uploadUserHeadImg");
        Map<String, File> fileparams = new HashMap<String, File>();
        // Uploads only when saveFile returned a path; the file is sent under the form key "files".
        // Without a path no reply comes, so the loading dialog is closed here.
        if (urlpath != null) {
            File file = new File(urlpath);
            fileparams.put("files", file);
            // The reply comes back in response under R.string.url_user_upload, which leads to the
            // success toast.
            action.uploadAvatar(null, fileparams);
        } else {
            AlertUtils.dismissLoadingDialog();
        }
    }

}
