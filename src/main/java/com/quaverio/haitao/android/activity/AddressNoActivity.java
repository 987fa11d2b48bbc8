package com.quaverio.haitao.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quaverio.haitao.android.util.CommonRef;

/**
 * Shown instead of the address list while the user has none: its button opens the add form,
 * which returns to the address list once the address is saved.
 */
public class AddressNoActivity extends BaseActivity {
	private String adduseType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		adduseType = getIntent().getStringExtra(CommonRef.Address_adduseType);
		setContentView();
		findViewById(R.id.addressnewButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra(CommonRef.AddressAdd_Addresstype, CommonRef.Addresstype_add);
				intent.putExtra(CommonRef.Address_adduseType, adduseType);
				intent.setClass(AddressNoActivity.this, AddressAddActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}

	@Override
	protected int getViewId() {
		return R.layout.address_new;
	}

	@Override
	protected String getPageTitle() {
		return "地址管理";
	}

	@Override
	protected boolean notShowBag() {
		return false;
	}
}
