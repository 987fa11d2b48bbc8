/*
 * Adapts a list of ContactData to rows of list_contact, filling each row's name and number text
 * from the item at that position.
 */
package com.quaverio.haitao.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaverio.haitao.android.activity.R;
import com.quaverio.haitao.android.tools.ContactData;

import java.util.List;

public class ConeactAdapter extends BaseAdapter
{
	private List<ContactData> CdLs;
	private Context mContext;

	public ConeactAdapter(Context context, List<ContactData> clist) 
	{
		mContext = context;
		CdLs = clist;
	}

	@Override
	public int getCount() 
	{
		// There is no null check, so the list given to the constructor must not be null.
		return CdLs.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return CdLs.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		ContactList ctList = null;
		if (convertView == null) 
		{
			// A new row has its views looked up once and stored in a ContactList tag; recycled
			// rows read that tag instead of calling findViewById again.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.list_contact, parent, false);
			ctList = new ContactList();
			ctList.icon_id = (ImageView) convertView.findViewById(R.id.contact_iconId);
			ctList.name = (TextView) convertView.findViewById(R.id.contact_name);
			ctList.number = (TextView) convertView.findViewById(R.id.contact_number);
			convertView.setTag(ctList);
		} 
		else
			ctList = (ContactList) convertView.getTag();
		
		ContactData ctDa = CdLs.get(position);
		// Only name and number are set per row.
		ctList.name.setText(ctDa.getCD_user());
		ctList.number.setText(ctDa.getCD_number());
		return convertView;
	}

	final static class ContactList 
	{
		ImageView icon_id;
		TextView name;// 姓名
		TextView number;// 电话号码
	}
}
