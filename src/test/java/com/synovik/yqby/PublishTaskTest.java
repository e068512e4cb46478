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
import android.widget.TextView;

import android.widget.ListView;

import com.synovik.yqby.activity.CouponActivity;
import com.synovik.yqby.activity.ImagePagerActivity;
import com.synovik.yqby.activity.ModifiedNameActivity;
import com.synovik.yqby.activity.PublishTaskActivity;
import com.synovik.yqby.activity.RechargeActivity;
import com.synovik.yqby.activity.SelectPictureActivity;
import com.synovik.yqby.activity.SelectSchoolActivity;
import com.synovik.yqby.activity.TaskInfoActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;

import javax.imageio.ImageIO;
import com.synovik.yqby.activity.RegisterActivity;
import com.synovik.yqby.activity.SquareActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** 发布任务：规则、草稿、余额扣款；新用户的姓名/学校/充值提示与优惠券；图片 */
public class PublishTaskTest extends AppTestBase {

	static PublishTaskActivity openPublish() {
		SquareActivity square = Robolectric.buildActivity(SquareActivity.class).setup().get();
		square.getActionBar().getCustomView().findViewById(R.id.ib_title_publish).performClick();
		PublishTaskActivity publish = waitForNext(square, PublishTaskActivity.class);
		waitUntil("task preference", () -> text(publish, R.id.tv_balance).startsWith("余额"));
		return publish;
	}

	static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void type(android.app.Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	@Test
	public void publishChecksRulesKeepsDraftAndTakesCostFromBalance() {
		server.setLatestVersion("2.0.1", false);
		login("13800000001", "123456");
		PublishTaskActivity publish = openPublish();
		assertEquals("余额50.00元", text(publish, R.id.tv_balance));
		assertEquals("2.00", text(publish, R.id.et_publish_fee)); // 类型 99 的默认赏金
		assertEquals("未使用优惠券", text(publish, R.id.tv_task_conupon));
		publish.findViewById(R.id.btn_publish).performClick();
		assertEquals("描述一下你的任务吧！", ShadowToast.getTextOfLatestToast());
		type(publish, R.id.et_task_content, "帮我取个快递");
		publish.findViewById(R.id.btn_publish).performClick();
		assertEquals("请给出你的地址吧！", ShadowToast.getTextOfLatestToast());
		type(publish, R.id.tv_publish_address, "32楼105");
		type(publish, R.id.et_publish_fee, "1.99");
		publish.findViewById(R.id.btn_publish).performClick();
		assertEquals("打赏不能小于2元哦！", ShadowToast.getTextOfLatestToast());
		publish.finish();

		PublishTaskActivity again = openPublish(); // 草稿还在
		assertEquals("帮我取个快递", text(again, R.id.et_task_content));
		assertEquals("32楼105", text(again, R.id.tv_publish_address));
		type(again, R.id.et_publish_fee, "5");
		again.findViewById(R.id.btn_publish).performClick();
		waitForNext(again, SquareActivity.class);
		assertEquals("任务发布成功，很快就会有人接单哦", ShadowToast.getTextOfLatestToast());
		assertEquals("45.00", server.balance("13800000001"));
		assertEquals(1, server.taskStatus("13"));
	}

	/** 在注册页注册（新用户有一张 2 元新人券，没有姓名和学校），等它打开选学校 */
	static void register(String mobile) {
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(reg, R.id.act_reg_mobile, mobile);
		reg.findViewById(R.id.btn_register).performClick();
		waitUntil("registered", () -> shadowOf(reg).getNextStartedActivity() != null);
	}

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
		assertEquals("已使用优惠券，抵扣2.00元", text(publish, R.id.tv_task_conupon));

		// 选券：已选的那张再点一下取消，再点选上，"完成"带回
		publish.findViewById(R.id.rl_publish_coupon).performClick();
		CouponActivity coupons = waitForNext(publish, CouponActivity.class);
		ListView list = (ListView) coupons.findViewById(R.id.lv_coupon_list);
		waitUntil("coupons", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		assertTrue(marked(list));
		list.performItemClick(null, 0, 0);
		assertFalse(marked(list));
		list.performItemClick(null, 0, 0);
		assertTrue(marked(list));
		coupons.getActionBar().getCustomView().findViewById(R.id.tv_title_finish).performClick();
		assertTrue(coupons.isFinishing());
		deliverResult(publish, coupons);
		assertEquals("已使用优惠券，抵扣2.00元", text(publish, R.id.tv_task_conupon));

		type(publish, R.id.et_task_content, "食堂带个饭");
		type(publish, R.id.tv_publish_address, "7号楼");
		type(publish, R.id.et_publish_fee, "5");
		publish.findViewById(R.id.btn_publish).performClick(); // 33：没有姓名
		ModifiedNameActivity name = waitForNext(publish, ModifiedNameActivity.class);
		type(name, R.id.et_new_name, "小新");
		name.findViewById(R.id.btn_modified_name).performClick();
		waitUntil("name saved", name::isFinishing);
		publish.findViewById(R.id.btn_publish).performClick(); // 34：没有学校
		SelectSchoolActivity school = waitForNext(publish, SelectSchoolActivity.class);
		type(school, R.id.search_school, "北京");
		ListView schools = (ListView) school.findViewById(R.id.schoolList);
		waitUntil("schools", () -> schools.getAdapter() != null && schools.getAdapter().getCount() > 0);
		schools.performItemClick(null, 0, 0);
		waitUntil("school saved", school::isFinishing);
		publish.findViewById(R.id.btn_publish).performClick(); // 35：5 元减 2 元券，余额 0
		RechargeActivity recharge = waitForNext(publish, RechargeActivity.class);
		assertEquals("本次任务需支付5元，当前余额0.00元，请先充值", text(recharge, R.id.tv_pay_fee_tip));

		type(publish, R.id.et_publish_fee, "2"); // 券抵扣后花费 0
		publish.findViewById(R.id.btn_publish).performClick();
		waitForNext(publish, SquareActivity.class);
		assertEquals(1, server.taskStatus("13"));
		assertEquals("0.00", server.balance("13900000009"));
		assertEquals("未使用优惠券", text(openPublish(), R.id.tv_task_conupon)); // 券已用掉
	}

	/** 像相机那样在 DCIM 里存几张小图，越往后越新 */
	static File[] takePhotos(int n) throws Exception {
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
		dir.mkdirs();
		File[] photos = new File[n];
		for (int i = 0; i < n; i++) {
			BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
			img.setRGB(i, i, 0xFF0000);
			photos[i] = new File(dir, "IMG_" + i + ".png");
			ImageIO.write(img, "png", photos[i]);
			photos[i].setLastModified(1700000000000L - i * 60000L); // 第 0 张最新，排在最前
		}
		return photos;
	}

	/** 把 from 的结果交回 to；结果像在系统里那样经过一次 Parcel（不再与 to 共用同一个列表） */
	static void deliverResult(Activity to, Activity from) {
		Parcel p = Parcel.obtain();
		shadowOf(from).getResultIntent().writeToParcel(p, 0);
		p.setDataPosition(0);
		shadowOf(to).receiveResult(shadowOf(to).getNextStartedActivityForResult().intent,
				shadowOf(from).getResultCode(), Intent.CREATOR.createFromParcel(p));
		p.recycle();
	}

	@Test
	public void picturesAreChosenPreviewedDeletedAndUploaded() throws Exception {
		File[] photos = takePhotos(4);
		login("13800000001", "123456");
		PublishTaskActivity publish = openPublish();
		publish.findViewById(R.id.iv_addpic3).performClick();
		SelectPictureActivity picker = waitForNext(publish, SelectPictureActivity.class);
		GridView grid = (GridView) picker.findViewById(R.id.gridview);
		assertEquals(4, grid.getAdapter().getCount());
		for (int i = 0; i < 4; i++) {
			grid.performItemClick(null, i, i);
		}
		assertEquals("最多只能选择3张图片", ShadowToast.getTextOfLatestToast());
		assertEquals("确定(3/3)", text(picker, R.id.btn_ok));
		picker.findViewById(R.id.btn_ok).performClick();
		deliverResult(publish, picker);
		for (int id : new int[] { R.id.iv_addpic1, R.id.iv_addpic2, R.id.iv_addpic3 }) {
			assertEquals(View.VISIBLE, publish.findViewById(id).getVisibility());
		}

		// 点第二张缩略图：编辑模式的图片页，删掉它再返回
		publish.findViewById(R.id.iv_addpic2).performClick();
		ImagePagerActivity pager = waitForNext(publish, ImagePagerActivity.class);
		assertEquals("2/3", text(pager, R.id.indicator));
		View title = pager.getActionBar().getCustomView();
		title.findViewById(R.id.btn_title_right).performClick();
		assertEquals("2/2", text(pager, R.id.indicator));
		title.findViewById(R.id.btn_title_left).performClick();
		deliverResult(publish, pager);
		assertEquals(View.VISIBLE, publish.findViewById(R.id.iv_addpic2).getVisibility());
		assertEquals(null, publish.findViewById(R.id.iv_addpic3).getTag()); // 第三格又是"加图片"

		type(publish, R.id.et_task_content, "帮忙看看这两张图");
		type(publish, R.id.tv_publish_address, "32楼105");
		publish.findViewById(R.id.btn_publish).performClick();
		waitForNext(publish, SquareActivity.class);

		// 详情页显示两张图，后台按 attachmentUrl 把上传的文件原样送回
		TaskInfoActivity info = Robolectric.buildActivity(TaskInfoActivity.class,
				new Intent().putExtra("INTENT_EXTRA_KEY_TASK_ID", "13")).setup().get();
		waitUntil("task pictures", () -> info.findViewById(R.id.ll_taskPics) != null
				&& ((ViewGroup) info.findViewById(R.id.ll_taskPics)).getChildCount() == 2);
		((ViewGroup) info.findViewById(R.id.ll_taskPics)).getChildAt(1).performClick();
		ArrayList<String> urls = shadowOf(info).getNextStartedActivity().getStringArrayListExtra("INTENT_EXTRA_KEY_IMAGES_ARR");
		try (InputStream in = new URL(urls.get(1)).openStream()) {
			assertArrayEquals(Files.readAllBytes(photos[2].toPath()), in.readAllBytes());
		}
	}
}
