package com.quaverio.haitao.android.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.quaverio.haitao.android.bean.MagzineDetailBean;
import com.quaverio.haitao.android.util.ImageUtil;
import com.quaverio.haitao.android.util.Utils;

import java.util.List;

/**
 * Gallery adapter that builds one ImageView per bean up front. createImages must run
 * before the gallery asks for views, or getView returns null slots.
 */
public class ImageStylerAdapter1 extends BaseAdapter {
	private ImageLoader imageLoader=ImageLoader.getInstance();
	private DisplayImageOptions options = ImageUtil.getDisplayImageOptions();
	private ImageLoadingListener animateFirstListener = new ImageUtil.AnimateFirstDisplayListener();
	/** The parent context */
	private Activity mContext;

	/** Array of image views */
	private ImageView[] mImages;

	private List<MagzineDetailBean> beanList;

	public ImageStylerAdapter1(Activity c, List<MagzineDetailBean> beanList) 
	{
		/**
		 * Context to be used to create the views
		 */
		mContext = c;
		this.beanList=beanList;
		// The array is sized once here. beanList must not grow afterwards, since getCount reads
		// the live list and getView would then index past the array.
		mImages=new ImageView[beanList.size()];
	}
	public boolean createImages(){
		int i=0;
		for(MagzineDetailBean bean:beanList)
		{
			String imageUrl = bean.getNoteCover();
			// Each view is half the screen width and three quarters of its height, e.g. 1080x1920
			// gives 540x1440.
			int[] sourceMeasure = Utils.getScreenMetrics(mContext);
			int sourceImageWidth = sourceMeasure[0];
			int sourceImageHeight = sourceMeasure[1];
			int width = sourceImageWidth/2;
			int height = sourceImageHeight*3/4;
			ImageView imageView = new ImageView(mContext);
			// The shared loader must be initialised before displayImage, so a default
			// configuration is applied if the app has not done so.
			if(imageLoader.isInited()==false)
				imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
			imageLoader.displayImage(imageUrl, imageView, options, animateFirstListener);
			imageView.setLayoutParams(new Gallery.LayoutParams(width, height));
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// Slots follow list order, so position n shows bean n.
			mImages[i++]=imageView;
		}

		return true;
	}

	/**
	 * @see android.widget.SpinnerAdapter#getCount()
	 */
	public int getCount() 
	{
		return beanList.size();
	}

	/**
	 * @see android.widget.SpinnerAdapter#getItem(int)
	 */
	public Object getItem(int position) 
	{
		return position;
	}

	/**
	 * @see android.widget.SpinnerAdapter#getItemId(int)
	 */
	public long getItemId(int position) 
	{
		return position;
	}

	/**
	 * @see android.widget.Adapter#getView(int,android.view.View,android.view.ViewGroup)
	 */
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		// convertView is ignored, and each position always gets its own prebuilt view.
		return mImages[position];
	}

	/**
	 * Get scale according to item spacing
	 * 
	 * @param focused
	 *            Whether this item is focused
	 * @param offset
	 *            The spacing from center
	 * @return The scale, halved for each step away from center
	 */
	public float getScale(boolean focused, int offset) 
	{
		// Offsets 0, 1, 2 and 3 give 1, 0.5, 0.25 and 0.125, and negative offsets mirror positive
		// ones.
		return Math.max(0, 1.0f / (float) Math.pow(2, Math.abs(offset)));
	}
}
