/*
 * Shows one order's details. The order number and Remark arrive as Intent extras in onCreate.
 * Every onResume checks the stored user and, if one exists, sends an OrderDetailSearch request
 * under a wait dialog. When that request finishes, addThing reads the saved OrderDetailSearchBean
 * rows back from the local database, fills the summary fields from the first row, loads the
 * reminder text through a second GetExplainMsg request, and hands all rows to MyAdapter for the
 * item list. The back button and the back key both go through bank(), and onDestroy drops view and
 * data references through clean().
 */
package com.quaverio.haitao.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.quaverio.haitao.android.bean.GetExplainBean;
import com.quaverio.haitao.android.bean.OrderDetailSearchBean;
import com.quaverio.haitao.android.bean.UserBean;
import com.quaverio.haitao.android.data.GetExplainManager;
import com.quaverio.haitao.android.data.OrderDetailSearchManager;
import com.quaverio.haitao.android.data.UserManager;
import com.quaverio.haitao.android.fragment.Fragment_Trains;
import com.quaverio.haitao.android.net.GetExplainMsg;
import com.quaverio.haitao.android.net.HaitaoNetException;
import com.quaverio.haitao.android.net.HaitaoNetRequestTask;
import com.quaverio.haitao.android.net.HaitaoNetResponse;
import com.quaverio.haitao.android.net.OrderDetailSearch;
import com.quaverio.haitao.android.tools.WaitLoadDialog;
import com.quaverio.haitao.android.util.CommonRef;
import com.quaverio.haitao.android.util.ImageUtil;
import com.quaverio.haitao.android.util.Utility;
import com.quaverio.haitao.android.util.Utils;

import java.util.List;

public class OrderDetailActivity extends BaseActivity {
	private TextView text = null;
	private ListView listView = null;
	private List<CharSequence> lisEdu = null;
	ArrayAdapter<CharSequence> apeEdu = null;
	private String orderid = "";
	/**
	 * Toggle flag for the tip section: addThing leaves it false after collapsing the section, and
	 * each tap on qrjs_lin_tishi flips it.
	 */
	boolean istishi;
	LinearLayout layouttishi;
	ImageView qrjs_iv_tishi;
	/**
	 * Set from the stored UserBean in getNowPeople, before getBeanList sends it along with
	 * orderid.
	 */
	private String userid;
	private String Remark="";//备注
	private LinearLayout backLayout = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView();
		backLayout = (LinearLayout) findViewById(R.id.lback_back);
		backLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				bank();
			}
		});
		// Both extras must be present, because calling toString() on a missing one throws
		// NullPointerException; any launcher must put Order_orderid and Order_Remark.
		Bundle bunde = getIntent().getExtras();
		orderid = bunde.getString(CommonRef.Order_orderid).toString();
		Remark = bunde.getString(CommonRef.Order_Remark).toString();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes only the first back key press (repeat count 0) and routes it through bank();
		// held-key repeats and other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			bank();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	/**
	 * Starts OrderManageNewActivity with Address_adduseType set to orderState_nopay; this activity
	 * is not finished here.
	 */
	public void bank(){
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString(CommonRef.Address_adduseType, CommonRef.orderState_nopay);
		intent.putExtras(bundle);
		intent.setClass(this, OrderManageNewActivity.class);
		startActivity(intent);
		
		
	}

	/**
	 * The wait dialog is shown just before execute() and is dismissed in onFinished or
	 * onException; onCanceled does nothing.
	 */
	private void getBeanList(){
		OrderDetailSearch comd = new OrderDetailSearch (new HaitaoNetRequestTask.HaitaoNetCallback() {
			@Override
			public void onFinished(HaitaoNetResponse result) {
				// The response object is not read; the rows come from the local table that
				// OrderDetailSearchManager opens, and the database is closed before any view work
				// starts.
				OrderDetailSearchManager comger = new OrderDetailSearchManager(
						OrderDetailActivity.this);
				comger.openDataBase();
				List<OrderDetailSearchBean> beanlist = comger.fetchAllDatas();
				comger.closeDataBase();
				addThing(beanlist);
				WaitLoadDialog.getInstance().dismissDialog();
			}
			
			@Override
			public void onException(HaitaoNetException e) {
				WaitLoadDialog.getInstance().dismissDialog();
				Utils.showDialog(OrderDetailActivity.this, "提示",
						e.getLocalizedMessage(), R.drawable.infoicon, null);
			}
			
			@Override
			public void onCanceled() {
				
			}
		},this,orderid,userid);
		WaitLoadDialog.getInstance().showDialog(this, null, true);
		comd.execute();
	}
	/**
	 * Order-level fields come from the first bean only. With an empty list a new blank bean is
	 * used, so the getters still have an object to run on, and the item list then shows no rows.
	 */
	private void addThing(List<OrderDetailSearchBean> beanlist) {
		
		OrderDetailSearchBean bean = new OrderDetailSearchBean();
		if(beanlist.size()>0){
			bean = beanlist.get(0);
		}
		
		String	logisticsCompany =bean.getLogisticsCompany();//物流公司
		String	address =bean.getAddress();//收货地址
		String	innerfee =bean.getInnerfee();//国内运费
		String	intentduty =bean.getIntentduty();//行邮税
		String	linkpeople =bean.getLinkpeople();//联系人
		String	logisticsamount =bean.getLogisticsamount();//运费总额
		String	overseafee =bean.getOverseafee();//海外运费
		String	overseatax =bean.getOverseatax();//海关关税
		String	tel =bean.getTel();//联系方式
		String	totalamount =bean.getTotalamount();//应收总额
		String  discountcredit = bean.getDiscountcredit();//代金券金额
		
		text = (TextView) super.findViewById(R.id.order_detail_no);
		text.setText(orderid);
		text = (TextView) super.findViewById(R.id.order_detail_address);
		text.setText(address);
		text = (TextView) super.findViewById(R.id.order_detail_accno);
		text.setText(linkpeople);
		text = (TextView) super.findViewById(R.id.order_detail_tel);
		text.setText(tel);
		text = (TextView) super.findViewById(R.id.address_old_wuliu);
		text.setText(logisticsCompany);
		
		text = (TextView) super.findViewById(R.id.order_out_money);
	    text.setText(overseafee);
	    text = (TextView) super.findViewById(R.id.order_in_money);
	    text.setText(innerfee);
	    text = (TextView) super.findViewById(R.id.order_pay_money);
	    text.setText(overseatax);
	    text = (TextView) super.findViewById(R.id.order_goods_payAll);
	    text.setText(totalamount);
	    text = (TextView) super.findViewById(R.id.order_detail_payAll);
	    text.setText(logisticsamount);
		text = (TextView) super.findViewById(R.id.order_traiff_payAll);
	    text.setText(intentduty);
	    
	    //代金券布局
	    if(discountcredit!=null&&!"".equals(discountcredit)){
	    	text = (TextView) super.findViewById(R.id.orderdetail_layout_djj_count);
		    text.setText("已使用1张代金券");
		    text = (TextView) super.findViewById(R.id.orderdetail_layout_djj_credit);
		    text.setText("-￥"+discountcredit);
	    }else{
	    	text = (TextView) super.findViewById(R.id.orderdetail_layout_djj_count);
		    text.setText("已使用0张代金券");
		    text = (TextView) super.findViewById(R.id.orderdetail_layout_djj_credit);
		    text.setText("-￥0");
	    }
	    //备注
	    orderBei = (TextView) super.findViewById(R.id.order_beizhu);
	    // A null Remark leaves whatever text the layout already holds.
	    if(Remark!=null){
	    	orderBei.setText(Remark);
	    }
	    
	    tex = (TextView) super.findViewById(R.id.order_goods_tishi);
	    // Sends a second request for the Reminder text; it runs without showing the wait dialog,
	    // but its onException still dismisses it.
	    getWXTS(tex);
	    
		qrjs_iv_tishi = (ImageView) super.findViewById(R.id.qrjs_iv_tishi);
		layouttishi = (LinearLayout) super.findViewById(R.id.qrjs_lin_tishixiangxi);
		// Because the flag was just set true, the section starts hidden with the xiala icon, and
		// istishi ends false.
		istishi = true;
		if (istishi) {
			layouttishi.setVisibility(View.GONE);
			qrjs_iv_tishi.setBackgroundResource(R.drawable.xiala);
			istishi = false;
			Log.i("WANGFANG", "");
		} else {
			layouttishi.setVisibility(View.VISIBLE);
			qrjs_iv_tishi.setBackgroundResource(R.drawable.shangla);
			istishi = true;
		}
		lin = (LinearLayout)findViewById(R.id.qrjs_lin_tishi);
		lin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With istishi false after setup, the first tap takes the else branch: it shows
				// the details, sets xiala and flips the flag to true, and the next tap hides them
				// and sets shangla. The tip animation plays on the arrow both ways, and
				// setFillAfter keeps its end state.
				if (istishi) {
					layouttishi.setVisibility(View.GONE);
					Animation operatingAnim = AnimationUtils.loadAnimation(qrjs_iv_tishi.getContext(), R.anim.tip);
					operatingAnim.setFillAfter(true);
					qrjs_iv_tishi.startAnimation(operatingAnim);
					qrjs_iv_tishi.setBackgroundResource(R.drawable.shangla);
					Log.i("WANGFANG", "1");
					istishi = false;
				} else {
					layouttishi.setVisibility(View.VISIBLE);
					Animation operatingAnim = AnimationUtils.loadAnimation(qrjs_iv_tishi.getContext(), R.anim.tip);
					operatingAnim.setFillAfter(true);
					qrjs_iv_tishi.startAnimation(operatingAnim);
					qrjs_iv_tishi.setBackgroundResource(R.drawable.xiala);
					Log.i("WANGFANG", "2");
					istishi = true;
				}
			}
		}
		);
		
	    listView = (ListView) super.findViewById(R.id.order_detail_listView);
		// The adapter gets the same list used for the summary fields, one row per bean.
		MyAdapter myAdapter = new MyAdapter(this, beanlist);
		listView.setAdapter(myAdapter);
		
		Utility.setListViewHeightBasedOnChildren(listView);
	}
	private TextView tex = null;
	private LinearLayout lin = null;
	/**
	 * The parameter shadows the tex field, so the callback writes into whichever TextView was
	 * passed. For example, the message "a(br)b" becomes "a" and "b" on two lines, and a null or
	 * empty message leaves the text unchanged.
	 */
	public void getWXTS(TextView tex) {
		
		GetExplainMsg getexplainmsg = new GetExplainMsg (new HaitaoNetRequestTask.HaitaoNetCallback() {
		@Override
		public void onFinished(HaitaoNetResponse result) {
			GetExplainManager getexplainmanager = new GetExplainManager(OrderDetailActivity.this);
			getexplainmanager.openDataBase();
			GetExplainBean bean = getexplainmanager.fetchAllDatas();
			getexplainmanager.closeDataBase();
			if(bean!=null&&bean.getMsg()!=null&&!"".equals(bean.getMsg())){
				String str = bean.getMsg().replaceAll("\\(br\\)","\n");		
				tex.setText(str);
			}
			}
		
		@Override
		public void onException(HaitaoNetException e) {
			WaitLoadDialog.getInstance().dismissDialog();
			Utils.showDialog(OrderDetailActivity.this, "提示",
					e.getLocalizedMessage(), R.drawable.infoicon, null);
		}
		
		@Override
		public void onCanceled() {
			
		}
		},this,"Reminder");
		getexplainmsg.execute();
	}
	private TextView orderBei = null;
	/**
	 * 从数据库读取个人信息，如果用户没有登录，跳转到登录页面
	 */
	public void getNowPeople() {
		// Reads the logged-in user from local storage. With no row, it shows a notice, then opens
		// MainActivity with a Fragment_Trains as the FRAGMENT extra and the title 登录, and no order
		// request is sent.
		UserManager user = new UserManager(this);
		user.openDataBase();
		UserBean userbean = user.fetchAllDatas();
		user.closeDataBase();
		if (userbean == null) {
			Intent i = new Intent();
			i.setClass(this, MainActivity.class);
			i.putExtra("FRAGMENT", new Fragment_Trains());
			i.putExtra("title", "登录");
			Utils.showDialog(this, "提示", "尚未登陆,请先登陆",
					R.drawable.infoicon, null);
			startActivity(i);
		} else {
			userid=userbean.getUserid();
			getBeanList();
		}
	}
	
	@Override
	protected int getViewId() {
		return R.layout.order_detail;
	}

	@Override
	protected String getPageTitle() {
		return "订单跟踪";
	}

	@Override
	protected boolean notShowBag() {
		return false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		clean();
	}

	

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so coming back from another screen reloads the user and fetches
		// the order again.
		getNowPeople();
	}

	/**
	 * 清理对象
	 */
	private void clean() {
		// Nulls views, ids and the shared holder after emptying apeEdu and lisEdu where they are
		// set.
		text = null;
		listView = null;
		if (apeEdu != null) {
			apeEdu.clear();
		}
		if (lisEdu != null) {
			lisEdu.clear();
		}
		layouttishi = null;
		qrjs_iv_tishi = null;
		orderid = null;
		userid = null;
		Remark = null;
		holder = null;
		orderBei = null;
		tex = null;
		lin = null;
		backLayout = null;
	}
	/**
	 * Caches the row views found once per inflated order_detail_view, so recycled rows skip the
	 * findViewById lookups.
	 */
	class ViewHolder {
		 ImageView order_detail_img;
		 TextView order_detail_accname;//商品名称
		 TextView order_detail_acccolor;//颜色 
		 TextView order_detail_accsize;// 尺寸
		 TextView order_detail_accnum;//数量
		 TextView order_detail_accmoney;//价格
		 Button order_detail_goods;//跟踪物流
		 Button order_detail_goods_back;//退换货
	}
	/**
	 * Shared by every getView call; it only points at the row being bound at that moment.
	 */
	ViewHolder holder = null;
	
	/**
	 * Backs the item list with the beans from addThing; getItemId returns the position because no
	 * numeric id from the beans is used.
	 */
	class MyAdapter extends BaseAdapter {
		Context mContent = null;
        List<OrderDetailSearchBean> list  = null;
		public MyAdapter(Context context, List<OrderDetailSearchBean> list) {
			mContent = context;
            this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			OrderDetailSearchBean bean = (OrderDetailSearchBean)getItem(position);
			String oldprice = bean.getOldprice();
			final String orderdetailid = bean.getOrderdetailid();
			String orderState = bean.getOrderState();
			String commodityNum = bean.getCommodityNum();
			String name = bean.getName();
			String picurl = bean.getPicurl();
			String price = bean.getPrice();
			String propertys = bean.getPropertys();
			// A null convertView means a fresh row: inflate it, look up its views and store the
			// holder as its tag. Otherwise the tagged holder is reused.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContent).inflate(
						R.layout.order_detail_view, null);
				holder.order_detail_img = (ImageView) convertView.findViewById(R.id.order_detail_img);
				holder.order_detail_accname = (TextView) convertView.findViewById(R.id.order_detail_accname);
				holder.order_detail_acccolor = (TextView) convertView.findViewById(R.id.order_detail_acccolor);
				holder.order_detail_accsize = (TextView) convertView.findViewById(R.id.order_detail_accsize);
				holder.order_detail_accnum = (TextView) convertView.findViewById(R.id.order_detail_accnum);
				holder.order_detail_accmoney = (TextView) convertView.findViewById(R.id.order_detail_accmoney);
				holder.order_detail_goods = (Button) convertView.findViewById(R.id.order_detail_goods);
				holder.order_detail_goods_back = (Button) convertView.findViewById(R.id.order_detail_goods_back);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			ImageLoader imageLoader = ImageLoader.getInstance();
			// ImageLoader is a process-wide singleton; it is set up with the default configuration
			// only if no earlier code has done so.
			if (!imageLoader.isInited()) {
				imageLoader
						.init(ImageLoaderConfiguration
								.createDefault(OrderDetailActivity.this));
			}
			DisplayImageOptions options = ImageUtil.getDisplayImageOptions();
			ImageLoadingListener animateFirstListener = new ImageUtil.AnimateFirstDisplayListener();
			imageLoader.displayImage(picurl, holder.order_detail_img, options,
					animateFirstListener);
			holder.order_detail_img.setScaleType(ImageView.ScaleType.FIT_XY);
			
			//跳转至商品详情页
			final String businessid =bean.getCommodityID();
			// Tapping the picture opens ShangPinShangQingActivity with the item's CommodityID
			// under businessid.
			holder.order_detail_img.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("businessid", businessid);
					intent.putExtras(bundle);
					intent.setClass(OrderDetailActivity.this, ShangPinShangQingActivity.class);
					startActivity(intent);
					
				}
			});
			holder.order_detail_accname.setText(name);
			holder.order_detail_accsize.setText(propertys);
			holder.order_detail_accnum.setText(commodityNum);
			// Joins both prices; for example, price 99 and oldprice 129 give 99(129).
			holder.order_detail_accmoney.setText(price+"("+oldprice+")");
			//跟踪物流
			if(orderState.equals("8")){
				holder.order_detail_goods.setText("已结单");
			}else{
			holder.order_detail_goods.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("orderdetailId", orderdetailid);
					intent.putExtras(bundle);
					intent.setClass(OrderDetailActivity.this, MyWuLiuActivity.class);
					startActivity(intent);
					
				}
			});
			}
			// States 9 and 10 relabel the return button and 11 hides it; every other state shows
			// 退货申请 with a click handler.
			if(orderState.equals("9")){
				holder.order_detail_goods_back.setText("退货审核中");	
			}else if(orderState.equals("10")){
				holder.order_detail_goods_back.setText("已退货");
			}else if(orderState.equals("11")){
				holder.order_detail_goods_back.setVisibility(View.GONE);
			}else{
			holder.order_detail_goods_back.setText("退货申请");	
			//退货申请
			final Button goodsBackButton = holder.order_detail_goods_back;
			holder.order_detail_goods_back.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String text = goodsBackButton.getText()
							.toString();
					// The label is checked again at tap time, so BackApplyActivity opens only
					// while the button still reads 退货申请; it is started for a result with request
					// code 0.
					if ("退货申请".equals(text)) {
						Intent intent = new Intent();
						intent.setClass(OrderDetailActivity.this,
								BackApplyActivity.class);
						// 单号

						intent.putExtra("BACKAPPLY_ORDERDETAILID", orderdetailid);
						startActivityForResult(intent, 0);

					}
				}
			});
			}
			return convertView;
		}
	}
}
