/*
 * Lets a logged-in user post a short request text, and copies two account names shown on screen to
 * the clipboard. initData wires the views and starts the GetExplainMsg request that fills the two
 * name labels. It then reads the stored user for userid; if none is stored, it opens MainActivity
 * on the login title. The post button checks the text and sends it with userid through WantBuy.
 * Network results come back through callbacks that show a dialog or an errormsg toast.
 */
package com.quaverio.haitao.android.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.quaverio.haitao.android.activity.MainActivity;
import com.quaverio.haitao.android.activity.R;
import com.quaverio.haitao.android.bean.GetExplainBean;
import com.quaverio.haitao.android.bean.UserBean;
import com.quaverio.haitao.android.data.GetExplainManager;
import com.quaverio.haitao.android.data.UserManager;
import com.quaverio.haitao.android.net.GetExplainMsg;
import com.quaverio.haitao.android.net.HaitaoNetException;
import com.quaverio.haitao.android.net.HaitaoNetRequestTask;
import com.quaverio.haitao.android.net.HaitaoNetResponse;
import com.quaverio.haitao.android.net.WantBuy;
import com.quaverio.haitao.android.util.Utils;

import java.io.Serializable;

public class Fragment_WantBuy extends BaseFrameFragment implements Serializable {
	private static final long serialVersionUID = 1L;
	private Context mContext;
	FragmentManager mFragmentManager;
	private View v;
	EditText ed;
	Button fabiao;
	TextView tv;
	TextView tv1;
	ImageButton weixin;
	ImageButton weixin1;
	/**
	 * Stays empty when no user is stored; postWantBuy sends whatever value it holds.
	 */
	private String userid = "";

	private void initData(View view) {
		ed = (EditText) view.findViewById(R.id.wxm_pinglun);
		fabiao = (Button) view.findViewById(R.id.wxm_fabiao);
		tv = (TextView) view.findViewById(R.id.wxm_weixintxt);
		tv1 = (TextView) view.findViewById(R.id.wxm_weixintxt1);
		weixin = (ImageButton) view.findViewById(R.id.wxm_fuzhi);
		weixin1 = (ImageButton) view.findViewById(R.id.wxm_fuzhi1);
		// The label request is started before the login check, so it runs even when the login
		// screen is opened.
		getWinXin();
		UserManager user = new UserManager(getActivity());
		user.openDataBase();
		UserBean userbean = user.fetchAllDatas();
		user.closeDataBase();
		if (userbean == null) {
			Intent i = new Intent();
			i.setClass(getActivity(), MainActivity.class);
			// Fragment_Trains is passed as a Serializable extra with the title 登录; its onResume
			// switches to Fragment_Login.
			i.putExtra("FRAGMENT", new Fragment_Trains());
			i.putExtra("title", "登录");
			Utils.showDialog(getActivity(), "提示", "尚未登陆,请先登陆",
					R.drawable.infoicon, null);
			startActivity(i);
		} else {
			userid = userbean.getUserid();
		}

		fabiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empty text gets one error and over 100 characters gets another. length counts
				// UTF-16 units, so 100 passes and 101 is rejected.
				if (ed.getText() != null && "".equals(ed.getText().toString())) {
					errormsg("评论内容不能为空!");
				} else if (ed.getText().toString().length() > 100) {
					errormsg("评论内容不能超过100个字符!");
				} else {
					postWantBuy(ed.getText().toString());
				}
			}
		});
		weixin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (tv.getText() != null && "".equals(tv.getText().toString())) {
					errormsg("复制内容为空!");
				} else {
					ClipboardManager clip = (ClipboardManager) mContext
							.getSystemService(Context.CLIPBOARD_SERVICE);
					// The label prefix is removed before copying, so a label reading
					// "\t微信号订阅号：abc" puts only "abc" on the clipboard and in the toast.
					clip.setText(tv.getText().toString()
							.replaceAll("\t微信号订阅号：", ""));
					errormsg("复制成功:"
							+ tv.getText().toString().replaceAll("\t微信号订阅号：", ""));
				}
			}
		});

		weixin1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (tv1.getText() != null
						&& "".equals(tv1.getText().toString())) {
					errormsg("复制内容为空!");
				} else {
					ClipboardManager clip = (ClipboardManager) mContext
							.getSystemService(Context.CLIPBOARD_SERVICE);
					// Same stripping as above with the 服务号 prefix: "\t微信号服务号：xyz" copies "xyz".
					clip.setText(tv1.getText().toString()
							.replaceAll("\t微信号服务号：", ""));
					errormsg("复制成功:"
							+ tv1.getText().toString().replaceAll("\t微信号服务号：", ""));
				}
			}
		});
	}

	@Override
	public View getView(LayoutInflater inflater) {
		if (v == null) {
			v = inflater.inflate(R.layout.fragment_wantbuy, null);
		}

		ViewGroup parent = (ViewGroup) v.getParent();
		if (parent != null) {
			parent.removeView(v);
		}
		return v;
	}

	@Override
	public void initView(View view) {
		mContext = getActivity();
		notShowBag();
		setTitleName("我想要买");
		initData(view);
	}
	public void postWantBuy(String content) {
		// On success a dialog is shown; an exception shows its message as a toast. A cancel gives
		// no feedback.
		WantBuy wantBuy = new WantBuy(
				new HaitaoNetRequestTask.HaitaoNetCallback() {
					@Override
					public void onFinished(HaitaoNetResponse result) {
						Utils.showDialog(mContext, "提示",
								"发表成功！", R.drawable.infoicon, null);

					}

					@Override
					public void onException(HaitaoNetException e) {
						errormsg(e.getMessage());

					}

					@Override
					public void onCanceled() {

					}
				}, getActivity(), content, userid);
		wantBuy.execute();
	}

	public void getWinXin() {
		GetExplainMsg getexplainmsg = new GetExplainMsg(
				new HaitaoNetRequestTask.HaitaoNetCallback() {

					@Override
					public void onFinished(HaitaoNetResponse result) {
						// A null tv means clean() ran after destroy, so the response is ignored.
						if (tv == null) {
							return;
						}
						// The labels come from the one GetExplainBean stored in the local
						// database, not from result.
						GetExplainManager getexplainmanager = new GetExplainManager(
								mContext);
						getexplainmanager.openDataBase();
						GetExplainBean bean = getexplainmanager
								.fetchAllDatas();
						getexplainmanager.closeDataBase();
						// With no stored bean, tv gets a bare label and tv1 is left as it was.
						if (bean == null) {
							errormsg("获取微信号失败!");
							tv.setText("\t微信号:");
							return;
						}
						String str = bean.getMsg();
						// Without "|", the whole message is the 服务号 and goes to tv1. With "|",
						// text before the first "|" goes to tv1 and the rest goes to tv, so "a|b"
						// gives tv1 "a" and tv "b". Any later "|" stays in tv's text.
						if (!str.contains("|")) {
							tv1.setText("\t微信号服务号：" + str);
						} else {
							String weixin = str.substring(0, str.indexOf("|"));
							tv1.setText("\t微信号服务号：" + weixin);
							String weixinsv = str.substring(str.indexOf("|")+1, str.length());
							tv.setText("\t微信号订阅号：" + weixinsv);
						}
					}

					@Override
					public void onException(HaitaoNetException e) {
						errormsg(e.getMessage());
					}

					@Override
					public void onCanceled() {

					}
				}, mContext, "WeiXin");
		getexplainmsg.execute();
	}

	public void errormsg(String errormsg) {
		// Short toast used for input errors, copy confirmations and request errors.
		Toast.makeText(mContext, errormsg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		clean();
	}

	private void clean() {
		// Setting tv to null here makes a late getWinXin callback return early.
		weixin = null;
		ed = null;
		fabiao = null;
		tv = null;
		mFragmentManager = null;
		v = null;
	}
}
