/*
 * Supplies the index category carousel. Each view shows a category's name and picture, with a
 * placeholder drawable when the picture url is null or empty, and is sized to three quarters of
 * the screen width. The gallery's selection callbacks keep the shared PageControlView in step with
 * the folded index.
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
import com.quaverio.haitao.android.bean.IndexComTypeBean;
import com.quaverio.haitao.android.imagescrollview.PageControlView;
import com.quaverio.haitao.android.util.ImageUtil;
import com.quaverio.haitao.android.util.Utils;

import java.util.List;

/**
 * Endless carousel: getCount reports Integer.MAX_VALUE and getView folds each position onto the
 * list with a modulo. An empty list reports no items, so that modulo is never reached. As the
 * gallery's selection listener it moves the page control to the selected item.
 */
public class ImageAdapter extends BaseAdapter implements AdapterView.OnItemSelectedListener
{
	private LayoutInflater inflater;
	private List<IndexComTypeBean> list;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private ImageLoadingListener animateFirstListener = new ImageUtil.AnimateFirstDisplayListener();
	private Activity activity;
	private PageControlView page;

	public ImageAdapter(Context context,Activity activity,PageControlView page, List<IndexComTypeBean> ls, ImageLoader imageload) 
	{
		inflater = LayoutInflater.from(context);
		this.activity=activity;
		this.page=page;
		list = ls;
		imageLoader = imageload;
		options = ImageUtil.getDisplayImageOptions();
	}

	@Override
	public int getCount() 
	{
		return list.isEmpty() ? 0 : Integer.MAX_VALUE;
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
			// New views store their child views in a DocItem tag; recycled views reuse it.
			convertView = inflater.inflate(R.layout.adapter_index_comtype, null);
			docItem.comtypeName = (TextView) convertView.findViewById(R.id.index_comtype_name);
			docItem.comtypePic = (ImageView) convertView.findViewById(R.id.index_comtype_pic);
			docItem.layout = (RelativeLayout) convertView.findViewById(R.id.index_layout);
			convertView.setTag(docItem);
		} 
		else 
		{
			docItem = (DocItem) convertView.getTag();
		}
		int pos = position;
		// Negative positions are shifted by one list length before the modulo, so -1 with 4 items
		// becomes 3 rather than the negative remainder -1.
		if (position<0) 
			pos = pos+list.size();
		// Position 10 with 4 items maps to index 2.
		position=pos%list.size();
		IndexComTypeBean icBean =list.get(position);
		// A null name is shown as an empty string.
		docItem.comtypeName.setText(icBean.getName()==null?"":icBean.getName());
		String url = icBean.getPicurl();
		if (url==null || "".equals(url)) 
		{
			docItem.comtypePic.setImageResource(R.drawable.daitu);
		} 
		else
		{
			// Loads through the injected loader with the options from ImageUtil and the listener
			// from ImageUtil.AnimateFirstDisplayListener.
			imageLoader.displayImage(url, docItem.comtypePic, options, animateFirstListener);
		}
		docItem.comtypePic.setScaleType(ImageView.ScaleType.FIT_XY);
		int w=Utils.getScreenMetrics(activity)[0];//手机屏幕宽
		// Width is recomputed on each call: a 1080-pixel-wide screen gives 1080*3/4 = 810 pixels,
		// and height fills the parent.
		docItem.layout.setLayoutParams(new RelativeLayout.LayoutParams(w*3/4, RelativeLayout.LayoutParams.MATCH_PARENT));
		return convertView;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
	{
		// Folds the selection the same way, so position 9 with 4 items marks page 1.
		page.generatePageControl(position%list.size());
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent)
	{
	}

	public final class DocItem 
	{
		TextView comtypeName;
		ImageView comtypePic;
		RelativeLayout layout;
	}

}
