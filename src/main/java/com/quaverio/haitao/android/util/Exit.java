package com.quaverio.haitao.android.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Registry of the open activities, so that clean() can close them all at once. Activities are
 * never removed when they finish on their own; clean() tolerates finished ones.
 */
public class Exit {
	private static Exit mInstance;
	private List<Activity> activityList = new ArrayList<Activity>();

	private Exit() {
	}

	/**
	 * There is no locking; it is called from the UI thread only.
	 */
	public static Exit getInstance() {
		if (mInstance == null) {
			mInstance = new Exit();
		}
		return mInstance;
	}

	/**
	 * Registers the activity once; a second call with the same activity does nothing.
	 */
	public void addActivity(Activity activity) {
		if (activity != null && !activityList.contains(activity)) {
			activityList.add(activity);
		}
	}

	/**
	 * Finishes every registered activity that is not finishing yet and empties the list.
	 */
	public void clean() {
		for (Activity activity : activityList) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activityList.clear();
	}
}
