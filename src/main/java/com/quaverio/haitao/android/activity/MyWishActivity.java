/*
 * Shows the signed-in user's wish list in a pull-to-refresh, load-more XListView with two wished
 * items per row, and shows two featured products instead when the list is empty. onCreate reads
 * the stored user id and calls getBeanList, which sends a paged DesireListSearch request. Its
 * callback reads the page back from the DesireListSearchManager database into mlistInfoTep,
 * appends it to mlistInfo through geneItems and sets a new ListViewAdapter. The adapter reads
 * mlistInfo directly, so each list change is followed by a new adapter. Row delete buttons send
 * DelDesireList and then refresh from the first page, and each resume after the first also
 * refreshes. Paging state lives in start and refreshCnt, which getBeanList resets, advances or
 * rolls back.
 */
package com.quaverio.haitao.android.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.quaverio.haitao.android.bean.AllCommodityBean;
import com.quaverio.haitao.android.bean.DesireListSearchBean;
import com.quaverio.haitao.android.bean.UserBean;
import com.quaverio.haitao.android.data.AllCommodityManager;
import com.quaverio.haitao.android.data.DesireListSearchManager;
import com.quaverio.haitao.android.data.UserManager;
import com.quaverio.haitao.android.fragment.Fragment_Trains;
import com.quaverio.haitao.android.layout.XListView;
import com.quaverio.haitao.android.layout.XListView.IXListViewListener;
import com.quaverio.haitao.android.net.AllCommodity;
import com.quaverio.haitao.android.net.DelDesireList;
import com.quaverio.haitao.android.net.DesireListSearch;
import com.quaverio.haitao.android.net.HaitaoNetException;
import com.quaverio.haitao.android.net.HaitaoNetRequestTask.HaitaoNetCallback;
import com.quaverio.haitao.android.net.HaitaoNetResponse;
import com.quaverio.haitao.android.tools.WaitLoadDialog;
import com.quaverio.haitao.android.util.CommonRef;
import com.quaverio.haitao.android.util.ImageUtil;
import com.quaverio.haitao.android.util.ImageUtil.AnimateFirstDisplayListener;
import com.quaverio.haitao.android.util.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("ParserError")
public class MyWishActivity  extends BaseActivity implements IXListViewListener ,Serializable {
	
	/**
	 * Shared loader singleton, used through this field by makeItemView and clean; the
	 * featured-product callbacks fetch their own reference to the same instance.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Set to this activity in onCreate and used as the Context for dialogs, database managers,
	 * network tasks and row inflation.
	 */
	Context context;
	/**
	 * These view fields are overwritten whenever a row is bound in getView or makeItemView, so
	 * they only point at the views of the most recently bound row; clean sets them to null on
	 * destroy.
	 */
	private TextView text1;
	private TextView wish_pri;
	private TextView text2;
	private ImageView image1;
	private Button delBut;
	private TextView text3;
	private TextView wish_pri2;
	private TextView text4;
	private ImageView image2;
	private Button delBut2;
	
	
	/**
	 * Page counter of this instance. Refresh resets it to 0 and load-more advances it.
	 */
	private int refreshCnt = CommonRef.refreshCnt;
	/**
	 * Created in onCreate and used to post the delayed list updates; onDestroy removes anything
	 * still pending.
	 */
	private Handler mHandler;
	 /**
	  * Offset sent with each list request; refresh sets it to 0 and load-more sets it to
	  * refreshCnt * pageSize.
	  */
	 private int start = CommonRef.start;
	 private int pageSize = CommonRef.pageSize;
	 /**
	  * Stays empty until a stored user is found, either in onCreate or in a later onResume.
	  */
	 String userid = "";
	 String desireid = "";
	    /** 装配ListView数据源的容器 */
	   private List<DesireListSearchBean> mlistInfo = new ArrayList<DesireListSearchBean>();
	   /**
	    * Holds the most recently fetched page as read back from the local database; geneItems
	    * appends it to mlistInfo.
	    */
	   private List<DesireListSearchBean> mlistInfoTep = new ArrayList<DesireListSearchBean>();
	   XListView wish_xListView;
	Button buttonWish;
	 View wishLayout;
	 /**
	  * Shown instead of wishLayout when the list is empty; it holds the two featured product
	  * images and buttonWish.
	  */
	 View nowishLayout;
	 /**
	  * False until the first onResume, which directly follows the load started in onCreate, so
	  * that resume skips the refresh.
	  */
	 private boolean isFirst = false;
	
	    @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView();
	        context = this;
	        mHandler = new Handler();
			buttonWish = (Button) findViewById(R.id.buttonWish);
			nowishLayout = findViewById(R.id.nowishLayout);
			wishLayout = findViewById(R.id.wishLayout);
			wish_xListView = (XListView) findViewById(R.id.wish_xListView);
			// Both layouts start hidden, and the first list response decides which one becomes
			// visible.
			nowishLayout.setVisibility(View.GONE);
			wishLayout.setVisibility(View.GONE);
			
			
			// The user record is read from the local database. With no record, a notice is shown
			// and MainActivity is opened on Fragment_Trains, but userid stays empty and the list
			// request at the end of onCreate is still sent.
			UserManager user = new UserManager(this); 
			user.openDataBase();
			UserBean userbean = user.fetchAllDatas();
			user.closeDataBase();
			//登录
			if (userbean == null) {
				Intent i =new  Intent();
				i.setClass(MyWishActivity.this, MainActivity.class);
				i.putExtra("FRAGMENT", new Fragment_Trains());
				i.putExtra("title", "登录");
				Utils.showDialog(MyWishActivity.this, "提示","尚未登陆,请先登陆",
						R.drawable.infoicon, null);
				startActivity(i);
			}
			else {
				userid = userbean.getUserid();
			}
			// First load; its callback alone decides between the list view and the
			// featured-product view.
			getBeanList(CommonRef.getBeanListtype_first);
	    }//end onCreate

//-------------------------------------------------------------
	    public void FindSPEvent() {
	    	//查看热门商品列表
			buttonWish.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Finishes every activity held in Utils.fragmentActivityList, then opens
					// MainActivity on Fragment_Trains and closes this screen. This listener is
					// only set where the empty view is shown.
					for (int i = 0; i < Utils.fragmentActivityList.size(); i++) {
						Utils.fragmentActivityList.get(i).finish();
						}
					
					Intent intent =new Intent (MyWishActivity.this,MainActivity.class);
					intent.putExtra("FRAGMENT",  new Fragment_Trains ());
					intent.putExtra("title", "所有商品");
					startActivity(intent);
					MyWishActivity.this.finish();
					
				}
			});
		}  
		//---------------------------------------------------------------------------------
	    public void ButtonEvent(final int num ,final Button button) 
	    {
		      // Binds a confirmation dialog to the delete button of the item at index num in
		      // mlistInfo.
		      button.setOnClickListener(new OnClickListener() { 	 
		         	@Override
					public void onClick(View v) {
		         		System.out.println("点击删除-----");
		         		new AlertDialog.Builder(context) 
						   .setTitle("删除提示框") 
						   .setMessage("确认删除该数据？") 
						   .setPositiveButton("确定",  new DialogInterface.OnClickListener() { 
						   @Override 
						   public void onClick(DialogInterface dialog, int which) { 
							   // The item is looked up only when the user confirms, so num is read
							   // against mlistInfo as it is at that moment.
							   DesireListSearchBean w = mlistInfo.get(num);
							   Log.i("信息是",String.valueOf(num));
							   //删除
								 DelDesireList delDesireList = new DelDesireList(
											new HaitaoNetCallback() {

												@Override
												public void onFinished(
														HaitaoNetResponse result) {
													WaitLoadDialog.getInstance().dismissDialog();
													// A successful delete reloads from the first page,
													// which clears mlistInfo and sets a new adapter, so
													// row positions are recomputed.
													getBeanList(CommonRef.getBeanListtype_refresh);

												}

												@Override
												public void onException(
														HaitaoNetException e) {
													WaitLoadDialog.getInstance().dismissDialog();
													Utils.showDialog(context, "提示",
															e.getLocalizedMessage(),
															R.drawable.infoicon, null);

												}

												@Override
												public void onCanceled() {

												}

											}, context, w.getDesireId(), userid);
								// The wait dialog is shown before the request starts and is
								// dismissed in both onFinished and onException.
								WaitLoadDialog.getInstance().showDialog(
											MyWishActivity.this, null, true);
								delDesireList.execute();
						   } 
						   }) 
						   .setNegativeButton("取消", null) 
						   .show(); 
		         	}
		       });
	      }
		
		
		
		
		
	    /**
	     * Sends one page request for the given mode and applies the result in its callback.
	     * Refresh restarts at offset 0. Add-more either moves to the next page or switches to the
	     * no-more mode. No-more still sends the request, but its callback only stops the loading
	     * footer and disables pull-up.
	     */
	    private void getBeanList(int types) {
	    	
			if (types == CommonRef.getBeanListtype_refresh) {
				
				start = 0;
				refreshCnt = 0;
			}
			if (types == CommonRef.getBeanListtype_addmore) {
				// A further page is requested only if mlistInfo holds at least half the items the
				// pages so far could hold. With a page size of 10: refreshCnt 0 and 5 items gives
				// 10 >= 10, so refreshCnt becomes 1 and start becomes 10. With refreshCnt 1 and 9
				// items, 18 < 20, so the mode becomes no-more and start stays 10.
				if (		(refreshCnt != 0		&& mlistInfo.size()*2>=(refreshCnt+1)*pageSize			)
					||	(refreshCnt == 0		&& mlistInfo.size()*2>=pageSize)
				) 
				{
					refreshCnt++;
				} else {
					types = CommonRef.getBeanListtype_nomore;
				}
				start = refreshCnt * pageSize;
			}
			// Copied to a final local so the callback can read the mode, including a switch to
			// no-more made above.
			final int type = types;
		
			// The request carries start and pageSize as strings plus userid, all captured when the
			// task is built.
			DesireListSearch desireListSearch = new DesireListSearch(
					new HaitaoNetCallback() {

						@Override
						public void onFinished(HaitaoNetResponse result) {
						
							// The page is read from the DesireListSearchManager database, not from
							// result.
							DesireListSearchManager desireListSearchManager = new DesireListSearchManager(
									context);
							desireListSearchManager.openDataBase();
							mlistInfoTep = desireListSearchManager
									.fetchAllDatas();
							desireListSearchManager.closeDataBase();

							// First load appends without clearing, since mlistInfo is still empty
							// when onCreate starts it.
							if (type == CommonRef.getBeanListtype_first) {

								geneItems();
								
								if (mlistInfoTep != null && mlistInfoTep.size() > 0) {
								
									nowishLayout.setVisibility(View.GONE);
									wishLayout.setVisibility(View.VISIBLE);

									wish_xListView.setPullLoadEnable(true);
									wish_xListView.setAdapter(new ListViewAdapter(mlistInfo));
									wish_xListView.setXListViewListener(MyWishActivity.this);
									onLoad();

								} 
								else {
									 // With no wished items, the empty view is shown and a
									 // featured-product request with fixed arguments is sent.
									 wishLayout.setVisibility(View.GONE);
									 nowishLayout.setVisibility(View.VISIBLE);							
										
									 //调用一个显示热门商品的方法
									 AllCommodity allCommodity = new AllCommodity(new HaitaoNetCallback() {

											@Override
											public void onFinished(final HaitaoNetResponse result) {
												WaitLoadDialog.getInstance().dismissDialog();
												
												AllCommodityManager am = new AllCommodityManager(context);
												//获取所有商品信息bean
												am.openDataBase();
												// Featured products are read back from the
												// AllCommodityManager database. The first fills
												// mywish_imageView1, and the second, if present,
												// fills mywish_imageView2; each opens the product
												// detail screen with its commodity id. With an empty
												// result both images keep their layout defaults.
												List<AllCommodityBean>acList = am.fetchAllDatas();
												am.closeDataBase();
												if(acList != null && acList.size() > 0){
													ImageLoader imageLoader = ImageLoader.getInstance();
													// displayImage needs an initialised loader, so the
													// default configuration is applied if nothing has
													// initialised it yet.
													if (!imageLoader.isInited()){
														imageLoader.init(ImageLoaderConfiguration.createDefault(context));
													}
													ImageView mywish_imageView1 = (ImageView)findViewById(R.id.mywish_imageView1);
													ImageView mywish_imageView2 = (ImageView)findViewById(R.id.mywish_imageView2);

													AllCommodityBean acBean = acList.get(0);
													String url1 = acBean.getCheadPic();
													// A null or empty picture URL leaves the image
													// unloaded, with a white background instead.
													if (url1!=null&& ! "".equals(url1)) {
														DisplayImageOptions options = ImageUtil.getDisplayImageOptions();
														ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
														imageLoader.displayImage(url1, mywish_imageView1, options, animateFirstListener);
														mywish_imageView1.setScaleType(ScaleType.FIT_XY);
													} 
													else {
														mywish_imageView1.setBackgroundColor(getResources().getColor(R.color.white));
													}
													
													final String commodityId1 = acBean.getCommodityId();//获取商品id
													
													mywish_imageView1.setOnClickListener(new OnClickListener() {
														
														@Override
														public void onClick(View v) {
															Intent i =new  Intent();
															i.putExtra("businessid", commodityId1);
															i.setClass(MyWishActivity.this, ShangPinShangQingActivity.class);
															startActivity(i);
														}
													});
													if(acList.size() >= 2){
														AllCommodityBean acBean2 = acList.get(1);
														String url2 = acBean2.getCheadPic();
														if (url2!=null&&!"".equals(url2)) {
															DisplayImageOptions options = ImageUtil.getDisplayImageOptions();
															ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
															imageLoader.displayImage(url2, mywish_imageView2, options, animateFirstListener);
															mywish_imageView2.setScaleType(ScaleType.FIT_XY);
														} 
														else {
															mywish_imageView2.setBackgroundColor(getResources().getColor(R.color.white));
														}
														
														final String commodityId2 = acBean2.getCommodityId();//获取商品id
														
														mywish_imageView2.setOnClickListener(new OnClickListener() {
															
															@Override
															public void onClick(View v) {
																Intent i =new  Intent();
																i.putExtra("businessid", commodityId2);
																i.setClass(MyWishActivity.this, ShangPinShangQingActivity.class);
																startActivity(i);
															}
														});
												
												}
													
											}

											}

											@Override
											public void onException(HaitaoNetException e) {
												WaitLoadDialog.getInstance().dismissDialog();
												Utils.showDialog(context, "提示",
														e.getLocalizedMessage(),
														R.drawable.infoicon, null);

											}

											@Override
											public void onCanceled() {

											}

										}, context,"0","2","0","0","1","1","1","5","1","1","1",true);
										// This wait dialog is dismissed by the featured-product
										// callbacks, not by the list callback.
										WaitLoadDialog.getInstance().showDialog(
												MyWishActivity.this, null, true);
										allCommodity.execute();
										
										// buttonWish is wired here and in the refresh branch, both
										// places where the empty view is shown. The return that
										// follows skips the dismissDialog at the end of
										// onFinished.
										FindSPEvent();
										// 保持热门商品的加载框
										return;
								}
							}
							
							// Refresh replaces mlistInfo with the new page two seconds later
							// through mHandler, then shows either the list or the featured
							// products as the first load does. The wait dialog is dismissed at the
							// end of onFinished, before this delayed update runs.
							if (type == CommonRef.getBeanListtype_refresh) {
								mHandler.postDelayed(new Runnable() {
									@Override
									public void run() {
										// Clearing first keeps a refresh from duplicating items
										// already shown.
										mlistInfo.clear();
										geneItems();
										if(mlistInfo.size() > 0 && mlistInfo !=null){
											wishLayout.setVisibility(View.VISIBLE);
											nowishLayout.setVisibility(View.GONE);
											wish_xListView.setPullLoadEnable(true);
											wish_xListView.setAdapter(new ListViewAdapter(mlistInfo));
											wish_xListView.setXListViewListener(MyWishActivity.this);
											onLoad();
										}else{
											wishLayout.setVisibility(View.GONE);
											nowishLayout.setVisibility(View.VISIBLE);		
											// Same featured-product request and binding as in the
											// first-load branch.
											AllCommodity allCommodity = new AllCommodity(new HaitaoNetCallback() {

												@Override
												public void onFinished(final HaitaoNetResponse result) {
													WaitLoadDialog.getInstance().dismissDialog();
													
													AllCommodityManager am = new AllCommodityManager(context);
													//获取所有商品信息bean
													am.openDataBase();
													List<AllCommodityBean>acList = am.fetchAllDatas();
													am.closeDataBase();
													if(acList != null && acList.size() > 0){
														ImageLoader imageLoader = ImageLoader.getInstance();
														if (!imageLoader.isInited()){
															imageLoader.init(ImageLoaderConfiguration.createDefault(context));
														}
														ImageView mywish_imageView1 = (ImageView)findViewById(R.id.mywish_imageView1);
														ImageView mywish_imageView2 = (ImageView)findViewById(R.id.mywish_imageView2);

														AllCommodityBean acBean = acList.get(0);
														String url1 = acBean.getCheadPic();
														if (url1!=null&& ! "".equals(url1)) {
															DisplayImageOptions options = ImageUtil.getDisplayImageOptions();
															ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
															imageLoader.displayImage(url1, mywish_imageView1, options, animateFirstListener);
															mywish_imageView1.setScaleType(ScaleType.FIT_XY);
														} 
														else {
															mywish_imageView1.setBackgroundColor(getResources().getColor(R.color.white));
														}
														
														final String commodityId1 = acBean.getCommodityId();//获取商品id
														
														mywish_imageView1.setOnClickListener(new OnClickListener() {
															
															@Override
															public void onClick(View v) {
																Intent i =new  Intent();
																i.putExtra("businessid", commodityId1);
																i.setClass(MyWishActivity.this, ShangPinShangQingActivity.class);
																startActivity(i);
															}
														});
														if(acList.size() >= 2){
															AllCommodityBean acBean2 = acList.get(1);
															String url2 = acBean2.getCheadPic();
															if (url2!=null&&!"".equals(url2)) {
																DisplayImageOptions options = ImageUtil.getDisplayImageOptions();
																ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
																imageLoader.displayImage(url2, mywish_imageView2, options, animateFirstListener);
																mywish_imageView2.setScaleType(ScaleType.FIT_XY);
															} 
															else {
																mywish_imageView2.setBackgroundColor(getResources().getColor(R.color.white));
															}
															
															final String commodityId2 = acBean2.getCommodityId();//获取商品id
															
															mywish_imageView2.setOnClickListener(new OnClickListener() {
																
																@Override
																public void onClick(View v) {
																	Intent i =new  Intent();
																	i.putExtra("businessid", commodityId2);
																	i.setClass(MyWishActivity.this, ShangPinShangQingActivity.class);
																	startActivity(i);
																}
															});
													
													}
														
												}

												}

												@Override
												public void onException(HaitaoNetException e) {
													WaitLoadDialog.getInstance().dismissDialog();
													Utils.showDialog(context, "提示",
															e.getLocalizedMessage(),
															R.drawable.infoicon, null);

												}

												@Override
												public void onCanceled() {

												}

											}, context,"0","2","0","0","1","1","1","5","1","1","1",true);
											WaitLoadDialog.getInstance().showDialog(
													MyWishActivity.this, null, true);
											allCommodity.execute();
											
											FindSPEvent();
										}
									}
								}, 2000);
								
							}
							// Load-more appends the page and sets a new adapter over the whole
							// list, because the adapter sizes its row array only when it is
							// constructed.
							if (type == CommonRef.getBeanListtype_addmore) {
								mHandler.postDelayed(new Runnable() {
									@Override
									public void run() {
										geneItems();
										wish_xListView
												.setAdapter(new ListViewAdapter(
														mlistInfo));
										wish_xListView
												.setXListViewListener(MyWishActivity.this);
										onLoad();
									}

								}, 2000);

							}
							// No-more ignores the fetched page, stops the footer and turns off
							// pull-up loading. A later refresh that finds items turns pull-up
							// loading back on.
							if (type == CommonRef.getBeanListtype_nomore) {
								mHandler.postDelayed(new Runnable() {
									@Override
									public void run() {
										onLoad();
										wish_xListView.setPullLoadEnable(false);//　不能上拉
									}

								}, 2000);

							}
				// Reached in every mode except the first load with an empty list, which returns
				// early.
				WaitLoadDialog.getInstance().dismissDialog();
						}

						@Override
						public void onException(HaitaoNetException e) {
							WaitLoadDialog.getInstance().dismissDialog();
							// Undoes the page increment made in getBeanList, so the next load-more
							// requests the same page again.
							if (type == CommonRef.getBeanListtype_addmore) {
								refreshCnt--;
							}
							// onLoad stops any refresh or load-more indicator left running by the
							// failed request.
							if (wish_xListView != null) {
								onLoad();
							}
							Utils.showDialog(MyWishActivity.this, "提示", e.getLocalizedMessage(),R.drawable.infoicon, null);

						}

						@Override
						public void onCanceled() {

						}

					}, context,String.valueOf(start), String.valueOf(pageSize), userid,
					true);
			WaitLoadDialog.getInstance().showDialog(MyWishActivity.this,
					null, true);
			desireListSearch.execute();

		}
		/**
		 * Appends the last fetched page to mlistInfo, and a null page adds nothing. Callers that
		 * want a replacement clear mlistInfo first.
		 */
		private void geneItems() {
			if(mlistInfoTep != null){
				mlistInfo.addAll(mlistInfoTep);
			}
			
		}

		@Override
		public void onRefresh() {
			// Pull-down in the XListView reloads from the first page.
			getBeanList(CommonRef.getBeanListtype_refresh);

		}
		// 该方法主要用于控制 停止刷新以及设置 刷新视图中的最后更新时间。
		private void onLoad() {
			// Called after both success and failure, so the header and footer leave the loading
			// state however the request ends.
			wish_xListView.stopRefresh();
			wish_xListView.stopLoadMore();
			wish_xListView.setRefreshTime("刚刚");
		}
		@Override
		public void onLoadMore() {
			// Pull-up in the XListView; getBeanList decides whether another page is requested.
			getBeanList(CommonRef.getBeanListtype_addmore);
		}
		@Override
		protected int getViewId() {
			// Layout supplied to BaseActivity; it must contain the views looked up in onCreate, or
			// those lookups return null.
			return   R.layout.listview_wish_layout;
		}
		@Override
		protected String getPageTitle() {
			return "愿望清单";
		}
		@Override
		protected boolean notShowBag() {
			return false;
		}
		
		//-----------------------------------------------------------------------
		public class ListViewAdapter extends BaseAdapter {
		    /** 装配所有ListItem的数组 */
		    View[] itemViews ;
		
		    /**
		     * 构造器，每行显示两个愿望商品
		     */
		    public ListViewAdapter(List<DesireListSearchBean> mlistInfo) {
		    	// Each row holds two items, so the row count rounds up: 5 items give 6 / 2 = 3
		    	// rows and 4 items give 2. The list argument is only used for this count, because
		    	// rows read the activity's mlistInfo field when they are bound.
		    	if(mlistInfo.size()%2 == 0)
		    	 itemViews = new View[mlistInfo.size()/2]; 
		    	else
		    		itemViews = new View[(mlistInfo.size()+1)/2]; 
		    }
		
		    public void setList(List<DesireListSearchBean> mlistInfo) {
		    	
		    	// Resizes the row array by the same rule and drops every cached row view.
		    	if(mlistInfo.size()%2 == 0)
			    	 itemViews = new View[mlistInfo.size()/2]; 
			    	else
			    		itemViews = new View[(mlistInfo.size()+1)/2]; 
		    }
			@Override
		    public int getCount() {
		        // Counts rows, not items.
		        return itemViews.length;
		    }
		
		    @Override
		    public View getItem(int position) {
		        return itemViews[position];
		    }
		    @Override
		    public long getItemId(int position) {
		        return position;
		    }
		
		    @Override
		    public View getView(int position, View convertView, ViewGroup parent) { 	
		    	// Each row view is inflated once per adapter and kept in itemViews. convertView is
		    	// not used, so rows are not recycled between positions.
		    	View view = itemViews[position];
               if (null == view) {				
            	    view = LayoutInflater.from(context).inflate(R.layout.activity_wish, null);
					itemViews[position] = view;
					text1 = (TextView) view.findViewById(R.id.des1);
					wish_pri = (TextView) view.findViewById(R.id.wish_pri);
					text2 = (TextView) view.findViewById(R.id.des11);
					image1 = (ImageView) view.findViewById(R.id.sp1);
					delBut = (Button) view.findViewById(R.id.ic1);
					text3 = (TextView) view.findViewById(R.id.des2);
					wish_pri2 = (TextView) view.findViewById(R.id.wish_pri2);
					text4 = (TextView) view.findViewById(R.id.des21);
					image2 = (ImageView) view.findViewById(R.id.sp2);
					delBut2 = (Button) view.findViewById(R.id.ic2);
				}       
		        // mlistInfo here is the activity's field, not the constructor argument.
		        return makeItemView(position,mlistInfo ,view);
		    }		
		  	
			/**
			 * Binds the row at position to items position*2 on the left and position*2+1 on the
			 * right; row 2 shows items 4 and 5.
			 */
			private View makeItemView(final int position,final List<DesireListSearchBean> mlistInfo,View convertView) {
				// The loader may not have been initialised yet, so it is initialised before
				// display.
				if (!imageLoader.isInited()){
					imageLoader.init(ImageLoaderConfiguration.createDefault(context));
				}
				 text1 = (TextView) convertView.findViewById(R.id.des1);
				text1.setGravity(Gravity.BOTTOM);
				String cName = mlistInfo.get(position*2).getCName();
				// Names of 15 characters or more are cut to their first 15 characters followed by
				// six dots, so a 20-character name shows 15 characters plus the dots.
				if(cName.length() >= 15){
					cName = cName.substring(0, 15)+"......";
				}
				text1.setText(cName);
				wish_pri = (TextView) convertView.findViewById(R.id.wish_pri);
				wish_pri.setText(mlistInfo.get(position*2).getPriceNow());
				text2 = (TextView) convertView.findViewById(R.id.des11);
				text2.setText(mlistInfo.get(position*2).getPriceOld());
				// 设置为灰色中划线  
				text2.setTextColor(Color.rgb(220, 220, 220)); 
				text2.setTextScaleX(0.6f);
				text2.getPaint().setFlags(Paint. STRIKE_THRU_TEXT_FLAG );
				ImageView image1 = (ImageView) convertView.findViewById(R.id.sp1);
				String url1 = mlistInfo.get(position*2).getDesirePicurl();
				if (url1!=null&& ! "".equals(url1)) {
					DisplayImageOptions options = ImageUtil.getDisplayImageOptions();
					ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
					imageLoader.displayImage(url1, image1, options, animateFirstListener);
					image1.setScaleType(ScaleType.FIT_XY);
				} 
				else {
					// Without a picture URL the image keeps a white background instead of loading.
					image1.setBackgroundColor(getResources().getColor(R.color.white));
				}
				
				final String commodityId = mlistInfo.get(position*2).getCommodityId();//获取商品id
				
				// Replaces any listener set by an earlier bind of this cached row; the detail
				// screen receives the commodity id under businessid.
				image1.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent i =new  Intent();
						i.putExtra("businessid",commodityId);
						i.setClass(MyWishActivity.this, ShangPinShangQingActivity.class);
						startActivity(i);

					}
				});
				delBut = (Button) convertView.findViewById(R.id.ic1);
 				// Delete for the left item, by its index in mlistInfo.
 				ButtonEvent(position*2, delBut);
			    // A right item exists only if the list holds more than position*2+1 items; with 5
			    // items, row 2 shows only item 4.
			    if(mlistInfo.size() > position*2+1){					
				 TextView text3 = (TextView) convertView.findViewById(R.id.des2);
				 text3.setGravity(Gravity.BOTTOM);
				 String cName2 = mlistInfo.get(position*2+1).getCName();
					if(cName2.length() >= 15){
						cName2 = cName2.substring(0, 15)+"......";
					}
					text3.setText(cName2);
				wish_pri2 = (TextView) convertView.findViewById(R.id.wish_pri2);
				wish_pri2.setText(mlistInfo.get(position*2+1).getPriceNow());
				
				text4 = (TextView) convertView.findViewById(R.id.des21);
				text4.setText(mlistInfo.get(position*2+1).getPriceOld());
				text4.setTextColor(Color.rgb(220, 220, 220)); 
				text4.setTextScaleX(0.6f);
				text4.getPaint().setFlags(Paint. STRIKE_THRU_TEXT_FLAG );
				ImageView image2 = (ImageView) convertView.findViewById(R.id.sp2);
				String url2 = mlistInfo.get(position*2+1).getDesirePicurl();
				if (url2!=null&& ! "".equals(url2)) {
					DisplayImageOptions options = ImageUtil.getDisplayImageOptions();
					ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
					imageLoader.displayImage(url2, image2, options, animateFirstListener);
					image2.setScaleType(ScaleType.FIT_XY);
				} 
				else {
					image2.setBackgroundColor(getResources().getColor(R.color.white));
				}
				final String commodityId2 = mlistInfo.get(position*2+1).getCommodityId();//获取商品id
				
				image2.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent i =new  Intent();
						i.putExtra("businessid",commodityId2);
						i.setClass(MyWishActivity.this, ShangPinShangQingActivity.class);
						startActivity(i);

					}
				});
				delBut2 = (Button) convertView.findViewById(R.id.ic2);
				if(delBut2 != null){
					delBut2.setId(position*2+1);
				    ButtonEvent(position*2+1, delBut2);
				}
				
			    }
			    else{
			    	    // On an odd-length list, the last row's right half is blanked. The texts
			    	    // are emptied, the image is made INVISIBLE so it keeps its layout space,
			    	    // and the delete button is removed with GONE.
			    	    text3 = (TextView) convertView.findViewById(R.id.des2);
					    text3.setText("");
					    text4 = (TextView) convertView.findViewById(R.id.des21);
					    text4.setText("");
					    wish_pri2 = (TextView) convertView.findViewById(R.id.wish_pri2);
					    wish_pri2.setText("");
						text4.setTextColor(Color.rgb(220, 220, 220)); 
					    text4.setTextScaleX(0.6f);
					    text4.getPaint().setFlags(Paint. STRIKE_THRU_TEXT_FLAG );
					    image2 = (ImageView) convertView.findViewById(R.id.sp2);
					    image2.setVisibility(View.INVISIBLE);
					    Button delBut3 = (Button) convertView.findViewById(R.id.ic2);
					    if(delBut3 != null){
					    	delBut3.setVisibility(View.GONE);
					    	delBut3.setId(position*2+1);
					        
					    }

			    }
			
				// Returns the cached row view after it has been rebound.
				return convertView;
			}
		
		}
		//释放所有内存
		@Override
		public void onDestroy() 
		{
			super.onDestroy();
			// Drops pending delayed list updates so they do not run against this activity's views
			// after destroy.
			mHandler.removeCallbacksAndMessages(null);
			clean();
		}
		
		/**
		 * 释放所有资源
		 */
		private void clean() {
			text1 = null;
			wish_pri = null;
			text2 = null;
			image1 = null;
			delBut = null;
			text3 = null;
			wish_pri2 = null;
			text4 = null;
			image2 = null;
			delBut2 = null;
			// This clears the shared ImageLoader singleton's memory cache; the loader and its disk
			// cache stay for the other screens that use it.
			if (imageLoader != null && imageLoader.isInited()) {
				imageLoader.clearMemoryCache();
			}
		}
		
	
	    
		@Override
		public void onResume(){
			super.onResume();
			// The first resume follows onCreate, which has already loaded the list, so it only
			// sets isFirst. Later resumes, such as a return from the login or detail screen,
			// re-read the stored user if none was found yet and reload from the first page.
			if(isFirst) {
				if ("".equals(userid)) {
					UserManager user = new UserManager(this);
					user.openDataBase();
					UserBean userbean = user.fetchAllDatas();
					user.closeDataBase();
					if (userbean != null) {
						userid = userbean.getUserid();
					}
				}
			getBeanList(CommonRef.getBeanListtype_refresh);
			}
			else
				isFirst = true;
		}
}
