/*
 * Shows the signed-in user's saved delivery addresses in a pull-to-refresh, load-more list, and
 * lets the user add, edit, delete, set as default or pick an address. onCreate reads the user from
 * UserManager and starts the first page load through getBeanList. Every network callback then
 * reads the rows back from AddressSearchManager's local database instead of from the response.
 * Refresh and load-more requests reuse the mHandler, adapter and list view created on the first
 * load, and post their UI updates two seconds later. onDestroy clears pending posts and sets
 * holder to null, and late callbacks check holder to know the screen is gone.
 */
package com.quaverio.haitao.android.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quaverio.haitao.android.bean.AddressBean;
import com.quaverio.haitao.android.bean.UserBean;
import com.quaverio.haitao.android.data.AddressSearchManager;
import com.quaverio.haitao.android.data.AddressUseManager;
import com.quaverio.haitao.android.data.UserManager;
import com.quaverio.haitao.android.fragment.Fragment_Trains;
import com.quaverio.haitao.android.layout.XListView;
import com.quaverio.haitao.android.net.AddressSearch;
import com.quaverio.haitao.android.net.DelAddress;
import com.quaverio.haitao.android.net.HaitaoNetException;
import com.quaverio.haitao.android.net.HaitaoNetRequestTask;
import com.quaverio.haitao.android.net.HaitaoNetResponse;
import com.quaverio.haitao.android.net.SetDefultAddress;
import com.quaverio.haitao.android.tools.WaitLoadDialog;
import com.quaverio.haitao.android.util.CommonRef;
import com.quaverio.haitao.android.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class AddressActivity extends BaseActivity implements
		XListView.IXListViewListener {
	Button but = null;

	ListView listView = null;

	/**
	 * Layout resource handed to BaseActivity through getViewId.
	 */
	int viewid = R.layout.address_old;

	/**
	 * Rows from the most recent fetch; geneItems copies them into item.
	 */
	private List<AddressBean> beanlists;
	/**
	 * Backing list of the adapter; refresh clears it, while load-more only appends to it.
	 */
	private List<AddressBean> item = new ArrayList<AddressBean>();
	/**
	 * Page counter for load-more: start is always refreshCnt * pageSize after an addmore call, and
	 * a refresh resets both fields to their CommonRef defaults.
	 */
	private int refreshCnt = CommonRef.refreshCnt;
	private int start = CommonRef.start;
	private int pageSize = CommonRef.pageSize;
	/**
	 * Sent unchanged with every search request; nothing in this class assigns it except clean.
	 */
	private String addressid = "";
	private String userid;
	private LinearLayout imageListView;
	private LayoutInflater inflater;
	/**
	 * Tells whether the screen was opened from the order flow; it gates the use button and is
	 * passed on to the add and edit screens.
	 */
	private String adduseType = CommonRef.adduseType_false;
	private Resources r;
	/**
	 * A single holder shared by every row. getView overwrites its fields for each row it builds.
	 */
	private ViewHolder holder = new ViewHolder();
	private Handler mHandler;
	private XListView mmListView;
	ImageListAdapter imageListAdapter;
	/**
	 * Lets the first onResume skip a refresh, because onCreate already requested the first page.
	 */
	boolean isFirst = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView();
		r = getResources();
		Intent intent = getIntent();
		// Replaces the default mode with the caller's extra, so this value is whatever the
		// launching screen sent.
		adduseType = intent.getStringExtra(CommonRef.Address_adduseType);
		getNowPeople();
	}

	/**
	 * Loads one page of addresses for the given mode (first, refresh or addmore). Paging state
	 * lives in start and refreshCnt, which belong to this instance of the screen.
	 */
	private void getBeanList(int types) {
		// A refresh restarts paging from the first page before the request is built, so the
		// request uses the reset start.
		if (types == CommonRef.getBeanListtype_refresh) {
			start = CommonRef.start;
			refreshCnt = CommonRef.refreshCnt;
		}
		if (types == CommonRef.getBeanListtype_addmore) {
			// A next page is assumed only if the list is full so far. With pageSize 10: refreshCnt
			// 0 and 10 items gives refreshCnt 1 and start 10. refreshCnt 1 and 20 items gives
			// refreshCnt 2 and start 20. With 15 items the type becomes nomore and start stays 10,
			// and the request is still sent.
			if ((refreshCnt != 0 && item.size() >= (refreshCnt + 1)
					* pageSize)
					|| (refreshCnt == 0 && item.size() >= pageSize))
				refreshCnt++;
			else
				types = CommonRef.getBeanListtype_nomore;
			start = refreshCnt * pageSize;
		}
		// The anonymous callback needs an effectively final copy of the possibly changed mode.
		final int type = types;
		AddressSearch comd = new AddressSearch(
				new HaitaoNetRequestTask.HaitaoNetCallback() {
					@Override
					public void onFinished(HaitaoNetResponse result) {
						// The screen has been destroyed, so there is nothing left to update.
						if (holder == null)
							return;
						AddressSearchManager comger = new AddressSearchManager(
								AddressActivity.this);
						comger.openDataBase();
						List<AddressBean> beanlist = comger.fetchAllDatas();
						comger.closeDataBase();
						// The callback ignores result and loads every row that
						// AddressSearchManager holds at this point.
						beanlists = beanlist;
						// The first load, or any load before mHandler exists, creates the list
						// view, adapter, listener and mHandler. The refresh, addmore and nomore
						// branches below post to that mHandler.
						if (type == CommonRef.getBeanListtype_first || mHandler == null) {
							geneItems();
							mmListView = (XListView) findViewById(R.id.xListView);
							mmListView.setPullLoadEnable(true);
							imageListAdapter = new ImageListAdapter(
									AddressActivity.this,
									R.layout.adress_old_view, item);
							mmListView.setAdapter(imageListAdapter);
							mmListView.setXListViewListener(AddressActivity.this);
							mHandler = new Handler();
						}
						if (type == CommonRef.getBeanListtype_refresh)
							mHandler.postDelayed(new Runnable() {
								@Override
								public void run() {
									item.clear();
									geneItems();
									imageListAdapter = new ImageListAdapter(
											AddressActivity.this,
											R.layout.adress_old_view, item);
									mmListView.setAdapter(imageListAdapter);
									onLoad();
								}
							}, 2000);
						if (type == CommonRef.getBeanListtype_addmore)
							mHandler.postDelayed(new Runnable() {
								@Override
								public void run() {
									geneItems();
									imageListAdapter.notifyDataSetChanged();
									onLoad();
								}
							}, 2000);
						if (type == CommonRef.getBeanListtype_nomore) {
							mHandler.postDelayed(new Runnable() {
								@Override
								public void run() {
									imageListAdapter.notifyDataSetChanged();
									onLoad();
								}
							}, 2000);
							// The dialog shows at once, while the spinner stop waits for the
							// delayed post.
							alertDialog("已无更多数据");
						}
						// Only a load from the first page that came back empty sends the user to
						// the no-address screen; an empty later page does not.
						if (start == CommonRef.start && beanlists.size() <= 0)
							toAddAddress();
						WaitLoadDialog.getInstance().dismissDialog();
					}

					@Override
					public void onCanceled() {

					}

					@Override
					public void onException(HaitaoNetException e) {
						WaitLoadDialog.getInstance().dismissDialog();
						// An error with nothing on screen is handled like an empty list.
						if (item.size() <= 0)
							toAddAddress();
						else {
							Utils.showDialog(AddressActivity.this,
									"提示",
									e.getLocalizedMessage(),
									R.drawable.infoicon, null);
							// Undoes the page step so the next load-more asks for the same page
							// again. start is recomputed from refreshCnt on that next call.
							if (type == CommonRef.getBeanListtype_addmore)
								refreshCnt--;
							onLoad();
						}

					}

				}, AddressActivity.this, userid, start + "",
				pageSize + "", addressid);
		WaitLoadDialog.getInstance().showDialog(this, null, true);
		comd.execute();
	}

	/**
	 * Opens the add or edit screen in the given mode with the bean to prefill, and closes this
	 * screen. The list is therefore reloaded from scratch by onCreate when the user comes back.
	 */
	public void toAddAddress(int addType, AddressBean bean) {
		Bundle bundle = new Bundle();
		bundle.putInt(CommonRef.AddressAdd_Addresstype, addType);
		bundle.putString(CommonRef.Address_adduseType, adduseType);
		bundle.putSerializable(CommonRef.AddressAdd_AddressBean, bean);
		Intent intent = new Intent();
		intent.putExtras(bundle);
		intent.setClass(AddressActivity.this, AddressAddActivity.class);
		startActivity(intent);
		finish();
	}

	private void geneItems() {
		// Null or empty results leave item unchanged.
		if (beanlists != null && beanlists.size() > 0)
			item.addAll(beanlists);
	}

	/**
	 * Row adapter over item. Each row's buttons act on that row's own bean through final locals
	 * captured by the listeners.
	 */
	public class ImageListAdapter extends ArrayAdapter<AddressBean> {

		private int resource;

		public ImageListAdapter(Context context, int resourceId,
				List<AddressBean> objects) {
			super(context, resourceId, objects);
			resource = resourceId;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final AddressBean bean = getItem(position);
			final String autoid = bean.getAutoid();
			final String prov = bean.getProv();
			final String city = bean.getCity();
			final String county = bean.getCounty();
			final String address = bean.getAddress();
			bean.getZipcode();
			final String tel = bean.getTel();
			final String isDefault = bean.getIsDefault();
			final String name = bean.getName();
			bean.getIdentityCard();
			bean.getIcPicUp();
			bean.getIcPicDown();
			bean.getQq();
			// convertView is not used: every call inflates a fresh row into a new LinearLayout,
			// and it overwrites the shared imageListView, inflater and holder fields.
			imageListView = new LinearLayout(getContext());
			inflater = (LayoutInflater) getContext().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			inflater.inflate(resource, imageListView, true);
			holder.add_old_delete = (ImageView) imageListView
					.findViewById(R.id.add_old_delete);
			holder.add_old_update = (ImageView) imageListView
					.findViewById(R.id.add_old_update);
			holder.address_old_address = (TextView) imageListView
					.findViewById(R.id.address_old_address);
			holder.address_old_accno = (TextView) imageListView
					.findViewById(R.id.address_old_accno);
			holder.address_old_tel = (TextView) imageListView
					.findViewById(R.id.address_old_tel);
			holder.add_old_but_default = (Button) imageListView
					.findViewById(R.id.add_old_but_default);
			holder.add_old_but_use = (Button) imageListView
					.findViewById(R.id.add_old_but_use);
			// The address parts are joined with no separator between them.
			holder.address_old_address.setText(prov + city + county + address);
			holder.address_old_accno.setText(name);
			holder.address_old_tel.setText(tel);
			holder.add_old_delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					alertdeleteilog(autoid);
				}
			});
			holder.add_old_update.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					toAddAddress(CommonRef.Addresstype_update, bean);
				}
			});
			// The value "0" marks a non-default address, which gets the set-default label and a
			// dark grey background. Any other value gets only the default label.
			if (isDefault.equals("0")) {
				holder.add_old_but_default.setText("设为默认");
				holder.add_old_but_default.setBackgroundColor(r
						.getColor(R.color.darkgrey));
			} else
				holder.add_old_but_default.setText("默认");
			holder.add_old_but_default.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Tapping this runs even on the current default; the success path refreshes
					// the list so the labels update.
					setdefultAddress(autoid);
				}
			});

			holder.add_old_but_use.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Outside the order flow the use button only shows a message.
					if (adduseType.equals(CommonRef.adduseType_false)) {
						alertDialogOfUes("您未处于订单处理流程,不能使用该功能。");
					} else {
						AddressUseManager pchManager = new AddressUseManager(
								AddressActivity.this);
						pchManager.openDataBase();
						// Deleting before inserting leaves exactly one chosen address in
						// AddressUseManager for the order flow to read once this screen finishes.
						pchManager.deleteAllDatas();
						pchManager.insertData(bean);
						pchManager.closeDataBase();
						finish();
					}
				}
			});
			return imageListView;
		}
	}

	/**
	 * Sends a delete request for the given address id. The list is reloaded only after the user
	 * confirms the success dialog.
	 */
	public void deleteAddress(String addids) {
		DelAddress comd = new DelAddress(
				new HaitaoNetRequestTask.HaitaoNetCallback() {
					@Override
					public void onFinished(HaitaoNetResponse result) {
						alertDialogOfdelectSuccess("删除成功");
						// The success dialog is shown before the wait spinner is dismissed.
						WaitLoadDialog.getInstance().dismissDialog();
					}

					@Override
					public void onCanceled() {

					}

					@Override
					public void onException(HaitaoNetException e) {
						WaitLoadDialog.getInstance().dismissDialog();
						Utils.showDialog(AddressActivity.this,
								"提示", e.getLocalizedMessage(),
								R.drawable.infoicon, null);
					}
				}, AddressActivity.this, addids);
		WaitLoadDialog.getInstance().showDialog(this, null, true);
		comd.execute();
	}

	/**
	 * Marks the address as default for userid, then refreshes the whole list from the first page
	 * on success.
	 */
	public void setdefultAddress(String addid) {
		SetDefultAddress comd = new SetDefultAddress(
				new HaitaoNetRequestTask.HaitaoNetCallback() {
					@Override
					public void onFinished(HaitaoNetResponse result) {
						onRefresh();
						WaitLoadDialog.getInstance().dismissDialog();

					}

					@Override
					public void onCanceled() {

					}

					@Override
					public void onException(HaitaoNetException e) {
						WaitLoadDialog.getInstance().dismissDialog();
						Utils.showDialog(AddressActivity.this,
								"提示", e.getLocalizedMessage(),
								R.drawable.infoicon, null);

					}
				}, AddressActivity.this, addid, userid);
		WaitLoadDialog.getInstance().showDialog(this, null, true);
		comd.execute();
	}

	/**
	 * Holds the views of the row being built. clean sets the activity's instance to null, and the
	 * search callback tests for that.
	 */
	class ViewHolder {
		ImageView add_old_update;
		ImageView add_old_delete;
		TextView address_old_address;
		TextView address_old_accno;
		TextView address_old_tel;
		Button add_old_but_default;
		Button add_old_but_use;
	}

	public void alertDialogOfdelectSuccess(String msg) {
		new AlertDialog.Builder(this).setTitle("温馨提示")
				.setMessage(msg)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						// Clearing before onRefresh also empties the list right away; the delayed
						// refresh then rebuilds it.
						item.clear();
						onRefresh();
					}
				}).show();
	}

	public void alertDialogOfUes(String msg) {
		new AlertDialog.Builder(this).setTitle("温馨提示")
				.setMessage(msg)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {

					}
				}).show();
	}

	/**
	 * Asks for confirmation first; only the positive button calls deleteAddress, and the negative
	 * button just closes the dialog.
	 */
	public void alertdeleteilog(final String addids) {
		Dialog alertDialog = new AlertDialog.Builder(this)
				.setTitle("温馨提示")
				.setMessage("您确定要删除此条地址信息吗？")
				.setIcon(R.drawable.ic_launcher)
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								deleteAddress(addids);
							}
						})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).create();
		alertDialog.show();
	}

	public void getNowPeople() {
		UserManager user = new UserManager(this);
		user.openDataBase();
		UserBean userbean = user.fetchAllDatas();
		user.closeDataBase();
		// Without a stored user, the login screen is opened inside MainActivity and no address
		// request is made. This activity is not finished.
		if (userbean == null) {
			Intent i = new Intent();
			i.setClass(this, MainActivity.class);
			i.putExtra("FRAGMENT", new Fragment_Trains());
			i.putExtra("title", "登录");
			Utils.showDialog(this, "提示",
					"尚未登陆,请先登陆", R.drawable.infoicon, null);
			startActivity(i);
		} else {
			userid = userbean.getUserid();
			// The header text is set up as an add button only for a signed-in user.
			getBeanList(CommonRef.getBeanListtype_first);
			TextView text = (TextView) findViewById(R.id.bagback_text);
			text.setText("新增");
			text.setTextSize(20f);
			text.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					toNewAddAddress();
				}
			});
		}
	}

	/**
	 * Opens the editor in add mode with an empty bean and closes this screen.
	 */
	public void toNewAddAddress() {
		Bundle bundle = new Bundle();
		bundle.putInt(CommonRef.AddressAdd_Addresstype,
				CommonRef.Addresstype_add);
		bundle.putString(CommonRef.Address_adduseType, adduseType);
		bundle.putSerializable(CommonRef.AddressAdd_AddressBean,
				new AddressBean());
		Intent intent = new Intent();
		intent.putExtras(bundle);
		intent.setClass(AddressActivity.this, AddressAddActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * Opens the empty-address screen, keeping the order-flow mode, and closes this screen.
	 */
	public void toAddAddress() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString(CommonRef.Address_adduseType, adduseType);
		intent.putExtras(bundle);
		intent.setClass(this, AddressNoActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * Ends both the pull-to-refresh and load-more indicators. It needs mmListView, which only
	 * exists after the first successful load.
	 */
	private void onLoad() {
		mmListView.stopRefresh();
		mmListView.stopLoadMore();
		mmListView.setRefreshTime("刚刚");
	}

	public void alertDialog(String msg) {
		new AlertDialog.Builder(this).setTitle("温馨提示")
				.setMessage(msg)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {

					}
				}).show();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Every resume after the first reloads from the first page, picking up edits made on other
		// screens.
		if (isFirst)
			this.isFirst = false;
		else
			onRefresh();
	}

	@Override
	public void onRefresh() {
		getBeanList(CommonRef.getBeanListtype_refresh);
	}

	@Override
	public void onLoadMore() {
		getBeanList(CommonRef.getBeanListtype_addmore);
	}

	@Override
	protected int getViewId() {
		return this.viewid;
	}

	@Override
	protected String getPageTitle() {
		return "地址管理";
	}

	@Override
	protected boolean notShowBag() {
		return false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// clean runs after the superclass teardown.
		clean();
	}

	private void clean() {
		if (mHandler != null)
			mHandler.removeCallbacksAndMessages(null);
		but = null;
		listView = null;
		if (item != null)
			item.clear();
		if (beanlists != null)
			beanlists.clear();
		mmListView = null;
		imageListAdapter = null;
		userid = null;
		addressid = null;
		adduseType = null;
		imageListView = null;
		inflater = null;
		// Setting holder to null is the marker the search callback checks before it touches the
		// screen.
		holder = null;
	}
}
