package com.quaverio.haitao.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.quaverio.haitao.android.activity.MainActivity;
import com.quaverio.haitao.android.activity.R;
import com.quaverio.haitao.android.activity.Welcom2Activity;
import com.quaverio.haitao.android.activity.Welcome;
import com.quaverio.haitao.android.fragment.Fragment_AboutUs;
import com.quaverio.haitao.android.fragment.Fragment_AllCom;
import com.quaverio.haitao.android.fragment.Fragment_ComType;
import com.quaverio.haitao.android.fragment.Fragment_Login;
import com.quaverio.haitao.android.fragment.Fragment_OldNote;
import com.quaverio.haitao.android.fragment.Fragment_Styler;
import com.quaverio.haitao.android.fragment.HomeFrameFragment;
import com.quaverio.haitao.android.imagescrollview.ScrollImageWelcome;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start, as the README's start command runs it: the launcher's splash, on a first run the
 * guide, then the home screen with what the server's index holds; it prints the screen's texts
 * and writes target/start-home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

	@After
	public void settle() throws Exception {
		App.settle();
	}

	@Test
	public void start() throws Exception {
		assertTrue(App.launch() instanceof Welcome);
		Activity guide = App.next();
		assertTrue(guide instanceof Welcom2Activity);
		ScrollImageWelcome pages = (ScrollImageWelcome) guide.findViewById(R.id.scrollImageViewWelcome);
		// only a tap on the last of the five pages goes on
		App.tap(pages);
		assertFalse(guide.isFinishing());
		for (int i = 0; i < 4; i++) {
			App.swipeLeft(pages);
		}
		App.tap(pages);
		Activity main = App.next();
		assertTrue(main instanceof MainActivity);
		final TextView name = (TextView) main.findViewById(R.id.home_comname);
		App.until(() -> name.getText().length() > 0);
		String seed = new String(Files.readAllBytes(new File("stubs/server/seed.json").toPath()), "UTF-8");
		assertTrue(name.getText().toString(), seed.contains("\"" + name.getText() + "\""));
		System.out.println(App.texts(main.getWindow().getDecorView()));
		System.out.println("screen: " + App.png(main, "start-home"));

		// a later start goes straight to the home screen
		Application app = RuntimeEnvironment.getApplication();
		App.open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		assertTrue(App.next() instanceof MainActivity);
	}

	/** The home title bar's menu button opens the slide menu, and each item opens its screen. */
	@Test
	public void slideMenuOpensEachScreen() throws Exception {
		final MainActivity main = App.home();
		final FragmentManager fm = main.getSupportFragmentManager();
		Fragment shown = fm.findFragmentById(R.id.fl_Container);
		Object[][] items = { { R.id.layout_allCom, Fragment_AllCom.class }, { R.id.layout_comtype, Fragment_ComType.class },
				{ R.id.layout_oldnote, Fragment_Styler.class }, { R.id.layout_styler, Fragment_OldNote.class },
				{ R.id.layout_aboutus, Fragment_AboutUs.class }, { R.id.button_login, Fragment_Login.class },
				{ R.id.layout_wantby, Fragment_Login.class }, { R.id.layout_home, HomeFrameFragment.class } };
		for (final Object[] item : items) {
			App.tap(shown.getView().findViewById(R.id.lback));
			View menu = main.findViewById(R.id.menu_frame);
			assertTrue(menu.isShown());
			App.tap(menu.findViewById((Integer) item[0]));
			if (item[0].equals(R.id.layout_wantby)) {
				// wanting to buy needs a user: the dialog leads to the login
				ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			}
			shown = App.shown(main, (Class<?>) item[1]);
			assertFalse(menu.isShown());
		}
	}
}
