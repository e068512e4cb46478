/*
 * Lists the user's messages. Each resume sends a message request with an empty parameter map. A
 * successful reply goes to the handler, which turns the JSON array into one map per message and
 * sets a new adapter on the list.
 */
package com.synovik.yqby.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import com.synovik.yqby.R;
import com.synovik.yqby.action.YQBYAction;
import com.synovik.yqby.adapter.MyMsgListAdapter;
import com.synovik.yqby.base.BaseLoginedActivity;
import com.synovik.yqby.utils.AlertUtils;
import com.synovik.yqby.utils.JSONUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyMsgActivity extends BaseLoginedActivity {

	private static final int GET_MSG_LIST = 0;

	/**
	 * Rebuilt from scratch on each reply rather than appended to, so refetching on every resume
	 * never duplicates entries.
	 */
	private List<Map<String, Object>> myMsgList = null;

	private ListView myMsgLvView = null;

	private YQBYAction action = new YQBYAction(this);

	private final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_MSG_LIST:
				processMyMsgListData(msg.obj);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * A null reply leaves the list untouched. An element that fails to read is skipped, so the
	 * list may hold fewer entries than the array. The server's createTime is stored under
	 * sendTime, which is the key the adapter receives.
	 */
	private void processMyMsgListData(Object obj) {
		if (obj != null) {
			JSONArray dataJsonArray = (JSONArray) obj;
			myMsgList = new ArrayList<Map<String, Object>>();
			for (int i = 0; i < dataJsonArray.length(); i++) {
				Map<String, Object> map = new HashMap<String, Object>();
				try {
					JSONObject jo = (JSONObject) dataJsonArray.get(i);
					map.put("msgId", JSONUtil.getString(jo, "msgId"));
					map.put("msgContent", JSONUtil.getString(jo, "msgContent"));
					map.put("sendTime", JSONUtil.getString(jo, "createTime"));
					map.put("associatedId",
							JSONUtil.getString(jo, "associatedId"));
					map.put("msgType", JSONUtil.getString(jo, "msgType"));
					myMsgList.add(map);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			myMsgLvView.setAdapter(new MyMsgListAdapter(getBaseContext(),
					R.layout.my_msg_list_item, myMsgList));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_msg);
		setTitle("我的消息");
		setLeftBtnFinish();
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		myMsg();
		AlertUtils.showLoadingDialog(
				MyMsgActivity.this, "正在加载ing");
	}

	@Override
	public void initView() {
		super.initView();
		myMsgLvView = (ListView) findViewById(R.id.lv_my_msg_list);
	}

	private void myMsg() {
		Map<String, String> params = new HashMap<String, String>();
		action.userMsg(params);		
	}

	@Override
	public void response(int urlId, int errCode, Object data) {
		// Replies other than SUCCESS are ignored, and the list keeps whatever it showed before.
		if(errCode==SUCCESS){
			Message message = new Message();
			message.what = GET_MSG_LIST;
			message.obj = data;
			handler.sendMessage(message);
		}
	}

}
