/*
 * Shows the commodities of one category, chosen by ids in the launching Intent, as a pageable list
 * of two-item rows, with a left popup of third-level categories and a right popup of sort and
 * colour filters. Every query goes through getBeanList. It starts an AllCommodity network task
 * from the current paging and filter fields. Its callback reads the commodity list back from the
 * local database, pairs it into rows with geneItems and hands the rows to ImageListAdapter, which
 * builds cells with shownoSP. After the first load, addSecond builds both popups, and getThrType,
 * getIColor, getNowPeople and getIsLogin then run one after another, each started from the
 * previous callback. The filter fields are shared state: popup clicks store pending values, and
 * only the confirm button or a category click copies them into the query and refreshes.
 */
package com.quaverio.haitao.android.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils.TruncateAt;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.quaverio.haitao.android.bean.AllCommodityBean;
import com.quaverio.haitao.android.bean.GetComColorTypeBean;
import com.quaverio.haitao.android.bean.GetThrTypeBean;
import com.quaverio.haitao.android.bean.IsLoginBean;
import com.quaverio.haitao.android.bean.UserBean;
import com.quaverio.haitao.android.data.AllCommodityManager;
import com.quaverio.haitao.android.data.GetComColorTypeManager;
import com.quaverio.haitao.android.data.GetThrTypeManager;
import com.quaverio.haitao.android.data.IsLoginManager;
import com.quaverio.haitao.android.data.UserManager;
import com.quaverio.haitao.android.layout.XListView;
import com.quaverio.haitao.android.layout.XListView.IXListViewListener;
import com.quaverio.haitao.android.net.AllCommodity;
import com.quaverio.haitao.android.net.GetComColorType;
import com.quaverio.haitao.android.net.GetThrType;
import com.quaverio.haitao.android.net.HaitaoNetException;
import com.quaverio.haitao.android.net.HaitaoNetRequestTask.HaitaoNetCallback;
import com.quaverio.haitao.android.net.HaitaoNetResponse;
import com.quaverio.haitao.android.net.IsLogin;
import com.quaverio.haitao.android.tools.WaitLoadDialog;
import com.quaverio.haitao.android.util.CommonRef;
import com.quaverio.haitao.android.util.ImageUtil;
import com.quaverio.haitao.android.util.ImageUtil.AnimateFirstDisplayListener;
import com.quaverio.haitao.android.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class GoodsClassActivity extends BaseActivity implements IXListViewListener{
	/**
	 * Page counter of this instance, starting from CommonRef.refreshCnt. Only a refresh resets
	 * it to 0.
	 */
	private int refreshCnt=CommonRef.refreshCnt;
	private PopupWindow MyPopupWindow;
	private  Activity activity;
	ImageListAdapter imageListAdapter;
	/**
	 * The page most recently read from the database, replaced on every finished load and split
	 * into rows by geneItems; it may be null when the database returns nothing.
	 */
	List<AllCommodityBean> listbeanlists ;
	private XListView mmListView;
	private Handler mHandler;
	private Resources r;
	private  ImageView weixin, qq, xinlang ;
	private  View fenxiangView;
	private  LayoutInflater inflater;
	/**
	 * Every view built by shownoSP is collected here; created lazily on first use and cleared when
	 * a refresh rebuilds the rows.
	 */
	private List<Object> viewList;
	/**
	 * Backing list of the adapter: each element is one row of one or two beans. A refresh clears
	 * it and load-more appends to it, so its size drives the paging check in getBeanList.
	 */
	private 	ArrayList<List<AllCommodityBean>> item 		= new ArrayList<List<AllCommodityBean>>();
	private String titlename						="";
	TextView text									=null;	
	/**
	 * Id of the highlighted tab in the right popup; layoutRid below is the id of the panel that
	 * tab shows, and changeTextView always swaps the two together.
	 */
	private int textRid 							=R.id.goodsclass_right_tiaojian ;
	private int layoutRid 							=R.id.goodsclass_right_tiaojianB ;
	/**
	 * Offset sent with each query: 0 after a refresh, refreshCnt*pageSize after load-more. The
	 * empty-result checks compare it with CommonRef.start to tell an empty first page from a later
	 * one.
	 */
	private int start         						=CommonRef.start;
	private 	int pageSize				    	=CommonRef.pageSize;
	private String qtype							=CommonRef.qtype_by_sort;
	private String queryalltype						="";
	private String firsttype 						="";
	private String secondtype 						="";
	private String thirdtype 						="";
	/**
	 * childtype and colortype are sent with each query; childtypenn and colortypeee are the
	 * pending choices made in the right popup, copied over only when ButtonToGo is pressed.
	 */
	private String childtype 						="";
	private String childtypenn 						="";
	private String colortype 						="";
	private String colortypeee 						="";
	/**
	 * Id of the highlighted entry in the left popup. 1234 is the id getThrType gives the "全部"
	 * entry, so that entry starts as the highlighted one.
	 */
	private int TextViewid  						=1234 ;
	/**
	 * Id of the highlighted sort option in the right popup; changeTextRight moves it.
	 */
	private int TextRightid 						=R.id.goodsclass_right_xinping ;
	/**
	 * Id of the selected colour swatch. addColorView numbers swatch containers from 9090, so the
	 * first swatch is the starting selection.
	 */
	private int layoutid 							=9090 ;
	private String sectype 							="";
	private LinearLayout layoit_tishi;
	private String userid 							="";
	private LinearLayout imageListView = null;
	private LinearLayout layoutmain=null;
	private LinearLayout layout=null;
	private LinearLayout layoutsmall=null;
	private ImageView image=null;
	 TextView textShare 							= null;
	 private LayoutInflater inflate1							= null;
	 private LayoutInflater inflate							= null;

	 private LinearLayout layoutss							= null;
	 private  ImageView banktop_image							= null;
	private PopupWindow popright11;
	private RelativeLayout relativeLayout;
	private boolean miiss=false;
	
	/**
	 * Reads the first- and second-level category ids and the title from the extras; toString is
	 * called on each value, so all three extras are required. The first load starts here, and the
	 * filter popups are built only when it finishes.
	 */
	@Override
		public void onCreate(Bundle savedInstanceState){
			super.onCreate(savedInstanceState);
			activity = this;
			r= this.getResources();
			Bundle bunde=this.getIntent().getExtras();
			String firstButtonId=bunde.getString(CommonRef.GoodsClass_firstButtonId).toString();
			sectype=bunde.getString(CommonRef.GoodsClass_secnondButtonId).toString();
			titlename=bunde.getString(CommonRef.GoodsClass_secnondButtonName).toString();
			setContentView();
			showSearch();
			layoit_tishi= (LinearLayout)this.findViewById(R.id.layoit_list_tishi);
			// The "nothing found" hint stays hidden until a first-page load comes back empty.
			layoit_tishi.setVisibility(View.GONE);
			this.firsttype=firstButtonId;
			this.secondtype=sectype;
			getBeanList(CommonRef.getBeanListtype_first);
			
			this.createNavMenu();
			bankTop();
		}
		/**
		 * Builds a small non-focusable popup whose image scrolls the list back to the first row.
		 * It is only shown by the first load's callback, after mmListView has been found, so a
		 * click cannot come before the list exists; onDestroy dismisses it.
		 */
		public void bankTop(){
			inflate1 = LayoutInflater.from(this);
			View viewright = inflate1.inflate(R.layout.list_banktop_view, null);
			 popright11 = new PopupWindow(viewright, 100, 100, false);
			popright11.setAnimationStyle(R.style.AnimBottomright);
			popright11.setBackgroundDrawable(new BitmapDrawable());
			popright11.setOutsideTouchable(false);
			popright11.setFocusable(false);	
			banktop_image= (ImageView)viewright.findViewById(R.id.banktop_image);
			banktop_image.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					mmListView.setSelection(0);						
				}
			});
			
		}
		
		 /**
		  * Wraps the given view in a focusable, full-width popup that closes on outside touches
		  * and shows it at the bottom of the window.
		  */
		 private void iniPopupWindow(View view){
			MyPopupWindow = new PopupWindow(view, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			MyPopupWindow.setFocusable(true);
			MyPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.black_fenxiang));
			MyPopupWindow.setOutsideTouchable(true);
			MyPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		}
		public void errormsg(String errormsg){
			Toast.makeText(activity, errormsg, Toast.LENGTH_SHORT).show();
		}
	 
	    
		/**
		 * Stops both pull indicators of the list and stamps the refresh time; every success path
		 * calls it, and the failure path calls it once the list exists.
		 */
		private void onLoad() {
	        mmListView.stopRefresh();
	        mmListView.stopLoadMore();
	        mmListView.setRefreshTime("刚刚");
	    }
		
		
		/** 刷新. */
	    @Override
	    public void onRefresh() {
	    	// A pull-down refresh resets paging to the first page and replaces all rows.
	    	getBeanList(CommonRef.getBeanListtype_refresh);

	    }
		    
		
		
	    /** 加载更多. */
	    @Override
	    public void onLoadMore() {
	    	// A pull-up load-more either asks for the next page or, if the last page was short,
	    	// turns into the no-more case.
	    	getBeanList(CommonRef.getBeanListtype_addmore);
	      
	    }
		
		
		
		
		/**
		 * Appends listbeanlists to item as rows of two in their original order; an odd count
		 * leaves a one-bean last row. Example: 5 beans give rows [0,1], [2,3], [4]. It never
		 * clears item, so a caller that replaces rows must clear first; a null list adds nothing.
		 */
		private void geneItems() {
			if (listbeanlists!=null) {
				int beansize = listbeanlists.size();
				for (int i = 0;i<beansize;i+=2) {
					List<AllCommodityBean> listbeanlist	 =new ArrayList<AllCommodityBean>();
					listbeanlist.add(listbeanlists.get(i));
					System.out.println(listbeanlists.get(i).getName()+"/"+listbeanlists.get(i).getCommodityId());
					if(i+1<beansize){
						listbeanlist.add(listbeanlists.get(i+1));
						System.out.println(listbeanlists.get(i+1).getName()+"/"+listbeanlists.get(i+1).getCommodityId());
					}
					item.add(listbeanlist); 
					
					
					
				}
			}

		}
		/**
		 * Runs one commodity query. The type decides what the callback does with the result: first
		 * builds the list and the popups, refresh replaces all rows, addmore appends rows and
		 * nomore only stops the load-more indicator and disables it. The wait dialog is shown for
		 * every query and each outcome dismisses it.
		 */
		private void getBeanList(int types){
			if (types==CommonRef.getBeanListtype_refresh) {
				start=0;
				refreshCnt=0;
			}
			if (types==CommonRef.getBeanListtype_addmore) {
				// item.size()*2 stands for the number of loaded beans, one too many when the last
				// row is single. It is compared with (refreshCnt+1)*pageSize, all the pages loaded so
				// far, or with pageSize while refreshCnt is 0. With pageSize 10 and refreshCnt 0:
				// 10 beans make 5 rows, 10 >= 10, so refreshCnt becomes 1 and start 10. 7 beans make
				// 4 rows, 8 < 10, so the call turns into no-more.
				if(((refreshCnt!=0)&&(item.size()*2>=(refreshCnt+1)*pageSize))||((refreshCnt==0)&&(item.size()*2>=pageSize))){
					refreshCnt=refreshCnt+1;
				}else{
					types=CommonRef.getBeanListtype_nomore;
				}
				// In the no-more case refreshCnt is unchanged, so start repeats the offset of the
				// last page asked for; with refreshCnt 2 and pageSize 10 it is 20.
				start=refreshCnt*pageSize;
			}
			// Final copy so the anonymous callback can see the possibly rewritten type.
			final int type =types;
			AllCommodity comd = new AllCommodity(new HaitaoNetCallback() {
				@Override
				public void onCanceled() {
					WaitLoadDialog.getInstance().dismissDialog();
				}

				@Override
				public void onException(HaitaoNetException e) {
					// Undoes the increment made for this load-more, so the next pull asks for the
					// same page again.
					if (type==CommonRef.getBeanListtype_addmore) {
						refreshCnt=refreshCnt-1;
					}
					// mmListView is only assigned after a successful first load, so a failing
					// first load skips onLoad.
					if (mmListView!=null) {
						onLoad();
					}
					WaitLoadDialog.getInstance().dismissDialog(); 
					Utils.showDialog(GoodsClassActivity.this, "提示", e.getLocalizedMessage(), R.drawable.infoicon, null);

				}


				@Override
				public void onFinished(HaitaoNetResponse result) {
					// The screen has been destroyed, so there is nothing left to update.
					if (layoit_tishi == null) {
						return;
					}
					AllCommodityManager comger = new AllCommodityManager(GoodsClassActivity.this);
					comger.openDataBase();
					List<AllCommodityBean> beanlist = comger.fetchAllDatas();
					comger.closeDataBase();
					listbeanlists = new ArrayList<AllCommodityBean>();
					// The fetched list replaces the previous page outright; the empty checks at
					// the end treat null and zero size the same way.
					listbeanlists	=beanlist ;
					if (type==CommonRef.getBeanListtype_first) {
						// Places the back-to-top popup near the right edge: x is the screen width
						// minus 150 and y is -200 from the decor view, so on a 1080-pixel-wide
						// screen x is 930.
						popright11.showAsDropDown(GoodsClassActivity.this.getWindow().getDecorView(), getWidthPixels()-150, -200);
						geneItems();
						// The list view, its adapter, its pull listener and mHandler are only set
						// up here. Refresh and load-more cannot arrive earlier because the
						// listener is registered in this branch, and their branches below depend
						// on mHandler.
						mmListView = (XListView) findViewById(R.id.xListView);
						mmListView.setPullLoadEnable(true);
						 imageListAdapter = new ImageListAdapter(GoodsClassActivity.this, R.layout.allcom_forbut_view, item);
						mmListView.setAdapter(imageListAdapter);  
						mmListView.setXListViewListener(GoodsClassActivity.this);
						mHandler = new Handler();
						 // Builds both filter popups and starts the chain of category, colour and
						 // login requests.
						 addSecond("分类",sectype);
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						WaitLoadDialog.getInstance().dismissDialog();
					}
					if (type==CommonRef.getBeanListtype_refresh) {
						layoit_tishi.setVisibility(View.GONE);
						mmListView.setPullLoadEnable(true);
						// Rows are swapped after a 2-second delay. item is cleared first because
						// geneItems only appends, and a new adapter is set over the rebuilt rows.
						mHandler.postDelayed(new Runnable() {
					            @Override
					            public void run() {
					            	item.clear();
					            	if(viewList!=null){
					            		viewList.clear();
					            	}
					            	geneItems();
									 imageListAdapter = new ImageListAdapter(GoodsClassActivity.this, R.layout.allcom_forbut_view, item);
									mmListView.setAdapter(imageListAdapter);  
									onLoad();
									try {
										Thread.sleep(500);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
									WaitLoadDialog.getInstance().dismissDialog();
					            }
					           
					        }, 2000);
					}
					if (type==CommonRef.getBeanListtype_addmore) {
						mHandler.postDelayed(new Runnable() {
					            @Override
					            public void run() {
					            	// The new page is appended to the existing rows and the
					            	// adapter told to redraw.
					            	geneItems();
									imageListAdapter.notifyDataSetChanged();
									onLoad();
									try {
										Thread.sleep(500);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
									WaitLoadDialog.getInstance().dismissDialog();
					            }
					           
					        }, 2000);
					}
					// No rows are added; the indicators stop after the delay, but pull-to-load is
					// disabled at once.
					if (type==CommonRef.getBeanListtype_nomore) {
						mHandler.postDelayed(new Runnable() {
					            @Override
					            public void run() {
					            	imageListAdapter.notifyDataSetChanged();
									onLoad();
									try {
										Thread.sleep(500);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
									WaitLoadDialog.getInstance().dismissDialog();
					            }
					           
					        }, 2000);
						mmListView.setPullLoadEnable(false);
					}
					// An empty first page shows the hint and disables load-more, whether the
					// database gave null or an empty list.
					if (start==CommonRef.start&&listbeanlists == null) {
		    			layoit_tishi.setVisibility(View.VISIBLE);
		    			mmListView.setPullLoadEnable(false);
					}
					if (listbeanlists != null&&start==CommonRef.start&&listbeanlists.size()<=0) {
		    			layoit_tishi.setVisibility(View.VISIBLE);
		    			mmListView.setPullLoadEnable(false);
					}

				}


			}, this, start+"",pageSize+"" ,qtype,queryalltype  ,  firsttype ,   secondtype,  thirdtype ,  childtype ,  colortype, "","",true );
			// The dialog opens before execute so it is up for the whole request.
			WaitLoadDialog.getInstance().showDialog(this,null,true); 
			comd.execute();
			
		}
	

		/**
		 * Shows a one-button notice dialog with the given message; the button only closes it.
		 */
		public void alertDialog(String msg){
			 new AlertDialog.Builder(this)
			.setTitle("温馨提示")
			.setMessage(msg)
			.setPositiveButton("确定", new DialogInterface.OnClickListener() 
			{
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
				}
			}).show();
		}
		/**
		 * Builds the cells of one row into docItem's table: one TableRow with a RelativeLayout per
		 * bean, holding the picture and a vertical block of name and a price line. Column 0 fills
		 * the fields ending in 1 and column 1 those ending in 2, so a one-bean row leaves the
		 * second set null, which getView checks before reusing the view. Every created view is
		 * also added to viewList.
		 */
		private ImageListAdapter.DocItem shownoSP(ImageListAdapter.DocItem docItem , List<AllCommodityBean> listBean) {
			if(viewList==null){
				viewList=new ArrayList<Object>();
			}
	
				docItem.tableLayout.setStretchAllColumns(true);
				
				tableRow= new TableRow(this);
				tableRow.setBackgroundColor(r.getColor(R.color.white));
				// The first two values are used as screen width and height to size the picture.
				int[] ds= Utils.getScreenMetrics(activity);
				int width=ds[0];
				int height=ds[1];
				for(int col=0;col<listBean.size();col++){
					final  AllCommodityBean bean = listBean.get(col);
					 rlayout = new RelativeLayout(this);
					if(col==0){
						docItem.imageView1 = new ImageView(this);
						// Ids are offsets from the column so RelativeLayout rules can refer to
						// them: picture col+100, name col+101, price col+102.
						docItem.imageView1.setId(col+100);
					}else{
						docItem.imageView2 = new ImageView(this);
						docItem.imageView2.setId(col+100);
						}
				    // The picture box is two fifths of the screen width by a quarter of its
				    // height, e.g. 432 by 480 on a 1080x1920 screen.
				    RelativeLayout.LayoutParams rl_lpara1 = new RelativeLayout.LayoutParams(width*2/5,height/4);
				    if(col==0){
				    	docItem.imageView1.setLayoutParams(rl_lpara1);				    }
				    	else{
					    docItem.imageView2.setLayoutParams(rl_lpara1);

				    	}
					// The shared image loader is initialised on first use; getView and
					// addColorView repeat the same check.
					imageLoader = ImageLoader.getInstance();
					if (!imageLoader.isInited()) {
						imageLoader.init(ImageUtil.getImageLoaderConfiguration(activity));
					}
					DisplayImageOptions options = ImageUtil.getDisplayImageOptions();
				    ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
					if(col==0){
						imageLoader.displayImage(bean.getCheadPic(), docItem.imageView1, options, animateFirstListener);
						docItem.imageView1.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent();
								// The detail screen gets the commodity id under "businessid"; bean
								// is captured per column, so each picture opens its own item.
								intent.putExtra("businessid", bean.getCommodityId());
								intent.setClass(GoodsClassActivity.this, ShangPinShangQingActivity.class);
								startActivity(intent);
							}
						});

						}else{
							imageLoader.displayImage(bean.getCheadPic(), docItem.imageView2, options, animateFirstListener);
							docItem.imageView2.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent();
									intent.putExtra("businessid", bean.getCommodityId());
									intent.setClass(GoodsClassActivity.this, ShangPinShangQingActivity.class);
									startActivity(intent);
								}
							});

						}
					if(col==0){
						rlayout.addView(docItem.imageView1);

						}else{
							rlayout.addView(docItem.imageView2);

						}
				      LinearLayout layoutMainAll= new LinearLayout(this);
				      layoutMainAll.setOrientation(LinearLayout.VERTICAL);
				      layoutMainAll.setId(col+11122);
					   viewList.add(layoutMainAll);

				    // Name width is half the screen minus 40 pixels, e.g. 500 on a 1080-pixel
				    // screen.
				    RelativeLayout.LayoutParams rl_lpara2 = new RelativeLayout.LayoutParams((getWidthPixels()/2-40), LayoutParams.WRAP_CONTENT);
				    rl_lpara2.addRule(RelativeLayout.BELOW, (col+100));
				    rl_lpara2.setMargins(0, 5, 0, 0);
					 RelativeLayout.LayoutParams rl_lpara3 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);  
					  rl_lpara3.setMargins(0, 5, 0, 0);
				    rl_lpara3.addRule(RelativeLayout.BELOW, (col+101));

				    if(col==0){
						docItem.namet1 = new TextView(this);
						docItem.namet1.setTextSize(12);
						docItem.namet1.setId(col+101);
						docItem.namet1.setText(bean.getName());
						docItem.namet1.setTextColor(Color.BLACK);
						docItem.namet1.setGravity(Gravity.LEFT);
						docItem.namet1.setSingleLine(true);
						docItem.namet1.setEllipsize(TruncateAt.END);
						layoutMainAll.addView(docItem.namet1,rl_lpara2);
						
						docItem.pricet1 = new TextView(this);
						docItem.pricet1.setTextSize(12);
						docItem.pricet1.setId(col+102);
						docItem.pricet1.setText(bean.getPrice());
						docItem.pricet1.setTextColor(Color.BLACK);
						docItem.pricet1.setGravity(Gravity.LEFT);
					}else{
						docItem.namet2 = new TextView(this);
						docItem.namet2.setTextSize(12);
						docItem.namet2.setId(col+101);
						docItem.namet2.setText(bean.getName());
						docItem.namet2.setTextColor(Color.BLACK);
						docItem.namet2.setGravity(Gravity.LEFT);
						docItem.namet2.setSingleLine(true);
						docItem.namet2.setEllipsize(TruncateAt.END);
						layoutMainAll.addView(docItem.namet2,rl_lpara2);
						
						docItem.pricet2 = new TextView(this);
						docItem.pricet2.setTextSize(12);
						docItem.pricet2.setId(col+102);
						docItem.pricet2.setText(bean.getPrice());
						docItem.pricet2.setTextColor(Color.BLACK);
						docItem.pricet2.setGravity(Gravity.LEFT);
					    
					    }
				      LinearLayout layoutMain= new LinearLayout(this);
				      layoutMain.setId(col+1222);
				      viewList.add(layoutMain);
				       
					  layoutMain.setOrientation(LinearLayout.HORIZONTAL);
					  if(col==0){
						  layoutMain.addView(docItem.pricet1,rl_lpara3);
							}else{
							  layoutMain.addView(docItem.pricet2,rl_lpara3);

							}
					if(col==0){
						  docItem.oldpricet1 = new TextView(this);
						  docItem.oldpricet1.setTextSize(10);
						  // The original price gets text only when it differs from the current
						  // price and is hidden when they are equal; both prices must be non-null
						  // strings for these equals calls.
						  if(!bean.getPrice().equals(bean.getOriginalPrice())){
							  docItem.oldpricet1.setText("原价" + bean.getOriginalPrice() + "  ");
						  }
						  docItem.oldpricet1.setTextColor(Color.GRAY);
						  docItem.oldpricet1.setGravity(Gravity.RIGHT);
						  docItem.oldpricet1.setWidth(300);
						  // setFlags replaces all paint flags with the strike-through flag alone.
						  docItem.oldpricet1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
						  if(bean.getOriginalPrice().equals(bean.getPrice())){
							  docItem.oldpricet1.setVisibility(View.GONE);
						  } 
						}else{
						  docItem.oldpricet2 = new TextView(this);
						  docItem.oldpricet2.setTextSize(10);
						  if(!bean.getPrice().equals(bean.getOriginalPrice())){
							  docItem.oldpricet2.setText("原价" + bean.getOriginalPrice() + "  ");
						  }
						  docItem.oldpricet2.setTextColor(Color.GRAY);
						  docItem.oldpricet2.setGravity(Gravity.RIGHT);
						  docItem.oldpricet2.setWidth(300);
						  docItem.oldpricet2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
						  if(bean.getOriginalPrice().equals(bean.getPrice())){
							  docItem.oldpricet2.setVisibility(View.GONE);
						  }
						}
					  
					  // Margins are 5 on every side except the bottom, which is set back to 0.
					  RelativeLayout.LayoutParams rl_lpara4 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					  rl_lpara4.setMargins(5, 5, 5, 5);
					  rl_lpara4.bottomMargin=0;
					  if(col==0){

						  rl_lpara4.addRule(RelativeLayout.BELOW, (col+101));
						  rl_lpara4.addRule(RelativeLayout.ALIGN_RIGHT, (col+101));
						  layoutMain.addView(docItem.oldpricet1,rl_lpara4);
						}else{

							  rl_lpara4.addRule(RelativeLayout.BELOW, (col+102));
							  rl_lpara4.addRule(RelativeLayout.ALIGN_RIGHT, (col+102));
							  layoutMain.addView(docItem.oldpricet2,rl_lpara4);
							}
					
					
				    RelativeLayout.LayoutParams rl_lpara6 = new RelativeLayout.LayoutParams(getWidthPixels()/2-30, LayoutParams.WRAP_CONTENT);
				    rl_lpara6.addRule(RelativeLayout.ALIGN_BOTTOM, (col+100));
				    rl_lpara6.setMargins(0, 5, 0, 0);
				    rl_lpara6.addRule(RelativeLayout.ALIGN_RIGHT, (col+11122));
					layoutMainAll.addView(layoutMain,rl_lpara6);
					
					    // The name-and-price block is aligned to the bottom of the picture with
					    // the same width as the name, so it sits over the picture's lower edge on
					    // the cell's background colour.
					    RelativeLayout.LayoutParams rl_lpara5 = new RelativeLayout.LayoutParams(getWidthPixels()/2-40, LayoutParams.WRAP_CONTENT);
					    rl_lpara5.addRule(RelativeLayout.ALIGN_BOTTOM, (col+100));
					    rl_lpara5.setMargins(0, 5, 0, 0);
					    layoutMainAll.setBackgroundColor(this.getResources().getColor(R.color.statussss_view));
					    
						 rlayout.addView(layoutMainAll,rl_lpara5);
					    
						tableRow.addView(rlayout);
						if(col==0){
							viewList.add(docItem.namet1);
							viewList.add(docItem.pricet1);
							viewList.add(docItem.oldpricet1);
							viewList.add(docItem.imageView1);

							}else{
								viewList.add(docItem.namet2);
								viewList.add(docItem.pricet2);
								viewList.add(docItem.oldpricet2);
								viewList.add(docItem.imageView2);

						}
						viewList.add(rlayout);
				}
				// The finished row fills the table's width.
				docItem.tableLayout.addView(tableRow, new TableLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				viewList.add(docItem.tableLayout);

			return docItem;
		}

		/**
		 * Reads the current display width in pixels on every call; most size rules in this class
		 * are fractions of it.
		 */
		public int getWidthPixels() {
			DisplayMetrics metric = new DisplayMetrics();
			this.getWindowManager().getDefaultDisplay().getMetrics(metric);
			int width = metric.widthPixels;  // 屏幕宽度（像素）
			return width;
		}
		public int getHeightPixels() {
			DisplayMetrics metric = new DisplayMetrics();
			this.getWindowManager().getDefaultDisplay().getMetrics(metric);
			int height = metric.heightPixels;  // 屏幕高度（像素）
			return height;
		}
		
		
		/**
		 * Moves the red highlight in the left popup from the entry in TextViewid to textId and
		 * remembers textId; the previous id must still exist in viewleft.
		 */
		@SuppressLint("ResourceAsColor")
		public  void changeTextLeft(int textId,View viewleft){
			viewleft.findViewById(TextViewid).setBackgroundColor(r.getColor(R.color.black));
			TextViewid=textId;
			viewleft.findViewById(textId).setBackgroundColor(r.getColor(R.color.red));
		}
		
		
		private  LayoutInflater inflaterleft;
		private  View viewleft;
		private  LayoutInflater inflaterright;
		private LinearLayout layoutLeft;
	    private TextView t;
	    
	    /**
	     * Loads the third-level categories of sectype and fills the left popup with "全部" followed
	     * by one entry per category. Choosing an entry sets thirdtype (empty for "全部"), refreshes
	     * the list from the first page and closes the popup. It then makes buttonSecond toggle
	     * this popup and moves on to loading colours.
	     */
	    public void getThrType(final String buttonName,String sectype,final PopupWindow popleft, final View viewleft,final PopupWindow popright, final View viewright){
			GetThrType getThrTy=new GetThrType(new HaitaoNetCallback() {
				@Override
				public void onCanceled() {

				}

				@Override
				public void onException(HaitaoNetException e) {
					WaitLoadDialog.getInstance().dismissDialog(); 
					Utils.showDialog(GoodsClassActivity.this, "提示", e.getLocalizedMessage(), R.drawable.infoicon, null);
				}

				@Override
				public void onFinished(com.quaverio.haitao.android.net.HaitaoNetResponse result) {
					GetThrTypeManager comger = new GetThrTypeManager(GoodsClassActivity.this);
					comger.openDataBase();
					List<GetThrTypeBean> beanlist = comger.fetchAllDatas();
					comger.closeDataBase();
					layoutLeft=(LinearLayout)viewleft.findViewById(R.id.goodsclass_left_child);
					LinearLayout.LayoutParams paramText =  new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 80);
					// Every entry shares this one parameter object, so all get the same weight of
					// half the screen width.
					paramText.weight=getWidthPixels()/2;

					// Runs once more than the category count: index 0 is "全部" and index i shows
					// category i-1. Example: 3 categories give entries with ids 1234, 1, 2 and 3.
					for(int i = 0 ;i<beanlist.size()+1;i++ ){ 
						 t = new TextView(GoodsClassActivity.this);
						final int id=i;
							if(i==0){
							  t.setText("全部");
						      t.setId(1234);
							  t=addtext(t);
							  t.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									thirdtype="";
									rightInit();
									changeTextLeft(1234, viewleft);
									getBeanList(CommonRef.getBeanListtype_refresh);

									if(popleft.isShowing()){
										popleft.dismiss();
									}
								}
								});

							}else{
								final GetThrTypeBean bean=beanlist.get(i-1);

								  t.setId(id);
								  t.setText(bean.getName());
								  t=addtext(t);
								  t.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											thirdtype=bean.getId();
											rightInit();
											getBeanList(CommonRef.getBeanListtype_refresh);

											changeTextLeft(id, viewleft);
											if(popleft.isShowing()){
												popleft.dismiss();
											}
										}
										});
								}
							
						  layoutLeft.addView(t, paramText);
					}
					popleft.setAnimationStyle(R.style.AnimBottomleft);
					popleft.setBackgroundDrawable(new BitmapDrawable());
					popleft.setOutsideTouchable(false);
					popleft.setFocusable(false);
					buttonSecond = (Button) GoodsClassActivity.this.findViewById(R.id.goods_second);
					buttonSecond.setBackgroundColor(GoodsClassActivity.this.getResources()
							.getColor(R.color.gray6));
					buttonSecond.setText(buttonName);
					buttonSecond.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Opening either popup first closes the other, so at most one is on
						// screen.
						if(popright.isShowing()){
							popright.dismiss();
						}
						if(popleft.isShowing()){
							popleft.dismiss();
						}else{
							popleft.showAsDropDown(v);
						}
					}
					});
					// Colours are requested only after the categories load succeeds.
					getIColor(viewright);
				}
			},this,sectype);
			WaitLoadDialog.getInstance().showDialog(this,null,true); 	
			getThrTy.execute();
	   }
	    public void rightInit(){
	    	
	    }
	    /**
	     * Moves the gray highlight among the sort options from TextRightid to textId and remembers
	     * textId.
	     */
	    @SuppressLint("ResourceAsColor")
		public  void changeTextRight(int textId,View viewleft){
			viewleft.findViewById(TextRightid).setBackgroundColor(r.getColor(R.color.white));
			TextRightid=textId;
			viewleft.findViewById(textId).setBackgroundColor(r.getColor(R.color.gray6));
		}

	    /**
	     * Builds the left popup at half the screen width and the right popup at full width. In the
	     * right popup the condition, discount and colour tabs switch panels through
	     * changeTextView, the sort options store a pending childtypenn, ButtonToBank closes the
	     * popup and ButtonToGo applies the choices. goods_decide toggles the right popup.
	     */
	    public void addSecond(String buttonName,String sectype){
			inflaterleft = LayoutInflater.from(this);
			viewleft = inflaterleft.inflate(R.layout.goodsclass_left, null);
			final PopupWindow popleft = new PopupWindow(viewleft, getWidthPixels()/2, LayoutParams.FILL_PARENT, false);
			inflaterright = LayoutInflater.from(this);
			final View viewright = inflaterright.inflate(R.layout.goodsclass_right, null);
			final PopupWindow popright = new PopupWindow(viewright, getWidthPixels(), LayoutParams.FILL_PARENT, false);
			 texttiaoj =(TextView)viewright.findViewById(R.id.goodsclass_right_tiaojian);
			 texttiaoj=addtext(texttiaoj);
			 texttiaoj.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {   
					changeTextView(viewright,R.id.goodsclass_right_tiaojian,R.id.goodsclass_right_tiaojianB);
				}
			 });
			 
			 textXP =(TextView)viewright.findViewById(R.id.goodsclass_right_xinping);
			 textXP=addtextRight(textXP);
			 textXP.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {   
					changeTextRight(R.id.goodsclass_right_xinping, viewright);
					// Only the pending value changes; nothing is sent until ButtonToGo.
					childtypenn=CommonRef.childtype_new;
				}
			 });
			 textXP =(TextView)viewright.findViewById(R.id.goodsclass_right_xiaoliang);
			 textXP=addtextRight(textXP);
			 textXP.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {   
					changeTextRight(R.id.goodsclass_right_xiaoliang, viewright);
					childtypenn=CommonRef.childtype_hot;
				}
			 });
			 textzhek =(TextView)viewright.findViewById(R.id.goodsclass_right_zekou);
			 textzhek=addtext(textzhek);
			 textzhek.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {   
					changeTextView(viewright,R.id.goodsclass_right_zekou,R.id.goodsclass_right_zekouB);
				}
			 });
			 textZQ =(TextView)viewright.findViewById(R.id.goodsclass_right_zhekou);
			 textZQ=addtextRight(textZQ);
			 textZQ.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {   
					changeTextRight(R.id.goodsclass_right_zhekou, viewright);
					childtypenn=CommonRef.childtype_discount;
				}
			 });
			 textZQ =(TextView)viewright.findViewById(R.id.goodsclass_right_xianshi);
			 textZQ=addtextRight(textZQ);
			 textZQ.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {   
					changeTextRight(R.id.goodsclass_right_xianshi, viewright);
					childtypenn=CommonRef.childtype_special;
				}
			 });
			 // This option is styled like the others but gets no click listener.
			 textZQ =(TextView)viewright.findViewById(R.id.goodsclass_right_nothing);
			 textZQ=addtextRight(textZQ);
			 textyans =(TextView)viewright.findViewById(R.id.goodsclass_right_yanse);
			 textyans=addtext(textyans);
			 textyans.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {   
					changeTextView(viewright,R.id.goodsclass_right_yanse,R.id.goodsclass_right_yanseB);
				}
			 });
			 buto=(Button)viewright.findViewById(R.id.ButtonToBank);
				buto.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(popright.isShowing()){
							popright.dismiss();	
						}
					}
				});
				buto=(Button)viewright.findViewById(R.id.ButtonToGo);
				buto.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Copies the pending sort and colour choices into the query fields and
						// reloads from the first page.
						childtype=childtypenn;
						colortype=colortypeee;
						getBeanList(CommonRef.getBeanListtype_refresh);

						if(popright.isShowing()){

							popright.dismiss();	
						}
					}
				});
			 popright.setAnimationStyle(R.style.AnimBottomright);
			popright.setBackgroundDrawable(new BitmapDrawable());
			popright.setOutsideTouchable(false);
			popright.setFocusable(false);
			goods_decide = (Button) findViewById(R.id.goods_decide);
			goods_decide.setBackgroundColor(this.getResources()
						.getColor(R.color.gray6));
			goods_decide.setTextSize(17);
			goods_decide.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(popleft.isShowing()){
						popleft.dismiss();	
					}
					if(popright.isShowing()){
						popright.dismiss();	
					}else{
						popright.showAsDropDown(v);
					}
				}
			});
			buttonSecond = (Button) findViewById(R.id.goods_second);
			buttonSecond.setText(buttonName);
			buttonSecond.setTextSize(17);
			// The left popup is filled and buttonSecond wired only when the category request
			// finishes.
			getThrType(buttonName,sectype, popleft, viewleft, popright, viewright);
	    }
	   
		 private  TextView  texttiaoj=null;
		 private  TextView  textXP=null;
		 private  TextView  textzhek=null;
		 private  TextView  textZQ=null;
		 private  TextView  textyans=null;
		 private Button  buto=null;
		 private Button  goods_decide=null;
		 private Button  buttonSecond=null;
		/**
		 * Switches the right popup's tab: the old tab goes back to the dark colour and its panel
		 * is hidden, the new tab turns red and its panel is shown, and both ids are remembered.
		 */
		@SuppressLint("ResourceAsColor")		
		public void changeTextView(View viewright,int leftviewId,int rightviewId ){
			viewright.findViewById(textRid).setBackgroundColor(r.getColor(R.color.GoodclassBlack));
			textRid=leftviewId;
			viewright.findViewById(leftviewId).setBackgroundColor(r.getColor(R.color.GoodclassRed));
			viewright.findViewById(layoutRid).setVisibility(View.GONE);
			layoutRid=rightviewId;
			viewright.findViewById(rightviewId).setVisibility(View.VISIBLE);
		}
		
		private  RelativeLayout rlayout=null;
		/**
		 * Moves the selection frame among colour swatches: the old container goes white and the
		 * new one black, and layoutid remembers the new id.
		 */
		public void changelayoutview(View viewright,int layoutId  ){
			viewright.findViewById(layoutid).setBackgroundColor(r.getColor(R.color.white));
			layoutid=layoutId;
			viewright.findViewById(layoutId).setBackgroundColor(r.getColor(R.color.black));
		}
		
		
		 /**
		  * Styles a tab label with white size-20 text at half the screen width and returns the
		  * same view so calls can be chained.
		  */
		 public TextView addtext(TextView textview){
			 textview.setTextColor(r.getColor(R.color.white));
			 textview.setTextSize(20);
			 textview.setWidth(getWidthPixels()/2);
			 return textview;
		 }
		 /**
		  * Same as addtext but keeps the label's own text colour.
		  */
		 public TextView addtextRight(TextView textview){
			 textview.setTextSize(20);
			 textview.setWidth(getWidthPixels()/2);
			 return textview;
		 }
		 
		 /**
		  * Lays out colour swatches four to a row in the colour panel. Example: 10 colours give
		  * rows at i = 0, 4 and 8 with 4, 4 and 2 swatches, and container ids 9090 to 9099.
		  * Clicking a swatch selects it, sets the pending type to the colour filter and stores its
		  * colour code; a null list adds nothing.
		  */
		 public void addColorView(final View viewright,List<GetComColorTypeBean> beanlist){  			
			    layoutmain=(LinearLayout)viewright.findViewById(R.id.goodsclass_right_yanseB);
			    LinearLayout.LayoutParams paramlayout =  new LinearLayout.LayoutParams(getWidthPixels()/2, LinearLayout.LayoutParams.WRAP_CONTENT);
			  paramlayout.topMargin=9;
			  paramlayout.rightMargin=9;
			  paramlayout.leftMargin=9;
			    // Each swatch container is a square of a tenth of the screen width and the image
			    // inside a square of an eleventh with 3-pixel margins, e.g. 108 and 98 pixels on a
			    // 1080-pixel screen.
			    LinearLayout.LayoutParams paramlsmall =  new LinearLayout.LayoutParams(getWidthPixels()/10, getWidthPixels()/10);
			    paramlsmall.leftMargin=9;
			    LinearLayout.LayoutParams paramimage =  new LinearLayout.LayoutParams(getWidthPixels()/11, getWidthPixels()/11);
			    paramimage.bottomMargin=3;
			    paramimage.leftMargin=3;
			    paramimage.topMargin=3;
			    paramimage.rightMargin=3;
			    if(beanlist!=null){
					for(int i = 0;i<beanlist.size();i+=4){
						 layout=new LinearLayout(this);
					  layout.setOrientation(LinearLayout.HORIZONTAL);
					  for(int j=0;j<4;j++){
							if(i+j<beanlist.size()){
								 layoutsmall=  new LinearLayout(this);
								 layoutsmall.setOrientation(LinearLayout.HORIZONTAL);
								 final int layouid=i+j+9090;
								 layoutsmall.setId(layouid);
								 final GetComColorTypeBean bean= beanlist.get(i+j);
								 final String Colcode=bean.getColcode();
								image =new ImageView(this);
								ImageLoader imageLoader = ImageLoader.getInstance();
								// The loader is initialised only once, so whichever of this
								// default configuration and the ImageUtil one runs first is the
								// one used.
								if (!imageLoader.isInited()) {
									imageLoader.init(ImageLoaderConfiguration.createDefault(this));
								}
								DisplayImageOptions options = ImageUtil.getDisplayImageOptions();
							    ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
								imageLoader.displayImage(bean.getColpic(), image, options, animateFirstListener);
								image.setBackgroundColor(r.getColor(R.color.black));
								image.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										changelayoutview(viewright, layouid);
										childtypenn=CommonRef.childtype_color;
										colortypeee=Colcode;
									}
								});
								layoutsmall.addView(image,paramimage);
								layout.addView(layoutsmall, paramlsmall);
							}
						}
						layoutmain.addView(layout, paramlayout);
					}
			    }
		 }
		 /**
		  * Fetches the colour list, builds the colour panel from it, then goes on to read the
		  * current user.
		  */
		 public void getIColor(final View viewright){
				GetComColorType col =new GetComColorType(
						new HaitaoNetCallback() {
							@Override
							public void onCanceled() {

							}

							@Override
							public void onException(HaitaoNetException e) {
								WaitLoadDialog.getInstance().dismissDialog(); 
								Utils.showDialog(GoodsClassActivity.this, "提示", e.getLocalizedMessage(), R.drawable.infoicon, null);
							}

							@Override
							public void onFinished(HaitaoNetResponse result) {
								WaitLoadDialog.getInstance().dismissDialog(); 
								GetComColorTypeManager comger = new GetComColorTypeManager(GoodsClassActivity.this);
								comger.openDataBase();
								List<GetComColorTypeBean> beanlist = comger.fetchAllDatas();
								comger.closeDataBase();
								addColorView(viewright,beanlist);
								getNowPeople();

							}
							
							
					}, this);
				col.execute();
		 }
	    /**
	     * Takes the user id from the locally stored user, or an empty string when none is stored,
	     * then checks the login state.
	     */
	    public void getNowPeople(){
			UserManager user = new UserManager(this);
			user.openDataBase();
			UserBean userbean = user.fetchAllDatas();
			user.closeDataBase();
			if (userbean == null) {
				userid = "";
			} else {
				userid = userbean.getUserid();
			}
			getIsLogin();	
		}
	    /**
	     * Sends the user id and phone id to the login check and, on success, shows the stored
	     * value from getPagnum as the badge count; nothing changes when no result is stored.
	     */
	    public void getIsLogin(){

			final String phoneId = Utils.getPhoneId();
			IsLogin isLoginAsyncTask = new IsLogin(new HaitaoNetCallback() {
				@Override
				public void onCanceled() {

				}

				@Override
				public void onException(HaitaoNetException e) {
					WaitLoadDialog.getInstance().dismissDialog(); 
					Utils.showDialog(GoodsClassActivity.this, "提示", e.getLocalizedMessage(), R.drawable.infoicon, null);
				}

				@Override
				public void onFinished(HaitaoNetResponse result) {
					WaitLoadDialog.getInstance().dismissDialog(); 
					IsLoginManager isLoginManager = new IsLoginManager(GoodsClassActivity.this);
					isLoginManager.openDataBase();
					IsLoginBean isLoginBean = isLoginManager.fetchAllDatas();
					isLoginManager.closeDataBase();
					if (isLoginBean != null) {
					
						String  count = isLoginBean.getPagnum();
						setBadgeView(count);
					}

				}
			}, this,userid,phoneId);
			WaitLoadDialog.getInstance().showDialog(this, isLoginAsyncTask, true);
			
			isLoginAsyncTask.execute();
	    }
	    /**
	     * The login check reruns every time the screen comes back, so on first start it runs both
	     * from here and from the end of the request chain.
	     */
	    @Override
		public void onResume(){
	    	super.onResume();
	    	getNowPeople();
	    }

	    /**
	     * Adapter whose items are rows of one or two beans. It builds a row view through shownoSP
	     * when it cannot reuse one, and otherwise rewrites the reused view's texts, images and
	     * click targets in place.
	     */
	    public class ImageListAdapter  extends ArrayAdapter<List<AllCommodityBean>> {
			private Context mContext;
			
			public ImageListAdapter(Context context, int resourceId, List<List<AllCommodityBean>> objects) {
				super(context, resourceId, objects);
				mContext = context;        
			}
		 
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				final  List<AllCommodityBean> listBeans =  getItem(position);
				// An empty row returns convertView as given, without binding anything.
				if((listBeans==null)||(listBeans.size()==0)){
		        return convertView;
				}
				int count =listBeans.size();
				DocItem docItem=null;
				// A new view is built when there is none to reuse, or when the recycled view was
				// built for one bean but this row has two. The opposite case reuses the two-cell
				// view and blanks its second cell below.
				if (convertView == null || (count>1 && ((DocItem)convertView.getTag()).namet2==null)) {
						 docItem = new DocItem();
						inflater = LayoutInflater.from(mContext);
						convertView = inflater.inflate(R.layout.allcom_forbut_view, null);
						 docItem.tableLayout= (TableLayout) convertView.findViewById(R.id.allcom_tablelayout);
					docItem=shownoSP(docItem,listBeans);
					convertView.setTag(docItem);
				}else{
					 docItem=(DocItem)convertView.getTag();
					 // Always true after the empty check above; rebinds the first cell, including
					 // the visibility of the original price.
					 if(count>0){
						 final AllCommodityBean bean= listBeans.get(0);
						 docItem.namet1.setText(bean.getName());
						 docItem.pricet1.setText(bean.getPrice());
						  if(!bean.getPrice().equals(bean.getOriginalPrice())){
							  docItem.oldpricet1.setText("原价" + bean.getOriginalPrice() + "  ");
						  }
						  if(bean.getOriginalPrice().equals(bean.getPrice())){
							  docItem.oldpricet1.setVisibility(View.GONE);
						  }else{
							  docItem.oldpricet1.setVisibility(View.VISIBLE);
						  }
						 imageLoader = ImageLoader.getInstance();
						 if (!imageLoader.isInited()) {
							 imageLoader.init(ImageUtil.getImageLoaderConfiguration(activity));
						 }
						 DisplayImageOptions options = ImageUtil.getDisplayImageOptions();
						 ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
						 imageLoader.displayImage(bean.getCheadPic(), docItem.imageView1, options, animateFirstListener);
						 docItem.imageView1.setOnClickListener(new OnClickListener() {
							 @Override
							 public void onClick(View v) {
								 Intent intent = new Intent();
								 intent.putExtra("businessid", bean.getCommodityId());
								 intent.setClass(GoodsClassActivity.this, ShangPinShangQingActivity.class);
								 startActivity(intent);
							 }
						 });
					 }
					if(count>1){
						final AllCommodityBean bean= listBeans.get(1);
						docItem.namet2.setText(bean.getName());
						docItem.pricet2.setText(bean.getPrice());
						if(!bean.getPrice().equals(bean.getOriginalPrice())){
							docItem.oldpricet2.setText("原价" + bean.getOriginalPrice() + "  ");
						}
						if(bean.getOriginalPrice().equals(bean.getPrice())){
							docItem.oldpricet2.setVisibility(View.GONE);
						}else{
							docItem.oldpricet2.setVisibility(View.VISIBLE);
						}
						imageLoader = ImageLoader.getInstance();
						if (!imageLoader.isInited()) {
							imageLoader.init(ImageUtil.getImageLoaderConfiguration(activity));
						}
						DisplayImageOptions options = ImageUtil.getDisplayImageOptions();
						ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
						imageLoader.displayImage(bean.getCheadPic(), docItem.imageView2, options, animateFirstListener);
						docItem.imageView2.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent();
								intent.putExtra("businessid", bean.getCommodityId());
								intent.setClass(GoodsClassActivity.this, ShangPinShangQingActivity.class);
								startActivity(intent);
							}
						});
					}else{
						// A one-bean row in a two-cell view has its second cell emptied and made
						// unclickable, but the cell stays in the layout.
						if(docItem!=null){
							if(docItem.namet2!=null){docItem.namet2.setText("");}
							if(docItem.pricet2!=null){docItem.pricet2.setText("");}
							if(docItem.oldpricet2!=null){docItem.oldpricet2.setText("");}
							if(docItem.imageView2!=null){docItem.imageView2.setImageBitmap(null);docItem.imageView2.setOnClickListener(null);}
						}
					}
				}
				
				return convertView;
			}
			/**
			 * Holder stored as the row view's tag, keeping the table and the views of both cells
			 * so a reused row can be rebound without searching.
			 */
			public final class DocItem {
				TableLayout tableLayout;
				TextView namet1;
				TextView namet2;
				TextView oldpricet1;
				TextView oldpricet2;
				TextView pricet1;
				TextView pricet2;
				ImageView imageView1;
				ImageView imageView2;
			}
		}
	   class ViewHolder {

		    Button order_but_tracy = null;
		    Button add_old_but_use = null;
			TextView order_time;
			LinearLayout order_LinearLayout;
			TextView order_no;
			TextView order_num;
			TextView order_money;
			TextView order_pay;
			}
	   @Override
		protected int getViewId(){
			return R.layout.goodsclass_main;
		}
	   
		/**
		 * The title is the second-level category name taken from the extras in onCreate.
		 */
		@Override
		protected String getPageTitle() {
			return titlename;
		}
		@Override
		protected boolean notShowBag() {
			return true;
		}
		/**
		 * Pending delayed row updates are removed before the fields are cleared, so none of them
		 * runs against a null list or adapter afterwards.
		 */
		@Override
		public void onDestroy() {
			if (mHandler!=null) {
				mHandler.removeCallbacksAndMessages(null);
			}
			if (popright11!=null&&popright11.isShowing()) {
				popright11.dismiss();
			}
			super.onDestroy();
		    clean();
		}
		
		/**
		 * Drops references held by the activity. Because layoit_tishi becomes null, a commodity
		 * request that finishes after this returns early in its callback.
		 */
		private void clean() {
			this.mmListView=null;
			if(item!=null){
				item.clear();
			}
			if(listbeanlists!=null){
				listbeanlists.clear();
			}
			this.titlename=null;
			this.imageListAdapter=null;
			this.mHandler=null;
			this.text=null;
			this.qtype=null;
			this.queryalltype=null;
			this.firsttype=null;
			this.secondtype=null;
			this.thirdtype=null;
			this.childtype=null;
			this.childtypenn=null;
			this.colortype=null;
			this.colortypeee=null;
			this.sectype=null;
			this.userid=null;
			this.layoit_tishi=null;
			this.imageListView=null;
			this.layoutmain=null;
			this.layout=null;
			this.layoutsmall=null;
			this.image=null;
			this.inflaterleft=null;
			this.viewleft=null;
			this.inflaterright=null;
			this.texttiaoj=null;
			this.textXP=null;
			this.textzhek=null;
			this.textZQ=null;
			this.textyans=null;
			this.buto=null;
			this.goods_decide=null;
			this.buttonSecond=null;
			this.layoutLeft=null;
			this.t=null;
			this.tableRow=null;
			this.rlayout=null;
			this.imageLoader=null;
			
		}
		private final int WC = LayoutParams.WRAP_CONTENT; 
		private final int FP = LayoutParams.FILL_PARENT; 
		private final int MP = LayoutParams.MATCH_PARENT; 
	    /**
	     * Shared by every shownoSP call, so it always holds the row built most recently.
	     */
	    private TableRow tableRow=null;
	    private ImageLoader imageLoader=null;
}
