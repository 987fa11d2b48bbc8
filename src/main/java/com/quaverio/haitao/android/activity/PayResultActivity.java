/*
 * Shows the outcome of a payment from three intent extras: a page title, an order id and a result
 * flag, where the value "NO" picks the failure layout and any other value picks the success
 * layout. onCreate reads the extras, sizes the result image from the screen width, and then sets
 * the text and which layouts are visible. Both the back key and the back bar open MainActivity and
 * finish this screen. The top image opens order management without finishing.
 */
package com.quaverio.haitao.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaverio.haitao.android.util.Utils;

public class PayResultActivity extends BaseActivity {
	/**
	 * Stays empty until onCreate reads the "PAYRESULT_TITLE" extra; getPageTitle() returns
	 * whatever it holds.
	 */
	private String title = "";
	private TextView resultText;
	private TextView orderIdText;
	private LinearLayout backLayout;
	private ImageView imageView;
	private RelativeLayout successLayout;
	private RelativeLayout f1Layout;
	private RelativeLayout f2Layout;
	private ImageView paytype_image1;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event (repeat count 0) is handled here; auto-repeats from a held key
		// fall through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			back();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);

		}
	}

	/**
	 * Opens MainActivity and then finishes, so this result screen does not remain on the back
	 * stack.
	 */
	private void back() {
		Intent intent = new Intent();
		intent.setClass(PayResultActivity.this, MainActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();

		Bundle bundle = intent.getExtras();
		// The title is read before setContentView() so that getPageTitle() already has it.
		title = bundle.getString("PAYRESULT_TITLE");
		String orderid = bundle.getString("PAYRESULT_ORDERID");
		String result = bundle.getString("PAYRESULT_RESULT");
		setContentView();
		backLayout = (LinearLayout) findViewById(R.id.lback_back);
		resultText = (TextView) findViewById(R.id.paytype_result);
		orderIdText = (TextView) findViewById(R.id.paytype_orderid);
		paytype_image1=(ImageView)findViewById(R.id.paytype_image1);
		imageView = (ImageView) findViewById(R.id.back_Image);
		imageView.setImageResource(R.drawable.grzx_ddgl);
		successLayout =  (RelativeLayout) findViewById(R.id.success);
		f1Layout =(RelativeLayout) findViewById(R.id.f_1);
		f2Layout = (RelativeLayout) findViewById(R.id.f_2);
		// The image is one third of the screen wide, with a 3:4 shape and a top margin of half its
		// width. For example, a 1080 px screen gives a width of 360, a height of 480 and a top
		// margin of 180.
		int[] ds = Utils.getScreenMetrics(PayResultActivity.this);
		int width = ds[0];
		int imageWidth=width / 3;
		int heigth=imageWidth*4/3;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				imageWidth, heigth);
		params.setMargins(0, imageWidth/2, 0, 0);
		paytype_image1.setLayoutParams(params);
		String resultMsg ="";
		// Only the exact string "NO" counts as a failure, which shows both f layouts and hides the
		// success layout; every other value shows the success layout.
		if(result.equals("NO")){
			resultMsg="支付失败";
			successLayout.setVisibility(View.GONE);
			f1Layout.setVisibility(View.VISIBLE);
			f2Layout.setVisibility(View.VISIBLE);
		}else{
			successLayout.setVisibility(View.VISIBLE);
			f1Layout.setVisibility(View.GONE);
			f2Layout.setVisibility(View.GONE);
			resultMsg="支付成功";
		}
		resultText.setText(resultMsg);
		orderIdText.setText(orderid);
		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				back();
			}
		});
		// Unlike back(), this does not call finish(), so pressing back in order management returns
		// here.
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent();
				it.setClass(PayResultActivity.this, OrderManageNewActivity.class);
				startActivity(it);
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.pay_result, menu);
		return true;
	}

	@Override
	protected int getViewId() {
		return R.layout.activity_pay_result;
	}

	@Override
	protected String getPageTitle() {
		return title;
	}

	@Override
	protected boolean notShowBag() {
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		resultText=null;
		orderIdText=null;
		backLayout=null;
		imageView=null;
		successLayout=null;
		f1Layout=null;
		f2Layout=null;
		paytype_image1=null;
		
		// After the view fields are cleared, the content is swapped for an empty View.
		View view = new View(this);
	    setContentView(view);
	}
}
