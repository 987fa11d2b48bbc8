/*
 * Shows a full-screen brand search dialog through one shared instance, reused until something
 * clears mInstance. showDialog picks the host activity, inflates the layout once, binds the
 * controls in initView and builds a window sized to the screen. initView also starts a BrandSearch
 * request; when it finishes, brands are read from the local database, sorted into lettered
 * sections by checkBean and shown in a pinned-header list. Text changes then run checkText, which
 * filters that sorted list by prefix, and a submitted keyword opens SearchCommodityActivity.
 */
package com.quaverio.haitao.android.tools;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaverio.haitao.android.activity.MainActivity;
import com.quaverio.haitao.android.activity.R;
import com.quaverio.haitao.android.activity.SearchCommodityActivity;
import com.quaverio.haitao.android.adapter.SectionListAdapter;
import com.quaverio.haitao.android.bean.BrandBean;
import com.quaverio.haitao.android.data.BrandSearchManager;
import com.quaverio.haitao.android.fragment.Fragment_ComType;
import com.quaverio.haitao.android.layout.PinnedHeaderListView;
import com.quaverio.haitao.android.net.BrandSearch;
import com.quaverio.haitao.android.net.HaitaoNetException;
import com.quaverio.haitao.android.net.HaitaoNetRequestTask;
import com.quaverio.haitao.android.net.HaitaoNetResponse;
import com.quaverio.haitao.android.util.Exit;
import com.quaverio.haitao.android.util.PinYin2Abbreviation;
import com.quaverio.haitao.android.util.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SearchDialog {
	private Activity mActivity;
	public MyProgressDialog dialog;
	public MyProgressDialog dialogUpdate;
	private View view;
	/**
	 * Lazily created by getInstance and set back to null by dismissDialog, by cancel and by the
	 * category button. The next getInstance call after any of those builds a fresh object with no
	 * dialog or view.
	 */
	private static SearchDialog mInstance;
	private LinearLayout qxLayout;
	private LinearLayout queryLayout;
	private EditText editText;
	private RelativeLayout search_searchbutton;
	private PinnedHeaderListView listView;
	/**
	 * Null until the search callback has read the database.
	 */
	private List<BrandBean> beanList;
	private SectionListAdapter sectionAdapter;
	/**
	 * The list currently shown: either allexampleArray itself or a filtered copy of it.
	 */
	private List<SectionListItem> exampleArray = new ArrayList<SectionListItem>();
	private StandardArrayAdapter arrayAdapter;
	/**
	 * Every sorted brand; stays empty until checkBean runs, which disables filtering.
	 */
	private List<SectionListItem> allexampleArray = new ArrayList<SectionListItem>();

	private SearchDialog() {
	}

	/**
	 * Returns the same object until mInstance is cleared; the check and the creation run without
	 * locking.
	 */
	public static SearchDialog getInstance() {
		if (mInstance == null) {
			mInstance = new SearchDialog();
		}
		return mInstance;
	}

	public void showDialog(Activity act) {
		if (act != null) {
			try {
				// When the activity is embedded in a parent, the parent's window hosts the dialog.
				Activity host = act.getParent() != null ? act.getParent() : act;
				// A dialog built for another activity belongs to that activity's window, so it is
				// dropped and built again for this one.
				if (dialog != null && host != this.mActivity) {
					dialog.dismiss();
					dialog = null;
					view = null;
				}
				this.mActivity = host;
				if (this.mActivity != null && !this.mActivity.isFinishing()) {
					// The inflated view is kept across shows for the same host, but initView runs
					// on every show. It rebinds the listeners and starts a new brand request each
					// time.
					if (view == null)
						view = LayoutInflater.from(mActivity).inflate(
								R.layout.search_view, null);
					initView();
					// The window is sized only when the dialog is built; later shows reuse it.
					if (dialog == null) {
						dialog = new MyProgressDialog(this.mActivity);
						dialog.setCancelable(true);
						dialog.setContentView(view);
						dialog.setCanceledOnTouchOutside(false);

						// ds[0] and ds[1] are the screen width and height. With LEFT|TOP gravity
						// and x = y = 0, the dialog covers the whole screen from the top-left
						// corner.
						int[] ds = Utils.getScreenMetrics(this.mActivity);
						Window dialogWindow = dialog.getWindow();
						WindowManager.LayoutParams lp = dialogWindow
								.getAttributes();
						dialogWindow
								.setGravity(Gravity.LEFT
										| Gravity.TOP);
						lp.x = 0; // 新位置X坐标
						lp.y = 0; // 新位置Y坐标
						lp.width = ds[0]; // 宽度
						lp.height = ds[1]; // 高度
						dialogWindow.setAttributes(lp);
					}
					// Finishing is checked again just before show, so no dialog is shown on a
					// closing activity.
					if (this.mActivity != null && !this.mActivity.isFinishing())
						dialog.show();
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Binds the controls on the current view. listView is not looked up here; checkBean looks it
	 * up once brands arrive.
	 */
	private void initView() {
		qxLayout = (LinearLayout) view.findViewById(R.id.search_qx);
		qxLayout.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dismissDialog();
			}
		});
		queryLayout = (LinearLayout) view.findViewById(R.id.search_type);
		queryLayout.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Exit.getInstance().clean();
				Intent intent = new Intent(mActivity, MainActivity.class);
				// putExtra only accepts this because Fragment_ComType is Serializable or
				// Parcelable.
				intent.putExtra("FRAGMENT", new Fragment_ComType());
				mActivity.startActivity(intent);

				dismissDialog();
				// mInstance is cleared here in every case.
				mInstance = null;
			}
		});

		editText = (EditText) view.findViewById(R.id.search_edittext);
		// Clears text left from a previous show. On later shows this fires the watcher added
		// earlier, which resets the list to all brands.
		editText.setText("");
		editText.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			public void afterTextChanged(Editable s) {
				checkText(editText.getText().toString());
			}
		});

		search_searchbutton = (RelativeLayout) view
				.findViewById(R.id.search_searchbutton);
		search_searchbutton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				String queryText = editText.getText().toString();
				// getText().toString() does not return null, so only empty text reaches the hint;
				// whitespace-only text is still searched.
				if (queryText != null && !"".equals(queryText)) {
					Intent intent = new Intent();
					intent.putExtra("STYLERSEARCH_KEYWORD", queryText);
					intent.setClass(view.getContext(),
							SearchCommodityActivity.class);
					view.getContext().startActivity(intent);
				} else {
					Utils.showDialog(mActivity, "提示", "请输入查询条件",
							R.drawable.infoicon, null);
				}
			}
		});

		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				String queryText = editText.getText().toString();
				if (queryText != null && !"".equals(queryText)) {
					Intent intent = new Intent();
					intent.putExtra("STYLERSEARCH_KEYWORD", queryText);
					intent.setClass(view.getContext(),
							SearchCommodityActivity.class);
					view.getContext().startActivity(intent);

					// Returning true consumes the editor action; false lets default handling run
					// after the hint.
					return true;
				} else {
					Utils.showDialog(mActivity, "提示", "请输入查询条件",
							R.drawable.infoicon, null);
					return false;
				}
			}
		});

		BrandSearch asyncTask = new BrandSearch(
				new HaitaoNetRequestTask.HaitaoNetCallback(){
					// The response object is not read; the brands come from the local database.
					// openDataBase must run before fetchAllDatas, and closeDataBase must run after
					// it.
					public void onFinished(HaitaoNetResponse result) {
						
						BrandSearchManager sm = new BrandSearchManager(mActivity);
						sm.openDataBase();
						beanList = sm.fetchAllDatas();
						sm.closeDataBase();
						// A null or empty result leaves the displayed lists as they were.
						if (beanList != null && beanList.size() != 0) {
							checkBean(beanList);
						}
					}

					public void onException(HaitaoNetException exception) {
						// Closes the shared wait dialog and shows the exception message in a hint
						// dialog.
						WaitLoadDialog.getInstance().dismissDialog();
						Utils.showDialog(mActivity, "提示",
								exception.getLocalizedMessage(),
								R.drawable.infoicon, null);
					}

					public void onCanceled() {

					}}, mActivity);
		asyncTask.execute();
	}

	/**
	 * Rebuilds both adapters on every call rather than updating the existing ones.
	 */
	private synchronized void checkText(String str) {
		// listView stays null until checkBean has filled allexampleArray, so this early return
		// also keeps setAdapter below from running on null.
		if(allexampleArray == null || allexampleArray.size() == 0){
			return;
		}
		// Case-insensitive prefix match on the brand name: typing "al" keeps "Alpha" and "alpine"
		// but not "Kalpa".
		if (str != null && !"".equals(str)) {
			List<SectionListItem> list = new ArrayList<SectionListItem>();
			for (int i = 0; i < allexampleArray.size(); i++) {
				SectionListItem sectionListItem = allexampleArray.get(i);
				String name = ((BrandBean) sectionListItem.item).getBrandname();
				name = name.toLowerCase();
				if (name.startsWith(str.toLowerCase())) {
					list.add(sectionListItem);
				}
			}
			// With no match, a placeholder bean carrying the typed text is shown under section "
			// ", so the list is never empty.
			if(list.size() == 0){
				BrandBean bean = new BrandBean();
				bean.setBrandname(str);
				list.add(new SectionListItem(bean, " "));
			}
			exampleArray = list;
		} else {
			// Empty text shows the full list itself, not a copy.
			exampleArray = allexampleArray;
		}
		arrayAdapter = new StandardArrayAdapter(mActivity,
				R.layout.search_listitem, exampleArray);
		sectionAdapter = new SectionListAdapter(mActivity.getLayoutInflater(),
				arrayAdapter);
		listView.setAdapter(sectionAdapter);
		listView.setOnScrollListener(sectionAdapter);
	}

	private void checkBean(List<BrandBean> beans) {
		// Orders only by the first character of each name's cn2py result. Because Collections.sort
		// is stable, names sharing that character keep their database order. A brand whose cn2py
		// result is empty makes substring(0, 1) throw.
		Comparator<BrandBean> cmp = new Comparator<BrandBean>() {
			@Override
			public int compare(BrandBean s1, BrandBean s2) {
				String name1 = s1.getBrandname();
				String name2 = s2.getBrandname();
				name1 = PinYin2Abbreviation.cn2py(name1).substring(0, 1);
				name2 = PinYin2Abbreviation.cn2py(name2).substring(0, 1);
				return name1.compareTo(name2);
			}
		};

		Collections.sort(beans, cmp);

		// Both lists get separate SectionListItem objects that wrap the same beans. Each item is
		// tagged with the first character of its cn2py result, which is the same key used for
		// sorting.
		exampleArray = new ArrayList<SectionListItem>();
		allexampleArray = new ArrayList<SectionListItem>();
		for (int i = 0; i < beans.size(); i++) {
			BrandBean bean = beans.get(i);
			String name = PinYin2Abbreviation.cn2py(bean.getBrandname())
					.substring(0, 1);
			allexampleArray.add(new SectionListItem(bean, name));
			exampleArray.add(new SectionListItem(bean, name));
		}

		arrayAdapter = new StandardArrayAdapter(mActivity,
				R.layout.search_listitem, exampleArray);
		sectionAdapter = new SectionListAdapter(mActivity.getLayoutInflater(),
				arrayAdapter);
		listView = (PinnedHeaderListView) view
				.findViewById(R.id.contact_listview);
		listView.setAdapter(sectionAdapter);
		listView.setOnScrollListener(sectionAdapter);
		// The header is inflated from list_section with listView as its layout parent but is not
		// attached to it.
		listView.setPinnedHeaderView(mActivity.getLayoutInflater().inflate(
				R.layout.list_section, listView, false));
	}

	/**
	 * getCount reports the size of the items field, which starts as the same list handed to
	 * ArrayAdapter.
	 */
	public class StandardArrayAdapter extends ArrayAdapter<SectionListItem> {
		public List<SectionListItem> items;

		public StandardArrayAdapter(Context context, int textViewResourceId,
				List<SectionListItem> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}

		public void setItems(List<SectionListItem> items) {
			this.items = items;
		}

		public int getCount() {
			return items.size();
		}
	}

	/**
	 * Uses the R.style.dialog theme. dismiss does nothing unless the dialog is showing and
	 * swallows errors from the window.
	 */
	private class MyProgressDialog extends Dialog {
		public MyProgressDialog(Context ctx) {
			super(ctx, R.style.dialog);
		}

		public void dismiss() {
			if (isShowing()) {
				try {
					super.dismiss();
				} catch (Exception e) {
				}

			}
		}

		public void cancel() {
			super.cancel();
			// Cancelling, for example with the back key since setCancelable(true), resets
			// mInstance so the next getInstance builds a new SearchDialog.
			mInstance = null;
		}
	}

	public void dismissDialog() {
		// While the activity is finishing, nothing is dismissed; mInstance is cleared in every case.
		if (mActivity != null && !mActivity.isFinishing()) {
			try {
				if (dialog != null)
					dialog.dismiss();
			} catch (Exception e) {
			}
			// dialogUpdate is dismissed outside the try, so an exception from it is not caught
			// here.
			if (dialogUpdate != null)
				dialogUpdate.dismiss();
		}
		mInstance = null;
	}
}
