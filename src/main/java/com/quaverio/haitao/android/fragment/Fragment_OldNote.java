/*
 * Shows a pull-to-refresh list of notes in which the first row is a header carrying the current
 * time and every other row is a note image that opens a detail screen. onResume, onRefresh and
 * onLoadMore all go through AddItemToContainer to getBeanList. getBeanList updates the paging
 * fields, starts a TheperiodNote network task behind a wait dialog and, when it finishes, reads
 * every stored note from the local database into StaggeredAdapter. initView must run before
 * onResume, because it creates the list, adapter and image fetcher that onResume uses. clean nulls
 * them on destroy, and late callbacks check for that and stop early.
 */
package com.quaverio.haitao.android.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quaverio.haitao.android.activity.MainActivity;
import com.quaverio.haitao.android.activity.NoteDetailActivity;
import com.quaverio.haitao.android.activity.R;
import com.quaverio.haitao.android.bean.TheperiodNoteBean;
import com.quaverio.haitao.android.data.TheperiodNoteManager;
import com.quaverio.haitao.android.flow.FlowImageFetcher;
import com.quaverio.haitao.android.flow.FlowScaleImageView;
import com.quaverio.haitao.android.flow.FlowXListView;
import com.quaverio.haitao.android.net.HaitaoNetException;
import com.quaverio.haitao.android.net.HaitaoNetRequest;
import com.quaverio.haitao.android.net.HaitaoNetRequestTask;
import com.quaverio.haitao.android.net.HaitaoNetResponse;
import com.quaverio.haitao.android.net.TheperiodNote;
import com.quaverio.haitao.android.tools.WaitLoadDialog;
import com.quaverio.haitao.android.util.CommonRef;
import com.quaverio.haitao.android.util.Utils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Registers itself as the list's listener, so the list calls onRefresh on pull-down and onLoadMore
 * on pull-up.
 */
public class Fragment_OldNote extends BaseFrameFragment implements Serializable,com.quaverio.haitao.android.flow.FlowXListView.IXListViewListener{
	
	private static final long serialVersionUID = 1L;
	FragmentManager mFragmentManager;
	List<TheperiodNoteBean> beanlist;
	private View v;
	private FlowXListView mAdapterView = null;
	private StaggeredAdapter mAdapter = null;
	private FlowImageFetcher mImageFetcher;
    /**
     * Paging state shared by getBeanList and onRequestFailed: start is the offset sent with the
     * request and refreshCnt counts the load-more pages fetched since the last refresh.
     */
    private int	 start = CommonRef.start;
    private int	 pageSize = CommonRef.pageSize;
    private int	 refreshCnt = CommonRef.refreshCnt;
    private   Context mContext;
    private LayoutInflater inflate1 = null;
    private ImageView banktop_image = null;
    private PopupWindow popright = null;
    /**
     * Refresh-only list made of an empty placeholder bean followed by the loaded notes; the
     * placeholder fills the header row.
     */
    List<TheperiodNoteBean> beanlists;
    /**
     * Wires the list to this fragment, creates the adapter and image fetcher, then shows the
     * floating button; mContext must already be set.
     */
    private void initData(View view) {
        // 设置刷新和加载更多的监听器
    	mAdapterView = (FlowXListView)view.findViewById(R.id.flow_list);
    	mAdapterView.setPullLoadEnable(true);
    	mAdapterView.setXListViewListener(this);
        mAdapter = new StaggeredAdapter(mContext, mAdapterView);
    	mImageFetcher=new FlowImageFetcher(mContext,300);
		mImageFetcher.setLoadingImage(R.drawable.daitu);
		
		bankTop();
    }
   
    /**
     * Builds a 100 by 100 popup that does not take focus and anchors it to the root view v, 150
     * pixels in from the right screen edge and 200 pixels up; v must already be inflated by
     * getView.
     */
    public void  bankTop(){
        inflate1 = LayoutInflater.from(mContext);                                             //加载弹出窗口的布局文件
		View viewright = inflate1.inflate(R.layout.list_banktop_view, null);
		// 创建一个PopUpwindow对象  
		popright = new PopupWindow(viewright,100, 100, false);
		popright.setAnimationStyle(R.style.AnimBottomright);  
		popright.setBackgroundDrawable(new BitmapDrawable());  
		popright.setOutsideTouchable(false);  
		popright.setFocusable(false);
		banktop_image =  (ImageView) viewright.findViewById(R.id.banktop_image);
		popright.showAsDropDown(v,getWidthPixels()-150,-200);
		banktop_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v){
				// Tapping the floating image reruns onResume, which reattaches the adapter and
				// reloads from offset 0, so it works as a manual refresh.
				Fragment_OldNote.this.onResume();
			}
		});
    }
    
    /**
     * Any failure, including a host activity that is not MainActivity, is printed and ignored, so
     * the switch then does nothing.
     */
    public void swithFragment (Class<? extends Fragment> clazz) {
    	try {
        	MainActivity mainActivity = ((MainActivity)getActivity());

        	mainActivity.switchCenter(clazz);
        	
    	}catch (Exception e) {
    		e.printStackTrace();
    	}
    }
    @Override
    public View getView(LayoutInflater inflater) {
        // Inflates the layout once and reuses the same View for the fragment's whole life.
        if (v == null) {
            v = inflater
                    .inflate(R.layout.fragment_oldnote, null);
        }

        // 因为共用一个View，则需要判断这个View有没有parent
        // 有则将parent的view干掉
        ViewGroup parent = (ViewGroup) v.getParent();
        // A View can have only one parent, so it is detached from the previous container before it
        // is returned again.
        if (parent != null) {
            parent.removeView(v);
        }

        return v;
    }

    @Override
    public void initView(View view) {
    	// Set first because initData, the popup, the adapter and the dialogs all build on this
    	// context.
    	mContext = getActivity();
        notShowBag();
        setTitleName("活动专辑");

        initData(view);
    }

    @Override
    public void onDestroy() 
   {
    	super.onDestroy();
    	 clean();
   }
   
   /**
    * Dismisses the popup and drops the list, adapter and fetcher; network callbacks that arrive
    * later see the nulls and return early.
    */
   private void clean()
   {
	   if(popright.isShowing()){
		   popright.dismiss();  
	   }
	   mAdapterView = null;
	   mAdapter = null;
       mImageFetcher = null;
	   if(beanlist != null)
		   beanlist.clear();
	   if(beanlists != null)
		   beanlists.clear();
   }
   
    @Override
    public void onResume() {
        super.onResume();
        // Lets the image fetcher run its load tasks again before the list is repopulated.
        mImageFetcher.setExitTasksEarly(false);
       
        mAdapterView.setAdapter(mAdapter);
        AddItemToContainer( CommonRef.getBeanListtype_refresh);
    }

    @Override
    public void onRefresh() {
        AddItemToContainer( CommonRef.getBeanListtype_refresh);
    }

    @Override
    public void onLoadMore() {
        AddItemToContainer(CommonRef.getBeanListtype_addmore);
    }
    private void AddItemToContainer( int type){
        	getBeanList(type);
     }
    /**
     * Updates the paging fields for the request type, then runs the request. For example, with a
     * pageSize of 10, the second load-more after a refresh sets refreshCnt to 2 and start to 20.
     */
    private void getBeanList(int types)
	{

		if( types ==  CommonRef.getBeanListtype_refresh) {
			start  = 0;
			refreshCnt = 0;
		}

		if( types ==  CommonRef.getBeanListtype_addmore) {
			refreshCnt++;
			start = refreshCnt * pageSize;
		}
		final int type = types;
		TheperiodNote tphot = new TheperiodNote(new HaitaoNetRequestTask.HaitaoNetCallback(){

			@Override
			public void onFinished(HaitaoNetResponse result) {
				// The fragment was destroyed while the request was running, so only the wait
				// dialog is closed.
				if (mAdapterView == null || mAdapter == null) {
					WaitLoadDialog.getInstance().dismissDialog();
					return;
				}
				// Rows come from the local database, not from the response object, and each fetch
				// loads every stored note.
				TheperiodNoteManager notem = new TheperiodNoteManager(mContext);
				notem.openDataBase();
				beanlist = notem.fetchAllDatas() ;
				
				notem.closeDataBase();
				
				if( type ==  CommonRef.getBeanListtype_refresh) {
					// Index 0 has to be the placeholder because the adapter always draws position
					// 0 as the header.
					beanlists = new ArrayList<TheperiodNoteBean>();
					beanlists.add(new TheperiodNoteBean());
					beanlists.addAll(beanlist);
					mAdapter.addItemRefresh(beanlists);
					mAdapter.notifyDataSetChanged();
					mAdapterView.stopRefresh();
				}
				else if( type == CommonRef.getBeanListtype_addmore){
					mAdapterView.stopLoadMore();
					mAdapter.addItemAddMore(beanlist);
					mAdapter.notifyDataSetChanged();
				}

				
				if(type == CommonRef.getBeanListtype_nomore ){
					alertDialog("已无更多数据");
				}

				// Alerts the user that no notes exist when the offset is still the initial value
				// and the database returned nothing.
				if( start == CommonRef.start && beanlist.size() <= 0){
					alertDialog("亲，尚未添加任何笔记哦！");
				}

				WaitLoadDialog.getInstance().dismissDialog();
			}
			
			@Override
			public void onException(HaitaoNetException e) {
				WaitLoadDialog.getInstance().dismissDialog();
				onRequestFailed(type);
				Utils.showDialog(mContext,
						 "提示", e.getLocalizedMessage(),R.drawable.infoicon,null);
				
			}

			@Override
			public void onCanceled() {
				onRequestFailed(type);
			}
		},mContext,start + "",pageSize+"",true);

		//开启等待框
		WaitLoadDialog.getInstance().showDialog(getActivity(),tphot, true);
		tphot.execute(new HaitaoNetRequest[] {});
	}

	/**
	 * Ends the list's spinner after a failed or cancelled request. For load-more it also steps the
	 * page count back so a retry asks for the same page: refreshCnt 2 becomes 1 and start becomes
	 * pageSize.
	 */
	private void onRequestFailed(int type) {
		if (mAdapterView == null) {
			return;
		}
		if (type == CommonRef.getBeanListtype_refresh) {
			mAdapterView.stopRefresh();
		} else if (type == CommonRef.getBeanListtype_addmore) {
			refreshCnt--;
			start = refreshCnt * pageSize;
			mAdapterView.stopLoadMore();
		}
	}
    
	/**
	 * Holds the rows in mInfos. Refresh replaces them and load-more appends to them; row views
	 * come from the fragment's image fetcher and screen size.
	 */
	public class StaggeredAdapter extends BaseAdapter {
        
        private Context mContext;
       
       
        private List<TheperiodNoteBean> mInfos;

        private FlowXListView mListView;
     
        public StaggeredAdapter(Context context,FlowXListView xListView) {
            mContext = context;
           
            mInfos = new ArrayList<TheperiodNoteBean>();
            mListView = xListView;
        }

        @Override
        public int getCount() {
            return mInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return mInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Inflates a fresh view on every call without reusing convertView. Position 0 gets the
         * header layout and every other position gets an image tile.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
        	
            TheperiodNoteBean duitangInfo = mInfos.get(position);
            View view  ;

            if( position == 0) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.masters_first,
                        null);

                ViewHolder holder = new ViewHolder();

                holder.imageView = (FlowScaleImageView) view.findViewById(R.id.flow_news_pic);
                holder.contentView = (TextView) view.findViewById(R.id.flow_newss_time);
                view.setTag(holder);
                ViewHolder holder1 = (ViewHolder) view.getTag();
                // The header hides its image by giving it zero height and shows the time at which
                // the row was drawn.
                holder1.imageView.setImageHeight(0);
                holder1.contentView.setText(getStringDateTimeShort( ));

            }else{
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.flow_infos_list,
                        null);

                ViewHolder holder = new ViewHolder();
                holder.imageView = (FlowScaleImageView) view.findViewById(R.id.flow_news_pic);
                view.setTag(holder);
                ViewHolder holder1 = (ViewHolder) view.getTag();
                // Sizes tiles from the screen. A 1080 by 1920 display gives tiles (1080-100)/2 =
                // 490 wide and (1920-50)/3 = 623 high.
                holder1.imageView.setImageWidth((getWidthPixels()-100)/2);
                holder1.imageView.setImageHeight((getHeightPixels()-50)/3);
                holder1.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                mImageFetcher.loadImage(duitangInfo.getNoteURL(), holder1.imageView);
                final String id = duitangInfo.getNoteID();//图片ID
                final String url =  duitangInfo.getNoteHtml();//链接
                final String titleName = duitangInfo.getNoteName();//标题
                
                // Only notes with a non-empty ID get a click handler; the intent passes the ID,
                // HTML link and name, with an empty NOTEDETAIL_PL.
                if(id != null && !id.equals("")){
                    holder1.imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext,
                                    NoteDetailActivity.class);
                            
                            intent.putExtra("NOTEDETAIL_ID",id);
                            intent.putExtra("NOTEDETAIL",url);
                            intent.putExtra("NOTEDETAIL_NAME",titleName);
                            intent.putExtra("NOTEDETAIL_PL","");
                            
                            startActivity(intent);
                        }

                    });
                }
            }
            return view;
        }
		/**
		 * Replaces every row and turns pull-up loading back on after an earlier null load-more
		 * turned it off.
		 */
		public void addItemRefresh(List<TheperiodNoteBean> datas) {
			mInfos.clear();
			mInfos.addAll(datas);
			mAdapterView.setPullLoadEnable(true);
		}
		/**
		 * A null list turns off pull-up loading. An empty list adds nothing and leaves loading
		 * enabled.
		 */
		public void addItemAddMore(List<TheperiodNoteBean> datas) {
			if (datas != null) {
				mInfos.addAll(datas);

			}else {
				mAdapterView.setPullLoadEnable(false);
			}
		}

        class ViewHolder {
            FlowScaleImageView imageView;
            TextView timeView;
            TextView contentView;
            TextView url2;
        }
        
    }
	/**
	 * Shows a modal notice whose single confirm button only closes the dialog.
	 */
	public void alertDialog(String msg) {
		new AlertDialog. Builder( mContext)                //创建对话框
		         .setTitle("温馨提示" )               //设置对话框的标题
		         .setMessage(msg)         
		         .setPositiveButton("确定" , new DialogInterface.OnClickListener() { //添加“确定”按钮
		              @Override
		              public void onClick(DialogInterface dialog, int which) {
		                   // 确定按钮的响应事件
		              }
		          }).show();//显示此对话框
		  }
   /**
    * Formats the current local time with the year-month-day hour:minute:second pattern, using a
    * new formatter on each call.
    */
   public String getStringDateTimeShort() {
		Date currentTime = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dates = formatter.format(currentTime);
		return dates;
	}

    /**
     * Width of the default display in pixels, read each time through the window service of
     * mContext.
     */
    public int getWidthPixels(){
    	WindowManager wm = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE); 
    	int width = wm.getDefaultDisplay().getWidth(); 
        return    width;
    }
    
    /**
     * Height of the default display in pixels, read the same way as the width.
     */
    public int getHeightPixels(){
    	WindowManager wm = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE); 
    	return wm.getDefaultDisplay().getHeight();
    }
}
