/*
 * Screen for writing a comment on an item, with up to five attached pictures. onCreate reads the
 * current user from the local database and takes the businessid and commoditype extras; only when
 * there is a user and both extras are present does initData wire up the text box, the publish
 * button and five image slots. Tapping a slot records it in defaultView and opens a popup offering
 * the camera (request 2) or the gallery (request 1). onActivityResult uploads the chosen file with
 * FileReceive and stores the returned URL in urlMap under the slot's view id. Publishing joins
 * those URLs with "|" and sends them with the text through AddComment, closing the screen on
 * success.
 */
package com.quaverio.haitao.android.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.quaverio.haitao.android.bean.UserBean;
import com.quaverio.haitao.android.data.UserManager;
import com.quaverio.haitao.android.net.AddComment;
import com.quaverio.haitao.android.net.FileReceive;
import com.quaverio.haitao.android.net.HaitaoNetException;
import com.quaverio.haitao.android.net.HaitaoNetRequestTask;
import com.quaverio.haitao.android.net.HaitaoNetResponse;
import com.quaverio.haitao.android.tools.WaitLoadDialog;
import com.quaverio.haitao.android.util.ImageUtil;
import com.quaverio.haitao.android.util.Utils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 写评论
 * 
 */
public class XiePingLunActivity extends BaseActivity {

	EditText pinglun;
	Button fabiao;
	String pinglunneirong;
	String ShangPinID;// 被评论的商品id
	ImageView imgbut1, imgbut2, imgbut3, imgbut4, imgbut5;
	/**
	 * Keys are the slot ImageView ids as strings and values are the uploaded URLs, so a second
	 * upload into the same slot replaces its entry and the map never holds more than five entries.
	 */
	private Map<String, String> urlMap;// 保存图片路径已经控件id
	Bundle bundle;
	/**
	 * The image slot tapped last; when an upload callback finishes, it writes the returned URL and
	 * thumbnail into whatever view this field points to at that moment.
	 */
	private View defaultView;// 当前控件和点击事件
	/**
	 * Sent unchanged as the comment type on every publish; nothing in this class assigns it again.
	 */
	private String comtype = "1";// 评论的对象
	private PopupWindow MyPopupWindow;// 对话框
	private View fenxiangView;
	/**
	 * Set by createImageFile and saved across recreation, because the camera result arrives later
	 * and the photo is found again only by this name.
	 */
	private String imageFileName;// 照相的图片名字

	private UserBean userbean;
	private String businessid;// 评论的对象
	private String commoditype;// 商品类别

	private ImageLoader imageLoader;// ImageLoader 载入图片工具

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		super.onCreate(savedInstanceState);
		setContentView();
		// Restores the photo name and the tapped slot if the activity was recreated while the
		// camera was open; the slot is looked up by id, which works because setContentView has
		// already inflated the layout.
		if (savedInstanceState != null) {
			imageFileName = savedInstanceState.getString("imageFileName");
			if (savedInstanceState.containsKey("defaultViewId")) {
				defaultView = findViewById(savedInstanceState.getInt("defaultViewId"));
			}
		}

		bundle = this.getIntent().getExtras();
		if (bundle != null && bundle.containsKey("businessid")) {
			businessid = bundle.get("businessid").toString();
		}
		if (bundle != null && bundle.containsKey("commoditype")) {
			commoditype = bundle.get("commoditype").toString();
		}
		// A null user row means nobody is logged in; then only the login dialog is shown, and
		// neither the listeners nor urlMap are set up.
		UserManager user = new UserManager(this);
		user.openDataBase();
		userbean = user.fetchAllDatas();
		user.closeDataBase();
		if (userbean == null) {
			Utils.showDialog(this, "提示", "请先登录", R.drawable.infoicon, null);
		} else {
			// Both extras must be present and non-empty; otherwise a dialog is shown and initData
			// is skipped, so the button and slots get no listeners, while urlMap and the
			// navigation menu are still created.
			if (commoditype != null && businessid != null
					&& !"".equals(commoditype) && !"".equals(businessid)) {
				initData();
			} else {
				Utils.showDialog(this, "提示", "无必须的传入值", R.drawable.infoicon,
						null);
			}
			urlMap = new HashMap<String, String>();
			createNavMenu();
		}
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		fabiao = (Button) findViewById(R.id.xpl_fabiao);
		pinglun = (EditText) findViewById(R.id.xpl_pinglun);// 评论内容
		pinglun.setText("");
		imgbut1 = (ImageView) findViewById(R.id.xpl_imgbut1);
		// Each slot starts with an empty URL tag under xpl_tupian_url; a finished upload replaces
		// it with the returned URL.
		imgbut1.setTag(R.id.xpl_tupian_url, "");
		imgbut2 = (ImageView) findViewById(R.id.xpl_imgbut2);
		imgbut2.setTag(R.id.xpl_tupian_url, "");
		imgbut3 = (ImageView) findViewById(R.id.xpl_imgbut3);
		imgbut3.setTag(R.id.xpl_tupian_url, "");
		imgbut4 = (ImageView) findViewById(R.id.xpl_imgbut4);
		imgbut4.setTag(R.id.xpl_tupian_url, "");
		imgbut5 = (ImageView) findViewById(R.id.xpl_imgbut5);
		imgbut5.setTag(R.id.xpl_tupian_url, "");
		fabiao.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The user is read again at publish time, so the id sent is the one in the row
				// stored now.
				UserManager user = new UserManager(XiePingLunActivity.this);
				user.openDataBase();
				userbean = user.fetchAllDatas();
				user.closeDataBase();
				// Joins the uploaded URLs in HashMap iteration order, not slot order; with uploads
				// a and b the result is "a|b" or "b|a", and with none it stays "".
				String picURL = "";
				for (String key : urlMap.keySet()) {
					if ("".equals(picURL)) {
						picURL = urlMap.get(key);
					} else {
						picURL += "|" + urlMap.get(key);
					}
				}
				if (pinglun.getText().toString() == null
						|| "".equals(pinglun.getText().toString())) {
					errormsg("请添加评论内容!");
				} else {
					// The text must be non-empty and at most 200 chars as counted by
					// String.length; 201 characters are rejected before any request is made.
					if (pinglun.getText().toString().length() > 200) {
						errormsg("评论内容超过最大字数限制!");
					} else {
						errormsg("评论内容为:" + pinglun.getText().toString());
						AddComment addcomment = new AddComment(
								new HaitaoNetRequestTask.HaitaoNetCallback() {

									public void onFinished(
											HaitaoNetResponse result) {
										WaitLoadDialog.getInstance()
												.dismissDialog();
										finish();
									}

									public void onException(
											HaitaoNetException e) {
										WaitLoadDialog.getInstance()
												.dismissDialog();
										Utils.showDialog(
												XiePingLunActivity.this, "提示",
												e.getMessage(),
												R.drawable.infoicon, null);
									}

									public void onCanceled() {

									}
								}, XiePingLunActivity.this, businessid,
								userbean.getUserid(), pinglun.getText()
										.toString(), picURL, comtype,
								commoditype);
						// The wait dialog is shown before execute and dismissed in both onFinished
						// and onException; onFinished then closes this screen.
						WaitLoadDialog.getInstance().showDialog(
								XiePingLunActivity.this, null, true);
						addcomment.execute();
					}

				}
			}
		});

		// The popup content is inflated once and shared by all five slots; its two rows start the
		// camera or the gallery picker.
		fenxiangView = LayoutInflater.from(this).inflate(R.layout.photo_view,
				null);
		LinearLayout photo_shangchuan = (LinearLayout) fenxiangView
				.findViewById(R.id.photo_shangchuan);
		LinearLayout photo_paizhao = (LinearLayout) fenxiangView
				.findViewById(R.id.photo_paizhao);
		photo_paizhao.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				takePhoto();
			}

		});
		photo_shangchuan.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK,
						android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);// 选择本地图片的类型
				// Request code 1 marks a gallery pick in onActivityResult.
				startActivityForResult(intent, 1);
			}
		});
		// Each slot's listener only records the tapped slot and shows the popup.
		imgbut1.setOnClickListener(new MyOnClickListener());
		imgbut2.setOnClickListener(new MyOnClickListener());
		imgbut3.setOnClickListener(new MyOnClickListener());
		imgbut4.setOnClickListener(new MyOnClickListener());
		imgbut5.setOnClickListener(new MyOnClickListener());
	}

	public void errormsg(String errormsg) {
		Toast.makeText(this, errormsg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Builds a new popup on each call, full width and anchored at the bottom; being focusable and
	 * outside-touchable with a background lets a tap outside close it.
	 */
	private void iniPopupWindow(View view) {
		MyPopupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		MyPopupWindow.setFocusable(true);
		MyPopupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.color.black_fenxiang));
		MyPopupWindow.setOutsideTouchable(true);
		MyPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
	}

	public class MyOnClickListener implements View.OnClickListener {

		public void onClick(View v) {
			defaultView = v;
			iniPopupWindow(fenxiangView);
		}

	}

	@SuppressLint("SimpleDateFormat")
	private File createImageFile() throws IOException {
		// Only builds the path, ht_mp_ plus the current time as yyyyMMdd_HHmmss plus .jpg inside
		// the album directory; the camera app writes the file itself.
		SimpleDateFormat timeStampFormat = new SimpleDateFormat(
				"yyyyMMdd_HHmmss");
		String timeStamp = timeStampFormat.format(new Date());
		imageFileName = "ht_mp_" + timeStamp + ".jpg";
		java.io.File image = new java.io.File(Utils.getAlbumDir(), imageFileName);
		return image;
	}

	private void takePhoto() {
		try {
			File f = createImageFile();
			// EXTRA_OUTPUT makes the camera app write the full photo to this file URI, and request
			// code 2 marks the result in onActivityResult.
			Uri photoUri = Uri.fromFile(f);
			Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			startActivityForResult(cameraIntent, 2);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && Activity.RESULT_OK == resultCode) {
			// Turns the picked content URI into a file path by reading the MediaStore DATA column
			// of the first row.
			Uri uri = data.getData();

			String[] proj = { MediaStore.Images.Media.DATA };
			Cursor cursor = managedQuery(uri, proj, null, null, null);
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			String path = cursor.getString(column_index);
			// A null or empty path shows a retry toast and uploads nothing.
			if (path != null && !"".equals(path)) {
				FileReceive upFile = new FileReceive(new HaitaoNetRequestTask.HaitaoNetCallback() {
					public void onFinished(HaitaoNetResponse result) {
						// The upload result is the server URL; it goes into the slot tag and
						// urlMap, and publishing reads urlMap.
						String filepath = result.result.toString();
						defaultView.setTag(R.id.xpl_tupian_url, filepath);
						urlMap.put(defaultView.getId() + "", filepath);

						ImageView iv = (ImageView) defaultView;
						// 显示图片
						// 载入图片初始化
						imageLoader = ImageLoader.getInstance();
						// ImageLoader is a shared singleton, so it gets the default configuration
						// only if no other screen has already initialised it.
						if (!imageLoader.isInited()) {
							imageLoader.init(ImageLoaderConfiguration
									.createDefault(XiePingLunActivity.this));
						}
						DisplayImageOptions options = ImageUtil
								.getDisplayImageOptions();
						ImageLoadingListener animateFirstListener = new ImageUtil.AnimateFirstDisplayListener();
						imageLoader.displayImage(filepath, iv, options,
								animateFirstListener);
						iv.setScaleType(ImageView.ScaleType.FIT_XY);

						WaitLoadDialog.getInstance().dismissDialog();
					}

					public void onException(HaitaoNetException e) {
						WaitLoadDialog.getInstance().dismissDialog();
						Toast.makeText(XiePingLunActivity.this
								.getApplicationContext(), e.getMessage(),
								Toast.LENGTH_LONG).show();
					}

					public void onCanceled() {

					}
				}, this, path);
				// The wait dialog is dismissed in onFinished and in onException.
				WaitLoadDialog.getInstance().showDialog(this, null, false);
				upFile.execute();
			} else {
				Toast.makeText(this, "请重新选择图片", Toast.LENGTH_SHORT).show();
			}
		} else if (requestCode == 2 && Activity.RESULT_OK == resultCode) {
			// Rebuilds the photo path from imageFileName, which is why that name is saved in
			// onSaveInstanceState; if no file exists at that path, nothing is uploaded.
			String filestr = Utils.getAlbumDir() + "/" + imageFileName;
			File file = new File(filestr);
			if (file.exists()) {
				FileReceive upFile = new FileReceive(new HaitaoNetRequestTask.HaitaoNetCallback() {
					public void onFinished(HaitaoNetResponse result) {
						String filepath = result.result.toString();
						defaultView.setTag(R.id.xpl_tupian_url, filepath);
						urlMap.put(defaultView.getId() + "", filepath);

						ImageView iv = (ImageView) defaultView;
						// 显示图片
						// 载入图片初始化
						imageLoader = ImageLoader.getInstance();
						if (!imageLoader.isInited()) {
							imageLoader.init(ImageLoaderConfiguration
									.createDefault(XiePingLunActivity.this));
						}
						DisplayImageOptions options = ImageUtil
								.getDisplayImageOptions();
						ImageLoadingListener animateFirstListener = new ImageUtil.AnimateFirstDisplayListener();
						imageLoader.displayImage(filepath, iv, options,
								animateFirstListener);
						iv.setScaleType(ImageView.ScaleType.FIT_XY);
						WaitLoadDialog.getInstance().dismissDialog();
					}

					public void onException(HaitaoNetException e) {
						// 删除失败的照片
						File file = new File(Utils.getAlbumDir() + "/"
								+ imageFileName);
						// A failed upload deletes the local photo, so failed shots do not stay in
						// the album.
						if (file.isFile()) {
							file.delete();
						}
						WaitLoadDialog.getInstance().dismissDialog();
						Toast.makeText(XiePingLunActivity.this
								.getApplicationContext(), e.getMessage(),
								Toast.LENGTH_LONG).show();
					}

					public void onCanceled() {

					}
				}, this, filestr);
				WaitLoadDialog.getInstance().showDialog(this, null, false);
				upFile.execute();
			}
		} else {
			// Reached for a cancelled pick or shot and for any other request code.
			Toast.makeText(this, "请重新选择图片", Toast.LENGTH_SHORT).show();
		}
		// The photo popup is closed after every result, whether it succeeded or not.
		if (MyPopupWindow != null && MyPopupWindow.isShowing()) {
			MyPopupWindow.dismiss();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the photo name and slot id so the camera result can still be handled if the system
		// destroys this activity while the camera is in front.
		outState.putString("imageFileName", imageFileName);
		if (defaultView != null) {
			outState.putInt("defaultViewId", defaultView.getId());
		}
	}

	protected int getViewId() {
		return R.layout.activity_xiepinglun;
	}

	protected String getPageTitle() {
		return "写评论";
	}

	protected boolean notShowBag() {
		return false;
	}

	public void onDestroy() {
		super.onDestroy();
		clean();
	}

	/**
	 * Drops references to the views and request data once the activity is destroyed.
	 */
	private void clean() {
		pinglun = null;
		fabiao = null;
		pinglunneirong = null;
		ShangPinID = null;
		imgbut1 = null;
		imgbut2 = null;
		imgbut3 = null;
		imgbut4 = null;
		imgbut5 = null;
		defaultView = null;
		urlMap = null;
		bundle = null;
		userbean = null;
		businessid = null;
		commoditype = null;
		// Clears the shared loader's memory cache; the loader and its disk cache stay for the
		// other screens that use it.
		if (imageLoader != null && imageLoader.isInited()) {
			imageLoader.clearMemoryCache();
		}
	}
}
