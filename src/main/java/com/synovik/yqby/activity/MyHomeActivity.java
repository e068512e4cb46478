/*
 * Shows the personal-center screen, switching between a logged-out layout and a logged-in profile
 * view. Each resume sends a login check, and response routes its reply to the handler. A failed
 * check resets the screen to the logged-out layout. A passing check sends an overview request,
 * whose reply fills the name, avatar, balance, coupon count, gender and certification icon. The
 * certification status kept from that reply decides what a tap on the certification icon does, and
 * the reply to an apply request updates that status.
 */
package com.synovik.yqby.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.eryiche.frame.util.PreferenceUtils;
import com.synovik.yqby.R;
import com.synovik.yqby.action.YQBYAction;
import com.synovik.yqby.action.YQBYHttpResponseListener;
import com.synovik.yqby.base.BaseTitleActivity;
import com.synovik.yqby.dialog.ConfirmDialog;
import com.synovik.yqby.utils.AlertUtils;
import com.synovik.yqby.utils.JSONUtil;
import com.synovik.yqby.utils.image.ImageLoader;
import com.synovik.yqby.views.CircleImageView;
import com.synovik.yqby.views.DataEmptyView;
import com.synovik.yqby.utils.Constant;

import org.json.JSONObject;

public class MyHomeActivity extends BaseTitleActivity implements
		View.OnClickListener, YQBYHttpResponseListener {
	/**
	 * Built with this activity, which implements the response listener that receives the replies
	 * to its requests.
	 */
	YQBYAction action = new YQBYAction(this);
	private TextView tvUserName = null;
	private RelativeLayout lv_my_msg = null;
	private RelativeLayout lv_base_information = null;
	private RelativeLayout lv_faqs = null;
	private RelativeLayout lv_invite_friends = null;
	private RelativeLayout lv_setting = null;
	private RelativeLayout lv_myWallet = null;
	private RelativeLayout lv_coupon = null;
	private TextView tv_user_balance;
	private TextView tv_user_coupon_count;
	private CircleImageView circleImageView;
	private View messageLine = null;
	private View walletLine = null;
	private View couponLine = null;
	private View baseLine = null;
	private View inviteFriendLine = null;
	private View faqsLine = null;
	/**
	 * Stays null until an overview succeeds, so taps on the certification icon do nothing before
	 * then. Besides the listed values, onClick also treats 9 as uncertified.
	 */
	private Integer isCertifiedStatus = null; // 0失败、1进行中、5成功
	private ImageView iv_isCertified;
	private ImageView iv_sex_img;
	private TextView tv_user_center_user_mobile;
	private ImageLoader loader = new ImageLoader(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_home);
		setTitle("个人中心");
		setLeftBtnFinish();
		// initView must run before initData, because initData attaches listeners to the views that
		// initView looks up.
		initView();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The check is sent on every resume, so coming back from login or settings refreshes the
		// screen. response dismisses the loading dialog whatever the outcome.
		isLogin();
		AlertUtils.showLoadingDialog(this, "正在加载ing");
	}

	@Override
	public void initView() {
		super.initView();
		tvUserName = (TextView) findViewById(R.id.tv_user_center_user_name);
		tv_user_center_user_mobile = (TextView) findViewById(R.id.tv_user_center_user_mobile);
		iv_sex_img = (ImageView) findViewById(R.id.iv_user_my_home_sex);
		iv_isCertified = (ImageView) findViewById(R.id.iv_isCertified);
		circleImageView = (CircleImageView) findViewById(R.id.iv_my_home_avatar);
		lv_my_msg = (RelativeLayout) findViewById(R.id.lv_my_msg);
		lv_base_information = (RelativeLayout) findViewById(R.id.lv_base_information);
		lv_faqs = (RelativeLayout) findViewById(R.id.lv_faqs);
		lv_invite_friends = (RelativeLayout) findViewById(R.id.lv_invite_friends);
		lv_setting = (RelativeLayout) findViewById(R.id.lv_setting);
		lv_myWallet = (RelativeLayout) findViewById(R.id.lv_mywallet);
		lv_coupon = (RelativeLayout) findViewById(R.id.lv_coupon);

		messageLine = findViewById(R.id.view_my_msg_line);
		baseLine = findViewById(R.id.view_base_information_line);
		walletLine = findViewById(R.id.view_mywallet_line);
		couponLine = findViewById(R.id.view_coupon_line);
		inviteFriendLine = findViewById(R.id.view_invite_friends_line);
		faqsLine = findViewById(R.id.view_faqs_line);
		tv_user_balance = (TextView) findViewById(R.id.tv_user_balance);
		tv_user_coupon_count = (TextView) findViewById(R.id.tv_user_coupon_count);

	}

	/**
	 * The phone number comes from stored preferences, not the server. The screen starts in the
	 * logged-out layout until a successful overview switches it.
	 */
	public void initData() {
		lv_my_msg.setOnClickListener(this);
		lv_base_information.setOnClickListener(this);
		lv_invite_friends.setOnClickListener(this);
		lv_setting.setOnClickListener(this);
		lv_faqs.setOnClickListener(this);
		lv_myWallet.setOnClickListener(this);
		lv_coupon.setOnClickListener(this);
		tvUserName.setOnClickListener(this);
		iv_isCertified.setOnClickListener(this);
		tv_user_center_user_mobile.setText(PreferenceUtils
				.getString(Constant.PREF_USER_INFO_USER_PHONE));
		noLoginView();
	}

	@Override
	public void response(int state, Object data, int urlId, int connectionId) {
		// Dismissed before any branching, so both the success path and the failure path clear the
		// spinner.
		AlertUtils.dismissLoadingDialog();
		// Each recognised urlId maps to a handler message code: login check 0, overview 1,
		// certification apply 2. A successful reply with any other id is dropped.
		if (state == 0 && data != null) {
			if (urlId == R.string.url_user_islogin) {
				Message message = new Message();
				message.what = 0;
				message.obj = data;
				handler.sendMessage(message);
			}
			if (urlId == R.string.url_user_overview) {
				Message message = new Message();
				message.what = 1;
				message.obj = data;
				handler.sendMessage(message);
			}
			if (urlId == R.string.url_user_apply) {
				Message message = new Message();
				message.what = 2;
				message.obj = data;
				handler.sendMessage(message);
			}

		} else {
			// Any non-zero state or null data replaces the whole content view with the no-network
			// view, on the main thread.
			handler.post(new Runnable() {
				@Override
				public void run() {
					DataEmptyView view = new DataEmptyView(MyHomeActivity.this,
							R.drawable.nonetwork, R.string.no_network);
					setContentView(view);
				}
			});
		}
	}

	private void isLogin() {
		action.userIslogin();
	}

	@Override
	public void onClick(View v) {
		// Each row logs a statistics event and opens its screen. The checks are separate ifs, but
		// a view has one id, so at most one branch runs.
		if (v.getId() == R.id.lv_my_msg) {// 点击我的消息跳转到MyMsgActivity
			StatService.onEvent(this, "me_msglist_button", "我的消息", 1);
			Intent intent = new Intent(this, MyMsgActivity.class);
			startActivity(intent);
		}

		if (v.getId() == R.id.lv_faqs) {// 点击常见问题跳转到FAQActivity
			Intent intent = new Intent(this, FAQActivity.class);
			startActivity(intent);
			StatService.onEvent(this, "me_faq_button", "常见问题", 1);
		}

		if (v.getId() == R.id.lv_invite_friends) {// 点击邀请好友跳转到InviteFriendsActivity
			StatService.onEvent(this, "me_share_button", "邀请好友", 1);
			Intent intent = new Intent(this, InviteFriendsActivity.class);
			startActivity(intent);
		}

		if (v.getId() == R.id.lv_setting) {// 点击设置跳转到MySettingActivity
			StatService.onEvent(this, "me_setting_button", "设置", 1);
			Intent intent = new Intent(this, MySettingActivity.class);
			startActivity(intent);
		}

		if (v.getId() == R.id.lv_mywallet) {// 点击我的钱包跳转到WalletActivity
			StatService.onEvent(this, "me_wallet_button", "我的钱包", 1);
			Intent intent = new Intent(this, WalletActivity.class);
			startActivity(intent);
		}
		if (v.getId() == R.id.lv_coupon) {// 点击卡包跳转到CouponActivity
			StatService.onEvent(this, "me_cardpack_button", "我的卡包", 1);
			Intent intent = new Intent(this, CouponActivity.class);
			startActivity(intent);
		}
		// The name is only clickable in the logged-out layout, where it reads 未登录 and leads to
		// login.
		if (v.getId() == R.id.tv_user_center_user_name) {
			startLoginActivity();
		}

		if (v.getId() == R.id.iv_isCertified) {
			// Status 1 (pending) only shows a toast. Statuses 0 and 9 offer a dialog whose 申请认证
			// button sends the apply request, handled as message 2. Any other value does nothing;
			// for 5 the icon is already made unclickable.
			if (isCertifiedStatus != null) {
				switch (isCertifiedStatus) {
				case 1:
					Toast.makeText(this, "您的申请已提交，请耐心等候工作人员与你联系。",
							Toast.LENGTH_SHORT).show();
					break;
				case 0:
				case 9:
					ConfirmDialog.Builder dialog = new ConfirmDialog.Builder(
							this);
					dialog.setTitle("温馨提示");
					dialog.setMessage("您需要先完成实名认证哦~").setPositiveButton(
							"先逛逛", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// 先逛逛 only closes the dialog and leaves the status unchanged.
									dialog.dismiss();
								}
							});
					dialog.setNegativeButton("申请认证",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									action.apply();
								}
							});
					dialog.show();
					break;
				}
			}
		}
	}

	/**
	 * Created without a looper argument, so it is bound to the thread that constructs the
	 * activity, the main thread. Views are therefore updated on that thread.
	 */
	private final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				JSONObject jsonObject = (JSONObject) msg.obj;
				Log.i("YQBY", "isLogin:" + jsonObject.toString());
				String errCode = JSONUtil.getString(jsonObject, "errCode");
				// A non-zero or missing errCode counts as not logged in. The overview request is
				// only made when the check passes.
				if (!"0".equals(errCode)) {
					noLoginView();
					return;
				}
				// 得到基本信息
				getBaseInfo();
			}
			if (msg.what == 1) {
				JSONObject jsonObject = (JSONObject) msg.obj;
				Log.i("YQBY", "用户详情:" + jsonObject.toString());
				String errCode = JSONUtil.getString(jsonObject, "errCode");
				// A failed overview changes nothing, so the screen stays in whichever layout it
				// already showed.
				if ("0".equals(errCode)) {
					loginView();
					JSONObject data = JSONUtil.getJSONObject(jsonObject, "data");
					String isCertified = JSONUtil.getString(data, "isCertified");
					// Kept so onClick can branch on it. For example, "1" becomes 1, and a tap then
					// only shows the pending toast.
					isCertifiedStatus = Integer.valueOf(isCertified);
					String nickName = JSONUtil.getString(data, "nickname");
					String gender = JSONUtil.getString(data, "gender");
					String couponCount = JSONUtil.getString(data,
							"couponCount");
					String balance = JSONUtil.getString(data, "balance");
					String headImageUrl = JSONUtil
							.getString(data, "headImageUrl");
					// Each optional field overwrites its view only when present, so a missing
					// balance keeps the previous text. For example, a balance of "12.5" shows as
					// 12.5元.
					if (headImageUrl != null) {
						loader.disPlayImage(headImageUrl, circleImageView);
					}
					if (balance != null) {
						tv_user_balance.setText(balance + "元");
					}
					if (couponCount != null) {
						tv_user_coupon_count.setText(couponCount);
					}
					// Only "5" counts as certified. Every other value keeps the icon tappable so
					// the user can apply.
					if ("5".equals(isCertified)) {
						iv_isCertified.setClickable(false);
						iv_isCertified
								.setImageResource(R.drawable.icon_authenticated);
					} else {
						iv_isCertified.setClickable(true);
						iv_isCertified
								.setImageResource(R.drawable.icon_unauthorized);
					}
					// Any gender other than "1", including a missing one, shows the girl icon.
					if ("1".equals(gender)) {
						iv_sex_img.setImageResource(R.drawable.icon_boy);
					} else {
						iv_sex_img.setImageResource(R.drawable.icon_girl);
					}
					tvUserName.setText(nickName);
				}
			}
			if (msg.what == 2) {
				JSONObject jsonObject = (JSONObject) msg.obj;
				Log.i("YQBY", "申请认证:" + jsonObject.toString());
				String errCode = JSONUtil.getString(jsonObject, "errCode");
				// On success the status becomes pending, so the next tap shows the waiting toast
				// instead of the dialog. On failure it resets to 0, so the dialog is offered
				// again.
				if ("0".equals(errCode)) {
					Toast.makeText(MyHomeActivity.this,
							"您的申请已提交，请耐心等候工作人员与你联系。", Toast.LENGTH_LONG)
							.show();
					isCertifiedStatus = 1;
				} else {
					isCertifiedStatus = 0;
				}
			}
		}
	};

	private void getBaseInfo() {
		action.userOverview();
	}

	private void startChoiceSchoolActivity() {
		Intent intent = new Intent(this,
				SelectSchoolActivity.class);
		startActivity(intent);
	}

	private void startnMyProfileActivity() {
		Intent intent = new Intent(this, MyProfileActivity.class);
		startActivity(intent);
	}

	private void startLoginActivity() {
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
	}

	/**
	 * Hides every divider and every row except settings and FAQ, and turns the name into a
	 * coloured, clickable login prompt. The certification icon uses INVISIBLE, so it keeps its
	 * space in the layout.
	 */
	private void noLoginView() {
		messageLine.setVisibility(View.GONE);
		walletLine.setVisibility(View.GONE);
		couponLine.setVisibility(View.GONE);
		baseLine.setVisibility(View.GONE);
		inviteFriendLine.setVisibility(View.GONE);
		faqsLine.setVisibility(View.GONE);
		tv_user_center_user_mobile.setVisibility(View.GONE);
		iv_sex_img.setVisibility(View.GONE);
		iv_isCertified.setVisibility(View.INVISIBLE);

		lv_my_msg.setVisibility(View.GONE);
		lv_base_information.setVisibility(View.GONE);
		lv_invite_friends.setVisibility(View.GONE);
		lv_myWallet.setVisibility(View.GONE);
		lv_coupon.setVisibility(View.GONE);

		tvUserName.setText("未登录");
		tvUserName.setTextColor(Color.rgb(2, 179, 198));
		tvUserName.setClickable(true);
	}

	/**
	 * Restores each view that noLoginView hid and makes the name plain, non-clickable text. It
	 * does not set the name text; the overview handler fills that in right after.
	 */
	private void loginView() {
		messageLine.setVisibility(View.VISIBLE);
		walletLine.setVisibility(View.VISIBLE);
		couponLine.setVisibility(View.VISIBLE);
		baseLine.setVisibility(View.VISIBLE);
		inviteFriendLine.setVisibility(View.VISIBLE);
		faqsLine.setVisibility(View.VISIBLE);
		tv_user_center_user_mobile.setVisibility(View.VISIBLE);
		iv_sex_img.setVisibility(View.VISIBLE);
		iv_isCertified.setVisibility(View.VISIBLE);

		lv_my_msg.setVisibility(View.VISIBLE);
		lv_base_information.setVisibility(View.VISIBLE);
		lv_invite_friends.setVisibility(View.VISIBLE);
		lv_myWallet.setVisibility(View.VISIBLE);
		lv_coupon.setVisibility(View.VISIBLE);
		tvUserName.setVisibility(View.VISIBLE);
		tvUserName.setClickable(false);
		tvUserName.setTextColor(Color.rgb(49, 49, 49));
	}
}
