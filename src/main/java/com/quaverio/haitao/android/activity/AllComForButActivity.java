/*
 * Shows a category's goods as a two-column, pull-to-refresh list with four sort tabs, loading
 * pages over the network and reading the beans back from a local table. getBeanList drives every
 * load: it sets the paging offsets, runs an AllCommodity request, and on completion pairs the
 * stored beans into allitem with geneItems. It then builds the adapter (first load), rebuilds it
 * after a delay (refresh) or notifies it (load more). ImageListAdapter draws each pair, building
 * row views once in shownoSP and rebinding them when a row view is reused. The first load and
 * onResume refresh a badge count through getNowPeople and getIsLogin, and onDestroy's clean()
 * removes pending delayed updates.
 */
package com.quaverio.haitao.android.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.quaverio.haitao.android.bean.AllCommodityBean;
import com.quaverio.haitao.android.bean.IsLoginBean;
import com.quaverio.haitao.android.bean.UserBean;
import com.quaverio.haitao.android.data.AllCommodityManager;
import com.quaverio.haitao.android.data.IsLoginManager;
import com.quaverio.haitao.android.data.UserManager;
import com.quaverio.haitao.android.layout.XListView;
import com.quaverio.haitao.android.net.AllCommodity;
import com.quaverio.haitao.android.net.HaitaoNetException;
import com.quaverio.haitao.android.net.HaitaoNetRequestTask;
import com.quaverio.haitao.android.net.HaitaoNetResponse;
import com.quaverio.haitao.android.net.IsLogin;
import com.quaverio.haitao.android.tools.WaitLoadDialog;
import com.quaverio.haitao.android.util.CommonRef;
import com.quaverio.haitao.android.util.ImageUtil;
import com.quaverio.haitao.android.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the XListView listener, so a pull-down calls onRefresh and a pull-up calls onLoadMore.
 */
public class AllComForButActivity extends BaseActivity implements XListView.IXListViewListener  {
	/**
	 * Posts the delayed refresh and load-more updates; clean() removes its pending callbacks and
	 * then nulls it.
	 */
	private Handler mmHandler;
	ImageListAdapter imageListAdapter;

	private Activity activity;
	private XListView myListView;//自己写的类
	private Resources resources;
	
	/**
	 * Offset of the requested page, sent as a string; refresh resets it to 0 and load more sets it
	 * to refreshCnt*pageSize.
	 */
	private int start = CommonRef.start;
	/**
	 * Number of pages beyond the first already requested; compared with allitem's size to decide
	 * whether another page may exist.
	 */
	private int refreshCnt = CommonRef.refreshCnt;
	
	/**
	 * Rows of one or two beans each; the adapter is built over this same list, so rows that
	 * geneItems appends show once notifyDataSetChanged runs.
	 */
	private ArrayList<List<AllCommodityBean>> allitem = new ArrayList<List<AllCommodityBean>>();//新的集合
    /**
     * Beans most recently read from the local table in onFinished; geneItems pairs them into
     * allitem.
     */
    List<AllCommodityBean> alllistbeanlists;
	/**
	 * Id of the highlighted tab; it starts at goods_new to match the colors set in onCreate, and
	 * changeButton reads it to unhighlight the old tab.
	 */
	private int buttonRid = R.id.goods_new;//当前处于哪个按钮
	private int pageSize = CommonRef.pageSize;
	
	
	String qtype = CommonRef.qtype_by_sort;
	String queryalltype = "";
	/**
	 * Sort filter sent with each request; tab clicks replace it before refreshing.
	 */
	private String childtype = CommonRef.childtype_new;
	/**
	 * firsttype and firstname come from the launching intent: the first is sent as a request
	 * filter, the second is the page title.
	 */
	private String firsttype = "";
	private String firstname = "";
	
	/**
	 * Id of the stored user, or empty when none is stored; getIsLogin sends it.
	 */
	private String userid = "";
	private Button button = null;

	private LayoutInflater inflate1 = null;

	private ImageView banktop_image=null;
	/**
	 * Floating button, shown after the first load, that scrolls the list back to the top.
	 */
	private PopupWindow popright11=null;
	private boolean miiss =false;

	
	private Button Idb = null;
	
	private final int WC=-2 ;
	private final int FP=-1 ;
	private final int MP=-1 ;
	private TableRow tableRow = null;
	private RelativeLayout rlayout = null;
	private ImageLoader imageLoader = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		resources = this.getResources();
		
        // getStringExtra returns null for an absent extra, which leaves firsttype or firstname
        // null.
        Intent intent = getIntent();
        firsttype = intent.getStringExtra(CommonRef.GoodsClass_firstButtonId);
        firstname = intent.getStringExtra(CommonRef.GoodsClass_firstButtonName);

        setContentView();
        addShare();

        // The empty-list hint stays hidden until a load at the initial offset returns no beans.
        layoit_tishi = (LinearLayout) super
      		.findViewById(R.id.layoit_list_tishi);
        layoit_tishi.setVisibility(View.GONE);
        myListView = (XListView) super.findViewById(R.id.xListView);
        mmHandler = new Handler();
        

		// Starts before the tabs are wired, so the first request uses the default childtype.
		getBeanList(CommonRef.getBeanListtype_first);

		
		button = (Button) super.findViewById(R.id.goods_new);
		button.setBackgroundColor(resources.getColor(R.color.orderManageB));
		button.setTextColor(resources.getColor(R.color.white));
		// Each tab sets childtype before onRefresh, because getBeanList reads it when it builds
		// the request; changeButton then moves the highlight.
		button.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				childtype = CommonRef.childtype_new;
				onRefresh();
				changeButton(R.id.goods_new);//调用改变颜色方法
			}
		});
		
		// The remaining tabs start with the normal background; only goods_new got the highlight
		// colors above.
		button = (Button) super.findViewById(R.id.goods_discount);
		button.setBackgroundColor(resources.getColor(R.color.orderManageA));
		button.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				childtype = CommonRef.childtype_discount;
				onRefresh();
				changeButton(R.id.goods_discount);
			}
		});

		button = (Button) super.findViewById(R.id.goods_seals);
		button.setBackgroundColor(resources.getColor(R.color.orderManageA));
		button.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				childtype = CommonRef.childtype_hot;
				onRefresh();
				changeButton(R.id.goods_seals);
			}
		});
		
		button = (Button) super.findViewById(R.id.goods_all);
		button.setBackgroundColor(resources.getColor(R.color.orderManageA));
		button.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				childtype = CommonRef.childtype_all;
				onRefresh();
				changeButton(R.id.goods_all);
			}
		});
		
        // Prepares the scroll-to-top popup here; the first-load branch of getBeanList shows it.
        bankTop();		
	}
    /**
     * Builds the 100x100 px scroll-to-top popup without showing it; it is neither focusable nor
     * dismissed by outside touches, so the list keeps receiving input.
     */
    public void bankTop(){

        inflate1 = LayoutInflater.from(this); 
    	View viewright = inflate1.inflate(R.layout.list_banktop_view, null);

		popright11=new PopupWindow(viewright,100,100,false);

	   	popright11.setAnimationStyle(R.style.AnimBottomright);
    	popright11.setBackgroundDrawable(new BitmapDrawable());
    	popright11.setOutsideTouchable(false);	
    	popright11.setFocusable(false);

    	banktop_image = (ImageView)viewright.findViewById(R.id.banktop_image);
    	
    	banktop_image.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Jumps back to the first list position.
				myListView.setSelection(0); 
			}
    		
    	});   	
    }
    
	public void addShare() {

	}

	

	/**
	 * Shows the message as a short toast on this activity.
	 */
	public void errormsg(String errormsg){
		
		Toast.makeText(activity, errormsg, Toast.LENGTH_SHORT).show();
	}
	
	

	/**
	 * Every view that shownoSP builds is appended here; refresh and clean() empty it.
	 */
	private List<Object> viewList;

 //商品双排需要
    
	   private void geneItems() {
			 if(alllistbeanlists != null){
			  int listsize = alllistbeanlists.size();
			  for(int i=0;i< listsize;i+=2){
				   List<AllCommodityBean> listbeanlist = new ArrayList<AllCommodityBean>();
				   listbeanlist.add(alllistbeanlists.get(i));
				   // Logs each paired bean's name and id to standard output.
				   System.out.println(alllistbeanlists.get(i).getName() + "/" + alllistbeanlists.get(i).getCommodityId());
				   if(i+1<listsize){
					   listbeanlist.add(alllistbeanlists.get(i+1));
					   System.out.println(alllistbeanlists.get(i+1).getName() + "/" + alllistbeanlists.get(i+1).getCommodityId());
				   }
				   allitem.add(listbeanlist);
			  }
			 }
		 }

	/**
	 * Called both by a pull-down and by tab clicks; it restarts paging at offset 0.
	 */
	@Override
	public void onRefresh() {
		getBeanList(CommonRef.getBeanListtype_refresh);//下拉刷新
	}

	

	/**
	 * Ends both pull indicators and stamps the header's refresh time; each finished load calls it,
	 * and so does a failure while the list still exists.
	 */
	private void onLoad() {
		myListView.stopRefresh();//停止下拉刷新
		myListView.stopLoadMore();//停止加载
		myListView.setRefreshTime("刚刚");
	}

	/**
	 * Pull-up handler; getBeanList decides whether another page may exist.
	 */
	@Override
	public void onLoadMore() {
		getBeanList(CommonRef.getBeanListtype_addmore);//上拉加载更多
	}

	private LinearLayout layoit_tishi;
	/**
	 * Runs one commodity request of the given kind (first, refresh or add-more) and applies its
	 * result; add-more becomes no-more when the loaded rows do not fill the pages asked for so
	 * far. A wait dialog opens before the request, and every callback closes it.
	 */
	private void getBeanList(int types){
		// Refresh restarts paging, so the request asks for the first page.
		if(types == CommonRef.getBeanListtype_refresh){
			   start = 0;
			   refreshCnt = 0;
		}
		
		if(types == CommonRef.getBeanListtype_addmore){
			   // allitem.size()*2 estimates the loaded bean count, counting an odd last row as
			   // two. With a pageSize of 10 and refreshCnt 0, ten beans make five rows and 10 >=
			   // 10, so refreshCnt becomes 1 and start 10. Seven beans make four rows and 8 < 10,
			   // so no more pages are assumed. After one extra page the bar is (1+1)*10 = 20.
			   if((refreshCnt!=0 && allitem.size()*2>=(refreshCnt+1)*pageSize) || (refreshCnt==0 && allitem.size()*2>=pageSize)){
				   refreshCnt++;
			   }else{
					types = CommonRef.getBeanListtype_nomore;//没有更多数据了
			   }
			   // For no-more, start is still recomputed from the unchanged refreshCnt, and the
			   // request is still sent.
			   start = refreshCnt*pageSize;
		}
		// Copied into a final local so the callback can tell which kind of load it answers.
		final int type = types;
		AllCommodity comd = new AllCommodity(new HaitaoNetRequestTask.HaitaoNetCallback() {
	   		//HaitaoNetResponse是一个返回结果信息的类
		     @Override
		     public void onFinished(HaitaoNetResponse result) {

		    	 
				   // The screen has been destroyed, so there is nothing left to update.
				   if(layoit_tishi == null){
					   return;
				   }
				   // The response object is not read; the beans come from the local table through
				   // the manager, which is opened and closed around a single fetch.
				   AllCommodityManager comger = new AllCommodityManager(
						   AllComForButActivity.this);//赋值
				   comger.openDataBase();
				   List<AllCommodityBean> beanlist = comger.fetchAllDatas();
				   comger.closeDataBase();
				   alllistbeanlists =  new ArrayList<AllCommodityBean>();
				   alllistbeanlists = beanlist;
		    	 
		    	  // This branch assigns imageListAdapter, which the load-more and no-more branches
		    	  // use. The first-load request must therefore finish before those.
		    	  if(type == CommonRef.getBeanListtype_first){
		    		  
		    			
					   // Anchors the popup to the decor view at an x offset of the screen width
					   // minus 150 px and a y offset of 200 px up, which puts it near the right
					   // edge.
					   popright11.showAsDropDown(getWindow().getDecorView(),(getWidthPixels()-150), -200);   		  

					   
					   // First load: pair the beans, create the adapter over allitem, register
					   // this activity for pull events, then request the badge count.
					   geneItems();
					 		myListView.setPullLoadEnable(true);
							imageListAdapter = new ImageListAdapter(AllComForButActivity.this, R.layout.allcom_forbut_view, allitem);
							myListView.setAdapter(imageListAdapter);
							myListView.setXListViewListener(AllComForButActivity.this);
							getNowPeople(true);   
							try {
								Thread.sleep(500);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							WaitLoadDialog.getInstance().dismissDialog();
	    		  }
	    		  if(type == CommonRef.getBeanListtype_refresh){

	    			  // A refresh can follow a no-more or empty result, so the hint is hidden and
	    			  // pull-up is turned back on at once.
	    			  layoit_tishi.setVisibility(View.GONE);
	  					myListView.setPullLoadEnable(true);
	    			  	// After 2000 ms the rows are rebuilt from scratch: allitem and viewList
	    			  	// are cleared, geneItems refills allitem, and a new adapter replaces the
	    			  	// old one.
	    			  	mmHandler.postDelayed(new Runnable() {
				   						@Override
				   						public void run() {		
				   							allitem.clear();
				   							if(viewList != null){
				   								viewList.clear();
				   							}
				   							geneItems();
				   							imageListAdapter = new ImageListAdapter(AllComForButActivity.this, R.layout.allcom_forbut_view, allitem);
				   							myListView.setAdapter(imageListAdapter);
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
	    		  if(type == CommonRef.getBeanListtype_addmore){
	    			  // Load more keeps the existing rows: after 2000 ms geneItems appends the
	    			  // pairs built from the fetched beans to allitem, and the adapter is
	    			  // notified.
	    			  mmHandler.postDelayed(new Runnable() {
				   						@Override
				   						public void run() {
				   								geneItems();
				   								
				   								imageListAdapter.notifyDataSetChanged();//有数据后，最重要的方法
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
	    		  // No more pages: the list is only redrawn after 2000 ms, while pull-up is turned
	    		  // off right away.
	    		  if(type == CommonRef.getBeanListtype_nomore){
	    			  mmHandler.postDelayed(new Runnable() {
				   						@Override
				   						public void run() {
				   								imageListAdapter.notifyDataSetChanged();//有数据后，最重要的方法
				   								onLoad();
				   								try {
				   									Thread.sleep(500);
				   								} catch (InterruptedException e) {
				   									e.printStackTrace();
				   								}
				   								WaitLoadDialog.getInstance().dismissDialog();
				   						}
				   					}, 2000); 
	  					myListView.setPullLoadEnable(false);
	    		  }

			  // Only while start still equals CommonRef.start, its initial value: a null bean list
			  // shows the hint, turns off pull-up and closes the dialog.
			  if(start == CommonRef.start){
				  if(alllistbeanlists == null){
					  layoit_tishi.setVisibility(View.VISIBLE);
					  myListView.setPullLoadEnable(false);
						WaitLoadDialog.getInstance().dismissDialog();
				  }
			  }
			  
			  // The same handling applies to an empty list at the initial offset.
			  if(alllistbeanlists != null){
				  if(start == CommonRef.start && alllistbeanlists.size()<=0){
					  layoit_tishi.setVisibility(View.VISIBLE);
					  myListView.setPullLoadEnable(false);
						WaitLoadDialog.getInstance().dismissDialog();
				  }
			  }

		     }

		     @Override
		     public void onException(HaitaoNetException e) {
		    	 
		    	 WaitLoadDialog.getInstance().dismissDialog();
		    	 // Only an add-more request incremented refreshCnt, so a failed one rolls it back
		    	 // and the next pull-up asks for the same page again.
		    	 if (type == CommonRef.getBeanListtype_addmore) {
		    	 	refreshCnt--;
		    	 }
		    	 // myListView is null once clean() has run.
		    	 if (myListView != null) {
		    	 	onLoad();
		    	 }
			     Utils.showDialog(AllComForButActivity.this, "提示", e.getLocalizedMessage(), R.drawable.infoicon, null);
		     }

		     @Override
		     public void onCanceled() {
		    	 WaitLoadDialog.getInstance().dismissDialog();
		     }
	   },this,start+"", pageSize+"" , qtype, queryalltype, firsttype, "","",childtype,"","","",true);
		 // The dialog opens before execute(), and each callback path closes it.
		 WaitLoadDialog.getInstance().showDialog(activity, null, true);
		 comd.execute();
	}

	/**
	 * 下载当前用户账户下的信息
	 */
	   public void getNowPeople(boolean isfirstlogin){
		   UserManager user = new UserManager(this);
		   user.openDataBase();
		   UserBean userbean = user.fetchAllDatas();
		   user.closeDataBase();
		   
		   if(userbean==null){
               userid  = "";
		   }else{
			   userid = userbean.getUserid();
		   }


		   getIsLogin(isfirstlogin);
	   }
	   
	   /**
	    * Sends userid and the device's phone id. On completion it reads the stored login record
	    * and shows its page count on the badge; on failure it shows the error in a dialog. The
	    * wait dialog is given this task.
	    */
	   public void getIsLogin(boolean isfirstlogin){

		   String phoneId = Utils.getPhoneId();
		   IsLogin isLoginAsyncTask = new IsLogin(new HaitaoNetRequestTask.HaitaoNetCallback() {
			   @Override
			   public void onFinished(HaitaoNetResponse result) {
				   WaitLoadDialog.getInstance().dismissDialog();
				   IsLoginManager isLoginManager = new IsLoginManager(
						   AllComForButActivity.this);
				   isLoginManager.openDataBase();
				   IsLoginBean isLoginBean = isLoginManager.fetchAllDatas();
				   isLoginManager.closeDataBase();
				   // With no stored record, the badge is left unchanged.
				   if(isLoginBean != null){
					   String count = isLoginBean.getPagnum();
					   
					   setBadgeView(count);
					   }
			   }
			   
			   @Override
			   public void onException(HaitaoNetException e) {
				   WaitLoadDialog.getInstance().dismissDialog();
				   Utils.showDialog(AllComForButActivity.this, "提示", e.getLocalizedMessage(), R.drawable.infoicon, null);
			   }
			   
			   @Override
			   public void onCanceled() {
			   }
		   },this,userid,phoneId);
		   WaitLoadDialog.getInstance().showDialog(this, isLoginAsyncTask, true);
		   isLoginAsyncTask.execute();
	   }	
	   

	/**
	 * Shows a message dialog whose single button only closes it.
	 */
	public void alertDialog(String msg){
		new AlertDialog.Builder(this).setTitle("温馨提示").setMessage(msg).setPositiveButton("确定",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
			}
		}).show();
	}

	
	/**
	 * Moves the tab highlight: the tab in buttonRid goes back to the normal colors, then buttonRid
	 * takes the new id and that tab gets the highlight colors. buttonRid must be read before it is
	 * overwritten; clicking the current tab resets and then re-highlights the same button.
	 */
	@SuppressLint("ResourceAsColor")
	public void changeButton(int buttonId){
		
		Idb = (Button)findViewById(buttonRid);
		Idb.setBackgroundColor(resources.getColor(R.color.orderManageA));	
		Idb.setTextColor(resources.getColor(R.color.black));	
		buttonRid = buttonId;

		Idb = (Button)findViewById(buttonId);
		Idb.setBackgroundColor(resources.getColor(R.color.orderManageB));	
		Idb.setTextColor(resources.getColor(R.color.white));	
		
	}

	
	/**
	 * Width of the default display in pixels; used for the popup offset and the text panel widths
	 * in shownoSP.
	 */
	public int getWidthPixels(){
	    WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
	    int width = wm.getDefaultDisplay().getWidth();//手机屏幕的宽度
	    return width;
	}
	public int getHeightPixels(){
	    WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
	    return wm.getDefaultDisplay().getHeight();//手机屏幕的高度
	}

    //定义内联类
    public class ImageListAdapter extends ArrayAdapter<List<AllCommodityBean>> { 
    	private Context mContext; 

    	public ImageListAdapter(Context c, int id, List<List<AllCommodityBean>> objects) { 
    		super(c, id, objects); 
    		mContext = c; 
    	} 
  //双排 图片文字 排序需要     	
       	@Override
       	public View getView(int position, View convertView, ViewGroup parent) {     		
       		// Builds the row's views through shownoSP when none can be reused, and otherwise
       		// rebinds the cached DocItem in place; a null or empty row returns convertView as
       		// given.
       		final List<AllCommodityBean> listBeans = this.getItem(position);   
       		if(listBeans == null || listBeans.size() == 0){
       			return convertView;
       		}
       		int count = listBeans.size();
       		// 只有一列的行不能复用为两列的行
       		if (convertView == null || (count > 1 && ((DocItem)convertView.getTag()).namet2 == null)) { 
       			DocItem docItem = new DocItem(); 
           
       			inflater = LayoutInflater.from(mContext);
       			convertView = inflater.inflate(R.layout.allcom_forbut_view, null);
        		docItem.tableLayout = (TableLayout)convertView.findViewById(R.id.allcom_tablelayout);  

       			docItem = shownoSP(docItem,listBeans);//图文都需要展示 显示方法一
           
       			convertView.setTag(docItem); 
       		}else{

       			DocItem docItem = (DocItem)convertView.getTag();  
       			if(count>0){
       				AllCommodityBean bean = listBeans.get(0);
           	  
       				docItem.namet1.setText(bean.getName());
       				docItem.pricet1.setText(bean.getPrice());
              		// The struck-through original price is shown only when it differs from the
              		// price; when the two are equal the view is hidden, so stale text from an
              		// earlier bean never shows.
              		if(!bean.getPrice().equals(bean.getOriginalPrice())){
              			docItem.oldpricet1.setText("原价"+bean.getOriginalPrice()+"  ");
              		}
              		
              		if(bean.getOriginalPrice().equals(bean.getPrice())){
              			docItem.oldpricet1.setVisibility(View.GONE);
              		}else{
              			docItem.oldpricet1.setVisibility(View.VISIBLE);
              		}

                   	// The image loader singleton is initialised on first use with the shared
                   	// configuration.
                   	imageLoader = ImageLoader.getInstance();
        			if (!imageLoader.isInited()) {
        				imageLoader.init(ImageUtil
        						.getImageLoaderConfiguration(activity));
        			}

        			DisplayImageOptions options = ImageUtil
        					.getDisplayImageOptions();
        			ImageLoadingListener animateFirstListener = new ImageUtil.AnimateFirstDisplayListener();
        			imageLoader.displayImage(bean.getCheadPic(),
        					docItem.imageView1, options, animateFirstListener);
              	             	
       				// The listener is replaced so that a tap opens the detail screen for the bean
       				// now in this column, passing its commodity id as businessid.
       				docItem.imageView1.setOnClickListener(new View.OnClickListener(){

              			@Override
              			public void onClick(View v) {
              				Intent intent = new Intent();  
              			    intent.putExtra("businessid", bean.getCommodityId()); 
              				intent.setClass(AllComForButActivity.this, ShangPinShangQingActivity.class);
              				startActivity(intent);
              			}
              			
              		});   	
       			}
               	
       			if(count>1){
       				AllCommodityBean bean = listBeans.get(1);
              	  
       				docItem.namet2.setText(bean.getName());
       				docItem.pricet2.setText(bean.getPrice());  
	              	if(!bean.getPrice().equals(bean.getOriginalPrice())){
	              		docItem.oldpricet2.setText("原价"+bean.getOriginalPrice()+"  ");
	              	}
	              	
	               	if(bean.getOriginalPrice().equals(bean.getPrice())){
	               		docItem.oldpricet2.setVisibility(View.GONE);
	               	}else{
	               		docItem.oldpricet2.setVisibility(View.VISIBLE);
	               	}

	        		
	               	imageLoader = ImageLoader.getInstance();
	    			if (!imageLoader.isInited()) {
	    				imageLoader.init(ImageUtil
	    						.getImageLoaderConfiguration(activity));
	    			}

	    			DisplayImageOptions options = ImageUtil
	    					.getDisplayImageOptions();
	    			ImageLoadingListener animateFirstListener = new ImageUtil.AnimateFirstDisplayListener();
	    			imageLoader.displayImage(bean.getCheadPic(),
	    					docItem.imageView2, options, animateFirstListener);
	               	docItem.imageView2.setOnClickListener(new View.OnClickListener(){

	              		@Override
	              		public void onClick(View v) {
	              			Intent intent = new Intent();  
	              		    intent.putExtra("businessid", bean.getCommodityId()); 
	              			intent.setClass(AllComForButActivity.this, ShangPinShangQingActivity.class);
	              			startActivity(intent);
	              		}
	              			
	              	});   	
       			}else{
       				// One-bean row in a reused view: the second column is emptied and its tap
       				// turned off. The fields are null-checked because a view built for one bean
       				// never created them.
       				if(docItem != null){
       					if(docItem.namet2!=null){
       						docItem.namet2.setText("");
       					}
       					if(docItem.pricet2!=null){
       						docItem.pricet2.setText("");
       					}
       					if(docItem.oldpricet2!=null){
       						docItem.oldpricet2.setText("");
       					}
       					if(docItem.imageView2!=null){
       						docItem.imageView2.setImageBitmap(null);
       						docItem.imageView2.setOnClickListener(null);
       					}
       				}
       			}
       			
       		} 
       		return convertView; 
       	} 
       	/**
       	 * View holder stored as the row's tag; fields ending in 1 belong to the left bean and
       	 * those ending in 2 to the right one, and the 2 fields stay null when the row was built
       	 * for one bean.
       	 */
       	public final class DocItem { 
       		TableLayout tableLayout;

       		ImageView imageView1; 
       		ImageView imageView2;

       		TextView namet1;    
       		TextView namet2;  

       		TextView pricet1;    
       		TextView pricet2;   
       		
       		TextView oldpricet1;    
       		TextView oldpricet2;
       		
       	} 
    }
    
  
    Bitmap bitmap;   
    
    /**
     * Builds a table row with one column per bean: the image, and a panel bottom-aligned to it
     * holding the name, the price and the struck-through original price. It fills docItem's fields
     * for each column, wires taps to the detail screen and returns the same docItem.
     */
    private ImageListAdapter.DocItem shownoSP(ImageListAdapter.DocItem docItem,final List<AllCommodityBean> listBean){
    	
      	 if(viewList == null ){
				viewList = new ArrayList<Object>();
      	 }   

 		// Columns stretch, so one or two beans share the full row width.
 		docItem.tableLayout.setStretchAllColumns(true); 

 		
 		tableRow = new TableRow(this);  
 		tableRow.setBackgroundColor(resources.getColor(R.color.white));  
 		// Images are sized from the screen metrics; on a 1080x1920 screen each one is 432 x 480
 		// px.
 		int[] ds = Utils.getScreenMetrics(activity);
		int width = ds[0];
		int height = ds[1];

 		for (int col=0; col < listBean.size(); col++) {  
 			final AllCommodityBean bean = listBean.get(col);
 			rlayout = new RelativeLayout(this);

 			if(col == 0){
 				docItem.imageView1 = new ImageView(this);
 				// Ids are offsets from col: the image gets col+100, the name col+101 and the price
 				// col+102, so column 0 uses 100-102 and column 1 uses 101-103. Each column has its
 				// own RelativeLayout, so a rule finds ids only among that column's children.
 				docItem.imageView1.setId(col+100);
 			}else{
 				docItem.imageView2 = new ImageView(this);
 				docItem.imageView2.setId(col+100);
 			}
  
 			RelativeLayout.LayoutParams rl_lpara1 = new RelativeLayout.LayoutParams(
		 			width*2/5,  
		 			height/4  
		 			);  

 			if(col == 0){
 				docItem.imageView1.setLayoutParams(rl_lpara1);				
 			}else{
 				docItem.imageView2.setLayoutParams(rl_lpara1);	
 			}
		  	 
 			imageLoader = ImageLoader.getInstance();
 			if (!imageLoader.isInited()) {
 				imageLoader.init(ImageUtil.getImageLoaderConfiguration(activity));
 			}

 			DisplayImageOptions options = ImageUtil.getDisplayImageOptions();
 			ImageLoadingListener animateFirstListener = new ImageUtil.AnimateFirstDisplayListener();
 	         
 			 if(col == 0){
 			  imageLoader.displayImage(bean.getCheadPic(), docItem.imageView1, options, animateFirstListener);

 			  docItem.imageView1.setOnClickListener(new View.OnClickListener(){

 		       				@Override
 		       				public void onClick(View v) {
 		       					Intent intent = new Intent();  
 		       					intent.putExtra("businessid", bean.getCommodityId()); 
 		       					intent.setClass(AllComForButActivity.this, ShangPinShangQingActivity.class);
 		   	       				startActivity(intent);
 		       				}
 		 		   				
 		 		});		
 			 }else{
 			   imageLoader.displayImage(bean.getCheadPic(), docItem.imageView2, options, animateFirstListener);
		
          		docItem.imageView2.setOnClickListener(new View.OnClickListener(){

          				@Override
          				public void onClick(View v) {
          					Intent intent = new Intent();  
          				    intent.putExtra("businessid", bean.getCommodityId()); 
          					intent.setClass(AllComForButActivity.this, ShangPinShangQingActivity.class);
          					startActivity(intent);
          				}
          	         
          		});
 			 } 
 			
 			if(col == 0){
 				rlayout.addView(docItem.imageView1);  
 			}else{
 				rlayout.addView(docItem.imageView2);  
 			}
	        
 			LinearLayout layoutMainAll = new LinearLayout(this);
 			layoutMainAll.setOrientation(LinearLayout.VERTICAL);
 			layoutMainAll.setId(col+11122);
 			viewList.add(layoutMainAll);
 	
  		   
 			// Name width is half the screen minus 30 px, 510 px on a 1080 px screen; the single
 			// line with an end ellipsis keeps a long name to one line.
 			RelativeLayout.LayoutParams rl_lpara2 = new RelativeLayout.LayoutParams(
 					getWidthPixels()/2-30, 
 					RelativeLayout.LayoutParams.WRAP_CONTENT
 					);  
 			rl_lpara2.addRule(RelativeLayout.BELOW,col+100); 
 			rl_lpara2.setMargins(0, 5, 0, 0);
 			
 			RelativeLayout.LayoutParams rl_lpara3 = new RelativeLayout.LayoutParams(
 					RelativeLayout.LayoutParams.WRAP_CONTENT, 
 					RelativeLayout.LayoutParams.WRAP_CONTENT  
 					); 
 			rl_lpara3.setMargins(0, 5, 0, 0);
 			rl_lpara3.addRule(RelativeLayout.BELOW,col+101);  
 			
 			if(col == 0){
 				docItem.namet1 = new TextView(this);
 				docItem.namet1.setTextSize(12);
 				docItem.namet1.setId(col+101);
 				docItem.namet1.setText(bean.getName());

 				docItem.namet1.setTextColor(Color.BLACK);
 				docItem.namet1.setGravity(Gravity.LEFT); 
 				docItem.namet1.setSingleLine(true);
 				docItem.namet1.setEllipsize(TextUtils.TruncateAt.END);
 				layoutMainAll.addView(docItem.namet1, rl_lpara2);

 			
 				// The price is created here but added below to the horizontal layoutMain, beside
 				// the original price.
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
 				docItem.namet2.setEllipsize(TextUtils.TruncateAt.END);
 				layoutMainAll.addView(docItem.namet2, rl_lpara2);

 			
 				docItem.pricet2 = new TextView(this);
 				docItem.pricet2.setTextSize(12);		
 				docItem.pricet2.setId(col+102);
 				docItem.pricet2.setText(bean.getPrice());
 				docItem.pricet2.setTextColor(Color.BLACK);
 				docItem.pricet2.setGravity(Gravity.LEFT);  
 			}

 			// layoutMain holds the price and the original price side by side, and then goes under
 			// the name inside layoutMainAll.
 			LinearLayout layoutMain = new LinearLayout(this);
 			layoutMain.setId(col+1222);
 			viewList.add(layoutMain);
 			layoutMain.setOrientation(LinearLayout.HORIZONTAL);
 			
 			if(col == 0){
 				layoutMain.addView(docItem.pricet1, rl_lpara3);
 			}else{
 				layoutMain.addView(docItem.pricet2, rl_lpara3);
 			}
 
 			if(col == 0){
 				docItem.oldpricet1 = new TextView(this);
 				docItem.oldpricet1.setTextSize(10);		
  				if(!bean.getPrice().equals(bean.getOriginalPrice())){
 					docItem.oldpricet1.setText("原价"+bean.getOriginalPrice()+"  ");
 				}
 				docItem.oldpricet1.setTextColor(Color.GRAY);
 				docItem.oldpricet1.setGravity(Gravity.RIGHT);
 				// A fixed 300 px width with right gravity pushes the original price toward the
 				// right of its line; the paint flag draws it struck through.
 				docItem.oldpricet1.setWidth(300);
 				docItem.oldpricet1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
 				
 				if(bean.getOriginalPrice().equals(bean.getPrice())){
 					docItem.oldpricet1.setVisibility(View.GONE);
 				}
 			}else{
 				docItem.oldpricet2 = new TextView(this);
 				docItem.oldpricet2.setTextSize(10);		
  				if(!bean.getPrice().equals(bean.getOriginalPrice())){
 					docItem.oldpricet2.setText("原价"+bean.getOriginalPrice()+"  ");
 				}
 				docItem.oldpricet2.setTextColor(Color.GRAY);
 				docItem.oldpricet2.setGravity(Gravity.RIGHT);
 				docItem.oldpricet2.setWidth(300);
 				docItem.oldpricet2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
 				
 				if(bean.getOriginalPrice().equals(bean.getPrice())){
 					docItem.oldpricet2.setVisibility(View.GONE);
 				}
 			} 
    	      
 		// RelativeLayout.LayoutParams: 在这种布局中全部控制空间的位置
 			RelativeLayout.LayoutParams rl_lpara4= new RelativeLayout.LayoutParams(
 					RelativeLayout.LayoutParams.WRAP_CONTENT, 
 					RelativeLayout.LayoutParams.WRAP_CONTENT  
 			);   
 			rl_lpara4.addRule(RelativeLayout.BELOW,col+101); 
 	        rl_lpara4.setMargins(5, 5, 5, 5);
 	        
 			rl_lpara4.bottomMargin = 0;
			if(col == 0){
 				rl_lpara4.addRule(RelativeLayout.BELOW,col+101); 
	  			rl_lpara4.addRule(RelativeLayout.ALIGN_RIGHT,col+101); 
 				layoutMain.addView(docItem.oldpricet1, rl_lpara4);
 			}else{
 				rl_lpara4.addRule(RelativeLayout.BELOW,col+102); 
	  			rl_lpara4.addRule(RelativeLayout.ALIGN_RIGHT,col+102); 
 				layoutMain.addView(docItem.oldpricet2, rl_lpara4);
 			}
 		
 			RelativeLayout.LayoutParams rl_lpara6 = new RelativeLayout.LayoutParams(
 					getWidthPixels()/2-30, 
 					RelativeLayout.LayoutParams.WRAP_CONTENT
 					);  
 			rl_lpara6.addRule(RelativeLayout.ALIGN_BOTTOM,col+100); 
 			rl_lpara6.setMargins(0, 5, 0, 0);
 			rl_lpara6.addRule(RelativeLayout.ALIGN_RIGHT,col+11122); 
 			layoutMainAll.addView(layoutMain, rl_lpara6);  
      	        
 			// The panel is half the screen minus 40 px wide, 500 px on a 1080 px screen.
 			RelativeLayout.LayoutParams rl_lpara5 = new RelativeLayout.LayoutParams(
 					getWidthPixels()/2-40, 
 					RelativeLayout.LayoutParams.WRAP_CONTENT
 					);  
 			rl_lpara5.addRule(RelativeLayout.ALIGN_BOTTOM,col+100); 
 			rl_lpara5.setMargins(0, 5, 0, 0);
      	        
 			layoutMainAll.setBackgroundColor(this.getResources().getColor(R.color.statussss_view));
 			// layoutMainAll is added to rlayout with ALIGN_BOTTOM on the image id col+100, which
 			// pins the text panel to the image's bottom edge.
 			rlayout.addView(layoutMainAll,rl_lpara5); 
 			
 			tableRow.addView(rlayout);
 			// Each created view is also recorded in viewList.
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

 		// The row fills the width of the table, which comes from the inflated allcom_forbut_view
 		// layout.
 		docItem.tableLayout.addView(tableRow, new TableLayout.LayoutParams(
 				android.view.ViewGroup.LayoutParams.FILL_PARENT, 
 				android.view.ViewGroup.LayoutParams.WRAP_CONTENT 
     	   )); 
 		viewList.add(docItem.tableLayout); 
    	return docItem;
    }

    /**
     * Requests the badge count again each time the screen returns to the foreground; on first
     * start, the first-load branch makes one more such request.
     */
    @Override
    public void onResume(){
    	super.onResume();

    	getNowPeople(false);
     
    }
    
	/**
	 * Layout id supplied to BaseActivity for this screen.
	 */
	@Override
	protected int getViewId() {
		return R.layout.allcom_forbut;
	}

	/**
	 * Title is the category name from the launching intent, or null if that extra was absent.
	 */
	@Override
	protected String getPageTitle() {
		return firstname;
	}
	@Override
	protected boolean notShowBag() {
		return true;
	}
	
	
	/**
	 * Resources are released after the base class has run its own teardown.
	 */
	@Override
	public void onDestroy(){
	    super.onDestroy();
	    clean();//清理资源
	}
	/**
	 * Dismisses the popup, removes the delayed row updates still queued on mmHandler so none of
	 * them runs after destroy, and drops references. Setting layoit_tishi to null makes a late
	 * network callback return early, and onException checks for the null myListView.
	 */
	private void clean(){
        if(this.popright11 != null && this.popright11.isShowing()){
        	this.popright11.dismiss();
        }
        if(this.mmHandler != null){
        	this.mmHandler.removeCallbacksAndMessages(null);
        }
        if(this.viewList != null){
        	this.viewList.clear();
        }
        this.mmHandler = null;
        this.imageListAdapter = null;
        this.myListView = null;
        if(this.allitem != null){
        	this.allitem.clear();
        }
        
        if(this.alllistbeanlists != null){
        	this.alllistbeanlists.clear();
        }
    	this.qtype = null;
    	this.queryalltype = null;
    	this.childtype = null;
    	this.firsttype = null;
    	this.firstname = null;
    	this.userid = null;
    	this.layoit_tishi = null;
    	this.button = null;
    	this.tableRow = null;
    	this.rlayout = null;
    	this.imageLoader = null;
    	this.Idb = null;
    	this.inflater = null;
	}
	
	/**
	 * Inflater used to rebuild rows; getView sets it and clean() clears it.
	 */
	private LayoutInflater inflater;
}
