/*
 * Receives the result of a WeChat sign-in and turns it into an app login. onCreate and onNewIntent
 * both pass the intent to handleIntent, which stops at once if a user row is already stored and
 * otherwise reads the auth response, moving on to getTokenInfo only on success. getTokenInfo
 * chains two network requests, exchanging the code for an openid and then asking the server to log
 * in with it. It then either sends the user to ThirdMidActivity to finish binding or copies the
 * stored third-party login into the user table and calls bank to restart on the main screen. The
 * fields CODE, token and thirdid carry values between these steps.
 */
package com.quaverio.haitao.android.activity.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.quaverio.haitao.android.activity.MainActivity;
import com.quaverio.haitao.android.activity.ThirdMidActivity;
import com.quaverio.haitao.android.bean.ThirdLoginBean;
import com.quaverio.haitao.android.bean.UserBean;
import com.quaverio.haitao.android.data.ThirdLoginManager;
import com.quaverio.haitao.android.data.UserManager;
import com.quaverio.haitao.android.fragment.Fragment_Trains;
import com.quaverio.haitao.android.net.GetWXToken;
import com.quaverio.haitao.android.net.HaitaoNetException;
import com.quaverio.haitao.android.net.HaitaoNetRequest;
import com.quaverio.haitao.android.net.HaitaoNetRequestTask;
import com.quaverio.haitao.android.net.HaitaoNetResponse;
import com.quaverio.haitao.android.net.ThirdLogin;
import com.quaverio.haitao.android.tools.WaitLoadDialog;
import com.quaverio.haitao.android.util.Utils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends Activity  implements IWXAPIEventHandler 
{
	private IWXAPI api;
	private Context context;
	/**
	 * Auth code from the last successful response; getTokenInfo reads it when building GetWXToken,
	 * so it must be set before that call.
	 */
	private String CODE="";
	/**
	 * Device id from Utils.getPhoneId, sent as the token argument of ThirdLogin.
	 */
	private String token;
	/**
	 * Openid parsed from the GetWXToken result, reused in the ThirdLogin request and in the
	 * ThirdMidActivity extras.
	 */
	private String thirdid;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Kept so the anonymous network callbacks can build intents and database managers from it.
		context=this;
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        // The SDK routes the intent to onReq or onResp; handleIntent below then parses the same
        // intent a second time.
        api.handleIntent(getIntent(), this);
        handleIntent(getIntent());
	}
	
	@Override  
    protected void onNewIntent(Intent intent) 
    {
        super.onNewIntent(intent);
        context=this; 
        handleIntent(intent);
    }

	private void handleIntent(Intent intent) 
	{
		// A stored user row means someone is already logged in, so the activity closes without
		// using the response.
		UserManager user = new UserManager(this);
    	user.openDataBase();
    	UserBean userbean = user.fetchAllDatas();
    	user.closeDataBase();
		if(userbean!=null)
		{
			finish();
		}
		else
		{
			token= Utils.getPhoneId();
			Log.i("WX_return", "======0000000000000000000000=====");
        	SendAuth.Resp resp = new SendAuth.Resp(intent.getExtras());
        	// errCode 0 is success; any other code leaves the activity open with no request sent.
        	if (resp.errCode == 0)
        	{
        		CODE=resp.token;
        		getTokenInfo();
			}
		}
	}

	@Override
	public void onReq(BaseReq req) 
	{
	}

	@Override
	public void onResp(BaseResp arg0) 
	{
		// Closes the activity for every response the SDK dispatches.
		finish();
	}	
	
	/**
	 * Runs two chained requests: GetWXToken gives the openid, then ThirdLogin uses it. If "openid"
	 * is missing, a failure toast is shown, so no login is tried. The outer onException shows a
	 * failure toast and onCanceled does nothing, and no dialog is showing yet.
	 */
	private void getTokenInfo() 
	{
		GetWXToken getwxtoken = new GetWXToken(new HaitaoNetRequestTask.HaitaoNetCallback()
		{
			@Override
			public void onFinished(HaitaoNetResponse resp) 
			{
				try 
				{
					JSONObject jsonObject = (JSONObject)resp.result;
					thirdid=jsonObject.getString("openid");
					ThirdLogin thirdLogin = new ThirdLogin(new HaitaoNetRequestTask.HaitaoNetCallback()
					{
						@Override
						public void onFinished(HaitaoNetResponse resp) 
						{
							// Result "50" sends the user to ThirdMidActivity with the openid,
							// thirdtype "1" and the openid again as tdm_name; any other result
							// goes to the stored-login branch.
							if(resp.result.equals("50"))
							{
								WaitLoadDialog.getInstance().dismissDialog();
								Intent thtent = new Intent();
								thtent.putExtra("thirdid", thirdid);
								thtent.putExtra("thirdtype", "1");
								thtent.putExtra("tdm_name", thirdid);
								thtent.setClass(context, ThirdMidActivity.class);
								startActivity(thtent);
								finish();
							}
							else
							{
								ThirdLoginManager thirdmanager = new ThirdLoginManager(context);
								thirdmanager.openDataBase();
								List<ThirdLoginBean> thirdBean = thirdmanager.fetchAllDatas();
								thirdmanager.closeDataBase();
								// Without a stored third-party login row there is nothing to copy
								// into the user table, so only a failure toast appears.
								if(thirdBean==null || thirdBean.size()==0)
								{
									WaitLoadDialog.getInstance().dismissDialog();
									Toast.makeText(WXEntryActivity.this, "登录失败，请重试。", Toast.LENGTH_SHORT).show();
								}
								else
								{
									// Only the first stored row is used; its id, picture and
									// nickname become the new user row, which handleIntent later
									// finds and so skips the login.
									ThirdLoginBean tbean = thirdBean.get(0);
									String userid = tbean.getUserid();
									String picurl = tbean.getHeadpic();
									String nickname = tbean.getNickname();
									UserBean uBean = new UserBean();
									uBean.setHeadpic(picurl);
									uBean.setNickname(nickname);
									uBean.setUserid(userid);
									UserManager umanager = new UserManager(context);
									umanager.openDataBase();
									umanager.insertData(uBean);
									umanager.closeDataBase();
									bank();
								}								
							}
						}
						@Override
						public void onException(HaitaoNetException e) 
						{
							WaitLoadDialog.getInstance().dismissDialog();
							Toast.makeText(WXEntryActivity.this, "登录失败，请重试。code:"+e.getMessage(), Toast.LENGTH_SHORT).show();
						}
						@Override
						public void onCanceled() 
						{
							WaitLoadDialog.getInstance().dismissDialog();
						}
					},WXEntryActivity.this, token, thirdid, "1");
					thirdLogin.execute(new HaitaoNetRequest[0]);
					// The wait dialog is shown after execute and bound to thirdLogin; each inner
					// callback branch dismisses it.
					WaitLoadDialog.getInstance().showDialog(WXEntryActivity.this, thirdLogin, false);
				} 
				catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(WXEntryActivity.this, "登录失败，请重试。", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onException(HaitaoNetException e) {
				Toast.makeText(WXEntryActivity.this, "登录失败，请重试。code:"+e.getMessage(), Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCanceled() {
			}
			
		}, WXEntryActivity.this, CODE);
		getwxtoken.execute(new HaitaoNetRequest[0]);
	}	
	
	public void bank()
	{
		// Every activity in the shared list is finished first, so those screens are not left under
		// the new MainActivity.
		for(int i=0;i<Utils.fragmentActivityList.size();i++)
		{
			Utils.fragmentActivityList.get(i).finish();
		}
		Intent intent = new Intent(this,MainActivity.class);
		// MainActivity receives the fragment to show and its title as extras.
		intent.putExtra("FRAGMENT", new Fragment_Trains());
		intent.putExtra("title", "首页");
        startActivity(intent);
        finish();
	}
}
