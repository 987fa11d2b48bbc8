/*
 * Lets a user who arrived through a third-party sign-in create a site account by choosing an
 * account name and password. The third-party id and type come from the starting Intent's extras.
 * The finish button checks the form and, if it passes, sends a ThirduserRegister request. On
 * success the callback reads the first record from ThirduserRegisterManager, saves its nickname
 * and user id as the local user through UserManager, then calls bank(). bank() closes the listed
 * fragment activities and opens MainActivity on the Fragment_Trains home page.
 */
package com.quaverio.haitao.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.quaverio.haitao.android.bean.ThirduserRegisterBean;
import com.quaverio.haitao.android.bean.UserBean;
import com.quaverio.haitao.android.data.ThirduserRegisterManager;
import com.quaverio.haitao.android.data.UserManager;
import com.quaverio.haitao.android.fragment.Fragment_Trains;
import com.quaverio.haitao.android.net.HaitaoNetException;
import com.quaverio.haitao.android.net.HaitaoNetRequestTask;
import com.quaverio.haitao.android.net.HaitaoNetResponse;
import com.quaverio.haitao.android.net.ThirduserRegister;
import com.quaverio.haitao.android.tools.WaitLoadDialog;
import com.quaverio.haitao.android.util.Utils;

import java.util.List;

public class AccnoRegisterActivity extends BaseActivity {
	private Context context;
	private Activity activity;
	private EditText accno = null;
	private EditText pwd = null;
	private EditText pwd1 = null;
	private CheckBox agree_CheckBox = null;// 注册协议
	private TextView agreement = null;

	private Button button_finish = null;

	/**
	 * Holds the starting Intent's extras; it is null when the Intent had none.
	 */
	Bundle bundle;


	/**
	 * Third-party id and type stay empty strings when the matching extra is missing, and they are
	 * sent that way.
	 */
	private String thirdid = "";
	private String thirdtype = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		super.setContentView();
		context = this;
		activity = this;
		bundle = this.getIntent().getExtras();
		if (bundle != null && bundle.containsKey("thirdid")) {
			thirdid = bundle.get("thirdid").toString();
		}
		if (bundle != null && bundle.containsKey("thirdtype")) {
			thirdtype = bundle.get("thirdtype").toString();
		}

		this.accno = (EditText) super.findViewById(R.id.accno);
		this.pwd = (EditText) super.findViewById(R.id.pwd);
		// Combining the password variation with the text class hides the characters typed in both
		// password fields.
		this.pwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
				| InputType.TYPE_CLASS_TEXT);
		this.pwd1 = (EditText) super.findViewById(R.id.pwd1);
		this.pwd1.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
				| InputType.TYPE_CLASS_TEXT);
		// 用户协议
		this.agree_CheckBox = (CheckBox) super
				.findViewById(R.id.agree_CheckBox);
		// The agreement box starts checked, so the last form check passes unless the user unticks
		// it.
		this.agree_CheckBox.setChecked(true);
		this.agreement = (TextView) super.findViewById(R.id.agreement);
		this.agreement.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		this.button_finish = (Button) super.findViewById(R.id.button_finish);
		this.button_finish.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// All three inputs are trimmed, so a field holding only spaces counts as empty,
				// and a leading or trailing space in a password is dropped.
				final String accnoStr = accno.getText().toString().trim();
				final String pwdStr = pwd.getText().toString().trim();
				final String pwd1Str = pwd1.getText().toString().trim();
				// Checks run in order and only the first failure is shown; for example, an account
				// "bob" with passwords "abc" and "abd" passes the empty checks and stops at the
				// mismatch dialog.
				if (accnoStr.equals("")) {
					Utils.showDialog(context, "提示", "请输入用户名或者邮箱！",
							R.drawable.infoicon, null);
				} else if (pwdStr.equals("")) {
					Utils.showDialog(context, "提示", "请输入密码！",
							R.drawable.infoicon, null);
				} else if (pwd1Str.equals("")) {
					Utils.showDialog(context, "提示", "请输入确认密码！",
							R.drawable.infoicon, null);
				} else if (!pwd1Str.equals(pwdStr)) {
					Utils.showDialog(context, "提示", "两次密码不一样",
							R.drawable.infoicon, null);
				} else if (!agree_CheckBox.isChecked()) {
					Utils.showDialog(context, "提示", "必须同意此注册协议才可以注册。",
							R.drawable.infoicon, null);
				} else {

					// Argument order matters here: context, account, third-party id, third-party
					// type, then password.
					ThirduserRegister getExplainMsg = new ThirduserRegister(
							new HaitaoNetRequestTask.HaitaoNetCallback() {
								@Override
								public void onFinished(HaitaoNetResponse result) {
									WaitLoadDialog.getInstance().dismissDialog();
									ThirduserRegisterManager asm = new ThirduserRegisterManager(
											context);
									asm.openDataBase();
									// The registration details are read back from the local
									// ThirduserRegisterManager store, not from the result
									// parameter, and only the first entry's nickname and user id
									// are used.
									List<ThirduserRegisterBean> exBean = asm
											.fetchAllDatas();
									asm.closeDataBase();
									
									String nickname = exBean.get(0).getNickname();
									String userid = exBean.get(0).getUserid();
									
									
									WaitLoadDialog.getInstance().dismissDialog();
									
				            		// The new account is saved as a UserBean holding only nickname
				            		// and user id; the head picture is not set here.
				            		UserManager user = new UserManager(context);
				            		user.openDataBase();
				            		
				            		UserBean uBean = new UserBean();
				            		uBean.setNickname(nickname);
				            		uBean.setUserid(userid);
				            		user.insertData(uBean);
				            		user.closeDataBase();
										
									
									bank();
								}

								@Override
								public void onException(HaitaoNetException e) {
									WaitLoadDialog.getInstance().dismissDialog();
									Utils.showDialog(context, "提示", e
											.getLocalizedMessage(),
											R.drawable.infoicon, null);
								}

								@Override
								public void onCanceled() {

								}
							}, context, accnoStr, thirdid, thirdtype, pwdStr);
					// The wait dialog goes up before execute() and is closed by onFinished or
					// onException; onCanceled does nothing.
					WaitLoadDialog.getInstance().showDialog(
							AccnoRegisterActivity.this, null, true);
					getExplainMsg.execute();
				}
			}

		});
	}
		/**
		 * 返回方法
		 */
		public void bank(){
			// Each activity in Utils.fragmentActivityList is finished before home is opened, so
			// back navigation cannot return to those screens.
			for(int i=0;i<Utils.fragmentActivityList.size();i++){
		    	Utils.fragmentActivityList.get(i).finish();
		    }
			Intent intent = new Intent(AccnoRegisterActivity.this,
					MainActivity.class);
			// The fragment travels as an Intent extra, so Fragment_Trains must match one of
			// putExtra's Serializable or Parcelable overloads.
			intent.putExtra("FRAGMENT", new Fragment_Trains());
			intent.putExtra("title", "首页");
			startActivity(intent);
		    // Finishing this activity too takes the registration form off the back stack.
		    finish();
		}

	@Override
	protected int getViewId() {
		return R.layout.accno_register;
	}

	@Override
	protected String getPageTitle() {

		return "快速注册";
	}

	@Override
	protected boolean notShowBag() {
		return false;
	}

	/**
	 * Returns the default display's width in pixels, read fresh from the window manager on each
	 * call.
	 */
	public int getWidthPixels() {
		DisplayMetrics metric = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels; // 屏幕宽度（像素）

		return width;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		clean();
	}

	/**
	 * Clears only the account field, the password field and the button; the other view fields keep
	 * their references.
	 */
	private void clean() {
		accno = null;
		pwd = null;
		button_finish = null;
	}
}
