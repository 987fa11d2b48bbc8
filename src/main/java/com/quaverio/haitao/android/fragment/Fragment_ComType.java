/*
 * Builds a two-column category browser inside a fragment. After a network request finishes, it
 * reads every category row from a local table and groups consecutive rows that share a first-level
 * type name. It lays the groups out two per row as header cells, each with an icon and a name.
 * Under each row sit hidden panels holding that group's second-level buttons three to a line, led
 * by a "全部" button; tapping a header shows its panel and hides the one shown before, tracked
 * through the id field. Second-level buttons start GoodsClassActivity and "全部" starts
 * AllComForButActivity, passing category ids and names in a Bundle.
 */
package com.quaverio.haitao.android.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.quaverio.haitao.android.activity.AllComForButActivity;
import com.quaverio.haitao.android.activity.GoodsClassActivity;
import com.quaverio.haitao.android.activity.R;
import com.quaverio.haitao.android.adapter.ConeactAdapter;
import com.quaverio.haitao.android.bean.StylerSearch_initBean;
import com.quaverio.haitao.android.data.StylerSearch_initManager;
import com.quaverio.haitao.android.net.HaitaoNetException;
import com.quaverio.haitao.android.net.HaitaoNetRequestTask;
import com.quaverio.haitao.android.net.HaitaoNetResponse;
import com.quaverio.haitao.android.net.StylerSearch_init;
import com.quaverio.haitao.android.tools.ContactData;
import com.quaverio.haitao.android.tools.WaitLoadDialog;
import com.quaverio.haitao.android.util.AsyncBitmapLoader;
import com.quaverio.haitao.android.util.CommonRef;
import com.quaverio.haitao.android.util.ImageCallBack;
import com.quaverio.haitao.android.util.ImageUtil;
import com.quaverio.haitao.android.util.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Fragment_ComType extends BaseFrameFragment  implements Serializable{

	private ListView mListView; 
	private Context mContext;
	private Activity activity;
	private Resources r;
	/**
	 * Root view inflated once by getView and kept; initViews and the header handlers look panels
	 * up in it by id.
	 */
	private View v;
	
	//数据
	private ConeactAdapter mCtAdapter;
	private List<ContactData> mCtLists;
	private ContactData ctDa;
	FragmentManager mFragmentManager;
	private static final long serialVersionUID = 1L;
    
	TextView text = null;
	LinearLayout layout = null;
	Button button = null;
	/**
	 * Id of the panel currently visible, as 100000 plus its group index; 0 means none has been
	 * shown yet, so the first tap hides nothing.
	 */
	int id = 0;
	
	/**
	 * Groups of consecutive rows sharing a first-level name, in table order; group index k gives
	 * panel id 100000+k and header button id 1000+k.
	 */
	private List<List<StylerSearch_initBean>> Listbeanlist=new ArrayList<List<StylerSearch_initBean>>();
	/**
	 * Group being filled while initViews walks the rows; a fresh list replaces it each time a
	 * group is closed.
	 */
	private List<StylerSearch_initBean> Listbaen=new ArrayList<StylerSearch_initBean>();
	/**
	 * Groups for the left and right header cells of the pair currently being laid out.
	 */
	private List<StylerSearch_initBean> ListbaenLeft=new ArrayList<StylerSearch_initBean>();
	private List<StylerSearch_initBean> ListbaenRight=new ArrayList<StylerSearch_initBean>();
	private  LinearLayout layoutMain=null;
	private  LinearLayout layoutYJBT=null;
	private  LinearLayout layoutLeft=null;
	private  LinearLayout layoutRight=null;
	private  LinearLayout layoutMainLeft=null;
	private  LinearLayout layoutRJBT=null;
	private  Button btrleft=null;
	private  Button btrcenter=null;
	private  Button btrright=null;
	private  LinearLayout layoutMainRight=null;
	private  ImageView imageViewgoods=null;
	
	private void initData(final View view) {
		StylerSearch_init gwtmsg=new StylerSearch_init(new HaitaoNetRequestTask.HaitaoNetCallback() {
			
			@Override
			public void onFinished(HaitaoNetResponse result) {
				// The list is read from the local table through StylerSearch_initManager after the
				// request finishes, not from result. A screen already left builds nothing.
				WaitLoadDialog.getInstance().dismissDialog();
				// The request can finish after the fragment was detached; getResources and the
				// view lookups in initViews need it attached, so it stops here.
				if (!isAdded()) {
					return;
				}
				// The table is opened, read in full and closed before any view work, so initViews
				// only sees the returned list.
				StylerSearch_initManager init=new StylerSearch_initManager(mContext);
				init.openDataBase();
				List<StylerSearch_initBean> beanlist= init.fetchAllDatas();
				init.closeDataBase();
				initViews(beanlist);
			}
			@Override
			public void onException(HaitaoNetException e) {
				WaitLoadDialog.getInstance().dismissDialog();
				// Shows the exception's localized message with no click handler; no category views
				// are built on this path.
				Utils.showDialog(mContext,"提示", e.getLocalizedMessage(),R.drawable.infoicon,(DialogInterface.OnClickListener)null);
			}

			@Override
			public void onCanceled() {			
			}
		}, mContext);
		// The dialog is shown before execute so it is already up when either callback dismisses
		// it.
		WaitLoadDialog.getInstance().showDialog(activity, null,true);
		gwtmsg.execute();
	}

	@Override
	public View getView(LayoutInflater inflater) {
		// Inflates only on the first call; later calls return the same tree, first detached from
		// its old parent, since adding a view that still has a parent throws
		// IllegalStateException.
		if (v==null) {
			v = inflater.inflate(R.layout.fragment_comtype,null);
		}
		ViewGroup parent = (ViewGroup) v.getParent();
        if (parent != null) {
                parent.removeView(v);
        }
        return v;
	}

	@Override
	public void initView(View view) {
		mListView = (ListView)view.findViewById(R.id.listView1);
		// Both fields hold the host activity and must be set before initData, whose request,
		// dialog and layout code read them.
		mContext = getActivity();
		activity = getActivity();
		r = getResources();
		notShowBag();
		setTitleName("分类搜索");
		showSearch();
		initData(view);
	}
	
	/**
	 * Rows are grouped only when adjacent: names A, A, B, A give three groups [A,A], [B], [A], not
	 * two.
	 */
	public void initViews(List<StylerSearch_initBean> beanlist) {
		
		String firsttypename=null;
		
		for(int beanIndex=0,beanlistsize=beanlist.size();beanIndex<beanlistsize;beanIndex++){
			
			StylerSearch_initBean bean=new StylerSearch_initBean();
			bean=beanlist.get(beanIndex);
			// The null check comes last so the first row is added once: the first two checks skip
			// it while the name is null, then the third sets the name and adds it.
			if(firsttypename!=null&&firsttypename.equals(bean.getFristtypeName())){
				Listbaen.add(bean);
			}
			if(firsttypename!=null&& !firsttypename.equals(bean.getFristtypeName())){
					Listbeanlist.add(Listbaen);
					firsttypename=bean.getFristtypeName();
					Listbaen=new ArrayList<StylerSearch_initBean>();
					Listbaen.add(bean);
			}
			if(firsttypename==null){
				firsttypename=bean.getFristtypeName();
				Listbaen.add(bean);
			}
			// Closes the open group after the last row; with an empty list the loop never runs, no
			// groups exist and an empty container is attached.
			if(beanlist.size()==beanIndex+1){
				Listbeanlist.add(Listbaen);
				 Listbaen=new ArrayList<StylerSearch_initBean>();
			}
	    }
		// One param instance is passed to many addView calls, so every child added with it shares
		// whatever margin it holds last.
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams paramButoon = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		paramButoon.leftMargin = 18;
		// Sizes come from the display in pixels; with width 1080 each header cell is (1080-60)/2 =
		// 510 wide and firstButton receives (1080-100)/2 = 490.
		int width = getWidthPixels();
		int height = getHeightPixels();
		param.topMargin = height/30;
		layoutMain = new LinearLayout(mContext);
		layoutMain.setOrientation(LinearLayout.VERTICAL);

		// Groups are taken two at a time: i is the left group, i+1 the right one when it exists,
		// so an odd count leaves the last row with one cell.
		for(int i=0;i<Listbeanlist.size();i+=2){
			final int bti=i;
			layoutYJBT=new LinearLayout(mContext);
			layoutYJBT.setOrientation(LinearLayout.HORIZONTAL);
			ListbaenLeft=Listbeanlist.get(i);
			LinearLayout.LayoutParams paramLayout = new LinearLayout.LayoutParams((width-60)/2, LinearLayout.LayoutParams.WRAP_CONTENT);
			paramLayout.leftMargin = 20;
			layoutLeft=new LinearLayout(mContext);
			layoutRight=new LinearLayout(mContext);
			
			layoutLeft=firstButton(layoutLeft,(width-100)/2,ListbaenLeft,i,bti);
			layoutYJBT.addView(layoutLeft,paramLayout);
			if( ( i+1)<Listbeanlist.size()){
				ListbaenRight=Listbeanlist.get(i+1);
				layoutRight=firstButton(layoutRight,(width-100)/2,ListbaenRight,i+1,bti+1);
				layoutYJBT.addView(layoutRight,paramLayout);
			}
			// Replaces the height/30 set earlier before param is ever used, so height/30 applies
			// only when there are no groups; height 1920 gives 32.
			param.topMargin = height/60;
			layoutMain.addView(layoutYJBT,param);
			layoutMainLeft=new LinearLayout(mContext);
			layoutMainLeft.setOrientation(LinearLayout.VERTICAL);
			// The panel id ties this panel to the header built with bti = i, whose handlers look
			// it up.
			layoutMainLeft.setId(100000+i);
			// The panel has size+1 slots because "全部" takes slot 0 and row k sits in slot k+1.
			// With 4 rows: j=0 shows 全部, row 0, row 1; j=3 shows row 2, row 3 and skips the right
			// button since 4 is not below 4.
			for(int j=0;j<ListbaenLeft.size()+1;j+=3){
				layoutRJBT=new LinearLayout(mContext);
				layoutRJBT.setOrientation(LinearLayout.HORIZONTAL);
				layoutRJBT.setVisibility(View.VISIBLE);
				btrleft = new Button(mContext);		
				btrcenter = new Button(mContext);		
				btrright = new Button(mContext);		
				int ji=j; 
				final int jj=j+1;
				final int ji2=ji-1;
				// The first slot is always "全部", built from row 0; later lines start with row j-1,
				// which is always in range because j never exceeds size.
				if(j==0){
					btrleft=FirstSecondButton(btrleft,width/3,ListbaenLeft,ji2+1);
				}else{
				    btrleft=SecondButton(btrleft,width/3,ListbaenLeft,ji2);
				}
				layoutRJBT.addView(btrleft, paramButoon);
				// Center and right buttons are added only when their rows exist, so the last line
				// may hold one or two buttons.
				if(ji<ListbaenLeft.size()){
					 btrcenter=SecondButton(btrcenter,width/3,ListbaenLeft,ji);
					 layoutRJBT.addView(btrcenter, paramButoon);
				} 
				if(jj<ListbaenLeft.size()){
				   btrright=SecondButton(btrright,width/3,ListbaenLeft,jj);
				   layoutRJBT.addView(btrright, paramButoon);
				}
				layoutMainLeft.addView(layoutRJBT, param);
			}
			layoutMain.addView(layoutMainLeft,param);
			
			 //第二列
			if( ( i+1)<Listbeanlist.size()){
				layoutMainRight=new LinearLayout(mContext);
				layoutMainRight.setOrientation(LinearLayout.VERTICAL);
				layoutMainRight.setId(i+1+100000);
				for(int j=0;j<ListbaenRight.size()+1;j+=3){
					layoutRJBT=new LinearLayout(mContext);
					layoutRJBT.setOrientation(LinearLayout.HORIZONTAL);
					layoutRJBT.setVisibility(View.VISIBLE);
					btrleft = new Button(mContext);		
					int ji=j; 
					int jj=j+1;
					final int ji2=ji-1;
					if(j==0){
						btrleft=FirstSecondButton(btrleft,(width-10)/3,ListbaenRight,ji2+1);
					}else{
						btrleft=SecondButton(btrleft,(width-10)/3,ListbaenRight,ji2);
					}
					layoutRJBT.addView(btrleft, paramButoon);
					if(ji<ListbaenRight.size()){ 
						btrcenter=new Button(mContext);		
						btrcenter=SecondButton(btrcenter,(width-10)/3,ListbaenRight,ji);
						layoutRJBT.addView(btrcenter, paramButoon);
					} 
					if(jj<ListbaenRight.size()){
						btrright=new Button(mContext);		
						btrright=SecondButton(btrright,(width-10)/3,ListbaenRight,jj);
						layoutRJBT.addView(btrright, paramButoon);
					}
					layoutMainRight.addView(layoutRJBT, param);
				}
				layoutMain.addView(layoutMainRight,param);
			} 
			
		}
		LinearLayout layoutMainList = (LinearLayout) v.findViewById(R.id.layout_goodListNew);  
		layoutMainList.addView(layoutMain, param);
		// Panels start hidden; this runs after layoutMain is attached so findViewById on v can
		// reach them.
		for(int i=0;i<Listbeanlist.size();i++){
			layout = (LinearLayout)v.findViewById(100000+i);
			layout.setVisibility(View.GONE);
		} 
	}

//加载图片
	public void downimage(String imageurl, ImageView image) {
			// Initializes the ImageLoader singleton with its default configuration on first use,
			// then shows the URL in the view using ImageUtil's options and listener.
			ImageLoader imageLoader = ImageLoader.getInstance();
			if (!imageLoader.isInited()) {
				imageLoader.init(ImageLoaderConfiguration
						.createDefault(mContext));
			}
			DisplayImageOptions options = ImageUtil.getDisplayImageOptions();
			ImageLoadingListener animateFirstListener = new ImageUtil.AnimateFirstDisplayListener();
			imageLoader.displayImage(imageurl, image, options,
					animateFirstListener);
	}

//左右两列的一级类别
	public LinearLayout firstButton( LinearLayout layouts,int width,final List<StylerSearch_initBean> listBean,final int i,final int bti) {
		//ImageView
		Resources r=getResources();
		// Builds a header cell from row 0, which carries the group's first-level name and icon
		// shared by every row in it.
		LinearLayout.LayoutParams paramImagerView = new LinearLayout.LayoutParams((int)r.getDimension(R.dimen.goodslist_picture),(int)r.getDimension(R.dimen.goodslist_picture));
		paramImagerView.leftMargin = (int) r.getDimension(R.dimen.goodslist_leftmargin);
		String imageurl=listBean.get(0).getFristIcon().toString();
		imageViewgoods= new ImageView(mContext);
		getimage(imageurl,imageViewgoods);
		imageViewgoods.setBackgroundColor(getResources().getColor(R.color.gray6));
		//Button
		button = new Button(mContext);		
		button.setText(listBean.get(0).getFristtypeName());
		button.setTextSize(20);
		// The name button gets half the width passed in, e.g. 490 gives 245.
		button.setWidth(width/2);
		button.setBackgroundColor(getResources().getColor(R.color.gray6));
		button.setLeft(10);
		button.setHeight((int)r.getDimension(R.dimen.goodslist_picture));
		button.setGravity(Gravity.CENTER);
		button.setId(i+1000);
		button.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View touchedView, MotionEvent event) {
				// Press darkens the text and release restores it; release also hides the previous
				// panel, shows this group's one and records its id.
				switch (event.getAction()) {  
				case MotionEvent.ACTION_DOWN:  
					((Button) touchedView).setTextColor(getResources().getColor(R.color.dimgrey));  
					break;  
				case MotionEvent.ACTION_UP:  
					((Button) touchedView).setTextColor(getResources().getColor(R.color.black));  
					if(id!=0){
						layout = (LinearLayout)v.findViewById(id);
						layout.setVisibility(View.GONE);
					}
					layout = (LinearLayout)v.findViewById(bti+100000);
					layout.setVisibility(View.VISIBLE);
					id = 100000+bti;
					break;  
				} 
				// Returning false leaves the event to the button's own handling.
				return false;
			}
		});
		
		layouts.setBackgroundColor(getResources().getColor(R.color.gray6));
		layouts.setOrientation(LinearLayout.HORIZONTAL);
		layouts.addView(imageViewgoods, paramImagerView);
		layouts.addView(button);
		// Taps landing on the cell outside the button, such as on the icon, toggle the panels the
		// same way as the button's release.
		layouts.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View clickedView) {
				if(id!=0){
					layout = (LinearLayout) v.findViewById(id);
					layout.setVisibility(View.GONE);
				}
				layout = (LinearLayout) v.findViewById(bti+100000);
				layout.setVisibility(View.VISIBLE);
				id = 100000+bti;
			}
		});
		return layouts;
	}
	
//左右两列的二级类别	
	public Button SecondButton(Button button,int width,final List<StylerSearch_initBean> listBean,final int i){
		// The id is the row's secondId parsed as an int, so a non-numeric secondId throws
		// NumberFormatException while the views are built.
		button.setText(listBean.get(i).getSecondtypeName());
		button.setWidth(width-22);
		button.setBackgroundColor(getResources().getColor(R.color.gray6));
		button.setTextSize(14);
		button.setId(Integer.parseInt(listBean.get(i).getSecondId()));
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View clickedView) {
				// Opens GoodsClassActivity with the row's first id, second id and second-level
				// name.
				Intent intent=new Intent();
				Bundle bundle=new Bundle();
				bundle.putString(CommonRef.GoodsClass_firstButtonId, listBean.get(i).getFirstId());
				bundle.putString(CommonRef.GoodsClass_secnondButtonId, listBean.get(i).getSecondId());
				bundle.putString(CommonRef.GoodsClass_secnondButtonName, listBean.get(i).getSecondtypeName());
				intent.putExtras(bundle);
				intent.setClass(mContext, GoodsClassActivity.class);
				startActivity(intent);
			}
		});
		return button;
	}
//设置每个分类的第一个button
	public Button FirstSecondButton(Button button,int width,final List<StylerSearch_initBean> listBean,final int i){
		// Always called with index 0: it shows "全部", takes row 0's secondId as its id and opens
		// AllComForButActivity with the group's first id and first-level name.
		button.setText("全部");
		button.setTextSize(14);
		button.setBackgroundColor(getResources().getColor(R.color.gray6));
		button.setWidth(width-22);
		button.setId(Integer.parseInt(listBean.get(i).getSecondId()));
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View clickedView) {
				Intent intent=new Intent();
				Bundle bundle=new Bundle();
				bundle.putString(CommonRef.GoodsClass_firstButtonId, listBean.get(i).getFirstId());
				bundle.putString(CommonRef.GoodsClass_firstButtonName, listBean.get(i).getFristtypeName());
				intent.putExtras(bundle);
				intent.setClass(mContext, AllComForButActivity.class);
				startActivity(intent);
			}
		});
		return button;
	}
	
	@SuppressWarnings("deprecation")
	public int getWidthPixels(){
        // Uses the default display's current size in pixels through the deprecated Display
        // getters, which the suppression covers.
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        return width;
 	}	
 	
	@SuppressWarnings("deprecation")
	public int getHeightPixels(){
	    WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
	    return wm.getDefaultDisplay().getHeight();
	}	 
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases view references and data once the fragment is destroyed; v and id are left as
		// they are.
		clean();
	}
	private void clean(){

		text = null;

		layout = null;
		button = null;

		// Lists are cleared rather than nulled, so a later initViews can add to them again.
		if(Listbeanlist!=null)
			Listbeanlist.clear();
		if (Listbaen!=null) 
			Listbaen.clear();
		if(ListbaenLeft!=null)
			ListbaenLeft.clear();
		if(ListbaenRight!=null)
			ListbaenRight.clear();	
		layoutMain=null;
		layoutYJBT=null;
		layoutLeft=null;
		layoutRight=null;
		layoutMainLeft=null;
		layoutRJBT=null;
		btrleft=null;
		btrcenter=null;
		btrright=null;
		layoutMainRight=null;
		imageViewgoods=null;
	}
	
	public void getimage(String url2,ImageView img2){
		// Sample size 1 asks for the image at full size; the callback sets it only when a bitmap
		// arrives, so a failed load leaves the gray background in place.
		AsyncBitmapLoader asyncBitmapLoader = new AsyncBitmapLoader();
		asyncBitmapLoader.setSampleSize(1);
		asyncBitmapLoader.loadBitmap(url2,img2, new ImageCallBack() {
			@Override
			public void imageLoad(ImageView imageView, BitmapDrawable bitmap) {
				if (bitmap != null) {
					imageView.setImageBitmap(bitmap.getBitmap());
				}
			}
		});
	}

	
}
