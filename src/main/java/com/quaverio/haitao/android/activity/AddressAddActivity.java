/*
 * Lets the user add a new shipping address or edit an existing one, including front and back
 * ID-card photos that are uploaded before the address is saved. onCreate reads the intent to
 * choose add or update mode, wires up the fields, and in update mode fills them from the passed
 * AddressBean. Tapping either photo opens a popup to pick from the gallery or take a picture.
 * onActivityResult then uploads the file, keeps the server path for that side and shows the
 * bitmap. The confirm button checks the required fields, and getNowPeople loads the logged-in
 * user's id before addAddress sends the add or update request. On success the user returns to
 * AddressActivity through gotoAddress.
 */
package com.quaverio.haitao.android.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.quaverio.haitao.android.bean.AddressBean;
import com.quaverio.haitao.android.bean.UserBean;
import com.quaverio.haitao.android.data.UserManager;
import com.quaverio.haitao.android.fragment.Fragment_Trains;
import com.quaverio.haitao.android.net.AddAddress;
import com.quaverio.haitao.android.net.FileReceive;
import com.quaverio.haitao.android.net.HaitaoNetException;
import com.quaverio.haitao.android.net.HaitaoNetRequest;
import com.quaverio.haitao.android.net.HaitaoNetRequestTask.HaitaoNetCallback;
import com.quaverio.haitao.android.net.HaitaoNetResponse;
import com.quaverio.haitao.android.net.UpdateSaveAddress;
import com.quaverio.haitao.android.tools.WaitLoadDialog;
import com.quaverio.haitao.android.util.CommonRef;
import com.quaverio.haitao.android.util.Constants;
import com.quaverio.haitao.android.util.ImageUtil;
import com.quaverio.haitao.android.util.ImageUtil.AnimateFirstDisplayListener;
import com.quaverio.haitao.android.util.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 添加地址与修改地址
 */
public class AddressAddActivity extends BaseActivity {

	private TextView text = null;// 填写地址
	/**
	 * addemail is the postcode box (number input, filled from the bean's zipcode when editing);
	 * its text is sent in the email position of the requests.
	 */
	private EditText addedittext = null, addemail = null, addaccname = null,addtel = null,addidcard = null,addqq = null;
	private Button button = null;// 添加按钮
	private ImageView imagea = null, imageb = null;// 身份证正反面图片
	private Bitmap bitmap;
	/**
	 * 1 means the front photo (imagea, ICPicUp); any other value means the back (imageb,
	 * ICPicDown). It is saved across recreation because launching the camera can destroy this
	 * activity.
	 */
	int imageType = 1;// 当前选择图片类型

	/**
	 * The last image picked or shot; the upload callback reopens it to show the bitmap.
	 */
	private Uri uri;// 相册选择图片的uri
	private Uri uriA = null;// 身份证正面的uri
	private Uri uriB = null;// 身份证反面的uri
	/**
	 * Set only when an upload of a front image finishes, from the path the server returns. It is
	 * sent with both add and update requests.
	 */
	private String ICPicUp = "";// 正面上传私有服务器路径
	private String ICPicDown = "";// 反面上传私有服务器路径

	/**
	 * Static, so the value is shared by every instance. The province listener uses it to skip a
	 * callback for the province that is already showing.
	 */
	private static int provincePosition = 3;// 默认值
	private Spinner provinceSpinner = null,// 省
			citySpinner = null;// 市
	private EditText countySpinner = null;// 区
	private ArrayAdapter<String> provinceAdapter = null,// 省的适配器
			cityAdapter = null;// 市的适配器
	/**
	 * Read from the intent; addAddress sends a request only when it equals Addresstype_add or
	 * Addresstype_update.
	 */
	private int Addresstype = CommonRef.Addresstype;// 地址的类型
	private String title = "添加地址";// 标题参数
	private String userid = "";
	private String addressid = "";
	/**
	 * Passed back to AddressActivity by gotoAddress.
	 */
	private String adduseType = CommonRef.adduseType_false;// 地址的使用类型

	/**
	 * city[i] lists the cities of province[i], so the two arrays must stay index-aligned.
	 */
	private String[] province = Constants.province;// 省的数组
	private String[][] city = Constants.pandc;// 市的数组

	/**
	 * Set by createImageFile and restored in onCreate, so a camera result can still find its file
	 * after the activity is recreated.
	 */
	private String imageFileName;
	private LinearLayout backLayout = null;
	/**
	 * A new popup is built on each photo tap, but fenxiangView is inflated only once, in
	 * addcheckPhoto.
	 */
	private PopupWindow MyPopupWindow;
	private View fenxiangView;
	
	
	@Override
	protected int getViewId() {
		return R.layout.address_add;
	}

	@Override
	protected boolean notShowBag() {
		return false;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Without these two values, a camera result arriving in a recreated activity would not
		// know the file name or which side it belongs to.
		outState.putString("imageFileName", imageFileName);
		outState.putInt("imageType", imageType);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			imageFileName = savedInstanceState.getString("imageFileName");
			// Defaults to the front photo if the key is missing.
			imageType = savedInstanceState.getInt("imageType", 1);
		}
		
		Intent intent = getIntent();
		adduseType = intent.getStringExtra(CommonRef.Address_adduseType);// 地址页面使用类型
		// Defaults to 0 when the extra is absent.
		Addresstype = intent.getIntExtra(CommonRef.AddressAdd_Addresstype, 0);// 地址类型
		// The title is chosen before setContentView() runs.
		if (Addresstype == CommonRef.Addresstype_update) {
			title = "编辑地址";
		}
		setContentView();

		// 获取地址对象
		AddressBean bean = (AddressBean) intent.getSerializableExtra(CommonRef.AddressAdd_AddressBean);

		// 所在区
		countySpinner = (EditText) super.findViewById(R.id.spin_county);
		// 地址
		addedittext = (EditText) super.findViewById(R.id.addedittext);
		setOnfocus(addedittext, getString(R.string.add_address));

		// email
		addemail = (EditText) super.findViewById(R.id.addemail);
		addemail.setInputType(InputType.TYPE_CLASS_NUMBER);// 邮编
		// Half the screen minus a 50 px margin; for example, a 1080 px screen gives (1080 - 50) /
		// 2 = 515 px.
		addemail.setWidth((getWidthPixels() - 50) / 2);
		
		setOnfocus(addemail, getString(R.string.add_email));

		// 收货人姓名
		addaccname = (EditText) super.findViewById(R.id.addaccname);
		addaccname.setWidth((getWidthPixels() - 50) / 2);
		setOnfocus(addaccname, getString(R.string.add_accname));

		// 身份证号
		addidcard = (EditText) super.findViewById(R.id.addidcard);
		setOnfocus(addidcard, getString(R.string.add_idcard));
		
		addtel = (EditText) super.findViewById(R.id.addtel);// 联系方式
		addtel.setInputType(InputType.TYPE_CLASS_PHONE);// 手机
		setOnfocus(addtel, getString(R.string.add_tel));
		
		addqq = (EditText) super.findViewById(R.id.addqq);// 联系qq
		addqq.setInputType(InputType.TYPE_CLASS_NUMBER);// qq
		setOnfocus(addqq, getString(R.string.add_qq));

		// 身份证正面图片
		imagea = (ImageView) super.findViewById(R.id.add_imga);
		imagea.setScaleType(ImageView.ScaleType.FIT_XY);
		imagea.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The side is recorded before the popup opens, so the later result and upload go
				// to the front slot.
				imageType = 1;
				iniPopupWindow(fenxiangView);
			}
		});

		// 身份证反面图片
		imageb = (ImageView) super.findViewById(R.id.add_imgb);
		imageb.setScaleType(ImageView.ScaleType.FIT_XY);
		imageb.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				imageType = 2;
				iniPopupWindow(fenxiangView);
			}
		});

		// 确认修改按钮
		button = (Button) super.findViewById(R.id.add_updatebutton);
		// Checks address, county, postcode, name, phone and ID number in that order; the first
		// empty one gets a dialog. QQ and the photos are not required here.
		button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String count = countySpinner.getText().toString();
				String address = addedittext.getText().toString();
				String email = addemail.getText().toString();
				String accname = addaccname.getText().toString();
				String  tel = addtel.getText().toString();
				String idcard = addidcard.getText().toString();

				if (address != null && !address.equals("")) {
					if (count != null && !count.equals("")) {
						if (email != null && !email.equals("")) {
							if (accname != null && !accname.equals("")) {
								if (tel != null && !tel.equals("")) {
									if (idcard != null && !idcard.equals("")) {
										//网络请求
										getNowPeople();
									}else {
										alertDialog("请输入身份证号", addidcard);
									}
								}else {
									alertDialog("请输入联系方式", addtel);
								}
							} else {
								alertDialog("请输入收货人姓名", addaccname);
							}
						} else {
							alertDialog("请输入邮编", addemail);
						}
					} else {
						alertDialog("请输入所在区", countySpinner);
					}
				} else {
					alertDialog("请输入地址", addedittext);
				}
			}
		});

		// 填充已有内容
		if(Addresstype == CommonRef.Addresstype_update){
			// In update mode the intent must carry an AddressBean; its autoid becomes the id for
			// the update request.
			addressid = bean.getAutoid();// id
			String prov = bean.getProv();// 省
			String city = bean.getCity();// 市
			String county = bean.getCounty();// 区
			String address = bean.getAddress();// 地址
			String zipcode = bean.getZipcode();// 邮编
			String tel = bean.getTel();// 联系方式
			String name = bean.getName();// 收货人姓名
			String identityCard = bean.getIdentityCard();// 身份证号
			String picA = bean.getIcPicUp();// 正面图片的真实路径
			String picB = bean.getIcPicDown();// 反面图片的真实路径真实路径
			String qq = bean.getQq();// qq
			
			//姓名和身份证号在修改时不可修改
			addaccname.setFocusable(false);
			// Name and ID number are shown but cannot be focused while editing.
			addidcard.setFocusable(false);
			countySpinner.setText(county);// 区
			addedittext.setText(address);// 地址
			addemail.setText(zipcode);// 邮编
			addaccname.setText(name);// 姓名
			addtel.setText(tel);// 联系方式
			addidcard.setText(identityCard);// 身份证号
			addqq.setText(qq);
			
			// 下载图片
			if (picA != null && !picA.equals("")) {
				// Only the image views are filled from the stored URLs; ICPicUp and ICPicDown keep
				// their empty values until a new upload replaces them.
				downimage(picA, imagea);
			}
			if (picB != null && !picB.equals("")) {
				downimage(picB, imageb);
			}
			// 填充省和市
			setSpinner(prov, city);
		}else {
			// Empty strings leave the default province and its first city selected.
			setSpinner("","");
		}
		
		backLayout = (LinearLayout)findViewById(R.id.lback_back);
		backLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				gotoAddress();
			}
		});
		// Must run during onCreate, because both photo click listeners pass fenxiangView to the
		// popup.
		addcheckPhoto();
	
	}
	
	/**
	 * Inflates the popup content and wires its two choices: the camera (request code 2) and the
	 * gallery (request code 1).
	 */
	public void addcheckPhoto() {
		fenxiangView = LayoutInflater.from(this).inflate(R.layout.photo_view, null);
		LinearLayout photo_shangchuan = (LinearLayout) fenxiangView.findViewById(R.id.photo_shangchuan);
		LinearLayout photo_paizhao = (LinearLayout) fenxiangView.findViewById(R.id.photo_paizhao);
		photo_paizhao.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				takePhoto();
			}
		});
		photo_shangchuan.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Request code 1 tells onActivityResult to resolve the path through the media
				// store.
				Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent, 1);
			}
		});
	}
	
	/**
	 * Creates the target file first and passes it as the "output" extra, so the camera writes the
	 * full image there. On IOException nothing is launched.
	 */
	private void takePhoto() {
		File f;
		try {
			f = createImageFile();
			Uri photoUri = Uri.fromFile(f);
			Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
			cameraIntent.putExtra("output", photoUri);
			startActivityForResult(cameraIntent, 2);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	@SuppressLint("SimpleDateFormat")
	private File createImageFile() throws IOException {
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd_HHmmss");
		String timeStamp = fmt.format(new Date());
		imageFileName = "ht_mp_" + timeStamp + ".jpg";
		File image = new File(Utils.getAlbumDir(), imageFileName);
		return image;
	}
	
	private void iniPopupWindow(View view) {
		// A full-width popup anchored at the bottom; focus, an outside-touch setting and a
		// background drawable let a touch outside dismiss it.
		MyPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		MyPopupWindow.setFocusable(true);
		MyPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.black_fenxiang));
		MyPopupWindow.setOutsideTouchable(true);
		MyPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A single Back press goes to the address list through gotoAddress instead of the default
		// finish.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) { // 按下的如果是BACK，同时没有重复
			gotoAddress();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	/**
	 * 添加地址网络请求
	 */
	public void addAddress() {
		// Reads the current spinner selections, so setSpinner must have run first.
		String provi = provinceSpinner.getSelectedItem().toString();// 省
		String city = citySpinner.getSelectedItem().toString();// 市
		String count = countySpinner.getText().toString();// 区
		String address = addedittext.getText().toString();// 地址
		String email = addemail.getText().toString();// 邮编
		String accname = addaccname.getText().toString();// 姓名
		String tel = addtel.getText().toString();// 联系方式
		String idcard = addidcard.getText().toString();// 身份证号
		String qq = addqq.getText().toString();

		// The two branches call different constructors with different argument orders. Add sends
		// userid first; update sends addressid first, then qq before the photo paths, then an
		// empty string and userid last.
		if (Addresstype == CommonRef.Addresstype_add) {
			AddAddress gwtmsg = new AddAddress(new HaitaoNetCallback() {
				
				@Override
				public void onFinished(HaitaoNetResponse result) {
					WaitLoadDialog.getInstance().dismissDialog();
					alertDialogOfAdd("添加成功");
				}
				
				@Override
				public void onException(HaitaoNetException e) {
					WaitLoadDialog.getInstance().dismissDialog();
					Utils.showDialog(AddressAddActivity.this, "提示", e.getLocalizedMessage(), R.drawable.infoicon, null);
				}
				
				@Override
				public void onCanceled() {
				}
			}, this,userid, provi, city, count, address, email, accname, tel, idcard, ICPicUp, ICPicDown,qq);
			// The wait dialog is shown before execute, and every callback except onCanceled
			// dismisses it.
			WaitLoadDialog.getInstance().showDialog(AddressAddActivity.this, null,true);
			gwtmsg.execute(new HaitaoNetRequest[0]);
		}
		if (Addresstype == CommonRef.Addresstype_update) {
			UpdateSaveAddress gwtmsg = new UpdateSaveAddress(new HaitaoNetCallback() {

				@Override
				public void onFinished(HaitaoNetResponse result) {
					WaitLoadDialog.getInstance().dismissDialog();
					alertDialogOfAdd("修改成功");
				}

				@Override
				public void onException(HaitaoNetException e) {
					WaitLoadDialog.getInstance().dismissDialog();
					Utils.showDialog(AddressAddActivity.this, "提示", e.getLocalizedMessage(), R.drawable.infoicon, null);
				}

				@Override
				public void onCanceled() {
				}
			}, this, addressid, provi, city, count, address, email, accname, tel, qq, ICPicUp, ICPicDown, "", userid);
			WaitLoadDialog.getInstance().showDialog(this, null, true);			
			gwtmsg.execute(new HaitaoNetRequest[0]);
		}
	}
	
	/**
	 * 该方法根据传递过来的值判断要显示的界面
	 */
	public void gotoAddress() {
		// Starts a fresh AddressActivity carrying adduseType and then finishes this screen. Used
		// by the back layout, the Back key and the success dialog.
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("adduseType", adduseType);
		intent.putExtras(bundle);
		intent.setClass(this, AddressActivity.class);
		startActivity(intent);
		finish();
	}


	/**
	 * 下载图片
	 * 
	 * @param imageurl
	 * @param image
	 */
	public void downimage(String imageurl, ImageView image) {
		ImageLoader imageLoader = ImageLoader.getInstance();
		// Initialises the shared loader with default settings only if nothing has initialised it
		// yet.
		if (!imageLoader.isInited()) {
			imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		}
		DisplayImageOptions options = ImageUtil.getDisplayImageOptions();
		ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
		imageLoader.displayImage(imageurl, image, options, animateFirstListener);
	}


	/**
	 * 判断是否登陆
	 */
	public void getNowPeople() {
		// Loads the stored user, closing the database before branching. With no user, it shows a
		// prompt and opens MainActivity with the login fragment, and no request is sent. Otherwise
		// it sets userid before calling addAddress, which reads that field.
		UserManager user = new UserManager(this);// 创建sqlite
		user.openDataBase();// 打开读写文件
		UserBean userbean = user.fetchAllDatas();// 获取当前登陆人数据
		user.closeDataBase();// 关闭文件
		if (userbean == null) {
			Intent i = new Intent();
			i.setClass(this, MainActivity.class);
			i.putExtra("FRAGMENT", new Fragment_Trains());
			i.putExtra("title", "登录");
			Utils.showDialog(this, "提示", "尚未登陆,请先登陆", R.drawable.infoicon, null);
			startActivity(i);
			return;
		}else {
			userid = userbean.getUserid();
			addAddress();
		}
	}

	/**
	 * 设置焦点改变时提示文字改变
	 * 
	 * @param edit
	 *            要改变的对象
	 */
	public void setOnfocus(final EditText edit, final String stringText) {
		// The same hint is set whether focus is gained or lost.
		edit.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					edit.setHint(stringText);
				} else {
					edit.setHint(stringText);
				}
			}
		});
	}

	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request code 1 is the gallery pick, 2 the camera (its photo is in the file takePhoto
		// named, and is used as a picked one is). Any other code only shows the toast.
		if (requestCode == 1 || (requestCode == 2 && resultCode == RESULT_OK)) {
			// The camera branch does not need data because its path comes from the file; a gallery
			// result with null data does nothing.
			if (data != null || requestCode == 2) {
				final String path;
				if (requestCode == 2) {
					// Rebuilt from the album directory and the saved imageFileName, which must
					// match the file given to the camera in takePhoto.
					uri = Uri.fromFile(new File(Utils.getAlbumDir(), imageFileName));
					path = uri.getPath();
				} else {
				uri = data.getData();
				// The file path is read from the media store's DATA column of the picked item.
				String[] proj = { MediaStore.Images.Media.DATA };
				// 好像是android多媒体数据库的封装接口，具体的看Android文档
				Cursor cursor = managedQuery(uri, proj, null, null, null);
				// 按我个人理解 这个是获得用户选择的图片的索引值
				int column_index = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				// 将光标移至开头 ，这个很重要，不小心很容易引起越界
				cursor.moveToFirst();
				// 最后根据索引值获取图片路径
				path = cursor.getString(column_index);
				}
				// Captured as final so the upload callback can reopen uri for decoding.
				final ContentResolver cr = getContentResolver();
				// An empty or missing path only shows a toast, and no upload starts.
				if(path == null || "".equals(path)){
					Toast.makeText(this, "请重新选择图片", Toast.LENGTH_SHORT).show();
				}else{
					// Uploads the file at path. When it finishes, imageType, read at callback
					// time, decides which side gets the server path and the bitmap.
					FileReceive upFile = new FileReceive(new HaitaoNetCallback() {
						@Override
						public void onFinished(HaitaoNetResponse result) {
							// The response result's string form is used as the server path.
							String filepath = result.result.toString();
							InputStream in = null;
							try {
								in = cr.openInputStream(uri);
								// The decode is full size, and this replaces the bitmap that clean
								// later recycles.
								bitmap = BitmapFactory.decodeStream(in);
								if (imageType == 1) {
									uriA = uri;
									ICPicUp = filepath;
									imagea.setImageBitmap(bitmap);
								} else {
									uriB = uri;
									imageb.setImageBitmap(bitmap);
									ICPicDown = filepath;
								}
							} catch (FileNotFoundException e) {
								// openInputStream throws before the assignments, so a file that
								// can't be reopened also leaves ICPicUp or ICPicDown unchanged.
								Log.e("Exception", e.getMessage(), e);
							} finally {
								if (in != null) {
									try {
										in.close();
									} catch (IOException e) {
										Log.e("Exception", e.getMessage(), e);
									}
								}
								//关掉等待框
								WaitLoadDialog.getInstance().dismissDialog();
							}
						}
						@Override
						public void onException(HaitaoNetException e) {
							Toast.makeText(AddressAddActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
							WaitLoadDialog.getInstance().dismissDialog();
						}
						@Override
						public void onCanceled() {
							WaitLoadDialog.getInstance().dismissDialog();
						}
					}, this, path);
					// The wait dialog is shown right after the upload starts; all three callbacks
					// dismiss it.
					upFile.execute(new HaitaoNetRequest[0]);
					WaitLoadDialog.getInstance().showDialog(this, null, true);
				}
			}
		} else {
			// Reached for any other request code and for a cancelled camera shot (code 2 without
			// RESULT_OK).
			Toast.makeText(AddressAddActivity.this, "请从相册中选择图片",Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 根据Uri获取路径
	 * 
	 * @param fileUrl
	 * @return
	 */
	public String getFilePathFromUri(Uri fileUrl) {
		ContentResolver resolver = getContentResolver();
		Cursor cursor1 = resolver
				.query(fileUrl, null, null, null, null);

		cursor1.moveToFirst();
		// Returns column 1 of an unprojected query, so the result depends on the provider's column
		// order; the uri2Path call's result is not used.
		String imgPath = cursor1.getString(1); // 图片文件路径
		uri2Path(fileUrl);
		return imgPath;
	}

	/**
	 * Uri获取图片真实路径
	 * 
	 * @param uri
	 * @return
	 */
	public String uri2Path(Uri uri) {
		// Projects only the DATA column and reads the first row, the same lookup as the gallery
		// branch of onActivityResult.
		String[] proj = { MediaStore.Images.Media.DATA };
		// 好像是android多媒体数据库的封装接口，具体的看Android文档
		Cursor cursor = this.getContentResolver().query(uri, proj, null, null,
				null);
		// 按我个人理解 这个是获得用户选择的图片的索引值
		int actual_image_column_index = cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		// 将光标移至开头 ，这个很重要，不小心很容易引起越界
		cursor.moveToFirst();
		// 最后根据索引值获取图片路径
		String img_path = cursor.getString(actual_image_column_index);
		return img_path;
	}

	/**
	 * 填充省市信息
	 * 
	 * @param provin
	 *            省信息
	 * @param citys
	 *            市信息
	 */
	private void setSpinner(String provin, String citys) {
		// 得到spinner对象
		provinceSpinner = (Spinner) findViewById(R.id.spin_province);
		// Selects the province first, builds the city adapter from that province's list, then
		// records provincePosition before attaching the listener. For example, a stored province
		// at index 5 selects 5, loads city[5] and sets provincePosition to 5. A listener callback
		// for position 5 then returns early and keeps the city list.
		citySpinner = (Spinner) findViewById(R.id.spin_city);

		// 设置spinner布局宽
		provinceSpinner.setMinimumWidth((getWidthPixels() - 50) / 3);
		// All three pickers share one row; on a 1080 px screen each gets (1080 - 50) / 3 = 343 px.
		citySpinner.setMinimumWidth((getWidthPixels() - 50) / 3);
		countySpinner.setMinimumWidth((getWidthPixels() - 50) / 3);

		// 建立适配器
		provinceAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, province);
		// 将收货地址适配器加载到收货地址中
		provinceSpinner.setAdapter(provinceAdapter);
		// 编辑时先选中已存的省（监听器尚未设置），市列表取该省的
		provinceSpinner.setSelection(Math.max(0, provinceAdapter.getPosition(provin)), true);

		// 建立适配器
		cityAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, city[provinceSpinner.getSelectedItemPosition()]);
		// 将收货地址适配器加载到收货地址中
		citySpinner.setAdapter(cityAdapter);
		// The first city of the province is the default.
		citySpinner.setSelection(0, true);

		provincePosition = provinceSpinner.getSelectedItemPosition();
		// 为区域选项指定监听器
		provinceSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
				// Ignoring the current province keeps the city adapter, and any city already
				// selected, from being rebuilt.
				if (position == provincePosition) {
					return;
				}
				// 建立适配器
				cityAdapter = new ArrayAdapter<String>(AddressAddActivity.this, android.R.layout.simple_spinner_item, city[position]);
				// 将收货地址适配器加载到区域栏中
				citySpinner.setAdapter(cityAdapter);
				// Recorded so a later callback for the same province is skipped.
				provincePosition = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});


		// 填充信息
		// 设置省
		if (provin != "") {
			// Selects the same province already chosen above by name.
			int pos = provinceAdapter.getPosition(provin);
			provinceSpinner.setSelection(pos, true);
		}
		// 设置市
		if (citys != "") {
			// Looks up the city in the selected province's adapter; ArrayAdapter.getPosition
			// returns -1 when the name is not in that list.
			int pos = cityAdapter.getPosition(citys);
			citySpinner.setSelection(pos, true);
		}
	}

	/**
	 * Shown after a successful add or update; pressing OK returns to the address list through
	 * gotoAddress.
	 */
	public void alertDialogOfAdd(String msg) {
		new AlertDialog.Builder(this).setTitle("温馨提示").setMessage(msg)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								gotoAddress();
							}
						}).show();
	}
	
	/**
	 * 提示框
	 * @param msg 提示内容
	 * @param editText 焦点对象
	 */
	public void alertDialog(String msg,final EditText editText) {
		// Pressing OK makes the named field focusable again.
		new AlertDialog.Builder(this).setTitle("温馨提示").setMessage(msg)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						editText.setFocusable(true);
					}
				}).show();
	}
	/**
	 * 获取屏幕的宽度分辨率
	 * @return
	 */
	public int getWidthPixels() {
		DisplayMetrics metric = new DisplayMetrics();
		// Used for every width calculation on this screen.
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels; // 屏幕宽度（像素）
		return width;
	}

	@Override
	protected String getPageTitle() {
		return title;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// clean runs after the base teardown.
		clean();
	}
	private void clean(){
		// Recycles the last decoded ID photo.
		if(bitmap!=null){bitmap.recycle();}
		bitmap = null;
		text = null;
		addedittext = null;
		addemail = null;
		addaccname = null;
		addtel = null;
		addidcard = null;
		addqq = null;
		button = null;
		imagea = null;
		imageb = null;
		uriA = null;
		uriB = null;
		ICPicUp = null;
		ICPicDown = null;
		provinceSpinner = null;
		citySpinner = null;
		countySpinner = null;
		provinceAdapter = null;
		cityAdapter = null;
		title = null;
		userid = null;
		addressid = null;
		adduseType = null;
		// Only this instance's references are cleared; the Constants arrays themselves are not
		// changed.
		province = null;
		city = null;
		uri = null;
	}
}
