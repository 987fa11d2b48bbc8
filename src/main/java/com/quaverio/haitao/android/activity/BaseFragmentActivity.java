package com.quaverio.haitao.android.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.quaverio.haitao.android.config.Constants;
import com.quaverio.haitao.android.fragment.SlideMenuFragment;
import com.slidingmenu.lib.SlidingMenu;

/**
 * Base of MainActivity: the slide menu (SlideMenuFragment) lies behind the content. The title
 * bars' menu button opens it with showMenu(); a switch of the centre fragment closes it.
 */
public class BaseFragmentActivity extends FragmentActivity {
	private int mTitleRes;
	private SlidingMenu mSlidingMenu;

	public BaseFragmentActivity(int titleRes) {
		mTitleRes = titleRes;
	}

	/**
	 * Sets no content, so that the subclass may still request window features before its own
	 * setContentView.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(mTitleRes);
		mSlidingMenu = new SlidingMenu(this);
		mSlidingMenu.setMenu(R.layout.menu_frame);
		// 菜单打开时内容仍露出60dp
		mSlidingMenu.setBehindOffset((int) (60 * getResources().getDisplayMetrics().density));
		SlideMenuFragment menu = new SlideMenuFragment();
		// The menu reads the stored user through this activity as soon as its view exists.
		menu.setmActivity(this);
		Constants.sf = menu;
		getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, menu).commit();
	}

	/**
	 * The content goes above the menu, so menu_frame is in the hierarchy before the menu
	 * fragment's transaction runs.
	 */
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		mSlidingMenu.attachToActivity(this);
	}

	protected SlidingMenu getSlidingMenu() {
		return mSlidingMenu;
	}

	public void showMenu() {
		mSlidingMenu.showMenu();
	}
}
