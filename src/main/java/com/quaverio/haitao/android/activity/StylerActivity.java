/*
 * Shows a gallery of editor-note items for the "STYLER" id passed in the starting intent, with a
 * page indicator under it and a name label above it. onCreate shows a wait dialog and runs a
 * MagzineDetail task. When the task finishes, the items are loaded from the local database into
 * beanList, and message 0 to the handler builds the adapter and listeners. beanList is shared by
 * the callback, the handler and gotoNoteDetail, and stays null or empty until the load succeeds.
 * Tapping the selected item or the start layout opens NoteDetailActivity for that item.
 */
package com.quaverio.haitao.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaverio.haitao.android.adapter.ImageStylerAdapter1;
import com.quaverio.haitao.android.bean.MagzineDetailBean;
import com.quaverio.haitao.android.data.MagzineDetailManager;
import com.quaverio.haitao.android.imagescrollview.PageControlView;
import com.quaverio.haitao.android.layout.GalleryView;
import com.quaverio.haitao.android.net.HaitaoNetException;
import com.quaverio.haitao.android.net.HaitaoNetRequestTask;
import com.quaverio.haitao.android.net.HaitaoNetResponse;
import com.quaverio.haitao.android.net.MagzineDetail;
import com.quaverio.haitao.android.tools.WaitLoadDialog;
import com.quaverio.haitao.android.util.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class StylerActivity extends BaseActivity {

	private LinearLayout startLayout;
	private GalleryView gallery;
	private PageControlView page;
	private Activity activity;
	private Resources resources;
	/**
	 * Filled in onFinished, read on the UI thread by the handler and gotoNoteDetail, and set to
	 * null in onDestroy.
	 */
	private List<MagzineDetailBean> beanList;
	private TextView nameText;
	/**
	 * Zero means not yet measured; ShowSelect fills width and height from the first view it sees
	 * and reuses them after that.
	 */
	private int width = 0;
	private int height = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView();
		resources = getResources();
		activity = this;
		Intent intent = getIntent();
		// Requires the starting intent to carry extras; the "STYLER" value is the id handed to the
		// MagzineDetail task.
		String id = (String) intent.getExtras().get("STYLER");

		nameText = (TextView) findViewById(R.id.styler_name);
		startLayout = (LinearLayout) findViewById(R.id.styler_start_layout);
		gallery = (GalleryView) findViewById(R.id.styler_gallery);
		gallery.setSpacing(100);
		gallery.setUnselectedAlpha(0.5f);
		page = (PageControlView) findViewById(R.id.styler_myPageControlView);

		startLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				gotoNoteDetail();
			}
		});

		// 读取网络数据，主编笔记
		MagzineDetail asyncTask = new MagzineDetail(
				new HaitaoNetRequestTask.HaitaoNetCallback() {

					@Override
					public void onFinished(HaitaoNetResponse result) {

						// The response object is not read here; the list comes from a fresh read
						// of the local database, which is closed again before the list is used.
						MagzineDetailManager indexAppManager = new MagzineDetailManager(activity);
						indexAppManager.openDataBase();
						beanList = indexAppManager.fetchAllDatas();

						indexAppManager.closeDataBase();

						// 长度必须不为0，否则就不动了
						if ((beanList == null) || (beanList.size() == 0)) {
							WaitLoadDialog.getInstance().dismissDialog();
							Utils.showDialog(activity, "提示", "未查询到相关数据",
									R.drawable.infoicon, null);
						} else {
							// The worker thread only posts message 0, so all view and adapter work
							// happens in handleMessage on the handler's thread.
							new Thread() {
								public void run() {
									super.run();
									if ((beanList != null)
											&& (beanList.size() != 0)) {
										handler.sendEmptyMessage(0);
									}
								};
							}.start();
						}

					}

					@Override
					public void onException(HaitaoNetException arg0) {
						WaitLoadDialog.getInstance().dismissDialog();
						Utils.showDialog(activity, "提示",
								arg0.getLocalizedMessage(), R.drawable.infoicon,
								null);
					}

					// Cancellation leaves beanList unset, so the gallery is never filled and the
					// start layout does nothing.
					@Override
					public void onCanceled() {
					}
				}, StylerActivity.this, id);
		// The wait dialog is dismissed in onException, when no data is found, or at the end of the
		// message 0 branch in handleMessage.
		WaitLoadDialog.getInstance().showDialog(StylerActivity.this, asyncTask, true);
		asyncTask.execute();

	}

	/**
	 * The gallery's selected position is used directly as the index into beanList, which matches
	 * because the adapter is built from the same list. The empty-list guard makes a tap before
	 * loading finishes do nothing.
	 */
	private void gotoNoteDetail() {
		if ((beanList != null) && (beanList.size() != 0)) {
			int position = gallery.getSelectedItemPosition();
			MagzineDetailBean bean = beanList.get(position);
			String url = bean.getNoteURL();
			String id = bean.getNoteID();
			Intent intent = new Intent(activity, NoteDetailActivity.class);
			intent.putExtra("NOTEDETAIL", url);
			intent.putExtra("NOTEDETAIL_ID", id);
			intent.putExtra("NOTEDETAIL_NAME", "STYLER达人");
			intent.putExtra("FROM", StylerActivity.class);
			startActivity(intent);
		}
	}

	// 从网络地址下载图片，按一半尺寸解码
	public static final Bitmap returnBitMap(String url) {
		Bitmap bitmap = null;

		try {
			URL myFileUrl = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) myFileUrl
					.openConnection();
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			try {
				BitmapFactory.Options option = new BitmapFactory.Options();
				// A sample size of 2 halves each dimension, so an 800x600 image decodes as 400x300
				// at a quarter of the memory.
				option.inSampleSize = 2;

				bitmap = BitmapFactory.decodeStream(is, null, option);
			} finally {
				is.close();
				conn.disconnect();
			}

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Created as a field while the activity is built on the main thread, so handleMessage runs on
	 * the UI thread even though message 0 is sent from a worker.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// onDestroy sets activity and beanList to null, so a message that arrives after
				// the screen is gone is dropped here.
				if ((activity == null) || (beanList == null)) {
					break;
				}

				// The name label comes from the first item only.
				MagzineDetailBean bean = beanList.get(0);
				String name = bean.getStylername();
				nameText.setText("STYLER达人：" + name);
				// 设置page长度
				page.setCount(beanList.size());
				// Marks page 0 as current to match the gallery's initial selection.
				page.generatePageControl(0);

				ImageStylerAdapter1 adapter = new ImageStylerAdapter1(activity,
						beanList);
				// The images are created before the adapter is attached, so the gallery has them
				// on its first layout.
				adapter.createImages();
				gallery.setAdapter(adapter);
				gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						// Keeps the page indicator in step with the gallery as the user swipes.
						page.generatePageControl(position);
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});

				gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						gotoNoteDetail();
					}

				});

				WaitLoadDialog.getInstance().dismissDialog();

				break;
			default:
				break;
			}
		}

	};

	/*
	 * 设置选中项和其他项的大小
	 */
	private void ShowSelect(AdapterView<?> parent, View view, int position,
			List<MagzineDetailBean> beanList) {

		// The item at position is set to the cached full size and every other visible child is set
		// 50 px smaller in both directions. For example, a first measured size of 300x400 gives
		// 250x350 for the others. The children are assumed to be RelativeLayouts.
		RelativeLayout layout = (RelativeLayout) view;

		if (width == 0) {
			width = layout.getWidth();
		}
		if (height == 0) {
			height = layout.getHeight();
		}

		layout.setLayoutParams(new Gallery.LayoutParams(width, height));

		// 再设置其他的图片
		for (int i = 0; i < parent.getChildCount(); i++) {
			RelativeLayout local_imageview = (RelativeLayout) parent
					.getChildAt(i);
			if (i != position) {
				local_imageview.setLayoutParams(new Gallery.LayoutParams(
						width - 50, height - 50));
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.styler, menu);
		return true;
	}

	@Override
	protected int getViewId() {
		return R.layout.activity_styler;
	}

	@Override
	protected String getPageTitle() {
		return "主编笔记";
	}

	@Override
	protected boolean notShowBag() {
		return false;
	}

	/**
	 * Sets the views and the list to null and swaps the content view for an empty View, so the old
	 * layout is no longer attached to the window.
	 */
	protected void onDestroy() {
		super.onDestroy();
		activity = null;
		gallery = null;

		page = null;
		beanList = null;
		nameText = null;
		startLayout = null;
		View view = new View(this);
		setContentView(view);

	};
}
