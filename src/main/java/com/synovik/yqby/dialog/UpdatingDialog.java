/*
 * Shows download progress for a new app version and fetches the package into the app's external
 * cache directory. startUpdate starts a thread that streams updateInfo.url into packageFile. That
 * thread posts progress, completion or error messages to mHandler, which updates the bar and calls
 * the matching listener on the main thread. The cancel button sets the volatile canceled flag; the
 * read loop checks it before every read, and it also suppresses the completion and error messages.
 */
package com.synovik.yqby.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.synovik.yqby.R;
import com.synovik.yqby.model.UpdateInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 升级对话框：显示新版本信息和下载进度。startUpdate() 在后台下载安装包，
 * 完成、出错、取消都通过监听交给调用者（由调用者打开安装界面）。
 * 强制升级（flag 1）时不显示“暂不升级”
 */
public class UpdatingDialog extends Dialog implements View.OnClickListener {
	/**
	 * Message codes for mHandler; MSG_PROGRESS carries the percentage in arg1.
	 */
	private static final int MSG_PROGRESS = 1;
	private static final int MSG_COMPLETE = 2;
	private static final int MSG_ERROR = 3;

	private UpdateInfo updateInfo;
	private ProgressBar pbUpdateProgress;
	private TextView tvProgress;
	private File packageFile;
	/**
	 * volatile because the cancel click writes it on the main thread while the download thread
	 * reads it.
	 */
	private volatile boolean canceled = false;

	private OnCancelUpdateClickListener onCancelUpdateClickListener;
	private OnUpdateCompleteListener onUpdateCompleteListener;
	private OnUpdateErrorListener onUpdateErrorListener;

	public interface OnCancelUpdateClickListener {
		void onCancelUpdateClick(String apkurl);
	}

	public interface OnUpdateCompleteListener {
		void onUpdateComplete(String apkurl, File package_file);
	}

	public interface OnUpdateErrorListener {
		void OnUpdateError(String apkurl, File package_file);
	}

	public UpdatingDialog(Context context, UpdateInfo updateInfo) {
		super(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
		this.updateInfo = updateInfo;
		setContentView(R.layout.dialog_updating);
		// Back and outside touches cannot close the dialog; it closes only through the cancel
		// button (when shown) or mHandler's dismiss.
		setCancelable(false);
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		String title = "正在下载新版本 " + updateInfo.versionId;
		if (!TextUtils.isEmpty(updateInfo.description)) {
			title += "\n" + updateInfo.description;
		}
		tvTitle.setText(title);
		pbUpdateProgress = (ProgressBar) findViewById(R.id.pb_update_progress);
		tvProgress = (TextView) findViewById(R.id.tv_progress);
		Button btnCancel = (Button) findViewById(R.id.btn_cancel);
		btnCancel.setVisibility(updateInfo.flag == 1 ? View.GONE : View.VISIBLE);
		btnCancel.setOnClickListener(this);
		// The file name comes from the version: versionId "2.1" gives "yqby_2.1.apk" in the
		// external cache directory.
		packageFile = new File(context.getExternalCacheDir(), "yqby_" + updateInfo.versionId + ".apk");
	}

	public void setOnCancelUpdateClickListener(OnCancelUpdateClickListener listener) {
		this.onCancelUpdateClickListener = listener;
	}

	public void setOnUpdateCompleteListener(OnUpdateCompleteListener listener) {
		this.onUpdateCompleteListener = listener;
	}

	public void setOnUpdateErrorListener(OnUpdateErrorListener listener) {
		this.onUpdateErrorListener = listener;
	}

	/**
	 * The default Handler binds to the looper of the thread that constructs the dialog, which is
	 * why the UI updates in handleMessage run on that thread.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_PROGRESS:
				// arg1 is a percentage from 0 to 100, computed in startUpdate.
				pbUpdateProgress.setProgress(msg.arg1);
				tvProgress.setText("已下载 " + msg.arg1 + "%");
				break;
			case MSG_COMPLETE:
				// The dialog is dismissed before the callback, so the caller can show its own UI
				// straight away.
				dismiss();
				onUpdateCompleteListener.onUpdateComplete(updateInfo.url, packageFile);
				break;
			case MSG_ERROR:
				dismiss();
				Log.i("YQBY", "下载安装包失败");
				onUpdateErrorListener.OnUpdateError(updateInfo.url, packageFile);
				break;
			}
		}
	};

	/**
	 * 后台线程下载安装包，进度通过 handler 回到主线程
	 */
	public void startUpdate() {
		new Thread() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(updateInfo.url).openConnection();
					// 服务端没给长度时用版本信息里的 size
					long total = conn.getContentLength() > 0 ? conn.getContentLength() : updateInfo.size;
					InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(packageFile);
					byte[] buffer = new byte[8192];
					long done = 0;
					int len;
					// canceled is checked before each read, so a cancel stops the loop at the next
					// 8 KB chunk; bytes already written stay in the file.
					while (!canceled && (len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
						done += len;
						if (total > 0) {
							// Example: 4096 bytes done of 8192 gives 50. Long arithmetic keeps
							// done * 100 from overflowing on large files. When total is 0 or less,
							// no progress is posted.
							mHandler.obtainMessage(MSG_PROGRESS, (int) (done * 100 / total), 0).sendToTarget();
						}
					}
					// Streams are closed on the cancel path as well, since the loop also exits on
					// cancel.
					out.close();
					in.close();
					conn.disconnect();
					// After a cancel no message is sent, so only onCancelUpdateClick reaches the
					// caller.
					if (!canceled) {
						mHandler.sendEmptyMessage(MSG_COMPLETE);
					}
				} catch (IOException e) {
					Log.e("YQBY", "下载安装包失败", e);
					// An error raised after cancelling, for example from a dropped connection, is
					// only logged.
					if (!canceled) {
						mHandler.sendEmptyMessage(MSG_ERROR);
					}
				}
			}
		}.start();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_cancel) {
			// 停止下载并交给调用者处理
			canceled = true;
			dismiss();
			onCancelUpdateClickListener.onCancelUpdateClick(updateInfo.url);
		}
	}
}
