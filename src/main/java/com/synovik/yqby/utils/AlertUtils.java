package com.synovik.yqby.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.eryiche.frame.util.LOG;
import com.synovik.yqby.R;
import com.synovik.yqby.dialog.LoadingDialog;

public class AlertUtils {
	static LoadingDialog loadingDialog;
	/**
	 * Handler() binds to the looper of the thread that first loads this class. Every dialog and
	 * toast below runs on that thread, so the class must first be touched from the main thread.
	 */
	static Handler handler = new Handler();
	final static String TAG = AlertUtils.class.getSimpleName();

	/**
	 * Runs at once on the handler's thread, so a screen's show comes after a dismiss that its
	 * request's reply thread has already posted; from any other thread it is posted.
	 */
	private static void runOnHandler(Runnable r) {
		if (Looper.myLooper() == handler.getLooper()) {
			r.run();
		} else {
			handler.post(r);
		}
	}

	/**
	 * Posts to the handler, so it can be called from any thread. R.layout.toast must contain
	 * tv_toast.
	 */
	public static void toast(final Context context, final String txt) {
		handler.post(new Runnable() {

			@Override
			public void run() {
				Toast toast = new Toast(context);
				View toastV = View.inflate(context, R.layout.toast, null);
				TextView tvToast = (TextView) toastV.findViewById(R.id.tv_toast);
				tvToast.setText(txt);
				toast.setView(toastV);
				toast.setDuration(Toast.LENGTH_SHORT);
				toast.show();
			}

		});
	}

	public static void showLoadingDialog(final Context context, final String msg) {
		showLoadingDialog(context, msg, true);
	}

	/**
	 * Only one loading dialog exists at a time. If one is already open, the given context is
	 * ignored and only its text and cancelable flag change.
	 */
	public static void showLoadingDialog(final Context context, final String msg, final boolean cancelable) {
		runOnHandler(new Runnable() {
			@Override
			public void run() {
				if (context != null) {
					if (loadingDialog == null) {
						loadingDialog = new LoadingDialog(context);
						// Both listeners clear the shared reference, so a cancelled or dismissed
						// dialog is never reused and the next call builds a fresh one. They arrive
						// later than the cancel, so they leave a newer dialog's reference alone.
						loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								if (loadingDialog == dialog)
									loadingDialog = null;
							}
						});
						loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

							@Override
							public void onDismiss(DialogInterface dialog) {
								if (loadingDialog == dialog)
									loadingDialog = null;
							}
						});
					}
					loadingDialog.setCancelable(cancelable);
					loadingDialog.setLoadingMessage(msg);
					if (!loadingDialog.isShowing())
						loadingDialog.show();
				}
			}
		});
	}

	public static void setLoadingDialogText(final String msg) {

		handler.post(new Runnable() {
			@Override
			public void run() {
				// Does nothing when no dialog is showing; the text is not kept for a later show.
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.setLoadingMessage(msg);
				}
			}
		});
	}

	public static void dismissLoadingDialog() {
		LOG.i(TAG, "dismissDialog");
		runOnHandler(new Runnable() {
			@Override
			public void run() {
				if (loadingDialog != null)
					loadingDialog.cancel();
				// Cleared here too because cancel() reaches the listeners only once the dialog
				// acts on it.
				loadingDialog = null;
			}
		});

	}

	/**
	 * Posts to the handler like toast(), so the reply threads can call it too.
	 */
	public static void alertBusinessError(final Context context) {
		if (context != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, "网络好像出问题了", Toast.LENGTH_LONG).show();
				}
			});
		}
	}

}
