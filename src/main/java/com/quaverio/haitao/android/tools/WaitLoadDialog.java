package com.quaverio.haitao.android.tools;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The one shared "loading" dialog. A second showDialog while it is shown keeps the same window,
 * and one dismissDialog closes it. When the user cancels it, every task given to showDialog since
 * it was shown is cancelled.
 */
public class WaitLoadDialog {
	private static WaitLoadDialog mInstance;
	private Activity mActivity;
	private MyProgressDialog dialog;
	// 等待框显示期间传入的任务
	private List<AsyncTask<?, ?, ?>> tasks = new ArrayList<AsyncTask<?, ?, ?>>();

	private WaitLoadDialog() {
	}

	/**
	 * There is no locking, so calls from more than one thread could create two instances.
	 */
	public static WaitLoadDialog getInstance() {
		if (mInstance == null) {
			mInstance = new WaitLoadDialog();
		}
		return mInstance;
	}

	/**
	 * Shows the dialog over act (over its parent when act is hosted in one). task may be null; a
	 * task that has already finished is harmless. cancelable lets the back key cancel the dialog,
	 * which cancels the tasks. A dialog built for another activity, or for one that has finished,
	 * is closed and a new one is built. Nothing is shown for a null or finishing activity, and any
	 * window error is swallowed.
	 */
	public void showDialog(Activity act, AsyncTask<?, ?, ?> task, boolean cancelable) {
		if (act == null) {
			return;
		}
		try {
			Activity host = act.getParent();
			if (host == null) {
				host = act;
			}
			if (host.isFinishing()) {
				return;
			}
			if (dialog != null && mActivity != host) {
				dismissDialog();
			}
			mActivity = host;
			if (task != null) {
				tasks.add(task);
			}
			if (dialog == null) {
				dialog = new MyProgressDialog(host);
				dialog.setCanceledOnTouchOutside(false);
				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface d) {
						cancelTasks();
					}
				});
			}
			dialog.setCancelable(cancelable);
			if (!dialog.isShowing()) {
				dialog.show();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Closes the dialog and forgets its activity and tasks (the tasks keep running). Safe when
	 * nothing is shown, when no activity was ever set (for example from a Service), and when the
	 * activity is finishing or gone.
	 */
	public void dismissDialog() {
		if (dialog != null) {
			dialog.dismiss();
		}
		dialog = null;
		mActivity = null;
		tasks.clear();
	}

	// 用户取消等待框时取消任务
	private void cancelTasks() {
		List<AsyncTask<?, ?, ?>> list = new ArrayList<AsyncTask<?, ?, ?>>(tasks);
		dialog = null;
		mActivity = null;
		tasks.clear();
		for (AsyncTask<?, ?, ?> task : list) {
			task.cancel(true);
		}
	}

	/**
	 * A spinner with a short text, built in code.
	 */
	private static class MyProgressDialog extends Dialog {
		public MyProgressDialog(Context ctx) {
			super(ctx);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			LinearLayout layout = new LinearLayout(ctx);
			layout.setOrientation(LinearLayout.HORIZONTAL);
			layout.setGravity(Gravity.CENTER_VERTICAL);
			int pad = (int) (16 * ctx.getResources().getDisplayMetrics().density);
			layout.setPadding(pad, pad, pad, pad);
			layout.addView(new ProgressBar(ctx));
			TextView text = new TextView(ctx);
			text.setText("加载中...");
			text.setPadding(pad, 0, 0, 0);
			layout.addView(text);
			setContentView(layout);
		}

		/**
		 * Dismisses only while showing, and swallows errors such as the window already being gone.
		 */
		public void dismiss() {
			if (isShowing()) {
				try {
					super.dismiss();
				} catch (Exception e) {
				}
			}
		}
	}
}
