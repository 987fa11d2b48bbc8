/*
 * Customer-service screen. On creation it looks up the stored user, requests the WeChat account
 * text under the key WeiXin, and wires a submit button and two copy buttons. The request callback
 * reads its data from the local GetExplainManager database and fills the service-account and
 * subscription-account labels. The copy buttons later read those labels back, strip the label
 * prefix and put the rest on the clipboard. Submitting sends the typed text and the stored user id
 * through CustomServiceApply, with a wait dialog shown until a callback dismisses it.
 */
package com.quaverio.haitao.android.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.quaverio.haitao.android.bean.GetExplainBean;
import com.quaverio.haitao.android.bean.UserBean;
import com.quaverio.haitao.android.data.GetExplainManager;
import com.quaverio.haitao.android.data.UserManager;
import com.quaverio.haitao.android.fragment.Fragment_Trains;
import com.quaverio.haitao.android.net.CustomServiceApply;
import com.quaverio.haitao.android.net.GetExplainMsg;
import com.quaverio.haitao.android.net.HaitaoNetException;
import com.quaverio.haitao.android.net.HaitaoNetRequestTask;
import com.quaverio.haitao.android.net.HaitaoNetResponse;
import com.quaverio.haitao.android.tools.WaitLoadDialog;
import com.quaverio.haitao.android.util.Utils;

/**
 * 我的客服页面
 */
public class KefuActivity extends BaseActivity {

	EditText kf_pinglun;
	Button kf_fabiao;
	TextView kf_weixintxt;
	TextView kf_weixintxtsv;
	ImageButton kf_fuzhi;
	ImageButton kf_fuzhi2;
	Context context;
	/**
	 * Stays empty when no stored user exists, and is then sent as-is along with a consultation.
	 */
	private String userid = "";
	private String weixin = "example_account";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView();
		init();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	public void init(){
		kf_fabiao = (Button) findViewById(R.id.kf_fabiao);
		kf_pinglun = (EditText) findViewById(R.id.kf_pinglun);
		kf_weixintxt = (TextView) findViewById(R.id.kf_weixintxt);
		kf_weixintxtsv = (TextView) findViewById(R.id.kf_weixintxtsv);
		kf_fuzhi = (ImageButton) findViewById(R.id.kf_fuzhi);
        kf_fuzhi2 = (ImageButton) findViewById(R.id.kf_fuzhi2);

		// Kept as a field because the anonymous callbacks use it for dialogs and database access.
		context = KefuActivity.this;
		//查询userid
		UserManager user = new UserManager(KefuActivity.this);
		// The user database is opened only for this single read and closed straight after.
		user.openDataBase();
		UserBean userbean = user.fetchAllDatas();
		user.closeDataBase();
		// With no stored user the method keeps going: it shows a login prompt, starts MainActivity
		// carrying a Fragment_Trains and the title 登录, and still wires the buttons and runs the
		// request below.
		if (userbean == null) {
			Intent i = new Intent();
			i.setClass(this, MainActivity.class);
			i.putExtra("FRAGMENT", new Fragment_Trains());
			i.putExtra("title", "登录");
			Utils.showDialog(KefuActivity.this, "提示", "尚未登陆,请先登陆", R.drawable.infoicon, null);
			startActivity(i);

		}else{
			userid = userbean.getUserid();
		}
		addButtonEvent();
		//查询微信号
		GetExplainMsg getExplainMsg = new GetExplainMsg(new HaitaoNetRequestTask.HaitaoNetCallback(){

			@Override
			public void onFinished(HaitaoNetResponse result) {
				WaitLoadDialog.getInstance().dismissDialog();
				//解析
				GetExplainManager asm = new GetExplainManager(context);
				asm.openDataBase();
				GetExplainBean exBean = asm.fetchAllDatas();
				asm.closeDataBase();
				// The callback ignores result and reads the stored bean instead; null means
				// nothing was saved.
				if(exBean == null){
					Utils.showDialog(context, "提示", "未查询到相关数据", R.drawable.infoicon, null);
				}else{
					String str = exBean.getMsg();
                    // The message may hold two accounts split at the first |. For a|b the service
                    // label gets a and the subscription label gets b; without a | only the service
                    // label changes.
                    if (!str.contains("|")) {
                        kf_weixintxt.setText("   微信号服务号:"+str);
                    }else{
                        String weixin = str.substring(0,str.indexOf("|"));
                        kf_weixintxt.setText("   微信号服务号:"+weixin);
                        String weixinsv = str.substring(str.indexOf("|")+1,str.length());
                        kf_weixintxtsv.setText("   微信号订阅号:"+weixinsv);
                    }
				}
			}

			@Override
			public void onException(HaitaoNetException e) {
				WaitLoadDialog.getInstance().dismissDialog();
				Utils.showDialog(context, "提示", e.getLocalizedMessage(), R.drawable.infoicon, null);
			}

			@Override
			public void onCanceled() {

			}

		}, context, "WeiXin");
		getExplainMsg.execute();




	}

	/**
	 * 按钮监听事件集合
	 */
	public void addButtonEvent(){
		kf_fabiao.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				System.out.println("发表咨询-----");
				String pinglun = kf_pinglun.getText().toString().trim();
				// trim runs first, so input made only of spaces counts as empty and shows the
				// prompt instead of sending.
				if ("".equals(pinglun) || pinglun == null) {
					Utils.showDialog(context, "提示", "请输入您要咨询的内容", R.drawable.infoicon, null);
					return;
		       }else{
		        	//发起请求
		        	CustomServiceApply customServiceApply = new CustomServiceApply(
		        			new HaitaoNetRequestTask.HaitaoNetCallback(){

		    					@Override
		    					public void onFinished(HaitaoNetResponse result) {
		    						//取消dialog
		    						WaitLoadDialog.getInstance().dismissDialog();
		    						Utils.showDialog(context, "提示", "发表成功，请等待回复！", R.drawable.infoicon, null);
		    					}

		    					@Override
		    					public void onException(HaitaoNetException e) {
		    						//取消dialog
		    						WaitLoadDialog.getInstance().dismissDialog();
		    						Utils.showDialog(context, "提示", e.getLocalizedMessage(), R.drawable.infoicon, null);
		    					}

								@Override
								public void onCanceled() {

								}
		    					},
		    			context,
		    			pinglun,
		    			userid
		        			);
		        	//显示dialog
		        	WaitLoadDialog.getInstance().showDialog(KefuActivity.this, null, true);
		        	// The wait dialog is shown before execute, and both onFinished and onException
		        	// dismiss it.
		        	customServiceApply.execute();
		        }
			}
		});

		kf_fuzhi.setOnClickListener(new View.OnClickListener(){
	         @Override
	          public void onClick(View v){
	            ClipboardManager cmb = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
	             // trim first removes the three leading spaces added when the label was set, so
	             // the replace calls match the prefix; both the full-width and the ASCII colon
	             // forms are removed, e.g. "   微信号服务号:abc" becomes "abc".
	             String weixinhao = kf_weixintxt.getText().toString().trim().replace("微信号服务号：", "").replace("微信号服务号:", "");
	             cmb.setText(weixinhao);//获取微信号
	             Toast.makeText(KefuActivity.this, "复制成功", Toast.LENGTH_SHORT).show();
	          }
	      }
	    );
        kf_fuzhi2.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                ClipboardManager cmb = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
                // Same steps as the other copy button, applied to the subscription label, whose
                // prefix 微信号订阅号 is stripped in both colon forms.
                String weixinhao = kf_weixintxtsv.getText().toString().trim().replace("微信号订阅号：", "").replace("微信号订阅号:", "");
                cmb.setText(weixinhao);//获取微信号
                Toast.makeText(KefuActivity.this, "复制成功", Toast.LENGTH_SHORT).show();
            }
        }
        );

	}

	@Override
	protected int getViewId() {
		return R.layout.activity_kefu;
	}

	@Override
	protected String getPageTitle() {
		return "我的客服";
	}

	@Override
	protected boolean notShowBag() {
		return false;
	}


}
