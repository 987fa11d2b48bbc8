/*
 * Shows the logistics (shipping) progress of one order item. onCreate reads the orderdetailId
 * extra and looks up the stored user to get a user id. If no user is stored, it redirects to the
 * login screen. Otherwise it shows a wait dialog and starts a LogisticsSearch request. When the
 * request finishes, the callback reads the logistics records back from the local database. It
 * fills the product header from the first record and gives the whole list to ListViewAdapter,
 * which renders each record's content2 text. The layout id and page title come from the
 * BaseActivity overrides at the end of the class.
 */
package com.quaverio.haitao.android.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.quaverio.haitao.android.bean.LogisticsSearchBean;
import com.quaverio.haitao.android.bean.UserBean;
import com.quaverio.haitao.android.data.LogisticsSearchManager;
import com.quaverio.haitao.android.data.UserManager;
import com.quaverio.haitao.android.fragment.Fragment_Trains;
import com.quaverio.haitao.android.net.HaitaoNetException;
import com.quaverio.haitao.android.net.HaitaoNetRequest;
import com.quaverio.haitao.android.net.HaitaoNetRequestTask;
import com.quaverio.haitao.android.net.HaitaoNetResponse;
import com.quaverio.haitao.android.net.LogisticsSearch;
import com.quaverio.haitao.android.tools.WaitLoadDialog;
import com.quaverio.haitao.android.util.ImageUtil;
import com.quaverio.haitao.android.util.Utils;

import java.util.ArrayList;
import java.util.List;

/*
 *我的物流，查看某个商品的物流信息。
 */
@SuppressLint("ParserError")
public class MyWuLiuActivity extends BaseActivity {
	Bundle bundle;
	Context context;
	//获得的物流信息
	private List<LogisticsSearchBean> Listbean = new ArrayList<LogisticsSearchBean>();
	//文件资源
	private Resources resources;
	//商品品牌显示名、颜色、数量、图片
	TextView mywuliu_spName, mywuliu_spCol, mywuliu_spNum;
	ImageView mywuliu_spPic;
	HaitaoNetRequestTask.HaitaoNetCallback callback = null;
	ListView listView;
	//商品条目号
	String orderdetailId = "";
	//用户的id，服务器的验证
	String userid = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before any findViewById call, so the views looked up below exist.
		this.setContentView();
        resources=getResources();
		// 获得跳转的条目号
		bundle = this.getIntent().getExtras();

		listView = (ListView) findViewById(R.id.listView);
		mywuliu_spName = (TextView) findViewById(R.id.mywuliu_spName);
		mywuliu_spCol = (TextView) findViewById(R.id.mywuliu_spCol);// 颜色
		mywuliu_spNum = (TextView) findViewById(R.id.mywuliu_spNum);// 数量
		mywuliu_spPic = (ImageView) findViewById(R.id.mywuliu_spPic);
		context = this;

		// Without the extra, the screen keeps its empty views and only a log line is written; no
		// request is sent.
		if (bundle != null && bundle.containsKey("orderdetailId")) {
			orderdetailId = bundle.get("orderdetailId").toString();
			// 获取登陆用户的基本信息，主要是取得userId
			// 取得本地数据库中用户的信息
			UserManager user = new UserManager(this);
			user.openDataBase();
			UserBean userbean = user.fetchAllDatas();
			user.closeDataBase();

			if (userbean == null) {// 未登陆
				Intent intent = new Intent();
				intent.setClass(this, MainActivity.class);
				intent.putExtra("FRAGMENT", new Fragment_Trains());
				intent.putExtra("title", "登录");
				// 提示尚未登陆
				Utils.showDialog(this, "提示", "尚未登陆,请先登陆",
						R.drawable.infoicon, null);
				// The login screen opens and return skips the request, so userid stays empty in
				// this case.
				this.startActivity(intent);
				return;

			} else {
				// 得到用户名Id
				userid = userbean.getUserid();
			}

			// When no user is stored, the login screen opens and no request is sent.
			LogisticsSearch logisticsSearch = new LogisticsSearch(
					new HaitaoNetRequestTask.HaitaoNetCallback() {

						@Override
						public void onFinished(HaitaoNetResponse result) {

							// The response object is not read here. What is displayed comes from
							// the local table that LogisticsSearchManager opens, read with the
							// same open, fetch and close order as the user lookup above.
							WaitLoadDialog.getInstance().dismissDialog();
							// 取得本地数据库中的信息
							LogisticsSearchManager logisticsSearchManager = new LogisticsSearchManager(
									context);
							logisticsSearchManager.openDataBase();
							Listbean = logisticsSearchManager.fetchAllDatas();
							logisticsSearchManager.closeDataBase();
							// 未查询到相关数据
							if (Listbean == null) {
								Utils.showDialog(context, "提示",
										"未查询到相关数据", R.drawable.infoicon,
										null);
							} else {
								// 初始化图片加载器
								ImageLoader imgloader=ImageLoader.getInstance();
								
								// The ImageLoader singleton is shared, so it is configured with
								// defaults only if nothing has initialised it yet.
								if(!imgloader.isInited()){
									imgloader.init(ImageLoaderConfiguration.createDefault(context));
								}
								

								// 品牌相关名
								String spName = Listbean.get(0).getComName()
										.toString().trim();
								// 短名称前加换行，长名称去掉第31个字符
								if (spName.length() <= 30) {
									spName = "\n" + spName;
								} else {
									// Keeps indexes 0–29 and 31 onward. A 40-character name
									// becomes 39 characters, while a 30-character name gets the
									// leading newline instead.
									spName = spName.substring(0, 30)
											+ spName.substring(31, spName.length());
								}
								mywuliu_spName.setText(spName);
								String minvalue = Listbean.get(0).getComPic();
								if (minvalue != null && !"".equals(minvalue)) {
									DisplayImageOptions options =ImageUtil.getDisplayImageOptions();
									ImageLoadingListener animateFirstListener = new ImageUtil.AnimateFirstDisplayListener();
									imgloader.displayImage(minvalue, mywuliu_spPic,
											options, animateFirstListener);
									// FIT_XY stretches the loaded picture to the view bounds on
									// both axes, ignoring its aspect ratio.
									mywuliu_spPic.setScaleType(ImageView.ScaleType.FIT_XY);
								} else {
									// With no picture URL, the image view only gets a white
									// background and no load is attempted.
									mywuliu_spPic
											.setBackgroundColor(resources.getColor(R.color.white));
								}

								String comColor = Listbean.get(0).getComColor()
										.toString().trim();

								// A colour equal to this literal hides the colour row entirely
								// rather than printing it.
								if (!comColor.equals("透明色")) {
									mywuliu_spCol.setText("\n颜色：" + comColor);
									mywuliu_spCol
											.setTextColor(Color.rgb(220, 220, 220));
								} else {
									mywuliu_spCol.setVisibility(View.GONE);
								}

								String comNum = Listbean.get(0).getComNum()
										.toString().trim();

								mywuliu_spNum.setText("\n数量：" + comNum);
								mywuliu_spNum.setTextColor(Color.rgb(220, 220, 220));

								// Only the first record's three content fields decide whether the
								// list gets an adapter. If all three are empty strings, the list
								// stays blank even when more records exist.
								if (!"".equals(Listbean.get(0).getContent1())
										|| !"".equals(Listbean.get(0).getContent2())
										|| !"".equals(Listbean.get(0).getContent3())) {
									// 数据适配器
									listView.setAdapter(new ListViewAdapter(Listbean));
								}
							}
						}

						@Override
						public void onException(HaitaoNetException e) {
							// The dialog is dismissed first so the wait spinner does not stay over
							// the error message.
							WaitLoadDialog.getInstance().dismissDialog();
							// 显示错误信息
							Utils.showDialog(context, "提示",
									e.getLocalizedMessage(), R.drawable.infoicon,
									null);
						}

						@Override
						public void onCanceled() {

						}
					}, context, orderdetailId, userid);

			// Shown just before execute so that onFinished or onException can dismiss it.
			// onCanceled leaves it open.
			WaitLoadDialog.getInstance().showDialog(this, null, true);

			// The order item id and user id were already handed to the constructor, so an empty
			// request array is passed here.
			logisticsSearch.execute(new HaitaoNetRequest[0]);
		} else {
			Log.i("信息是：", "没有传值！");
		}

	}

	public void setInfo(List<LogisticsSearchBean> bean) {
		Listbean.clear();

	}

	@Override
	protected int getViewId() {
		return R.layout.activity_wuliu;
	}

	@Override
	protected String getPageTitle() {
		return "物流信息";
	}

	@Override
	protected boolean notShowBag() {
		return false;
	}

	// 构建Adapter
	public class ListViewAdapter extends BaseAdapter {
		// 这里定义的是一个lsitView的集合，用来存放像下拉框中的一个一个的组合控件
		View[] itemViews;

		public ListViewAdapter(List<LogisticsSearchBean> Listbean) {
			// One slot per record, all null until getView visits that position. The count
			// therefore follows the list size at construction time.
			itemViews = new View[Listbean.size()];
		}

		@Override
		public int getCount() {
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

		// 下面是绘制每一个列表项的方法，根据position取对应的物流信息
		private View makeItemView(int position,
				List<LogisticsSearchBean> Listbean) {
			// 使用写在xml文件中的View
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflating with a null parent means the root's layout parameters from the XML are not
			// applied.
			View itemView = inflater.inflate(R.layout.activity_wuliuitem, null);
			View wuliuitem_nocontent = itemView
					.findViewById(R.id.wuliuitem_nocontent);
			// Both the no-content placeholder and the title are hidden, so each row shows only its
			// info text.
			wuliuitem_nocontent.setVisibility(View.GONE);

			TextView wuliuitem_title = (TextView) itemView
					.findViewById(R.id.wuliuitem_title);
			wuliuitem_title.setVisibility(View.GONE);

			TextView wuliuitem_info = (TextView) itemView
					.findViewById(R.id.wuliuitem_info);

			// Each literal "nnn" becomes a line break. For example "Shipped nnnArrived" displays
			// as two lines, "Shipped " and "Arrived", padded by the surrounding newlines.
			String upConStr = Listbean.get(position).getContent2()
					.replaceAll("nnn", "\n");
			wuliuitem_info.setText("\n" + upConStr + "\n");

			return itemView;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// 缓存中没有时先填入一个View，列表项每次都由makeItemView重新创建
			if (itemViews[position] == null) {
				View view = LayoutInflater.from(context).inflate(
						R.layout.activity_wuliu, null);
				// The cached view is stored only to mark the slot. The row actually returned
				// always comes from makeItemView, and convertView is not reused.
				itemViews[position] = view;
			}

			// Listbean here is the activity's field, not the list passed to the constructor.
			return makeItemView(position, Listbean);
		}
	}
}
