/*
 * Binds MyMessageBean messages to rows that show a title and date, an unread marker and a check
 * box, and keeps each row's check state in a map keyed by position. Tapping a title starts a
 * ReadCustomMsg request behind a wait dialog. On success the row's marker is hidden and
 * MessageDetaActivity opens with the message's title and content. Because insertion at the front
 * shifts every position, add resets all check states, while remove moves the later states down by
 * one.
 */
package com.quaverio.haitao.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quaverio.haitao.android.activity.MessageDetaActivity;
import com.quaverio.haitao.android.activity.R;
import com.quaverio.haitao.android.bean.MyMessageBean;
import com.quaverio.haitao.android.net.HaitaoNetException;
import com.quaverio.haitao.android.net.HaitaoNetRequest;
import com.quaverio.haitao.android.net.HaitaoNetRequestTask;
import com.quaverio.haitao.android.net.HaitaoNetResponse;
import com.quaverio.haitao.android.net.ReadCustomMsg;
import com.quaverio.haitao.android.tools.WaitLoadDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyMessageAdapter extends BaseAdapter {
	private Context context = null;
	private List<MyMessageBean> datas = null;
	/**
	 * Check state per row position; its keys must follow positions in datas, which is why add and
	 * remove rewrite it.
	 */
	private Map<Integer,Boolean> isCheckMap = new HashMap<Integer, Boolean>();
	private Activity activity;
	private String userid;
	
	public MyMessageAdapter(Activity activity,Context context,List<MyMessageBean> datas,String userid){
		this.datas = datas;
		this.context = context;
		this.userid = userid;
		this.activity = activity;
		configCheckMap(false);
	}
	
	/**
	 * Sets keys 0..size-1 to the same value and leaves any key at or beyond the size alone; it
	 * reads datas.size(), so datas must be non-null, including when the constructor calls it.
	 */
	public void configCheckMap(boolean bool){
		for(int i = 0; i < datas.size(); i++){
			isCheckMap.put(i, bool);
		}
	}

	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	public Object getItem(int position) {
		return datas.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewGroup viewGroup;
		if (convertView == null) {
			viewGroup = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.listview_item_layout, parent, false);
		} else {
			viewGroup = (ViewGroup) convertView;
		}
		
		MyMessageBean message = datas.get(position);
		final boolean isCanRemove = message.isCanRemove();
		String msgTitle = "";
		String msgContent = "";
		if(message.getGetCustomMsgBean().getMsgTitle() != null) msgTitle=message.getGetCustomMsgBean().getMsgTitle().toString();
		if(message.getGetCustomMsgBean().getMsgContent() != null) msgContent=message.getGetCustomMsgBean().getMsgContent().toString();
		
		final ImageView newMsg = (ImageView) viewGroup.findViewById(R.id.newMsg);
		
		//消息详情所需参数
		final String msgType = message.getGetCustomMsgBean().getTypeid();
		final String msgid = message.getGetCustomMsgBean().getMsgid();
		final String isread = message.getGetCustomMsgBean().getIsread();
		// Only the string "0" shows the unread marker; null or any other value hides it, which
		// also clears a marker left on a recycled row.
		if("0".equals(isread)){
			newMsg.setVisibility(View.VISIBLE);
		}else{
			newMsg.setVisibility(View.GONE);
		}
		
		final TextView tvTitle = (TextView) viewGroup.findViewById(R.id.tvTitle);
		tvTitle.setText(message.getTitle() + "\n" + "\n" + message.getGetCustomMsgBean().getMsgdate());
		tvTitle.setTextSize(15);			//设置字体大小，如果不设置，默认字体为手机设置中字体大小
		// Final copies let the click callback capture the title and content after their null
		// checks.
		final String msgTitle1 = msgTitle;
		final String msgContent1 = msgContent;
		tvTitle.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {				
				ReadCustomMsg readCustomMsg = new ReadCustomMsg(new HaitaoNetRequestTask.HaitaoNetCallback() {

					@Override
					public void onFinished(HaitaoNetResponse result) {
						WaitLoadDialog.getInstance().dismissDialog();
						newMsg.setVisibility(View.GONE);
						Intent intent = new Intent();
						intent.putExtra("title", msgTitle1);
						intent.putExtra("con", msgContent1);
						intent.setClass(context, MessageDetaActivity.class);
						context.startActivity(intent);
					}

					@Override
					public void onException(HaitaoNetException e) {
						WaitLoadDialog.getInstance().dismissDialog();
						Toast.makeText(context, "读取消息异常，请稍后重试。", Toast.LENGTH_LONG).show();
					}

					@Override
					public void onCanceled() {
						WaitLoadDialog.getInstance().dismissDialog();
					}
				}, context, userid, msgType, msgid);
				// The request is started first and then handed to the wait dialog; each of the
				// three callbacks dismisses that dialog.
				readCustomMsg.execute(new HaitaoNetRequest[0]);

				//显示等待框
				WaitLoadDialog.getInstance().showDialog(activity, readCustomMsg, false);
			}
		});
		
		
		final CheckBox cbCheck = (CheckBox) viewGroup.findViewById(R.id.cbCheckBox);
		// The listener is replaced before setChecked runs below, so the change that call fires is
		// stored under this row's position, not the one a recycled view last showed.
		cbCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// 记录CheckBox的状态
				isCheckMap.put(position, isChecked);
			}
		});
		
		// 设置CheckBox的状态
		if(!isCanRemove){
			// Hiding the box and forcing it unchecked also stores false for this position through
			// the listener.
			cbCheck.setVisibility(View.GONE);
			cbCheck.setChecked(false);
		}else{
			cbCheck.setVisibility(View.VISIBLE);
			// A position the map has never filled, such as a row added to datas directly, starts
			// unchecked.
			if(isCheckMap.get(position) == null){
				isCheckMap.put(position, false);
			}
			cbCheck.setChecked(isCheckMap.get(position));
			
			//把CheckBox，TextView的对象存入Holder中
			ViewHolder holder = new ViewHolder();
			holder.cbCheck = cbCheck;
			holder.tvTitle = tvTitle;
			viewGroup.setTag(holder);
		}
		
		return viewGroup;
	}

	public void add(MyMessageBean data) {
		// Inserting at index 0 moves every existing row down one place, so all check states go
		// back to false rather than staying on the wrong rows.
		datas.add(0, data);
		configCheckMap(false);
	}

	/**
	 * Entries of isCheckMap after the removed position move down by one, so each check state stays
	 * with its row.
	 */
	public void remove(int pos) {
		datas.remove(pos);
		for (int i = pos; i < datas.size(); i++) {
			Boolean next = isCheckMap.get(i + 1);
			if (next == null) {
				isCheckMap.remove(i);
			} else {
				isCheckMap.put(i, next);
			}
		}
		// Example: with four rows, remove(1) gives slot 1 the state of slot 2 and slot 2 the state
		// of slot 3, then drops key 3, leaving keys 0..2.
		isCheckMap.remove(datas.size());
	}

	public static class ViewHolder {
		public TextView tvTitle = null;
		public CheckBox cbCheck = null;
		public Object data = null;
	}

	/**
	 * Returns the adapter's own map, so a caller's changes show up on the next bind.
	 */
	public Map<Integer, Boolean> getCheckMap() {
		return isCheckMap;
	}

	public List<MyMessageBean> getDatas() {
		return datas;
	}
}
