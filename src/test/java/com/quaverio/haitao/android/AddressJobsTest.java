/*
 * Drives the address screens from the personal centre under Robolectric. A user registered through
 * OrderJobsTest reaches the no-address screen and works through the add form's checks one empty
 * field at a time. It then sets the two ID pictures and saves. Each later step (second address,
 * new default, edit, delete) is checked on the list screen and again by asking the server
 * directly. Every next() opens the activity the tap before it started, so taps and next() calls
 * must keep this order.
 */
package com.quaverio.haitao.android;

import static com.quaverio.haitao.android.OrderJobsTest.BLUE;
import static com.quaverio.haitao.android.OrderJobsTest.GREEN;
import static com.quaverio.haitao.android.OrderJobsTest.addSecondAddress;
import static com.quaverio.haitao.android.OrderJobsTest.fillAddress;
import static com.quaverio.haitao.android.OrderJobsTest.next;
import static com.quaverio.haitao.android.OrderJobsTest.ok;
import static com.quaverio.haitao.android.OrderJobsTest.picture;
import static com.quaverio.haitao.android.OrderJobsTest.post;
import static com.quaverio.haitao.android.OrderJobsTest.row;
import static com.quaverio.haitao.android.OrderJobsTest.shows;
import static com.quaverio.haitao.android.OrderJobsTest.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.quaverio.haitao.android.activity.AddressNoActivity;
import com.quaverio.haitao.android.activity.MainActivity;
import com.quaverio.haitao.android.activity.R;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The address job from the personal centre: none yet, the add form with its checks and the
 * two ID pictures (gallery and camera), a second address, default, edit, delete.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddressJobsTest {

	@After
	public void settle() throws Exception {
		// Runs the main looper until it has stayed idle for 600 ms, or at most 10 s, so that a
		// late server answer cannot reach the next test's screens.
		App.settle();
	}

	@Test
	public void addresses() throws Exception {
		MainActivity main = App.home();
		Fragment pc = OrderJobsTest.register(main, OrderJobsTest.menuLogin(main));
		App.tap(pc.getView().findViewById(R.id.grzx_lin_dzgl));
		// The tap starts one screen, opened here and not kept; the no-address screen is the one
		// started after it.
		next();
		// none yet: the no-address screen leads to the add form
		Activity none = next();
		assertTrue(none instanceof AddressNoActivity);
		App.tap(none.findViewById(R.id.addressnewButton));
		Activity form = next();
		assertEquals("添加地址", App.text(form, R.id.home_title_text_back));
		// the form's own checks, field by field
		String[][] checks = { { "请输入地址", "" + R.id.addedittext, "东风路1号" }, { "请输入所在区", "" + R.id.spin_county, "莲池区" },
				{ "请输入邮编", "" + R.id.addemail, "071000" }, { "请输入收货人姓名", "" + R.id.addaccname, "张三" },
				{ "请输入联系方式", "" + R.id.addtel, "13800000000" }, { "请输入身份证号", "" + R.id.addidcard, "130602199001011234" } };
		// Each pass taps save with only the earlier fields filled and expects the message for the
		// first empty one, then fills that field. For example, the first pass has everything empty
		// and expects 请输入地址. The rows must follow the form's own check order; the id travels as a
		// string and is parsed back.
		for (String[] check : checks) {
			App.tap(form.findViewById(R.id.add_updatebutton));
			ok(check[0]);
			((EditText) form.findViewById(Integer.parseInt(check[1]))).setText(check[2]);
		}
		fillAddress(form, "河北省", "保定市", "莲池区", "东风路1号", "071000", "张三", "130602199001011234", "13800000000");
		// the ID card's front from the gallery, its back from the camera
		File front = picture(form, R.id.add_imga, false, GREEN);
		shows((ImageView) form.findViewById(R.id.add_imga), GREEN);
		File back = picture(form, R.id.add_imgb, true, BLUE);
		shows((ImageView) form.findViewById(R.id.add_imgb), BLUE);
		App.tap(form.findViewById(R.id.add_updatebutton));
		ok("添加成功");
		Activity list = next();
		until(list, "河北省保定市莲池区东风路1号");
		// The only address so far, and the first one added comes back as the default, "1".
		JSONObject saved = addresses(list).getJSONObject(0);
		assertEquals("1", saved.getString("IsDefault"));
		assertArrayEquals(Files.readAllBytes(front.toPath()), App.fetchBytes(saved.getString("ICPicUp")));
		assertArrayEquals(Files.readAllBytes(back.toPath()), App.fetchBytes(saved.getString("ICPicDown")));

		// a second address, made the default
		list = addSecondAddress(list);
		ListView rows = (ListView) list.findViewById(R.id.xListView);
		assertEquals("默认", label(rows, 0));
		assertEquals("设为默认", label(rows, 1));
		App.tap(row(rows, 1).findViewById(R.id.add_old_but_default));
		final ListView shown = rows;
		// Polls the looper for up to 20 s until both labels have swapped, which shows the list has
		// redrawn after the server answered.
		App.until(() -> "默认".equals(label(shown, 1)) && "设为默认".equals(label(shown, 0)));
		assertEquals("0", addresses(list).getJSONObject(0).getString("IsDefault"));

		// editing the first: its province and city are preselected, name and ID stay; the tel changes
		App.tap(row(rows, 0).findViewById(R.id.add_old_update));
		form = next();
		assertEquals("编辑地址", App.text(form, R.id.home_title_text_back));
		assertEquals("河北省", ((Spinner) form.findViewById(R.id.spin_province)).getSelectedItem());
		// Lets the city spinner fill once the province is selected, before its choice is read.
		App.idle();
		assertEquals("保定市", ((Spinner) form.findViewById(R.id.spin_city)).getSelectedItem());
		// Neither the name field nor the ID card field takes focus, so neither can be edited.
		assertFalse(form.findViewById(R.id.addaccname).isFocusable() || form.findViewById(R.id.addidcard).isFocusable());
		shows((ImageView) form.findViewById(R.id.add_imga), GREEN);
		((EditText) form.findViewById(R.id.addtel)).setText("13811112222");
		App.tap(form.findViewById(R.id.add_updatebutton));
		ok("修改成功");
		list = next();
		until(list, "13811112222");
		JSONObject edited = addresses(list).getJSONObject(0);
		assertEquals("保定市", edited.getString("City"));
		// The front picture's address is the same after the edit.
		assertEquals(saved.getString("ICPicUp"), edited.getString("ICPicUp"));

		// not in an order, an address can't be used; the second is deleted
		rows = (ListView) list.findViewById(R.id.xListView);
		App.tap(row(rows, 0).findViewById(R.id.add_old_but_use));
		ok("您未处于订单处理流程");
		App.tap(row(rows, 1).findViewById(R.id.add_old_delete));
		ok("您确定要删除此条地址信息吗");
		// The first ok confirms the delete question; the second takes the result message.
		ok("删除成功");
		final ListView left = rows;
		// Counts only data rows, leaving out the header and footer views. For example, 3 adapter
		// items with one header and one footer gives 1.
		App.until(() -> left.getAdapter().getCount() - left.getHeaderViewsCount() - left.getFooterViewsCount() == 1);
		assertEquals(1, addresses(list).length());
		assertTrue(!App.texts(list).contains("建国路1号"));
	}

	/**
	 * Ignores its argument and posts the stored user's id to the server's search action. Returns
	 * the answer's "data" array.
	 */
	static JSONArray addresses(Activity a) throws Exception {
		return post("addresssearch_app", "userid", App.userid()).getJSONArray("data");
	}

	/**
	 * The row's default button reads 默认 on the default address and 设为默认 on every other row.
	 */
	static String label(ListView rows, int i) throws Exception {
		View row = row(rows, i);
		return ((TextView) row.findViewById(R.id.add_old_but_default)).getText().toString();
	}
}
