package com.synovik.yqby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synovik.yqby.activity.ModifiedNameActivity;
import com.synovik.yqby.activity.TaskInfoActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** 详情页上的评论（表情、回复）、收藏与我的收藏、我的任务、投诉、联系对方 */
public class TaskTalkTest extends AppTestBase {

	static LinearLayout comments(TaskInfoActivity info) {
		return (LinearLayout) info.findViewById(R.id.ll_comments);
	}

	static void send(TaskInfoActivity info, String text) {
		((EditText) info.findViewById(R.id.et_comment)).append(text);
		info.findViewById(R.id.btn_send).performClick();
	}

	static int faces(CharSequence text) {
		return ((Spanned) text).getSpans(0, text.length(), ImageSpan.class).length;
	}

	@Test
	public void commentsCarryFacesAndRepliesAndKeepTheUsersPreferences() {
		PublishTaskTest.register("13900000009");
		TaskInfoActivity info = TaskLifeTest.openTask("1");
		assertEquals("沙发还没人哦~~赶快抢", ((TextView) comments(info).getChildAt(0)).getText().toString());
		((EditText) info.findViewById(R.id.et_comment)).setText("在吗");
		info.findViewById(R.id.btn_face).performClick(); // 表情面板，点第一个表情
		ViewPager faces = (ViewPager) info.findViewById(R.id.vp_contains);
		waitUntil("face pages", () -> faces.getChildCount() > 0);
		GridView page = (GridView) faces.getChildAt(0);
		page.performItemClick(null, 0, 0);
		EditText input = (EditText) info.findViewById(R.id.et_comment);
		assertEquals(1, faces(input.getText()));
		info.findViewById(R.id.btn_send).performClick(); // 33：没有姓名
		ModifiedNameActivity name = waitForNext(info, ModifiedNameActivity.class);
		assertEquals("评论别人，需要自己先搞个姓名哦", ShadowToast.getTextOfLatestToast());
		PublishTaskTest.type(name, R.id.et_new_name, "小新");
		name.findViewById(R.id.btn_modified_name).performClick();
		waitUntil("name saved", name::isFinishing);

		info = TaskLifeTest.openTask("1"); // 没发出去的评论还在输入框里
		EditText again = (EditText) info.findViewById(R.id.et_comment);
		assertEquals(1, faces(again.getText()));
		info.findViewById(R.id.btn_send).performClick();
		TaskInfoActivity posted = info;
		waitUntil("posted", () -> comments(posted).getChildCount() == 1 && comments(posted).getChildAt(0).getTag(R.id.view_tag_1) != null);
		CharSequence row = ((TextView) comments(posted).getChildAt(0)).getText();
		assertTrue(row.toString(), row.toString().startsWith("小新:"));
		assertEquals(1, faces(row));

		login("13800000001", "123456"); // 发布者回复这条评论
		TaskInfoActivity owner = TaskLifeTest.openTask("1");
		waitUntil("thread", () -> comments(owner).getChildAt(0).getTag(R.id.view_tag_1) != null);
		comments(owner).getChildAt(0).performClick();
		assertEquals("回复 小新:", ((EditText) owner.findViewById(R.id.et_comment)).getHint().toString());
		send(owner, "在的");
		waitUntil("reply", () -> comments(owner).getChildCount() == 2);
		assertEquals("小北回复小新:在的", ((TextView) comments(owner).getChildAt(1)).getText().toString());

		TaskInfoActivity later = TaskLifeTest.openTask("1"); // 发完评论后，自己的任务还是自己的
		assertEquals("关闭任务", TaskLifeTest.button(later));
		assertEquals("", ((EditText) later.findViewById(R.id.et_comment)).getText().toString());
		send(later, "还有人吗"); // 没点哪条评论，就不是回复
		waitUntil("post", () -> comments(later).getChildCount() == 3);
		assertEquals("小北:还有人吗", ((TextView) comments(later).getChildAt(2)).getText().toString());
	}
}
