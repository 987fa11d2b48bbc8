// Stand-in for the SlidingMenu library (com.slidingmenu.lib), not the library: a small sliding
// menu with a menu view behind the content that shows and hides at once, without touch
// dragging. Written for the app's BaseFragmentActivity; only the members it uses.
package com.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A menu behind the content. {@link #showMenu()} shows the menu and shifts the content right so
 * that only the behind offset of it stays visible; {@link #showContent()} hides the menu and puts
 * the content back. The state changes at once.
 */
public class SlidingMenu extends ViewGroup {

	/** Holds the menu view. */
	private final FrameLayout behind;

	/** Holds the content view. */
	private final FrameLayout above;

	/** How much of the content, in pixels, stays visible while the menu shows. */
	private int behindOffset;

	private boolean menuShowing;

	public SlidingMenu(Context context) {
		super(context);
		behind = new FrameLayout(context);
		behind.setVisibility(View.INVISIBLE);
		above = new FrameLayout(context);
		addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** Inflates a layout as the menu view, in place of any earlier one. */
	public void setMenu(int layoutResId) {
		behind.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutResId, behind, true);
	}

	/** Sets how much of the content, in pixels, stays visible while the menu shows. */
	public void setBehindOffset(int px) {
		behindOffset = px;
		requestLayout();
	}

	/**
	 * Puts this menu into the activity: the views in the activity's content become the content
	 * here, and this menu takes their place. Call it right after the activity's setContentView.
	 */
	public void attachToActivity(Activity activity) {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		if (getParent() != null) {
			((ViewGroup) getParent()).removeView(this);
		}
		while (content.getChildCount() > 0) {
			View child = content.getChildAt(0);
			content.removeViewAt(0);
			above.addView(child, child.getLayoutParams());
		}
		content.addView(this, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** Shows the menu; the content moves right. */
	public void showMenu() {
		menuShowing = true;
		behind.setVisibility(View.VISIBLE);
		requestLayout();
	}

	/** Hides the menu; the content comes back. */
	public void showContent() {
		menuShowing = false;
		behind.setVisibility(View.INVISIBLE);
		requestLayout();
	}

	public boolean isMenuShowing() {
		return menuShowing;
	}

	/** Shows the menu if it is hidden, or the content if the menu shows. */
	public void toggle() {
		if (menuShowing) {
			showContent();
		} else {
			showMenu();
		}
	}

	// 菜单宽度 = 总宽度 - 露出的内容宽度
	private int behindWidth(int width) {
		return Math.max(0, width - behindOffset);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(0, widthMeasureSpec);
		int height = getDefaultSize(0, heightMeasureSpec);
		setMeasuredDimension(width, height);
		int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		above.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
		behind.measure(MeasureSpec.makeMeasureSpec(behindWidth(width), MeasureSpec.EXACTLY), heightSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		int menuWidth = behindWidth(width);
		behind.layout(0, 0, menuWidth, height);
		int shift = menuShowing ? menuWidth : 0;
		above.layout(shift, 0, shift + width, height);
	}
}
