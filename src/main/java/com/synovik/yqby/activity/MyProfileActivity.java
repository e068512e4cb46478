/*
 * Lets a user complete a profile with a nickname, a gender and an avatar, and then decides where
 * the user goes next. An avatar is picked from the gallery or taken with the camera, cropped,
 * saved to a file and uploaded. Submitting the form sends the nickname and gender. If the server
 * accepts them, the activity checks whether the user's campus offers the service, then either
 * opens SquareActivity or invites the user to join the service team. Every server reply arrives in
 * response, which posts it to handler with a what code, so each step starts the next one on the
 * thread that created handler.
 */
package com.synovik.yqby.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.eryiche.frame.util.FileUtils;
import com.synovik.yqby.R;
import com.synovik.yqby.action.YQBYAction;
import com.synovik.yqby.action.YQBYHttpResponseListener;
import com.synovik.yqby.base.BaseTitleActivity;
import com.synovik.yqby.dialog.ConfirmDialog;
import com.synovik.yqby.utils.AlertUtils;
import com.synovik.yqby.utils.JSONUtil;
import com.synovik.yqby.utils.Utils;
import com.synovik.yqby.views.AvatarChooseDialog;
import com.synovik.yqby.views.CircleImageView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 
 * 信息完善页面
 * */

public class MyProfileActivity extends BaseTitleActivity implements
		View.OnClickListener, YQBYHttpResponseListener {

	/* 请求码 */
	private static final int REQUESTCODE_PICK = 0; // 相册
	/**
	 * The three request codes must stay distinct, because onActivityResult routes each returned
	 * result by this value alone.
	 */
	private static final int REQUESTCODE_TAKE = 1;// 拍照
	private static final int REQUESTCODE_CUTTING = 2;// 图片裁切
	private String imgUrl = "";
	private String resultStr = "";
	/**
	 * Sent as a string by commitUserProfile; it stays 1 unless the girl icon is tapped, so a form
	 * submitted without touching the icons sends "1".
	 */
	private int gender = 1; // 1为男，2为女
	private TextView tvNameView;
	private Button btnCommit;
	/* boy and girl */
	private ImageView ivSexGril, ivSexBoy;
	private TextView tvSexGirl, tvSexBoy;
	private AvatarChooseDialog avatarChooseDialog;
	
	
	/* 头像 */
	private CircleImageView circleImageView;
	/* 图片文件名称 */
	private static final String IMAGE_FILE_NAME = "avatarImage.jpg";
	/**
	 * Path of the saved cropped avatar; setPicToView sets it and uploadUserHeadImg reads it.
	 */
	private String urlpath;
	/*加载框*/
	private static ProgressDialog pd;
	

	private YQBYAction action = new YQBYAction(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_profile);
		setLeftBtnFinish();
		setTitle("完善个人资料");
		initView();
		initData();
		
	}

	/**
	 * 初始化界面
	 */
	@Override
	public void initView() {
		super.initView();
		tvNameView = (TextView) findViewById(R.id.et_nickname);
		btnCommit = (Button) findViewById(R.id.btn_user_profile_commit);
		ivSexGril = (ImageView) findViewById(R.id.iv_sex_girl);
		ivSexBoy = (ImageView) findViewById(R.id.iv_sex_boy);
		tvSexGirl = (TextView) findViewById(R.id.tv_sex_girl);
		tvSexBoy = (TextView) findViewById(R.id.tv_sex_boy);
		// The dialog is built with this activity passed in; onClick handles the pickPhotoBtn,
		// takePhotoBtn and cancelBtn ids, which initData does not register itself.
		avatarChooseDialog = new AvatarChooseDialog(getApplicationContext(), this);
		circleImageView = (CircleImageView) findViewById(R.id.iv_avatar);
		
	}
	

	private void initData() {
		btnCommit.setOnClickListener(this);
		ivSexBoy.setOnClickListener(this);
		ivSexGril.setOnClickListener(this);
		circleImageView.setOnClickListener(this);
	}

	@Override
	public void response(int state, Object data, int urlId, int connectionId) {
		// Closes the loading dialog opened by commitUserProfile or setPicToView before any branch
		// runs, on success and on failure alike.
		AlertUtils.dismissLoadingDialog();
		
		// Each known urlId is forwarded with its own what code (profile update 0, upload 1, campus
		// check 2, join 3), so that handleMessage does the follow-up on the thread that created
		// handler.
		if (state == 0 && data != null) {
			
			//完善信息提交按钮
			if(urlId == R.string.url_user_updateUserWithNicknameAndGender){
				Message message = new Message();
				message.what = 0;
				message.obj = data;
				handler.sendMessage(message);
			}
			
			//头像提交按钮；
			if(urlId == R.string.url_user_upload){
				Message message = new Message();
				message.what = 1;
				message.obj = data;
				handler.sendMessage(message);
			}
			//检查校区是否开展服务；
			if(urlId == R.string.url_schoolServer){
				
				Message message = new Message();
				message.what = 2;
				message.obj = data;
				handler.sendMessage(message);
			}
			//加入服务团队;
			if(urlId == R.string.url_region_addSchoolServer){
				
				Message message = new Message();
				message.what = 3;
				message.obj = data;
				handler.sendMessage(message);
			}
		} else {
			// 加载 请稍后再试
			AlertUtils.alertBusinessError(this);
		}
	}

	/**
	 * 点击事件处理
	 */
	@Override
	public void onClick(View v) {
				
		switch (v.getId()) {

		// Selecting one sex also resets the other icon and label, so only one shows as checked;
		// the grey 114,114,114 marks the side that is not selected.
		case R.id.iv_sex_girl:
			this.gender = 2;
			ivSexBoy.setImageDrawable(getResources().getDrawable(
					R.drawable.boy_checked_false));
			ivSexGril.setImageDrawable(getResources().getDrawable(
					R.drawable.girl_checked_true));
			tvSexBoy.setTextColor(Color.rgb(114, 114, 114));
			tvSexGirl.setTextColor(Color.rgb(255, 107, 107));

			break;

		case R.id.iv_sex_boy:
			this.gender = 1;
			ivSexBoy.setImageDrawable(getResources().getDrawable(
					R.drawable.boy_checked_true));
			ivSexGril.setImageDrawable(getResources().getDrawable(
					R.drawable.girl_checked_false));
			tvSexBoy.setTextColor(Color.rgb(2, 179, 198));
			tvSexGirl.setTextColor(Color.rgb(114, 114, 114));

			break;
			
			//头像选择
		case R.id.iv_avatar:
			
			// Shown as a popup anchored to the bottom centre of the root layout.
			avatarChooseDialog.showAtLocation(findViewById(R.id.root_my_profile), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0 ,0);
			
			break;

			//提交
		case R.id.btn_user_profile_commit:
			StatService.onEvent(getApplicationContext(), "addinfo_submit_button", "完善资料-完成按钮", 1);
			
			commitUserProfile();
			
			break;
			
			
			
			//头像上传 弹出框按钮；
		case R.id.pickPhotoBtn:
			
			// The gallery returns with REQUESTCODE_PICK, and onActivityResult crops the Uri it
			// gives back.
			Intent pickIntent = new Intent(Intent.ACTION_PICK, null);
			// 调用图库选择图片
			pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					"image/*");
			startActivityForResult(pickIntent, REQUESTCODE_PICK);
			
			break;
		
		case R.id.takePhotoBtn:
			
			// 激活相机，照片保存到存储卡上的临时头像文件
			Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera writes the full photo to IMAGE_FILE_NAME in external storage, and
			// onActivityResult reads the same path back, so both places must use this name.
			takeIntent.putExtra(
					MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME)));
			startActivityForResult(takeIntent, REQUESTCODE_TAKE);
			
			break;
			
		case R.id.cancelBtn:
					
			avatarChooseDialog.dismiss();
			
			break;
		}
		

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {

		// 读取相册缩放图片
		case REQUESTCODE_PICK:
			// When picking is cancelled data is null, so data.getData() throws and the catch only
			// skips cropping.
			try {
				startPhotoZoom(data.getData());
			} catch (NullPointerException e) {
				e.printStackTrace();// 用户点击取消操作
			}
			break;
			// 启动相机程序
		case REQUESTCODE_TAKE:
			if (resultCode != RESULT_OK) {
				break; // 取消拍照：不裁剪旧照片
			}
			File temp = new File(Environment.getExternalStorageDirectory()
					+ "/" + IMAGE_FILE_NAME);
			startPhotoZoom(Uri.fromFile(temp));
			break;
		// 裁切照片
		case REQUESTCODE_CUTTING:

			// A cancelled crop returns null data, and the avatar dialog then stays open.
			if (data != null) {
				setPicToView(data);
				avatarChooseDialog.dismiss();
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
		// The crop result returns with REQUESTCODE_CUTTING, and setPicToView reads the bitmap from
		// the "data" extra that return-data asks for.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 包含在intent里面的数值，这个intent开启一个含有Extra data的activity
		// 可以设置下面这些： aspectX aspectY ：宽高的比例---------（重点）
		// outputX outputY ：裁剪图片的宽高---------------（重点)
		// return-data：是否将数据保留在Bitmap中返回
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, REQUESTCODE_CUTTING);
	}

	/**
	 * 保存裁剪之后的图片数据
	 * 
	 * @param picdata
	 */
	private void setPicToView(Intent picdata) {
		// The preview is set before the upload finishes, so the avatar shows the new picture
		// whatever the upload reply turns out to be.
		Bundle extras = picdata.getExtras();
		if (extras != null) {
			// 取得裁剪后的图片做显示
			Bitmap photo = extras.getParcelable("data");
			Drawable drawable = new BitmapDrawable(null, photo);
			// The saved copy is the file that gets uploaded. If saveFile gives null, no upload
			// request is sent and the dialog is closed again.
			urlpath = FileUtils.saveFile(getBaseContext(), "temphead.jpg", photo);
			circleImageView.setImageDrawable(drawable);
			
			AlertUtils.showLoadingDialog(this, "正在上传图片，请稍候...");
			
			uploadUserHeadImg();
		}

	}
	
	//上传头像;
	private void uploadUserHeadImg(){
		
		Log.i("YQBY", "上传头像uploadUserHeadImg");
		
		// The file is sent under the form key "img", and the reply comes back through response
		// with url_user_upload.
		Map<String, File> fileparams = new HashMap<String, File>();
		
		if(urlpath != null){
		
			File file = new File(urlpath);
			
			fileparams.put("img", file);
				
			action.uploadAvatar(null, fileparams);
			
		
		} else {
			AlertUtils.dismissLoadingDialog(); // 没有上传就没有回包来关掉对话框
		}
			
	}

	/*
	 * 提交个人信息
	 */
	private void commitUserProfile() {

		// Checks run in order: empty name, then invalid characters, then length; only a name that
		// passes all three is sent.
		String nickname = tvNameView.getText().toString();
		if (nickname == null || "".equals(nickname)) {
			Toast.makeText(getBaseContext(), "请输入你的大名", Toast.LENGTH_SHORT).show();
		} else {
			if (Utils.isValidUserName(nickname)) {
				
				// Length is counted in bytes of the platform default charset. With UTF-8 a Chinese
				// character takes 3 bytes, so 5 characters give 15 and pass while 6 give 18 and
				// are rejected; up to 15 ASCII letters also pass.
				if(nickname.getBytes().length > 15) {
					Toast.makeText(getBaseContext(), "不要超过5个汉字哦！", Toast.LENGTH_SHORT).show();
				} else {
					AlertUtils.showLoadingDialog(this, "正在加载ing");
					
					Map<String, String> params = new HashMap<String, String>();
					params.put("nickname", nickname);
					params.put("gender", String.valueOf(gender));
					action.updateUserWithNicknameAndGender(params);

					
				}
				
			} else {
				Toast.makeText(getBaseContext(), "有不合法字符哦！", Toast.LENGTH_SHORT).show();
			}

		}
	}

	
	//检查校区是否开展服务;
	private void checkSchoolService(){
		
		// The reply comes back as what 2 in handler.
		action.schoolServer();
		
	}

	@SuppressLint("HandlerLeak")
	private final Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			if (msg.what == 0) {
				JSONObject jsonObject = (JSONObject) msg.obj;
				Log.i("YQBY", "提交：" + jsonObject.toString());
				String errCode = JSONUtil.getString(jsonObject, "errCode");
				String repMsg = JSONUtil.getString(jsonObject, "msg");
				// Only errCode "0" counts as success; any other value shows the server's msg text
				// instead.
				if ("0".equals(errCode)) {

					/**
					 * 提交个人信息成功后检查校区服务
					 */
					
					checkSchoolService();

				} else {
					
					Toast.makeText(getBaseContext(), repMsg, Toast.LENGTH_SHORT).show();

				}

			}
			
			//检查校区服务的结果；
			
			if(msg.what == 2){
				
				JSONObject jsonObject = (JSONObject) msg.obj;
				String errCode = JSONUtil.getString(jsonObject, "errCode");
				String data = JSONUtil.getString(jsonObject, "data");
				Log.i("YQBY", "检查服务团队："+jsonObject.toString());		
				
				//验证是否加入了团队；
				if("0".equals(errCode)){ //返回0为正常；验证是否在团队内部；
					
					// Only the text "false", in any letter case, opens the invitation; any other
					// data value goes straight to SquareActivity.
					if("false".equalsIgnoreCase(data)){ //false
						
						
						//弹出框，是否想加入激活服务
						ConfirmDialog.Builder dialog = new ConfirmDialog.Builder(MyProfileActivity.this);
						dialog.setTitle("邀请");
						dialog.setMessage("您的校区还未开展服务,您愿意跟我们一起开始么?").setPositiveButton("等等看",
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int id) {
											dialog.dismiss();
											
											startIndexActivity(); //跳转首页
										}
									});
						// Choosing to join sends the request and shows the toast at once; the join
						// reply then arrives as what 3.
						dialog.setNegativeButton("我愿意", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								
								//提交服务申请；
								
								action.joinSchoolTeam();
								
								Toast.makeText(MyProfileActivity.this, "您的申请已提交，请耐心等候工作人员与你联系。", Toast.LENGTH_LONG).show();	
								
							}
						});
						
						dialog.show();
						
					} else{	 //true;
						
						startIndexActivity();
						
					}
					
					
				}else{ //检查服务出错；
					
					
					Toast.makeText(MyProfileActivity.this, "系统跑去接任务去了，马上回来，请稍后重试...", Toast.LENGTH_LONG).show();
					
				}
				
				
			}
			
			//申请加入团队；
			if(msg.what == 3){
				JSONObject jsonObject = (JSONObject) msg.obj;
				Log.i("YQBY", "加入团队："+jsonObject.toString());		
				
				
				// The home screen opens whatever the join reply contains, as long as it arrived
				// with state 0 and non-null data.
				startIndexActivity(); //跳转首页
				
				
			}
			
		}

	};

	private void startIndexActivity() {
		// This activity is not finished here, so it stays on the back stack below SquareActivity.
		Intent intent = new Intent(this, SquareActivity.class);
		startActivity(intent);
	}

	@Override
	protected boolean onBack() {
		// Called when the back button or key is pressed, so the event is recorded then.
		StatService.onEvent(getApplicationContext(), "addinfo_back_button", "完善资料-返回按钮", 1);		
		return super.onBack();
		
	}

}
