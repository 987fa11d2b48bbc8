package com.quaverio.haitao.android.net;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.quaverio.haitao.android.bean.UserBean;
import com.quaverio.haitao.android.data.UserManager;
import com.quaverio.haitao.server.ShopServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs the app's own request classes against the shop server's replacement: each test gets a fresh
 * server, and {@link #ok}/{@link #fails} wait for a task's callback (onPostExecute comes through the
 * main looper).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopServerTest implements HaitaoNetRequestTask.HaitaoNetCallback {
	protected static final String DEVICE = "device-1";
	protected ShopServer server;
	protected Context context;
	private Object result;
	private String error;
	private boolean done;

	@Before
	public void startServer() throws Exception {
		server = ShopServer.start();
		context = RuntimeEnvironment.getApplication();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Override
	public void onException(HaitaoNetException ex) {
		error = ex.getMessage();
		done = true;
	}

	@Override
	public void onFinished(HaitaoNetResponse nr) {
		result = nr.result;
		done = true;
	}

	@Override
	public void onCanceled() {
		done = true;
	}

	private void run(HaitaoNetRequestTask task) throws InterruptedException {
		done = false;
		error = null;
		task.execute();
		for (int i = 0; i < 1000 && !done; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (!done) {
				Thread.sleep(10);
			}
		}
		assertTrue("no reply", done);
	}

	/** The task's result; fails the test when the task reports an error. */
	protected Object ok(HaitaoNetRequestTask task) throws InterruptedException {
		run(task);
		assertNull(error, error);
		return result;
	}

	/** The error message the task reports. */
	protected String fails(HaitaoNetRequestTask task) throws InterruptedException {
		run(task);
		assertNotNull("no error", error);
		return error;
	}

	/** Registers an account and logs in on DEVICE; the stored user's id. */
	protected String signUp(String email) throws Exception {
		ok(new Register(this, context, email, "secret"));
		ok(new Login(this, context, email, "secret", DEVICE, ""));
		return storedUser().getUserid();
	}

	protected UserBean storedUser() {
		UserManager m = new UserManager(context);
		m.openDataBase();
		UserBean u = m.fetchAllDatas();
		m.closeDataBase();
		return u;
	}
}
