package com.quaverio.haitao.android.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the new APK: execute(url, directory, fileName). The progress bar shows the percent
 * done; when the file is complete the dialog closes and the package installer is opened through
 * ctx. Set pb, dialog and ctx before execute.
 */
public class Async extends AsyncTask<String, Integer, File> {

	/** The dialog that holds the progress bar; closed when the download ends. */
	public static Dialog dialog;
	/** Context used to start the installer and to show the failure toast. */
	public static Context ctx;

	private ProgressBar pb;
	// 用户取消后为true
	private volatile boolean stopped = false;

	public void setPb(ProgressBar pb) {
		this.pb = pb;
	}

	/**
	 * Downloads params[0] into the file params[2] in directory params[1]. Returns the file, or
	 * null on failure or cancel; a partial file is deleted.
	 */
	@Override
	protected File doInBackground(String... params) {
		File file = new File(params[1], params[2]);
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(params[0]).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			int length = conn.getContentLength();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buf = new byte[8192];
				int done = 0;
				int n;
				while (!stopped && !isCancelled() && (n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
					done += n;
					// 长度未知时不更新进度
					if (length > 0) {
						publishProgress((int) (done * 100L / length));
					}
				}
			} finally {
				out.close();
				in.close();
			}
			if (stopped || isCancelled()) {
				file.delete();
				return null;
			}
			return file;
		} catch (Exception e) {
			file.delete();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		if (pb != null) {
			pb.setMax(100);
			pb.setProgress(values[0]);
		}
	}

	/**
	 * Closes the dialog. A complete file opens the installer; a failure shows a toast. Nothing
	 * more happens after a cancel.
	 */
	@Override
	protected void onPostExecute(File file) {
		closeDialog();
		if (stopped || ctx == null) {
			return;
		}
		if (file == null) {
			Toast.makeText(ctx, "下载失败，请稍后再试", Toast.LENGTH_SHORT).show();
			return;
		}
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ctx.startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(ctx, "无法打开安装程序", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Stops the download: the cancel button calls this directly, so it also cancels the task
	 * itself. The partial file is deleted by the download loop. Safe to call more than once, and
	 * AsyncTask calls it again after the cancel.
	 */
	@Override
	public void onCancelled() {
		stopped = true;
		cancel(true);
		closeDialog();
	}

	private void closeDialog() {
		if (dialog != null) {
			try {
				dialog.dismiss();
			} catch (Exception e) {
			}
		}
	}
}
