/*
 * Screen for changing the account email. onCreate keeps the intent extras, and init fills the
 * read-only current address from the oldemail extra. Only when that extra exists is the send
 * button looked up and given its listener. The listener rejects a blank new address with a toast
 * and otherwise shows a notice dialog with a single confirm button; this code sends no request.
 */
package com.quaverio.haitao.android.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class EamilChangetActivity extends BaseActivity {
	TextView email;
	EditText email_new;
	Button button_sendvalidation;
	Bundle bundle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView();
		Intent intent = getIntent();
		bundle = intent.getExtras();
		init();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	public void init() {
		this.email = ((TextView) (findViewById(R.id.email)));
		this.email_new = ((EditText) (findViewById(R.id.email_new)));
		// Without the oldemail extra the button gets no listener, so tapping it does nothing.
		if ((this.bundle != null) && (this.bundle.containsKey("oldemail"))) {
			String oldEmail = this.bundle.get("oldemail").toString();
			this.email.setText(oldEmail);
			this.email.setFocusableInTouchMode(false);
			this.button_sendvalidation = ((Button) (findViewById(R.id.button_sendvalidation)));
			addButtonEvent();
		} else {
			Toast.makeText(this, "原邮箱获取出错啦，请返回重新输入！！", Toast.LENGTH_SHORT).show();
		}
	}

	public void addButtonEvent() {
		this.button_sendvalidation.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				System.out.println("new di zhi >>>" + email_new);
				String newEmail = email_new.getText().toString();
				// Whitespace-only input counts as blank, because the text is trimmed before the
				// check.
				if ((newEmail.trim() == null) || ("".equals(newEmail.trim()))) {
					Toast.makeText(EamilChangetActivity.this, "请输入新邮箱地址！！", Toast.LENGTH_SHORT).show();
				} else {
					showDialog("温馨提示 ", "请在24小时内前往新邮箱完成修改验证.");
				}
			}
		});
	}

	private void showDialog(String title, String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setTitle(title);
		builder.setMessage(msg);
		// With a null listener, the confirm button only dismisses the dialog.
		builder.setPositiveButton("确认", null);
		AlertDialog alert = builder.create();
		alert.show();
	}

	@Override
	protected int getViewId() {
		return R.layout.activity_emailchange;
	}

	@Override
	protected String getPageTitle() {
		return "邮箱修改";
	}

	@Override
	protected boolean notShowBag() {
		return false;
	}
	

}
