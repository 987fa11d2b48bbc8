/*
 * Supplies the styler carousel with the same counting and index folding as ImageNewComAdapter, but
 * it is not a selection listener. Instead, each getView call records the raw position in
 * curPosition and moves the page control to the folded index of the view being built. Pictures are
 * loaded with AsyncBitmapLoader, not the injected ImageLoader.
 */
package com.quaverio.haitao.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.quaverio.haitao.android.activity.R;
import com.quaverio.haitao.android.bean.IndexStylerBean;
import com.quaverio.haitao.android.imagescrollview.PageControlView;
import com.quaverio.haitao.android.util.AsyncBitmapLoader;
import com.quaverio.haitao.android.util.ImageCallBack;
import com.quaverio.haitao.android.util.ImageUtil;
import com.quaverio.haitao.android.util.Utils;

import java.util.List;

public class ImageStylerAdapter extends BaseAdapter 
{
	private LayoutInflater inflater;
	private List<IndexStylerBean> list;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private ImageLoadingListener animateFirstListener = new ImageUtil.AnimateFirstDisplayListener();
	private Activity activity;
	private PageControlView page;
	private int count;
	public int curPosition;
	


	public ImageStylerAdapter(Context context, Activity activity,PageControlView page, List<IndexStylerBean> ls,
			ImageLoader imageload) 
	{
		inflater = LayoutInflater.from(context);
		this.activity=activity;
		this.page=page;
		list = ls;
		imageLoader = imageload;
		// A null list gives 0, zero or one item gives the size, and two or more give
		// Integer.MAX_VALUE for endless scrolling; the value is fixed at construction.
		if(ls==null)
			count=0;
		else if(ls.size()==0 || 1==ls.size())
			count=ls.size();
		else
			count=Integer.MAX_VALUE;
		options = DisplayImageOptions.createSimple();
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
		// Holds whichever position the gallery requested last.
		curPosition=position;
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
		// Negative positions get one list length added before the modulo, so -1 with 3 items gives
		// 2.
		if (position<0) 
			pos = pos+list.size();
		position=pos%list.size();
		IndexStylerBean icBean =list.get(position);
		String url = icBean.getPicurl();
		if (url==null || "".equals(url)) 
		{
			docItem.comtypePic.setImageResource(R.drawable.daitu);
		} 
		else
		{
			// The placeholder is set first so a recycled view does not keep showing the previous
			// item's picture while the new one loads.
			docItem.comtypePic.setImageResource(R.drawable.daitu);
			// A new loader is made for each call with sample size 1; its callback replaces the
			// placeholder only when a bitmap arrives, so a null result leaves the placeholder.
			AsyncBitmapLoader asyncBitmapLoader = new AsyncBitmapLoader();
			asyncBitmapLoader.setSampleSize(1);
			asyncBitmapLoader.loadBitmap(url,docItem.comtypePic,new ImageCallBack(){
				@Override
				public void imageLoad(ImageView imageView,
						BitmapDrawable bitmap) {
					if(bitmap!=null)
						imageView.setImageBitmap(bitmap.getBitmap());
				}});
		}
		docItem.comtypePic.setScaleType(ImageView.ScaleType.FIT_XY);
		int[] sm=Utils.getScreenMetrics(activity);
		int sw=sm[0];//手机屏幕宽
		// On a 1080-pixel-wide screen this is 1080*29/30 = 1044 pixels, with height filling the
		// parent.
		docItem.layout.setLayoutParams(new RelativeLayout.LayoutParams((sw*29/30), (RelativeLayout.LayoutParams.MATCH_PARENT)));
		// Moves the page control to the folded index each time a view is built.
		page.generatePageControl(position);
		return convertView;
	}

	public final class DocItem 
	{
		ImageView comtypePic;
		RelativeLayout layout;
	}
	
}
