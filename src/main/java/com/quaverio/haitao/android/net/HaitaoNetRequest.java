/*
 * Holds what one request needs: the target URL, the parameter map, whether the request may be
 * cancelled, and a Context.
 */
package com.quaverio.haitao.android.net;

import android.content.Context;

import java.util.Map;

public class HaitaoNetRequest {
	public Map<String, Object> entityParmas;
	public String url;
	public boolean canCanceled = false;// 网络请求是否可以取消

	public Context mContext;

	public HaitaoNetRequest(String url, boolean canCanceled,
			Map<String, Object> parmas,Context context) {
		this.entityParmas = parmas;
		this.canCanceled = canCanceled;
		this.url = url;
		mContext=context;
	}

	/**
	 * Returns the map that was passed in, not a copy, so changes the task makes to its map later
	 * show up here.
	 */
	public Map<String, Object> getEntity() {
		return entityParmas;
	}
}
