/*
 * Reads a title from the host activity's intent extras and shows it. On resume it asks
 * MainActivity to swap in the fragment that matches that title. Only the three titles checked in
 * onResume cause a switch; any other title, or none, leaves this screen up. The wait dialog is
 * shown each time the view is requested.
 */
package com.quaverio.haitao.android.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quaverio.haitao.android.activity.MainActivity;
import com.quaverio.haitao.android.activity.R;
import com.quaverio.haitao.android.tools.WaitLoadDialog;

import java.io.Serializable;

public class Fragment_Trains extends BaseFrameFragment implements Serializable {
	private static final long serialVersionUID = 1L;
	private View v;
	Bundle bundle;
	private String title;

	@Override
	public View getView(LayoutInflater inflater) {
		WaitLoadDialog.getInstance().showDialog(getActivity(), null, true);

		if (v == null) {

			v = inflater.inflate(R.layout.fragment_trans, null);

		}

		ViewGroup parent = (ViewGroup) v.getParent();

		if (parent != null) {

			parent.removeView(v);

		}

		return v;

	}

	@Override
	public void initView(View view) {
		bundle = getActivity().getIntent().getExtras();
		if (bundle != null && bundle.containsKey("title")) {
			// Without the extra, title stays null. onResume then matches nothing and no switch
			// happens.
			title = bundle.get("title").toString();
			setTitleName(title);
		} else {
			setTitleName("");
		}
		notShowBag();
	}

	@Override
	public void onResume() {
		super.onResume();
		// equals is called on the constant, so a null title is simply no match.
		if ("所有商品".equals(title)) {
			swithFragment(Fragment_AllCom.class);
		} else if ("登录".equals(title)) {
			swithFragment(Fragment_Login.class);
		} else if ("首页".equals(title)) {
			swithFragment(HomeFrameFragment.class);
		}
	}
	public void swithFragment(Class<? extends Fragment> clazz) {

		try {
			// A host that is not a MainActivity makes the cast throw; the catch prints the trace
			// and nothing is switched.
			MainActivity mainActivity = (MainActivity) getActivity();
			// 获取Activity实例传入类 展示对应的内容
			mainActivity.switchCenter((clazz));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		clean();
	}

	private void clean() {
		bundle = null;
		v = null;
	}
}
