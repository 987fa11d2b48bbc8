/*
 * Drives one payment for the order id passed in. A tap fetches a tn from the server and runs
 * UnionPay's payment with it. Only a successful payment leads to a second request that marks the
 * order paid. getTn, payUpdate and toResult run in that order through callbacks. A wait dialog
 * covers each request, and every callback branch dismisses it.
 */
package com.quaverio.haitao.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quaverio.haitao.android.bean.UserBean;
import com.quaverio.haitao.android.bean.YlappgettnBean;
import com.quaverio.haitao.android.data.UserManager;
import com.quaverio.haitao.android.data.YlappgettnManager;
import com.quaverio.haitao.android.net.GetTn;
import com.quaverio.haitao.android.net.HaitaoNetException;
import com.quaverio.haitao.android.net.HaitaoNetRequestTask;
import com.quaverio.haitao.android.net.HaitaoNetResponse;
import com.quaverio.haitao.android.net.PayUpdate;
import com.quaverio.haitao.android.tools.WaitLoadDialog;
import com.quaverio.haitao.android.util.Utils;
import com.unionpay.UPPayAssistEx;

/**
 * 支付：显示订单号，向服务器取交易流水号tn交给银联支付，支付成功后更新订单的支付状态，再打开支付结果页。
 * Started with TOPAY_ORDERID; any answer but success shows the failure result ("NO").
 */
public class PayActivity extends BaseActivity {
	/**
	 * Read once in onCreate. It is shown on the page, sent with both requests and passed to the
	 * result page; it is null when the extra is missing.
	 */
	private String orderid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		orderid = getIntent().getStringExtra("TOPAY_ORDERID");
		setContentView();
		((TextView) findViewById(R.id.pay_orderid)).setText(orderid);
		findViewById(R.id.pay_mobilepay).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getTn();
			}
		});
	}

	/**
	 * Reads the stored user, then asks the server for a tn for this order. With no stored user,
	 * the request carries an empty user id.
	 */
	private void getTn() {
		UserManager user = new UserManager(this);
		user.openDataBase();
		UserBean userbean = user.fetchAllDatas();
		// The user table is closed before the request starts; only the user id is needed from it.
		user.closeDataBase();
		GetTn getTn = new GetTn(new HaitaoNetRequestTask.HaitaoNetCallback() {
			@Override
			public void onFinished(HaitaoNetResponse nr) {
				WaitLoadDialog.getInstance().dismissDialog();
				YlappgettnManager manager = new YlappgettnManager(PayActivity.this);
				manager.openDataBase();
				YlappgettnBean bean = manager.fetchAllDatas();
				manager.closeDataBase();
				// The tn is read from the local Ylappgettn store, not from nr, so it is only
				// current if that store was filled by this request.
				UPPayAssistEx.startPay(PayActivity.this, bean.getTn(), "00", new UPPayAssistEx.PayResultListener() {
					@Override
					public void onPayResult(String tn, String result) {
						// Calling equals on the constant sends a null result to the failure branch
						// instead of throwing.
						if (UPPayAssistEx.PAY_SUCCESS.equals(result)) {
							payUpdate();
						} else {
							toResult("NO");
						}
					}
				});
			}

			@Override
			public void onException(HaitaoNetException ex) {
				WaitLoadDialog.getInstance().dismissDialog();
				// A failed tn request leaves the user on this page, free to tap again.
				Utils.showDialog(PayActivity.this, "提示", ex.getMessage(), R.drawable.infoicon, null);
			}

			@Override
			public void onCanceled() {
				WaitLoadDialog.getInstance().dismissDialog();
			}
		}, this, orderid, userbean == null ? "" : userbean.getUserid());
		getTn.execute();
		// The wait dialog is given the running task; onCanceled only dismisses it and leaves the
		// user here.
		WaitLoadDialog.getInstance().showDialog(this, getTn, true);
	}

	// 更新订单支付状态
	private void payUpdate() {
		// Runs only after UnionPay reports success. The result page opens with "OK" only when this
		// update finishes. If the update throws, the error dialog shows and no result page opens,
		// though the payment has already gone through.
		PayUpdate payUpdate = new PayUpdate(new HaitaoNetRequestTask.HaitaoNetCallback() {
			@Override
			public void onFinished(HaitaoNetResponse nr) {
				WaitLoadDialog.getInstance().dismissDialog();
				toResult("OK");
			}

			@Override
			public void onException(HaitaoNetException ex) {
				WaitLoadDialog.getInstance().dismissDialog();
				Utils.showDialog(PayActivity.this, "提示", ex.getMessage(), R.drawable.infoicon, null);
			}

			@Override
			public void onCanceled() {
				WaitLoadDialog.getInstance().dismissDialog();
			}
		}, this, orderid);
		payUpdate.execute();
		WaitLoadDialog.getInstance().showDialog(this, null, false);
	}

	/**
	 * finish() removes this page, so going back from the result page does not land here again.
	 */
	private void toResult(String result) {
		Intent intent = new Intent();
		intent.putExtra("PAYRESULT_TITLE", "支付结果");
		intent.putExtra("PAYRESULT_ORDERID", orderid);
		intent.putExtra("PAYRESULT_RESULT", result);
		intent.setClass(this, PayResultActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	protected int getViewId() {
		return R.layout.activity_pay;
	}

	@Override
	protected String getPageTitle() {
		return "支付";
	}

	@Override
	protected boolean notShowBag() {
		return false;
	}
}
