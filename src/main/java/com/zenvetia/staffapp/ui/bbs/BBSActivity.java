/*
 * Hosts the forum screens as fragments in one container. onCreate picks the first page from the
 * "fragment" intent extra and passes the "bundle" extra to it as arguments. Each public show
 * method adds a new page, optionally stacked over a given previous page, and records it in a
 * parallel list. onBackPressed uses that list to drop the newest entry and mark the new top
 * visible. finishWithTopicDelete and openUserProfile are the other entry points for outside code.
 */
package com.zenvetia.staffapp.ui.bbs;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.ui.base.BaseActivity;
import com.zenvetia.staffapp.ui.setting.UserProfileActivity;

import java.util.ArrayList;
import java.util.List;

public class BBSActivity extends BaseActivity {
    /**
     * Set in onCreate; every show method and onBackPressed use it, and onDestroy nulls it.
     */
    private FragmentManager fragmentManager;
    /**
     * Holds only the latest transaction; each show method replaces it.
     */
    private FragmentTransaction fragmentTransaction;
    //管理Fragment的栈
    private List<Fragment> fragments = new ArrayList<Fragment>();
    //首先打开的Fragment名称
    private String fragmentName;

    @BindView(R.id.container)
    FrameLayout container;

    /**
     * 接收两个intent信息：fragment和bundle，fragment表示首先打开的哪一个Fragment页，bundle用于传递参数；
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_bbs);
        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);

        //获取fragment管理器
        fragmentManager = getSupportFragmentManager();

        //获取要启动的fragment信息
        fragmentName = getIntent().getStringExtra("fragment");
        //获取Bundle数据信息
        Bundle ex = getIntent().getBundleExtra("bundle");

        // The caller must supply the extra, since equals is called on it. A name other than these
        // five opens nothing and leaves the container empty. Every branch passes a null previous
        // page and a null callback, so the first page is never stacked.
        if (fragmentName.equals("SectionInfoFragment")) {
            //显示固定版块帖子，无附加类型版块
            this.showSectionInfo(null, ex);
        } else if (fragmentName.equals("PostFloorFragment")) {
            //跳转至当前页回复楼地址
            this.showPostFloor(null, ex);
        } else if (fragmentName.equals("SectionPostDetailFragment")) {
            //显示单个帖子板块
            this.showSectionPostDetail((Fragment) null, ex, (RefreshSection)null);
        } else if (fragmentName.equals("SectionSendPostFragment")) {
            //发表帖子
            this.showSectionSendPost(null, ex);
        } else if (fragmentName.equals("TopicsChooseFragment")) {
            //选择话题
            this.showTopicsChoose((Fragment)null, ex,(OnTopicChoose)null);
        }
    }

    /**
     * 显示话题选择界面
     */
    public void showTopicsChoose(Fragment lastFragment, Bundle bundle, OnTopicChoose topicChoose) {
        //初始化一个fragment，并添加到管理者中
        Fragment fragment = new TopicsChooseFragment();
        //设置回调
        if (topicChoose != null) {
            ((TopicsChooseFragment)fragment).setOnTopicChooseListener(topicChoose);
        }
        //添加到数组中
        fragments.add(fragment);
        //为扩展数据设置对应字段
        if (bundle != null) {
            // A null bundle leaves the fragment without arguments.
            fragment.setArguments(bundle);
        }

        //获取管理者事务
        fragmentTransaction = fragmentManager.a();
        // This block runs only when stacking over a previous page. That page also gets a false
        // visibility hint, so only the new top counts as visible.
        if(lastFragment != null){
            //加入回退栈并隐藏上一个fragment
            fragmentTransaction.a((String) null);
            lastFragment.setUserVisibleHint(false);
            fragmentTransaction.b(lastFragment);
        }
        fragmentTransaction.a(container.getId(), fragment);
        //对事务进行提交
        fragmentTransaction.c();
        fragmentManager.b();
        // Set after the transaction calls, mirroring the false hint given to lastFragment.
        fragment.setUserVisibleHint(true);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * 显示单个帖子板块
     */
    public void showSectionPostDetail(Fragment lastFragment, Bundle bundle, RefreshSection refreshSection) {
        //初始化一个fragment，并添加到管理者中
        Fragment fragment = new SectionPostDetailFragment();
        //设置回调
        if (refreshSection != null) {
            ((SectionPostDetailFragment)fragment).setRefreshSection(refreshSection);
        }
        //添加到数组中
        fragments.add(fragment);
        //为扩展数据设置对应字段
        if (bundle != null) {
            fragment.setArguments(bundle);
        }

        //获取管理者事务
        fragmentTransaction = fragmentManager.a();
        // Stacks over lastFragment exactly as in showTopicsChoose; with a null lastFragment, the
        // page is added alone.
        if(lastFragment != null){
            //加入回退栈并隐藏上一个fragment
            fragmentTransaction.a((String) null);
            lastFragment.setUserVisibleHint(false);
            fragmentTransaction.b(lastFragment);
        }
        fragmentTransaction.a(container.getId(), fragment);
        //对事务进行提交
        fragmentTransaction.c();
        fragmentManager.b();
        fragment.setUserVisibleHint(true);
    }

    /**
     * 显示帖子回复界面
     */
    public void showPostFloor(Fragment lastFragment, Bundle bundle) {
        //初始化一个fragment，并添加到管理者中
        Fragment fragment = new PostFloorFragment();
        //添加到数组中
        fragments.add(fragment);
        //为扩展数据设置对应字段
        if (bundle != null) {
            fragment.setArguments(bundle);
        }

        //获取管理者事务
        fragmentTransaction = fragmentManager.a();
        // Unlike the other pages, this one takes no callback; stacking follows the same steps.
        if(lastFragment != null){
            //加入回退栈并隐藏上一个fragment
            fragmentTransaction.a((String) null);
            lastFragment.setUserVisibleHint(false);
            fragmentTransaction.b(lastFragment);
        }
        fragmentTransaction.a(container.getId(), fragment);
        //对事务进行提交
        fragmentTransaction.c();
        fragmentManager.b();
        fragment.setUserVisibleHint(true);
    }

    /**
     * 发表帖子
     *
     * @param bundle 数据传递的扩展属性
     */
    public void showSectionSendPost(Fragment lastFragment, Bundle bundle) {
        // Delegates with a null callback, so the send page gets no refresh listener.
        showSectionSendPost(lastFragment, bundle, null);
    }

    /**
     * 发表帖子
     *
     * @param bundle 数据传递的扩展属性
     */
    public void showSectionSendPost(Fragment lastFragment, Bundle bundle,RefreshSection refreshsection) {
        //初始化一个fragment，并添加到管理者中
        Fragment fragment = new SectionSendPostFragment();

        //刷新版块帖子列表
        if (refreshsection != null) {
            ((SectionSendPostFragment)fragment).setRefreshListener(refreshsection);
        }

        //添加到数组中
        fragments.add(fragment);
        //为扩展数据设置对应字段
        if (bundle != null) {
            fragment.setArguments(bundle);
        }

        //获取管理者事务
        fragmentTransaction = fragmentManager.a();
        // Any refresh listener was attached above, before the page joins the list or the
        // container.
        if(lastFragment != null){
            //加入回退栈并隐藏上一个fragment
            fragmentTransaction.a((String) null);
            lastFragment.setUserVisibleHint(false);
            fragmentTransaction.b(lastFragment);
        }
        fragmentTransaction.a(container.getId(), fragment);
        //对事务进行提交
        fragmentTransaction.c();
        fragmentManager.b();
        fragment.setUserVisibleHint(true);
    }

    /**
     * 显示单个独立板块界面帖子板块
     */
    public void showSectionInfo(Fragment lastFragment, Bundle bundle) {
        //初始化一个fragment，并添加到管理者中
        Fragment fragment = new SectionInfoFragment();
        //添加到数组中
        fragments.add(fragment);
        //为扩展数据设置对应字段
        if (bundle != null) {
            fragment.setArguments(bundle);
        }

        //获取管理者事务
        fragmentTransaction = fragmentManager.a();
        // This is also the page onCreate opens for SectionInfoFragment; it stacks like the other
        // show methods.
        if(lastFragment != null){
            //加入回退栈并隐藏上一个fragment
            fragmentTransaction.a((String) null);
            lastFragment.setUserVisibleHint(false);
            fragmentTransaction.b(lastFragment);
        }
        fragmentTransaction.a(container.getId(), fragment);
        //对事务进行提交
        fragmentTransaction.c();
        fragmentManager.b();
        fragment.setUserVisibleHint(true);
    }

    /**
     * 返回机制的改变
     */
    @Override
    public void onBackPressed() {
        // When e() on the manager is positive, c() is called and the list's newest entry is
        // removed; otherwise the default back handling runs. An exception from c() is printed, and
        // the list is still trimmed.
        if (fragmentManager != null && fragmentManager.e() > 0) {
            try {
                fragmentManager.c();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            //退栈
            if(fragments.size() > 0){
                fragments.remove(fragments.size() - 1);
            }

            // The page now on top of the list gets a true visibility hint, matching the false one
            // it got when a page was stacked over it.
            if (fragments.size() > 0) {
                //为新的fragment栈顶新的最顶的可交互
                fragments.get(fragments.size() - 1).setUserVisibleHint(true);
            }
        } else {
            try {
                super.onBackPressed();
            } catch (IllegalStateException ex) {
                //do nothing here in case:
                //java.lang.IllegalStateException: Can not perform this action after onSaveInstanceState
            }
        }
    }

    /**
     * 设置话题删除结果并返回
     */
    public void finishWithTopicDelete() {
        // The result carries topic_jump_key set to topic_jump_delete. onBackPressed then either
        // drops one page or, on its other branch, uses the default back handling; the result goes
        // back when the activity finishes.
        Intent intent = new Intent();
        intent.putExtra("topic_jump_key", "topic_jump_delete");
        setResult(RESULT_OK, intent);
        onBackPressed();
    }

    /**
     * 不保存实例状态
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
    }

    /**
     * Also left empty, so neither overload calls super and nothing is written to outState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The list and the manager are nulled after clearing, so no show method or onBackPressed
        // may run on this instance afterward.
        fragments.clear();
        fragments = null;
        fragmentManager = null;
        fragmentTransaction = null;

        setResult(RESULT_OK);
    }

    /**
     * 打开个人中心页
     *
     * @param targetUserId 用户ID
     */
    public void openUserProfile(int targetUserId) {
        // Nothing is started when createIntent returns null.
        Intent intent = UserProfileActivity.createIntent(BBSActivity.this, targetUserId);
        if (intent != null) {
            startActivity(intent);
        }
    }
}
