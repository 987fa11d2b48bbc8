/*
 * Hosts the main screen as one container, fl_Container, whose content fragment is chosen at
 * creation from the launching intent and later swapped by switchCenter. init reads a serialized
 * fragment or a type string from the intent and commits it through replaceFragment. switchCenter
 * hides the current fragment, adds or shows the requested one tagged by its class name, and
 * records the class being left in BaseFrameFragment.fromFragment. The fragment field is shared by
 * every path, so onSaveInstanceState and onActivityResult act on whichever fragment was chosen
 * last.
 */
package com.quaverio.haitao.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.Window;

import com.quaverio.haitao.android.fragment.BaseFrameFragment;
import com.quaverio.haitao.android.fragment.Fragment_AllCom;
import com.quaverio.haitao.android.fragment.HomeFrameFragment;
import com.quaverio.haitao.android.util.Exit;
import com.quaverio.haitao.android.util.Utils;

/**
 * 主界面Activity
 */
public class MainActivity extends BaseFragmentActivity {
    /**
     * Fragment currently shown in fl_Container. switchCenter compares against it and
     * onActivityResult forwards to it the results of requests the activity started.
     */
    private Fragment fragment;

    /**
     * Fragment shown before the latest switchCenter change; the background thread in switchCenter
     * reads it to add its removal to the pending transaction.
     */
    private Fragment oldFragment;

    public MainActivity() {
        super(R.string.OOXX);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView below, because Android rejects
        // feature requests once content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //单例Servise 先清就ACT
        Exit.getInstance().clean();
        Exit.getInstance().addActivity(this);
        setContentView(R.layout.activity_main);
        // Registers the activity in the static Utils.fragmentActivityList as well as in the Exit
        // registry above.
        Utils.fragmentActivityList.add(this);
        init();
    }

    private void clean() {

    }

    /**
     * The initial fragment is chosen like this: a serialized fragment under "FRAGMENT" wins;
     * otherwise a "FRAGMENTTYPE" of "1" gives Fragment_AllCom, and any other value, including a
     * missing extra, gives HomeFrameFragment. MessageDetaActivity, for example, sends a
     * Fragment_Trains under "FRAGMENT", so that fragment is shown whatever the type is.
     */
    private void init() {
        Intent intent = getIntent();
        //真实fragment
        fragment = (Fragment) intent.getSerializableExtra("FRAGMENT");
        String type = (String) intent.getSerializableExtra("FRAGMENTTYPE");
        if (fragment != null) {
            replaceFragment(fragment);
        } else {
            // Calling equals on the literal means a null type simply falls through to the home
            // fragment.
            if ("1".equals(type)) {
                fragment = new Fragment_AllCom();
                replaceFragment(fragment);
            } else {
                fragment = new HomeFrameFragment();
                replaceFragment(fragment);
            }
        }
    }

    /**
     * 切换fragment
     *
     * @param fragment
     */
    public void replaceFragment(Fragment fragment) {
        // Replaces the container's content without a tag, so switchCenter's tag lookup will not
        // find a fragment that was shown this way.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_Container, fragment).commit();
    }

    /**
     * 替换主fragment
     *
     * @param clazz
     */
    public void switchCenter(final Class<? extends Fragment> clazz) {
        final FragmentManager fm = getSupportFragmentManager();
        final FragmentTransaction ft = fm.beginTransaction();
        // Looks up an earlier instance by its class name tag; the cast requires the class to
        // extend BaseFrameFragment.
        BaseFrameFragment userFragment = (BaseFrameFragment) fm
                .findFragmentByTag(clazz.getName());
        // A switch happens when nothing is shown yet, or when the shown fragment is neither the
        // tagged instance nor of the requested class; otherwise only the sliding menu is closed.
        if (fragment == null
                || (fragment != userFragment && !clazz.getName().equals(
                fragment.getClass().getName()))) {
            if (userFragment == null) {
                try {
                    // Created by reflection, so clazz needs an accessible no-argument constructor;
                    // if creation throws, the exception is only printed and userFragment stays
                    // null.
                    userFragment = (BaseFrameFragment) clazz.newInstance();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
            if (fragment != null && fragment != userFragment) {
                // 隐藏当前的fragment
                ft.hide(fragment);
            }
            if (!userFragment.isAdded()) {
                // 添加fragment
                ft.add(R.id.fl_Container, userFragment, clazz.getName());
            } else {
                ft.show(userFragment);
            }
            if (fragment != null) {
                // Stores the class being left in the static BaseFrameFragment.fromFragment, which
                // every BaseFrameFragment shares.
                BaseFrameFragment.fromFragment = (Class<? extends Fragment>) fragment.getClass();
                oldFragment = fragment;
            }
            fragment = userFragment;
            getSlidingMenu().showContent();
            // The transaction is committed on a new thread after a 300 ms pause, with the old
            // fragment's removal added first; the finally block commits even if the sleep is
            // interrupted.
            new Thread(new Runnable() {
                @Override
                public void run() {

                    try {
                        if (oldFragment != null) {
                            ft.remove(oldFragment);
                        }
                        Thread.sleep(300);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } finally {
                        ft.commitAllowingStateLoss();
                    }
                }
            }).start();
        } else {
            getSlidingMenu().showContent();
        }


    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // 保存fragment的状态（菜单换的那一个要等后台线程提交后才加入）
        if (fragment.isAdded()) {
            getSupportFragmentManager()
                    .putFragment(outState, "mContent", fragment);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 片段自己发起的请求（高16位是片段序号）已由 super 交给它
        if (requestCode >> 16 == 0) {
            // Forwards the activity's own results to whichever fragment is current when the result
            // arrives.
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
