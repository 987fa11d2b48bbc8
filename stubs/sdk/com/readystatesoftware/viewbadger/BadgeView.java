// Stand-in for the android-viewbadger library's BadgeView (com.readystatesoftware.viewbadger),
// not the library: a small round badge drawn in code on a corner of its target view. Written
// from the app's call sites; called members only.
package com.readystatesoftware.viewbadger;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A badge (white text on a red round background) on a corner of a target view. The constructor
 * wraps the target in a FrameLayout, in the target's place in its parent, with the badge on top.
 * The badge is hidden until {@link #show()}; {@link #isShown()} tells whether it was shown.
 */
public class BadgeView extends TextView {

	public static final int POSITION_TOP_LEFT = 1;
	public static final int POSITION_TOP_RIGHT = 2;
	public static final int POSITION_BOTTOM_LEFT = 3;
	public static final int POSITION_BOTTOM_RIGHT = 4;
	public static final int POSITION_CENTER = 5;

	private static final int BADGE_COLOR = Color.rgb(0xD3, 0x2F, 0x2F);

	private int badgePosition = POSITION_TOP_RIGHT;

	private boolean shown;

	/** Makes a hidden badge and puts it on a corner (top right) of the target. */
	public BadgeView(Context context, View target) {
		super(context);
		float density = getResources().getDisplayMetrics().density;
		int padH = (int) (3 * density + 0.5f);
		int padV = (int) (1 * density + 0.5f);
		int minSize = (int) (12 * density + 0.5f);
		// 圆形背景：圆角足够大，一位数是圆，多位数是两头圆
		float r = 10 * minSize;
		ShapeDrawable background = new ShapeDrawable(new RoundRectShape(
				new float[] { r, r, r, r, r, r, r, r }, null, null));
		background.getPaint().setColor(BADGE_COLOR);
		setBackground(background);
		setTextColor(Color.WHITE);
		setTypeface(Typeface.DEFAULT_BOLD);
		setGravity(Gravity.CENTER);
		setPadding(padH, padV, padH, padV);
		setMinWidth(minSize);
		setMinHeight(minSize);
		setSingleLine(true);
		setVisibility(View.GONE);
		attachTo(target);
	}

	// 把目标包进一个 FrameLayout，徽标放在上层
	private void attachTo(View target) {
		if (target == null || !(target.getParent() instanceof ViewGroup)) {
			return;
		}
		ViewGroup parent = (ViewGroup) target.getParent();
		int index = parent.indexOfChild(target);
		ViewGroup.LayoutParams params = target.getLayoutParams();
		parent.removeView(target);
		FrameLayout container = new FrameLayout(getContext());
		parent.addView(container, index, params);
		container.addView(target, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		container.addView(this, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				gravityOf(badgePosition)));
	}

	/** Moves the badge to a corner or the centre of the target: one of the POSITION_ constants. */
	public void setBadgePosition(int position) {
		badgePosition = position;
		if (getLayoutParams() instanceof FrameLayout.LayoutParams) {
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
			params.gravity = gravityOf(position);
			setLayoutParams(params);
		}
	}

	private static int gravityOf(int position) {
		switch (position) {
		case POSITION_TOP_LEFT:
			return Gravity.LEFT | Gravity.TOP;
		case POSITION_BOTTOM_LEFT:
			return Gravity.LEFT | Gravity.BOTTOM;
		case POSITION_BOTTOM_RIGHT:
			return Gravity.RIGHT | Gravity.BOTTOM;
		case POSITION_CENTER:
			return Gravity.CENTER;
		case POSITION_TOP_RIGHT:
		default:
			return Gravity.RIGHT | Gravity.TOP;
		}
	}

	// 至少和高度一样宽，一位数时是圆
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (getMeasuredWidth() < getMeasuredHeight()) {
			int size = getMeasuredHeight();
			super.onMeasure(MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY));
		}
	}

	/** Shows the badge with its current text. */
	public void show() {
		shown = true;
		setVisibility(View.VISIBLE);
	}

	/** Whether {@link #show()} has made the badge visible. */
	@Override
	public boolean isShown() {
		return shown;
	}
}
