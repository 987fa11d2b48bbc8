/*
 * Shows the signed-in user's personal center and sends each tap to the matching screen or server
 * request. Each time initData runs it reads the stored user from the local database. With no user
 * it switches to the login fragment. With a user it starts the custom-message check and the
 * personal-center load, whose callbacks read results back from local tables and fill the widgets,
 * and it wires every menu entry. Avatar changes go from the camera or album to a file upload, then
 * a head-picture update, a quiet reload and a rewrite of the stored user row.
 */
package com.quaverio.haitao.android.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quaverio.haitao.android.activity.AccountManagermentActivity;
import com.quaverio.haitao.android.activity.AddressActivity;
import com.quaverio.haitao.android.activity.GouWuDaiActivity;
import com.quaverio.haitao.android.activity.KefuActivity;
import com.quaverio.haitao.android.activity.MainActivity;
import com.quaverio.haitao.android.activity.MyMessageActivity;
import com.quaverio.haitao.android.activity.MyScoreActivity;
import com.quaverio.haitao.android.activity.MyWalletActivity;
import com.quaverio.haitao.android.activity.MyWishActivity;
import com.quaverio.haitao.android.activity.OrderManageNewActivity;
import com.quaverio.haitao.android.activity.R;
import com.quaverio.haitao.android.bean.IsLoginBean;
import com.quaverio.haitao.android.bean.JudgeCustomMsgBean;
import com.quaverio.haitao.android.bean.PersonalCenterHomeBean;
import com.quaverio.haitao.android.bean.UserBean;
import com.quaverio.haitao.android.config.Constants;
import com.quaverio.haitao.android.data.IsLoginManager;
import com.quaverio.haitao.android.data.JudgeCustomMsgManager;
import com.quaverio.haitao.android.data.PersonalCenterHomeManager;
import com.quaverio.haitao.android.data.UserManager;
import com.quaverio.haitao.android.net.FileReceive;
import com.quaverio.haitao.android.net.HaitaoNetException;
import com.quaverio.haitao.android.net.HaitaoNetRequestTask.HaitaoNetCallback;
import com.quaverio.haitao.android.net.HaitaoNetResponse;
import com.quaverio.haitao.android.net.IsLogin;
import com.quaverio.haitao.android.net.JudgeCustomMsg;
import com.quaverio.haitao.android.net.LoginOut;
import com.quaverio.haitao.android.net.PersonalCenterHome;
import com.quaverio.haitao.android.net.UpdateHeadpic;
import com.quaverio.haitao.android.tools.WaitLoadDialog;
import com.quaverio.haitao.android.util.AsyncBitmapLoader;
import com.quaverio.haitao.android.util.CommonRef;
import com.quaverio.haitao.android.util.ImageCallBack;
import com.quaverio.haitao.android.util.Utils;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Fragment for the personal-center tab. The inherited initView drives setup, and onResume repeats
 * it on later resumes so the data and listeners are rebuilt.
 */
public class Fragment_PeopleCenter extends BaseFrameFragment implements Serializable{


	private String TAG="Fragment_PeopleCenter";
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * 本界面的根视图
	 */
	
    private View v;
    /**
     * Not assigned anywhere here; clean() only resets it.
     */
    FragmentManager mFragmentManager; 
    private Context mContext;
    
    /**
     * Read once when the fragment is built; the unread-count requests send it together with
     * userid.
     */
    private String phoneId = Utils.getPhoneId();

	/**
	 * Stored user row. initData reloads it, and outlogin refreshes it after logout. Its user id
	 * feeds every request, so the request-starting paths only run while it is non-null.
	 */
	UserBean bean;
    
    LinearLayout orderLayout;
    //订单管理
    
    LinearLayout addressLayout;
    //地址管理
    
    LinearLayout desireListLayout;
    //意愿清单
    
    LinearLayout jfLayout;
    //积分
    
    LinearLayout zhLayout;
    //账户管理
    
    LinearLayout messageLayout;
    //我的消息
    
    LinearLayout grzx_lin_tuichudenglu;
    //退出登录
    LinearLayout grzx_lin_wdkf;
    //我的客服
    ImageView pc_hasCusMes;
    
    ImageView touxiang;
    private PopupWindow MyPopupWindow;
    private View fenxiangView;
    
    /**
     * Empty until initData finds a stored user. After that it is the id sent with the
     * custom-message and unread-count requests.
     */
    private String userid="";
    //用户信息
    TextView grzx_tv_yonghuming;
    TextView grzx_tv_jifen1;
    TextView grzx_tv_dengji;
    TextView grzx_tv_youhuima;
    TextView grzx_tv_yonghuming1;
    /**
     * Camera output file name. createImageFile sets it and onActivityResult reads it to rebuild
     * the photo path, so a second takePhoto before the result arrives would replace it.
     */
    private String imageFileName;
    
    TextView grzx_bt_wdqb;
   
	View allView;
	
	private ImageLoader imageLoader;

	/**
	 * False until the first onResume. That first resume skips the reload because initView has just
	 * run initData.
	 */
	private boolean isFirst = false;
    /**
     * Returns the same root view on every call so the widgets and their contents survive view
     * recreation.
     */
    @Override
	public View getView(LayoutInflater inflater) {
		// Inflates only once. Later calls reuse v until clean() sets it to null in onDestroy.
		if(null == v){
			v = inflater.inflate(R.layout.fragment_personcenter, null);
		}
		// A View can have only one parent, so it is detached from the old container before being
		// returned. Adding it to a new one while still attached throws IllegalStateException.
		ViewGroup parent = (ViewGroup) v.getParent();
		if(null != parent){
			parent.removeView(v);
		}
		return v;
	}
    
    
   
    
    /**
     * Binds the widgets and resets their text. With a stored user it starts the two server loads
     * and sets all click listeners; without one it only redirects to login.
     */
    private void initData(View view){
    	
    	grzx_lin_tuichudenglu=(LinearLayout)view.findViewById(R.id.grzx_lin_tuichudenglu);
    	
    	orderLayout=(LinearLayout)view.findViewById(R.id.grzx_lin_ddgl);
    	addressLayout=(LinearLayout)view.findViewById(R.id.grzx_lin_dzgl);
    	desireListLayout=(LinearLayout)view.findViewById(R.id.grzx_lin_ywqd);
    	jfLayout=(LinearLayout)view.findViewById(R.id.grzx_lin_jfjl);		
    	zhLayout=(LinearLayout)view.findViewById(R.id.grzx_lin_zhgl);
    	messageLayout=(LinearLayout)view.findViewById(R.id.grzx_lin_wdxx);
    	
    	pc_hasCusMes=(ImageView)view.findViewById(R.id.pc_hasCusMes);
    	// Hidden until the JudgeCustomMsg callback reads a stored flag of "1".
    	pc_hasCusMes.setVisibility(View.GONE);
    	//用户信息
    	grzx_tv_yonghuming=(TextView)view.findViewById(R.id.grzx_tv_yonghuming);
    	grzx_tv_jifen1=(TextView)view.findViewById(R.id.grzx_tv_jifen1);
    	grzx_tv_dengji=(TextView)view.findViewById(R.id.grzx_tv_dengji);
    	grzx_tv_youhuima=(TextView)view.findViewById(R.id.grzx_tv_youhuima);
    	grzx_tv_yonghuming1=(TextView)view.findViewById(R.id.grzx_tv_yonghuming1);
    	grzx_bt_wdqb=(TextView)view.findViewById(R.id.grzx_bt_wdqb);
    	// Blanking the texts stops values from an earlier run showing while the new request is in
    	// flight.
    	grzx_tv_jifen1.setText("");
    	grzx_tv_dengji.setText("");
    	grzx_tv_youhuima.setText("");
    	grzx_tv_yonghuming1.setText("");
    	grzx_tv_yonghuming.setText("");
    	
    	touxiang=(ImageView)view.findViewById(R.id.grzx_iv_touxiang);
    	
    	
    	// The default avatar is drawn round until loadPersonalCenter() loads the stored head
    	// picture.
    	Bitmap bmp=BitmapFactory.decodeResource(getResources(), R.drawable.userdefault_icon);
    	touxiang.setImageBitmap(Utils.toRoundBitmap1(mContext,bmp));
    	
		// The photo chooser layout is inflated again on each initData, and the avatar listener
		// opens a popup built on it.
		fenxiangView = LayoutInflater.from(mContext).inflate(R.layout.photo_view,null);			
		LinearLayout photo_shangchuan = (LinearLayout) fenxiangView.findViewById(R.id.photo_shangchuan);
		LinearLayout photo_paizhao = (LinearLayout) fenxiangView.findViewById(R.id.photo_paizhao);
		
		photo_paizhao.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				takePhoto();
			}
		});
		photo_shangchuan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 Intent intent = new Intent(Intent.ACTION_PICK,
						 android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				 // Request code 1 marks an album pick in onActivityResult.
				 startActivityForResult(intent, 1);
			}
		});
		// The local user table is the login state: a null row means nobody is signed in.
		UserManager user=new UserManager(mContext);
		user.openDataBase();
		bean=user.fetchAllDatas();
		user.closeDataBase();
		
		
		if(bean==null){
			// Logged out: no requests start and no listeners are set, so the menu entries do
			// nothing until the user signs in.
			swithFragment(Fragment_Login.class);
		}else{
			userid=bean.getUserid();
			
			JudgeCustomMsg judgeCustomMsg=new JudgeCustomMsg(new HaitaoNetCallback() {
				
				@Override
				public void onFinished(HaitaoNetResponse result) {
					WaitLoadDialog.getInstance().dismissDialog();
					JudgeCustomMsgManager asm=new JudgeCustomMsgManager(mContext);
					asm.openDataBase();
					JudgeCustomMsgBean exBean=asm.fetchAllDatas();
					asm.closeDataBase();
					if(null!=exBean){
					// Only the exact string "1" shows the indicator; any other value hides it.
					if(exBean.getHasMes().equals("1")){
						
						pc_hasCusMes.setVisibility(View.VISIBLE);
					}else{
						pc_hasCusMes.setVisibility(View.GONE);
					}
				}
				}
				
				@Override
				public void onException(HaitaoNetException e) {
					WaitLoadDialog.getInstance().dismissDialog();
					Utils.showDialog(mContext, "提示", e.getLocalizedMessage(),
							R.drawable.infoicon, null);
				}
				
				@Override
				public void onCanceled() {
					
				}
			}, mContext, userid);
			// loadPersonalCenter() shows the same WaitLoadDialog again right after this. Each
			// callback dismisses it, so the first response to arrive closes it.
			WaitLoadDialog.getInstance().showDialog(getActivity(), null, true);
			judgeCustomMsg.execute();
		// loadPersonalCenter() reads bean.getUserid(), so it must only run in this branch, where
		// bean is non-null.
		loadPersonalCenter();
		
		// Logout asks for confirmation first; only the positive button calls outlogin.
		grzx_lin_tuichudenglu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				new AlertDialog.Builder(mContext)
				.setTitle(" ")
				.setMessage("确定要退出?")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								outlogin();
							}

						})
			.setNegativeButton("返回", new DialogInterface.OnClickListener() {
			
		public void onClick(DialogInterface dialog, int which) {
		}
				
				}).show();
				
			}
		});
		orderLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				Bundle bundle=new Bundle();
				// Order management opens with the not-paid order state passed under the
				// Address_adduseType key.
				bundle.putString(CommonRef.Address_adduseType, CommonRef.orderState_nopay);
			    intent.putExtras(bundle);
			    intent.setClass(mContext, OrderManageNewActivity.class);
			    startActivity(intent);
			}
		});
		/**
		 * 地址管理
		 */
		addressLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				Bundle bundle=new Bundle();
				// Address management gets adduseType_false under AddressAdd_adduseType.
				bundle.putString(CommonRef.AddressAdd_adduseType, CommonRef.adduseType_false);	
				intent.putExtras(bundle); 
				intent.setClass(mContext, AddressActivity.class);
				startActivity(intent);
			}
		});
		/**
		 * 意愿清单
		 */
		desireListLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(mContext, MyWishActivity.class);
				startActivity(intent);
			}
		});
		/**
		 * 积分
		 */
		jfLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(mContext, MyScoreActivity.class);
				startActivity(intent);
			}
		});
		/**
		 * 消息
		 */
		messageLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(mContext, MyMessageActivity.class);
				startActivity(intent);
			}
		});
		/**
		 * 账户管理
		 */
		zhLayout.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {				
				Intent intent=new Intent();
				intent.setClass(mContext, AccountManagermentActivity.class);
				startActivity(intent);
			}
		});
		
		
		
		/**
		 * 点击圆形头像
		 */
		touxiang.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A new PopupWindow is built on the same chooser view on each tap.
				iniPopupWindow(fenxiangView);
			}
		});	
		
		
		
		/**
		 * 我的钱包
		 */
		grzx_bt_wdqb.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(mContext, MyWalletActivity.class);
				startActivity(intent);
			}
		});		
		
		
		/**
		 * 我的客服
		 */
		grzx_lin_wdkf=(LinearLayout)view.findViewById(R.id.grzx_lin_wdkf);
		grzx_lin_wdkf.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(mContext, KefuActivity.class);
				startActivity(intent);				
			}
		});
			
		}
    }
    
    /**
	 * 退出登录
	 */
	private void outlogin() {
		// Sends the logout request for the stored user id. This needs bean to be non-null, which
		// holds because its listener is only set in the branch where a user was found.
		LoginOut loginout=new LoginOut(new HaitaoNetCallback() {

			@Override
			public void onFinished(HaitaoNetResponse result) {
				WaitLoadDialog.getInstance().dismissDialog();
				UserManager user=new UserManager(mContext);
				user.openDataBase();
				// Success is judged locally: the logout counts as done only if the stored user row
				// is gone after the request.
				bean=user.fetchAllDatas();
				user.closeDataBase();
				if (bean == null) {
					DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,	int which) {
							// The switch to the home fragment waits until the user dismisses the
							// success dialog.
							swithFragment(HomeFrameFragment.class);
							
						}
					};
					Utils.showDialog(mContext, "提示", "退出成功",
							R.drawable.infoicon, listener);
				} else {
					Utils.showDialog(mContext, "提示", "退出失败",
							R.drawable.infoicon, null);
				}
				
			}

			@Override
			public void onException(HaitaoNetException e) {
				WaitLoadDialog.getInstance().dismissDialog();
				// Errors are only shown; the stored user and the screen stay as they were.
				Utils.showDialog(mContext, "提示", e.getMessage(),
						R.drawable.infoicon, null);
			}

			@Override
			public void onCanceled() {
				
			}
			
		}, mContext, bean.getUserid());
		
		WaitLoadDialog.getInstance().showDialog(getActivity(), null, true);
		loginout.execute();
		
	}
	
	
	 /** 
     * 从相册得到图片的地址 
     */  
	 @Override  
	    public void onActivityResult(int requestCode, int resultCode, Intent data) {  
	        // Dispatches the album and camera results into a single upload path.
	        super.onActivityResult(requestCode, resultCode, data);  
	        // Request code 1 is an album pick, 2 a photo from takePhoto(); any other code only
	        // shows the "pick from album" toast.
	        if (requestCode == 1 || requestCode == 2) {  
	            // The camera writes to the file given in EXTRA_OUTPUT, so its result is checked by
	            // resultCode. An album pick is checked by data being non-null. A cancelled camera
	            // (code 2, RESULT_CANCELED) or an album result with no data does nothing and shows
	            // no message.
	            if (requestCode == 2 ? resultCode == Activity.RESULT_OK : data != null) {  
	            	String path;
	            	if (requestCode == 2) {
	            		// 拍的照片在交给相机的文件里，像相册选中的图片一样上传
	            		path = new File(Utils.getAlbumDir(), imageFileName).getPath();
	            	} else {
	            	// Turns the picked content URI into a file path by querying the MediaStore
	            	// DATA column of that row.
	            	Uri uri = data.getData();  
	                String[] proj = { MediaStore.Images.Media.DATA };  
	                //好像是android多媒体数据库的封装接口，具体的看Android文档  
	                Cursor cursor = getActivity().managedQuery(uri, proj, null, null, null);   
	                //按我个人理解 这个是获得用户选择的图片的索引值  
	                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);  
	                //将光标移至开头 ，这个很重要，不小心很容易引起越界  
	                cursor.moveToFirst();  
	                //最后根据索引值获取图片路径  
	                path = cursor.getString(column_index);
	            	}
	                
	        		// An empty path, such as a MediaStore row without a DATA value, asks the user
	        		// to pick again instead of uploading.
	        		if(path==null||"".equals(path)){
	        			Toast.makeText(getActivity(), "请重新选择图片", Toast.LENGTH_SHORT).show();
	        		}else {
	        			FileReceive upFile=new FileReceive(new HaitaoNetCallback() {
							
							@Override
							public void onFinished(HaitaoNetResponse result) {
									// The upload's result text is the server-side path of the
									// file. It is then sent to UpdateHeadpic and saved as the
									// user's head picture.
									final String filepath=result.result.toString();
									if(filepath==null||"".equals(filepath)){
										WaitLoadDialog.getInstance().dismissDialog();
										Toast.makeText(getActivity(), "请重新选择图片", Toast.LENGTH_SHORT).show();
									}else{
									// With no usable user id the head picture can't be updated, so
									// the flow stops after closing the dialog.
									if(bean==null||"".equals(bean.getUserid())){
										WaitLoadDialog.getInstance().dismissDialog();
									}else{
									UpdateHeadpic updateheadpic=new UpdateHeadpic(new HaitaoNetCallback() {
										
										@Override
										public void onFinished(HaitaoNetResponse result) {
											Toast.makeText(getActivity(), "修改头像成功!", Toast.LENGTH_SHORT).show();
											// The quiet reload starts before the local row is
											// rewritten. It refreshes the screen from the server
											// while the database write runs here.
											reloadPersonalCenterQuietly();
											UserManager icm=new UserManager(mContext);
											 icm.openDataBase();
											 // The stored user is replaced rather than edited:
											 // every row is deleted and bean is inserted again
											 // with the new head-picture path.
											 icm.deleteAllDatas();
											 bean.setHeadpic(filepath);
											 icm.insertData(bean);
											 icm.closeDataBase();
											WaitLoadDialog.getInstance().dismissDialog();
											
										}
										
										@Override
										public void onException(HaitaoNetException e) {
											Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
											WaitLoadDialog.getInstance().dismissDialog();
										
										}
										
										@Override
										public void onCanceled() {
											WaitLoadDialog.getInstance().dismissDialog();
				
										}
									}, mContext, filepath,bean.getUserid());
									updateheadpic.execute();
									
									// Replaces the cancelable upload dialog with a non-cancelable
									// one for the update step. The UpdateHeadpic callbacks close
									// it.
									WaitLoadDialog.getInstance().dismissDialog();
									WaitLoadDialog.getInstance().showDialog(getActivity(), null, false);
								}
								}
							}

							
							@Override
							public void onException(HaitaoNetException e) {
								WaitLoadDialog.getInstance().dismissDialog();
								Toast.makeText(getActivity(), "上传图像失败", Toast.LENGTH_SHORT).show();
								
							}

							@Override
							public void onCanceled() {
								WaitLoadDialog.getInstance().dismissDialog();
								
							}
	        				
	        			}, getActivity(), path);
	        			upFile.execute();
	        			// The dialog is shown after execute and is given upFile, unlike the other
	        			// showDialog calls in this file, which pass null.
	        			WaitLoadDialog.getInstance().showDialog(getActivity(), upFile, true);
	        		}
	            }
	        }else {
	        	Toast.makeText(getActivity(), "请从相册中选择图片", Toast.LENGTH_SHORT).show();
	        }
	        
	        
	        
	    }  
	/**
	 * 加载个人中心数据（显示等待框）
	 */
	private void loadPersonalCenter() {
		// Loads the personal-center summary for the stored user. The callback reads the saved rows
		// from PersonalCenterHomeManager, not from the response.
		PersonalCenterHome centerhome=new PersonalCenterHome(new HaitaoNetCallback() {
			
			@Override
			public void onFinished(HaitaoNetResponse result) {
				  WaitLoadDialog.getInstance().dismissDialog();
				PersonalCenterHomeManager homecenterhome=new PersonalCenterHomeManager(mContext);
				homecenterhome.openDataBase();
				List<PersonalCenterHomeBean> listcenterhomebean=null;
				listcenterhomebean=homecenterhome.fetchAllDatas();
				homecenterhome.closeDataBase();
				if ((listcenterhomebean==null||listcenterhomebean.size()==0)) {
					// No saved summary row is treated as not logged in.
					swithFragment(Fragment_Login.class);
				}else{
					PersonalCenterHomeBean centerhomebean=null;
					
					
					// Only the first stored row is shown.
					centerhomebean=listcenterhomebean.get(0);
                    
					grzx_tv_jifen1.setText(centerhomebean.getUserIntegral());
					grzx_tv_dengji.setText(centerhomebean.getUserLevel());
					grzx_tv_youhuima.setText(centerhomebean.getUseextensionid());
					// An empty nickname falls back to the user id in both name fields. Nickname ""
					// with user id "u1" shows "u1" twice.
					if ("".equals(centerhomebean.getNickname())) {
						grzx_tv_yonghuming.setText(centerhomebean.getUserid());
						grzx_tv_yonghuming1.setText(centerhomebean.getUserid());
					}else {
						grzx_tv_yonghuming.setText(centerhomebean.getNickname());
						grzx_tv_yonghuming1.setText(centerhomebean.getNickname());
					}
					
					if(centerhomebean!=null){
						// Loads the head picture only when it is neither empty nor null. Otherwise
						// the round default avatar from initData stays.
						if (!"".equals(centerhomebean.getHeadpic())) {
							if (centerhomebean.getHeadpic()==null) {
								
							}else{
								AsyncBitmapLoader asyncBitmapLoader = new AsyncBitmapLoader();
								asyncBitmapLoader.loadBitmap(centerhomebean.getHeadpic(), touxiang, new ImageCallBack(){
									@Override
									public void imageLoad(ImageView imageView,
												BitmapDrawable bitmap) {
										if(bitmap != null){
										// The loaded bitmap is rounded the same way as the default
										// avatar, through the overload that takes no Context.
										imageView.setImageBitmap(Utils.toRoundBitmap1(bitmap.getBitmap()));
									}
								}
								});
								// FIT_XY is set at once, before the bitmap arrives. The quiet
								// reload sets it inside the callback, and only when a bitmap
								// loaded.
								touxiang.setScaleType(ScaleType.FIT_XY);
							}
						}
					}
					/**
					 * 获取 未读消息
					 */
					IsLogin isLoginAsyncTask = new IsLogin(
							new HaitaoNetCallback() {
								@Override
								public void onFinished(HaitaoNetResponse result) {
								IsLoginManager isLoginManager = new IsLoginManager(
											mContext);
									isLoginManager.openDataBase();

									IsLoginBean isLoginBean = isLoginManager
											.fetchAllDatas();
									isLoginManager.closeDataBase();

									if (null != isLoginBean) {
									String count = isLoginBean.getPagnum();
									setBadgeView(count);
								}

								}

								@Override
								public void onException(HaitaoNetException e) {
								}

								@Override
								public void onCanceled() {

								}
							}, mContext, userid, phoneId);
					isLoginAsyncTask.execute();
					
				}
			}
			
			@Override
			public void onException(HaitaoNetException e) {
				 // A failed load also signs the user out locally by deleting the stored user, so
				 // the next initData goes to login as well.
				 WaitLoadDialog.getInstance().dismissDialog();
				UserManager icm=new UserManager(mContext);
				 icm.openDataBase();
				 icm.deleteAllDatas();
				 icm.closeDataBase();
				 
				 Utils.showDialog(mContext, "提示", e.getMessage(),
							R.drawable.infoicon, null);	
				 swithFragment(Fragment_Login.class);
			}
			
			@Override
			public void onCanceled() {
				
			}
		}, mContext, bean.getUserid());
		 WaitLoadDialog.getInstance().showDialog(getActivity(), null, true);
		centerhome.execute();
		
		
	}
	/**
	 * 修改头像后重新加载个人中心数据（不显示等待框）
	 */
	private void reloadPersonalCenterQuietly(){
		// Same as loadPersonalCenter() but without the wait dialog. It is used after an avatar
		// change while the update's own dialog is up. On failure it only reports the error and
		// keeps the stored user.
		PersonalCenterHome centerhome=new PersonalCenterHome(new HaitaoNetCallback() {
			
			@Override
			public void onFinished(HaitaoNetResponse result) {
				PersonalCenterHomeManager homecenterhome=new PersonalCenterHomeManager(mContext);
				homecenterhome.openDataBase();
				List<PersonalCenterHomeBean> listcenterhomebean=null;
				listcenterhomebean=homecenterhome.fetchAllDatas();
				homecenterhome.closeDataBase();
				if ((listcenterhomebean==null||listcenterhomebean.size()==0)) {					
					swithFragment(Fragment_Login.class);
					
				}else{
					PersonalCenterHomeBean centerhomebean=null;
					
					
					centerhomebean=listcenterhomebean.get(0);
                    
					grzx_tv_jifen1.setText(centerhomebean.getUserIntegral());
					grzx_tv_dengji.setText(centerhomebean.getUserLevel());
					grzx_tv_youhuima.setText(centerhomebean.getUseextensionid());
					if ("".equals(centerhomebean.getNickname())) {
						// Same fallback as loadPersonalCenter: an empty nickname shows the user
						// id.
						grzx_tv_yonghuming.setText(centerhomebean.getUserid());
						grzx_tv_yonghuming1.setText(centerhomebean.getUserid());
					}else {
						grzx_tv_yonghuming.setText(centerhomebean.getNickname());
						grzx_tv_yonghuming1.setText(centerhomebean.getNickname());
					}
					
					if(centerhomebean!=null){
						if (!"".equals(centerhomebean.getHeadpic())) {
							if (centerhomebean.getHeadpic()==null) {
								
							}else{
								AsyncBitmapLoader asyncBitmapLoader = new AsyncBitmapLoader();
								asyncBitmapLoader.loadBitmap(centerhomebean.getHeadpic(), touxiang, new ImageCallBack(){
									@Override
									public void imageLoad(ImageView imageView,
												BitmapDrawable bitmap) {
											if(bitmap != null){
												imageView.setImageBitmap(Utils.toRoundBitmap1(bitmap.getBitmap()));
												imageView.setScaleType(ScaleType.FIT_XY);
											}
									}
								});
							}
						}
					}
					// 获取 未读消息
					 
					 IsLogin isLoginAsyncTask=new IsLogin(new HaitaoNetCallback() {
							
							@Override
							public void onFinished(HaitaoNetResponse result) {
								IsLoginManager isLoginManager=new IsLoginManager(mContext);
								isLoginManager.openDataBase();
								IsLoginBean isLoginBean;
								isLoginBean=isLoginManager.fetchAllDatas();
								isLoginManager.closeDataBase();
								
								if (null!=isLoginBean) {
									String count = isLoginBean.getPagnum();
									setBadgeView(count);
								}
								
							}
							
							@Override
							public void onException(HaitaoNetException e) {
								
							}
							
							@Override
							public void onCanceled() {
								
							}
						}, mContext, userid,phoneId);
				 isLoginAsyncTask.execute();

					
					
				}
			}
			
			@Override
			public void onException(HaitaoNetException e) {
				
				// Unlike loadPersonalCenter, a failure leaves the stored user and the screen as
				// they are.
				Utils.showDialog(mContext, "提示", e.getMessage(),
							R.drawable.infoicon, null);		
			}
			
			@Override
			public void onCanceled() {
				
			}
			}, mContext, bean.getUserid());
			centerhome.execute();
		}
	
    @Override
	public void onClick(View v) {
		
		// Handles clicks on the title bar's back and bag buttons.
		switch (v.getId()) {
		case R.id.lback:
			
			((MainActivity) getActivity()).showMenu();
			Constants.sf.change();
			break;
		case R.id.bag:
			Intent intent = new Intent();
			// The bag button opens GouWuDaiActivity.
			intent.setClass(getActivity(), GouWuDaiActivity.class);
			startActivity(intent);
			break;
			default:
				break;
		}
	}
    /**
	 * 拍照
	 */
	private void takePhoto() {
		// Starts the camera with an output file, so the photo lands in that file and not in the
		// returned intent.
		try {
			File f = createImageFile();
			Uri photoUri = Uri.fromFile(f);
			Intent cameraIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			// Request code 2: onActivityResult uploads the photo as it does a picked one.
			startActivityForResult(cameraIntent, 2);
		} catch (IOException e) {
			// If the file can't be created, the camera is not started and the user sees nothing.
			e.printStackTrace();
		}
	}

	/**
	 * 创建image路径及uri文件
	 */
	@SuppressLint("SimpleDateFormat")
	private File createImageFile() throws IOException {
		// Builds a file name from the current time to the second, for example "ht_mp_" followed by
		// yyyyMMdd_HHmmss and ".jpg". Two photos in the same second get the same name.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss");
		String timeStamp = format.format(new Date());
		// Saved in a field because onActivityResult needs the name again to find the photo.
		imageFileName = "ht_mp_" + timeStamp + ".jpg";
		// Only builds the File object in the album directory. Nothing is written here; the camera
		// creates the file.
		File image = new File(Utils.getAlbumDir(), imageFileName);
		
		return image;
	}
	
	
	/**
	 * 初始化popwindow
	 * 
	 * @param view
	 */
	private void iniPopupWindow(View view) {

		// Full screen width, as high as its content, and shown anchored to the bottom of the
		// window.
		MyPopupWindow = new PopupWindow(view, LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		
		// Focus, outside touch and a background drawable together let a tap outside the popup
		// close it.
		MyPopupWindow.setFocusable(true);
		MyPopupWindow.setBackgroundDrawable(this.getResources().getDrawable(R.color.black_fenxiang));
		MyPopupWindow.setOutsideTouchable(true);
		MyPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		
	}

	@Override
	public void initView(View view) {
		allView = view;
		// mContext must be set before initData, which uses it for the database managers, requests
		// and dialogs.
		this.mContext = getActivity(); 
		setTitleName("个人中心");
		initData(view);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	
		// Later resumes rerun initData on the saved root. This rereads the user, repeats both
		// requests and resets every listener, so a login or logout made elsewhere shows on return.
		if (isFirst) {
			onResumeInitView();
		}else {
			isFirst = true;
		}
	
	}
	
	public void onResumeInitView(){
		initData(allView);
	}
	  /**
	   * Asks MainActivity to swap the center fragment. Any exception, such as a host that is not a
	   * MainActivity, is only printed.
	   */
	  public void swithFragment(Class<? extends Fragment> clazz){
			try {
				MainActivity ra = (MainActivity)getActivity();
				ra.switchCenter(clazz);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	@Override
	public void onDestroy() {
		super.onDestroy();
		clean();
	}

	/**
	 * destory objects
	 */
	private void clean(){
		// Drops view and data references when the fragment is destroyed. getView inflates a new
		// root afterwards because v is now null.
		mFragmentManager = null;
    	v = null;
    	bean = null;
        orderLayout = null;
        addressLayout = null;
        desireListLayout = null;
        jfLayout = null;			
        zhLayout = null;
        messageLayout = null;
        grzx_lin_tuichudenglu = null;
        grzx_lin_wdkf = null;
        touxiang = null;    
        grzx_tv_yonghuming = null;
        grzx_tv_jifen1 = null;
        grzx_tv_dengji = null;
        grzx_tv_youhuima = null;
        grzx_tv_yonghuming1 = null;
        allView = null;
		if(null != imageLoader){
			 imageLoader.clearMemoryCache();
		}
	}
}
