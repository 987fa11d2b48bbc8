/*
 * Checks the bag through its request classes and the ClickBagManager rows that ClickBag stores.
 * Lines added by device alone are later listed under the user who logs in on that device. The
 * totals carried on the first line are checked after each change.
 */
package com.quaverio.haitao.android.net;

import static org.junit.Assert.assertEquals;

import com.quaverio.haitao.android.bean.ClickBagBean;
import com.quaverio.haitao.android.data.ClickBagManager;
import com.quaverio.haitao.android.data.IsLoginManager;

import java.util.List;

import org.junit.Test;

/** The bag: a device's lines move to the user at login; add, change, delete; totals and stock. */
public class BagTest extends ShopServerTest {

	@Test
	public void linesAndTotalsFollowEachChange() throws Exception {
		// 客人按设备号放进购物袋：T恤 M ×2，口红 01 ×1
		ok(new JoinBag(this, context, "1", "1:102", "2", "", DEVICE));
		ok(new JoinBag(this, context, "13", "3:301", "1", "", DEVICE));
		// 1:103 is refused for stock, and 4 more of 1:102 for the purchase limit.
		assertEquals("库存不足", fails(new JoinBag(this, context, "1", "1:103", "1", "", DEVICE)));
		assertEquals("超过限购数量", fails(new JoinBag(this, context, "1", "1:102", "4", "", DEVICE)));
		ok(new IsLogin(this, context, "", DEVICE));
		// The badge counts items, not lines: 2 T-shirts plus 1 lipstick give 3.
		assertEquals("3", badge());

		String userid = signUp("bag@example.com");
		List<ClickBagBean> lines = bag(userid);
		assertEquals(2, lines.size());
		assertEquals("尺码:M|1:102", lines.get(0).getPropertydes());
		// 商品 129×2+159=417，运费 30+10，行邮税 51.6+79.5=131.1（超过50元照收）
		assertEquals("¥417.00", lines.get(0).getComtotalFel());
		assertEquals("¥131.10", lines.get(0).getGuanshui());
		assertEquals("¥588.10", lines.get(0).getPriceSum());

		ok(new ShoppingCart_nochange(this, context, lines.get(0).getBagid(), "3", userid, DEVICE));
		lines = bag(userid);
		assertEquals("3", lines.get(0).getSum());
		// Three T-shirts make 129×3+159=546 in goods, and the rest of 742.90 is freight and tax.
		assertEquals("¥742.90", lines.get(0).getPriceSum());

		ok(new ShoppingCart_delete(this, context, lines.get(1).getBagid()));
		lines = bag(userid);
		assertEquals(1, lines.size());
		// With the lipstick line deleted, goods are just the shirts, 129×3=387.
		assertEquals("¥387.00", lines.get(0).getComtotalFel());
		assertEquals("¥504.40", lines.get(0).getPriceSum());
		ok(new IsLogin(this, context, userid, DEVICE));
		// The badge is 3 again, now the three shirts.
		assertEquals("3", badge());
	}

	/**
	 * Fetches the bag with a page size large enough to hold every line and returns what was
	 * stored.
	 */
	private List<ClickBagBean> bag(String userid) throws Exception {
		ok(new ClickBag(this, context, "0", "10000", userid, DEVICE));
		ClickBagManager m = new ClickBagManager(context);
		m.openDataBase();
		List<ClickBagBean> lines = m.fetchAllDatas();
		m.closeDataBase();
		return lines;
	}

	private String badge() {
		IsLoginManager m = new IsLoginManager(context);
		m.openDataBase();
		String n = m.fetchAllDatas().getPagnum();
		m.closeDataBase();
		return n;
	}
}
