/*
 * Shows an about screen with five fixed images and six rows, each of which opens
 * AboutChildActivity for one topic. The root view is inflated once and reused. initView runs after
 * the base class has set up the title bar; it hides the bag, sets the title and hands off to
 * initData. initData binds each row twice: a click on the row layout and a touch on its text both
 * launch the same activity with the row's label and message type. onDestroy clears the widget
 * fields.
 */
package com.quaverio.haitao.android.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaverio.haitao.android.activity.AboutChildActivity;
import com.quaverio.haitao.android.activity.R;
import com.quaverio.haitao.android.util.CommonRef;

import java.io.Serializable;

/**关于我们
 */
public class Fragment_AboutUs extends BaseFrameFragment implements Serializable{

	private static final long serialVersionUID = -7268373790013690557L;
	/**
	 * The root view is kept across view recreation, so getView inflates the layout only once.
	 */
	private View v;
	FragmentManager mFragmentManager;
	private Context mContext;
	private ImageView imageView = null;
	private LinearLayout layout1 = null;
	private LinearLayout layout2 = null;	
	private LinearLayout layout3 = null;	
	private LinearLayout layout4 = null;	
	private LinearLayout layout5 = null;	
	private LinearLayout layout6 = null;	
	private TextView but1 = null;
	private TextView but2 = null;
	private TextView but3 = null;
	private TextView but4 = null;
	private TextView but5 = null;
	private TextView but6 = null;
	private Button butCom = null;

	/**
	 * The single imageView field is reassigned for each of the five images, so only the last
	 * lookup stays in the field.
	 */
	private void initData(View view){
		imageView = (ImageView) view.findViewById(R.id.imbTitle);
		imageView.setBackgroundResource(R.drawable.aboutus_main);
		imageView = (ImageView) view.findViewById(R.id.imbAbouta);
		imageView.setBackgroundResource(R.drawable.aboutus_maina);
		imageView = (ImageView) view.findViewById(R.id.imbAboutb);
		imageView.setBackgroundResource(R.drawable.aboutus_mainb);
		imageView = (ImageView) view.findViewById(R.id.imbAboutc);
		imageView.setBackgroundResource(R.drawable.aboutus_mainc);
		imageView = (ImageView) view.findViewById(R.id.imbAboutd);
		imageView.setBackgroundResource(R.drawable.aboutus_maind);

		layout1 = (LinearLayout) view.findViewById(R.id.layout1);
		but1 = (TextView) view.findViewById(R.id.button1);
		addsetOnClickListener(layout1, but1, CommonRef.msg_AboutUs, R.string.but1);
		addsetOnClickListener(but1, CommonRef.msg_AboutUs, R.string.but1);

		layout2 = (LinearLayout) view.findViewById(R.id.layout2);
		but2 = (TextView) view.findViewById(R.id.button2);
		addsetOnClickListener(layout2, but2, CommonRef.msg_Shopping, R.string.but2);
		addsetOnClickListener(but2, CommonRef.msg_Shopping, R.string.but2);


		layout3 = (LinearLayout) view.findViewById(R.id.layout3);
		but3 = (TextView) view.findViewById(R.id.button3);
		addsetOnClickListener(layout3, but3, CommonRef.msg_PoliciesAndRegulations, R.string.but3);
		addsetOnClickListener(but3, CommonRef.msg_PoliciesAndRegulations, R.string.but3);


		layout4 = (LinearLayout) view.findViewById(R.id.layout4);
		but4 = (TextView) view.findViewById(R.id.button4);
		addsetOnClickListener(layout4, but4, CommonRef.msg_ConfidentialityAgreement, R.string.but4);
		addsetOnClickListener(but4, CommonRef.msg_ConfidentialityAgreement, R.string.but4);


		layout5 = (LinearLayout) view.findViewById(R.id.layout5);
		but5 = (TextView) view.findViewById(R.id.button5);
		addsetOnClickListener(layout5, but5, CommonRef.msg_After_SalesService, R.string.but5);
		addsetOnClickListener(but5, CommonRef.msg_After_SalesService, R.string.but5);



		layout6 = (LinearLayout) view.findViewById(R.id.layout6);
		but6 = (TextView) view.findViewById(R.id.button6);
		addsetOnClickListener(layout6, but6, CommonRef.msg_BusinessCooperation,R.string.but6);
		addsetOnClickListener(but6, CommonRef.msg_BusinessCooperation,R.string.but6);

	}

	@Override
	public View getView(LayoutInflater inflater) {
		if(v==null){
			v = inflater.inflate(R.layout.fragment_aboutus_index, null);
		}
		// A cached view may still be attached to a container from an earlier pass. Android allows
		// one parent per view, so the view is detached before it is returned for reuse.
		ViewGroup parent = (ViewGroup) v.getParent();
		if(parent!=null){
			parent.removeView(v);
		}
		return v;
	}

	@Override
	public void initView(View view) {
		// Stored for the listeners, which read label strings and start activities through it at
		// click time.
		mContext = getActivity();
		notShowBag();
		setTitleName("关于我们");
		initData(view);
	}
	/**
	 * On a row click, puts the label text for resource id and the message type into a Bundle under
	 * the CommonRef keys, then starts AboutChildActivity.
	 */
	public void addsetOnClickListener(LinearLayout layout, TextView button, String type,final int id) {
		layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString(CommonRef.AboutUs_child_butname, mContext.getString(id));
				bundle.putString(CommonRef.AboutUs_child_butMsgType, type);
				intent.putExtras(bundle);
				intent.setClass(mContext, AboutChildActivity.class);
				startActivity(intent);
			}
		});

	}
	


	/**
	 * Only ACTION_UP does anything: it turns the text black and starts AboutChildActivity with the
	 * label and type under the keys butName and butMsgType. Other touch actions fall through.
	 */
	public void addsetOnClickListener(TextView button, final String type,final int id) {
		button.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP: {
					button.setTextColor(getResources().getColor(R.color.black));
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("butName", mContext.getString(id));
					bundle.putString("butMsgType", type);
					intent.putExtras(bundle);
					intent.setClass(mContext, AboutChildActivity.class);
					startActivity(intent);
					break;
				}
				}
				// Returning false leaves the event unconsumed, so the view's own touch handling
				// still runs after this listener.
				return false;
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		clean();
	}

	/**
	 * Drops the references to the row widgets and image view once the fragment is destroyed; v and
	 * mContext are not cleared here.
	 */
	private void clean() {
		imageView = null;
		layout1 = null;
		layout2 = null;	
		layout3 = null;	
		layout4 = null;	
		layout5 = null;	
		layout6 = null;	
		but1 = null;
		but2 = null;
		but3 = null;
		but4 = null;
		but5 = null;
		but6 = null;
		butCom = null;

	}
	
}
