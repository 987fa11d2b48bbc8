/*
 * Holds fixed settings for a picture flow: the handler message code, column count, batch size,
 * total count and delay.
 */
package com.quaverio.haitao.android.flow;

public class FlowConstants {

	public static final int HANDLER_WHAT=1;//更新页面的
	public static final int COLUMN_COUNT = 2;//图片显示的列数

	public static final int PICTURE_COUNT_PER_LOAD = 30;//一次加载图片的数量

	public static final int PICTURE_TOTAL_COUNT = 10000;//图片总数

	public static final int MESSAGE_DELAY = 200;//延迟的时间

}
