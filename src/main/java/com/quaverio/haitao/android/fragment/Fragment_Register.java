/*
 * Runs the registration screen: it collects an email, a password typed twice and a captcha, checks
 * them on the device, then sends a Register request. When that request finishes, it logs in with
 * the same fields and opens the people-center screen if a user record can be read from the local
 * database. The expected captcha value comes from the identifyCode callback and is stored in
 * yanzhengma; ischeck holds the agreement toggle. onDestroy nulls the view fields, and each
 * network callback tests one of them to tell whether the screen still exists. The wait dialog
 * singleton is shown before each request and dismissed in that request's callbacks.
 */
package com.quaverio.haitao.android.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.quaverio.haitao.android.activity.MainActivity;
import com.quaverio.haitao.android.activity.R;
import com.quaverio.haitao.android.bean.IdentifyCodeBean;
import com.quaverio.haitao.android.bean.UserBean;
import com.quaverio.haitao.android.data.IdentifyCodeManager;
import com.quaverio.haitao.android.data.UserManager;
import com.quaverio.haitao.android.net.HaitaoNetException;
import com.quaverio.haitao.android.net.HaitaoNetRequest;
import com.quaverio.haitao.android.net.HaitaoNetRequestTask.HaitaoNetCallback;
import com.quaverio.haitao.android.net.HaitaoNetResponse;
import com.quaverio.haitao.android.net.IdentifyCode;
import com.quaverio.haitao.android.net.Login;
import com.quaverio.haitao.android.net.Register;
import com.quaverio.haitao.android.tools.WaitLoadDialog;
import com.quaverio.haitao.android.util.ImageUtil;
import com.quaverio.haitao.android.util.Utils;

import java.io.Serializable;

public class Fragment_Register extends BaseFrameFragment implements
		Serializable {

	private static final long serialVersionUID = 1L;
	private Context mContext;
	FragmentManager mFragmentManager;
	private EditText yonghuming;
	private EditText mima;
	private EditText mima2;




	/**
	 * Inflates the layout only once and reuses rootView afterwards. Detaching it from any earlier
	 * parent lets the caller attach it again; without that, adding a view that already has a
	 * parent throws IllegalStateException.
	 */
	public View getView(LayoutInflater inflater) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_register, null);
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	private EditText zhuce_yanzhengma;
	private Button zhuce;
	private ImageLoader imageLoader;
	private ImageView zhuce_yzmtp;
	/**
	 * Expected captcha text, set only after a captcha image URL is successfully received. While it
	 * is null, Register rejects every input, because a non-null String never equals null.
	 */
	private String yanzhengma;
	private Button zhuce_huanyizhang;
	private ImageView zhuce_xieyi;
	private TextView zhuce_yuedu;
	/**
	 * Whether the service agreement is accepted; Register refuses to send while it is false.
	 */
	private boolean ischeck;
	private Button zhuce_button3;
	private TextView zhuce_errmsg;
	private View rootView;

	/**
	 * mContext must be set before initData runs, because initData immediately triggers a captcha
	 * request whose callbacks use mContext.
	 */
	public void initView(View view) {
		mContext = getActivity();
		notShowBag();
		setTitleName("注册");
		initData(view);
	}

	private void initData(View view) {
		ischeck = true;
		yonghuming = (EditText) view.findViewById(R.id.zhuce_youxiang);
		yonghuming.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		mima = (EditText) view.findViewById(R.id.zhuce_mima);
		mima2 = (EditText) view.findViewById(R.id.zhuce_mima2);
		zhuce_yanzhengma = (EditText) view.findViewById(R.id.zhuce_yanzhengma);
		zhuce = (Button) view.findViewById(R.id.zhuce_button2);
		zhuce_yzmtp = (ImageView) view.findViewById(R.id.zhuce_yzmtp);
		zhuce_huanyizhang = (Button) view.findViewById(R.id.zhuce_huanyizhang);
		zhuce_xieyi = (ImageView) view.findViewById(R.id.zhuce_xieyi);
		zhuce_yuedu = (TextView) view.findViewById(R.id.zhuce_yuedu);
		zhuce_button3 = (Button) view.findViewById(R.id.zhuce_button3);
		zhuce_errmsg = (TextView) view.findViewById(R.id.zhuce_errmsg);
		zhuce_errmsg.setText("");
		// Each hint is a SpannableString whose size span covers the whole text, so the hint is
		// drawn at 16 units regardless of the field's own text size.
		SpannableString ss = new SpannableString(" 请输入邮箱"); // 定义hint的值
		AbsoluteSizeSpan ass = new AbsoluteSizeSpan(16, true); // 设置字体大小 true表示单位是sp
		ss.setSpan(ass, 0, ss.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		yonghuming.setHint(new SpannedString(ss));
		SpannableString ss1 = new SpannableString(" 密码"); // 定义hint的值
		AbsoluteSizeSpan ass1 = new AbsoluteSizeSpan(16, true); // 设置字体大小 true表示单位是sp
		ss1.setSpan(ass1, 0, ss1.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mima.setHint(new SpannedString(ss1));
		SpannableString ss2 = new SpannableString(" 再次输入密码"); // 定义hint的值
		AbsoluteSizeSpan ass2 = new AbsoluteSizeSpan(16, true); // 设置字体大小 true表示单位是sp
		ss2.setSpan(ass2, 0, ss2.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mima2.setHint(new SpannedString(ss2));
		SpannableString ss3 = new SpannableString(" 验证码"); // 定义hint的值
		AbsoluteSizeSpan ass3 = new AbsoluteSizeSpan(16, true); // 设置字体大小 true表示单位是sp
		ss3.setSpan(ass3, 0, ss3.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		zhuce_yanzhengma.setHint(new SpannedString(ss3));
		zhuce_button3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				zhuce_errmsg.setText("");
				swithFragment(Fragment_Login.class);
			}
		});
		zhuce_yuedu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				zhuce_errmsg.setText("");
				Utils.showDialog(mContext, "提示", "点击了阅读服务协议按钮",
						R.drawable.infoicon, (DialogInterface.OnClickListener) null);
			}
		});
		zhuce_xieyi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				zhuce_errmsg.setText("");
				// Flips ischeck and swaps the background so the icon matches the new state. The
				// initial true value comes from initData, not from the layout.
				if (ischeck) {
					zhuce_xieyi
							.setBackgroundResource(R.drawable.zhuce_checkno);
					ischeck = false;
				} else {
					zhuce_xieyi
							.setBackgroundResource(R.drawable.zhuce_checkyes);
					ischeck = true;
				}
			}
		});
		zhuce_huanyizhang.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				zhuce_errmsg.setText("");
				identifyCode(view);
			}
		});
		// Loads the first captcha as soon as the screen is built. This only works because the
		// listener is attached just above it; performClick passes this button to identifyCode,
		// which ignores the view.
		zhuce_huanyizhang.performClick();
		zhuce.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				zhuce_errmsg.setText("");
				Register(view);
			}
		});

	}


	/**
	 * Reads the four fields, treating null text as an empty string. It then applies the checks in
	 * a fixed order and shows only the first failure. For example, with an empty username and
	 * mismatched passwords, only the username message appears. Only username and password go to
	 * the server; the second password and the captcha are checked locally.
	 */
	private void Register(View view) {
		String username;
		String password;
		String password2;
		String yzm;
		if (yonghuming.getText() == null) {
			username = "";
		} else
			username = yonghuming.getText().toString();
		if (mima.getText() == null) {
			password = "";
		} else
			password = mima.getText().toString();
		if (mima2.getText() == null) {
			password2 = "";
		} else
			password2 = mima2.getText().toString();
		if (zhuce_yanzhengma.getText() == null) {
			yzm = "";
		} else
			yzm = zhuce_yanzhengma.getText().toString();
		if (username.equals("")) {
			zhuce_errmsg.setText("请输入用户名!");
		} else if (password.equals("")) {
			zhuce_errmsg.setText("请输入密码!");
		} else if (password2.equals("")) {
			zhuce_errmsg.setText("请再次输入密码!");
		} else if (!password.equals(password2)) {
			zhuce_errmsg.setText("再次输入密码错误!");
		} else if (!yzm.equals(yanzhengma)) {
			zhuce_errmsg.setText("验证码输入错误!");
		} else if (!ischeck) {
			zhuce_errmsg.setText("未同意服务协议!");
		} else {
			HaitaoNetCallback callback = new HaitaoNetCallback() {
				@Override
				public void onFinished(HaitaoNetResponse result) {
					// A null field means onDestroy has already run clean(), so the callback only
					// closes the dialog and does not start login.
					if (yonghuming == null) {
						WaitLoadDialog.getInstance().dismissDialog();
						return;
					}
					// The wait dialog stays up here; login shows it again and its own callbacks
					// dismiss it.
					login();
				}

				@Override
				public void onException(HaitaoNetException e) {
					WaitLoadDialog.getInstance().dismissDialog();
					Utils.showDialog(mContext, "提示", e.getMessage(),
							R.drawable.infoicon, (DialogInterface.OnClickListener) null);
				}

				@Override
				public void onCanceled() {
				}
			};
			Register register = new Register(callback, mContext, username,
					password);
			WaitLoadDialog.getInstance().showDialog(getActivity(), null, true);
			register.execute(new HaitaoNetRequest[0]);
		}
	}

	/**
	 * Reads username and password again from the fields as they are now, not the values sent to
	 * Register. It passes two empty strings as the remaining Login arguments.
	 */
	private void login() {
		String username;
		String password;
		if (yonghuming.getText() == null) {
			username = "";
		} else
			username = yonghuming.getText().toString();
		if (mima.getText() == null) {
			password = "";
		} else
			password = mima.getText().toString();
		HaitaoNetCallback callback = new HaitaoNetCallback() {
			@Override
			public void onFinished(HaitaoNetResponse result) {
				WaitLoadDialog.getInstance().dismissDialog();
				// The response object is not inspected. Success is decided only by whether the
				// local user store returns a bean after the request.
				UserManager usermanager = new UserManager(mContext);
				usermanager.openDataBase();
				UserBean bean = usermanager.fetchAllDatas();
				usermanager.closeDataBase();
				if (bean == null) {
					// Checked because the fragment may have been destroyed while the request was
					// running.
					if (zhuce_errmsg != null) {
						zhuce_errmsg.setText("用户名密码验证失败!");
					}
				} else {
					swithFragment(Fragment_PeopleCenter.class);
				}
			}

			@Override
			public void onException(HaitaoNetException e) {
				WaitLoadDialog.getInstance().dismissDialog();
				Utils.showDialog(mContext, "提示", "网络好像不畅通，请再试一下",
						R.drawable.infoicon, (DialogInterface.OnClickListener) null);
			}

			@Override
			public void onCanceled() {

			}
		};
		Login loginTask = new Login(callback, mContext, username, password, "",
				"");
		WaitLoadDialog.getInstance().showDialog(getActivity(), null, true);
		loginTask.execute(new HaitaoNetRequest[0]);
	}

	/**
	 * Requests a new captcha. On success it loads the image into zhuce_yzmtp and replaces the
	 * expected value that Register compares against.
	 */
	private void identifyCode(View view) {
		System.out.println("点击了验证码图片");

		HaitaoNetCallback callback = new HaitaoNetCallback() {
			@Override
			public void onFinished(HaitaoNetResponse result) {
				WaitLoadDialog.getInstance().dismissDialog();
				// A null image view means clean() has run, so the callback stops before touching
				// the database or the views.
				if (zhuce_yzmtp == null) {
					return;
				}
				IdentifyCodeManager identifycodemanager = new IdentifyCodeManager(
						mContext);
				identifycodemanager.openDataBase();
				IdentifyCodeBean bean = identifycodemanager.fetchAllDatas();
				System.out.println("验证码图片的地址:" + bean.getPICURL());
				System.out.println("验证码的值:" + bean.getPVALUE());
				identifycodemanager.closeDataBase();
				// A null or empty URL produces an error dialog and leaves yanzhengma unchanged, so
				// the previous captcha value still applies.
				if (bean.getPICURL() == null || "".equals(bean.getPICURL())) {
					Utils.showDialog(mContext, "提示", "验证码加载失败",
							R.drawable.infoicon, (DialogInterface.OnClickListener) null);
				} else {
					imageLoader = ImageLoader.getInstance();
					// The shared ImageLoader is initialised with a default configuration only the
					// first time it is needed.
					if (!imageLoader.isInited()) {
						imageLoader.init(ImageLoaderConfiguration
								.createDefault(Fragment_Register.this
										.getActivity()));
					}
					DisplayImageOptions options = ImageUtil
							.getDisplayImageOptions();
					ImageLoadingListener animateFirstListener = new ImageUtil.AnimateFirstDisplayListener();
					imageLoader.displayImage(bean.getPICURL(), zhuce_yzmtp,
							options, animateFirstListener);
					zhuce_yzmtp.setScaleType(ScaleType.FIT_XY);
					// The expected value is stored only in this branch, together with the image
					// request, so the text and the picture come from the same fetched record.
					yanzhengma = bean.getPVALUE();
				}
			}

			@Override
			public void onException(HaitaoNetException e) {
				WaitLoadDialog.getInstance().dismissDialog();
				Utils.showDialog(mContext, "提示", "网络好像不畅通，请再试一下",
						R.drawable.infoicon, (DialogInterface.OnClickListener) null);

			}

			@Override
			public void onCanceled() {

			}
		};
		IdentifyCode identifycode = new IdentifyCode(callback, mContext);
		WaitLoadDialog.getInstance().showDialog(getActivity(), null, true);
		identifycode.execute(new HaitaoNetRequest[0]);
	}

	/**
	 * Forwards to MainActivity. Any failure, such as a ClassCastException when the host is another
	 * activity or a NullPointerException when the fragment is detached, is caught and printed
	 * instead of being rethrown.
	 */
	public void replaceFragment(BaseFrameFragment fragment) {
		try {
			MainActivity mainActivity = (MainActivity) getActivity();
			mainActivity.replaceFragment(fragment);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same forwarding pattern as replaceFragment, but it asks the activity to switch its centre
	 * content to the given fragment class.
	 */
	public void swithFragment(Class<? extends Fragment> clazz) {
		try {
			MainActivity mainActivity = (MainActivity) getActivity();
			mainActivity.switchCenter(clazz);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onDestroy() {
		super.onDestroy();
		clean();
	}

	/**
	 * The view fields are nulled here because the asynchronous callbacks test them to detect a
	 * destroyed screen. The memory cache of the shared ImageLoader is cleared only if this
	 * fragment obtained it and it is initialised.
	 */
	private void clean() {
		yonghuming = null;
		mima = null;
		mima2 = null;
		zhuce_yanzhengma = null;
		zhuce = null;
		zhuce_yzmtp = null;
		zhuce_huanyizhang = null;
		yanzhengma = null;
		zhuce_xieyi = null;
		zhuce_yuedu = null;
		zhuce_button3 = null;
		zhuce_errmsg = null;
		mFragmentManager = null;
		if (imageLoader != null && imageLoader.isInited()) {
			imageLoader.clearMemoryCache();
			imageLoader = null;
		}
		rootView = null;
	}
}
