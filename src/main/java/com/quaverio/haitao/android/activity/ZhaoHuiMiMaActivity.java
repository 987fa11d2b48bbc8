/*
 * Password recovery screen: the user types an account name and confirms, and the name is sent with
 * FindPwd while a wait dialog is shown. On success a dialog says a recovery mail was sent; on
 * failure the dialog is dismissed and the error message is shown as a toast.
 */
package com.quaverio.haitao.android.activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.quaverio.haitao.android.net.FindPwd;
import com.quaverio.haitao.android.net.HaitaoNetException;
import com.quaverio.haitao.android.net.HaitaoNetRequestTask;
import com.quaverio.haitao.android.net.HaitaoNetResponse;
import com.quaverio.haitao.android.tools.WaitLoadDialog;
import com.quaverio.haitao.android.util.Utils;

public class ZhaoHuiMiMaActivity extends BaseActivity {

	private EditText zhmm_zhanghao;
	private Button zhmm_queding;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView();
		zhmm_zhanghao = (EditText) findViewById(R.id.zhmm_zhanghao);
		zhmm_queding = (Button) findViewById(R.id.zhmm_queding);
		zhmm_queding.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String userID = zhmm_zhanghao.getText().toString();
				// Only an exactly empty field is rejected; the text is not trimmed, so a name made
				// of spaces is still sent.
				if ("".equals(userID)) {
					errormsg("用户名不能为空!");
				} else {
					FindPwd findpwd = new FindPwd(new HaitaoNetRequestTask.HaitaoNetCallback() {
						public void onFinished(HaitaoNetResponse result) {
							WaitLoadDialog.getInstance().dismissDialog();
							Utils.showDialog(ZhaoHuiMiMaActivity.this, "提示",
									"找回密码邮件已发送，请查收", R.drawable.infoicon, null);
						}

						public void onException(HaitaoNetException e) {
							WaitLoadDialog.getInstance().dismissDialog();
							errormsg(e.getMessage());
						}

						public void onCanceled() {
							
						}
					}, ZhaoHuiMiMaActivity.this, userID);
					// Shown before execute and dismissed in both onFinished and onException.
					WaitLoadDialog.getInstance().showDialog(
							ZhaoHuiMiMaActivity.this, null, false);
					findpwd.execute();
				}
			}
		});
		createNavMenu();
		// Keeps the soft keyboard from opening on its own when the screen appears.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	protected int getViewId() {
		return R.layout.activity_findpwd;
	}

	protected String getPageTitle() {
		return "找回密码";
	}

	protected boolean notShowBag() {
		return false;
	}

	public void errormsg(String errormsg) {
		Toast.makeText(this, errormsg, Toast.LENGTH_SHORT).show();
	}

	public void onDestroy() {
		super.onDestroy();
		clean();
	}

	private void clean() {
		// Drops the view references once the activity is destroyed.
		zhmm_queding = null;
		zhmm_zhanghao = null;
	}
}
