/*
 * Checks the points balance shown on the personal centre and the exchange record list. The balance
 * is read through PersonalCenterHome after each exchange.
 */
package com.quaverio.haitao.android.net;

import static org.junit.Assert.assertEquals;

import com.quaverio.haitao.android.bean.QueryExchangeRecordBean;
import com.quaverio.haitao.android.data.PersonalCenterHomeManager;
import com.quaverio.haitao.android.data.QueryExchangeRecordManager;

import java.util.List;

import org.junit.Test;

/** A points exchange lowers the balance and is kept as a record. */
public class PointsTest extends ShopServerTest {

	@Test
	public void exchangeLowersTheBalance() throws Exception {
		String userid = signUp("points@example.com");
		// A newly registered user starts with 200 points.
		assertEquals("200", points(userid));

		ok(new IntegralExchangeCommodity(this, context, "1", userid));
		// Exchanging item 1 costs 100, leaving 100.
		assertEquals("100", points(userid));
		// Item 2 costs more than the remaining 100 and is refused.
		assertEquals("积分不足", fails(new IntegralExchangeCommodity(this, context, "2", userid)));

		ok(new QueryExchangeRecord(this, context, userid));
		QueryExchangeRecordManager m = new QueryExchangeRecordManager(context);
		m.openDataBase();
		List<QueryExchangeRecordBean> records = m.fetchAllDatas();
		m.closeDataBase();
		// Only the successful exchange is recorded, paying 100.
		assertEquals(1, records.size());
		assertEquals("100", records.get(0).getPayIntegral());
	}

	private String points(String userid) throws Exception {
		ok(new PersonalCenterHome(this, context, userid));
		PersonalCenterHomeManager m = new PersonalCenterHomeManager(context);
		m.openDataBase();
		String points = m.fetchAllDatas().get(0).getUserIntegral();
		m.closeDataBase();
		return points;
	}
}
