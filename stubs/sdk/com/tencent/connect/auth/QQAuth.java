// Stand-in for the QQ sign-in SDK (com.tencent.connect.auth), not the SDK. QQ sign-in is not
// rebuilt: every login completes with the stand-in QQ account below. Written from the app's call
// sites; called members only.
//
// Stand-in QQ account: openid "QQSTANDIN0001".
package com.tencent.connect.auth;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.tauth.IUiListener;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A QQ sign-in session. {@link #login} signs in with the stand-in account: the listener's
 * {@code onComplete} gets a {@link JSONObject} with its {@code "openid"}, posted to the main
 * thread, and from then on the session is valid until {@link #logout}.
 */
public class QQAuth {

	/** The openid of the stand-in QQ account that every login signs in with. */
	public static final String STANDIN_OPENID = "QQSTANDIN0001";

	/**
	 * Logins waiting for their answer, by listener. A second login with the same listener before
	 * the answer (the app starts one through QQAuth and one through Tencent) joins the first, so
	 * the listener hears once.
	 */
	private static final Map<IUiListener, List<QQAuth>> PENDING = new IdentityHashMap<IUiListener, List<QQAuth>>();

	private boolean sessionValid;

	private QQAuth() {
	}

	public static QQAuth createInstance(String appId, Context context) {
		return new QQAuth();
	}

	/** True after a login has completed, until {@link #logout}. */
	public boolean isSessionValid() {
		return sessionValid;
	}

	/** Signs in with the stand-in account; the listener hears on the main thread. */
	public void login(Activity activity, String scope, final IUiListener listener) {
		List<QQAuth> waiting = PENDING.get(listener);
		if (waiting != null) {
			// 同一次登录
			waiting.add(this);
			return;
		}
		waiting = new ArrayList<QQAuth>();
		waiting.add(this);
		PENDING.put(listener, waiting);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (QQAuth auth : PENDING.remove(listener)) {
					auth.sessionValid = true;
				}
				JSONObject response = new JSONObject();
				try {
					response.put("openid", STANDIN_OPENID);
				} catch (JSONException e) {
					throw new IllegalStateException(e);
				}
				listener.onComplete(response);
			}
		});
	}

	/** Ends the session. */
	public void logout(Context context) {
		sessionValid = false;
	}
}
