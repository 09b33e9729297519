/*
 * Hosts the forum screens as fragments stacked in one container. onCreate reads a fragment tag and
 * an argument bundle from the launching intent, opens the matching screen through one of the
 * intent2 methods, then sets the status bar colors for that tag. The same intent2 methods are
 * public so hosted screens can open further ones: passing the current fragment hides it under the
 * new one, and passing null just adds the new one. Every opened screen becomes one back stack
 * entry, and back closes the activity when only one entry is left.
 */
package com.zenvetia.bbs.top;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zenvetia.bbs.OnTopicChoose;
import com.zenvetia.bbs.R;
import com.zenvetia.bbs.R2;
import com.zenvetia.bbs.RefreshSection;
import com.zenvetia.bbs.floor.PostFloorFragment;
import com.zenvetia.bbs.homecommunity.HomeCommunityFragment;
import com.zenvetia.bbs.post.SectionPostDetailFragment;
import com.zenvetia.bbs.section.SectionInfoFragment;
import com.zenvetia.bbs.send.SectionSendPostFragment;
import com.zenvetia.bbs.user.UserProfileActivity;
import com.zenvetia.core.ui.swipeback.SwipeBackActivity;
import com.zenvetia.core.ui.swipeback.SwipeBackFragment;
import com.zenvetia.core.util.StatusBarUtils;

import java.util.List;

/**
 * bbs入口activity
 * 需要显示的fragment根据intent中的fragmentTag选择
 */
@Route(path = "/bbs/bbs")
public class BBSActivity extends SwipeBackActivity {

    /**
     * Set in onCreate and cleared in onDestroy; onBackPressed checks it for null before reading
     * the back stack count.
     */
    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    private String fragmentTag;

    @BindView(R2.id.activity_bbs_container)
    FrameLayout container;
    /**
     * Refilled from the fragment manager on each back press that pops a fragment, and read only
     * there.
     */
    private List<Fragment> fragmentList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_bbs);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        fragmentManager = getSupportFragmentManager();

        Bundle bundle = null;
        // A null fragment extra is not equal to "", so any intent with extras takes this branch
        // unless the extra is exactly the empty string. The else branch covers two cases: no
        // extras at all, where both reads give null, and the empty tag, which matches no screen
        // below.
        if (getIntent().getExtras() != null && !"".equals(getIntent().getExtras().getString("fragment"))) {
            fragmentTag = getIntent().getExtras().getString("fragment");
            bundle = getIntent().getExtras().getBundle("bundle");
        } else {
            fragmentTag = getIntent().getStringExtra("fragment");
            bundle = getIntent().getBundleExtra("bundle");
        }
        // "/bbs/postdetail" carries the post id itself instead of a fragment tag and bundle.
        if (fragmentTag == null && getIntent().hasExtra("postMasterId")) {
            fragmentTag = "SectionPostDetailFragment";
            bundle = getIntent().getExtras();
        }
        // With no tag, nothing is loaded and the status bar is left as it is, so the container
        // stays empty.
        if (fragmentTag == null) {
            return;
        }
        // Tags are the simple class names of the screens. Each branch passes null as the source
        // because nothing is showing yet. An unknown tag opens nothing but still reaches the
        // status bar setup.
        if (fragmentTag.equals("SectionInfoFragment")) {
            intent2Section(null, bundle);
        } else if (fragmentTag.equals("PostFloorFragment")) {
            intent2Floor(null, bundle);
        } else if (fragmentTag.equals("SectionPostDetailFragment")) {
            intent2Post(null, bundle, null);
        } else if (fragmentTag.equals("SectionSendPostFragment")) {
            intent2SendPost(null, bundle);
        } else if (fragmentTag.equals("TopicsChooseFragment")) {
            intent2TopicChoose(null, bundle, null);
        } else if (fragmentTag.equals("HomeCommunityFragment")) {
            intent2HomeCommunity(null);
        }
        modifyStatusBarColor();
    }

    /**
     * 修改状态栏颜色
     */
    private void modifyStatusBarColor() {
        //标题栏蓝色的fragment
        if (fragmentTag.equals("HomeCommunityFragment") || fragmentTag.equals("SectionPostDetailFragment") || fragmentTag.equals("SectionInfoFragment")) {
            StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.color_blue_3F86FF));
            StatusBarUtils.StatusBarDarkMode(this);
        } else {
            // Every other tag, including the empty string and TopicsChooseFragment, gets the
            // action bar background color and light mode.
            StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.color_custom_actionbar_bg));
            StatusBarUtils.StatusBarLightMode(this);
        }

    }


    /**
     * Builds arguments holding only a post id under "postMasterId", the same key onCreate looks
     * for when an intent carries no fragment tag.
     */
    public static Bundle newBundle(int postMasterId) {
        Bundle bundle = new Bundle();
        bundle.putInt("postMasterId", postMasterId);
        return bundle;
    }

    /**
     * The callback and arguments are attached before the fragment is added, so they are in place
     * when it starts. A null source adds the chooser without hiding anything.
     */
    public void intent2TopicChoose(Fragment sourceFragment, Bundle bundle, OnTopicChoose topicChoose) {
        TopicsChooseFragment topicsChooseFragment = new TopicsChooseFragment();
        if (topicChoose != null) {
            topicsChooseFragment.setOnTopicChoose(topicChoose);
        }
        if (bundle != null) {
            topicsChooseFragment.setArguments(bundle);
        }
        transaction = fragmentManager.beginTransaction();
        if (sourceFragment != null) {
            addFragment(sourceFragment, topicsChooseFragment);
        } else {
            loadFragment(topicsChooseFragment);
        }
    }

    public void intent2HomeCommunity(Fragment sourceFragment) {
        HomeCommunityFragment homeCommunityFragment = new HomeCommunityFragment();
        transaction = fragmentManager.beginTransaction();
        if (sourceFragment != null) {
            addFragment(sourceFragment, homeCommunityFragment);
        } else {
            loadFragment(homeCommunityFragment);
        }
    }


    /**
     * Adds the fragment on top of whatever the container holds, tagged and back-stacked by its
     * class simple name. Opening the same screen twice therefore gives two entries with one tag.
     */
    private void loadFragment(Fragment fragment) {
        getSupportFragmentManager()
                .beginTransaction()
                .add(container.getId(), fragment, fragment.getClass().getSimpleName())
                .addToBackStack(fragment.getClass().getSimpleName())
                .commitAllowingStateLoss();
        // Runs the commit now, so the fragment is attached before its visibility hint is set.
        // commitAllowingStateLoss lets this run even after state was saved, but then the change
        // may not survive a restore.
        fragmentManager.executePendingTransactions();
        fragment.setUserVisibleHint(true);
    }

    /**
     * Same as loadFragment, but hides fragmentFrom in the same transaction. Popping this entry
     * reverses both steps and shows fragmentFrom again.
     */
    private void addFragment(Fragment fragmentFrom, Fragment fragmentTo) {
        getSupportFragmentManager()
                .beginTransaction()
                .add(container.getId(), fragmentTo, fragmentTo.getClass().getSimpleName())
                .hide(fragmentFrom)
                .addToBackStack(fragmentTo.getClass().getSimpleName())
                .commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
        fragmentTo.setUserVisibleHint(true);
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    /**
     * refreshSection is handed to the detail fragment before it is added. With a null source the
     * detail page is the first screen, as onCreate does for a post-id intent.
     */
    public void intent2Post(Fragment sourceFragment, Bundle bundle, RefreshSection refreshSection) {
        SectionPostDetailFragment sectionPostDetailFragment = new SectionPostDetailFragment();
        if (refreshSection != null) {
            sectionPostDetailFragment.setRefreshSection(refreshSection);
        }
        if (bundle != null) {
            sectionPostDetailFragment.setArguments(bundle);
        }
        if (sourceFragment != null) {
            addFragment(sourceFragment, sectionPostDetailFragment);
        } else {
            loadFragment(sectionPostDetailFragment);
        }
    }

    public void intent2Floor(Fragment sourceFragment, Bundle bundle) {
        PostFloorFragment postFloorFragment = new PostFloorFragment();
        if (bundle != null) {
            postFloorFragment.setArguments(bundle);
        }
        if (sourceFragment != null) {
            addFragment(sourceFragment, postFloorFragment);
        } else {
            loadFragment(postFloorFragment);
        }
    }

    /**
     * Overload that also hands refreshSection to the floor fragment; the two-argument version
     * never sets one.
     */
    public void intent2Floor(Fragment sourceFragment, Bundle bundle, RefreshSection refreshSection) {
        PostFloorFragment postFloorFragment = new PostFloorFragment();
        if (refreshSection != null) {
            postFloorFragment.setRefreshSection(refreshSection);
        }
        if (bundle != null) {
            postFloorFragment.setArguments(bundle);
        }
        if (sourceFragment != null) {
            addFragment(sourceFragment, postFloorFragment);
        } else {
            loadFragment(postFloorFragment);
        }
    }

    /**
     * Delegates with no refresh callback.
     */
    public void intent2SendPost(Fragment sourceFragment, Bundle bundle) {
        this.intent2SendPost(sourceFragment, bundle, null);
    }

    public void intent2SendPost(Fragment sourceFragment, Bundle bundle, RefreshSection refreshSection) {
        SectionSendPostFragment sectionSendPostFragment = new SectionSendPostFragment();
        if (refreshSection != null) {
            sectionSendPostFragment.setRefreshSection(refreshSection);
        }
        if (bundle != null) {
            sectionSendPostFragment.setArguments(bundle);
        }
        if (sourceFragment != null) {
            addFragment(sourceFragment, sectionSendPostFragment);
        } else {
            loadFragment(sectionSendPostFragment);
        }
    }

    public void intent2Section(Fragment sourceFragment, Bundle bundle) {
        SectionInfoFragment sectionInfoFragment = new SectionInfoFragment();
        if (bundle != null) {
            sectionInfoFragment.setArguments(bundle);
        }
        if (sourceFragment != null) {
            addFragment(sourceFragment, sectionInfoFragment);
        } else {
            loadFragment(sectionInfoFragment);
        }
    }

    public void startIntent(Intent intent){
        startActivity(intent);
    }

    /**
     * 返回栈只剩一个fragment时关闭页面，否则出栈并让最上层的SwipeBackFragment可见
     */
    @Override
    public void onBackPressed() {
        // With one entry left, popping would empty the container, so the activity finishes
        // instead. Example: opened on a post (1 entry), then its floor (2 entries); the first back
        // pops the floor and the second finishes.
        if (fragmentManager != null && fragmentManager.getBackStackEntryCount() == 1) {
            finish();
        } else {
            try {
                super.onBackPressed();
                // A pop does not set the visibility hint of the fragment shown again. Searching
                // from the end of the manager's list, the first SwipeBackFragment found is marked
                // visible.
                if ((fragmentList = fragmentManager.getFragments()) == null) {
                    return;
                }
                for (int i = fragmentList.size() - 1; i >= 0; i--) {
                    Fragment fragment = fragmentList.get(i);
                    if (fragment instanceof SwipeBackFragment) {
                        fragment.setUserVisibleHint(true);
                        break;
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Puts TOPIC_JUMP_DELETE into the result, so a TopicDetailActivity that started this screen
     * with TOPIC_CODE_POST_DETAIL refreshes once this activity finishes. It then leaves through
     * normal back handling, which finishes only when this was the last entry.
     */
    public void onDeletePostSuccess() {
        Intent intent = new Intent();
        intent.putExtra(TopicDetailActivity.TOPIC_JUMP_KEY, TopicDetailActivity.TOPIC_JUMP_DELETE);
        setResult(RESULT_OK, intent);
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        fragmentManager = null;
        transaction = null;
        setResult(RESULT_OK);
    }

    //跳转至用户资料页
    public void intent2User(int userId) {
        // The profile page opens only when the intent built for this id is non-null.
        Intent intent = UserProfileActivity.newIntent(this, userId);
        if (intent != null) {
            startActivity(intent);
        }

    }


}
