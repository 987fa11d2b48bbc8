package com.quaverio.haitao.android.data;

import android.content.Context;

import com.quaverio.haitao.android.bean.AddressBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's address list as AddressSearch last received it, in the addresssearch table.
 */
public class AddressSearchManager extends GetDefaultAddressManager {

	public AddressSearchManager(Context context) {
		super(context, "addresssearch");
	}

	/** The stored addresses; an empty list when there are none (AddressActivity reads its size). */
	@Override
	public List<AddressBean> fetchAllDatas() {
		List<AddressBean> list = super.fetchAllDatas();
		return list == null ? new ArrayList<AddressBean>() : list;
	}
}
