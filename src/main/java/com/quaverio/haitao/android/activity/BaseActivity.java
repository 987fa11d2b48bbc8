/*
 * Abstract base for the app's screens that builds a shared header around each subclass layout.
 * onCreate registers the activity with the Exit singleton. Subclasses then call setContentView(),
 * which drops the title bar and inflates getViewId(). It also wires a hidden search bar that opens
 * the search dialog, a bag icon with a badge, the page title, a back button that finishes the
 * screen, and a bag button whose visibility follows notShowBag().
 */
package com.quaverio.haitao.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.readystatesoftware.viewbadger.BadgeView;
import com.quaverio.haitao.android.tools.SearchDialog;
import com.quaverio.haitao.android.util.Exit;

/**
 * 基类
 */
public abstract class BaseActivity extends Activity {
	private Activity activity;
	private ImageView bag_bagImage;
	private BadgeView badge;
	private RelativeLayout searchLayout;

	protected abstract int getViewId();

	/**
	 * Returning true makes the bag button open GouWuDaiActivity; returning false hides it.
	 */
	protected abstract boolean notShowBag();

	protected void createNavMenu() {

	}

	protected abstract String getPageTitle();

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		Exit.getInstance().addActivity(this);
		activity = this;
	}

	/**
	 * Works only after setContentView() has run, since that is where searchLayout is assigned.
	 */
	public void showSearch() {
		searchLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * The first call attaches a badge with the given text to the bag image. Later calls update the
	 * text only while the badge is showing; otherwise they just show it again.
	 */
	public void setBadgeView(String count) {
		if (badge == null) {
			badge = new BadgeView(this, bag_bagImage);
			badge.setTextSize(8);
			badge.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
			badge.setText(count);
			badge.show();
		} else {
			if (badge.isShown()) {
				badge.setText(count);
				badge.show();
			} else {
				badge.show();
			}
		}
	}

	protected void setContentView() {
		// Must come before the layout is set, because Android rejects window features requested
		// after content is added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(getViewId());

		searchLayout = (RelativeLayout) findViewById(R.id.search_back);
		searchLayout.setVisibility(RelativeLayout.GONE);
		// 搜索lay的点击事件
		searchLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SearchDialog.getInstance().showDialog(activity);
			}
		});

		bag_bagImage = (ImageView) findViewById(R.id.bagback_bagImage);
		// 设置徽章显示的数量
		this.setBadgeView("0");

		TextView tv = (TextView) findViewById(R.id.home_title_text_back);
		tv.setText(getPageTitle());

		LinearLayout ib = (LinearLayout) findViewById(R.id.lback_back);
		ib.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		RelativeLayout sikphome = (RelativeLayout) findViewById(R.id.bag_back);
		if (notShowBag()) {
			sikphome.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(BaseActivity.this, GouWuDaiActivity.class);
					startActivity(intent);
				}
			});

		} else {
			sikphome.setVisibility(View.GONE);
		}
	}
}
