/*
 * Runs the login screen: password login with a server-issued captcha, plus third-party login
 * through the Weibo, QQ and WeChat SDKs. initView binds the views, wires the click listeners and
 * starts a captcha load at once; that load stores the expected answer in yanzheng, which login
 * checks before it sends the Login task. The Weibo and QQ callbacks first store the provider's
 * user id in thirdid and then send a ThirdLogin request with it. After a request finishes, the
 * code reads local UserManager/ThirdLoginManager tables rather than the response body to choose
 * where to go next. onResume leaves for the home fragment whenever a user row already exists.
 */
package com.quaverio.haitao.android.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.quaverio.haitao.android.activity.AccnoRelationActivity;
import com.quaverio.haitao.android.activity.GouWuDaiActivity;
import com.quaverio.haitao.android.activity.MainActivity;
import com.quaverio.haitao.android.activity.NoteDetailActivity;
import com.quaverio.haitao.android.activity.R;
import com.quaverio.haitao.android.activity.ThirdMidActivity;
import com.quaverio.haitao.android.activity.ZhaoHuiMiMaActivity;
import com.quaverio.haitao.android.bean.IdentifyCodeBean;
import com.quaverio.haitao.android.bean.ThirdLoginBean;
import com.quaverio.haitao.android.bean.UserBean;
import com.quaverio.haitao.android.data.IdentifyCodeManager;
import com.quaverio.haitao.android.data.ThirdLoginManager;
import com.quaverio.haitao.android.data.UserManager;
import com.quaverio.haitao.android.net.HaitaoNetException;
import com.quaverio.haitao.android.net.HaitaoNetRequestTask;
import com.quaverio.haitao.android.net.HaitaoNetResponse;
import com.quaverio.haitao.android.net.IdentifyCode;
import com.quaverio.haitao.android.net.Login;
import com.quaverio.haitao.android.net.ThirdLogin;
import com.quaverio.haitao.android.tools.WaitLoadDialog;
import com.quaverio.haitao.android.util.CommonRef;
import com.quaverio.haitao.android.util.ImageUtil;
import com.quaverio.haitao.android.util.Util;
import com.quaverio.haitao.android.util.Utils;

import java.io.Serializable;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 登录界面类
 */
public class Fragment_Login extends BaseFrameFragment implements Serializable,
		Handler.Callback, OnClickListener{
	/**
	 * WeChat application id, used both to create the IWXAPI instance and to register the app
	 * before an auth request is sent.
	 */
	private static final String APP_IDWX = "YOUR_WX_APP_ID";// 填移动应用的AppID，切记不是开发者帐户
	private static final long serialVersionUID = 1L;
	/** 界面的定义 */
	private static final String TAG = Fragment_Login.class.getName();
	/**
	 * Input fields and controls bound in initData; clean sets several of them to null in
	 * onDestroy.
	 */
	private EditText yonghuming, mima, yanzhengma;
	private Button zhuce, huanyizhang, denglu;
	private TextView wangjimima, errmsg;

	/** 数据的定义 */
	private int activityid;
	/**
	 * Extras of the hosting activity's intent; only "activityid" is read from them.
	 */
	private Bundle bundle;
	private AuthListener mLoginListener = new AuthListener();
	private SsoHandler mSsoHandler;
	private AuthInfo mAuthInfo;
	/**
	 * Replaced on every Weibo onComplete by parsing the returned Bundle.
	 */
	private Oauth2AccessToken mAccessToken;

	/**
	 * Root view inflated once and reused by getView across view re-creations until clean clears
	 * it.
	 */
	private View v;
	private Context mContext;

	/**
	 * Expected captcha answer, copied from the last captcha row whose picture URL was non-empty.
	 * Until a load succeeds it is null, so any non-empty captcha entry fails the equals check in
	 * login and shows "请输入正确验证码!".
	 */
	private String yanzheng;

	/**
	 * Device id from Utils.getPhoneId(), captured in initData and sent with every ThirdLogin
	 * request.
	 */
	private String token;

	/**
	 * Reference to the shared ImageLoader singleton, taken when a captcha picture is displayed and
	 * dropped in clean.
	 */
	private ImageLoader imageLoader;

	private ImageView iv_yanzhengma;
	private ImageButton denglu_xinlang,denglu_weixin,denglu_qq;
	FragmentManager mFragmentManager;
	/**
	 * Static fields, so each initView overwrites the values left by any earlier instance.
	 */
	public static String mAppid;
	private final String APP_ID = "YOUR_QQ_APP_ID";
	public static QQAuth mQQAuth;
	/**
	 * Static, so one WeChat API instance is shared by all instances of this fragment once created.
	 */
	private static IWXAPI api;
	
	/**
	 * Third-party user id: the Weibo uid from AuthListener or the QQ openid from BaseUiListener.
	 * It is set before the ThirdLogin request is built and read again inside its callbacks for
	 * intent extras.
	 */
	private String thirdid;
	
	private Tencent mTencent;
	private UserInfo mInfo;
	
	/**
	 * Delivers messages to handleMessage on this fragment; BaseUiListener posts each QQ response
	 * here with what = 0.
	 */
	Handler mHandler = new Handler(this);

	// 初始化数据
	private void initData(View view) {
		token = Utils.getPhoneId();
		iv_yanzhengma = (ImageView) view.findViewById(R.id.denglu_yzmtp);
		huanyizhang = (Button) view.findViewById(R.id.denglu_huanyizhang);
		yanzhengma = (EditText) view.findViewById(R.id.denglu_yanzhengma);
		errmsg = (TextView) view.findViewById(R.id.denglu_errmsg);
		yonghuming = (EditText) view.findViewById(R.id.denglu_denglu);
		yonghuming.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		mima = (EditText) view.findViewById(R.id.denglu_mima);
		denglu = (Button) view.findViewById(R.id.denglu_button1);
		zhuce = (Button) view.findViewById(R.id.denglu_button2);
		wangjimima = (TextView) view.findViewById(R.id.denglu_wangjimima);
		denglu_qq = (ImageButton) view.findViewById(R.id.denglu_qq);
		denglu_xinlang = (ImageButton) view.findViewById(R.id.denglu_xinlang);
		denglu_weixin = (ImageButton) view.findViewById(R.id.denglu_weixin);
		/*
		 * 注册微博授权、登陆、用户信息接口
		 */
		// 使用SSO(并列)方式登陆
        // 初始化微博则认证信息
        mAuthInfo = new AuthInfo(getActivity(), "YOUR_WEIBO_APP_KEY", "http://www.redirect.example",
        		"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        // SSO 授权, ALL IN ONE
        mSsoHandler = new SsoHandler(getActivity(), mAuthInfo);
        // Starts Weibo SSO; the result comes back through onActivityResult, which hands it to
        // mSsoHandler, which in turn calls the AuthListener.
        denglu_xinlang.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A fresh AuthListener per tap, so the callbacks of one attempt don't share state
				// with an earlier one, apart from the fragment fields.
				mSsoHandler.authorize(new AuthListener());
			}
		});
	        
		/* 设置监听事件 */
		huanyizhang.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				identifyCode(v);
			}
		});
		// Runs the captcha request as soon as the view is set up, so yanzheng is filled before the
		// user can submit.
		huanyizhang.performClick();
		wangjimima.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(android.view.View v) {
				Intent i = new Intent(new Intent(mContext, ZhaoHuiMiMaActivity.class));
				startActivity(i);
			}
		});
		denglu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				// Clears the last error so only the message from this attempt stays visible.
				errmsg.setText("");
				/* 校验输入并发送登录请求 */
				login(v);
			}

		});
		zhuce.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Works only inside MainActivity; see swithFragment.
				swithFragment(Fragment_Register.class);
			}
		});
		denglu_weixin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loginWithWeixin();
			}
		});
	};

	private void regToWx() {
        // Creates the WeChat API and registers the app id, the same two steps loginWithWeixin
        // performs before it sends a request.
        api = WXAPIFactory.createWXAPI((Context)getActivity(), APP_IDWX, true); 
        api.registerApp(APP_IDWX);
	}

	// 获取fragment布局文件(父类获取该fragment的v,用来初始化事件与视图处理)
	public View getView(LayoutInflater inflater) {
		// Inflates only on the first call; later calls return the cached view.
		if (v == null) {
			v = inflater.inflate(R.layout.fragment_login, null);
		}
		// A View can have only one parent, so the cached view is detached from its old container
		// first; adding it again while still attached throws IllegalStateException.
		ViewGroup parent = (ViewGroup) v.getParent();
		if (parent != null) {
			parent.removeView(v);
		}
		return v;
	};

	// 初始化视图与第三方登录
	public void initView(View view) {
		mContext = getActivity();
		// 获取 Intent 传过来的数据
		bundle = this.getActivity().getIntent().getExtras();
		// activityid keeps its default 0 unless the extra is present; the cast requires that extra
		// to be an Integer.
		if (bundle != null && bundle.containsKey("activityid")) {
			activityid = (Integer) bundle.get("activityid");
		}

		initData(view);
		
		
		/**
		 * QQ API
		 */
		mAppid = APP_ID;
		Context context = getActivity();
		// QQAuth gets the application context, while Tencent.createInstance below gets the
		// activity.
		Context ctxContext = context.getApplicationContext();
		mQQAuth = QQAuth.createInstance(mAppid,
				ctxContext);
		mTencent = Tencent.createInstance(APP_ID, getActivity());
		
		OnClickListener listener = new NewClickListener() ;
		super.onStart();
		denglu_qq.setOnClickListener(listener);
		notShowBag();
		setTitleName("登录");
	};
	
	private void onClickLogin() {

		// The wait dialog opens before the session check; the QQ callbacks close it, and the
		// logout branch closes it directly.
		WaitLoadDialog.getInstance().showDialog(getActivity(), null, true);
		
		// With no valid QQ session a tap starts login; with a valid session the same tap logs out
		// and returns without sending a request.
		if (!mQQAuth.isSessionValid()) {
			IUiListener listener = new BaseUiListener() {
				@Override
				protected void doComplete(JSONObject values) {
					// QQ login goes to the server with third type "2"; by now
					// BaseUiListener.onComplete has set thirdid from the response's openid.
					ThirdLogin thirdLogin = new ThirdLogin(
						new HaitaoNetRequestTask.HaitaoNetCallback() {
							
							@Override
							public void onFinished(HaitaoNetResponse result) {
								
								// Result code "50" opens ThirdMidActivity with thirdid passed as
								// both "thirdid" and "tdm_name"; other codes fall through to the
								// local table check.
								if (result.result.equals("50")) {
									WaitLoadDialog.getInstance().dismissDialog();
									Intent i = new Intent();
									i.putExtra("thirdid", thirdid);
									i.putExtra("thirdtype", "2");
									i.putExtra("tdm_name", thirdid);
									i.setClass(mContext, ThirdMidActivity.class);
									startActivity(i);
								}else{									
									WaitLoadDialog.getInstance().dismissDialog();
									/*第三方登录成功，用户id和手机码已经插入数据库*/
									ThirdLoginManager manager = new ThirdLoginManager(mContext);
									manager.openDataBase();
									List<ThirdLoginBean> exBean = null;
									// The first row of the third-login table supplies the user id,
									// nickname and head picture copied into the user table below.
									exBean = manager.fetchAllDatas();
									manager.closeDataBase();
									if (exBean.size()>0 && exBean != null) {
										String userid;
										String nickName;
										String headpic;
										userid = exBean.get(0).getUserid();
										nickName = exBean.get(0).getNickname();
										headpic =  exBean.get(0).getHeadpic();
										//将用户id、昵称、头像插入user表
										UserManager user = new UserManager(mContext);
										user.openDataBase();
										UserBean uBean = new UserBean();
										uBean.setHeadpic(headpic);
										uBean.setNickname(nickName);
										uBean.setUserid(userid);
										user.insertData(uBean);
										user.closeDataBase();
							    		    // Finishes every activity in
							    		    // Utils.fragmentActivityList before MainActivity
							    		    // starts on Fragment_Trains, so back navigation does
							    		    // not return to them.
							    		    for (int i = 0; i < Utils.fragmentActivityList.size(); i++) {
							    		    		Utils.fragmentActivityList.get(i).finish();
							    		    }
							    		    Intent intent = new Intent(mContext,MainActivity.class);
											intent.putExtra("FRAGMENT", new Fragment_Trains());
											intent.putExtra("title", "首页");
											startActivity(intent);
									 }else if (exBean != null && exBean.size() == 0) {
										 Intent i = new Intent(new Intent(mContext,AccnoRelationActivity.class));		
										 i.putExtra("thirdid", thirdid);
										 i.putExtra("thirdtype", "2");
										 startActivity(i);
									 }
								}
							}
							
							@Override
							public void onException(HaitaoNetException e) {
								WaitLoadDialog.getInstance().dismissDialog();
								Utils.showDialog(mContext, "提示", e.getLocalizedMessage(), R.drawable.infoicon, null);
								
							}
							
							@Override
							public void onCanceled() {
								
								
							}
						}, mContext, token , thirdid, "2");	
					thirdLogin.execute();
				}

				@Override
				public void onError(UiError error) {
					Log.i(TAG, "======<<<<<<<<<<<<====");
					WaitLoadDialog.getInstance().dismissDialog();

				}

				@Override
				public void onCancel() {
					Log.i(TAG, "======《《《《《《《《《《《《=====");
					WaitLoadDialog.getInstance().dismissDialog();

				}
			};
			// Requests the "all" scope; the results come back through the anonymous listener
			// above.
			mQQAuth.login(getActivity(), "all", listener);
		}
		else{
			mQQAuth.logout(getActivity());
			WaitLoadDialog.getInstance().dismissDialog();

		}
	}

	// 登录事件
	private void login(View view) {
		String username, userpasswrod, useryanzhengma;
		// A null Editable counts as an empty string, so the checks below work on plain strings
		// only.
		if (yonghuming.getText() == null) {
			username = "";
		} else {
			username = yonghuming.getText().toString();
		}
		if (mima.getText() == null) {
			userpasswrod = "";
		} else {
			userpasswrod = mima.getText().toString();
		}
		if (yanzhengma.getText() == null) {
			useryanzhengma = "";
		} else {
			useryanzhengma = yanzhengma.getText().toString();
		}
		/* 验证各项数据输入是否符合规范 */
		if (username.equals("")) {
			errmsg.setText("请输入用户名!");
		} else if (userpasswrod.equals("")) {
			errmsg.setText("请输入密码!");
		} else if (useryanzhengma.equals("")) {
			errmsg.setText("请输入验证码!");
		} else if (!useryanzhengma.equals(yanzheng)) {
			errmsg.setText("请输入正确验证码!");
		} else {
			// Sends the user name, the password, a freshly read device id and an empty string as
			// the last argument.
			Login asyncTask = new Login(
					new HaitaoNetRequestTask.HaitaoNetCallback() {

						@Override
						public void onFinished(HaitaoNetResponse result) {
							// Success is decided by whether the local user table holds a row after
							// the request, not by any field of the response.
							WaitLoadDialog.getInstance().dismissDialog();
							/* 获取数据库的 */
							UserManager usermanager = new UserManager(mContext);
							usermanager.openDataBase();
							UserBean bean = usermanager.fetchAllDatas();
							usermanager.closeDataBase();
							if (bean == null) {
								errmsg.setText("用户名密码验证失败!");
							}else{
								// Destinations in priority order: the inherited isFromFragment
								// flag (back to fromFragment, else the people center), a pending
								// product id in spxqToLogin, gwdToLogin "true", bijiToLogin
								// "true", and otherwise finishing the host activity. Each flag is
								// reset once used, so a later login is not redirected again.
								if(isFromFragment){
									isFromFragment = false;
									if(BaseFrameFragment.fromFragment != null){
										swithFragment(BaseFrameFragment.fromFragment);
									}else{
										swithFragment(Fragment_PeopleCenter.class);
									}
								}else if (CommonRef.spxqToLogin != null && !"".equals(CommonRef.spxqToLogin)) {
									Intent intent = new Intent();
									intent.putExtra("businessid", CommonRef.spxqToLogin);
									intent.setClass(mContext,
											com.quaverio.haitao.android.activity.ShangPinShangQingActivity.class);
									// Cleared before the activity starts, so returning to this
									// screen and logging in again does not reopen the same
									// product.
									CommonRef.spxqToLogin ="";
									startActivity(intent);
								} else if ("true".equals(CommonRef.gwdToLogin)) {
									Intent intent = new Intent();
									intent.setClass(mContext, GouWuDaiActivity.class);
									startActivity(intent);
									CommonRef.gwdToLogin = "";
								}else if("true".equals(CommonRef.bijiToLogin)){
									Map<String, Object> params = new HashMap<String, Object>();
									// Each saved value is cast to Serializable for putExtra; a
									// value that is not Serializable throws ClassCastException
									// here.
									params = CommonRef.params;
									Intent intent = new Intent();
									if (params != null && params.size() != 0) {
										Set<String> set = params.keySet();
										Iterator<String> keys = set.iterator();
										while (keys.hasNext()) {
											String key = keys.next();
											Object value = params.get(key);
											intent.putExtra(key, (Serializable) value);
										}
									}
									intent.setClass(mContext, NoteDetailActivity.class);
									startActivity(intent);
									CommonRef.bijiToLogin = "";
									CommonRef.params = null;
								}else{
									getActivity().finish();
								}
							}
						}

						@Override
						public void onException(HaitaoNetException e) {
							WaitLoadDialog.getInstance().dismissDialog();
							Utils.showDialog(mContext, "提示", e.getMessage(),
									R.drawable.infoicon, null);
						}

						@Override
						public void onCanceled() {

						}
					}, mContext, username, userpasswrod, Utils.getPhoneId(),
					"");
			// The dialog opens only on this branch, after validation has passed, and is closed by
			// either callback above.
			WaitLoadDialog.getInstance().showDialog(getActivity(), null, true);		
			asyncTask.execute();
		}

	}

	/** 切换fragment */
	public void swithFragment(Class<? extends Fragment> clazz) {
		try {
			// The cast fails in any host other than MainActivity; the exception is caught and
			// printed, and no switch happens.
			MainActivity activity = (MainActivity) this.getActivity();
			activity.switchCenter(clazz);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取验证码
	 * 
	 * @param view
	 */
	private void identifyCode(View view) {
		IdentifyCode identifycode = new IdentifyCode(
				new HaitaoNetRequestTask.HaitaoNetCallback() {

					@Override
					public void onFinished(HaitaoNetResponse result) {
						WaitLoadDialog.getInstance().dismissDialog();
						/* 处理返回的界面 */
						IdentifyCodeManager identifycodemanager = new IdentifyCodeManager(
								mContext);
						identifycodemanager.openDataBase();
						IdentifyCodeBean bean = identifycodemanager.fetchAllDatas();
						identifycodemanager.closeDataBase();
						// A non-empty picture URL shows the image and updates yanzheng; otherwise
						// an error dialog appears and yanzheng keeps its previous value, so the
						// old answer still passes the check.
						if (bean.getPICURL()!= null && !"".equals(bean.getPICURL())) {
							imageLoader = ImageLoader.getInstance();
							// The loader may not have been initialised yet, so it is
							// initialised on demand.
							if (!imageLoader.isInited()) {
								imageLoader.init(ImageLoaderConfiguration
										.createDefault(getActivity()));
							}
							DisplayImageOptions options = ImageUtil
									.getDisplayImageOptions();
							ImageLoadingListener animateFirstListener = new ImageUtil.AnimateFirstDisplayListener();
							imageLoader.displayImage(bean.getPICURL(), iv_yanzhengma,
							options, animateFirstListener);
							// Stretches the captcha picture to the bounds of the ImageView without
							// keeping its aspect ratio.
							iv_yanzhengma.setScaleType(ImageView.ScaleType.FIT_XY);
							// The answer is stored when the display request is issued, before the
							// picture has finished loading.
							yanzheng = bean.getPVALUE();
						} else {
							Utils.showDialog(mContext, "提示", "验证码加载失败",
									R.drawable.infoicon, null);
						}
					}

					@Override
					public void onException(HaitaoNetException e) {
						WaitLoadDialog.getInstance().dismissDialog();
						Utils.showDialog(mContext, "提示", e.getMessage(),
								R.drawable.infoicon, null);
					}

					@Override
					public void onCanceled() {

					}
				}, mContext);
		WaitLoadDialog.getInstance().showDialog(getActivity(), null, true);		
		identifycode.execute();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the view fields after the superclass teardown so this fragment's references do
		// not outlive it.
		clean();
	}

	private void clean() {
		yonghuming = null;
		mima = null;
		zhuce = null;
		yanzhengma = null;
		mFragmentManager = null;
		// This cancels the captcha load of this fragment and drops the reference to the shared
		// ImageLoader, leaving the loader and its caches intact for other screens.
		if (imageLoader != null && imageLoader.isInited()) {
			// Only this ImageView's pending load is cancelled; the singleton's configuration and
			// caches stay in place.
			imageLoader.cancelDisplayTask(iv_yanzhengma);
			imageLoader = null;
		}
		v = null;
	}

	@Override
	public boolean handleMessage(Message msg) {

		// Returning false marks the message as not handled; nothing here reads the what = 0
		// messages from BaseUiListener.
		return false;
	}
	
	//使用微信登录，参考微信SDK的主页
	 private void loginWithWeixin(){
		 // Created lazily and kept in the static field, so later taps and later instances reuse
		 // it.
		 if (api == null) {
				// 通过WXAPIFactory工厂，获得IWXAPI的实例
				api = WXAPIFactory.createWXAPI(getActivity(), APP_IDWX, true);
			}

			// 检测是否安装微信
			boolean isWXAppInstalled = api.isWXAppInstalled();
			// Without the WeChat app installed, only a toast is shown and no request is sent.
			if (!isWXAppInstalled) {
				Util.toastMessage(getActivity(), "您还没有安装微信");
			} else {

				// 将该app注册到微信
				api.registerApp(APP_IDWX);
				SendAuth.Req req = new SendAuth.Req();
				// Asks for the user-info scope.
				req.scope = "snsapi_userinfo";
				SecureRandom ra = new SecureRandom();
				// Masking with Long.MAX_VALUE clears the sign bit, so the number is non-negative;
				// for example -5 becomes 9223372036854775803 and the state reads
				// "HT9223372036854775803".
				req.state = "HT" + (ra.nextLong() & Long.MAX_VALUE);
				api.sendReq(req);

			}
	 }

	/**
	 * Weibo SSO callbacks. A valid token leads to a ThirdLogin request with third type "3"; an
	 * invalid one shows a toast.
	 */
	class AuthListener implements WeiboAuthListener {
		
		@Override
		public void onComplete(Bundle values) {
			// 从 Bundle 中解析 Token
			mAccessToken = Oauth2AccessToken.parseAccessToken(values);
			if (mAccessToken.isSessionValid()) {
				// The Weibo uid becomes thirdid before the request is built, so the callbacks
				// below can read it.
				thirdid = mAccessToken.getUid();
			    ThirdLogin thirdLogin = new ThirdLogin(
					    new HaitaoNetRequestTask.HaitaoNetCallback() {
													
														@Override
														public void onFinished(HaitaoNetResponse result) {	
															// As with QQ, result "50" opens ThirdMidActivity,
															// here with type "3".
															if (result.result.equals("50")) {
																WaitLoadDialog.getInstance().dismissDialog();
																Intent i = new Intent();
																i.putExtra("thirdid", thirdid);
																i.putExtra("thirdtype", "3");
																i.putExtra("tdm_name", thirdid);
																i.setClass(mContext, ThirdMidActivity.class);
																startActivity(i);
															}else {
																ThirdLoginManager manager = new ThirdLoginManager(mContext);
																manager.openDataBase();
																List<ThirdLoginBean> list = manager.fetchAllDatas();
																manager.closeDataBase();
																// A null or empty third-login table closes the
																// dialog, shows a retry toast and returns without
																// writing a user row.
																if (list == null || list.size() == 0) {
																	WaitLoadDialog.getInstance().dismissDialog();
																	Toast.makeText(getActivity(), "登录失败，请重试。", Toast.LENGTH_SHORT).show();
																	return;
																}
																ThirdLoginBean bean = list.get(0);
																String userid = bean.getUserid();
																String picurl = bean.getHeadpic();
																String nickname = bean.getNickname();
																//保存到数据库
																UserBean userBean = new UserBean();
																userBean.setHeadpic(picurl);
																userBean.setNickname(nickname);
																userBean.setUserid(userid);
																UserManager umanager = new UserManager(mContext);
																umanager.openDataBase();
																umanager.insertData(userBean);
																umanager.closeDataBase();
																WaitLoadDialog.getInstance().dismissDialog();
																// Only the isFromFragment redirect applies here;
																// otherwise the host activity finishes, and the
																// CommonRef flags are not checked.
																if(isFromFragment){
																	isFromFragment = false;
																	if(BaseFrameFragment.fromFragment != null){
																		swithFragment(BaseFrameFragment.fromFragment);
																	}else{
																		swithFragment(Fragment_PeopleCenter.class);
																	}
																}else{
																	getActivity().finish();
																}
															}
														}
														
														@Override
														public void onException(HaitaoNetException e) {
															WaitLoadDialog.getInstance().dismissDialog();
															Toast.makeText(getActivity(), "登录失败，请重试。code:"+e.getMessage(), Toast.LENGTH_SHORT).show();
														}
														
														@Override
														public void onCanceled() {
															WaitLoadDialog.getInstance().dismissDialog();
														}
													}, mContext, token , thirdid, "3");	
													thirdLogin.execute();
													// The dialog opens after execute and is given the
													// task and false, and onCanceled above closes it.
													WaitLoadDialog.getInstance().showDialog(getActivity(), thirdLogin, false);		
			} else {
				// 以下几种情况，您会收到 Code：
				// 1. 当您未在平台上注册的应用程序的包名与签名时；
				// 2. 当您注册的应用程序包名与签名不正确时；
				// 3. 当您在平台上注册的包名和签名与您当前测试的应用的包名和签名不匹配时。
				String code = values.getString("code");
				String message = "授权失败";
				// The code is added to the message only when the Bundle holds a non-empty "code"
				// value.
				if (!TextUtils.isEmpty(code)) {
					message = message + "\nObtained the code: " + code;
				}
				Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
			}
    
		}

		@Override
		public void onCancel() {
			Toast.makeText(getActivity(), "授权取消", Toast.LENGTH_LONG).show();
		}

		@Override
		public void onWeiboException(WeiboException e) {
			Toast.makeText(getActivity(), "Auth exception : " + e.getMessage(), Toast.LENGTH_LONG).show();
		}
	
	}
	
	  /*QQ登录代码开始*/
	  private class BaseUiListener implements IUiListener {

			@Override
			public void onComplete(Object response) {
				Log.i(TAG, "======>0000=====");

				Message msg = new Message();
				JSONObject json = (JSONObject)response;
				msg.obj = response;
				msg.what = 0;
				mHandler.sendMessage(msg);
				if (json.has("openid")) {
					try {
						 thirdid = json.getString("openid");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				doComplete((JSONObject)response);
			}

			//登录成功后，调用的doComplete
			protected void doComplete(JSONObject values) {
				// The base version only logs; onClickLogin's anonymous subclass overrides it to
				// send the ThirdLogin request.
				Log.i(TAG, "======999999999999999990=====");

			}

			@Override
			public void onError(UiError e) {
				// Both handlers here show a toast and close Util's dialog; onClickLogin's subclass
				// overrides both to close WaitLoadDialog instead.
				Util.toastMessage(getActivity(), "onError: " + e.errorDetail);
				Util.dismissDialog();
			}

			@Override
			public void onCancel() {
				Util.toastMessage(getActivity(), "onCancel: ");
				Util.dismissDialog();
			 
			}
		};
		/**
		 * Dispatches on the clicked view's id; in initView it is attached only to the QQ button,
		 * the one id it handles.
		 */
		class NewClickListener implements View.OnClickListener{

			@Override
			public void onClick(View v) {

				Context context = v.getContext();
				switch (v.getId()) {
				case R.id.denglu_qq:				
						onClickLogin();
						break;
				default:
					break;
				}
			}

		}
		
		
		 @Override
			public void onActivityResult(int requestCode, int resultCode, Intent data) {
			// 微博 SSO 授权回调的请求码
			if (requestCode == 32973) {
		        if (mSsoHandler != null) {
		            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		        }
		    }
			}

		 @Override
		 public void onResume() {
			 super.onResume();
				// Any row in the local user table counts as logged in and switches to
				// HomeFrameFragment; this also runs when the screen comes back into view after a
				// third-party activity has saved a user.
				UserManager user = new UserManager(mContext);
				user.openDataBase();
				UserBean userbean = user.fetchAllDatas();
				user.closeDataBase();
				if (userbean != null) {
					swithFragment(HomeFrameFragment.class);
				}
		 }
}
