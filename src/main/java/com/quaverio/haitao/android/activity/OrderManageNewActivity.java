/*
 * Lists the signed-in user's orders in a pull-to-refresh, load-more list filtered by one of four
 * state tabs, each tab carrying a count badge. Start-up reads the user from the local user table
 * and requests the first page for the current filter. Each page request's callback reads the order
 * rows from the local order table, appends them to the adapter's item list and binds the list
 * view. A separate request for orders of all states recounts the badges. Row buttons cancel,
 * delete, re-add to the bag or open other screens, and cancel and delete end in a refresh.
 */
package com.quaverio.haitao.android.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.readystatesoftware.viewbadger.BadgeView;
import com.quaverio.haitao.android.bean.OrderSearchBean;
import com.quaverio.haitao.android.bean.UserBean;
import com.quaverio.haitao.android.data.OrderSearchManager;
import com.quaverio.haitao.android.data.UserManager;
import com.quaverio.haitao.android.fragment.Fragment_Trains;
import com.quaverio.haitao.android.fragment.Fragment_PeopleCenter;
import com.quaverio.haitao.android.layout.XListView;
import com.quaverio.haitao.android.net.CancelOrder;
import com.quaverio.haitao.android.net.DeleteOrder;
import com.quaverio.haitao.android.net.HaitaoNetException;
import com.quaverio.haitao.android.net.HaitaoNetRequestTask;
import com.quaverio.haitao.android.net.HaitaoNetResponse;
import com.quaverio.haitao.android.net.OrderSearch;
import com.quaverio.haitao.android.net.ReSetgwcSearch;
import com.quaverio.haitao.android.tools.WaitLoadDialog;
import com.quaverio.haitao.android.util.CommonRef;
import com.quaverio.haitao.android.util.ImageUtil;
import com.quaverio.haitao.android.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单管理
 */
public class OrderManageNewActivity extends BaseActivity implements
        XListView.IXListViewListener {

    /**
     * Backing list of the adapter. geneItems appends to it, a refresh clears it before appending,
     * and clean empties it on destroy.
     */
    private ArrayList<OrderSearchBean> item = new ArrayList<OrderSearchBean>();
    /**
     * Page counter of this instance. Each refresh sets it back to 0.
     */
    private int refreshCnt = CommonRef.refreshCnt;
    /**
     * Offset sent as the first paging argument of the order request: 0 after a refresh, refreshCnt
     * * pageSize after a load-more, and its initial CommonRef value for the first load.
     */
    private int start = CommonRef.start;
    /**
     * Rows requested per page; also the multiplier used to compute start.
     */
    private int pageSize = CommonRef.pageSize;
    /**
     * Runs the delayed list updates. clean removes its pending callbacks and sets it to null, and
     * the request callback reads that null as the destroyed state.
     */
    private Handler mHandler = new Handler();
    private XListView mListView;
    private Resources resources;
    ImageListAdapter imageListAdapter;
    TextView text = null;
    Button buttonall = null;
    Button buttonnopay = null;
    Button buttonpay = null;
    Button buttoncancel = null;
    /**
     * Resource id of the tab button currently drawn as selected. changeButton reads it to reset
     * the old tab before storing the new one. It starts on the unpaid tab, which is also the
     * fallback filter in getBeanList.
     */
    private int buttonRid = R.id.order_but_noPay;
    private Button currentButton;
    /**
     * Filter value sent with each page request. onCreate overwrites it from the intent, so a
     * missing extra leaves it null until getBeanList falls back to the unpaid state.
     */
    private String orderState = CommonRef.orderState_nopay;
    private String userid = "";
    private LinearLayout backLayout = null;
    /**
     * Badge counters, reset by initnum and filled by addNum from the all-orders request.
     */
    private int numall = 0;
    private int numpay = 0;
    private int numnopay = 0;
    private int numcalcel = 0;

    /**
     * Wires the back row and the four tabs, highlights the tab matching the incoming state, and
     * creates the badges at zero. getNowPeople runs before the tabs are looked up, so the first
     * page request is already started by the time the buttons are set up.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
        this.resources = getResources();
        Intent intent = getIntent();
        // 接受传递过来的参数
        orderState = intent.getStringExtra(CommonRef.Address_adduseType);
        backLayout = (LinearLayout) this.findViewById(R.id.lback_back);
        // 点击固定事件:返回
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bank();
            }
        });
        // Either redirects to login or starts the first page load. It runs after orderState is
        // read from the intent because getBeanList sends that filter.
        getNowPeople();// 得到当前用户
        // 按钮1 全部订单
        buttonall = (Button) super.findViewById(R.id.order_but_all);
        // 如果切换到其他地点，返回这个位置的时候，设置默认选中样式
        if (CommonRef.orderState_all.equals(orderState)) {
            // Only a matching tab stores its id here, so changeButton later resets the right
            // button. The unpaid tab relies on the field's default instead.
            buttonRid = R.id.order_but_all;
            buttonall.setTextColor(resources.getColor(R.color.white));
            buttonall.setBackgroundColor(resources
                    .getColor(R.color.orderManageB));
        } else {
            buttonall.setBackgroundColor(resources
                    .getColor(R.color.orderManageA));
        }
        buttonall.setOnClickListener(new View.OnClickListener() {

            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View v) {
                // The highlight moves first, then the filter changes, and onRefresh sends a page-0
                // request with the new filter.
                changeButton(R.id.order_but_all);
                orderState = CommonRef.orderState_all;
                onRefresh();
            }
        });

        // 按钮2 未付款
        buttonnopay = (Button) super.findViewById(R.id.order_but_noPay);
        // 如果切换到其他地点，返回这个位置的时候，设置默认选中样式
        if (CommonRef.orderState_nopay.equals(orderState)) {
            buttonnopay.setBackgroundColor(resources
                    .getColor(R.color.orderManageB));
            buttonnopay.setTextColor(resources.getColor(R.color.white));
        } else {
            buttonnopay.setBackgroundColor(resources
                    .getColor(R.color.orderManageA));
        }
        buttonnopay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                changeButton(R.id.order_but_noPay);
                orderState = CommonRef.orderState_nopay;
                onRefresh();
            }
        });

        // 按钮3 已付款
        buttonpay = (Button) super.findViewById(R.id.order_but_pay);
        if (CommonRef.orderState_pay.equals(orderState)) {
            buttonRid = R.id.order_but_pay;
            buttonpay.setTextColor(resources.getColor(R.color.white));
            buttonpay.setBackgroundColor(resources
                    .getColor(R.color.orderManageB));
        } else {
            buttonpay.setBackgroundColor(resources
                    .getColor(R.color.orderManageA));
        }
        buttonpay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                changeButton(R.id.order_but_pay);
                orderState = CommonRef.orderState_pay;
                onRefresh();
            }
        });

        // 按钮4 已取消
        buttoncancel = (Button) super.findViewById(R.id.order_but_cancel);
        // The cancelled tab is keyed to orderState_pass, the same value its click listener sets.
        if (CommonRef.orderState_pass.equals(orderState)) {
            buttonRid = R.id.order_but_cancel;
            buttoncancel.setTextColor(resources.getColor(R.color.white));
            buttoncancel.setBackgroundColor(resources
                    .getColor(R.color.orderManageB));
        } else {
            buttoncancel.setBackgroundColor(resources
                    .getColor(R.color.orderManageA));
        }
        buttoncancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                changeButton(R.id.order_but_cancel);
                orderState = CommonRef.orderState_pass;
                onRefresh();
            }
        });

        // 初始化顶部按钮状态提示信息
        setBadgeViews("0");
        // Together with the call above, these create all four badges up front, so later calls from
        // addNum take the update branch.
        setBadgeViewsnopay("0");
        setBadgeViewspay("0");
        setBadgeViewscancel("0");

    }

    // 创建提示信息
    private BadgeView badge1, badge, badge3, badge4;

    // 未付款订单显示的信息
    public void setBadgeViewsnopay(String count) {
        // The first call builds the badge on the unpaid button at text size 8 in the top-right
        // corner; later calls reuse that badge.
        if (badge1 == null) {
            badge1 = new BadgeView(this, buttonnopay);
            badge1.setTextSize(8);
            badge1.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
            badge1.setText(count);
            badge1.show();
        } else {
            // When the badge is visible its text is replaced. When it is hidden the call only
            // shows it, and it keeps the text it had before.
            if (badge1.isShown()) {
                badge1.setText(count);
                badge1.show();
            } else {
                badge1.show();
            }
        }
    }

    // 已付款订单显示的信息
    public void setBadgeViewspay(String count) {
        // Same create-or-update pattern as the unpaid badge, attached to the paid button.
        if (badge3 == null) {
            badge3 = new BadgeView(this, buttonpay);
            badge3.setTextSize(8);
            badge3.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
            badge3.setText(count);
            badge3.show();
        } else {
            if (badge3.isShown()) {
                badge3.setText(count);
                badge3.show();
            } else {
                badge3.show();
            }
        }
    }

    // 已取消的信息
    public void setBadgeViewscancel(String count) {
        // Same create-or-update pattern, attached to the cancelled button.
        if (badge4 == null) {
            badge4 = new BadgeView(this, buttoncancel);
            badge4.setTextSize(8);
            badge4.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
            badge4.setText(count);
            badge4.show();
        } else {
            if (badge4.isShown()) {
                badge4.setText(count);
                badge4.show();
            } else {
                badge4.show();
            }
        }
    }

    // 全部订单显示的信息
    public void setBadgeViews(String count) {
        // Same create-or-update pattern, attached to the all-orders button.
        if (badge == null) {
            badge = new BadgeView(this, buttonall);
            badge.setTextSize(8);
            badge.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
            badge.setText(count);
            badge.show();
        } else {
            if (badge.isShown()) {
                badge.setText(count);
                badge.show();
            } else {
                badge.show();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // Only a back press with no key repeat is handled. It goes to bank and returns true, so
        // the default back handling does not run as well.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            bank();
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    /**
     * 返回上个页面
     */
    public void bank() {
        // Returns to the main screen with the people-centre fragment. CLEAR_TOP with SINGLE_TOP
        // reuses an existing MainActivity in the task and closes the activities above it, and
        // finish closes this screen.
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("FRAGMENT", new Fragment_PeopleCenter());
        startActivity(intent);
        finish();
    }

    /***
     * 得到当前用户
     */
    public void getNowPeople() {
        // Reads the stored user from the local user table and closes the database before acting on
        // the result.
        UserManager user = new UserManager(this);
        user.openDataBase();
        UserBean userbean = user.fetchAllDatas();
        user.closeDataBase();
        // With no stored user, a notice is shown and the main screen opens on the login fragment.
        // No order request is made, so the list view is not created on this path.
        if (userbean == null) {
            Intent i = new Intent();
            i.setClass(this, MainActivity.class);
            i.putExtra("FRAGMENT", new Fragment_Trains());
            i.putExtra("title", "登录");
            Utils.showDialog(this, "提示", "尚未登陆,请先登陆", R.drawable.infoicon, null);
            startActivity(i);
        } else {
            // The user id is kept for the later order, cancel, delete and bag requests, and then
            // the first page is requested.
            userid = userbean.getUserid();
            getBeanList(CommonRef.getBeanListtype_first);
        }
    }

    @SuppressLint("ResourceAsColor")
    public void changeButton(int iButton) {
        // The previous tab must be reset before buttonRid is overwritten. Both buttons are looked
        // up again by id rather than taken from the button fields.
        currentButton = (Button) super.findViewById(buttonRid);
        currentButton.setBackgroundColor(resources
                .getColor(R.color.orderManageA));
        currentButton.setTextColor(resources.getColor(R.color.black));

        buttonRid = iButton;
        currentButton = (Button) super.findViewById(buttonRid);
        currentButton.setBackgroundColor(resources
                .getColor(R.color.orderManageB));
        currentButton.setTextColor(resources.getColor(R.color.white));
    }

    /**
     * Ends both the pull-to-refresh and load-more indicators and stamps the refresh time label. It
     * needs mListView to exist.
     */
    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime("刚刚");
    }

    @Override
    public void onRefresh() {
        // Pull-down handler, also used by the tabs, cancel, delete and onResume. It requests page
        // 0 for the current filter.
        getBeanList(CommonRef.getBeanListtype_refresh);
    }

    @Override
    public void onLoadMore() {
        // Pull-up handler that requests the page after the ones already loaded.
        getBeanList(CommonRef.getBeanListtype_addmore);
    }

    private LinearLayout imageListView;
    private LayoutInflater inflater;
    List<OrderSearchBean> listbeanlists;

    // 清空状态统计
    public void initnum() {
        // Called before addNum, so counts from an earlier all-orders read are not added twice.
        numall = 0;
        numnopay = 0;
        numpay = 0;
        numcalcel = 0;
    }

    /**
     * Adds a list of orders to the counters and pushes all four totals to the badges. State "0"
     * counts as unpaid, "1" and "3" as paid, and "2" as cancelled, while numall counts every row.
     * Example: states 0, 1, 3, 2, 0 give all 5, unpaid 2, paid 2 and cancelled 1. A null list
     * leaves the counters unchanged but still rewrites the badges.
     */
    public void addNum(List<OrderSearchBean> beanlist) {

        if (beanlist != null) {
            numall += beanlist.size();
            for (int i = 0; i < beanlist.size(); i++) {
                String orderState = beanlist.get(i).getOrderState();
                if (orderState.equals("0")) {
                    numnopay += 1;
                }
                if (orderState.equals("1") || orderState.equals("3")) {
                    numpay += 1;
                }
                if (orderState.equals("2")) {
                    numcalcel += 1;
                }
            }
        }
        setBadgeViews(numall + "");
        setBadgeViewspay(numpay + "");
        setBadgeViewsnopay(numnopay + "");
        setBadgeViewscancel(numcalcel + "");
    }

    public void GetAllList() {
        // Requests orders of the all-orders state from offset 0 with a page size of 500 for the
        // same user. On success it reads every row of the local order table to recount the badges.
        OrderSearch comd = new OrderSearch(
                new HaitaoNetRequestTask.HaitaoNetCallback() {
                    @Override
                    public void onFinished(HaitaoNetResponse result) {
                        OrderSearchManager comger = new OrderSearchManager(
                                OrderManageNewActivity.this);
                        comger.openDataBase();
                        List<OrderSearchBean> beanlist = comger
                                .fetchAllDatas();
                        comger.closeDataBase();
                        // Counters are reset first, so the totals reflect only this read.
                        initnum();
                        addNum(beanlist);
                        WaitLoadDialog.getInstance().dismissDialog();
                    }

                    @Override
                    public void onException(HaitaoNetException e) {
                        WaitLoadDialog.getInstance().dismissDialog();
                        Utils.showDialog(OrderManageNewActivity.this, "提示",
                                e.getLocalizedMessage(), R.drawable.infoicon,
                                null);
                    }

                    @Override
                    public void onCanceled() {
                    }
                }, this, "0", "500", CommonRef.orderState_all, userid,
                true);
        // The wait dialog opens before the request starts, and the finished and exception
        // callbacks dismiss it.
        WaitLoadDialog.getInstance().showDialog(this, null, true);
        comd.execute();
    }

    /**
     * 得到订单列表
     */
    private void getBeanList(final int type) {
        // A null or empty filter falls back to unpaid, which covers a launch without the state
        // extra.
        if (orderState == null || "".equals(orderState)) {
            orderState = CommonRef.orderState_nopay;
        }
        if (type == CommonRef.getBeanListtype_refresh) {
            // A refresh starts again from offset 0 and page counter 0.
            start = 0;
            refreshCnt = 0;
        }
        if (type == CommonRef.getBeanListtype_addmore) {
            // Load-more advances the counter before computing the offset. With pageSize 10 and
            // refreshCnt 0, the first load-more sets refreshCnt to 1 and start to 10, and the next
            // sets 2 and 20.
            refreshCnt++;
            start = refreshCnt * pageSize;
        }

        // Offset and page size are sent as strings, followed by the filter and user id. start is
        // read here, after the counters above are updated.
        OrderSearch comd = new OrderSearch(
                new HaitaoNetRequestTask.HaitaoNetCallback() {
                    @Override
                    public void onFinished(HaitaoNetResponse result) {
                        // The screen has been destroyed, so there is nothing left to update.
                        if (mHandler == null) {
                            return;
                        }
                        // The response object is not read. The rows come from the local order
                        // table, which is opened and closed around the read.
                        OrderSearchManager comger = new OrderSearchManager(
                                OrderManageNewActivity.this);
                        comger.openDataBase();
                        List<OrderSearchBean> beanlist = comger
                                .fetchAllDatas();
                        comger.closeDataBase();
                        listbeanlists = new ArrayList<OrderSearchBean>();
                        listbeanlists = beanlist;
                        // The list view, adapter and listener are created when the first load
                        // finishes, or by a refresh that finishes first. Load-more uses the
                        // adapter and mListView, so it depends on one of these having run first.
                        if (type == CommonRef.getBeanListtype_first) {
                            // Rows are appended to item before the adapter is built on that same
                            // list, so the first page appears once the adapter is set.
                            geneItems();
                            mListView = (XListView) findViewById(R.id.xListView);
                            mListView.setPullLoadEnable(true);
                            imageListAdapter = new ImageListAdapter(
                                    OrderManageNewActivity.this,
                                    R.layout.order_manage_view, item);
                            mListView.setAdapter(imageListAdapter);
                            mListView.setXListViewListener(OrderManageNewActivity.this);
                            // The first load also starts the all-orders request that fills the
                            // badges.
                            GetAllList();
                            WaitLoadDialog.getInstance().dismissDialog();
                        }
                        if (type == CommonRef.getBeanListtype_refresh) {
                            // Refresh results are applied 2000 ms later through mHandler, so clean
                            // can drop them if the screen is destroyed first.
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // item is cleared before appending, so a refresh replaces the
                                    // rows rather than adding to them, and a new adapter is set on
                                    // the list.
                                    item.clear();
                                    geneItems();
                                    imageListAdapter = new ImageListAdapter(
                                            OrderManageNewActivity.this,
                                            R.layout.order_manage_view, item);
                                    // Builds the list view with the same settings as the
                                    // first-load path when it does not exist yet.
                                    if (mListView == null) {
                                        mListView = (XListView) findViewById(R.id.xListView);
                                        mListView.setPullLoadEnable(true);
                                        mListView.setXListViewListener(OrderManageNewActivity.this);
                                    }
                                    mListView.setAdapter(imageListAdapter);
                                    onLoad();
                                    WaitLoadDialog.getInstance().dismissDialog();
                                }
                            }, 2000);
                        }
                        if (type == CommonRef.getBeanListtype_addmore) {
                            // Load-more results are appended to item after the same 2000 ms delay,
                            // and the existing adapter is told that its data changed.
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    geneItems();
                                    imageListAdapter.notifyDataSetChanged();
                                    onLoad();
                                    WaitLoadDialog.getInstance().dismissDialog();
                                }
                            }, 2000);
                        }
                    }

                    @Override
                    public void onException(HaitaoNetException e) {
                        WaitLoadDialog.getInstance().dismissDialog();
                        if (type == CommonRef.getBeanListtype_addmore) {
                            // The page counter is stepped back so the next load-more asks for the
                            // same page again. start is recomputed from it at that point.
                            refreshCnt--;
                        }
                        // mListView is still null when the first load fails, so the indicators are
                        // stopped only once the list exists.
                        if (mListView != null) {
                            onLoad();
                        }
                        Utils.showDialog(OrderManageNewActivity.this, "提示",
                                e.getLocalizedMessage(), R.drawable.infoicon,
                                null);
                    }

                    @Override
                    public void onCanceled() {
                    }
                }, this, start + "", pageSize + "", orderState, userid,
                true);
        // The wait dialog is shown before the request starts. For refresh and load-more it is
        // dismissed only after the 2000 ms delay.
        WaitLoadDialog.getInstance().showDialog(this, null, true);
        comd.execute();
    }

    /**
     * 列表实体类
     */
    public class ImageListAdapter extends ArrayAdapter<OrderSearchBean> {

        private int resource;

        /**
         * resource keeps the row layout id so that getView can inflate it.
         */
        public ImageListAdapter(Context context, int mresource,
                                List<OrderSearchBean> objects) {
            super(context, mresource, objects);
            resource = mresource;
        }

        /**
         * Builds a new row on every call. convertView is not reused: a new LinearLayout is
         * inflated from the row layout, and the shared holder, delete and image fields are
         * reassigned.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Reads the display values from the bean at this position. picids and picurls are
            // pipe-separated lists that are parsed below.
            final OrderSearchBean bean = getItem(position);
            String commoditySum = bean.getCommoditySum();
            String orderDate = bean.getOrderDate();
            final String orderId = bean.getOrderId();
            String orderState = bean.getOrderState();
            String orderTime = bean.getOrderTime();
            String picids = bean.getPicids();
            String picurls = bean.getPicurls();
            String priceSum = bean.getPriceSum();
            final String Remark = bean.getRemark();
            imageListView = new LinearLayout(getContext());
            inflater = (LayoutInflater) getContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            inflater.inflate(resource, imageListView, true);
            holder = new ViewHolder();
            // 订单编号
            holder.order_no = (TextView) imageListView
                    .findViewById(R.id.order_no);
            // 支付信息
            holder.order_pay = (TextView) imageListView
                    .findViewById(R.id.order_pay);
            // 商品数量
            holder.order_num = (TextView) imageListView
                    .findViewById(R.id.order_num);
            // 订单时间
            holder.order_time = (TextView) imageListView
                    .findViewById(R.id.order_time);
            // 总金额
            holder.order_money = (TextView) imageListView
                    .findViewById(R.id.order_money);
            // 商品图片
            holder.order_LinearLayout = null;
            holder.order_LinearLayout = (LinearLayout) imageListView
                    .findViewById(R.id.order_LinearLayout);

            // 按钮：订单跟踪
            holder.order_but_tracy = (Button) imageListView
                    .findViewById(R.id.order_but_tracy);

            holder.order_no.setText(orderId);
            holder.order_num.setText(commoditySum);
            holder.order_time.setText(orderDate + " " + orderTime);
            holder.order_money.setText(priceSum);
            // Each of the four state values wires the action button differently. A state outside 0
            // to 3 leaves the payment label and action button untouched.
            if (orderState.equals("0")) {
                deleteLayout = (LinearLayout) imageListView
                        .findViewById(R.id.order_layout_delete);
                // Unpaid rows hide the delete layout, and the image inside it is wired to cancel
                // the order.
                deleteLayout.setVisibility(View.GONE);
                imagse = (ImageView) imageListView
                        .findViewById(R.id.order_delete);
                imagse.setScaleType(ImageView.ScaleType.FIT_XY);
                imagse.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        cancelorder(orderId);
                    }
                });
                // The action opens the tracking screen with the order id and remark.
                holder.order_pay.setText("未支付");
                holder.order_but_tracy.setText("去支付");
                holder.order_but_tracy.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString(CommonRef.Order_orderid, orderId);
                        bundle.putString(CommonRef.Order_Remark, Remark);
                        intent.putExtras(bundle);
                        intent.setClass(OrderManageNewActivity.this,
                                OrderTrackActivity.class);
                        startActivity(intent);
                    }
                });
            }
            // Paid rows open the detail screen with the order id and remark.
            if (orderState.equals("1")) {
                holder.order_pay.setText("已支付");
                holder.order_but_tracy.setText("订单跟踪");
                holder.order_but_tracy.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString(CommonRef.Order_orderid, orderId);
                        bundle.putString(CommonRef.Order_Remark, Remark);
                        intent.putExtras(bundle);
                        intent.setClass(OrderManageNewActivity.this,
                                OrderDetailActivity.class);
                        startActivity(intent);
                    }
                });
            }
            if (orderState.equals("2")) {
                holder.order_pay.setText("已取消");
                deleteLayout = (LinearLayout) imageListView
                        .findViewById(R.id.order_layout_delete);
                // Cancelled rows show the delete layout. Tapping its image asks for confirmation
                // before delorder runs, and the negative button only closes the dialog.
                deleteLayout.setVisibility(View.VISIBLE);
                imagse = (ImageView) imageListView
                        .findViewById(R.id.order_delete);
                imagse.setScaleType(ImageView.ScaleType.FIT_XY);
                imagse.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        new AlertDialog.Builder(OrderManageNewActivity.this)
                                .setTitle("温馨提示")
                                .setMessage("确定删除订单么？")
                                .setPositiveButton("确定",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(
                                                    DialogInterface arg0,
                                                    int arg1) {
                                                delorder(orderId);

                                            }
                                        }).setNegativeButton("取消", null).show();
                    }
                });
                // The action calls joinbag with this order id.
                holder.order_but_tracy.setText("加入购物袋");
                holder.order_but_tracy.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        joinbag(orderId);

                    }
                });
            }
            // Closed rows open the detail screen, in the same way as paid rows.
            if (orderState.equals("3")) {
                holder.order_pay.setText("已结单");
                holder.order_but_tracy.setText("订单查询");
                holder.order_but_tracy.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString(CommonRef.Order_orderid, orderId);
                        bundle.putString(CommonRef.Order_Remark, Remark);
                        intent.putExtras(bundle);
                        intent.setClass(OrderManageNewActivity.this,
                                OrderDetailActivity.class);
                        startActivity(intent);
                    }
                });
            }

            // The regex [|] matches a literal pipe, so "u1|u2" splits into two entries. picid is
            // indexed by the url position, so picids must have at least as many entries as
            // picurls.
            String[] picid = picids.split("[|]");
            String[] picurl = picurls.split("[|]");
            for (int i = 0; i < picurl.length; i++) {
                String url = picurl[i];
                // One image view is inflated per url and appended to the row's image strip.
                image = (ImageView) LayoutInflater.from(getContext()).inflate(
                        R.layout.order_manage_imageview, null);
                // 这里为图片的显示做准备
                // 获取ImageLoader对象
                ImageLoader imageLoader = ImageLoader.getInstance();
                // 创建ImageLoader配置参数
                if (!imageLoader.isInited()) {
                    // The shared ImageLoader is initialised with a default configuration the first
                    // time a row needs it.
                    imageLoader
                            .init(ImageLoaderConfiguration
                                    .createDefault(OrderManageNewActivity.this));
                }
                // 获取设置信息
                DisplayImageOptions options = ImageUtil
                        .getDisplayImageOptions();
                // 创建监听器
                ImageLoadingListener animateFirstListener = new ImageUtil.AnimateFirstDisplayListener();
                // 显示图片
                imageLoader.displayImage(url, image, options,
                        animateFirstListener);

                // The id at the same position is captured for the click, which opens the product
                // page with it as businessid.
                final String businessid = picid[i];
                image.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("businessid", businessid);
                        intent.putExtras(bundle);
                        intent.setClass(OrderManageNewActivity.this,
                                ShangPinShangQingActivity.class);
                        startActivity(intent);
                    }
                });
                holder.order_LinearLayout.addView(image);

            }
            // The returned view is the newly built container that wraps the inflated row layout.
            return imageListView;
        }
    }

    /**
     * Holder shared by all rows and replaced on every getView call, so it refers only to the row
     * most recently built.
     */
    private ViewHolder holder = null;

    /**
     * Groups the views of one row. getView fills the fields it uses from the row layout.
     */
    class ViewHolder {
        // 订单编号
        TextView order_no;
        // 支付信息
        TextView order_pay;
        // 商品数量
        TextView order_num;
        // 订单时间
        TextView order_time;
        // 总金额
        TextView order_money;
        LinearLayout order_LinearLayout;

        // 按钮：订单跟踪
        Button order_but_tracy;
        // 加入购物袋
        Button add_old_but_use;
    }

    /**
     * Appends the rows last read from the local table to item, and a null read leaves item
     * unchanged. Callers decide whether item is cleared first.
     */
    private void geneItems() {
        if (listbeanlists != null) {
            item.addAll(listbeanlists);
        }
    }

    /**
     * 加入购物袋
     *
     * @param orderid
     */
    public void joinbag(String orderid) {
        // Sends the order id and user id. On success a dialog offers to open the shopping bag
        // screen.
        ReSetgwcSearch comd = new ReSetgwcSearch(
                new HaitaoNetRequestTask.HaitaoNetCallback() {
                    @Override
                    public void onFinished(HaitaoNetResponse result) {
                        // The result dialog is shown before the wait dialog is dismissed.
                        alertDialog("加入购物袋成功!");
                        WaitLoadDialog.getInstance().dismissDialog();

                    }

                    @Override
                    public void onException(HaitaoNetException e) {
                        WaitLoadDialog.getInstance().dismissDialog();
                        Utils.showDialog(OrderManageNewActivity.this, "提示",
                                e.getLocalizedMessage(), R.drawable.infoicon,
                                null);
                    }

                    @Override
                    public void onCanceled() {
                    }
                }, this, orderid, userid);
        WaitLoadDialog.getInstance().showDialog(this, null, true);
        comd.execute();
    }

    /**
     * 展示信息
     */

    public void alertDialog(String msg) {

        // Confirming opens the shopping bag screen without finishing this one.
        new AlertDialog.Builder(this).setTitle("温馨提示")
                .setMessage(msg)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        Intent intent = new Intent();
                        intent.setClass(OrderManageNewActivity.this,
                                GouWuDaiActivity.class);
                        startActivity(intent);
                    }
                }).show();

    }

    /**
     * 取消订单
     *
     * @param orderid
     */
    public void cancelorder(String orderid) {
        // Cancels an order by id and reloads page 0 of the current filter on success. The badges
        // are not recounted on this path.
        CancelOrder comd = new CancelOrder(
                new HaitaoNetRequestTask.HaitaoNetCallback() {
                    @Override
                    public void onFinished(HaitaoNetResponse result) {
                        onRefresh();
                        WaitLoadDialog.getInstance().dismissDialog();
                    }

                    @Override
                    public void onException(HaitaoNetException e) {
                        WaitLoadDialog.getInstance().dismissDialog();
                        Utils.showDialog(OrderManageNewActivity.this, "提示",
                                e.getLocalizedMessage(), R.drawable.infoicon,
                                null);
                    }

                    @Override
                    public void onCanceled() {
                    }
                }, this, orderid, userid);
        WaitLoadDialog.getInstance().showDialog(this, null, true);
        comd.execute();
    }

    /**
     * 删除订单
     *
     * @param orderid
     */
    public void delorder(String orderid) {
        // Deletes an order by id. On success it both recounts the badges and reloads page 0 of the
        // current filter.
        DeleteOrder domd = new DeleteOrder(
                new HaitaoNetRequestTask.HaitaoNetCallback() {
                    @Override
                    public void onFinished(HaitaoNetResponse result) {
                        GetAllList();
                        onRefresh();
                        WaitLoadDialog.getInstance().dismissDialog();
                    }

                    @Override
                    public void onException(HaitaoNetException e) {
                        WaitLoadDialog.getInstance().dismissDialog();
                        Utils.showDialog(OrderManageNewActivity.this, "提示",
                                e.getLocalizedMessage(), R.drawable.infoicon,
                                null);
                    }

                    @Override
                    public void onCanceled() {
                    }
                }, this, orderid, userid);
        WaitLoadDialog.getInstance().showDialog(this, null, true);
        domd.execute();
    }

    /**
     * Views from the most recently built row. getView reassigns them and clean releases them.
     */
    private ImageView image = null;
    private ImageView imagse = null;
    private LinearLayout deleteLayout = null;

    /**
     * Stays true until the first onResume, which follows onCreate, where getNowPeople has already
     * requested the list.
     */
    boolean isFirst = true;

    @Override
    public void onResume() {
        super.onResume();
        // The first resume is skipped so that no second request follows the first load. Later
        // resumes, such as a return from a detail screen, reload page 0.
        if (isFirst) {
            isFirst = false;
        } else {
            onRefresh();
        }
    }

    @Override
    protected int getViewId() {
        return R.layout.order_manage;
    }

    @Override
    protected String getPageTitle() {
        return "订单管理";
    }

    @Override
    protected boolean notShowBag() {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        clean();
    }

    /**
     * 清除对象丶
     *
     */
    private void clean() {
        // Empties the item list and the last read list, then releases the views and state this
        // screen holds.
        if (item != null) {
            item.clear();
        }
        if (listbeanlists != null) {
            listbeanlists.clear();
        }
        mListView = null;
        imageListAdapter = null;
        // Pending delayed refresh or load-more updates are removed before the handler is dropped,
        // so none of them runs against released views.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
        text = null;
        buttonall = null;
        buttonnopay = null;
        buttonpay = null;
        buttoncancel = null;
        orderState = null;
        userid = null;
        holder = null;
        image = null;
        imagse = null;
        deleteLayout = null;
        currentButton = null;
        imageListView = null;
        inflater = null;
        backLayout = null;
    }

}
