/*
 * Supplies the new-product carousel. Each view shows one product picture, or a placeholder when
 * its url is null or empty, with the layout sized to 29/30 of the screen width. On selection the
 * adapter records the raw position, fills the caller's name, price and original-price views from
 * the folded item, and moves the page control. getCurPosition lets the caller read back the last
 * selected raw position.
 */
package com.quaverio.haitao.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.quaverio.haitao.android.activity.R;
import com.quaverio.haitao.android.bean.IndexNewComBean;
import com.quaverio.haitao.android.imagescrollview.PageControlView;
import com.quaverio.haitao.android.util.ImageUtil;
import com.quaverio.haitao.android.util.Utils;

import java.util.List;

/**
 * Endless carousel like ImageAdapter. As the gallery's selection listener it writes the selected
 * item's name and prices into text views owned by the caller.
 */
public class ImageNewComAdapter extends BaseAdapter implements AdapterView.OnItemSelectedListener
{
	private LayoutInflater inflater;
	private List<IndexNewComBean> list;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private ImageLoadingListener animateFirstListener = new ImageUtil.AnimateFirstDisplayListener();
	private Activity activity;
	private PageControlView page;
	private TextView nameText;
	private TextView priceText;
	private TextView oldPriceText;
	private int count;
	public int curPosition;

	public ImageNewComAdapter(Context context, Activity activity,PageControlView page, List<IndexNewComBean> ls,
			ImageLoader imageload,TextView nameText,
			TextView priceText,TextView oldPriceText) 
	{
		inflater = LayoutInflater.from(context);
		this.activity=activity;
		this.page=page;
		list = ls;
		imageLoader = imageload;
		this.nameText=nameText;
		this.priceText=priceText;
		this.oldPriceText=oldPriceText;
		// count is fixed here: null gives 0, zero or one item gives the list size so a single
		// product does not scroll endlessly, and two or more give Integer.MAX_VALUE. Later changes
		// to the list do not change count.
		if(ls==null)
			count=0;
		else if(ls.size()==0 || 1==ls.size())
			count=ls.size();
		else
			count=Integer.MAX_VALUE;
		options = ImageUtil.getDisplayImageOptions();
	}
	public int getCurPosition() {
		return curPosition;
	}
	

	@Override
	public int getCount() 
	{
		return count;
	}

	@Override
	public Object getItem(int position) 
	{
		return position;
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		DocItem docItem = null;
		if (convertView == null) 
		{
			docItem = new DocItem();
			convertView = inflater.inflate(R.layout.adapter_index_newcom, null);
			docItem.comtypePic = (ImageView) convertView.findViewById(R.id.index_newcom_pic);
			docItem.layout = (RelativeLayout) convertView.findViewById(R.id.index_layout);
			convertView.setTag(docItem);
		} 
		else 
		{
			docItem = (DocItem) convertView.getTag();
		}
		int pos = position;
		// Negative positions get one list length added first, so -2 with 5 items gives 3.
		if (position<0) 
			pos = pos+list.size();
		position=pos%list.size();
		IndexNewComBean icBean =list.get(position);
		String url = icBean.getPicurl();
		if (url==null || "".equals(url)) 
		{
			docItem.comtypePic.setImageResource(R.drawable.daitu);
		} 
		else
		{
			imageLoader.displayImage(url, docItem.comtypePic, options, animateFirstListener);
		}
		docItem.comtypePic.setScaleType(ImageView.ScaleType.FIT_CENTER);
		int[] sm=Utils.getScreenMetrics(activity);
		int sw=sm[0];//手机屏幕宽
		// On a 1080-pixel-wide screen this is 1080*29/30 = 1044 pixels, with height filling the
		// parent.
		docItem.layout.setLayoutParams(new RelativeLayout.LayoutParams((sw*29/30), (RelativeLayout.LayoutParams.MATCH_PARENT)));
		return convertView;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
	{
		// Holds the raw, unfolded position of the item shown.
		curPosition=position;
		position=position%list.size();
		IndexNewComBean icBean =list.get(position);
		// Missing name or prices become empty strings, so the equals check below never sees null.
		String name=icBean.getCname()==null?"":icBean.getCname();
		String oldprice=icBean.getPrice()==null?"":icBean.getPrice();
		String price=icBean.getNowprice()==null?"":icBean.getNowprice();
		nameText.setText(name);
		priceText.setText(price);
		// The original price shows only when it differs from the current one: current "99" with
		// original "120" shows 原价:120, while equal strings, including two empty ones, clear the
		// view.
		if(!price.equals(oldprice))
			oldPriceText.setText("原价:"+oldprice);
		else
			oldPriceText.setText("");
		// The page control gets the folded index, not curPosition.
		page.generatePageControl(position);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent)
	{
	}

	public final class DocItem 
	{
		ImageView comtypePic;
		RelativeLayout layout;
	}
	
}
