/*
 * Builds a goods-category screen in code. Top-level buttons sit two to a row, and each is followed
 * by a hidden panel of smaller buttons laid out three to a row; clicking a top button shows its
 * panel and hides the one shown before. onCreate works out sizes from the display metrics, adds
 * everything under the layout_goodListNew container, then hides every panel. The click listeners
 * share the id field, which remembers the panel on screen. Top buttons take view ids from 1000 and
 * panels from 100000, and the top button with index i opens the panel with id 100000+i.
 */
package com.quaverio.haitao.android.activity;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;


/**
 *
 * 商品分类二级按钮UI
 */
public class GoodsListNewActivity extends BaseActivity {

    TextView text = null;
    /**
     * Holds the panel most recently looked up by a click handler or by the hiding loop; it is
     * reassigned on each lookup.
     */
    LinearLayout layout = null;
    Button button = null;
    /**
     * View id of the panel now visible, or 0 when none has been shown since creation; the click
     * handlers read it to hide the old panel before showing the new one.
     */
    int id = 0;

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();


        //参数说明 width -- LayoutParams 在布局中的水平长度 -- FILL_PARENT:使得控制的可填充性父控
        // height -- LayoutParams 在布局中的垂直长度 -- WRAP_CONTENT:根据空间的大小调整大小分配的控件和它的内容

        //创建主框架
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        //button 布局
        LinearLayout.LayoutParams paramButoon =  new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 80);

        //屏幕宽度
        DisplayMetrics metric = new DisplayMetrics();
        // Width and height are full display pixels; width sets the button widths and height sets
        // the vertical margins.
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels;  // 屏幕宽度（像素）
        int height = metric.heightPixels;  // 屏幕高度（像素）

        //设置页面相对布局的参数
        param.topMargin = height/30;

        //一级按钮数量
        int listsize = 5;
        //每组二级按钮数量
        int StringSize = 5;

        //=================彻底的主布局
        //Main Layout
            LinearLayout layoutMain = new LinearLayout(GoodsListNewActivity.this);
            // Vertical stack that alternates a row of top buttons with the panels belonging to
            // that row.
            layoutMain.setOrientation(LinearLayout.VERTICAL);

            //Main Layout =================按钮组
            for(int i=0;i<listsize;i+=2){
            // i steps by 2 so each pass handles the pair i and i+1; with listsize 5 the passes are
            // 0, 2 and 4, and the last pass has only a left button because 5 < 5 fails. bti copies
            // i so the anonymous listeners can capture it.
            int bti = i;
            //layoutYJBT (先加入 layoutMain)
            LinearLayout layoutYJBT = new LinearLayout(GoodsListNewActivity.this);
            layoutYJBT.setOrientation(LinearLayout.HORIZONTAL);

            //按钮的布局
            Button btleft = new Button(GoodsListNewActivity.this);
            Button btright = new Button(GoodsListNewActivity.this);
            //按钮的大小
                btleft.setText("按钮"+i);   //如果要计算 按钮上的数字+i
                // (width-10)/2 makes two buttons of about half the screen each, e.g. 535 px each
                // on a 1080 px wide display.
                btleft.setWidth((width-10)/2);
                btleft.setLeft(20);
                //setId不能出现相同的值
                btleft.setId(i+1000);
                btleft.setOnClickListener(new Button.OnClickListener(){
                    @Override
                    public void onClick(View v) {

                        /*此处已是因为当其中一个选项 以前有东西 当再点击一个选择选项时，
                        因为之前的id不为0即执行了一次之前选择点击项的隐藏，执行一次新项的显示*/
                        if(id != 0){
                            layout = (LinearLayout)findViewById(id);//仔细考量，此关键是拿到layoutMainLeft/Right，
                            //功能：为避免之前点击一个选项，已经有选择，
                            //当再点击一个选择选项时，为隐藏之前的选择
                            layout.setVisibility(View.GONE);//hide

                        }
                        // bti+100000 matches the id given to layoutMainLeft in the same pass, so
                        // the left button of pass 2 opens panel 100002.
                        layout = (LinearLayout)findViewById(bti+100000);//找到新选择的项
                        layout.setVisibility(View.VISIBLE);//显示出左边的列表框
                        id = bti+100000;//将当前所显示的id赋值给之前ID

                   }
                });
                //layoutYJBT 中添加一个botton
                layoutYJBT.addView(btleft);

                //判断是否越界，只有一个，分别进入
                if(i + 1 < listsize){
                    btright.setText("按钮"+(i+1));
                    btright.setWidth((width-10)/2);
                    btright.setLeft(10);
                    // The right button takes the next id, so the pair made in pass 2 gets ids 1002
                    // and 1003.
                    btright.setId(i+1000+1);
                    //当选择点击动作开始
                    btright.setOnClickListener(new  Button.OnClickListener(){
                    @Override
                    public void onClick(View v) {

                        /*此处已是因为当其中一个选项 以前有东西 当再点击一个选择选项时，
                        因为之前的id不为0即执行了一次之前选择点击项的隐藏，执行一次新项的显示*/
                        if(id != 0){
                            layout = (LinearLayout)findViewById(id);
                            layout.setVisibility(View.GONE);//hide
                        }
                        // Same steps as the left handler, but for panel i+1, which is the
                        // right-column panel built further down in this pass.
                        layout = (LinearLayout)findViewById(bti+1+100000);
                        layout.setVisibility(View.VISIBLE);//显示出左边的列表框
                        id = bti+1+100000;//将当前所显示的id赋值给之前ID

                    }
                    });
                    //左右按钮加入到主布局中
                    layoutYJBT.addView(btright);
                }
                //左右按钮 (此处的layoutYJBT是两个按钮)的局限框
                param.topMargin = height/60;
            // param is one object shared by every addView in this method, so the height/60 set
            // just above replaces height/30 for all of them; on a 1920 px tall screen that gives
            // 32 px.
            layoutMain.addView(layoutYJBT,param);
            //
            //Main Layout =========(下面)
            //mainleft
            LinearLayout layoutMainLeft = new LinearLayout(GoodsListNewActivity.this);
            layoutMainLeft.setOrientation(LinearLayout.VERTICAL);
            // The id must be 100000+i so that the left button handler and the final hiding loop
            // can find this panel.
            layoutMainLeft.setId(100000+i);
            // j steps by 3 so each row holds small buttons j, j+1 and j+2; with StringSize 5 the
            // rows are 0-1-2 and 3-4, because index 5 is not below 5.
            for(int j=0;j<StringSize;j+=3){
                LinearLayout layoutRJBT = new LinearLayout(GoodsListNewActivity.this);
                layoutRJBT.setOrientation(LinearLayout.HORIZONTAL);
                layoutRJBT.setVisibility(View.VISIBLE);

                int a = j;
                int b = j+1;
                int c = j+2;

                //按钮的局限，各三个
                Button btrleft = new Button(GoodsListNewActivity.this);
                Button btrcenter = new Button(GoodsListNewActivity.this);
                Button btrright = new Button(GoodsListNewActivity.this);

                btrleft.setText("小按"+a);
                // (width-10)/3 splits the row into thirds, e.g. 356 px on a 1080 px screen, while
                // paramButoon fixes the height at 80 px.
                btrleft.setWidth((width-10)/3);
                btrleft.setLeft(20);
                btrleft.setId(a+10000);
                layoutRJBT.addView(btrleft,paramButoon);

                // The center and right buttons are added only while their index stays below
                // StringSize, so the last row may hold one or two buttons.
                if(b<StringSize){
                    btrcenter.setText("小按"+b);
                    btrcenter.setWidth((width-10)/3);
                    btrcenter.setLeft(20);
                    btrcenter.setId(b+10000);
                    layoutRJBT.addView(btrcenter,paramButoon);
                }
                if(c<StringSize){
                    btrright.setText("小按"+c);
                    btrright.setWidth((width-10)/3);
                    btrright.setLeft(20);
                    btrright.setId(c+10000);
                    layoutRJBT.addView(btrright,paramButoon);
                }
                layoutMainLeft.addView(layoutRJBT,param);
             }
            //mainright
            layoutMain.addView(layoutMainLeft,param);
            // A right panel is built only when a right button was made in this pass, which keeps
            // panel ids in step with button ids.
            if(i + 1 < listsize){
               //右列的主布局
               LinearLayout layoutMainRight = new LinearLayout(GoodsListNewActivity.this);
               layoutMainRight.setOrientation(LinearLayout.VERTICAL);
               layoutMainRight.setId(i + 1 +100000);
               //步长为3
               for(int j=0;j<StringSize;j+=3){
                LinearLayout layoutRJBT = new LinearLayout(GoodsListNewActivity.this);
                layoutRJBT.setOrientation(LinearLayout.HORIZONTAL);
                layoutRJBT.setVisibility(View.VISIBLE);

                int a = j;
                int b = j+1;
                int c = j+2;

                //按钮的局限，各三个
                Button btrleft = new Button(GoodsListNewActivity.this);

                btrleft.setText("小按a"+a);
                btrleft.setWidth((width-10)/3);
                btrleft.setLeft(20);
                btrleft.setId(a+10000);
                layoutRJBT.addView(btrleft,paramButoon);

                if(b<StringSize){
                    Button btrcenter = new Button(GoodsListNewActivity.this);
                    btrcenter.setText("小按a"+b);
                    btrcenter.setWidth((width-10)/3);
                    btrcenter.setLeft(20);
                    btrcenter.setId(b+10000);
                    layoutRJBT.addView(btrcenter,paramButoon);
                }
                if(c<StringSize){
                    Button btrright = new Button(GoodsListNewActivity.this);
                    btrright.setText("小按a"+c);
                    btrright.setWidth((width-10)/3);
                    btrright.setLeft(20);
                    btrright.setId(c+10000);
                    layoutRJBT.addView(btrright, paramButoon);
                }
                layoutMainRight.addView(layoutRJBT, param);
               }
            layoutMain.addView(layoutMainRight,param);
            }

        }

        //布局

        LinearLayout layoutMainList = (LinearLayout)super.findViewById(R.id.layout_goodListNew);
        // Panels can be found with findViewById only after this addView attaches them to the
        // activity's content, so the hiding loop must come after it.
        layoutMainList.addView(layoutMain, param);

        //将除活动区域之外的部分隐去，防止刚开始进入时，右边的默认隐藏不起作用
        for(int i=0;i<listsize;i++){
            // Covers ids 100000 up to 100000+listsize-1, which are the left and right panels from
            // every pass, so all of them start hidden while id is still 0.
            layout = (LinearLayout) findViewById(100000 + i);
            layout.setVisibility(View.GONE);
        }
    }


    @Override
    protected int getViewId() {
        return R.layout.goodslistnew_main;
    }

    @Override
    protected String getPageTitle() {
        return "商品分类";
    }

    @Override
    protected boolean notShowBag() {
        return false;
    }

}
