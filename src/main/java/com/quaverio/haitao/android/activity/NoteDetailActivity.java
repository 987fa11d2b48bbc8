/*
 * Shows a note page in a web view and turns three kinds of in-page links into native screens:
 * product detail, a second-level category and keyword search. onCreate reads the note's id, URL,
 * title and a review flag from the intent extras, then wires the review buttons, the share popup
 * and the web view. The review buttons pass the note id on to the review screens, and writing a
 * review first requires a stored user, or the login flow starts. Sharing first fetches a
 * ThirdShareBean through ThirdShare for the note id. It then hands that bean to the QQ share API,
 * or builds a WeChat webpage message with a downloaded 150x150 thumbnail on a worker thread.
 */
package com.quaverio.haitao.android.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.quaverio.haitao.android.bean.ThirdShareBean;
import com.quaverio.haitao.android.bean.UserBean;
import com.quaverio.haitao.android.data.UserManager;
import com.quaverio.haitao.android.fragment.Fragment_Trains;
import com.quaverio.haitao.android.layout.LJWebView;
import com.quaverio.haitao.android.net.HaitaoNetException;
import com.quaverio.haitao.android.net.HaitaoNetRequestTask;
import com.quaverio.haitao.android.net.HaitaoNetResponse;
import com.quaverio.haitao.android.net.ThirdShare;
import com.quaverio.haitao.android.tools.WaitLoadDialog;
import com.quaverio.haitao.android.util.CommonRef;
import com.quaverio.haitao.android.util.Util;
import com.quaverio.haitao.android.util.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Every field used by the click listeners is set in onCreate before any listener can run, so the
 * anonymous classes below read id, url, titleName and pl directly.
 */
public class NoteDetailActivity extends BaseActivity {

	private String titleName = "";
	private LJWebView mLJWebView;
	/**
	 * Loaded into the web view and, with id, titleName and pl, saved for the login flow under the
	 * same extra keys it was read from.
	 */
	private String url;
	private String id = "";
	
	/**
	 * Each marker is searched for inside a clicked URL, and the text after it is taken as the
	 * value. For example, ".../products1.html?commodityId=88" yields "88".
	 */
	private final static String commondity_type = "products1.html?commodityId=";
	private final static String comtype_type = "list.html?typeid=";
	private final static String keyword_type = "results.html?keyword=";

	private LinearLayout plLayout;
    /**
     * A non-empty value hides the note_detail_pl layout; null or empty leaves it as the layout
     * defines it.
     */
    private String pl;
	
    private Button queryPl;
    
    private Button xiePl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The bundle is read without a null check, so the activity must be started with extras;
		// absent keys just give null fields.
		super.onCreate(savedInstanceState);
		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		id = (String)bundle.get("NOTEDETAIL_ID");
		url = (String)bundle.get("NOTEDETAIL");
		titleName = (String) bundle
				.get("NOTEDETAIL_NAME");
		pl = (String) bundle.get("NOTEDETAIL_PL");
		// addShare and the findViewById calls below look in the activity's views, so they run
		// after the content view is set.
		this.setContentView();
		this.addShare();
		
		queryPl = (Button) findViewById(R.id.note_detail_querypl);
		xiePl = (Button) findViewById(R.id.note_detail_xiepl);
		// This field is created here, but doShareToQQ builds its own local Tencent instance for
		// each share.
		mTencent = Tencent.createInstance(APP_ID, this.getApplicationContext());
		api = WXAPIFactory.createWXAPI(this.getApplicationContext(), APP_IDWX, true);
        // The app is registered once here, before any share thread calls api.sendReq.
        api.registerApp(APP_IDWX);
		if(queryPl != null){
			queryPl.setOnClickListener(new View.OnClickListener(){

				public void onClick(View v) {
					 Intent intent = new Intent(NoteDetailActivity.this, PingLunShaiDanActivity.class);
					 // The note id goes out as businessid with commoditype 2, the same pair the
					 // write-review screen receives.
					 intent.putExtra("businessid", id);
					 
					 intent.putExtra("commoditype", 2);
					 
					 intent.putExtra("FROM", NoteDetailActivity.class);
					 // The cast picks the Serializable overload of putExtra, which a bare null
					 // literal would leave ambiguous.
					 intent.putExtra("FROM_FRAGMENT", (Serializable)null);
					 
					 NoteDetailActivity.this.startActivity(intent);
				}});	
		}
		
		if(xiePl != null){
			xiePl.setOnClickListener(new View.OnClickListener(){

				public void onClick(View v) {
					// The database is opened, read and closed within this click; a null UserBean
					// means no stored user, so the login prompt is shown instead.
					UserManager userManager = new UserManager(NoteDetailActivity.this);
			      	userManager.openDataBase();
			      	UserBean userBean = userManager
			      			.fetchAllDatas();
			      	userManager.closeDataBase();
			      	if(userBean == null)
			      	{
			      		DialogInterface.OnClickListener oc = new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog,
									int which) 
							{
								// The four values read in onCreate are stored under their original
								// keys in CommonRef.params, alongside CommonRef.bijiToLogin set to
								// the string "true", before MainActivity starts.
								Map<String,Object> params = new HashMap<String, Object>();
								//基础信息
								params.put("NOTEDETAIL_ID", id);
								params.put("NOTEDETAIL", url);
								params.put("NOTEDETAIL_NAME", titleName);
								params.put("NOTEDETAIL_PL", pl);
								
								// Every activity held in Utils.fragmentActivityList is finished
								// before MainActivity is started with a Fragment_Trains instance.
								for(int i = 0;i < Utils.fragmentActivityList.size();i ++){
									Utils.fragmentActivityList.get(i).finish();
								}
				    			Intent intent = new Intent(NoteDetailActivity.this, MainActivity.class);
				    			intent.putExtra("FRAGMENT", new Fragment_Trains());
				    			intent.putExtra("title", "登录");
				    			CommonRef.bijiToLogin = "true";
				    			CommonRef.params = params;
				    			NoteDetailActivity.this.startActivity(intent);
							}
						};
			      		Utils.showDialog(NoteDetailActivity.this, "提示", "请先登录", R.drawable.infoicon, oc);
			      		// Returning here keeps the review editor closed until a user is stored.
			      		return ;
			      	}             
					Intent intent = new Intent(NoteDetailActivity.this, XiePingLunActivity.class);
					 intent.putExtra("businessid", id);
					 intent.putExtra("commoditype", 2);
					 NoteDetailActivity.this.startActivity(intent);
				}
				
			});
		}
		


		int[] whs = Utils.getScreenMetrics(this);
		int screenWidth = whs[0];
		int screenHeight = whs[1];

		// The layout is looked up only when pl is non-empty, so plLayout stays null otherwise.
		if (pl != null && !"".equals(pl)) {
			plLayout = (LinearLayout) findViewById(R.id.note_detail_pl);
			if (plLayout != null) {
				plLayout.setVisibility(View.GONE);
			}
		}

		mLJWebView = (LJWebView) findViewById(R.id.note_detail_webview);
		if (mLJWebView != null) {
			mLJWebView.setProgressStyle(LJWebView.Circle);
			mLJWebView.setBarHeight(8);
			mLJWebView.setClickable(true);
			mLJWebView.setUseWideViewPort(true);
			mLJWebView.setSupportZoom(true);
			mLJWebView.setBuiltInZoomControls(true);
			mLJWebView.setJavaScriptEnabled(true);
			// With LOAD_NO_CACHE every page load goes to the network.
			mLJWebView.setCacheMode(WebSettings.LOAD_NO_CACHE);
			mLJWebView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					Log.e("URL", url);
					
					int index = 0;
					String temp = "";
					//进入商品详细页面
					if(url.contains(commondity_type)){
						index = url.indexOf(commondity_type);
						//得到商品ID
						temp = url.substring(index + commondity_type.length());
						if(temp != null && !"".equals(temp)){
							checkCommdity(temp);
						}
					}
					//进入二级分类
					else if(url.contains(comtype_type)){
						index = url.indexOf(comtype_type);
						temp = url.substring(index + comtype_type.length());
						if(temp != null && !"".equals(temp)){
							checkType(temp);
						}
					}
					//关键字搜索
					else if(url.contains(keyword_type)){
						index = url.indexOf(keyword_type);
						temp = url.substring(index + keyword_type.length());
						// replace strips every slash, not only the trailing one: "shoes/red/"
						// becomes "shoesred".
						if(temp.endsWith("/")){
							temp = temp.replace("/", "");
						}
						if(temp != null && !"".equals(temp)){
							checkKeyWord(temp);
						}
					}
					else {
						return false;
					}
					return true;
				}
			});
			// The initial page is the NOTEDETAIL extra; a null value reaches loadUrl unchanged.
			mLJWebView.loadUrl(url);
		}
	}
	
	private View fenxiangView;
	private PopupWindow MyPopupWindow;
	private RelativeLayout relativeLayout = null;
	private ImageView bagback_bagImage1 = null;
	/**
	 * The share panel is inflated and wired once here; each tap on the share icon wraps that same
	 * view in a new PopupWindow.
	 */
	public void addShare() {
		relativeLayout = (RelativeLayout) findViewById(R.id.share_back);
		bagback_bagImage1 = (ImageView) findViewById(R.id.shaer_bagImage);
		bagback_bagImage1.setImageDrawable(this.getResources().getDrawable(R.drawable.sharess));
		
		fenxiangView = LayoutInflater.from(this).inflate(R.layout.activity_shangpinxiangqing_fenxiang, null);
		initBottomPics(fenxiangView);
		//分享
		bagback_bagImage1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				iniPopupWindow(fenxiangView);
			}
		});
	}
	private void iniPopupWindow(View view) {
			// The popup spans the screen width at its content height and is anchored to the
			// bottom. With focus, a background and outside touch enabled, a touch outside it
			// closes it.
			MyPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
			MyPopupWindow.setFocusable(true);
			MyPopupWindow.setBackgroundDrawable(this.getResources().getDrawable(R.color.black_fenxiang));
			MyPopupWindow.setOutsideTouchable(true);
			MyPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
	}

	public void errormsg(String errormsg) {
        Toast.makeText(this, errormsg, Toast.LENGTH_SHORT).show();
    }

	/**
	 * Called from the share worker threads; posting to mHandler moves the Toast onto the main
	 * thread.
	 */
	private void showShareFailed() {
		mHandler.post(new Runnable() {
			public void run() {
				errormsg("分享失败");
			}
		});
	}
	
	private ImageView qq;
    private ImageView weixin;
    private ImageView weixinFriend;

	/**
	 * Edge length in pixels of the square WeChat thumbnail; both sides are forced to this size.
	 */
	private final static int THUMB_SIZE = 150; 
	private final String APP_ID = "YOUR_QQ_APP_ID";
	private final String APP_IDWX = "YOUR_WECHAT_APP_ID";
	private IWXAPI api;
    private Tencent mTencent;
	/**
	 * Created during construction on the main thread, so runnables posted to it run on the UI
	 * thread.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Each of the three targets first requests share data for the note id with type "2"; only a
	 * successful response leads to a share. On a request error the shared wait dialog is
	 * dismissed, and a cancel does nothing.
	 */
	private void initBottomPics(View view) {
        qq = (ImageView) view.findViewById(R.id.index_fx_qq);
        weixin = (ImageView) view.findViewById(R.id.index_fx_qq1);
        weixinFriend = (ImageView) view.findViewById(R.id.index_fx_qq2);


        qq.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				 ThirdShare thirdShare = new ThirdShare(new HaitaoNetRequestTask.HaitaoNetCallback() {
							
							@Override
							public void onFinished(HaitaoNetResponse result) {
								// result.result is cast without a check, so the request must
								// deliver a ThirdShareBean.
								ThirdShareBean tsBean = (ThirdShareBean)result.result;
								onClickShareToQQ(tsBean);
							}
							
							@Override
							public void onException(HaitaoNetException e) {
								WaitLoadDialog.getInstance().dismissDialog();
							}
							
							@Override
							public void onCanceled() {
							}
						}, NoteDetailActivity.this, id, "2");
			        thirdShare.execute();
			}
		});
        weixin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				ThirdShare thirdShare = new ThirdShare(new HaitaoNetRequestTask.HaitaoNetCallback() {
					
					@Override
					public void onFinished(HaitaoNetResponse result) {
						 final ThirdShareBean tsBean = (ThirdShareBean)result.result;
							 // openStream does blocking network I/O, which Android rejects on the
							 // main thread, so the thumbnail download and send run on a new
							 // thread. If the download throws, the request is never sent and the
							 // user sees a failure message.
							 new Thread(){
								 @Override
								 public void run()
								 {								 
								      
								        WXWebpageObject webpage = new WXWebpageObject();  
				                        webpage.webpageUrl = tsBean.getUrl();  
				                        WXMediaMessage msg = new WXMediaMessage(webpage);  
				                        // For the timeline the title carries both the share title
				                        // and the content, separated by a newline, while the
				                        // description holds only the content.
				                        msg.title = tsBean.getSharetitle() + "\n" + tsBean.getSharecontent();  
				                        msg.description = tsBean.getSharecontent(); 
				                		                                
								        String url = tsBean.getSharepic();
								        Bitmap bmp;
										try {
											InputStream in = new URL(url).openStream();
											bmp = BitmapFactory.decodeStream(in);
											in.close();
											if (bmp == null) {
												throw new IOException("picture not decodable");
											}
											// The picture is forced to 150x150 whatever its aspect
											// ratio. The full-size bitmap is recycled when the
											// scaled copy is a separate bitmap.
											Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
									        if (thumbBmp != bmp) {
									        	bmp.recycle();
									        }
											msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
											
											SendMessageToWX.Req req = new SendMessageToWX.Req();  
	                                        // The transaction id joins the share content with the
	                                        // current time, so repeated shares of one note get
	                                        // different ids.
	                                        req.transaction = buildTransaction(tsBean.getSharecontent());  
	                                        req.message = msg;  
	                                        // WXSceneTimeline posts to the WeChat timeline; the
	                                        // next listener uses WXSceneSession for a chat
	                                        // instead.
	                                        req.scene = SendMessageToWX.Req.WXSceneTimeline;  
	                                        api.sendReq(req);  
										} catch (MalformedURLException e) {
											e.printStackTrace();
											showShareFailed();
										} catch (IOException e) {
											e.printStackTrace();
											showShareFailed();
										}  
								        
								 }
							 }.start();
					}
					
					@Override
					public void onException(HaitaoNetException e) {
						WaitLoadDialog.getInstance().dismissDialog();
					}
					
					@Override
					public void onCanceled() {
					}
				}, NoteDetailActivity.this, id, "2");
		        thirdShare.execute();
			}
		});
        weixinFriend.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ThirdShare thirdShare = new ThirdShare(new HaitaoNetRequestTask.HaitaoNetCallback() {
					
					@Override
					public void onFinished(HaitaoNetResponse result) {
						final ThirdShareBean tsBean = (ThirdShareBean)result.result;
						 new Thread(){  
							 @Override
							 public void run()
							 {
								 
									WXWebpageObject webpage = new WXWebpageObject();  
									webpage.webpageUrl = tsBean.getUrl();  
									WXMediaMessage msg = new WXMediaMessage(webpage);  
									// For a chat share the title is only the share title, and the
									// description joins title and content with a space.
									msg.title = tsBean.getSharetitle();  
									msg.description = tsBean.getSharetitle() + " " + tsBean.getSharecontent();  
	
								 
								 String url = tsBean.getSharepic();
								 Bitmap bmp;
								try {
									InputStream in = new URL(url).openStream();
									bmp = BitmapFactory.decodeStream(in);
									in.close();
									if (bmp == null) {
										throw new IOException("picture not decodable");
									}
									Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);  
			                        if (thumbBmp != bmp) {
			                        	bmp.recycle();
			                        }
			                        // The scaled bitmap is passed with true, the same recycle flag
			                        // used in the timeline path.
			                        msg.thumbData = Util.bmpToByteArray(thumbBmp, true);  
			                  
			                        SendMessageToWX.Req req = new SendMessageToWX.Req();  
			                        req.transaction = buildTransaction(tsBean.getSharecontent());  
			                        req.message = msg;  
			                        req.scene = SendMessageToWX.Req.WXSceneSession;  
			                        api.sendReq(req);  
								} catch (MalformedURLException e) {
									e.printStackTrace();
									showShareFailed();
								} catch (IOException e) {
									e.printStackTrace();  
									showShareFailed();
								}
								
							 }
						 }.start();					
					}
					
					@Override
					public void onException(HaitaoNetException e) {
						WaitLoadDialog.getInstance().dismissDialog();
					}
					
					@Override
					public void onCanceled() {
					}
				}, NoteDetailActivity.this,id, "2");
		        thirdShare.execute();
			}
		});
     // Each icon is a square one sixth of the screen width: on a 720 px wide screen pidwidth is
     // 120 px, with 10 px left and top margins.
     int width = Utils.getScreenMetrics(this)[0]; 
     int pidwidth = width/6;
	 RelativeLayout.LayoutParams relayoutParams = new RelativeLayout.LayoutParams(pidwidth,pidwidth);
	 relayoutParams.leftMargin = 10;
	 relayoutParams.topMargin = 10;
    
	 // One LayoutParams object is shared by all three icons, so changing it later changes all of
	 // them.
	 qq.setLayoutParams(relayoutParams);
	 weixin.setLayoutParams(relayoutParams);
	 weixinFriend.setLayoutParams(relayoutParams);
    
    }

    /**
     * Its handleMessage is empty, so the message onClickShareToQQ sends is received and ignored.
     */
    Handler shareHandler = new Handler(){

		@Override
		public void handleMessage(android.os.Message msg) {
		}
    	
    };
    
	private void checkCommdity(String id)
	{
		 // The id is the raw text after the commodity marker, passed on as businessid.
		 Intent intent = new Intent(NoteDetailActivity.this, ShangPinShangQingActivity.class);
		 intent.putExtra("businessid", id);
		 intent.putExtra("FROM", NoteDetailActivity.class);
		 NoteDetailActivity.this.startActivity(intent);
	}
	
	private void checkType(String type)
	{
		// The raw category text is shown in a long Toast before it is parsed.
		Toast.makeText(this, type, Toast.LENGTH_LONG).show();
//		123_456_789
		if(type != null){
			// The text is split on underscores: "123_456_789" gives first id "123" and second id
			// "456", and later parts are ignored. A value with no underscore opens nothing.
			String[] typeids = type.split("_");
			if(typeids != null && typeids.length != 0){
				String fTypeid = typeids[0];
				if(typeids.length > 1){
					String sTypeid = typeids[1];
					
					Intent intent = new Intent();
		        	Bundle bundle = new Bundle();
		        	bundle.putString(CommonRef.GoodsClass_firstButtonId, fTypeid);
		        	bundle.putString(CommonRef.GoodsClass_secnondButtonId, sTypeid);
		        	// GoodsClassActivity receives the two ids and the fixed name "STYLER" as the
		        	// second button's name.
		        	bundle.putString(CommonRef.GoodsClass_secnondButtonName, "STYLER");
		    		intent.putExtras(bundle);   		
		    		intent.setClass(NoteDetailActivity.this, GoodsClassActivity.class);
		    		
		    		NoteDetailActivity.this.startActivity(intent);
		    		
				}
			}
		}
	}
	/**
	 * The bean's title, summary, target link, picture link and app name are copied into the bundle
	 * keys the QQ share call reads.
	 */
	private void onClickShareToQQ(ThirdShareBean tsBean)
	{
		final Bundle sBundle = new Bundle();
		sBundle.putString("title", tsBean.getSharetitle());// 标题
		sBundle.putString("summary", tsBean.getSharecontent());// 摘要
		sBundle.putString("targetUrl", tsBean.getUrl());// 内容地址
		sBundle.putString("imageUrl", tsBean.getSharepic());// 网络图片地址
		sBundle.putString("appName", tsBean.getAppname());
		doShareToQQ(sBundle);
        Message msg=shareHandler.obtainMessage();
        shareHandler.sendMessage(msg);
	}

	private void doShareToQQ(Bundle params) {
		// A new Tencent instance is created for every share instead of the field set in onCreate.
		Tencent mTencent = Tencent.createInstance(APP_ID, this.getApplicationContext());
		mTencent.shareToQQ(NoteDetailActivity.this, params, new BaseUiListener());
	}
	/**
	 * The posted runnable has an empty body, so none of the results passed in is shown.
	 */
	private void showResult(final String base, final String msg) {
		mHandler.post(new Runnable() {
			public void run() {

			}
		});
	}
	/**
	 * Completion and error go through showResult, whose runnable does nothing, and cancel has an
	 * empty body, so no outcome of a QQ share gives visible feedback.
	 */
	private class BaseUiListener implements IUiListener {
		protected void doComplete(JSONObject values) {
			showResult("onCancel", "");
		}

		@Override
	    public void onComplete(Object arg0) {
	        // The completion value is cast to JSONObject before doComplete gets it.
	        doComplete((JSONObject)arg0);
	    }

	    @Override
	    public void onError(UiError e) {
	        showResult("onError:", "code:" + e.errorCode + ", msg:" + e.errorMessage + ", detail:" + e.errorDetail);
	    }

	    @Override
	    public void onCancel() {
	    }
	}

	/**
	 * With content "abc" at time 1000 ms the id is "abc1000"; with null content it is just "1000".
	 */
	private String buildTransaction(final String type) {  
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();  
    }  
	/**
	 * The parameter holds the keyword taken from the search URL, not a full URL.
	 */
	private void checkKeyWord(String url)
	{
		Intent intent = new Intent();
    	
        intent.putExtra("STYLERSEARCH_KEYWORD", url);
        intent.setClass(NoteDetailActivity.this, SearchCommodityActivity.class);

        
        NoteDetailActivity.this.startActivity(intent);
		
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.note_detail, menu);
		return true;
	}

	@Override
	protected int getViewId() {
		return R.layout.activity_note_detail;
	}

	@Override
	protected String getPageTitle() {
		// A missing NOTEDETAIL_NAME extra gives an empty title rather than null.
		return this.titleName == null ? "" : this.titleName;
	}

	@Override
	protected boolean notShowBag() {

		return false;
	}
	
	@Override
	protected void onDestroy() {
		// After the base class is destroyed, the view references are dropped, the web view's
		// children are removed, and an empty View replaces the content.
		super.onDestroy();
		queryPl = null;
		
		xiePl = null;
		
		plLayout = null;
		if(mLJWebView != null){
			mLJWebView.removeAllViews();
			mLJWebView = null;
		}
		View view = new View(this);
		NoteDetailActivity.this.setContentView(view);
	}
	
}
