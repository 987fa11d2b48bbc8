package com.quaverio.haitao.android.data;

import android.content.Context;

/**
 * The user's address list as AddressSearch last received it, in the addresssearch table.
 */
public class AddressSearchManager extends GetDefaultAddressManager {

	public AddressSearchManager(Context context) {
		super(context, "addresssearch");
	}
}
