/*
 * Links a third-party login to an account. It shows the name passed in the intent and offers two
 * buttons, register or associate. Each button forwards the thirdid and thirdtype extras to
 * AccnoRegisterActivity or AccnoRelationActivity. Both values default to empty strings when the
 * intent lacks them.
 */
package com.quaverio.haitao.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class ThirdMidActivity extends BaseActivity {
	ImageView tdm_imgview;
	TextView tdm_name;
	Button tdm_regeist;
	Button tdm_guanlian;
	Context context;
	Bundle bundle;
	String thirdtype = "";
	String thirdid = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView();
		init();
		// init has already stored the intent extras in bundle. The listeners read thirdid and
		// thirdtype only when clicked, so values set here, after the listeners were attached, are
		// still the ones sent.
		if (bundle != null && bundle.containsKey("thirdid")) {
			thirdid = bundle.get("thirdid").toString();
		}
		if (bundle != null && bundle.containsKey("thirdtype")) {
			thirdtype = bundle.get("thirdtype").toString();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	public void init() {
		tdm_imgview = (ImageView) findViewById(R.id.tdm_imgview);
		tdm_name = (TextView) findViewById(R.id.tdm_name);
		tdm_regeist = (Button) findViewById(R.id.tdm_regeist);
		tdm_guanlian = (Button) findViewById(R.id.tdm_guanlian);
		context = ThirdMidActivity.this;
		Intent intent = getIntent();
		bundle = intent.getExtras();
		if (bundle != null && bundle.containsKey("tdm_name")) {
			String name = bundle.get("tdm_name").toString();
			tdm_name.setText(name);
		}

		addButtonEvent();

	}

	public void addButtonEvent() {
		tdm_regeist.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(ThirdMidActivity.this,
						AccnoRegisterActivity.class);
				intent.putExtra("thirdid", thirdid);
				intent.putExtra("thirdtype", thirdtype);
				startActivity(intent);
			}
		});

		tdm_guanlian.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(ThirdMidActivity.this,
						AccnoRelationActivity.class);
				intent.putExtra("thirdid", thirdid);
				intent.putExtra("thirdtype", thirdtype);
				startActivity(intent);
			}
		});
	}

	@Override
	protected int getViewId() {
		return R.layout.activity_thirdmid;
	}

	@Override
	protected String getPageTitle() {
		return "";
	}

	@Override
	protected boolean notShowBag() {
		return false;
	}

}
