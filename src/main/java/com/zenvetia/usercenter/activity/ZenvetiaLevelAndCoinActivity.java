/*
 * Displays either a level screen or a coin screen in one activity, chosen by the integer type
 * extra read in onCreate. initViews sets the toolbar title and right icon and fills the shared
 * two-slot fragments and titles arrays through the level or coin branch. It then builds the pager
 * adapter that reads those arrays, so the branch must run first. The coin branch also posts a
 * balance request tagged with the activity; its callback fills the two coin text views, and
 * onDestroy cancels it by the same tag. Selecting a page sends one of four analytics events.
 */
package com.zenvetia.usercenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.finalteam.toolsfinal.coder.MD5Coder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zenvetia.core.greendao.entity.ScoreRecordEntity;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback;
import com.zenvetia.core.ui.swipeback.SwipeBackActivity;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.Utils;
import com.zenvetia.usercenter.R;
import com.zenvetia.usercenter.fragment.LevelLeftFragment;
import com.zenvetia.usercenter.fragment.LevelRightFragment;
import com.zenvetia.usercenter.fragment.ZenvetiaCoinFragment;
import com.tencent.stat.StatService;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/usecenter/ZenvetiaLevelAndCoinActivity")
public class ZenvetiaLevelAndCoinActivity extends SwipeBackActivity {
    /**
     * Values for the type extra. Only TOKEN_LEVEL is tested, so TOKEN_COIN or any other number,
     * such as 0, opens the coin screen.
     */
    public static final int TOKEN_COIN = 2;
    public static final int TOKEN_LEVEL = 1;
    private static final String TAG = ZenvetiaLevelAndCoinActivity.class.getSimpleName();
    /**
     * Key shared by the incoming intent extra and both coin fragment bundles for the score record
     * list.
     */
    public static final String SCORE_RECORD = "scoreRecord";
    private int typeToken;
    private PagerAdapter adapter;
    /**
     * Two slots each, indexed by pager position. The chosen init branch fills both before the
     * adapter exists, and the adapter's count is this array's length, so there are always two
     * pages.
     */
    private Fragment fragments[] = new Fragment[2];
    private String titles[] = new String[2];
    @BindView(R.id.toolbar)
    View customView;
    private TextView title;
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.reLayoutCoin)
    RelativeLayout reLayoutCoin;
    @BindView(R.id.reLayoutLevel)
    RelativeLayout reLayoutLevel;
    @BindView(R.id.coin)
    TextView textCoin;
    @BindView(R.id.today_coin)
    TextView textTodayCoin;
    /**
     * Starts empty and is replaced by the intent's list in onCreate whenever the activity has an
     * intent.
     */
    private ArrayList<ScoreRecordEntity> scoreRecordList = new ArrayList<>();

    @BindView(R.id.level_headerview)
    LevelHeaderView headerView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_sunlandlevelandcoin);
        super.onCreate(savedInstanceState);
        // Binding must happen before initViews, which dereferences customView, viewPager and
        // tabLayout.
        ButterKnife.bind(this);
        Intent intent = getIntent();
        if (intent != null) {
            typeToken = intent.getIntExtra("type_token", TOKEN_LEVEL);
            scoreRecordList = intent.getParcelableArrayListExtra(SCORE_RECORD);
            Log.i(TAG, "onCreate: scoreRecordList------>" + scoreRecordList);
        }
        initViews();
    }

    /**
     * Builds a launch intent carrying only the type extra; callers whose coin fragments need
     * records must add the SCORE_RECORD list themselves.
     */
    public static Intent newIntent(Context context, int typeToken) {
        Intent intent = new Intent(context, ZenvetiaLevelAndCoinActivity.class);
        intent.putExtra("type_token", typeToken);
        return intent;
    }

    private void initViews() {
        // Looked up before the branch because both init methods set the title text.
        title = (TextView) customView.findViewById(R.id.actionbarTitle);
        ImageView rightImage = (ImageView) customView.findViewById(R.id.headerRightImage);
        // Only TOKEN_LEVEL gets the level layout; every other value, including a missing extra's
        // fallback being overridden, falls into the coin branch.
        switch (typeToken) {
            case TOKEN_LEVEL:
                initZenvetiaLevelViews(rightImage);
                break;
            default:
                initZenvetiaCoinViews(rightImage);
                break;
        }
        // Created after the branch so getItem and getPageTitle read filled array slots.
        adapter = getViewPagerAdapter();
        viewPager.setAdapter(adapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float
                    positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position 0 is the first tab and any other position the second; together with the
                // screen type this picks one of four event names.
                if (position == 0) {
                    if (typeToken == TOKEN_LEVEL) {
                        StatService.trackCustomEvent(ZenvetiaLevelAndCoinActivity.this,"level_doc");
                    }else{
                        StatService.trackCustomEvent(ZenvetiaLevelAndCoinActivity.this,"earn_sunlandamount");
                    }
                } else {
                    if (typeToken == TOKEN_LEVEL) {
                        StatService.trackCustomEvent(ZenvetiaLevelAndCoinActivity.this,"level_up_rule");
                    }else{
                        StatService.trackCustomEvent(ZenvetiaLevelAndCoinActivity.this,"sunlandamount_record");
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tabLayout.setupWithViewPager(viewPager);
        // Tapping a tab moves the pager to the same index.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }


        });
        // Keeps the tab indicator in step when the user swipes the pager instead of tapping a tab.
        TabLayout.TabLayoutOnPageChangeListener listener = new TabLayout.TabLayoutOnPageChangeListener(tabLayout);
        viewPager.addOnPageChangeListener(listener);
    }


    /**
     * Starts the balance request, shows the coin header, and wires the help icon to the
     * instructions screen. Both fragments get the same record list and differ only by TOKEN_KEY:
     * the left value for the first page, the right value for the second.
     */
    private void initZenvetiaCoinViews(ImageView rightImage) {
        getUserAccountOneDay();
        reLayoutLevel.setVisibility(View.GONE);
        reLayoutCoin.setVisibility(View.VISIBLE);
        title.setText("尚德元");
        rightImage.setVisibility(View.VISIBLE);
        rightImage.setImageResource(R.drawable.ask);
        rightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService.trackCustomEvent(ZenvetiaLevelAndCoinActivity.this,"sunlandamount_doc");
                startActivity(new Intent(ZenvetiaLevelAndCoinActivity.this, ZenvetiaCurrencyInstructionsActivity.class));
            }
        });
        Bundle bundle_left = new Bundle();
        bundle_left.putInt("TOKEN_KEY", ZenvetiaCoinFragment.tokenLeft);
        bundle_left.putParcelableArrayList(SCORE_RECORD, scoreRecordList);
        fragments[0] = ZenvetiaCoinFragment.newInstance(bundle_left);
        Bundle bundle_right = new Bundle();
        bundle_right.putParcelableArrayList(SCORE_RECORD, scoreRecordList);
        bundle_right.putInt("TOKEN_KEY", ZenvetiaCoinFragment.tokenRight);
        fragments[1] = ZenvetiaCoinFragment.newInstance(bundle_right);
        titles[0] = "赚尚德元";
        titles[1] = "尚德元记录";
    }

    /**
     * Tagging the request with this activity lets onDestroy cancel it; a failure is only logged
     * and leaves the coin texts unchanged.
     */
    private void getUserAccountOneDay() {
        String userId = AccountUtils.getUserId(this);
        // 请求签名：userId 加盐后的 MD5
        ZenvetiaOkHttp.post().tag(this).url("mobile_um/score_system/getUserCurrentAccount.action")
                .putParams("userId", userId)
                .putParams("encryptStr", MD5Coder.getMD5Code(userId + "YOUR_ENCRYPT_SALT")).build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i(TAG, "onError: " + e.getMessage());

                    }

                    @Override
                    public void onResponse(JSONObject response, int id) {
                        // Returns early if the activity is already gone, so no views are touched
                        // after destruction.
                        if (!isActivityAlive()) {
                            return;
                        }
                        // A null or empty JSON object is ignored.
                        if (response != null && response.length() >= 1) {
                            Log.i(TAG, "onResponse: " + response.toString());
                            try {
                                // Both fields are read before any view is updated, so if either
                                // key is missing the JSONException leaves both texts unchanged.
                                String totalZenvetiaAmount = response.getString("totalZenvetiaAmount");
                                String todayZenvetiaAmount = response.getString("todayZenvetiaAmount");
                                textCoin.setText(String.valueOf(Utils.float2String(totalZenvetiaAmount)));
                                int intTodayAmount = Utils.float2Int(todayZenvetiaAmount);
                                // A negative daily amount is shown in the form float2String
                                // returns. Zero or more is shown as a plus sign and the integer:
                                // if float2Int returns 3 the text holds "+3", and 0 gives "+0".
                                if (intTodayAmount < 0) {
                                    textTodayCoin.setText(getString(R.string.today_coin, Utils.float2String(todayZenvetiaAmount)));
                                } else {
                                    textTodayCoin.setText(getString(R.string.today_coin, "+" + intTodayAmount));
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });

    }

    /**
     * Hides the coin header and the right icon and uses two level fragments created without
     * arguments.
     */
    private void initZenvetiaLevelViews(ImageView rightImage) {
        reLayoutLevel.setVisibility(View.VISIBLE);
        reLayoutCoin.setVisibility(View.GONE);
        title.setText("我的等级");
        rightImage.setVisibility(View.GONE);
        fragments[0] = new LevelLeftFragment();
        fragments[1] = new LevelRightFragment();
        titles[0] = "等级说明";
        titles[1] = "升级规则";
    }

    private PagerAdapter getViewPagerAdapter() {
        // FragmentPagerAdapter calls getItem only for positions the fragment manager holds no
        // fragment for, and then hands out the instances already kept in the array.
        return new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any balance request still pending under this activity's tag.
        ZenvetiaOkHttp.getInstance().cancelTag(this);
    }
}
