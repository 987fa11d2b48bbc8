/*
 * Shows the logged-in user's wallet: a profile header (avatar, nickname, points, level, extension
 * code), a list of vouchers, and a field for binding a new voucher by code. onCreate binds the
 * views and wires the bind button. It then looks up the stored user; with no user it opens the
 * login page and finishes. Otherwise it fires a profile request and a voucher search, and each
 * callback reads rows from a local database manager to fill the header or the list. When the
 * launching intent carries "money", the search is filtered by state "4" and that amount, and
 * tapping a voucher returns its id and credit as the activity result.
 */
package com.quaverio.haitao.android.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.quaverio.haitao.android.bean.DiscountListSearchBean;
import com.quaverio.haitao.android.bean.PersonalCenterHomeBean;
import com.quaverio.haitao.android.bean.UserBean;
import com.quaverio.haitao.android.data.DiscountListSearchManager;
import com.quaverio.haitao.android.data.PersonalCenterHomeManager;
import com.quaverio.haitao.android.data.UserManager;
import com.quaverio.haitao.android.fragment.Fragment_Trains;
import com.quaverio.haitao.android.net.DiscountListAdd;
import com.quaverio.haitao.android.net.DiscountListSearch;
import com.quaverio.haitao.android.net.HaitaoNetException;
import com.quaverio.haitao.android.net.HaitaoNetRequestTask;
import com.quaverio.haitao.android.net.HaitaoNetResponse;
import com.quaverio.haitao.android.net.PersonalCenterHome;
import com.quaverio.haitao.android.tools.WaitLoadDialog;
import com.quaverio.haitao.android.util.AsyncBitmapLoader;
import com.quaverio.haitao.android.util.ImageCallBack;
import com.quaverio.haitao.android.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Name : MyWalletActivity
 * Description : 我的钱包页面 并查看优惠券信息 以及优惠券的绑定。
 */

@SuppressLint("ParserError")
public class MyWalletActivity extends BaseActivity {
	private ImageView mywallet_iv_touxiang;//头像
	private TextView mywallet_tv_yonghuming;//用户名
	private TextView mywallet_tv_jifen1;//当前积分
	private TextView mywallet_tv_dengji;//用户等级
	private TextView mywalle_tv_youhuima;
	private Button mywallet;
	private EditText mywallet_vouchers;	//优惠券
	private ListView mywallet_xListView;
	private AsyncBitmapLoader asyncBitmapLoader = new AsyncBitmapLoader();
	/**
	 * Replaced by each voucher search callback with whatever rows the local manager returns; the
	 * adapter built from it holds the same list reference.
	 */
	private List<DiscountListSearchBean> mlistInfo = new ArrayList<DiscountListSearchBean>();
	String userid="";
	String desireid="";
	/**
	 * Sent as the state filter of every voucher search; onCreate sets it to "4" when a "money"
	 * extra is present and to "999" otherwise, before the first search.
	 */
	String discountstate ="999";
	/**
	 * The amount from the "money" extra; a non-empty value also puts the list rows into selection
	 * mode in makeItemView.
	 */
	private String credit = "";

	ImageLoader imageLoader; // 图片加载器
	UserBean userbean;
	private BitmapDrawable loadBitmap;
	Bundle bundle;
	Context context;
	Activity activity;

	@Override
	protected int getViewId() {
		return R.layout.activity_mywallet;
	}

	@Override
	protected String getPageTitle() {
		return "我的钱包";
	}

	@Override
	protected boolean notShowBag() {
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView();
		// Null when the activity is started without extras, which is why the "money" check tests
		// the bundle first.
		bundle = getIntent().getExtras();
		// Views must be bound before ButtonEvent, which calls setOnClickListener on mywallet, and
		// before any callback writes into the text views.
		initDate();
		//初始化值
		context=this;
		activity= this;
		//2，设置按钮监听事件
		ButtonEvent(mywallet);
		initUser();
		// initUser has already finished the activity when no user is stored; returning here keeps
		// the voucher search from being sent with an empty userid.
		if(userbean == null){
			return;
		}
		// For example, an intent with money "120" searches with state "4" and credit "120", while
		// one without the extra searches with "999" and an empty credit.
		if(bundle!=null&&bundle.containsKey("money")){
			discountstate = "4";
			credit = bundle.getString("money");
		}else{
			discountstate = "999";
			credit = "";
		}
		//查询个人优惠券信息

		initVoucher();
	}

	/**
	 * 初始化 登陆用户 信息
	 */
	private void initUser() {
		// The stored user is read once per creation; the database is opened only around the fetch.
		UserManager user = new UserManager(this);
		user.openDataBase();
		userbean = user.fetchAllDatas();
		user.closeDataBase();
		// With no stored user, the login page is opened and this page closes without sending the
		// profile request.
		if( userbean == null ) {
			Intent i = new Intent();  
			i.setClass(this, MainActivity.class);
			i.putExtra("FRAGMENT", new Fragment_Trains());
			i.putExtra("title", "登录");
			Utils.showDialog(this, "提示", "尚未登陆,请先登陆",
					R.drawable.infoicon, null);
			startActivity(i);
			finish();
			return;
		} else {
			userid = userbean.getUserid();
		}

		PersonalCenterHome personalCenterHome = new PersonalCenterHome(
				new HaitaoNetRequestTask.HaitaoNetCallback() {
					@Override
					public void onFinished(HaitaoNetResponse result) {
						// Dismisses the wait dialog shown just before execute(); the exception
						// branch does the same.
						WaitLoadDialog.getInstance().dismissDialog();
						//查询数据
						PersonalCenterHomeManager pchManager = new PersonalCenterHomeManager(context);
						pchManager.openDataBase();
						List<PersonalCenterHomeBean> ListbeanUser = pchManager.fetchAllDatas();
						pchManager.closeDataBase();
						//2,将查询的 个人积分 返回ListbeanUser 值，等级，用户名 赋值给 相应的控件
						if(ListbeanUser==null){
							Utils.showDialog(context, "提示", "未查询到相关数据", R.drawable.infoicon, null);
						}else{
							// The image loader is initialised with default settings only on its
							// first use in the process.
							imageLoader = ImageLoader.getInstance();
							if(!imageLoader.isInited()) {
								imageLoader.init(ImageLoaderConfiguration.createDefault(context));
							}
							//比较ListbeanUser 里面的userid 与数据库的 userid，在数据库中把相关的表取出来进行赋值
							for(int i=0;i<ListbeanUser.size();i++){
								PersonalCenterHomeBean personalCenterHomeBean = ListbeanUser.get(i);
								if(userid.equals(personalCenterHomeBean.getUserid())){
									//设置个人信息
									mywallet_iv_touxiang = (ImageView) findViewById(R.id.mywallet_iv_touxiang);
									// The rounded default icon is shown at once and stays in place
									// unless the async load delivers a non-null bitmap for the
									// avatar URL.
									Bitmap bmp = BitmapFactory.decodeResource(getResources(),R.drawable.userdefault_icon);
									mywallet_iv_touxiang.setImageBitmap(Utils.toRoundBitmap1(context, bmp));
									String url1= personalCenterHomeBean.getHeadpic();
									// The async load is started only for a non-empty URL, and any
									// exception it throws is printed and ignored, so the default
									// icon remains.
									if (url1 != null && !"".equals(url1)) {
										try {
											loadBitmap = asyncBitmapLoader
													.loadBitmap(url1,
															mywallet_iv_touxiang,
															new ImageCallBack() {
																@Override
																public void imageLoad(
																		ImageView imageView,
																		BitmapDrawable bitmap) {
																	if (bitmap != null) {
																		imageView.setImageBitmap(Utils.toRoundBitmap1(bitmap.getBitmap()));
																	}
																}
															});
											asyncBitmapLoader = null;
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
									String nickName =personalCenterHomeBean.getNickname();
									// An empty nickname falls back to the userid; for example
									// nickname "" and userid "u100" shows "u100".
									if (nickName == null || "".equals(nickName)) {
										nickName = personalCenterHomeBean.getUserid();
									}
									mywalle_tv_youhuima.setText(personalCenterHomeBean.getUseextensionid());
									//设置个人信息 积分
									mywallet_tv_jifen1.setText(personalCenterHomeBean.getUserIntegral());
									//设置个人信息 等级
									mywallet_tv_dengji.setText(personalCenterHomeBean.getUserLevel());
									//设置个人信息 用户名
									mywallet_tv_yonghuming.setText(nickName);
								}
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
				}, context,userid);
		// The dialog is shown before execute() so that the callbacks' dismissDialog calls find it
		// open.
		WaitLoadDialog.getInstance().showDialog(this, null, true);
		personalCenterHome.execute();
	}

	/**
	 * 初始化 组件
	 */
	private void initDate() {
		//	个人信息
		mywallet_iv_touxiang = (ImageView) findViewById(R.id.mywallet_iv_touxiang);
		mywallet_tv_yonghuming = (TextView) findViewById(R.id.mywallet_tv_yonghuming);
		mywallet_tv_jifen1 = (TextView)findViewById(R.id.mywallet_tv_jifen1);
		mywallet_tv_dengji  = (TextView)findViewById(R.id.mywallet_tv_dengji);
		mywalle_tv_youhuima = (TextView) findViewById(R.id.mywalle_tv_youhuima);
		// 优惠券
		mywallet_vouchers = (EditText) findViewById(R.id.mywallet_vouchers);
		//绑定按钮
		mywallet = (Button) findViewById(R.id.mywallet);
		// 优惠券 列表
		mywallet_xListView = (ListView) findViewById(R.id.mywallet_xListView);
	}

	/**
	 * 初始化 优惠券
	 */
	private void initVoucher() {
		//查询个人优惠券信息
		/** 接口 */
		DiscountListSearch discountListSearch = new DiscountListSearch(
				new HaitaoNetRequestTask.HaitaoNetCallback() {

					@Override
					public void onFinished(HaitaoNetResponse result) {
						// The search response is not read directly; the list is taken from the
						// stored voucher rows once the request finishes.
						WaitLoadDialog.getInstance().dismissDialog();
						//查询优惠券数据
						DiscountListSearchManager discountListSearchManager= new DiscountListSearchManager(context);
						discountListSearchManager.openDataBase();
						mlistInfo=discountListSearchManager.fetchAllDatas();
						discountListSearchManager.closeDataBase();
						// With no rows, no adapter is set, so the ListView keeps whatever adapter
						// an earlier search installed.
						if(mlistInfo == null || mlistInfo.size() < 1) {
						} else {
						//定义 listViewAdapter
								ListViewAdapter myWalletAdapter = new ListViewAdapter(mlistInfo);
								//为ListView添加适配器
								mywallet_xListView.setAdapter(myWalletAdapter);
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
				}, context,userid,discountstate, credit);
		WaitLoadDialog.getInstance().showDialog(this, null, true);
		discountListSearch.execute();
	}
	/*按钮监听事件*/
	public  void ButtonEvent(Button btn){
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The code is trimmed of surrounding spaces and sent as it is, including an empty
				// string.
				String dicountcode=mywallet_vouchers.getText().toString().trim();
				/**绑定优惠券 - 接口 */
				DiscountListAdd discountListAdd = new DiscountListAdd(
						new HaitaoNetRequestTask.HaitaoNetCallback() {

							@Override
							public void onFinished(HaitaoNetResponse result) {
								WaitLoadDialog.getInstance().dismissDialog();
								// After binding, the voucher search runs again with the current
								// state and credit so the list shows the new voucher.
								initVoucher();
								Utils.showDialog(context, "提示", "绑定成功！！！", R.drawable.infoicon, null);
							}

							@Override
							public void onException(HaitaoNetException e) {
								WaitLoadDialog.getInstance().dismissDialog();
								Utils.showDialog(context, "提示", e.getLocalizedMessage(), R.drawable.infoicon, null);
							}

							@Override
							public void onCanceled() {
							}
						}, context,userid,dicountcode);
				// activity is used here because inside the listener "this" is the anonymous
				// listener, not the page.
				WaitLoadDialog.getInstance().showDialog(activity, null, true);
				discountListAdd.execute();
			}
		});
	}
	/**
	 * Has no body and is not called by the code shown.
	 */
	private void geneItems() {
	}


	// 适配器
	public class ListViewAdapter extends BaseAdapter {
		/**
		 * Caches the list, its size and the four state backgrounds; getCount reports the cached
		 * size, so replacing the list requires setList.
		 */
		public ListViewAdapter(List<DiscountListSearchBean> listInfo) {
			this.listInfo = listInfo;
			count = listInfo.size();
			Resources resources = getBaseContext().getResources();
			btnDrawable = resources.getDrawable(R.drawable.huitiao_03a);
			btnDrawable2 = resources.getDrawable(R.drawable.luse_06a);
			btnDrawable3 = resources.getDrawable(R.drawable.use_06a_03a);
			btnDrawable4 = resources.getDrawable(R.drawable.black_03a);
		}

		public void setList(List<DiscountListSearchBean> listInfo) {
			this.listInfo = listInfo;
			count = listInfo.size();
		}
		List<DiscountListSearchBean> listInfo;
		Drawable btnDrawable;
		Drawable btnDrawable2;
		Drawable btnDrawable3;
		Drawable btnDrawable4;
		int count = 0;

		@Override
		public int getCount() {
			return count;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the voucher bean.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Item item;
			// Row views are inflated once and reused; the Item holder stored as the tag avoids
			// repeated findViewById calls on recycled rows.
			if (convertView == null) {
				item = new Item();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.listview_myvouchers_layout, null);
				item.mywalletnam = (TextView) convertView
						.findViewById(R.id.mywalletnam);
				item.mywalletstart = (TextView) convertView
						.findViewById(R.id.mywalletstart);
				item.mywalletend = (TextView) convertView
						.findViewById(R.id.mywalletend);
				//是否能使用是否红色 是否失效
				item.isuse = (ImageView) convertView
						.findViewById(R.id.isuse);
				item.mywalletbeg = (LinearLayout) convertView
						.findViewById(R.id.mywalletbeg);
				convertView.setTag(item);
			} else {
				item = (Item) convertView.getTag();
			}
			// Every call rebinds all row fields, so a recycled view shows only the data for its
			// current position.
			makeItemView(position, listInfo, item);
			return convertView;
		}

		private void makeItemView(int position,
								  List<DiscountListSearchBean> mlistInfo, Item item) {
			DiscountListSearchBean dBean = mlistInfo.get(position);
			//获取代金券的名称
			final String name = dBean.getName();
			//获取代金券的领取时间
			String gettime = dBean.getGettime();
			//获取代金券的开始时间
			String startTime = dBean.getStarttime();
			//获取代金券的结束时间
			String endTime = dBean.getEndtime();
			//获取代金券的状态
			String state = dBean.getState();
			//设置数据
			item.mywalletnam.setText(name+"代金卷");
			item.mywalletstart.setText("("+gettime+"领取)");
			item.mywalletend.setText("有效期:"+startTime+"至"+endTime);
			// State "3" uses the first two drawables, "2" uses the fourth and third, and any other
			// state uses the fourth with no status image; each branch sets both backgrounds so a
			// recycled row keeps no image from its previous state.
			if ("3".equals(state)) {
				item.mywalletbeg.setBackground(btnDrawable);
				item.isuse.setBackground(btnDrawable2);
			} else if("2".equals(state)){
				item.mywalletbeg.setBackground(btnDrawable4);
				item.isuse.setBackground(btnDrawable3);
			}else{
				item.mywalletbeg.setBackground(btnDrawable4);
				item.isuse.setBackground(null);
			}

			//代金券 能用的代金券的跳转事件
			if(credit != null && !"".equals(credit)){

				final String id = dBean.getDiscountid();
				final String credit = dBean.getCredit();
				item.mywalletbeg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						//返回所选代金券
						Intent aintent = new Intent(MyWalletActivity.this,
								QueRenJieSuanActivity.class);
						//传入代金券的主键  以及 代金券的值
						aintent.putExtra("discountid", id);
						aintent.putExtra("discountcredit", credit);
						// Returns the chosen voucher's id and credit under "discountid" and
						// "discountcredit" to the caller, then closes the page.
						setResult(RESULT_OK, aintent);
						finish();
					}
				});
			}
		}

		/**
		 * Holder for one row's views, kept as the row view's tag.
		 */
		public final class Item {
			TextView mywalletnam;
			TextView mywalletstart;
			TextView mywalletend;
			ImageView isuse;
			LinearLayout mywalletbeg;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// clean() has no body, so destroying the page runs only the base class cleanup.
		clean();
	}

	private void clean() {
	}

}
