/*
 * Account-management screen: it reads the stored user to get its id, then runs a profile request
 * whose callback fills the nickname, email and phone fields from locally cached profile rows. It
 * also sets the button labels and the hasEmail, active and hasPhone flags. The button handlers
 * read that shared state: userid goes into every request, and hasEmail plus the email button's
 * label choose which email request is sent. The password button opens a separate screen. Field
 * state is set only by init and the profile callback, so handlers see whatever the last callback
 * left.
 */
package com.quaverio.haitao.android.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quaverio.haitao.android.bean.PersonalCenterHomeBean;
import com.quaverio.haitao.android.bean.UserBean;
import com.quaverio.haitao.android.data.PersonalCenterHomeManager;
import com.quaverio.haitao.android.data.UserManager;
import com.quaverio.haitao.android.fragment.Fragment_Trains;
import com.quaverio.haitao.android.net.ApplyActiveEmail;
import com.quaverio.haitao.android.net.ApplyUpdateEmail;
import com.quaverio.haitao.android.net.HaitaoNetException;
import com.quaverio.haitao.android.net.HaitaoNetRequestTask;
import com.quaverio.haitao.android.net.HaitaoNetResponse;
import com.quaverio.haitao.android.net.PersonalCenterHome;
import com.quaverio.haitao.android.net.UpdateEmail;
import com.quaverio.haitao.android.net.UpdateNickname;
import com.quaverio.haitao.android.tools.WaitLoadDialog;
import com.quaverio.haitao.android.util.ImageUtil;
import com.quaverio.haitao.android.util.Utils;

import java.util.List;

@SuppressLint("ResourceAsColor")
public class AccountManagermentActivity extends BaseActivity {
	
	EditText nickName;
	EditText telPhone;
	EditText email;
	EditText password;
	Button button_nickName;
	Button button_telPhone;
	Button button_email;
	Button button_password;
	Context context;
	/**
	 * Set by the profile callback: true when the cached email state is "0" or "1"; false before
	 * the callback runs or when no address is stored.
	 */
	boolean hasEmail = false;
	boolean active = false;
	boolean hasName = false;
	boolean hasPhone = false;
	/**
	 * Stays empty until init copies the stored user's id; the profile, nickname and email requests
	 * all send this value.
	 */
	String userid = "";
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView();

		// init looks up views with findViewById, so it runs only after the content view has been
		// set.
		init();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * Binds the widgets, loads the stored user, starts the profile request and attaches handlers;
	 * it returns early, without requests or handlers, when no user is stored.
	 */
	public void init() {
		nickName = (EditText) this.findViewById(R.id.mynickname);
		telPhone = (EditText) this.findViewById(R.id.mytelphone);
		email = (EditText) this.findViewById(R.id.myemail);
		password = (EditText) this.findViewById(R.id.mypassword);
		button_nickName = (Button) this.findViewById(R.id.button_nickname);
		button_telPhone = (Button) this.findViewById(R.id.button_telphone);
		button_email = (Button) this.findViewById(R.id.button_email);
		button_password = (Button) this.findViewById(R.id.button_password);
		
		context = this;
		
		final UserManager user = new UserManager(this);
		// The database is opened only for this one read and closed at once, so no handle stays
		// open past init.
		user.openDataBase();
		UserBean userbean = user.fetchAllDatas();
		user.closeDataBase();
		// Without a stored user the login screen is started and init stops here, so no profile
		// request is made and no button handlers are attached.
		if (userbean != null) {
			userid = userbean.getUserid();
		} else {
			Intent i = new Intent(this, MainActivity.class);
			i.putExtra("FRAGMENT", new Fragment_Trains());
			i.putExtra("title", "登录");
			Utils.showDialog(AccountManagermentActivity.this, "提示", "尚未登陆,请先登陆", R.drawable.infoicon,
					null);
			startActivity(i);
			return;
		}

		// The callback captures userid as it is now, after it was read from the stored user above.
		PersonalCenterHome personalCenterHome = new PersonalCenterHome(
				new HaitaoNetRequestTask.HaitaoNetCallback() {

					@Override
					public void onFinished(HaitaoNetResponse result) {
						// The response object is not read; the profile comes from the rows
						// PersonalCenterHomeManager returns from its local database, and a null
						// list ends with a notice dialog.
						WaitLoadDialog.getInstance().dismissDialog();
						PersonalCenterHomeManager pchManager = new PersonalCenterHomeManager(
								context);
						pchManager.openDataBase();
						List<PersonalCenterHomeBean> Listbean = pchManager
								.fetchAllDatas();
						pchManager.closeDataBase();
						if (Listbean == null) {
							Utils.showDialog(context, "提示", "未查询到相关数据",
									R.drawable.infoicon, null);
							return;
						}
						ImageLoader imageLoader = ImageLoader.getInstance();
						// The shared ImageLoader is initialized once per process; later calls see
						// isInited() true and skip configuration.
						if (!imageLoader.isInited()) {
							imageLoader.init(ImageUtil
									.getImageLoaderConfiguration(context));
						}
						for (int i = 0; i < Listbean.size(); i++) {
							PersonalCenterHomeBean personalCenterHomeBean = Listbean
									.get(i);

							// Only rows whose user id equals the stored id touch the UI; if
							// several rows match, the last one's values remain on screen.
							if (userid.equals(personalCenterHomeBean.getUserid())) {
								String mynickName = personalCenterHomeBean.getNickname();
								if (mynickName!=null&&!"".equals(mynickName)) {
									nickName.setText(mynickName);
									button_nickName.setText("修改");
								}else {
									button_nickName.setText("添加");
								}
								
								
								String emailAdd =
										   personalCenterHomeBean.getEmail();
								  if (emailAdd.trim()!=null&&!"".equals(emailAdd.trim())) {
									 
									  email.setText(emailAdd);
									  String eactive = personalCenterHomeBean.getEmailState();
									  // Email state maps to label and flags: "0" gives label "修改",
									  // hasEmail true, active true; "1" gives "验证", hasEmail true,
									  // active false; any other value, e.g. "2", is treated like
									  // having no email and gives "添加".
									  if (eactive.equals("0")) {
										  button_email.setText("修改");
										  hasEmail = true;
										  active = true;
										  }else if (eactive.equals("1")) {
											  button_email.setText("验证");
											  hasEmail = true;
											  active = false;
										}else {
											  button_email.setText("添加");
											  hasEmail = false;
											  active = false;
										}
								 }else {
									  button_email.setText("添加");
									  hasEmail = false;
									  active = false;
								  }
								  
								  String photoNum = personalCenterHomeBean.getPhoneno();
								  // An empty or whitespace-only phone leaves the field blank with
								  // an enabled "添加" button; any other value is shown and the
								  // button is disabled.
								  if ("".equals(photoNum.trim())||photoNum.trim()==null) {
									  telPhone.setText("");
									  hasPhone = false;
									 button_telPhone.setText("添加");
									 button_telPhone.setEnabled(true);
								  } else {
									  telPhone.setText(photoNum);
									  hasPhone = true;
									  button_telPhone.setEnabled(false);
								  }
								
							}
							
						}
					}

					@Override
					public void onException(HaitaoNetException e) {
						WaitLoadDialog.getInstance().dismissDialog();
						Utils.showDialog(context, "提示",
								e.getLocalizedMessage(), R.drawable.infoicon,
								null);
					}

					@Override
					public void onCanceled() {

					}
				}, context, userid);
		// The wait dialog is shown before execute, and both onFinished and onException dismiss it.
		WaitLoadDialog.getInstance().showDialog(
				AccountManagermentActivity.this, null,
				true);
		personalCenterHome.execute();
		//以上是数据加载进页面，以下准备对用户资料进行完善
		addButtonEvent();
	}
	
	/**
	 * Attaches the click handlers. Each network action shows the shared wait dialog, then runs a
	 * request task whose callback dismisses it and reports the outcome in a dialog.
	 */
	public void addButtonEvent(){
		button_nickName.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//判断输入框是否为空
				if (nickName.getText().toString()==null||"".equals(nickName.getText().toString().trim())) {
					//提示请输入非空内容
					Toast.makeText(AccountManagermentActivity.this, "请输入非空内容！！", Toast.LENGTH_SHORT).show();
				}else {
					//调用更新昵称的接口
					UpdateNickname updateNickname = new UpdateNickname(new HaitaoNetRequestTask.HaitaoNetCallback() {
						
						@Override
						public void onFinished(HaitaoNetResponse result) {
							WaitLoadDialog.getInstance().dismissDialog();
							Utils.showDialog(context, "提示", "昵称修改成功！",
									R.drawable.infoicon,null);
							
							// The local user record is rebuilt rather than edited: the new bean
							// copies only headpic and userid from the stored one, takes the
							// field's nickname, then replaces every stored row with this single
							// bean.
							UserManager user = new UserManager(AccountManagermentActivity.this);
							user.openDataBase();
							UserBean userbeantep = user.fetchAllDatas();
							UserBean uBean = new UserBean();
							uBean.setHeadpic(userbeantep.getHeadpic());
							uBean.setNickname(nickName.getText().toString());//更新本地昵称
							uBean.setUserid(userbeantep.getUserid());
							user.deleteAllDatas();
							user.insertData(uBean);
							user.closeDataBase();
						}
						
						@Override
						public void onException(HaitaoNetException e) {
							WaitLoadDialog.getInstance().dismissDialog();
							Utils.showDialog(context, "提示",
									e.getLocalizedMessage(), R.drawable.infoicon,
									null);
						}
						
						@Override
						public void onCanceled() {
							
						}
					}, context, nickName.getText().toString(), userid);
					WaitLoadDialog.getInstance().showDialog(
							AccountManagermentActivity.this, null,
							true);
					updateNickname.execute();  
				}
			}
			
		});
		
		button_telPhone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Both branches show the same notice dialog; no phone request is sent either way.
				if (!hasPhone) {
					Utils.showDialog(context, "温馨提示", "功能未添加",R.drawable.infoicon, null);
				}else {
					Utils.showDialog(context, "温馨提示", "功能未添加",R.drawable.infoicon, null);
				}
			}
		});
		
		button_email.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Three paths: without an email the typed address is sent through UpdateEmail;
				// with an email and the label "验证" an activation mail is requested; otherwise a
				// change mail is requested. For example, cached state "1" sets label "验证", so a
				// tap calls ApplyActiveEmail.
				if (!hasEmail) {
                     //添加邮箱
					String emailStr = email.getText().toString().trim();
					// The address is trimmed before the emptiness check and is sent trimmed.
					if ("".equals(emailStr)) {
						Utils.showDialog(context, "温馨提示", "请输入邮箱！",R.drawable.infoicon, null);
						return;
					}
					UpdateEmail updateEmail = new UpdateEmail(new HaitaoNetRequestTask.HaitaoNetCallback() {
						
						@Override
						public void onFinished(HaitaoNetResponse result) {
							WaitLoadDialog.getInstance().dismissDialog();
							// hasEmail and the button label are left unchanged here, so they keep
							// their old values until the profile is loaded again.
							Utils.showDialog(context, "温馨提示", "邮箱添加成功。",R.drawable.infoicon, null);
						}
						
						@Override
						public void onException(HaitaoNetException e) {
							WaitLoadDialog.getInstance().dismissDialog();
							Utils.showDialog(context, "温馨提示", e.getLocalizedMessage(),R.drawable.infoicon, null);
						}
						
						@Override
						public void onCanceled() {
							
						}
					}, context, emailStr, userid);
					WaitLoadDialog.getInstance().showDialog(AccountManagermentActivity.this, null, true);
					updateEmail.execute();
				}else if (button_email.getText().equals("验证")) {
					
					ApplyActiveEmail applyActiveEmail = new ApplyActiveEmail(new HaitaoNetRequestTask.HaitaoNetCallback() {
						
						@Override
						public void onFinished(HaitaoNetResponse result) {
							WaitLoadDialog.getInstance().dismissDialog();
							Utils.showDialog(context, "温馨提示", "验证邮件已发送至邮箱，请登录邮箱进行验证",
									R.drawable.infoicon, null);
						}
						
						@Override
						public void onException(HaitaoNetException e) {
							WaitLoadDialog.getInstance().dismissDialog();
							Utils.showDialog(context, "温馨提示", e.getLocalizedMessage(),R.drawable.infoicon, null);
						}
						
						@Override
						public void onCanceled() {
							
						}
					}, context, userid);
					WaitLoadDialog.getInstance().showDialog(AccountManagermentActivity.this, null, true);
					applyActiveEmail.execute();
					
                  }else {
                	  //修改邮箱
					ApplyUpdateEmail applyUpdateEmail = new ApplyUpdateEmail(new HaitaoNetRequestTask.HaitaoNetCallback() {
						
						@Override
						public void onFinished(HaitaoNetResponse result) {
							WaitLoadDialog.getInstance().dismissDialog();
							Utils.showDialog(context, "温馨提示", "验证修改邮件已发送至邮箱，请登录邮箱进行修改",
									R.drawable.infoicon, null);
						}
						
						@Override
						public void onException(HaitaoNetException e) {
							WaitLoadDialog.getInstance().dismissDialog();
							Utils.showDialog(context, "温馨提示", e.getLocalizedMessage(),R.drawable.infoicon, null);
						}
						
						@Override
						public void onCanceled() {
							
						}
					}, context, userid);
					WaitLoadDialog.getInstance().showDialog(AccountManagermentActivity.this, null, true);
					applyUpdateEmail.execute();
				}
			}
		});
		
		button_password.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				System.out.println("进入密码修改-----");
				Intent intent = new Intent();
				// The password screen is opened with no extras; it gets no data from this
				// activity.
				intent.setClass(AccountManagermentActivity.this, PasswordChangetActivity.class);
				startActivity(intent);
			}
		});
		
		// Tapping any of the four input fields clears its hint and does nothing else.
		nickName.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				nickName.setHint(null);
			}
		});
		
		telPhone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				telPhone.setHint(null);
			}
		});
		
		email.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				email.setHint(null);
			}
		});
		
		password.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				password.setHint(null);
			}
		});
	}

	@Override
	protected int getViewId() {
		// Layout resource that holds all the widget ids init looks up.
		return R.layout.activity_accountmanagement;
	}

	@Override
	protected String getPageTitle() {
		return "账户管理";
	}

	@Override
	protected boolean notShowBag() {
		return false;
	}
	
	

}
