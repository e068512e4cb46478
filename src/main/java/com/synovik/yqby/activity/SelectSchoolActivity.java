/*
 * Lets the user pick a school, either from schools near the device's location or by typing a name.
 * A location client starts in onCreate, and its callback posts to the handler, which shows the
 * city and district and requests nearby schools. Each text change sends a name query instead. Both
 * kinds of reply arrive in response, go to the handler as message 0, and rebuild schoolList and
 * the list adapter. Tapping a row sends that row's schoolId to the server; a reply with errCode
 * "0" either closes this screen or opens the profile screen, depending on the caller recorded in
 * intentActivity.
 */
package com.synovik.yqby.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mobstat.StatService;
import com.eryiche.frame.util.PreferenceUtils;
import com.synovik.yqby.R;
import com.synovik.yqby.action.YQBYAction;
import com.synovik.yqby.action.YQBYHttpResponseListener;
import com.synovik.yqby.adapter.SchoolListAdapter;
import com.synovik.yqby.base.BaseTitleActivity;
import com.synovik.yqby.utils.AlertUtils;
import com.synovik.yqby.utils.JSONUtil;
import com.synovik.yqby.utils.SimpleTextWatcher;
import com.synovik.yqby.utils.Constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectSchoolActivity extends BaseTitleActivity implements YQBYHttpResponseListener {
	/**
	 * Message code for a location result, kept apart from codes 0 and 1, which the same handler
	 * uses for server replies.
	 */
	private static final int MSG_GET_LOCATION = 100;

	private EditText searchSchool;
	private TextView location;
	private ListView schoolListView;

	private LocationClient mLocationClient;

	private YQBYAction yqbyAction = new YQBYAction(this);

	/**
	 * Backing data for the list, one map per school with keys "schoolId" and "schoolName"; click
	 * positions index straight into it, so it must stay in step with the adapter.
	 */
	private List<Map<String, Object>> schoolList = new ArrayList<Map<String, Object>>();

	/**
	 * Name of the launching screen, read from the intent in initData; startNextStep compares it to
	 * decide where to go once the school is saved.
	 */
	String intentActivity = null;

	public MyLocationListener mMyLocationListener;

	/**
	 * Runs on the main thread so views can be updated; response and the location listener hand
	 * their results here as Messages rather than touching the UI themselves.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 0: // schoolQuery
				handleSchoolList(msg);
				break;
			case 1:
				JSONObject obj = (JSONObject) msg.obj;
				String errCode = JSONUtil.getString(obj, "errCode");
				// Only the string "0" counts as success; any other value, including a missing
				// errCode, shows the failure toast and leaves the user on this screen.
				if ("0".equals(errCode)) {
					Toast.makeText(getBaseContext(), "设置学校成功", Toast.LENGTH_SHORT).show();
					startNextStep();
				} else {
					Toast.makeText(getBaseContext(), "设置学校失败", Toast.LENGTH_SHORT).show();
				}
				break;
			case MSG_GET_LOCATION:
				// A null location means no fix was obtained; the label then reports failure and no
				// nearby-school request is sent.
				if (null != msg.obj) {
					BDLocation location = (BDLocation) msg.obj;
					SelectSchoolActivity.this.location.setText("[自动定位] " + location.getCity() + location.getDistrict());

					// Coordinates become strings by concatenation, for example 31.2 becomes
					// "31.2", because schoolNearby takes strings.
					String latitude = location.getLatitude() + "";
					String longitude = location.getLongitude() + "";
					schoolNearby(latitude, longitude);
				} else {
					SelectSchoolActivity.this.location.setText("[自动定位] 定位失败");
				}
				break;
			}

		}
	};

	private void startNextStep() {
		// When opened from the base-information or publish-task screen, this just returns to it;
		// any other caller, including none, continues into the profile screen.
		if (Constant.INTENT_ACTIVITY_BASE_INFORMATION.equals(intentActivity) || Constant.INTENT_ACTIVITY_PUBLISH_TASK.equals(intentActivity)) {
			this.finish();
		} else {
			startMyProfileActivity();
		}
	}

	private void startMyProfileActivity() {
		Intent intent = new Intent(getBaseContext(), MyProfileActivity.class);
		startActivity(intent);
	}

	private void handleSchoolList(Message msg) {
		JSONObject obj = (JSONObject) msg.obj;
		String errCode = JSONUtil.getString(obj, "errCode");
		String errMsg = JSONUtil.getString(obj, "msg");
		// 接下来我们处理拿到的数据
		if ("0".equals(errCode)) {
			// The list is cleared only on success, so a failed query keeps the previous results on
			// screen.
			schoolList.clear();
			JSONObject data = JSONUtil.getJSONObject(obj, "data");
			JSONArray jsonArray = JSONUtil.getJSONArray(data, "list");
			// A row that fails to parse is logged and skipped, so the list can be shorter than the
			// server array while positions still match schoolList.
			for (int i = 0; i < jsonArray.length(); i++) {
				try {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					Map<String, Object> map = new HashMap<String, Object>();
					// The stored id comes from the server's area_id field; setUserSchoolArea later
					// sends it as schoolId.
					map.put("schoolId", JSONUtil.getString(jsonObject, "area_id"));
					map.put("schoolName", JSONUtil.getString(jsonObject, "school_name"));
					schoolList.add(map);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// A new adapter is built for every reply rather than refreshing the old one.
			SchoolListAdapter adapter = new SchoolListAdapter(getBaseContext(), R.layout.school_list_item, schoolList);
			schoolListView.setAdapter(adapter);
		} else {
			Toast.makeText(getBaseContext(), errMsg, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_school);
		setTitle("请选择学校");

		initView();
		// initData records the caller from the intent, which startNextStep relies on when the save
		// reply arrives.
		initData();

		// Location starts only after initView, because the callback writes into the location
		// label.
		mLocationClient = new LocationClient(getApplicationContext()); // 声明LocationClient类
		mLocationClient.registerLocationListener(new MyLocationListener()); // 注册监听函数
		initLocation();

		setLeftBtnFinish();
		searchSchool.addTextChangedListener(textWatcher);
	}

	@Override
	public void initView() {
		super.initView();
		searchSchool = (EditText) findViewById(R.id.search_school);
		location = (TextView) findViewById(R.id.location);
		schoolListView = (ListView) findViewById(R.id.schoolList);
	}

	private void initLocation() {
		LocationClientOption option = new LocationClientOption();

		option.setOpenGps(true);// 打开GPS
		option.setIgnoreKillProcess(true);// 设置是否在stop的时候杀死定位进程
		option.setIsNeedAddress(true);// 需要返回地址
		option.setIsNeedLocationDescribe(true);// 需要返回位置描述

		mLocationClient.setLocOption(option);
		// Starts location requests; results keep arriving through MyLocationListener until
		// onDestroy stops the client.
		mLocationClient.start();
	}

	private void initData() {

		schoolListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position comes from the adapter built over schoolList, so it indexes the same
				// maps.
				Map<String, Object> map = schoolList.get(position);
				Object schoolId = map.get("schoolId");
				Log.i("YQBY", "schoolId===>" + schoolId.toString());
				setUserSchoolArea(schoolId.toString());
			}

		});

		Intent intent = getIntent();
		intentActivity = intent.getStringExtra(Constant.INTENT_THIS_ACTIVITY);
	}

	@Override
	public void response(int code, Object obj, int urlId, int tag) {
		Log.i("YQBY", "state======================" + code);
		// A non-zero code or a null body shows a generic error, whichever request it belongs to.
		if (code == 0 && null != obj) {
			// Name search and the user-schools URL share message 0 because both are parsed the
			// same way, from data.list.
			if (R.string.url_task_schoolQuery == urlId || R.string.url_user_schools == urlId) {
				Message msg = new Message();
				msg.what = 0;
				msg.obj = obj;
				handler.sendMessage(msg);
			}else if(R.string.url_user_setUserSchoolArea == urlId){
				Message msg = new Message();
				msg.what = 1;
				msg.obj = obj;
				handler.sendMessage(msg);
				
			}else if(R.string.url_schoolServer == urlId){
				Message msg = new Message();
				msg.what = 2;
				msg.obj = obj;
				handler.sendMessage(msg);
			}
		} else {
			AlertUtils.alertBusinessError(this);
		}
	}
	
	private void setUserSchoolArea(String schoolId) {
		Map<String, String> params = new HashMap<String, String>();
		// A userId passed in the intent takes priority; the stored preference is used only when
		// the caller sent none.
		String userId = getIntent().getStringExtra("userId");
		if(null == userId){
			userId = PreferenceUtils.getString(Constant.PREF_USER_INFO_USERID);
		}
		params.put("userId", userId);
		params.put("schoolId", schoolId);
		yqbyAction.setUserSchoolArea(params);
	}

	/**
	 * 定位结果监听，把结果交给handler处理
	 */
	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			Log.i("YQBY", ">>>>>>>>>>>>" + location);
			Message msg = new Message();
			msg.what = MSG_GET_LOCATION;
			msg.obj = location;
			handler.sendMessage(msg);
		}
	}
	
	private void schoolNearby(String latitude, String longitude) {
		yqbyAction.schoolNearby(latitude, longitude);
	}

	private final TextWatcher textWatcher = new SimpleTextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Empty text, such as after clearing the box, sends no query and leaves the list as it
			// is; each non-empty change sends a new request and logs an analytics event.
			if (s.length() > 0) {
				StatService.onEvent(getApplicationContext(), "chooseschool_schoolname_input", "选择学校-输入学校名字", 1);
				Log.i("YQBY", "key======================" + s.toString());
				yqbyAction.schoolQuery(s.toString());
			}
		}
	};
	
	@Override
	protected void onDestroy() {
		// 离开页面时停止定位
		mLocationClient.stop();
		super.onDestroy();
	}

	@Override
	protected boolean onBack() {
		// Records an analytics event for the back button before the base class handles it.
		StatService.onEvent(getApplicationContext(), "chooseschool_back_button", "选择学校-返回按钮点击", 1);
		return super.onBack();
	}
}
