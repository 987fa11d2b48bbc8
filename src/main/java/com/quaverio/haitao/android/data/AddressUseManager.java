package com.quaverio.haitao.android.data;

import android.content.Context;

/**
 * The address picked with "use" in AddressActivity, kept in the addressuse table until
 * QueRenJieSuanActivity reads and deletes it.
 */
public class AddressUseManager extends GetDefaultAddressManager {

	public AddressUseManager(Context context) {
		super(context, "addressuse");
	}
}
