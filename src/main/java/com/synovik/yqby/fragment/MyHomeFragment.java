/*
 * User home screen that changes between a logged-out layout and a logged-in layout, driven by
 * three server requests. Each resume sends a login check and shows a loading dialog. response()
 * turns every reply into a handler message, with what 0, 1 or 2 chosen by the request's URL id. A
 * successful login check chains into the overview request. The overview reply fills the header,
 * balance, coupon count, gender icon and certification state. The apply reply updates
 * isCertifiedStatus. The view starts in the logged-out state from initData, and only loginView
 * reveals the member rows.
 */
package com.synovik.yqby.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.eryiche.frame.util.PreferenceUtils;
import com.synovik.yqby.R;
import com.synovik.yqby.action.YQBYAction;
import com.synovik.yqby.action.YQBYHttpResponseListener;
import com.synovik.yqby.activity.BaseInformationActivity;
import com.synovik.yqby.activity.CouponActivity;
import com.synovik.yqby.activity.FAQActivity;
import com.synovik.yqby.activity.InviteFriendsActivity;
import com.synovik.yqby.activity.LoginActivity;
import com.synovik.yqby.activity.MyMsgActivity;
import com.synovik.yqby.activity.MySettingActivity;
import com.synovik.yqby.activity.WalletActivity;
import com.synovik.yqby.base.BaseFragment;
import com.synovik.yqby.dialog.ConfirmDialog;
import com.synovik.yqby.utils.AlertUtils;
import com.synovik.yqby.utils.JSONUtil;
import com.synovik.yqby.utils.image.ImageLoader;
import com.synovik.yqby.views.CircleImageView;
import com.synovik.yqby.views.DataEmptyView;
import com.synovik.yqby.utils.Constant;

import org.json.JSONObject;

public class MyHomeFragment extends BaseFragment implements View.OnClickListener,YQBYHttpResponseListener{
	/**
	 * Constructed with this fragment as listener, so the login check, overview and apply requests
	 * all report back through response().
	 */
	YQBYAction action=new YQBYAction(this);

	/**
	 * 用户名
	 */
	private TextView tvUserName = null;
	/**
	 * Filled from the stored phone preference in initData rather than from the server reply, and
	 * hidden while logged out.
	 */
	private TextView tv_user_center_user_mobile;
	/**
	 * 消息按钮
	 */
	private RelativeLayout lv_my_msg = null;
	
	/**
	 * 常见问题按钮
	 */
	private RelativeLayout lv_faqs = null;
	
	/**
	 * 邀请朋友按钮
	 */
	private RelativeLayout lv_invite_friends = null;
	
	/**
	 * 设置按钮
	 */
	private RelativeLayout lv_setting = null;
	
	/**
	 * 我的钱包按钮
	 */
	private RelativeLayout lv_myWallet =null;
	
	/**
	 * 我的卡包按钮
	 */
	private RelativeLayout lv_coupon =null;
	
	/**
	 * Header row: noLoginView registers the click listener that opens login, and loginView makes
	 * the row non-clickable again.
	 */
	private RelativeLayout rl_user_my_home = null;
	/**
	 * Clickable only in the logged-in layout, where loginView attaches the listener that opens
	 * base information.
	 */
	private LinearLayout ll_base_info = null;
	/**
	 * Divider views that are hidden and shown together with their rows by noLoginView and
	 * loginView.
	 */
	private View messageLine = null;
	private View walletLine = null;
	private View couponLine = null;
	private View inviteFriendLine = null;
	private View faqsLine = null;
	
	private CircleImageView circleImageView;
	
	private TextView tv_user_balance;
	private TextView tv_user_coupon_count;
	//头像性别标识
	private ImageView iv_sex_img;
	//后台返回的认证状态码
	private Integer isCertifiedStatus=null;
	//头像认证标识
	private ImageView iv_isCertified;

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework attaches the returned view itself;
		// initView must run before initData, which uses the looked-up fields.
		View view=inflater.inflate(R.layout.activity_my_home, container, false);
		initView(view);
		initData();
		return view;
	}
	
	@Override
	public void response(int statusCode, Object data, int id, int requestId) {
		// Dismissed on every reply, so the dialog shown once per resume closes on the login-check
		// reply and is not reopened for the overview request that follows.
		AlertUtils.dismissLoadingDialog();

		// A non-zero status or a null payload replaces the whole content with the no-network
		// placeholder, and no message is posted.
		if (statusCode!=0||data==null) {
			DataEmptyView view=new DataEmptyView(getActivity(), R.drawable.nonetwork, R.string.no_network);
			setContentView(view);
			return;
		}
		// Replies go through the handler, which was created with the no-argument constructor
		// during fragment construction and so handles messages on that thread's looper.
		Message message = new Message();
		switch (id) {
		case R.string.url_user_islogin:
			message.what = 0;
			message.obj=data;
			handler.sendMessage(message);
			break;
		case R.string.url_user_overview:
			message.what = 1;
			message.obj=data;
			handler.sendMessage(message);
			break;
		case R.string.url_user_apply:
			message.what=2;
			message.obj=data;
			handler.sendMessage(message);
			break;
		// Replies with other ids are dropped, and the new Message is never sent.
		default:
			break;
		}
		
	}

	@Override
	public void onResume() {
		super.onResume();
		// The login state is checked on every resume, so returning from login or settings
		// refreshes the header and rows.
		isLogin();
		// The dialog opens after the request is sent; response() closes it.
		AlertUtils.showLoadingDialog(getActivity(), "正在加载ing");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_user_my_home:
			// This case is reached only while noLoginView's listener is active on the header row.
			startLoginActivity();
			break;
		case R.id.ll_base_info:
			StatService.onEvent(getActivity(), "me_info_button", "基本资料", 1);
			Intent baseInfo = new Intent(getActivity(), BaseInformationActivity.class);
			startActivity(baseInfo);
			break;
		case R.id.iv_isCertified:
			// isCertifiedStatus is null until the first overview reply, so early taps do nothing.
			// Status 0 or 9 offers the apply dialog, status 1 shows the pending toast, and any
			// other value is ignored. Status 5 never gets here because the overview makes the icon
			// non-clickable.
			if (null!=isCertifiedStatus) {
				switch (isCertifiedStatus) {
				case 0:
				case 9:
					ConfirmDialog.Builder dialog = new ConfirmDialog.Builder(getActivity());
					dialog.setTitle("温馨提示");
					dialog.setMessage("您需要先完成实名认证哦~").setPositiveButton("先逛逛",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
					// Sends the apply request; its reply comes back as message 2 and updates
					// isCertifiedStatus.
					dialog.setNegativeButton("申请认证", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							action.apply();
						}
					});
					dialog.show();		
					break;
				case 1:
					Toast.makeText(getActivity(), "您的申请已提交，请耐心等候工作人员与你联系。", Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
			}
			break;
		case R.id.lv_my_msg:
			StatService.onEvent(getActivity(), "me_msglist_button", "我的消息", 1);
			Intent intentMyMsg = new Intent(getActivity(),MyMsgActivity.class);
			startActivity(intentMyMsg);
			break;
		case R.id.lv_mywallet:
			StatService.onEvent(getActivity(), "me_wallet_button", "我的钱包", 1);
			Intent intentWallet = new Intent(getActivity(),WalletActivity.class);
			startActivity(intentWallet);
			break;
		case R.id.lv_coupon:
			StatService.onEvent(getActivity(), "me_cardpack_button", "我的卡包", 1);
			Intent intentCoupon = new Intent(getActivity(),CouponActivity.class);
			startActivity(intentCoupon);
			break;
		case R.id.lv_faqs:
			StatService.onEvent(getActivity(), "me_faq_button", "常见问题", 1);
			Intent intentFAQ = new Intent(getActivity(),FAQActivity.class);
			startActivity(intentFAQ);
			break;
		case R.id.lv_invite_friends:
			StatService.onEvent(getActivity(), "me_share_button", "邀请好友", 1);
			Intent intentInviteFriends = new Intent(getActivity(),InviteFriendsActivity.class);
			startActivity(intentInviteFriends);
			break;
		case R.id.lv_setting:
			StatService.onEvent(getActivity(), "me_setting_button", "设置", 1);
			Intent intentMySetting = new Intent(getActivity(),MySettingActivity.class);
			startActivity(intentMySetting);
			break;
		default:
			break;
		}
	}

	/**
	 * Every id must exist in activity_my_home with a matching view type, or the cast or a later
	 * call on a null view fails.
	 */
	public void initView(View view) {
		tvUserName = (TextView) view.findViewById(R.id.tv_user_center_user_name);
		tv_user_center_user_mobile = (TextView) view.findViewById(R.id.tv_user_center_user_mobile);
		iv_sex_img=(ImageView) view.findViewById(R.id.iv_user_my_home_sex);
		iv_isCertified=(ImageView) view.findViewById(R.id.iv_isCertified);
		circleImageView = (CircleImageView) view.findViewById(R.id.iv_my_home_avatar);
		lv_my_msg = (RelativeLayout) view.findViewById(R.id.lv_my_msg);
		ll_base_info = (LinearLayout) view.findViewById(R.id.ll_base_info);
		lv_faqs = (RelativeLayout) view.findViewById(R.id.lv_faqs);
		rl_user_my_home = (RelativeLayout) view.findViewById(R.id.rl_user_my_home);
		lv_invite_friends = (RelativeLayout) view.findViewById(R.id.lv_invite_friends);
		lv_setting = (RelativeLayout) view.findViewById(R.id.lv_setting);
		lv_myWallet = (RelativeLayout) view.findViewById(R.id.lv_mywallet);
		lv_coupon = (RelativeLayout) view.findViewById(R.id.lv_coupon);
		messageLine = view.findViewById(R.id.view_my_msg_line);
		walletLine = view.findViewById(R.id.view_mywallet_line);
		couponLine = view.findViewById(R.id.view_coupon_line);
		inviteFriendLine = view.findViewById(R.id.view_invite_friends_line);
		faqsLine = view.findViewById(R.id.view_faqs_line);
		tv_user_balance = (TextView) view.findViewById(R.id.tv_user_balance);
		tv_user_coupon_count = (TextView) view.findViewById(R.id.tv_user_coupon_count);
	}

	/**
	 * Only these rows route their clicks to onClick; the header and base-info listeners are
	 * switched by noLoginView and loginView instead.
	 */
	public void initData() {		
		lv_my_msg.setOnClickListener(this);
		lv_invite_friends.setOnClickListener(this);
		lv_setting.setOnClickListener(this);
		lv_faqs.setOnClickListener(this);
		lv_myWallet.setOnClickListener(this);
		lv_coupon.setOnClickListener(this);
		iv_isCertified.setOnClickListener(this);
		tv_user_center_user_mobile.setText(PreferenceUtils.getString(Constant.PREF_USER_INFO_USER_PHONE));
		noLoginView();
	}
	
	/**
	 * 判断是否已经登录
	 */
	private void isLogin(){
		// The reply arrives under url_user_islogin and becomes message 0.
		action.userIslogin();
	}
	
	/**
	 * 判断是否已经登录成功后，拉取数据;
	 */
	private void getBaseInfo(){
		// Called only after the login check returns errCode "0"; the reply becomes message 1.
		action.userOverview();
	}
	
	/**
	 * 跳转到登录界面
	 */
	private void startLoginActivity(){
		// Reached only from the header row, which is clickable only in the logged-out layout.
		Intent intent = new Intent();
		intent.putExtra("intentNotLogin", Constant.INTENT_NOT_LOGIN);
		intent.setClass(getActivity(), LoginActivity.class);
		startActivity(intent);
	}
	
	/**
	 * 未登录的情况下
	 */
	private void noLoginView(){
		// Runs at startup and whenever the login check returns a non-zero errCode. Every logged-in
		// row and divider is hidden; the certification icon is made INVISIBLE rather than GONE, so
		// it keeps its space in the layout.
		messageLine.setVisibility(View.GONE);
		walletLine.setVisibility(View.GONE);
		couponLine.setVisibility(View.GONE);
		inviteFriendLine.setVisibility(View.GONE);
		faqsLine.setVisibility(View.GONE);
		
		tv_user_center_user_mobile.setVisibility(View.GONE);
		iv_sex_img.setVisibility(View.GONE);
		iv_isCertified.setVisibility(View.INVISIBLE);
		lv_my_msg.setVisibility(View.GONE);
		lv_invite_friends.setVisibility(View.GONE);
		lv_myWallet.setVisibility(View.GONE);
		lv_coupon.setVisibility(View.GONE);
		// Placeholder name in the accent colour; loginView resets the colour, and the overview
		// reply replaces the text with the nickname.
		tvUserName.setText("未登录");
		tvUserName.setTextColor(Color.rgb(2, 179, 198));
		// Registering the listener makes the header clickable again, which undoes loginView's
		// setClickable(false).
		rl_user_my_home.setOnClickListener(this);
		// A logged-out user cannot open the base information; taps go to the header again.
		ll_base_info.setOnClickListener(null);
		ll_base_info.setClickable(false);
	}
	
	/**
	 * Mirrors noLoginView but leaves the name text unchanged; the overview branch sets it right
	 * after this call.
	 */
	private void loginView() {
		messageLine.setVisibility(View.VISIBLE);
		walletLine.setVisibility(View.VISIBLE);
		couponLine.setVisibility(View.VISIBLE);
		inviteFriendLine.setVisibility(View.VISIBLE);
		faqsLine.setVisibility(View.VISIBLE);
		
		tv_user_center_user_mobile.setVisibility(View.VISIBLE);
		iv_sex_img.setVisibility(View.VISIBLE);
		iv_isCertified.setVisibility(View.VISIBLE);
		lv_my_msg.setVisibility(View.VISIBLE);
		lv_invite_friends.setVisibility(View.VISIBLE);
		lv_myWallet.setVisibility(View.VISIBLE);
		lv_coupon.setVisibility(View.VISIBLE);
		tvUserName.setVisibility(View.VISIBLE);
		tvUserName.setClickable(false);
		tvUserName.setTextColor(Color.rgb(49, 49, 49));
		ll_base_info.setOnClickListener(this);
		// The header keeps its listener but stops receiving clicks until noLoginView registers it
		// again.
		rl_user_my_home.setClickable(false);
		
	}
	
	private final Handler handler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			// msg.obj is always a non-null JSONObject here, because response() forwards only
			// non-null data.
			JSONObject jsonObject = (JSONObject)msg.obj;
			// In every branch, errCode "0" means success.
			String errCode=JSONUtil.getString(jsonObject, "errCode");
			switch (msg.what) {
			case 0:
				Log.i("YQBY", "isLogin:" + jsonObject.toString());
				// Success chains straight into the overview request; any other code returns the
				// screen to the logged-out layout.
				if ("0".equals(errCode)) {
					getBaseInfo();
				} else {
					noLoginView();
				}
				break;
			case 1:
				Log.i("YQBY", "用户详情:" + jsonObject.toString());
				if ("0".equals(errCode)) {
					loginView();
					JSONObject data = JSONUtil.getJSONObject(jsonObject, "data");
					String isCertified=JSONUtil.getString(data, "isCertified");
					// isCertified must be an integer string, for example "5" becomes 5; a null or
					// non-numeric value makes Integer.valueOf throw NumberFormatException.
					isCertifiedStatus=Integer.valueOf(isCertified);
					String nickName = JSONUtil.getString(data, "nickname");
					String gender = JSONUtil.getString(data, "gender");
					String couponCount = JSONUtil.getString(data, "couponCount");
					String balance = JSONUtil.getString(data, "availableBalance");
					String headImageUrl=JSONUtil.getString(data, "headImageUrl");
					// Null fields skip their update, so the views keep whatever they showed
					// before.
					if(headImageUrl!=null){
						loader.disPlayImage(headImageUrl, circleImageView);
					}
					if (balance != null) {
						// The currency suffix is appended to the raw string, so "12.50" is shown
						// as "12.50元".
						tv_user_balance.setText(balance+"元");
					}
					if (couponCount != null) {
						tv_user_coupon_count.setText(couponCount);
					}
					
					//isCertified为5 显示已认证图标
					if("5".equals(isCertified)){
						iv_isCertified.setClickable(false);
						iv_isCertified.setImageResource(R.drawable.icon_authenticated);
					}else{
						iv_isCertified.setClickable(true);
						iv_isCertified.setImageResource(R.drawable.icon_unauthorized);
					}
					// Gender "1" shows the boy icon and "2" shows the girl icon; any other value
					// leaves the previous image.
					if ("1".equals(gender)) {
						iv_sex_img.setImageResource(R.drawable.icon_boy);
					} else if ("2".equals(gender)) {
						iv_sex_img.setImageResource(R.drawable.icon_girl);
					}
					tvUserName.setText(nickName);
				}
				break;
			case 2:
				Log.i("YQBY", "申请认证:" + jsonObject.toString());
				// Success sets status 1, so the next icon tap shows the pending toast instead of
				// the dialog; failure sets 0, so the dialog is offered again. The icon image
				// itself is not changed here.
				if("0".equals(errCode)){
					Toast.makeText(getActivity(), "您的申请已提交，请耐心等候工作人员与你联系。", Toast.LENGTH_LONG).show();
					isCertifiedStatus=1;
				}else{					
					isCertifiedStatus=0;
				}
				break;
			default:
				break;
			}

		}
	};
	/**
	 * Used only by the overview branch, to load the avatar into circleImageView.
	 */
	private ImageLoader loader = new ImageLoader(getActivity());
}
