/*
 * Carries either a result or an error message; the Object constructor leaves hasError false, and
 * the String one sets it.
 */
package com.quaverio.haitao.android.net;

public class HaitaoNetResponse {
	public Object result;
	public String errMsg = "";
	public boolean hasError = false;

	public HaitaoNetResponse(Object result) {
		this.result = result;
	}

	/**
	 * Overload resolution picks this constructor for any String argument, so new
	 * HaitaoNetResponse("x") is always an error; a String result has to be cast to Object first.
	 */
	public HaitaoNetResponse(String errMsg) {
		setErrMsg(errMsg);
	}

	public boolean hasError() {
		return hasError;
	}

	public void setErrMsg(String errMsg) {
		hasError = true;
		this.errMsg = errMsg;
	}
}
