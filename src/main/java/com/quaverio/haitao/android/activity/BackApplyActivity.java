/*
 * Lets the user file a return request for one order detail, with a reason, a description and up to
 * two uploaded photos. onCreate reads the order detail id from the intent, loads the user id from
 * the local user database and fetches the reason list, which becomes radio buttons. Tapping an
 * image slot records it in showIndex and opens a bottom popup to pick from the gallery (request 1)
 * or the camera (request 2). onActivityResult uploads the file, and showImage puts the returned
 * path into that slot. Submit checks the inputs, joins the uploaded paths and sends the request.
 */
package com.quaverio.haitao.android.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.quaverio.haitao.android.bean.UserBean;
import com.quaverio.haitao.android.data.UserManager;
import com.quaverio.haitao.android.net.AddUserUndoReason;
import com.quaverio.haitao.android.net.FileReceive;
import com.quaverio.haitao.android.net.GetUserUndoReason;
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
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class BackApplyActivity extends BaseActivity {
	private RadioGroup reasonLayout;
	private EditText reasonText;
	private ImageView image1;
	private ImageView image2;
	private TextView submit;

	/**
	 * Popup content holding the gallery and camera choices; it is inflated once in onCreate and
	 * reused by both image slots.
	 */
	private View fenxiangView;
	/**
	 * Local file name of the latest camera photo, set by createImageFile and used in
	 * onActivityResult to rebuild the path the camera wrote to.
	 */
	private String imageFileName;
	/**
	 * Server paths returned by the upload for slot 1 and slot 2; each stays null until an upload
	 * for that slot succeeds, and both are joined into picurls on submit.
	 */
	private String imageFileName1;
	private String imageFileName2;
	/**
	 * Recreated on every image tap and closed at the end of onActivityResult.
	 */
	private PopupWindow MyPopupWindow;

	// 0 默认1图片1，2表示图片2
	private int showIndex = 0;
	private Context context;
	private String orderdetailId = null;
	/**
	 * Key of the selected reason from the server map; it is set only when a radio button is
	 * clicked, so it stays null until the user picks one.
	 */
	private String reasonId = null;
	/**
	 * Stays null when the local database returns no user, and is passed to the submit request as
	 * it is.
	 */
	private String userid = null;

	@Override
	protected int getViewId() {
		return R.layout.activity_back_apply;
	}

	@Override
	protected String getPageTitle() {
		return "退货申请";
	}

	@Override
	protected boolean notShowBag() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView();
		context = this;

		Intent intent = getIntent();
		// Id of the order detail being returned, passed by the caller under the extra key
		// BACKAPPLY_ORDERDETAILID; submit refuses to send while it is null or empty.
		orderdetailId = (String) intent.getExtras().get("BACKAPPLY_ORDERDETAILID");

		// 获取当前用户的ID
		UserManager dataManager = new UserManager(context);
		// The database is opened only for this one read and is closed straight after it.
		dataManager.openDataBase();
		UserBean userBean = dataManager.fetchAllDatas();
		if (userBean != null) {
			userid = userBean.getUserid();
		}
		dataManager.closeDataBase();

		reasonLayout = (RadioGroup) findViewById(R.id.backapply_backreason_1);
		reasonText = (EditText) findViewById(R.id.backapply_backreason_2);
		
		image1 = (ImageView) findViewById(R.id.backapply_image1);
		image2 = (ImageView) findViewById(R.id.backapply_image2);
		submit = (TextView) findViewById(R.id.backapply_submit);
		fenxiangView = LayoutInflater.from(this).inflate(R.layout.photo_view, null);
		LinearLayout photo_shangchuan = (LinearLayout) fenxiangView.findViewById(R.id.photo_shangchuan);
		LinearLayout photo_paizhao = (LinearLayout) fenxiangView.findViewById(R.id.photo_paizhao);

		photo_paizhao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 弹出等待框
				WaitLoadDialog.getInstance().showDialog(BackApplyActivity.this, null, true);
				// The wait dialog opened here is closed by the upload callbacks or by the failure
				// branches of onActivityResult.
				takePhoto();
			}
		});

		photo_shangchuan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 弹出等待框
				WaitLoadDialog.getInstance().showDialog(BackApplyActivity.this, null, true);

				Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				// Request code 1 marks a gallery pick when onActivityResult runs.
				startActivityForResult(intent, 1);
			}
		});

		image1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				//记录图片序号
				showIndex = 1;
				iniPopupWindow(fenxiangView);
			}
		});

		image2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				//记录图片序号
				showIndex = 2;
				iniPopupWindow(fenxiangView);
			}
		});

		submit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 校验参数
				if (orderdetailId == null || "".equals(orderdetailId)) {
					Toast.makeText(context, "界面出错，请重新进入后再填写。", Toast.LENGTH_LONG).show();
					return;
				}
				
				if(reasonId == null || "".equals(reasonId)){
					Toast.makeText(context, "请选择您的退回原因。", Toast.LENGTH_LONG).show();
					return;
				}
				
				String reasondetail = reasonText.getText().toString();
				if(reasondetail == null || "".equals(reasondetail)){
					Toast.makeText(context, "请填写您的退回原因。", Toast.LENGTH_LONG).show();
					return;
				}
				
				// Example: with both photos uploaded as a and b this gives "a|b"; with only slot 2
				// it gives "b" with no leading separator; with none it stays an empty string.
				String picurls = "";
				if(imageFileName1 != null && !"".equals(imageFileName1)){
					picurls += imageFileName1;
				}
				
				if(imageFileName2 != null && !"".equals(imageFileName2)){
					if(picurls == null || "".equals(picurls)){
						
					}else{
						picurls += "|";
					}			
					picurls += imageFileName2;
				}
				
				
				// The arguments after the context are the order detail id, the user id, the reason
				// id, the description text and the joined photo paths.
				AddUserUndoReason addUserUndoReason = new AddUserUndoReason(
						new HaitaoNetRequestTask.HaitaoNetCallback() {

							@Override
							public void onFinished(HaitaoNetResponse result) {
								//提交成功，关闭当前窗口
								
								Toast.makeText(context, "提交成功。", Toast.LENGTH_LONG).show();
								WaitLoadDialog.getInstance().dismissDialog();
								// Success closes the screen; on exception the screen stays open,
								// so the user can submit again.
								finish();
							}

							@Override
							public void onException(HaitaoNetException e) {
								Toast.makeText(context, "提交失败.", Toast.LENGTH_LONG).show();
								WaitLoadDialog.getInstance().dismissDialog();
							}

							@Override
							public void onCanceled() {

							}

						}, context, orderdetailId, userid, reasonId, reasondetail, picurls);
				
				// 弹出等待框
				WaitLoadDialog.getInstance().showDialog(BackApplyActivity.this, null, true);
				addUserUndoReason.execute();
			}
		});
		
		GetUserUndoReason getUserUndoReason = new GetUserUndoReason(new HaitaoNetRequestTask.HaitaoNetCallback() {

			@Override
			public void onFinished(HaitaoNetResponse result) {
				// The result is cast to LinkedHashMap, so the buttons appear in the map's
				// insertion order; each key is a reason id and each value is the label shown.
				@SuppressWarnings("unchecked")
				LinkedHashMap<String, String> reasons = (LinkedHashMap<String, String>) result.result;
				
				// Cleared first so a reload never duplicates buttons; on failure the group is left
				// empty, so no reason can be picked and submit stays blocked.
				reasonLayout.removeAllViews();
				if (reasons != null) {
					if (reasons.size() != 0) {
						Iterator<Map.Entry<String, String>> entries = reasons.entrySet().iterator();
						while (entries.hasNext()) {
							Map.Entry<String, String> entry = entries.next();
							LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
							RadioButton bt1 = new RadioButton(context);
							bt1.setText(entry.getValue());
							bt1.setLayoutParams(param);
							bt1.setTextSize(14);
							bt1.setButtonDrawable(R.drawable.radio_checked_style);
							// The key, not the label, is what submit sends as reasonId.
							addRadioListener(bt1, entry.getKey());							
							reasonLayout.addView(bt1);
						}
					}
				}
				WaitLoadDialog.getInstance().dismissDialog();
			}

			@Override
			public void onException(HaitaoNetException e) {
				reasonLayout.removeAllViews();
				WaitLoadDialog.getInstance().dismissDialog();
			}

			@Override
			public void onCanceled() {

			}

		}, this);
		getUserUndoReason.execute();
		
		
		// Shown after execute has been called; the request callbacks above dismiss it.
		WaitLoadDialog.getInstance().showDialog(this, null, false);
		
	}
	
	/**
	 *  注册一个radio控件被点击时的事件监听器
	 * @param bt  被添加事件的控件
	 */
	private void addRadioListener(RadioButton bt, final String id){
		//注册事件监听器
		bt.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Only the key of the most recently clicked button is kept, while the RadioGroup
				// keeps just one button checked on screen.
				reasonId = id;
			}

		});		
	}

	/**
	 * Starts the camera app under request code 2, writing to a fresh file in the album directory.
	 * createImageFile also records the name in imageFileName, which onActivityResult needs to find
	 * the photo. If the file cannot be created, the camera is not started.
	 */
	private void takePhoto() {
		try {
			File photoFile = createImageFile();// 这个是我们这个文件所要存放的路径

			Uri photoUri = Uri.fromFile(photoFile);

			Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");// 打开相机
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);// 指定照片的保存位置
			startActivityForResult(cameraIntent, 2);// 请求码为2，结果在onActivityResult()中处理
		}
		catch (IOException ioe) {
			ioe.printStackTrace();// 打印错误跟踪
		}
	}

	/**
	 * The name is "ht_mp_" plus the current time as yyyyMMdd_HHmmss plus ".jpg"; the file itself
	 * is not created here, because the camera writes it.
	 */
	@SuppressLint("SimpleDateFormat")
	private File createImageFile() throws IOException {
		// 下面这几步就是通过时间来构造一个文件名的
		SimpleDateFormat formatDateTime = new SimpleDateFormat("yyyyMMdd_HHmmss");
		String imageFileTimeTamp = formatDateTime.format(new Date());
		imageFileName = "ht_mp_" + imageFileTimeTamp + ".jpg";
		// 图片存放在相册目录下
		File localFile = new File(Utils.getAlbumDir(), imageFileName);
		return localFile;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && RESULT_OK == resultCode) {
			if (data == null)
				return;
			Uri uri = data.getData();
			String[] proj = { MediaStore.Images.Media.DATA };
			// Resolves the picked content URI to a file path through the media store's DATA
			// column, reading the path from the first row.
			Cursor actualimagecursor = managedQuery(uri, proj, null, null, null);
			int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			actualimagecursor.moveToFirst();
			String img_path = actualimagecursor.getString(actual_image_column_index);
			//上传图片前要先校验
			if (img_path != null && !"".equals(img_path)) {
				FileReceive upFile = new FileReceive(new HaitaoNetRequestTask.HaitaoNetCallback() {
					@Override
					public void onFinished(HaitaoNetResponse result) {
						// result.result is the server path of the uploaded file; an empty string
						// counts as a failed upload.
						String filepath = result.result.toString();
						if (filepath != null && !"".equals(filepath)) {
							showImage(filepath);
						} else {
							Toast.makeText(BackApplyActivity.this, "上传失败，请重新选择图片", Toast.LENGTH_SHORT).show();
						}
						WaitLoadDialog.getInstance().dismissDialog();
					}

					@Override
					public void onException(HaitaoNetException e) {
						WaitLoadDialog.getInstance().dismissDialog();
						Toast.makeText(BackApplyActivity.this, "上传失败，请重新选择图片", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onCanceled() {
						WaitLoadDialog.getInstance().dismissDialog();
					}
				}, this, img_path);
				upFile.execute();
			}else {
				Toast.makeText(this, "请重新选择图片", Toast.LENGTH_SHORT).show();
				// 退出等待框
				WaitLoadDialog.getInstance().dismissDialog();
			}
		} else if (requestCode == 2 && RESULT_OK == resultCode) {
			// 拍照获取图片，然后上传，成功后显示已上传的图片
			String filestr = Utils.getAlbumDir() + "/" + imageFileName;
			final File file = new File(filestr);
			// A missing file means the camera saved nothing.
			if (file.exists()) {
				FileReceive upFile = new FileReceive(new HaitaoNetRequestTask.HaitaoNetCallback() {
					@Override
					public void onFinished(HaitaoNetResponse result) {
						String filepath = result.result.toString();
						if (filepath != null && !"".equals(filepath)) {
							showImage(filepath);
						} else {
							Toast.makeText(BackApplyActivity.this, "上传失败，请重新拍照。", Toast.LENGTH_SHORT).show();
						}
						WaitLoadDialog.getInstance().dismissDialog();
					}

					@Override
					public void onException(HaitaoNetException e) {
						// 删除本地文件
						if (file.exists()) {
							file.delete();
						}
						Toast.makeText(BackApplyActivity.this, "上传失败，请重新拍照。", Toast.LENGTH_SHORT).show();
						WaitLoadDialog.getInstance().dismissDialog();
					}

					@Override
					public void onCanceled() {
						WaitLoadDialog.getInstance().dismissDialog();
					}
				}, this, filestr);
				upFile.execute();
			} else {
				Toast.makeText(this, "请重新拍照。", Toast.LENGTH_SHORT).show();
				// 退出等待框
				WaitLoadDialog.getInstance().dismissDialog();
			}
		}else{
			Toast.makeText(this, "请重新选择图片", Toast.LENGTH_SHORT).show();
			// 退出等待框
			WaitLoadDialog.getInstance().dismissDialog();
		}
		// Closed after any handled result, so the next tap opens a fresh popup.
		if (MyPopupWindow != null && MyPopupWindow.isShowing()) {
			MyPopupWindow.dismiss();
		}
	}
	
	/**
	 * Records the uploaded path and shows it through Universal Image Loader; the loader is
	 * initialised with its default configuration if it has not been set up yet.
	 */
	private void showImage(String url) {
		ImageLoader imageLoader = ImageLoader.getInstance();
		if(!imageLoader.isInited())
			imageLoader.init(ImageLoaderConfiguration.createDefault(context));

		DisplayImageOptions options = ImageUtil.getDisplayImageOptions();
		ImageLoadingListener animateFirstListener = new ImageUtil.AnimateFirstDisplayListener();

		// A showIndex of 2 fills slot 2; 1 or the default 0 fills slot 1, so imageFileName1 gets
		// the path if no slot was tapped first.
		if(showIndex == 2){
			imageFileName2 = url;
			imageLoader.displayImage(url, image2, options, animateFirstListener);
		}else{
			imageFileName1 = url;
			imageLoader.displayImage(url, image1, options, animateFirstListener);
		}
	}

	/**
	 * 选择图片方式（拍照或相册）的弹出窗口
	 * @param view
	 */
	private void iniPopupWindow(View view) {
		// Full width and content height. Being focusable and outside-touchable with a background
		// drawable lets a tap outside the popup or the back key close it.
		MyPopupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		MyPopupWindow.setFocusable(true);// 取得焦点
		MyPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.black_fenxiang));
		MyPopupWindow.setOutsideTouchable(true);
		// 在底部显示
		MyPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
	}
	
}
