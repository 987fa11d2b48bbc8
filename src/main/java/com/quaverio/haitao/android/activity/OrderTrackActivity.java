/*
 * Shows one order's details and lets the user pay for it or cancel it. onCreate reads the order id
 * and remark from the intent, and getNowPeople loads the stored user. If a user is found,
 * getBeanList fetches the order and addThing fills the header fields, the voucher line, the pay
 * button, the tip panel and the goods list; the tip panel's text comes from getWXTS. cancelorder
 * and the pay button both depend on the orderid and userid fields set before them. Back, from the
 * key or the bar, always opens the order-management screen in the unpaid state.
 */
package com.quaverio.haitao.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.quaverio.haitao.android.bean.GetExplainBean;
import com.quaverio.haitao.android.bean.OrderDetailSearchBean;
import com.quaverio.haitao.android.bean.UserBean;
import com.quaverio.haitao.android.data.GetExplainManager;
import com.quaverio.haitao.android.data.OrderDetailSearchManager;
import com.quaverio.haitao.android.data.UserManager;
import com.quaverio.haitao.android.fragment.Fragment_Trains;
import com.quaverio.haitao.android.net.CancelOrder;
import com.quaverio.haitao.android.net.GetExplainMsg;
import com.quaverio.haitao.android.net.HaitaoNetException;
import com.quaverio.haitao.android.net.HaitaoNetRequestTask;
import com.quaverio.haitao.android.net.HaitaoNetResponse;
import com.quaverio.haitao.android.net.OrderDetailSearch;
import com.quaverio.haitao.android.tools.WaitLoadDialog;
import com.quaverio.haitao.android.util.CommonRef;
import com.quaverio.haitao.android.util.ImageUtil;
import com.quaverio.haitao.android.util.Utility;
import com.quaverio.haitao.android.util.Utils;

import java.util.List;

/**
 * Each view reference and string here is a field, so the click listeners and network callbacks
 * made in getNowPeople and addThing read their current values when they run rather than values
 * captured earlier.
 */
public class OrderTrackActivity extends BaseActivity {
    
    TextView text = null;
    EditText editText = null;
    Button button = null;
    ListView listView = null;
    private String orderid = "";
    private String Remark = "";
    private LinearLayout backLayout = null;
    /**
     * Overwritten by every MyAdapter.getView call, so it only ever refers to the most recently
     * built row.
     */
    private ViewHolder holder = null;
    private TextView orderBei = null;
    private TextView tex = null;
    private LinearLayout lin = null;
    private Button but = null;
    private String userid;
    private String notifyurl;
    
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        super.setContentView();
        backLayout = (LinearLayout) findViewById(R.id.lback_back);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bank();
            }
        });
        // The starting intent must carry both CommonRef.Order_orderid and CommonRef.Order_Remark.
        // getString gives null for a missing key, and calling toString on that throws before the
        // screen is filled.
        Bundle bunde = getIntent().getExtras();
        orderid = bunde.getString(CommonRef.Order_orderid).toString();
        Remark = bunde.getString(CommonRef.Order_Remark).toString();
        getNowPeople();
    }
    
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean returnValue = false;
        // Only the first back event of a press is handled here; repeats of a held key fall through
        // to the default handling. Returning true consumes the event, so the default back
        // behaviour does not also run.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            returnValue = true;
            bank();
        } else {
            returnValue = super.onKeyDown(keyCode, event);
        }
        return returnValue;
    }
    /**
     * Starts the order-management screen with the unpaid-order type in
     * CommonRef.Address_adduseType. This activity is not finished, so it stays on the back stack
     * below the new screen.
     */
    public void  bank(){
        Intent intent = new Intent() ;
        Bundle bundle = new Bundle();
        bundle.putString(CommonRef.Address_adduseType, CommonRef.orderState_nopay);
        intent.putExtras(bundle);
        intent.setClass(OrderTrackActivity.this, OrderManageNewActivity.class);
        startActivity(intent);     
    }
    boolean istishi;
    LinearLayout layouttishi;
    ImageView qrjs_iv_tishi;
    private void getBeanList() {
        // The callback ignores the response object. It reads the order rows back through
        // OrderDetailSearchManager's database and passes every row to addThing, then closes the
        // wait dialog that was opened just before execute.
        OrderDetailSearch comd = new OrderDetailSearch(new HaitaoNetRequestTask.HaitaoNetCallback() {
            @Override
            public void onFinished(HaitaoNetResponse result) {
                OrderDetailSearchManager comger= new OrderDetailSearchManager(OrderTrackActivity.this);
                comger.openDataBase();
                List<OrderDetailSearchBean> beanlist= comger.fetchAllDatas();
                comger.closeDataBase();
                OrderTrackActivity.this.addThing(beanlist);
                WaitLoadDialog.getInstance().dismissDialog();
            }
            @Override
            public void onException(HaitaoNetException e) {
                WaitLoadDialog.getInstance().dismissDialog();
                Utils.showDialog(OrderTrackActivity.this, "提示", e.getLocalizedMessage(), R.drawable.infoicon, null);
            }
            @Override
            public void onCanceled() {
                
            }
        }, OrderTrackActivity.this,orderid,userid);
        // The dialog opens before execute, so it is already showing by the time either callback
        // can close it.
        WaitLoadDialog.getInstance().showDialog(OrderTrackActivity.this, null, true);
        comd.execute();
    }
    /**
     * userid must be set before getBeanList or cancelorder run, because both send it. With no
     * stored user, a login prompt appears, the login screen is started, and neither the detail load
     * nor the cancel control is set up.
     */
    public void getNowPeople(){
        UserManager user = new UserManager(this);
        user.openDataBase();
        UserBean userbean = user.fetchAllDatas();
        user.closeDataBase();
        if(userbean==null){
            Intent i = new Intent();
            i.setClass(this, MainActivity.class);
            i.putExtra("FRAGMENT", new Fragment_Trains());
            i.putExtra("title", "登录");
            Utils.showDialog(this, "提示", "尚未登陆,请先登陆", R.drawable.infoicon, null);
            startActivity(i);
        }else{
            userid = userbean.getUserid();
            OrderTrackActivity.this.getBeanList();
            text = (TextView) findViewById(R.id.bagback_text);
            text.setText("取消订单");
            text.setTextSize(18);
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelorder(orderid);
                }
            });
        }
    }
    /**
     * The parameter hides the orderid field, but getNowPeople passes that field in. userid is read
     * from the field, so getNowPeople must have set it. On success the order-management screen
     * opens with no state extra.
     */
    public void cancelorder(String orderid) {
        CancelOrder comd = new CancelOrder(new HaitaoNetRequestTask.HaitaoNetCallback() {
            @Override
            public void onFinished(HaitaoNetResponse result) {
                Intent intent = new Intent() ;
                intent.setClass(OrderTrackActivity.this, OrderManageNewActivity.class);
                startActivity(intent);
                WaitLoadDialog.getInstance().dismissDialog();
                    }
            @Override
            public void onException(HaitaoNetException e) {
                WaitLoadDialog.getInstance().dismissDialog();
                Utils.showDialog(OrderTrackActivity.this, "提示", e.getLocalizedMessage(), R.drawable.infoicon, null);
            }
            @Override
            public void onCanceled() {
                
            }
        }, OrderTrackActivity.this,orderid,userid);
        WaitLoadDialog.getInstance().showDialog(OrderTrackActivity.this, null, true);
        comd.execute();
    }
    /**
     * The first row supplies the order-level fields (address, fees, totals, voucher). Every row,
     * including the first, becomes a goods line in the list. If the list is empty, a new blank
     * bean is read in place of a first row and the adapter shows no lines.
     */
    private void addThing(List<OrderDetailSearchBean> beanlist) {
        OrderDetailSearchBean bean = new OrderDetailSearchBean() ; 
        if(beanlist.size()>0){
            bean=beanlist.get(0);
        }
        String logisticsCompany = bean.getLogisticsCompany();
        notifyurl = bean.getPayreturnurl_zfb_notify();
        String expensesSum = bean.getExpensesSum();
        String address = bean.getAddress();
        String innerfee = bean.getInnerfee();
        String intentduty = bean.getIntentduty();
        String linkpeople = bean.getLinkpeople();
        String logisticsamount = bean.getLogisticsamount();
        String overseafee = bean.getOverseafee();
        String overseatax = bean.getOverseatax();
        String tel = bean.getTel();
        String totalamount = bean.getTotalamount();
        String discountcredit = bean.getDiscountcredit();
        text = (TextView) super.findViewById(R.id.order_detail_no);
        text.setText(orderid);
        text = (TextView) super.findViewById(R.id.order_detail_address);
        text.setText(address);
        text = (TextView) super.findViewById(R.id.order_detail_accno);
        text.setText(linkpeople);
        text = (TextView) super.findViewById(R.id.address_old_wuliu);
        text.setText(logisticsCompany);
        text = (TextView) super.findViewById(R.id.order_detail_tel);
        text.setText(tel);
        text = (TextView) super.findViewById(R.id.order_out_money);
        text.setText(overseafee);
        text = (TextView) super.findViewById(R.id.order_in_money);
        text.setText(innerfee);
        text = (TextView) super.findViewById(R.id.order_pay_money);
        text.setText(overseatax);
        text = (TextView) super.findViewById(R.id.order_goods_payAll);
        text.setText(totalamount);
        text = (TextView) super.findViewById(R.id.order_detail_payAll);
        text.setText(logisticsamount);
        text = (TextView) super.findViewById(R.id.order_traiff_payAll);
        text.setText(intentduty);
        text = (TextView) super.findViewById(R.id.order_expensesSum);
        text.setText("到手价约:"+expensesSum);
        // A voucher counts as used whenever discountcredit is non-null and non-empty. For example,
        // "15" shows one voucher and "-￥15". null or "" shows zero vouchers and "-￥0".
        if(discountcredit!=null&&(!"".equals(discountcredit))){
            text = (TextView) super.findViewById(R.id.orderdetail_layout_djj_count);
            text.setText("已使用1张代金卷");
            text = (TextView) super.findViewById(R.id.orderdetail_layout_djj_credit);
            text.setText("-￥"+discountcredit);
        }else{
            text = (TextView) super.findViewById(R.id.orderdetail_layout_djj_count);
            text.setText("已使用0张代金卷");
            text = (TextView) super.findViewById(R.id.orderdetail_layout_djj_credit);
            text.setText("-￥"+0);
        }
        but= (Button) super.findViewById(R.id.order_ButtonToPays);
        // notifyurl is read from the field when the button is clicked, so it holds the value from
        // the latest addThing run. This screen finishes after starting PayActivity, so back from
        // payment does not return here.
        but.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("TOPAY_ORDERID", orderid);
                bundle.putString("TOPAY_RESURL", notifyurl);
                intent.putExtras(bundle);
                intent.setClass(OrderTrackActivity.this, PayActivity.class);
                startActivity(intent);
                finish();
            }
        }); 
        orderBei = (TextView) super.findViewById(R.id.order_beizhu);
        // Remark was already made non-null in onCreate; this check only matters if addThing runs
        // after clean has cleared it.
        if(Remark!=null){
            orderBei.setText(Remark);
        }
        tex = (TextView) super.findViewById(R.id.order_goods_tishi);
        // Starts a separate request whose result fills this tip text later. If no tip message
        // comes back, the text keeps its layout value.
        getWXTS(tex);
        qrjs_iv_tishi = (ImageView) super.findViewById(R.id.qrjs_iv_tishi);
        layouttishi = (LinearLayout) super.findViewById(R.id.qrjs_lin_tishixiangxi);
        // Setting the flag to true and then branching on it always takes the first branch. The
        // panel therefore starts hidden with istishi false, so the first tap on the header expands
        // it.
        istishi = true;//展开tishi是true
        if (istishi) {
            layouttishi.setVisibility(View.GONE);
            qrjs_iv_tishi.setBackgroundResource(R.drawable.xiala);
            istishi = false;
            Log.i("CHENJIE","");
        } else {
            layouttishi.setVisibility(View.VISIBLE);
            qrjs_iv_tishi.setBackgroundResource(R.drawable.shangla);
            istishi = true;
        }
        lin = (LinearLayout) findViewById(R.id.qrjs_lin_tishi);
        lin.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // istishi is true while the panel is open. Each tap flips the panel's visibility,
                // replays the R.anim.tip animation on the arrow with fill-after so it keeps its
                // end state, swaps the arrow drawable and flips the flag.
                if (istishi) {// 收起
                    layouttishi.setVisibility(View.GONE);
                    Animation rotateAnimation = AnimationUtils.loadAnimation(qrjs_iv_tishi.getContext(), R.anim.tip);
                    rotateAnimation.setFillAfter(true);
                    qrjs_iv_tishi.startAnimation(rotateAnimation);
                    qrjs_iv_tishi.setBackgroundResource(R.drawable.shangla);
                    Log.i("CHENJIE","1");
                    istishi = false;
                } else {// 展开
                    layouttishi.setVisibility(View.VISIBLE);
                    Animation rotateAnimation = AnimationUtils.loadAnimation(qrjs_iv_tishi.getContext(), R.anim.tip);
                    rotateAnimation.setFillAfter(true);
                    qrjs_iv_tishi.startAnimation(rotateAnimation);
                    qrjs_iv_tishi.setBackgroundResource(R.drawable.xiala);
                    Log.i("CHENJIE","2");
                    istishi = true;
                }
            }
        });
        listView = (ListView) super.findViewById(R.id.order_detail_listView);
        MyAdapter myAdapter = new MyAdapter(OrderTrackActivity.this,beanlist);
        listView.setAdapter(myAdapter);
        // Runs after setAdapter so that the list view it is given already holds the goods rows.
        Utility.setListViewHeightBasedOnChildren(listView);
    }
    public void getWXTS(final TextView tex) {
        // Asks for the explanation text under the key "Reminder" and reads it back through
        // GetExplainManager's database. Each literal "(br)" is turned into a line break, so
        // "a(br)b" shows as two lines. A null bean, or a null or empty message, leaves the text as
        // it was.
        GetExplainMsg getexplainmsg = new GetExplainMsg(new HaitaoNetRequestTask.HaitaoNetCallback() {
            @Override
            public void onFinished(HaitaoNetResponse result) {
                GetExplainManager getexplainmanager = new GetExplainManager(OrderTrackActivity.this);
                    getexplainmanager.openDataBase();
                GetExplainBean bean = getexplainmanager.fetchAllDatas();
                    getexplainmanager.closeDataBase();
                    if(bean!=null&&bean.getMsg()!=null&&!"".equals(bean.getMsg())){
                        String str = bean.getMsg().replaceAll("\\(br\\)", "\n");
                        tex.setText(str);
                    }
            }

            @Override
            public void onException(HaitaoNetException e) {
                // No wait dialog is opened for this request; the dismiss call acts on the shared
                // WaitLoadDialog instance whatever it is showing.
                WaitLoadDialog.getInstance().dismissDialog();
                Utils.showDialog(OrderTrackActivity.this, "提示", e.getLocalizedMessage(), R.drawable.infoicon, null);
            }

            @Override
            public void onCanceled() {

            }
        }, OrderTrackActivity.this, "Reminder");
        getexplainmsg.execute();
    }
    @Override
    protected int getViewId() {
        return R.layout.order_track;
    }
    @Override
    protected String getPageTitle() {
        return "订单详情";
    }
    
    @Override
    protected boolean notShowBag() {
        return false;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after the framework teardown. notifyurl and istishi are not cleared here, and any
        // callback that arrives later sees null in the cleared fields.
        clean();
    }
    private void clean(){
        text = null;
        editText = null;
        button = null;
        listView = null;
        layouttishi = null;
        qrjs_iv_tishi = null;
        orderid = null;
        userid =null;
        Remark = null;
        holder = null;
        orderBei = null;
        tex = null;
        lin = null;
        but = null;
        backLayout = null;
    }
    /**
     * Backs the goods list with the bean list passed in from addThing, without copying it, so the
     * row count is that list's size.
     */
    class MyAdapter extends BaseAdapter {
        Context mContent = null;
        List<OrderDetailSearchBean> list = null;
        public MyAdapter(Context context,List<OrderDetailSearchBean> list) {
            super();
            this.mContent = context;
            this.list = list;
        }
        @Override
        public int getCount() {
            return list.size();
        }
        @Override
        public Object getItem(int position) {
            return list.get(position);
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            OrderDetailSearchBean bean = (OrderDetailSearchBean) getItem(position);
            String oldprice = bean.getOldprice();
            String commodityNum = bean.getCommodityNum();
            String name = bean.getName();
            String picurl = bean.getPicurl();
            String price = bean.getPrice();
            String propertys = bean.getPropertys();
            holder = new ViewHolder();
            View view = LayoutInflater.from(mContent).inflate(R.layout.order_track_view, null);
            holder.order_detail_img = (ImageView) view.findViewById(R.id.order_detail_img);
            holder.order_detail_accname = (TextView) view.findViewById(R.id.order_detail_accname);
            holder.order_detail_acccolor = (TextView) view.findViewById(R.id.order_detail_acccolor);
            holder.order_detail_accsize = (TextView) view.findViewById(R.id.order_detail_accsize);
            holder.order_detail_accnum = (TextView) view.findViewById(R.id.order_detail_accnum);
            holder.order_detail_accmoney = (TextView) view.findViewById(R.id.order_detail_accmoney);
            view.setTag(holder);
            ImageLoader imageLoader = ImageLoader.getInstance();
            // The shared ImageLoader is set up with the default configuration the first time a row
            // needs it, and later rows reuse that setup.
            if(!imageLoader.isInited()){
                ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(OrderTrackActivity.this);
                imageLoader.init(config);
            }
            DisplayImageOptions options = ImageUtil.getDisplayImageOptions();
            ImageLoadingListener animateFirstListener = new ImageUtil.AnimateFirstDisplayListener();
            imageLoader.displayImage(picurl, holder.order_detail_img, options, animateFirstListener);
            // The commodity id is captured per row, so tapping a row's image opens the
            // product-detail screen for that row's item only.
            final String businessid = bean.getCommodityID();
            holder.order_detail_img.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent() ;
                    Bundle bundle = new Bundle();
                    bundle.putString("businessid", businessid);
                    intent.putExtras(bundle);
                    intent.setClass(OrderTrackActivity.this, ShangPinShangQingActivity.class);
                    startActivity(intent);
                } 
            });
            holder.order_detail_accname.setText(name);
            holder.order_detail_accsize.setText(propertys);
            holder.order_detail_accnum.setText(commodityNum);
            // Shows the current price followed by the old one in brackets, for example price "99"
            // and oldprice "129" give "99(129)".
            holder.order_detail_accmoney.setText(price+"("+oldprice+")");
            return view;
        }
    }
    /**
     * Holds one row's views. getView never sets order_detail_acccolor or order_detail_goods, so
     * those keep their layout contents.
     */
    class ViewHolder{
        ImageView order_detail_img;
        TextView order_detail_accname;
        TextView order_detail_acccolor;
        TextView order_detail_accsize;
        TextView order_detail_accnum;
        TextView order_detail_accmoney;
        Button order_detail_goods;
    }
}
