/*
 * Places an order from the bag, then checks that the bag is empty and that the order moves between
 * state lists when it is cancelled. The static address helper is shared with VoucherTest.
 */
package com.quaverio.haitao.android.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.quaverio.haitao.android.bean.OrderSearchBean;
import com.quaverio.haitao.android.data.AddressSearchManager;
import com.quaverio.haitao.android.data.ClickBagManager;
import com.quaverio.haitao.android.data.InOrderManager;
import com.quaverio.haitao.android.data.OrderSearchManager;

import java.util.List;

import org.junit.Test;

/** An order from the bag empties the bag, is listed by its state, and cancel moves it. */
public class OrderTest extends ShopServerTest {

	@Test
	public void orderFromBagIsListedByStateAndCancelled() throws Exception {
		String userid = signUp("order@example.com");
		// The line is added under the user id directly, so no login-time transfer is involved.
		ok(new JoinBag(this, context, "6", "1:137", "1", userid, DEVICE));
		String addressid = address(userid);
		// No voucher id is passed, so the order is priced without a discount.
		ok(new InOrder(this, context, userid, addressid, "", "请尽快发货", ""));
		InOrderManager im = new InOrderManager(context);
		im.openDataBase();
		String orderid = im.fetchAllDatas().getOrderid();
		im.closeDataBase();

		ok(new ClickBag(this, context, "0", "10000", userid, DEVICE));
		ClickBagManager bm = new ClickBagManager(context);
		bm.openDataBase();
		// The manager returns null for an empty bag, as it does for an empty order list below.
		assertNull(bm.fetchAllDatas());
		bm.closeDataBase();

		assertEquals(orderid, orders(userid, "0").get(0).getOrderId());
		// Querying with 9999 also lists the new order and keeps its remark.
		assertEquals("请尽快发货", orders(userid, "9999").get(0).getRemark());
		ok(new CancelOrder(this, context, orderid, userid));
		// After cancelling, state 0 is empty and the order is listed under state 2.
		assertNull(orders(userid, "0"));
		assertEquals("2", orders(userid, "2").get(0).getOrderState());
		// A second cancel is refused because the order is no longer in a state that allows it.
		assertEquals("当前状态不能进行此操作", fails(new CancelOrder(this, context, orderid, userid)));
	}

	/** Adds the user's first address; its id. */
	static String address(ShopServerTest t, String userid) throws Exception {
		t.ok(new AddAddress(t, t.context, userid, "上海", "上海市", "浦东新区", "世纪大道1号", "200120", "林一", "13800000000",
				"", "", "", ""));
		t.ok(new AddressSearch(t, t.context, userid, "0", "20", ""));
		AddressSearchManager m = new AddressSearchManager(t.context);
		m.openDataBase();
		String id = m.fetchAllDatas().get(0).getAutoid();
		m.closeDataBase();
		return id;
	}

	private String address(String userid) throws Exception {
		return address(this, userid);
	}

	private List<OrderSearchBean> orders(String userid, String state) throws Exception {
		ok(new OrderSearch(this, context, "0", "20", state, userid, true));
		OrderSearchManager m = new OrderSearchManager(context);
		m.openDataBase();
		List<OrderSearchBean> list = m.fetchAllDatas();
		m.closeDataBase();
		return list;
	}
}
