/*
 * Feeds a repeating strip of screen-wide pictures built from a list of IndexStylerNoteBean
 * entries. The constructor fixes the row count once, so later changes to the list's size don't
 * alter it. getView wraps each requested position into the list with a modulo, loads the bean's
 * picture through the shared ImageLoader (or a placeholder drawable when the URL is null or
 * empty), and tells the PageControlView which real index it bound.
 */
package com.quaverio.haitao.android.adapter;

import android.app.Activity;
import android.content.Context;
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
import com.quaverio.haitao.android.bean.IndexStylerNoteBean;
import com.quaverio.haitao.android.imagescrollview.PageControlView;
import com.quaverio.haitao.android.util.ImageUtil;
import com.quaverio.haitao.android.util.Utils;

import java.util.List;

public class ImageStylerNoteAdapter extends BaseAdapter {

    private LayoutInflater   inflater;
    private List<IndexStylerNoteBean> list;
    private int              count;
    /**
     * Raw position last passed to getView, stored before wrapping, so it can exceed the list size.
     */
    public int               curPosition;
    private Activity activity;
    private ImageLoader imageLoader;
    private DisplayImageOptions options; 
    private ImageLoadingListener animateFirstListener = new ImageUtil.AnimateFirstDisplayListener();
    private PageControlView page;

    public ImageStylerNoteAdapter(Context context,Activity activity,PageControlView page,List<IndexStylerNoteBean> list,ImageLoader il) {
        inflater = LayoutInflater.from(context);
        this.activity = activity;
        this.page = page;
        this.list = list;
        this.imageLoader = il;
        // More than one item: report a near-infinite count so the gallery loops
        if (null == list) {
            count = 0;
        } else if (list.size() != 0&&1 != list.size()) {
            count = Integer.MAX_VALUE;
        }else{
        	// With zero or one item the real size is used, so a lone picture appears once and
        	// never repeats.
        	count = list.size();
        }
        this.options = ImageUtil.getDisplayImageOptions();
    }

    public int getCurPosition() {
        return curPosition;
    }

    public int getCount() {
        return count;
    }

    public Object getItem(int position) {
        // Returns the boxed position itself, not the bean, so a caller must wrap it the same way
        // getView does to find the entry.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	curPosition = position;
        DocItem di = null;
        // A recycled view already carries its DocItem tag, so the child lookups run only when a
        // new row is inflated.
        if (null == convertView) {
            di = new DocItem();
            convertView = inflater.inflate(R.layout.adapter_index_newcom, null);
            di.comtypePic = (ImageView) convertView.findViewById(R.id.index_newcom_pic);
            di.layout = (RelativeLayout) convertView.findViewById(R.id.index_layout);
            convertView.setTag(di);
        } else {
            di = (DocItem) convertView.getTag();
        }
        // Example with 3 items: position -1 becomes 3 + (-1) = 2, the last picture.
        if (position < 0) {
            position = list.size() + position;
        }
        // Folds the position into 0..size-1; with 3 items, position 7 maps to 7 % 3 = 1.
        position = position % list.size();
        IndexStylerNoteBean fb = list.get(position);
        String pictureurl = fb.getPicurl();
        if(pictureurl == null || "".equals(pictureurl)){
        	di.comtypePic.setImageResource(R.drawable.daitu);
        	
        }else{
        	 imageLoader.displayImage(pictureurl, di.comtypePic, options,animateFirstListener);
        } 
        di.comtypePic.setScaleType(ImageView.ScaleType.FIT_CENTER); 
        // Row width is the screen width taken from index 0 of the metrics array, so each picture
        // spans one screen across.
        int[] m = Utils.getScreenMetrics(activity);
        int width = m[0];
        int height = m[1];
        di.layout.setLayoutParams(new RelativeLayout.LayoutParams(width,ViewGroup.LayoutParams.FILL_PARENT));
        // Passes the wrapped index, so the page indicator sees 0..size-1 even when the raw
        // position is huge.
        page.generatePageControl(position);
        return convertView;
    }

    
    
    public final class DocItem {
    	ImageView comtypePic;
    	RelativeLayout layout;
    }
}
