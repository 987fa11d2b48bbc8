/*
 * Guide screen shown on first use. It lets the user scroll through five welcome drawables, and
 * only a click on the last image moves on to MainActivity and records that the guide has been
 * seen.
 */
package com.quaverio.haitao.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.quaverio.haitao.android.imagescrollview.ScrollImageWelcome;
import com.quaverio.haitao.android.util.SharedPreferencesUtil;
import com.quaverio.haitao.android.util.Utils;

import java.util.ArrayList;
import java.util.List;

/*
 * 引导页，除了第一次进入使用，不能进入
 */
public class Welcom2Activity extends Activity {

	private ImageView welcome_imageview;
	private ScrollImageWelcome scrollImageViewWelcome;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_welcom2);

		welcome_imageview = (ImageView) this
				.findViewById(R.id.welcome_imageview);
		scrollImageViewWelcome = (ScrollImageWelcome) this
				.findViewById(R.id.scrollImageViewWelcome);

		final List<Integer> list = new ArrayList<Integer>();
		list.add(R.drawable.welcome1);
		list.add(R.drawable.welcome2);
		list.add(R.drawable.welcome3);
		list.add(R.drawable.welcome4);
		list.add(R.drawable.welcome5);
		// The list order is the page order; its size also decides which page counts as last in the
		// click handler.
		scrollImageViewWelcome.setBitmapList(list, getResources());
		scrollImageViewWelcome.setHeight(Utils.getScreenMetrics(this)[1]);
		scrollImageViewWelcome.setClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// With five images the last position is 4; clicks on earlier pages are ignored.
				if (scrollImageViewWelcome.getPosition() == list.size() - 1) {
					Intent intent = new Intent(Welcom2Activity.this,
							MainActivity.class);
					startActivity(intent);
					// The first-use flag is written only after the guide is completed, so leaving
					// early shows the guide again on the next launch.
					SharedPreferencesUtil.writeIsFirstUse(Welcom2Activity.this);
					finish();
				}
			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.welcom2, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The scroll view's images are cleaned before the reference is set to null.
		scrollImageViewWelcome.cleanImages();
		scrollImageViewWelcome = null;
	}
}
