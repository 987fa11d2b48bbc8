package com.quaverio.haitao.android.config;

import com.quaverio.haitao.android.fragment.SlideMenuFragment;

/**
 * Process-wide UI state. The fields are not final: they are set while the app runs.
 */
public class Constants {
	/**
	 * The sliding menu of the running MainActivity, set by BaseFragmentActivity; null until then.
	 */
	public static SlideMenuFragment sf;
	/**
	 * Set to true once the version check has answered, so it runs once per process.
	 */
	public static boolean ischeckversion = false;
}
