/*
 * List adapter for comment entries. Each row shows the user name, content, creation time, a
 * rounded avatar and up to six attached pictures. getView reuses row views through the Holder
 * stored in the view tag and fills the text straight from the GetCommentBean at that position. It
 * loads the avatar with AsyncBitmapLoader and rebuilds the picture grid through initTableLayout on
 * every bind. The screen width passed to the constructor sizes the grid cells, and picture URLs
 * are loaded through the universal image loader.
 */
package com.quaverio.haitao.android.activity;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.quaverio.haitao.android.bean.GetCommentBean;
import com.quaverio.haitao.android.util.AsyncBitmapLoader;
import com.quaverio.haitao.android.util.ImageCallBack;
import com.quaverio.haitao.android.util.ImageUtil;
import com.quaverio.haitao.android.util.Utils;

import java.util.List;

/**
 *
 * 评论晒单 Adpter
 */
public class ListViewAdpter extends BaseAdapter{
	int p = 0;
	private LayoutInflater inflater;//LayoutInflater的作用是将xml定义的一个布局实例化为View对象，
	                                //使之能够运行在java的虚拟机上。这样我们可以在一个表现层显示更加复杂的效果。
	private List<GetCommentBean> arrayPerson;
	private ImageLoader imageLoader;
	/**
	 * Pixel width that initTableLayout uses to size each picture cell.
	 */
	private int screenWidth;
	Context context;

	public ListViewAdpter(Context context, List<GetCommentBean> arrayPerson, int screenWidth, ImageLoader imageLoader) {
	this.arrayPerson=arrayPerson;
	this.screenWidth=screenWidth;
	this.context=context;
	this.imageLoader=imageLoader;
	inflater=LayoutInflater.from(context);
	     }

	@Override
	public int getCount() {
	return arrayPerson.size();//获取长度
	}

	@Override
	public Object getItem(int position) {
	return arrayPerson.size();
	        }

	@Override
	public long getItemId(int position) {
	return position;
		}

	@Override
	public View getView(int position,View convertView, ViewGroup parent) {
     Holder holder;
         /*
          * 显示布局
          * */
         if (convertView==null){
			// Only a new row inflates the layout and looks up its views; a reused row gets the
			// Holder already stored in its tag.
			holder=new Holder();
			convertView = inflater.inflate(R.layout.activity_pinglunshaidan_view, null);//定义了评论界面Item（布局 LayoutInflater）
			holder.plsd_tl_tupian = (TableLayout) convertView.findViewById(R.id.plsd_tl_tupian);
			holder.plsd_view_touxiang =  (ImageView) convertView.findViewById(R.id.plsd_view_touxiang);
            holder.plsd_view_pinglun = (TextView) convertView.findViewById(R.id.plsd_view_pinglun);
            holder.plsd_view_shijian = (TextView) convertView.findViewById(R.id.plsd_view_shijian);
            holder.plsd_view_yonghuming = (TextView) convertView.findViewById(R.id.plsd_view_yonghuming);
			convertView.setTag(holder);
			}else{
				holder=(Holder) convertView.getTag();
			}


		// The picture grid is cleared and rebuilt on every bind, so a reused row never keeps
		// pictures from its previous entry.
		holder.plsd_tl_tupian = initTableLayout(holder.plsd_tl_tupian, arrayPerson.get(position).getPicurls());
		holder.plsd_view_pinglun.setText(arrayPerson.get(position).getContent());
		holder.plsd_view_shijian.setText(arrayPerson.get(position).getCreatetime());
		// Both an empty name and the literal text null are shown as 匿名用户.
		holder.plsd_view_yonghuming.setText("".equals(arrayPerson.get(position).getUsername())||"null".equals(arrayPerson.get(position).getUsername())?"匿名用户":arrayPerson.get(position).getUsername());


		final String headpic = arrayPerson.get(position).getHeadpic();
		// Clearing the image and tagging the view with this row's URL first stops a recycled row
		// from showing its old avatar.
		holder.plsd_view_touxiang.setImageDrawable(null);
		holder.plsd_view_touxiang.setTag(R.id.plsd_view_touxiang, headpic);
		if (!"".equals(arrayPerson.get(position).getHeadpic())) {
			AsyncBitmapLoader asyncBitmapLoader = new AsyncBitmapLoader();
            asyncBitmapLoader.loadBitmap(arrayPerson.get(position).getHeadpic(), holder.plsd_view_touxiang,
					new ImageCallBack() {

						@Override
						public void imageLoad(ImageView imageView, BitmapDrawable bitmap) {
							// The tag check compares against the same String object set above; if
							// the row has been rebound to another entry, its tag has been replaced
							// and the late bitmap is dropped.
							if (bitmap != null && imageView.getTag(R.id.plsd_view_touxiang) == headpic) {
								imageView.setImageBitmap(Utils.toRoundBitmap1(bitmap.getBitmap()));
							}
						}
					});
			holder.plsd_view_touxiang.setScaleType(ImageView.ScaleType.FIT_XY);

		}
	return convertView;

	}

 public void showAge(int index,Holder holder){

	 }




	private TableLayout initTableLayout(TableLayout tableLayout, String picUrl){
		if ("".equals(picUrl)) {
			tableLayout.removeAllViews();
		}else{
			// URLs are separated by |, so a|b|c yields three pictures.
			String[] paraStr = picUrl.split("\\|");
			tableLayout.removeAllViews();
			tableLayout.setStretchAllColumns(true);
			int j = 0;
			if (paraStr.length > j) {
				// The grid has at most 2 rows of 3 cells, so only the first six URLs are shown; j
				// counts the URLs used across both rows.
				for (int row = 0; row < 2; row++) {
					//手机宽的1/4--1*1点+5*2=10      	//手机宽的1/3--
					TableRow tableRow=new TableRow(tableLayout.getContext());
					TableRow.LayoutParams tablelayoutparams = new TableRow.LayoutParams(
							TableRow.LayoutParams.FILL_PARENT,
							TableRow.LayoutParams.WRAP_CONTENT);
			        tableRow.setLayoutParams(tablelayoutparams);
			        // A row gets three cells as soon as any URL remains, even if fewer than three
			        // are left. With 4 URLs the second row holds one picture and two blank cells;
			        // with 3 URLs the second row is added empty.
			        if (paraStr.length > j) {
			        	for (int col = 0; col < 3; col++) {

			        		ImageView tv = new ImageView(tableLayout.getContext());

				        	if (paraStr.length > j) {
				        		ImageLoader imageLoader = ImageLoader.getInstance();
				    			imageLoader.init(ImageLoaderConfiguration.createDefault(context));
				    			DisplayImageOptions options = ImageUtil.getDisplayImageOptions();
				    			ImageLoadingListener animateFirstListener = new ImageUtil.AnimateFirstDisplayListener();
				    			imageLoader.displayImage(paraStr[j], tv, options, animateFirstListener);
				        	}
                            /*
                            setScaleType(),函数来显示是填充还是居中,调用时须注意,就是必须在setImageResource函数后调用,不然设置失效,
                            只有在这个属性起作用.*/


                            tv.setScaleType(ImageView.ScaleType.FIT_XY);
				        	// Each cell is a quarter of the screen wide and a third high, e.g. 270
				        	// by 360 px at 1080 px width, plus 5 px margin on every side.
				        	TableRow.LayoutParams layoutparams = new TableRow.LayoutParams(this.screenWidth/4,this.screenWidth/3);
				        	layoutparams.rightMargin=5;
				        	layoutparams.leftMargin=5;
				        	layoutparams.topMargin= 5;
				        	layoutparams.bottomMargin=5;
				        	tv.setLayoutParams(layoutparams);
				        	tableRow.addView(tv);
				        	j ++;
			        	}
			        }

			        TableLayout.LayoutParams ll = new TableLayout.LayoutParams(
							ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			        ll.gravity = Gravity.CENTER_HORIZONTAL;
			        // The second assignment replaces the first, so CENTER_VERTICAL is the gravity
			        // in effect.
			        ll.gravity = Gravity.CENTER_VERTICAL;
			        tableLayout.addView(tableRow, ll);
				}
			}

		}

		return tableLayout;
	}

	/**
	 * Caches a row's views so that binding a reused convertView skips the findViewById lookups.
	 */
	public static class Holder {
	TextView plsd_view_pinglun;
	TextView plsd_view_yonghuming;
	ImageView plsd_view_touxiang;
	TextView plsd_view_shijian;
	TableLayout plsd_tl_tupian;
	}

}
