/*
 * Callback for clicks inside adapter items, receiving a view value and the item position.
 */
package com.quaverio.haitao.android.activity;

interface AdpterOnItemClick {

	void onAdpterClick(int view, int position);
	

}
