/*
 * Shows a pulled, paged list of comments for one business and type, with a button that opens
 * XiePingLunActivity to write one. onCreate takes businessid and commoditype from the extras, or
 * shows a toast and finishes if either is missing. Each onResume resets the list and fetches the
 * first page through getData(). getData() runs a GetComment request. Its success callback loads
 * rows from the GetCommentManager database, appends them to listData, then either builds the
 * adapter or notifies it. Two flags, plsd_isshuaxin and plsd_isxiala, both must be true before a
 * refresh or load-more can start. Each gesture clears one flag, and both request callbacks set
 * both flags back.
 */
package com.quaverio.haitao.android.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.quaverio.haitao.android.bean.GetCommentBean;
import com.quaverio.haitao.android.data.GetCommentManager;
import com.quaverio.haitao.android.layout.XListView;
import com.quaverio.haitao.android.net.GetComment;
import com.quaverio.haitao.android.net.HaitaoNetException;
import com.quaverio.haitao.android.net.HaitaoNetRequest;
import com.quaverio.haitao.android.net.HaitaoNetRequestTask;
import com.quaverio.haitao.android.net.HaitaoNetResponse;
import com.quaverio.haitao.android.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class PingLunShaiDanActivity               extends BaseActivity           implements                                XListView.IXListViewListener,                                AdpterOnItemClick

{
	/**
	 * startRow is the offset sent with each request. It moves forward by pageSize only after a
	 * non-empty page, giving offsets 0, 10, 20 and so on.
	 */
	private int startRow=0,pageSize=10;
	
	private XListView mListView;
	private SimpleAdapter listItemAdapter;
	private Handler mHandler;
	private ImageButton pinglun;
	private ListViewAdpter myAdpter;
	private List<GetCommentBean> listData;
	private ImageLoader imageLoader;
	private String businessid;
	private String commoditype;
	/**
	 * Both flags start true. onRefresh clears plsd_isshuaxin, onLoadMore clears plsd_isxiala, and
	 * the finish and exception callbacks restore both.
	 */
	private boolean plsd_isshuaxin=true,plsd_isxiala=true;
	private Resources resources;
	private int screenWidth;
	Bundle bundle;
	private int activityid;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView();
		   resources=this.getResources();
		   getViewXY();
		   bundle=this.getIntent().getExtras();
		   // Both keys must be present. activityid is read with getInt, which gives 0 when that
		   // extra is absent.
		   if(bundle.containsKey("businessid")&&bundle.containsKey("commoditype")){
			   businessid=bundle.get("businessid").toString();
			   commoditype=bundle.get("commoditype").toString();
			   activityid=bundle.getInt("activityid");
		   }else
		   {
			   Toast.makeText(this.getApplicationContext(), "传入参数无效", Toast.LENGTH_LONG).show();
			   this.finish();
		   }
	   
		
	}
	
	private void getData(){
		
		// The request sends startRow and pageSize as strings, followed by businessid, commoditype,
		// "0" and true.
		GetComment	getcomment = new GetComment(
				new HaitaoNetRequestTask.HaitaoNetCallback() {
					@Override
					public void onFinished(
							HaitaoNetResponse result) {
						
							// The rows come from the database opened through GetCommentManager,
							// not from the result object. The database is closed straight after
							// fetchAllDatas().
							GetCommentManager getcommentmanager=new GetCommentManager(PingLunShaiDanActivity.this);
								getcommentmanager.openDataBase();
								List<GetCommentBean> listbean =getcommentmanager.fetchAllDatas();

								
								getcommentmanager.closeDataBase();
							 
							// A null or empty fetch only shows the "no more comments" toast.
							// startRow stays the same, so the next load-more asks for the same
							// offset again.
							if(listbean!=null&&listbean.size()>0){
								for(int i=0;i<listbean.size();i++){
									listData.add(listbean.get(i));
								}
									
								// The adapter is built only for the first page; later pages are
								// appended to listData and announced to the adapter.
								if(myAdpter==null){
								startView(listData);
								}else{
									myAdpter.notifyDataSetChanged();
								}
								startRow+=pageSize;
							}else{
								Toast.makeText(PingLunShaiDanActivity.this.getApplicationContext(), "没有更多该商品评论", Toast.LENGTH_LONG).show();
							}
							// The same reset runs in both callbacks, so a failed request still
							// stops the list animations and unlocks the gestures.
							onLoad();
							plsd_isshuaxin=true;
							plsd_isxiala=true;
						
					}

					@Override
					public void onException(
							HaitaoNetException e) {
						onLoad();
						plsd_isshuaxin=true;
						plsd_isxiala=true;
						Utils.showDialog(
								PingLunShaiDanActivity.this,
								"提示",
								e.getMessage(),
								R.drawable.infoicon,
								null);
					}

					@Override
					public void onCanceled() {
					}
				}, this, 
				startRow+"", 
				pageSize+"",
				businessid,
				commoditype, 
				"0",
				true);

		// The task is started with an empty request array.
		getcomment.execute(new HaitaoNetRequest[0]);
		Log.i("评论晒单测试","查询开始行:"+startRow+"   页大小:"+pageSize+"   ");
	}
	
	
	private void startView(List<GetCommentBean> listbean){

		imageLoader = ImageLoader.getInstance();
			// ImageLoader is a shared singleton that may not have been initialized yet, so it is
			// initialized here when needed.
			if (!imageLoader.isInited()) {
				imageLoader.init(ImageLoaderConfiguration
						.createDefault(PingLunShaiDanActivity.this));
			}
			
		
		// The adapter keeps the listData list passed in, so later appends appear after
		// notifyDataSetChanged().
		myAdpter=new ListViewAdpter(this, listbean,
				 screenWidth, imageLoader);
		mListView.setAdapter(myAdpter);
		mListView.setXListViewListener(this);
		// This handler is what onLoadMore uses to delay its fetch.
		mHandler = new Handler();
		
		mListView.setOnItemClickListener(
				new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(
							AdapterView<?> parent,
							View view, 
							int position,
							long id) {
						
					}
				});
		
	}
	
	 /**
	  * Only widthPixels is used. It is stored in screenWidth and given to the adapter for layout.
	  */
	 private void getViewXY() {
		 DisplayMetrics dm = new DisplayMetrics();
		 screenWidth=resources.getDisplayMetrics().widthPixels;
	    }
	 private void onLoad() {
			// The callbacks can run after clean() has nulled mListView, so this check skips the
			// list calls in that case.
			if (mListView == null) {
				return;
			}
			mListView.stopRefresh();
			mListView.stopLoadMore(); 
			mListView.setRefreshTime("刚刚"); 
					
		}

		// 加载刷新
		@Override
		public void onRefresh() {
			if(plsd_isxiala&&plsd_isshuaxin){
				plsd_isshuaxin=false;
				// A refresh starts over from offset 0 with a new list and no adapter, so the next
				// successful page builds a fresh adapter.
				startRow = 0;
				listData=null;
				listData = new ArrayList<GetCommentBean>();
				myAdpter=null;
				getData();
				// The refresh flag is released when the request completes.
			}else{
				this.errormsg("正在刷新...");
			}
		}

		//加载更多
		@Override
		public void onLoadMore() {
			if(plsd_isxiala&&plsd_isshuaxin){
				plsd_isxiala=false;
				// The fetch runs after 2000 ms. plsd_isxiala stays false until that request's
				// callback, which blocks repeat triggers.
				mHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						 getData();
					}
				}, 2000);
	    	

			}else{
				this.errormsg("正在刷新...");
			}
		}

		@Override
		public boolean onCreateOptionsMenu(Menu menu)
		{
			// Inflate the menu; this adds items to the action bar if it is present.
			getMenuInflater().inflate(R.menu.main, menu);
			return true;
		}

		@Override
		protected int getViewId()
		{
			 return R.layout.activity_pinglunshaidan;
		}
		
		@Override
		protected String getPageTitle()
		{
			return "评论晒单";
		}
		
		@Override
		protected boolean notShowBag()
		{
			return false;
		}

		@Override
		protected void onResume()
		{
			// Views are looked up again on every resume, and paging is reset. Returning from
			// XiePingLunActivity therefore reloads the first page.
			pinglun=(ImageButton)this.findViewById(R.id.plsd_pinglun);
			mListView=(XListView)this.findViewById(R.id.plsd_listview);
			mListView.setPullLoadEnable(true);//设置允许上加载
			//前台显示集合
			listData=new ArrayList<GetCommentBean>();
			myAdpter=null;
			startRow = 0;
			getData();
			
			pinglun.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v)
				{
					Intent i=new Intent();
					// The writer screen gets the same businessid and commoditype this list was
					// opened with.
					i.putExtra("businessid", businessid);
					i.putExtra("commoditype", commoditype);
					i.setClass(PingLunShaiDanActivity.this, XiePingLunActivity.class);
					startActivity(i);
				}
				
			});
			super.onResume();
		}

		@Override
		public void onAdpterClick(int which, int postion)
		{
			
		}
		
		@Override
		public void onDestroy(){
			super.onDestroy();
			clean();
		}
		
		private void clean(){
			// Releases the views, adapter, handler, list and extras held by this activity.
			mListView=null;
			listItemAdapter=null;
			mHandler=null;
			pinglun=null;
			myAdpter=null;
			listData=null;
			businessid=null;
			commoditype=null;
			bundle=null;
			// Clears the loader's memory cache; the singleton and its disk cache stay for the other
			// screens that use it.
			if(imageLoader != null&&imageLoader.isInited())
			{
				imageLoader.clearMemoryCache();
				imageLoader=null;
			}
		}

		/**
		 * Shows errormsg as a short toast; both gestures use it when a request is already running.
		 */
		public void errormsg(String errormsg) {
			Toast.makeText(this, errormsg, Toast.LENGTH_SHORT).show();
		}
}
