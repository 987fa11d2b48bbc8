/*
 * Links a third-party sign-in to an existing site account. The third-party id and type come from
 * the Intent extras, and Utils.getPhoneId supplies a device token. The finish button sends a
 * ThirdLoginFix request with the typed account and password, without checking the input first. On
 * success the returned ThirdLoginFixBean's nickname, user id and head picture are saved as the
 * local user. bank() then opens MainActivity on the Fragment_Trains home page.
 */
package com.quaverio.haitao.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.quaverio.haitao.android.bean.ThirdLoginFixBean;
import com.quaverio.haitao.android.bean.UserBean;
import com.quaverio.haitao.android.data.UserManager;
import com.quaverio.haitao.android.fragment.Fragment_Trains;
import com.quaverio.haitao.android.net.HaitaoNetException;
import com.quaverio.haitao.android.net.HaitaoNetRequestTask;
import com.quaverio.haitao.android.net.HaitaoNetResponse;
import com.quaverio.haitao.android.net.ThirdLoginFix;
import com.quaverio.haitao.android.tools.WaitLoadDialog;
import com.quaverio.haitao.android.util.Utils;

public class AccnoRelationActivity extends BaseActivity {

	private Context context;
	private EditText accno = null;
	private EditText pwd = null;

	private Button button_finish = null;
	private String accnoStr;
	private String pwdStr;

	/**
	 * The device identifier from Utils.getPhoneId, sent as the token argument of the link request.
	 */
	private String token = "";

	Bundle bundle;


	/**
	 * Stay empty strings when the matching extra is absent and are sent unchanged.
	 */
	private String thirdid = "";
	private String thirdtype = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		super.setContentView();
		context = this;

		token = Utils.getPhoneId();
		bundle = this.getIntent().getExtras();
		if (bundle != null && bundle.containsKey("thirdid")) {
			thirdid = bundle.get("thirdid").toString();
		}
		if (bundle != null && bundle.containsKey("thirdtype")) {
			thirdtype = bundle.get("thirdtype").toString();
		}

		this.accno = (EditText) super.findViewById(R.id.accno);
		this.pwd = (EditText) super.findViewById(R.id.pwd);
		this.pwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
				| InputType.TYPE_CLASS_TEXT);

		this.button_finish = (Button) super.findViewById(R.id.button_finish);
		this.button_finish.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Values are trimmed and stored in fields on every click, and the request goes out
				// even when they are empty.
				accnoStr = accno.getText().toString().trim();
				pwdStr = pwd.getText().toString().trim();

				// Argument order: context, token, third-party id, account, password, third-party
				// type.
				ThirdLoginFix thirdLoginFix = new ThirdLoginFix(
						new HaitaoNetRequestTask.HaitaoNetCallback() {
							@Override
							public void onFinished(HaitaoNetResponse result) {
								WaitLoadDialog.getInstance().dismissDialog();

								// Unlike the register screen, the user data is read straight from
								// the response's result object, cast to ThirdLoginFixBean.
								ThirdLoginFixBean tlb = (ThirdLoginFixBean)result.result;
								String nickname = tlb.getNickname();
								String userid  =tlb.getUserid();
								String headpic  =tlb.getHeadpic();
								Log.d("测试nickname", nickname);
								Log.d("测试userid", userid);
								// String.valueOf is used only for headpic, so a null picture logs
								// as "null".
								Log.d("测试headpic", String.valueOf(headpic));
								
			            		UserManager user = new UserManager(context);
			            		user.openDataBase();
			            		
			            		UserBean uBean = new UserBean();
			            		uBean.setNickname(nickname);
			            		uBean.setUserid(userid);
			            		// A missing head picture is stored as an empty string so that
			            		// UserBean receives a non-null value.
			            		if(headpic==null){
			            			headpic = "";
			            		}
			            		uBean.setHeadpic(headpic);
			            		user.insertData(uBean);
			            		user.closeDataBase();
								
								bank();
							}

							@Override
							public void onException(HaitaoNetException e) {
								// A failed link keeps the user on this screen and shows the
								// exception's localized message in a prompt dialog.
								WaitLoadDialog.getInstance().dismissDialog();
								Utils.showDialog(context, "提示", e
										.getLocalizedMessage(),
										R.drawable.infoicon, null);
							}

							@Override
							public void onCanceled() {

							}
						}, context, token, thirdid, accnoStr, pwdStr, thirdtype);
				WaitLoadDialog.getInstance().showDialog(
						AccnoRelationActivity.this, null, true);
				thirdLoginFix.execute();
				   
			}
		});
	}

	/**
	 * 返回方法
	 */
	public void bank() {
		// Unlike AccnoRegisterActivity.bank, this does not finish the activities in
		// Utils.fragmentActivityList; it only opens home and finishes itself.
		Intent intent = new Intent(AccnoRelationActivity.this,
				MainActivity.class);
		intent.putExtra("FRAGMENT", new Fragment_Trains());
		intent.putExtra("title", "首页");
		startActivity(intent);
		finish();
	}

	@Override
	protected int getViewId() {
		return R.layout.accno_relation;
	}

	@Override
	protected String getPageTitle() {

		return "关联已有风格家账户";
	}

	@Override
	protected boolean notShowBag() {
		return false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		clean();
	}

	/**
	 * Only these three view references are cleared; the typed strings and third-party fields are
	 * left as they are.
	 */
	private void clean() {
		accno = null;
		pwd = null;
		button_finish = null;
	}
}
