/*
 * Shows one system message taken from the intent extra "con", together with the signed-in user's
 * avatar, extension id, points, level and nickname. onCreate sets the layout, then init reads the
 * stored user, shows a wait dialog and starts the PersonalCenterHome request, and initDate fills
 * in the message text, which does not depend on that request. When the request finishes, the
 * callback reads personal-centre rows from the local database, fills the views from the row whose
 * user id matches, and shows a default round avatar that a downloaded head picture replaces when
 * one loads. onDestroy drops the kept drawable and clears the image loader's memory cache.
 */
package com.quaverio.haitao.android.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.quaverio.haitao.android.bean.PersonalCenterHomeBean;
import com.quaverio.haitao.android.bean.UserBean;
import com.quaverio.haitao.android.data.PersonalCenterHomeManager;
import com.quaverio.haitao.android.data.UserManager;
import com.quaverio.haitao.android.fragment.Fragment_Trains;
import com.quaverio.haitao.android.net.HaitaoNetException;
import com.quaverio.haitao.android.net.HaitaoNetRequestTask;
import com.quaverio.haitao.android.net.HaitaoNetResponse;
import com.quaverio.haitao.android.net.PersonalCenterHome;
import com.quaverio.haitao.android.tools.WaitLoadDialog;
import com.quaverio.haitao.android.util.AsyncBitmapLoader;
import com.quaverio.haitao.android.util.ImageCallBack;
import com.quaverio.haitao.android.util.Utils;

import java.util.List;

public class MessageDetaActivity extends BaseActivity {
    private TextView messagedel;
    private BitmapDrawable loadBitmap;
    private Context context;
    /**
     * Extras of the launching intent, kept for initDate; null when the intent carries no extras.
     */
    Bundle bundle;
    /**
     * Stays empty when no stored user is found, and it is still passed to the request in that
     * case.
     */
    String userid = "";
    /**
     * Process-wide ImageLoader singleton; the request callback initialises it on demand and clean
     * clears its memory cache.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private Bitmap bmp;
    private TextView mymessagedelmylvcode;
    private TextView mymessagedelmyscore;
    private TextView mymessagedelnickname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = this.getIntent();
        bundle = intent.getExtras();
        // The layout has to be in place before init and initDate look up views by id.
        setContentView();
        // Set before init because the request callbacks and dialogs use it as their context.
        context = this;
        init();
        initDate();
    }

    /**
     * Shows the "con" extra after the 系统消息 prefix; missing extras or a missing key show a fixed
     * empty-message notice instead. bundle.get returns any type, so toString also turns a numeric
     * extra into text.
     */
    private void initDate() {
        if (bundle != null && bundle.containsKey("con")) {
            String conn = bundle.get("con").toString();
            messagedel.setText("系统消息：" + conn);
        } else {
            messagedel.setText("此消息内容为空！");
        }

    }

    private void init() {
        messagedel = (TextView) this.findViewById(R.id.messagedel);
        // Opens the local user database only around the single fetch of the stored user.
        UserManager user = new UserManager(this);
        user.openDataBase();
        UserBean userbean = user.fetchAllDatas();
        user.closeDataBase();
        // With no stored user, a login hint dialog is shown and MainActivity is started with a
        // Fragment_Trains, which its init displays because "FRAGMENT" takes priority; this
        // activity is not finished and the request below is still sent.
        if (userbean == null) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("FRAGMENT", new Fragment_Trains());
            intent.putExtra("title", "首页");
            Utils.showDialog(this, "提示",
                    "尚未登陆,请先登陆", R.drawable.infoicon, null);
            startActivity(intent);
        } else {
            userid = userbean.getUserid();
        }
        // Built from the callback, the context and the user id; onFinished reads its rows back
        // from PersonalCenterHomeManager rather than from the response object.
        PersonalCenterHome personalCenterHome = new PersonalCenterHome(
                new HaitaoNetRequestTask.HaitaoNetCallback() {
                    @Override
                    public void onException(HaitaoNetException e) {
                        // Dismisses the shared wait dialog shown before execute, then reports the
                        // exception's message.
                        WaitLoadDialog.getInstance().dismissDialog();
                        Utils.showDialog(context, "提示", e.getLocalizedMessage(),
                                R.drawable.infoicon, null);
                    }

                    @Override
                    public void onFinished(HaitaoNetResponse result) {
                        WaitLoadDialog.getInstance().dismissDialog();
                        PersonalCenterHomeManager pchManager = new PersonalCenterHomeManager(context);
                        pchManager.openDataBase();
                        List<PersonalCenterHomeBean> ListbeanUser = pchManager.fetchAllDatas();
                        pchManager.closeDataBase();
                        // A null list shows a no-data dialog; an empty list shows nothing and
                        // leaves the views as laid out.
                        if (ListbeanUser == null) {
                            Utils.showDialog(context, "提示", "未查询到相关数据",
                                    R.drawable.infoicon, null);
                        } else {
                            // The shared loader may not have been initialised yet, so it is
                            // initialised here when needed.
                            if (!imageLoader.isInited()) {

                                imageLoader.init(ImageLoaderConfiguration
                                        .createDefault(context));
                            }
                            for (int i = 0; i < ListbeanUser.size(); i++) {

                                PersonalCenterHomeBean personalCenterHomeBean = ListbeanUser
                                        .get(i);
                                // Every row is scanned, and each row matching the signed-in id
                                // fills the same views, so if several rows match, the last one's
                                // text is what remains.
                                if (userid.equals(personalCenterHomeBean.getUserid())) {
                                    ImageView mymessagedelicon = (ImageView) findViewById(R.id.mymessagedelicon);
                                    Resources res = getResources();
                                    // The default avatar is shown first, so the view is filled
                                    // even when the head picture is missing or fails to load.
                                    bmp = BitmapFactory.decodeResource(res,
                                            R.drawable.userdefault_icon);// 图片到Bitmap
                                    mymessagedelicon.setImageBitmap(Utils
                                            .toRoundBitmap1(context, bmp));
                                    String url1 = personalCenterHomeBean
                                            .getHeadpic();
                                    // Only a non-null, non-empty URL starts a download; the
                                    // callback rounds the bitmap only when it is not null,
                                    // otherwise the default avatar stays.
                                    if (url1 != null && !"".equals(url1)) {
                                        AsyncBitmapLoader asyncBitmapLoader = new AsyncBitmapLoader();
                                        // The returned drawable is kept in loadBitmap so that
                                        // clean can drop the reference.
                                        loadBitmap = asyncBitmapLoader
                                                .loadBitmap(url1,
                                                        mymessagedelicon,
                                                        new ImageCallBack() {
                                                            @Override
                                                            public void imageLoad(
                                                                    ImageView imageView,
                                                                    BitmapDrawable bitmap) {
                                                                if (bitmap != null) {
                                                                    imageView
                                                                            .setImageBitmap(Utils
                                                                                    .toRoundBitmap1(bitmap
                                                                                            .getBitmap()));
                                                                }
                                                            }
                                                        });
                                    }
                                    mymessagedelmylvcode = (TextView) findViewById(R.id.mymessagedelmylvcode);
                                    mymessagedelmyscore = (TextView) findViewById(R.id.mymessagedelmyscore);
                                    mymessagedelnickname = (TextView) findViewById(R.id.mymessagedelnickname);
                                    mymessagedelmylvcode.setText(personalCenterHomeBean
                                            .getUseextensionid());
                                    // Points and level are joined by three spaces, so for example
                                    // 120 and 3 show as "120   3".
                                    mymessagedelmyscore.setText(personalCenterHomeBean
                                            .getUserIntegral()
                                            + "   "
                                            + personalCenterHomeBean.getUserLevel());
                                    mymessagedelnickname.setText(personalCenterHomeBean.getNickname());

                                }
                            }

                        }

                    }

                    @Override
                    public void onCanceled() {
                    }
                }, context, userid);
        // The dialog is shown before execute; onException and onFinished dismiss it, while
        // onCanceled does nothing.
        WaitLoadDialog.getInstance().showDialog(this, null, true);
        personalCenterHome.execute();
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_mymessagedel;
    }

    @Override
    protected String getPageTitle() {
        return "消息详情";
    }

    @Override
    protected boolean notShowBag() {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // clean runs after the base class has finished its own teardown.
        clean();
    }

    /**
     * 清理资源
     */
    private void clean() {
        if (loadBitmap != null) {

            loadBitmap = null;
        }
        if (loadBitmap != null) {

            loadBitmap = null;
        }
        // Clearing the memory cache affects the loader shared across the process, not just this
        // screen; the isInited check skips the call when the loader was never initialised.
        if (imageLoader != null && imageLoader.isInited()) {
            imageLoader.clearMemoryCache();
        }
    }

}
