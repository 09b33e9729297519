/*
 * Shows one category's recommendation page: six module images, some with captions, a list of
 * course packages and an ask button. onCreate reads categoryName, categoryId and receiveAdvice
 * from the intent, creates the presenter (which starts both loads), binds the views through
 * ButterKnife and attaches an adapter over coursePackages. Presenter results arrive in
 * showBrandVipModules and showCoursePackages, which run on the UI thread and fill the two shared
 * lists, and the click handlers read those same lists by index. Pressing ask requests the advisor
 * chat, and openChat turns the reply into a ChatMessageEntity and starts ChatActivity.
 */
package com.zenvetia.course.ui.vip;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenvetia.course.R;
import com.zenvetia.core.greendao.dao.ChatMessageEntity;
import com.zenvetia.core.greendao.dao.CoursePackageWithIconEntity;
import com.zenvetia.course.entity.AdviceChatEntity;
import com.zenvetia.core.greendao.entity.BrandVipModuleEntity;
import com.zenvetia.core.ui.base.BaseActivity;
import com.zenvetia.bbs.post.SectionPostDetailFragment;
import com.zenvetia.message.ui.ChatActivity;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.LoginDialogUtil;
import com.tencent.stat.StatService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Registers the screen under this path so it can be opened by ARouter route lookup.
 */
@Route(path = "/course/CourseRecommendDetailActivity")
public class CourseRecommendDetailActivity extends BaseActivity
{
    /**
     * Kept sorted by position, so indexes 0 to 5 map to fixed image slots; bindModuleImages and
     * OnClick must use the same index for each view.
     */
    private final List<BrandVipModuleEntity> brandVipModules = new ArrayList<>();
    /**
     * The adapter wraps this same list instance, so rows are added in place and the list is never
     * reassigned.
     */
    private final List<CoursePackageWithIconEntity> coursePackages = new ArrayList<>();
    /**
     * Taken from the "receiveAdvice" extra; the value "N" hides the ask button.
     */
    private String adviceFlag;

    private CourseRecommendDetaiPresenter presenter;

    private AdviceChatEntity adviceChatEntity;

    @BindView(R.id.sdv_classpath_left)
    SimpleDraweeView mImageLeft;
    @BindView(R.id.sdv_classpath_right01)
    SimpleDraweeView mImageRight01;
    @BindView(R.id.sdv_classpath_right02)
    SimpleDraweeView mImageRight02;
    @BindView(R.id.sdv_classpath_mid01)
    SimpleDraweeView mImageMid01;
    @BindView(R.id.sdv_classpath_mid02)
    SimpleDraweeView mImageMid02;
    @BindView(R.id.sdv_classpath_mid03)
    SimpleDraweeView mImageMid03;
    @BindView(R.id.tv_classpath_right01)
    TextView mTextRight01;
    @BindView(R.id.tv_classpath_mid01)
    TextView mTextMid01;
    @BindView(R.id.lv_course_recommend)
    ListView mListView;
    @BindView(R.id.tv_ask)
    TextView mTextAsk;

    /**
     * The view binding class wires this handler to all six images. Slot to module index: left 0,
     * right02 1, mid02 2, mid03 3, right01 4, mid01 5, which is the same mapping bindModuleImages
     * uses for images and captions.
     */
    @OnClick
    void OnClick(View view)
    {
        // Until the modules have arrived, taps on the images do nothing.
        if(brandVipModules == null || brandVipModules.size() == 0)
        {
            return;
        }
        int itemId;
        switch (view.getId())
        {
            case R.id.sdv_classpath_left:
                itemId = brandVipModules.get(0).getPostMasterId();
                break;
            case R.id.sdv_classpath_right01:
                itemId = brandVipModules.get(4).getPostMasterId();
                break;
            case R.id.sdv_classpath_right02:
                itemId = brandVipModules.get(1).getPostMasterId();
                break;
            case R.id.sdv_classpath_mid01:
                itemId = brandVipModules.get(5).getPostMasterId();
                break;
            case R.id.sdv_classpath_mid02:
                itemId = brandVipModules.get(2).getPostMasterId();
                break;
            case R.id.sdv_classpath_mid03:
                itemId = brandVipModules.get(3).getPostMasterId();
                break;
            default:
                // Reached only for a view that is not one of the six images.
                itemId = 0;
        }
        // Records the tracking event, then opens the post detail screen for the chosen module's
        // post master id.
        StatService.trackCustomEvent(this, "VIPhome-lesson-enternote");
        startActivity(SectionPostDetailFragment.buildIntent(this, itemId));
    }

    @OnItemClick
    void OnItemClick(int position)
    {
        // The row position indexes straight into coursePackages, the list the adapter was built
        // over.
        String link =  coursePackages.get(position).getPackageLink();

        Intent intent = new Intent(this,CourseMarketActivity.class);
        // The package link is passed to CourseMarketActivity under the "LINK" key.
        intent.putExtra("LINK",link);

        startActivity(intent);
    }

    /**
     * Bound to the ask text. Logged-in users get the advisor chat request; everyone else sees only
     * the login dialog.
     */
    @OnClick
    void onClick()
    {
        StatService.trackCustomEvent(this, "VIPhome-lesson-consult");

        if (AccountUtils.getLoginStatus(this))
        {
            presenter.loadAdviceChat();
        } else
        {
            LoginDialogUtil.showLoginDialog(this);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // customActionBar, used below, is not declared in this class and so comes from
        // BaseActivity.
        setContentView(R.layout.course_activity_course_recommend_detail);

        super.onCreate(savedInstanceState);

        String title = getIntent().getStringExtra("categoryName");

        // Without a categoryName extra, the action bar title is left unchanged.
        if (title != null)
        {
            TextView title_text = (TextView) customActionBar.findViewById(R.id.actionbarTitle);
            title_text.setText(title);
        }
        // Defaults to -1 when the extra is absent, which makes the presenter skip the package
        // request.
        int categoryId = getIntent().getIntExtra("categoryId", -1);

        // The requests start here, before the views and the adapter are bound, and the show
        // methods use mListView and its adapter, so results must not be applied before onCreate
        // finishes.
        presenter = new  CourseRecommendDetaiPresenter(this, categoryId);

        // Must be read before bindViews, which checks it.
        adviceFlag = getIntent().getStringExtra("receiveAdvice");

        bindViews();

        // Wraps the same coursePackages instance that showCoursePackages later appends to.
        mListView.setAdapter(new CourseRecommendDetailAdapter(this,coursePackages));
    }

    private void bindViews()
    {
        // Fills every @BindView field and sets up the handlers; no view field may be used before
        // this call.
        ButterKnife.bind(this);

        if(adviceFlag.equals("N"))
        {
            mTextAsk.setVisibility(View.GONE);
        }
    }

    /**
     * May be called from the network callback, so the list update and image binding are posted to
     * the UI thread. Each call replaces the previous modules.
     */
    public void showBrandVipModules(List<BrandVipModuleEntity> moduleEntityList)
    {
        final List<BrandVipModuleEntity> moduleEntities = moduleEntityList;
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                brandVipModules.clear();
                brandVipModules.addAll(moduleEntities);

                // comparator
                Collections.sort(brandVipModules, moduleComparator);

                bindModuleImages(brandVipModules);
            }
        });
    }

    /**
     * Appends to the existing rows rather than replacing them, then refreshes the list. The cast
     * relies on the adapter set in onCreate.
     */
    public void showCoursePackages(List<CoursePackageWithIconEntity> entityList)
    {
        final List<CoursePackageWithIconEntity> entities = entityList;
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                coursePackages.addAll(entities);
                ((BaseAdapter) mListView.getAdapter()).notifyDataSetChanged();
            }
        });
    }

    /**
     * A null entity does nothing. Otherwise the current user becomes the sending side and the
     * advisor the receiving side, and the package, role and teacher ids are copied across.
     */
    public void openChat(AdviceChatEntity adviceChat)
    {
        adviceChatEntity = adviceChat;
        if (adviceChatEntity != null)
        {
            ChatMessageEntity chat = new ChatMessageEntity();
            chat.setFromUserId(adviceChatEntity.getUserId());
            chat.setFromUserAccount(adviceChatEntity.getUserAccount());
            chat.setFromUserNickName(adviceChatEntity.getUserNickName());
            chat.setToUserId(adviceChatEntity.getChatUserId());
            chat.setToUserAccount(adviceChatEntity.getChatUserAccount());
            chat.setToUserNickName(adviceChatEntity.getChatUserNickName());
            chat.setPackageID(adviceChatEntity.getPackageID());
            chat.setPackageName(adviceChatEntity.getPackageName());
            chat.setRole(adviceChatEntity.getRole());
            chat.setTeacherID(adviceChatEntity.getTeacherID());

            ChatActivity.start(this, chat, "CourseRecommendDetailActivity");
        }
    }

    /**
     * Each slot has its own try block, so a missing index disables only that slot by removing its
     * click listener and hiding its caption. With four modules, for example, left, right02, mid02
     * and mid03 get images, while get(4) and get(5) throw and right01 and mid01 are disabled.
     */
    private void bindModuleImages(List<BrandVipModuleEntity> moduleEntities)
    {
        if (moduleEntities == null || moduleEntities.size() == 0)
            return;
        try
        {
            BrandVipModuleEntity entity0 = moduleEntities.get(0);
            mImageLeft.setImageURI(Uri.parse(entity0.getImageSrc()));
        } catch (Exception e)
        {
            mImageLeft.setOnClickListener(null);
        }
        try
        {
            BrandVipModuleEntity entity4 = moduleEntities.get(4);
            mImageRight01.setImageURI(Uri.parse(entity4.getImageSrc()));
            mTextRight01.setText(entity4.getModuleName());
            mTextRight01.setVisibility(View.VISIBLE);
        } catch (Exception e)
        {
            mImageRight01.setOnClickListener(null);
            mTextRight01.setVisibility(View.GONE);
        }
        try
        {
            BrandVipModuleEntity entity1 = moduleEntities.get(1);
            mImageRight02.setImageURI(Uri.parse(entity1.getImageSrc()));
        } catch (Exception e)
        {
            mImageRight02.setOnClickListener(null);
        }
        try
        {
            BrandVipModuleEntity entity5 = moduleEntities.get(5);
            mImageMid01.setImageURI(Uri.parse(entity5.getImageSrc()));
            mTextMid01.setText(entity5.getModuleName());
            mTextMid01.setVisibility(View.VISIBLE);
        } catch (Exception e)
        {
            mImageMid01.setOnClickListener(null);
            mTextMid01.setVisibility(View.GONE);
        }
        try
        {
            BrandVipModuleEntity entity2 = moduleEntities.get(2);
            mImageMid02.setImageURI(Uri.parse(entity2.getImageSrc()));
        } catch (Exception e)
        {
            mImageMid02.setOnClickListener(null);
        }
        try
        {
            BrandVipModuleEntity entity3 = moduleEntities.get(3);
            mImageMid03.setImageURI(Uri.parse(entity3.getImageSrc()));
        } catch (Exception e)
        {
            mImageMid03.setOnClickListener(null);
        }
    }

    /**
     * Orders modules by the integer value of their position string, with empty positions placed
     * last.
     */
    Comparator<BrandVipModuleEntity> moduleComparator = new Comparator<BrandVipModuleEntity>()
    {
        @Override
        public int compare(BrandVipModuleEntity lhs, BrandVipModuleEntity rhs)
        {
            return comparePosition(lhs, rhs);
        }

        public int comparePosition(BrandVipModuleEntity lhs, BrandVipModuleEntity rhs)
        {
            String lhsPositionStr = lhs.getPosition();
            String rhsPositionStr = rhs.getPosition();

            // Equal strings compare as equal, and an empty string sorts after any number.
            // Collections.sort is stable, so entries that compare equal keep their delivered order.
            if (lhsPositionStr.equals(rhsPositionStr))
            {
                return 0;
            } else if (lhsPositionStr.equals(""))
            {
                return 1;
            } else if (rhsPositionStr.equals(""))
            {
                return -1;
            } else
            {
                // Here both strings must be decimal integers, because parseInt throws
                // NumberFormatException otherwise. The comparison is numeric: "3" against "10"
                // gives 3 - 10 = -7, so "3" sorts first, although as text it would sort after
                // "10".
                int lhsPosition = Integer.parseInt(lhsPositionStr);
                int rhsPositon = Integer.parseInt(rhsPositionStr);
                return lhsPosition - rhsPositon;
            }
        }
    };
}
