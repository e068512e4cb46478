/*
 * Tests publishing a task: validation order, the draft kept when the page is reopened, and the fee
 * taken from the balance. It also covers coupon choice, the name, school and recharge prompts a
 * new user meets, and choosing, previewing, deleting and uploading pictures. Small static helpers
 * (text, type, click, toast) wrap view lookups. register, setName, pickSchool and openPublish
 * drive other screens into a known state, and deliverResult hands a finished child page's result
 * back to the publisher. Every test reaches the form through openPublish, which waits for the task
 * preference reply before the form is used.
 */
package com.synovik.yqby;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.synovik.yqby.activity.CouponActivity;
import com.synovik.yqby.activity.ImagePagerActivity;
import com.synovik.yqby.activity.ModifiedNameActivity;
import com.synovik.yqby.activity.PublishTaskActivity;
import com.synovik.yqby.activity.RechargeActivity;
import com.synovik.yqby.activity.RegisterActivity;
import com.synovik.yqby.activity.SelectPictureActivity;
import com.synovik.yqby.activity.SelectSchoolActivity;
import com.synovik.yqby.activity.SquareActivity;
import com.synovik.yqby.activity.TaskInfoActivity;
import com.synovik.yqby.utils.Constant;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** 发布任务：规则、草稿、扣款；新用户的选券与姓名/学校/充值提示；图片（小工具另两个类也用） */
public class PublishTaskTest extends AppTestBase {

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/**
	 * Only the latest toast is seen, so each check must come right after the action that shows it.
	 */
	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** 在注册页注册：新用户有一张 2 元新人券，没有姓名、性别和学校 */
	static void register(String mobile) {
		// Only the mobile number is typed; the wait ends once registration starts the next page.
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(reg, R.id.act_reg_mobile, mobile);
		click(reg, R.id.btn_register);
		waitUntil("registered", () -> shadowOf(reg).getNextStartedActivity() != null); // 选学校页，这里不选
	}

	/** from 打开的修改姓名页上填好姓名 */
	static void setName(Activity from, String name) {
		// Waiting for the page to finish ensures the next publish click sees the saved name.
		ModifiedNameActivity page = waitForNext(from, ModifiedNameActivity.class);
		type(page, R.id.et_new_name, name);
		click(page, R.id.btn_modified_name);
		waitUntil("name saved", page::isFinishing);
	}

	/** from 打开的选学校页上搜"北京"，选第一所 */
	static void pickSchool(Activity from) {
		SelectSchoolActivity page = waitForNext(from, SelectSchoolActivity.class);
		type(page, R.id.search_school, "北京");
		ListView schools = (ListView) page.findViewById(R.id.schoolList);
		// Waits for a non-empty adapter, since clicking position 0 of an empty list would pick
		// nothing.
		waitUntil("schools", () -> schools.getAdapter() != null && schools.getAdapter().getCount() > 0);
		schools.performItemClick(null, 0, 0);
		waitUntil("school saved", page::isFinishing);
	}

	/** 把 from 的结果交回 to；像在系统里一样经过一次 Parcel，不再和 to 共用同一个列表 */
	static void deliverResult(Activity to, Activity from) {
		Parcel p = Parcel.obtain();
		shadowOf(from).getResultIntent().writeToParcel(p, 0);
		// Rewinds the parcel before reading; without it createFromParcel would read from the end
		// of the written data.
		p.setDataPosition(0);
		// Takes the publisher's next recorded start-for-result, so each call consumes one record
		// and must match exactly one child page.
		shadowOf(to).receiveResult(shadowOf(to).getNextStartedActivityForResult().intent,
				shadowOf(from).getResultCode(), Intent.CREATOR.createFromParcel(p));
		// Returns the parcel to the pool once the copy is made.
		p.recycle();
	}

	/** 广场标题的"发布"，等任务偏好（余额、默认赏金、优惠券）到达 */
	static PublishTaskActivity openPublish() {
		SquareActivity square = Robolectric.buildActivity(SquareActivity.class).setup().get();
		square.getActionBar().getCustomView().findViewById(R.id.ib_title_publish).performClick();
		PublishTaskActivity publish = waitForNext(square, PublishTaskActivity.class);
		// The balance text starts with "余额" only after the preference reply fills it, so the form
		// is ready to use.
		waitUntil("task preference", () -> text(publish, R.id.tv_balance).startsWith("余额"));
		return publish;
	}

	@Test
	public void publishChecksRulesKeepsDraftAndTakesCostFromBalance() {
		server.setLatestVersion("2.0.1", false);
		login("13800000001", "123456");
		PublishTaskActivity publish = openPublish();
		assertEquals("余额50.00元", text(publish, R.id.tv_balance));
		assertEquals("2.00", text(publish, R.id.et_publish_fee)); // 类型 99 的默认赏金
		// Only the first failing rule is reported per click: empty content, then missing address,
		// then a fee below 2.
		click(publish, R.id.btn_publish);
		assertEquals("描述一下你的任务吧！", toast());
		type(publish, R.id.et_task_content, "帮我取个快递");
		click(publish, R.id.btn_publish);
		assertEquals("请给出你的地址吧！", toast());
		type(publish, R.id.tv_publish_address, "32楼105");
		type(publish, R.id.et_publish_fee, "1.99");
		click(publish, R.id.btn_publish);
		assertEquals("打赏不能小于2元哦！", toast());
		// Leaving without publishing keeps the content and address as a draft for the next open.
		publish.finish();

		PublishTaskActivity again = openPublish(); // 草稿还在
		assertEquals("帮我取个快递", text(again, R.id.et_task_content));
		assertEquals("32楼105", text(again, R.id.tv_publish_address));
		type(again, R.id.et_publish_fee, "5");
		click(again, R.id.btn_publish);
		waitForNext(again, SquareActivity.class);
		assertEquals("任务发布成功，很快就会有人接单哦", toast());
		// The 50.00 balance minus the fee of 5 gives 45.00.
		assertEquals("45.00", server.balance("13800000001"));
		assertEquals(1, server.taskStatus("13"));
	}

	/**
	 * Builds the first row through the adapter and checks its background resource id; the checked
	 * background means that coupon is selected.
	 */
	static boolean marked(ListView coupons) {
		View row = coupons.getAdapter().getView(0, null, coupons);
		return shadowOf(row.getBackground()).getCreatedFromResId() == R.drawable.coupon_detail_item_checked_bg;
	}

	@Test
	public void newUserPicksCouponThenNeedsNameSchoolAndBalance() {
		server.setLatestVersion("2.0.1", false);
		register("13900000009");
		PublishTaskActivity publish = openPublish();
		assertEquals("余额0.00元", text(publish, R.id.tv_balance));
		// A new user's coupon is already selected, so the 2.00 deduction shows before any choice.
		assertEquals("已使用优惠券，抵扣2.00元", text(publish, R.id.tv_task_conupon));

		click(publish, R.id.rl_publish_coupon); // 已选的券点一下取消，再点选上，"完成"带回
		CouponActivity coupons = waitForNext(publish, CouponActivity.class);
		ListView list = (ListView) coupons.findViewById(R.id.lv_coupon_list);
		waitUntil("coupons", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		assertTrue(marked(list));
		list.performItemClick(null, 0, 0);
		assertFalse(marked(list));
		list.performItemClick(null, 0, 0);
		assertTrue(marked(list));
		coupons.getActionBar().getCustomView().findViewById(R.id.tv_title_finish).performClick();
		deliverResult(publish, coupons);
		// The coupon page returns the same coupon, so the text is unchanged after the result is
		// delivered.
		assertEquals("已使用优惠券，抵扣2.00元", text(publish, R.id.tv_task_conupon));

		type(publish, R.id.et_task_content, "食堂带个饭");
		type(publish, R.id.tv_publish_address, "7号楼");
		type(publish, R.id.et_publish_fee, "5");
		// Each publish click stops at the first missing item: no name opens the name page, then no
		// school opens the school page, then too low a balance opens recharge.
		click(publish, R.id.btn_publish); // 33
		setName(publish, "小新");
		click(publish, R.id.btn_publish); // 34
		pickSchool(publish);
		click(publish, R.id.btn_publish); // 35：5 元减 2 元券，余额 0
		RechargeActivity recharge = waitForNext(publish, RechargeActivity.class);
		assertEquals("本次任务需支付5元，当前余额0.00元，请先充值", text(recharge, R.id.tv_pay_fee_tip));

		type(publish, R.id.et_publish_fee, "2"); // 券抵扣后花费 0
		click(publish, R.id.btn_publish);
		waitForNext(publish, SquareActivity.class);
		assertEquals(1, server.taskStatus("13"));
		// The fee of 2 is fully covered by the coupon, so the balance stays at 0.00.
		assertEquals("0.00", server.balance("13900000009"));
		assertEquals("未使用优惠券", text(openPublish(), R.id.tv_task_conupon)); // 券已用掉
	}

	@Test
	public void picturesAreChosenPreviewedDeletedAndUploaded() throws Exception {
		// The four pictures are written to the public DCIM/Camera folder, where the picker lists
		// them.
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
		dir.mkdirs();
		File[] photos = new File[4]; // 像相机那样存 4 张小图，第 0 张最新
		for (int i = 0; i < 4; i++) {
			BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
			// One red pixel at (i, i) makes each file's bytes differ, so the upload check can tell
			// which picture came back.
			img.setRGB(i, i, 0xFF0000);
			ImageIO.write(img, "png", photos[i] = new File(dir, "IMG_" + i + ".png"));
			// Each picture is one minute older than the one before, so photos[0] is newest and
			// comes first in the picker.
			photos[i].setLastModified(1700000000000L - i * 60000L);
		}
		login("13800000001", "123456");
		// 任务偏好回来之前就选好了图：图照样放进格子
		PublishTaskActivity early = Robolectric.buildActivity(PublishTaskActivity.class).create().get();
		click(early, R.id.iv_addpic3);
		shadowOf(early).getNextStartedActivity(); // 选图页不打开，直接交回它的结果
		Intent picked = new Intent().putStringArrayListExtra(Constant.INTENT_SELECTED_PICTURE,
				new ArrayList<String>(Arrays.asList(photos[0].getPath())));
		shadowOf(early).receiveResult(shadowOf(early).getNextStartedActivityForResult().intent, 0, picked);
		// The picture lands in the first slot, tag 0, even though the third slot was clicked.
		assertEquals(0, early.findViewById(R.id.iv_addpic1).getTag());

		PublishTaskActivity publish = openPublish();
		click(publish, R.id.iv_addpic3);
		SelectPictureActivity picker = waitForNext(publish, SelectPictureActivity.class);
		GridView grid = (GridView) picker.findViewById(R.id.gridview);
		for (int i = 0; i < 4; i++) {
			// All four are clicked, but only three are taken; the fourth click shows the limit
			// toast.
			grid.performItemClick(null, i, i);
		}
		assertEquals("最多只能选择3张图片", toast());
		assertEquals("确定(3/3)", text(picker, R.id.btn_ok));
		click(picker, R.id.btn_ok);
		deliverResult(publish, picker);
		// Slot tags hold their index once filled, so tag 2 on slot 3 means all three slots hold
		// pictures: photos[0], photos[1], photos[2].
		assertEquals(2, publish.findViewById(R.id.iv_addpic3).getTag()); // 三格都是缩略图

		click(publish, R.id.iv_addpic2); // 编辑模式的图片页：删掉第二张再返回
		ImagePagerActivity pager = waitForNext(publish, ImagePagerActivity.class);
		// Opened from slot 2, the pager starts on picture 2 of 3.
		assertEquals("2/3", text(pager, R.id.indicator));
		View title = pager.getActionBar().getCustomView();
		title.findViewById(R.id.btn_title_right).performClick();
		// After deleting photos[1] the pager stays at position 2, now of 2 pictures, showing
		// photos[2].
		assertEquals("2/2", text(pager, R.id.indicator));
		title.findViewById(R.id.btn_title_left).performClick();
		deliverResult(publish, pager);
		assertEquals(View.VISIBLE, publish.findViewById(R.id.iv_addpic2).getVisibility());
		// Slot 3's tag is back to null because it shows the add-picture image again.
		assertEquals(null, publish.findViewById(R.id.iv_addpic3).getTag()); // 第三格又是"加图片"

		click(publish, R.id.rl_publish_coupon); // 进选券页再按返回，两张图还在
		CouponActivity coupons = waitForNext(publish, CouponActivity.class);
		coupons.onBackPressed();
		// The result is passed without a parcel copy, since back navigation should leave the
		// pictures untouched.
		shadowOf(publish).receiveResult(shadowOf(publish).getNextStartedActivityForResult().intent,
				shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
		assertEquals(View.VISIBLE, publish.findViewById(R.id.iv_addpic2).getVisibility());
		// Slot 2 keeps tag 1, so the two remaining pictures survived the trip to the coupon page.
		assertEquals(1, publish.findViewById(R.id.iv_addpic2).getTag());

		type(publish, R.id.et_task_content, "帮忙看看这两张图");
		type(publish, R.id.tv_publish_address, "32楼105");
		click(publish, R.id.btn_publish);
		waitForNext(publish, SquareActivity.class);

		// 详情页显示两张图，后台按 attachmentUrl 把上传的文件原样送回
		TaskInfoActivity info = TaskLifeTest.openTask("13");
		ViewGroup pics = (ViewGroup) info.findViewById(R.id.ll_taskPics);
		assertEquals(2, pics.getChildCount());
		// Clicking the second picture starts the image viewer with every picture URL in order.
		pics.getChildAt(1).performClick();
		ArrayList<String> urls = shadowOf(info).getNextStartedActivity().getStringArrayListExtra("INTENT_EXTRA_KEY_IMAGES_ARR");
		try (InputStream in = new URL(urls.get(1)).openStream()) {
			// The second surviving picture is photos[2], since photos[1] was deleted in the pager.
			assertArrayEquals(Files.readAllBytes(photos[2].toPath()), in.readAllBytes());
		}
	}
}
