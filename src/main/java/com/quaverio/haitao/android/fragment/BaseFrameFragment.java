/*
 * Base class for screens that share a title bar with back, shopping-bag and search controls.
 * onCreateView hands view creation to the subclass getView. onViewCreated then finds the bar views
 * in that layout, sends their clicks to this fragment, shows a zero badge, hides search and
 * finally calls the subclass initView. Because the bar fields are set just before initView,
 * subclasses can call notShowBag, setTitleName and showSearch from there but not earlier. onClick
 * routes the clicks: back opens the host menu, search opens the search dialog, and the bag starts
 * the shopping-bag activity.
 */
package com.quaverio.haitao.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.readystatesoftware.viewbadger.BadgeView;
import com.quaverio.haitao.android.activity.GouWuDaiActivity;
import com.quaverio.haitao.android.activity.MainActivity;
import com.quaverio.haitao.android.activity.R;
import com.quaverio.haitao.android.config.Constants;
import com.quaverio.haitao.android.tools.SearchDialog;

import java.io.Serializable;

public abstract class BaseFrameFragment extends Fragment implements View.OnClickListener,Serializable {
	
	private static final long serialVersionUID = 1L;
	private LinearLayout ll_back;// 返回
	private RelativeLayout ll_bag;//购物袋图标
	private RelativeLayout ll_search;
	private TextView ctitle ;// 标题
	public static boolean isFromFragment = false;
	public static Class<? extends Fragment> fromFragment;
	private BadgeView badge;
	private ImageView bag_bagImage;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		//调用子类的getView(inflater)方法
		return getView(inflater);
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	 public abstract View getView(LayoutInflater inflater);
	 public abstract void initView(View view);
	 
	 /**
	  * The first call creates the badge on the bag image, at the top right with small text. Later
	  * calls give a visible badge the new count, while a hidden badge is only shown again with the
	  * text it already had.
	  */
	 public void setBadgeView(String count){
		 if(badge == null){
				badge = new BadgeView(getActivity(),bag_bagImage);
				badge.setTextSize(8);
				badge.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
				badge.setText(count);
				badge.show();
			}else{
				if(badge.isShown()){
					badge.setText(count);
					badge.show();
				}else{
					badge.show();
				}
			}
	 }
		@Override
		public void onViewCreated(View view, Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);
			ll_back = (LinearLayout)view.findViewById(R.id.lback);//返回
			ll_back.setOnClickListener(this);
			ll_bag = (RelativeLayout)view.findViewById(R.id.bag);//购物袋图标
			ll_bag.setOnClickListener(this);
			bag_bagImage = (ImageView)view.findViewById(R.id.bag_bagImage);
			setBadgeView("0");
			ll_search = (RelativeLayout)view.findViewById(R.id.search);
			ll_search.setOnClickListener(this);
			// Search starts hidden on every screen; a subclass turns it on through showSearch.
			ll_search.setVisibility(View.GONE);
			ctitle = (TextView)view.findViewById(R.id.home_title_text);
			this.initView(view);
		}
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.lback:
				// The host is cast to MainActivity, so this fragment must live in that activity or
				// the cast throws.
				Constants.sf.change();
				((MainActivity)getActivity()).showMenu();
				break;
			case R.id.search:
				SearchDialog.getInstance().showDialog(getActivity());
				break;
			case R.id.bag:
				Intent intent = new Intent();
				intent.setClass(getActivity(), GouWuDaiActivity.class);
				startActivity(intent);
				break;
			default:
				break;
			}
		}
		
		/***隐藏购物袋图标*/
		public void notShowBag(){
			ll_bag.setVisibility(View.GONE);
		}
		
		public void setTitleName(String name){
			ctitle.setText(name);
		}
		public void showSearch(){
			ll_search.setVisibility(View.VISIBLE);
		}

		@Override
		public void onResume() {
			super.onResume();
		}
}
