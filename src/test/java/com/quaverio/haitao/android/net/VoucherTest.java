/*
 * Binds a voucher code, then uses it on an order and checks the order's discount and the voucher's
 * state. The voucher is read back through DiscountListSearch, and the order total through
 * OrderDetailSearch.
 */
package com.quaverio.haitao.android.net;

import static org.junit.Assert.assertEquals;

import com.quaverio.haitao.android.bean.DiscountListSearchBean;
import com.quaverio.haitao.android.bean.OrderDetailSearchBean;
import com.quaverio.haitao.android.data.DiscountListSearchManager;
import com.quaverio.haitao.android.data.InOrderManager;
import com.quaverio.haitao.android.data.OrderDetailSearchManager;

import org.junit.Test;

/** A voucher code bound to the wallet, then used at checkout. */
public class VoucherTest extends ShopServerTest {

	@Test
	public void boundVoucherLowersTheOrderAndIsUsedUp() throws Exception {
		String userid = signUp("wallet@example.com");
		ok(new DiscountListAdd(this, context, userid, "HAITAO50"));
		// A code can be bound only once, so the second bind fails.
		assertEquals("优惠码无效或已被使用", fails(new DiscountListAdd(this, context, userid, "HAITAO50")));
		DiscountListSearchBean v = voucher(userid);
		// State 1 marks a bound, unused voucher of credit 50.
		assertEquals("1", v.getState());
		assertEquals("50", v.getCredit());

		// T恤 M ×3：到手价 504.40，减代金券 50
		ok(new JoinBag(this, context, "1", "1:102", "3", userid, DEVICE));
		// Passing the voucher id applies it to this order.
		ok(new InOrder(this, context, userid, OrderTest.address(this, userid), "", "", v.getDiscountid()));
		InOrderManager im = new InOrderManager(context);
		im.openDataBase();
		String orderid = im.fetchAllDatas().getOrderid();
		im.closeDataBase();

		ok(new OrderDetailSearch(this, context, orderid, userid));
		OrderDetailSearchManager dm = new OrderDetailSearchManager(context);
		dm.openDataBase();
		OrderDetailSearchBean d = dm.fetchAllDatas().get(0);
		dm.closeDataBase();
		assertEquals("50", d.getDiscountcredit());
		// Three T-shirts total 504.40 as in BagTest, and the 50 credit brings that to 454.40.
		assertEquals("¥454.40", d.getExpensesSum());
		// State 2 marks the voucher as used.
		assertEquals("2", voucher(userid).getState());
	}

	private DiscountListSearchBean voucher(String userid) throws Exception {
		// 999 is passed as the state filter, and the user has only one voucher, so the first
		// listed is it.
		ok(new DiscountListSearch(this, context, userid, "999", ""));
		DiscountListSearchManager m = new DiscountListSearchManager(context);
		m.openDataBase();
		DiscountListSearchBean v = m.fetchAllDatas().get(0);
		m.closeDataBase();
		return v;
	}
}
