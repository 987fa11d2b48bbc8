/*
 * Checks registration, login, logout and the per-device logged-in check against a fresh shop
 * server. Each test reads the outcome from the locally stored user and login record rather than
 * from the replies.
 */
package com.quaverio.haitao.android.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.quaverio.haitao.android.data.IsLoginManager;

import org.junit.Test;

/** Register, login and the logged-in check, which is kept per device token. */
public class AccountTest extends ShopServerTest {

	@Test
	public void registeredUserLogsInAndStaysLoggedInOnThatDeviceOnly() throws Exception {
		String userid = signUp("lin@example.com");
		// The stored nickname is the part of the email before the @.
		assertEquals("lin", storedUser().getNickname());

		ok(new IsLogin(this, context, userid, DEVICE));
		assertEquals(userid, storedUser().getUserid());

		// The same user checked from an unregistered device clears the stored user.
		ok(new IsLogin(this, context, userid, "another-device"));
		assertNull(storedUser());
	}

	@Test
	public void wrongPasswordOrTakenNameGivesItsMessage() throws Exception {
		ok(new Register(this, context, "lin@example.com", "secret"));
		// A second registration with the same email fails with the server's message.
		assertEquals("该邮箱已被注册", fails(new Register(this, context, "lin@example.com", "other")));
		assertEquals("邮箱或密码错误", fails(new Login(this, context, "lin@example.com", "wrong", DEVICE, "")));
		// A failed login stores no user.
		assertNull(storedUser());
	}

	@Test
	public void logoutEndsTheSession() throws Exception {
		String userid = signUp("lin@example.com");
		ok(new LoginOut(this, context, userid));
		ok(new IsLogin(this, context, userid, DEVICE));
		assertNull(storedUser());
		IsLoginManager m = new IsLoginManager(context);
		m.openDataBase();
		// After logout the login record's pagnum, which BagTest reads as the bag badge, is reset
		// to 0.
		assertEquals("0", m.fetchAllDatas().getPagnum());
		m.closeDataBase();
	}
}
