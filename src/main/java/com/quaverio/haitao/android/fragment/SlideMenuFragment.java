/*
 * Side menu that shows the signed-in user's name and avatar and swaps the main screen's centre
 * fragment when a row is tapped. After the view is created, data() reads the stored user on a
 * worker thread. It hands the result to mHandler on the handler's looper, which switches between
 * the name-and-avatar state and the login-button state. Each click first closes every activity in
 * Utils.fragmentActivityList except the last, then marks one row selected and calls
 * MainActivity.switchCenter through swithFragment. The wish-list and personal-centre rows need a
 * stored user; without one a dialog leads to the login fragment. setmActivity must run before any
 * of this, because every UserManager here is built from mActivity.
 */
package com.quaverio.haitao.android.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaverio.haitao.android.activity.MainActivity;
import com.quaverio.haitao.android.activity.R;
import com.quaverio.haitao.android.bean.UserBean;
import com.quaverio.haitao.android.data.UserManager;
import com.quaverio.haitao.android.util.AsyncBitmapLoader;
import com.quaverio.haitao.android.util.ImageCallBack;
import com.quaverio.haitao.android.util.Utils;

public class SlideMenuFragment extends Fragment implements View.OnClickListener
{
	private View layout_home;
	private View layout_styler;
	private View layout_oldnote;
	private View layout_allCom;
	private View layout_comtype;
	private View layout_wantby;
	private View layout_peoplecenter;
	private View layout_aboutus;
	private TextView name;
	private Button loginButton;
	private ImageView imageview;
	/**
	 * Display name chosen by data() on its worker thread and read by the handler on SHOWPIC; it is
	 * assigned before the message is sent.
	 */
	private String pname;
	/**
	 * Context for every UserManager in this class; it is set only through setmActivity, so it must
	 * be in place before onViewCreated starts data() or any row is clicked.
	 */
	Activity mActivity;
	private Thread dataThread;
	/**
	 * Avatar address taken from the stored user; written by the worker before SHOWPIC is sent.
	 */
	private String url;
	/**
	 * Message code for "stored user found": show the name and load the avatar.
	 */
	private static final int SHOWPIC = 1;
	/**
	 * Message code for "no stored user": show the login button and the default icon.
	 */
	private static final int SHOWPIC_DEFAULT = 2;

	public Activity getmActivity()
	{
		return mActivity;
	}
	public void setmActivity(Activity mActivity)
	{
		this.mActivity = mActivity;
	}
	/**
	 * Built without an explicit Looper, so it handles messages on the looper of the thread that
	 * constructs the fragment; this is the only way data()'s worker reaches the views.
	 */
	Handler mHandler = new Handler()
	{

		@Override
		public void handleMessage(Message msg)
		{
			dataThread = null;
			switch (msg.what)
			{
			case SHOWPIC:
				loginButton.setVisibility(View.GONE);
				name.setVisibility(View.VISIBLE);
				name.setText(pname);
				// A null or empty avatar address leaves the image view as it was.
				if (url!=null && !"".equals(url)) {
					AsyncBitmapLoader asyncBitmapLoader = new AsyncBitmapLoader();
					asyncBitmapLoader.loadBitmap(url, imageview, new ImageCallBack() {
						
						@Override
						public void imageLoad(ImageView imageView, BitmapDrawable bitmap) {
							if (bitmap!=null) {
								imageView.setImageBitmap(Utils.toRoundBitmap1(bitmap.getBitmap()));
							}
						}
					});
				}
				break;
			case SHOWPIC_DEFAULT:
				name.setVisibility(View.GONE);
				loginButton.setVisibility(View.VISIBLE);
				// The fragment becomes the login button's listener only in this branch, so the
				// button_login case in onClick can fire only after a lookup found no stored user.
				loginButton.setOnClickListener(SlideMenuFragment.this);
				imageview.setImageResource(R.drawable.userdefault_icon);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View v = inflater.inflate(R.layout.fragment_main_left, container,
				false);
		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		// Views are bound here, and data() is called last, so the handler always finds name,
		// loginButton and imageview set.
		name = (TextView) view.findViewById(R.id.userName);
		loginButton = (Button) view.findViewById(R.id.button_login);
		imageview = (ImageView) view.findViewById(R.id.imageView1);
		
		layout_home = view.findViewById(R.id.layout_home);
		layout_home.setOnClickListener(this);
		layout_styler = view.findViewById(R.id.layout_styler);
		layout_styler.setOnClickListener(this);
		layout_oldnote = view.findViewById(R.id.layout_oldnote);
		layout_oldnote.setOnClickListener(this);
		layout_allCom = view.findViewById(R.id.layout_allCom);
		layout_allCom.setOnClickListener(this);
		layout_comtype = view.findViewById(R.id.layout_comtype);
		layout_comtype.setOnClickListener(this);
		layout_wantby = view.findViewById(R.id.layout_wantby);
		layout_wantby.setOnClickListener(this);
		layout_peoplecenter = view.findViewById(R.id.layout_peoplecenter);
		layout_peoplecenter.setOnClickListener(this);
		layout_aboutus = view.findViewById(R.id.layout_aboutus);
		layout_aboutus.setOnClickListener(this);
		data();
	}

	private void data()
	{
		// The database read runs off the main thread; its results travel back only through pname,
		// url and mHandler.
		new Thread(new Runnable()
		{
			
			@Override
			public void run()
			{
				UserManager user = new UserManager(mActivity);
				user.openDataBase();
				UserBean bean = user.fetchAllDatas();
				user.closeDataBase();
				// A null bean means no user row is stored, which is treated as signed out.
				if (bean==null)
				{
					mHandler.sendEmptyMessage(SHOWPIC_DEFAULT);
				}else {
					pname = bean.getNickname();
					// A non-empty nickname is used as is; a null or empty one falls back to the
					// user id, e.g. nickname "" with user id "1002" shows "1002".
					if (!"".equals(bean.getNickname()) && bean.getNickname()!=null) {
						pname = bean.getNickname();
						
					}else{
						pname = bean.getUserid();
					}
					url = bean.getHeadpic();
					mHandler.sendEmptyMessage(SHOWPIC);
					
				}
			}
		}).start();
		
	}

	@Override
	public void onClick(View v)
	{
		Activity cura = null;
		// Keeps only the newest entry, e.g. a list [A, B, C] finishes A and B and leaves [C]; an
		// empty list stays empty, and a null last entry is not put back.
		for (int i = 0; i < Utils.fragmentActivityList.size(); i++) {
			Activity activity = Utils.fragmentActivityList.get(i);
			if (i!=Utils.fragmentActivityList.size()-1) {
				if (activity!=null) {
					activity.finish();
				}
			}else{
				cura = activity;
			}
		}
		Utils.fragmentActivityList.clear();
		if (cura!=null) {
			Utils.fragmentActivityList.add(cura);
		}
		switch (v.getId())
		{
			// The static flag is set before every switch to the login fragment, here and in both
			// dialog listeners.
			case R.id.button_login:
				BaseFrameFragment.isFromFragment = true;
				swithFragment(Fragment_Login.class);
				break;
			case R.id.layout_home:
				layout_home.setSelected(true);
				layout_styler.setSelected(false);
				layout_styler.setSelected(false);
				layout_oldnote.setSelected(false);
				layout_allCom.setSelected(false);
				layout_comtype.setSelected(false);
				layout_wantby.setSelected(false);
				layout_peoplecenter.setSelected(false);
				layout_aboutus.setSelected(false);
				swithFragment(HomeFrameFragment.class);
				break;
			case R.id.layout_allCom:
				layout_styler.setSelected(false);
				layout_home.setSelected(false);
				layout_styler.setSelected(false);
				layout_oldnote.setSelected(false);
				layout_allCom.setSelected(true);
				layout_comtype.setSelected(false);
				layout_wantby.setSelected(false);
				layout_peoplecenter.setSelected(false);
				layout_aboutus.setSelected(false);
				swithFragment(Fragment_AllCom.class);
				break;
			case R.id.layout_comtype:
				layout_styler.setSelected(false);
				layout_home.setSelected(false);
				layout_styler.setSelected(false);
				layout_oldnote.setSelected(false);
				layout_allCom.setSelected(false);
				layout_comtype.setSelected(true);
				layout_wantby.setSelected(false);
				layout_peoplecenter.setSelected(false);
				layout_aboutus.setSelected(false);
				swithFragment(Fragment_ComType.class);
				break;
			case R.id.layout_oldnote:
				layout_styler.setSelected(false);
				layout_home.setSelected(false);
				layout_styler.setSelected(false);
				layout_oldnote.setSelected(true);
				layout_allCom.setSelected(false);
				layout_comtype.setSelected(false);
				layout_wantby.setSelected(false);
				layout_peoplecenter.setSelected(false);
				layout_aboutus.setSelected(false);
				swithFragment(Fragment_Styler.class);
				break;
			case R.id.layout_styler:
				layout_home.setSelected(false);
				layout_styler.setSelected(true);
				layout_oldnote.setSelected(false);
				layout_allCom.setSelected(false);
				layout_comtype.setSelected(false);
				layout_wantby.setSelected(false);
				layout_peoplecenter.setSelected(false);
				layout_aboutus.setSelected(false);
				swithFragment(Fragment_OldNote.class);
				break;
			case R.id.layout_wantby:
				layout_styler.setSelected(false);
				layout_home.setSelected(false);
				layout_styler.setSelected(false);
				layout_oldnote.setSelected(false);
				layout_allCom.setSelected(false);
				layout_comtype.setSelected(false);
				layout_wantby.setSelected(true);
				layout_peoplecenter.setSelected(false);
				layout_aboutus.setSelected(false);
				// The stored user is read synchronously on the click thread; a null result opens
				// the sign-in dialog instead of the wish list.
				UserManager user0 = new UserManager(mActivity);
				user0.openDataBase();
				UserBean bean0 = user0.fetchAllDatas();
				user0.closeDataBase();
				if (bean0 == null) {
					DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                          @Override
                          public void onClick(DialogInterface dialog, int which) {
                        		BaseFrameFragment.isFromFragment = true;
                				swithFragment(Fragment_Login.class);
                          }
                    };
                    // Confirming the dialog runs the listener, which switches to the login
                    // fragment; the row stays marked selected either way.
                    Utils.showDialog(mActivity, "提示", "未登录，请先登录。", R.drawable.infoicon, listener);
				}else {
					swithFragment(Fragment_WantBuy.class);
				}
				break;
			case R.id.layout_peoplecenter:
				layout_styler.setSelected(false);
				layout_home.setSelected(false);
				layout_styler.setSelected(false);
				layout_oldnote.setSelected(false);
				layout_allCom.setSelected(false);
				layout_comtype.setSelected(false);
				layout_wantby.setSelected(false);
				layout_peoplecenter.setSelected(true);
				layout_aboutus.setSelected(false);
				// Same sign-in check as the wish-list row, guarding the personal centre.
				UserManager user = new UserManager(mActivity);
				user.openDataBase();
				UserBean bean = user.fetchAllDatas();
				user.closeDataBase();
				if (bean == null) {
					DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                          @Override
                          public void onClick(DialogInterface dialog, int which) {
                        		BaseFrameFragment.isFromFragment = true;
                				swithFragment(Fragment_Login.class);
                          }
                    };
                    Utils.showDialog(mActivity, "提示", "未登录，请先登录。", R.drawable.infoicon, listener);
				}else {
					swithFragment(Fragment_PeopleCenter.class);
				}
				break;
			case R.id.layout_aboutus:
				layout_styler.setSelected(false);
				layout_home.setSelected(false);
				layout_styler.setSelected(false);
				layout_oldnote.setSelected(false);
				layout_allCom.setSelected(false);
				layout_comtype.setSelected(false);
				layout_wantby.setSelected(false);
				layout_peoplecenter.setSelected(false);
				layout_aboutus.setSelected(true);
				swithFragment(Fragment_AboutUs.class);
				break;
		}
	}

	/**
	 * Any failure, such as a detached fragment with a null activity or a host that is not
	 * MainActivity, is caught and printed, and the centre fragment stays as it was.
	 */
	public void swithFragment(Class<? extends Fragment> clazz){
		try
		{
			MainActivity mainActivity= (MainActivity) getActivity();
			mainActivity.switchCenter(clazz);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Runs the stored-user lookup again so the header reflects a sign-in or sign-out done
	 * elsewhere.
	 */
	public void change(){
		data();
	}
}
