/*
 * Shows either a level screen or a coin screen, chosen by the "type_token" extra: 1, which is also
 * the default, means level, and any other value means coin. Each mode fills a two-slot fragment
 * array and its matching titles, which the pager adapter serves to a ViewPager linked to a
 * TabLayout. Coin mode also posts a request for the user's account totals and hands the intent's
 * score records to both coin pages. Every page selection logs an analytics event named by mode and
 * page.
 */
package com.zenvetia.staffapp.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.entity.ScoreRecordEntity;
import com.zenvetia.staffapp.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.staffapp.net.OkHttp.callback.JSONObjectCallback;
import com.zenvetia.staffapp.ui.base.BaseActivity;
import com.zenvetia.staffapp.util.AccountUtils;
import com.zenvetia.staffapp.util.Utils;
import com.tencent.wxop.stat.StatService;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ZenvetiaLevelAndCoinActivity extends BaseActivity {
    private static final String logTag = ZenvetiaLevelAndCoinActivity.class.getSimpleName();
    @BindView(R.id.tabLayout) TabLayout tabLayout;
    @BindView(R.id.viewPager) ViewPager viewPager;

    @BindView(R.id.customView)
    View customView;
    @BindView(R.id.text_coin)
    TextView textCoin;
    @BindView(R.id.text_today_coin)
    TextView textTodayCoin;
    @BindView(R.id.re_layout_level)
    RelativeLayout reLayoutLevel;
    @BindView(R.id.re_layout_coin)
    RelativeLayout reLayoutCoin;
    @BindView(R.id.levelHeader)
    LevelHeaderView headerView;
    private TextView titleText;
    private PagerAdapter pagerAdapter;
    /**
     * Both arrays have exactly two slots, allocated in onCreate and filled by setupLevelHeader or
     * setupCoinHeader; the adapter reads them by page position.
     */
    private Fragment[] fragments;
    private String[] titles;
    /**
     * 1 selects level mode, and every other value selects coin mode, both in setupTabs and in the
     * page analytics.
     */
    private int type;
    private ArrayList<ScoreRecordEntity> scoreRecords = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The arrays are allocated and the views bound before setupTabs, which writes into the
        // arrays and reads the bound header and action-bar views.
        setContentView(R.layout.activity_zenvetia_level_and_coin);
        super.onCreate(savedInstanceState);
        fragments = new Fragment[2];
        titles = new String[2];
        ButterKnife.bind(this);
        Intent intent = getIntent();
        if (intent != null) {
            type = intent.getIntExtra("type_token", 1);
            // createIntent puts no "scoreRecord" extra, so for such an intent this returns null
            // and replaces the empty list; the coin fragments then receive null.
            scoreRecords   = intent.getParcelableArrayListExtra("scoreRecord");
            Log.i(logTag,"onCreate: scoreRecordList------>"+scoreRecords);
        }
        setupTabs();

    }

    /**
     * Only the mode goes into the intent; the score records are not added here.
     */
    public static Intent createIntent(Context context, int type) {
        Intent intent = new Intent(context, ZenvetiaLevelAndCoinActivity.class);
        intent.putExtra("type_token", type);
        return intent;
    }


    private void setupTabs() {
        titleText = (TextView) customView.findViewById(R.id.actionbar_txt_center);
        ImageView imgRight = (ImageView) customView.findViewById(R.id.actionbar_img_right);
        // The header methods run before createPagerAdapter because they fill fragments and titles,
        // and the adapter count is read from the array length.
        switch (type) {
            case 1:
                setupLevelHeader(imgRight);
                break;
            default:
                setupCoinHeader(imgRight);
                break;
        }

        pagerAdapter = createPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Events per mode and page are "level_doc" and "level_up_rule" for level mode, and
                // "earn_sunlandamount" and "sunlandamount_record" for coin mode. Any non-zero
                // position counts as the second page.
                if (position == 0) {
                    if (type == 1) {
                        StatService.trackCustomEvent(ZenvetiaLevelAndCoinActivity.this,"level_doc");

                    } else {
                        StatService.trackCustomEvent(ZenvetiaLevelAndCoinActivity.this,"earn_sunlandamount");
                    }
                } else {
                    if (type == 1) {
                        StatService.trackCustomEvent(ZenvetiaLevelAndCoinActivity.this,"level_up_rule");
                    } else {
                        StatService.trackCustomEvent(ZenvetiaLevelAndCoinActivity.this,"sunlandamount_record");
                        }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void a(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.c());
            }

            @Override
            public void b(TabLayout.Tab tab) {

            }

            @Override
            public void c(TabLayout.Tab tab) {

            }
        });
        // This second page listener keeps the tab indicator in step while the pager is swiped,
        // alongside the analytics listener above.
        TabLayout.TabLayoutOnPageChangeListener onPageChangeListener = new TabLayout.TabLayoutOnPageChangeListener(tabLayout);
        viewPager.addOnPageChangeListener(onPageChangeListener);

    }

    private void setupCoinHeader(ImageView imgRight) {
        // Starts the asynchronous account request first; its reply later fills textCoin and
        // textTodayCoin, which this method makes visible.
        loadCoinAccount();
        reLayoutLevel.setVisibility(View.GONE);
        reLayoutCoin.setVisibility(View.VISIBLE);
        titleText.setText("尚德元");
        imgRight.setVisibility(View.VISIBLE);
        imgRight.setImageResource(R.drawable.icon_introduce);
        imgRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService.trackCustomEvent(ZenvetiaLevelAndCoinActivity.this,"sunlandamount_doc");
                startActivity(new Intent(ZenvetiaLevelAndCoinActivity.this, ZenvetiaCurrencyInstructionsActivity.class));
            }
        });
        // Both coin pages get the same scoreRecords list and differ only by TOKEN_KEY, 1 for the
        // first page and 2 for the second.
        Bundle args = new Bundle();
        args.putInt("TOKEN_KEY",1);
        args.putParcelableArrayList("scoreRecord",scoreRecords);
        fragments[0] = ZenvetiaCoinFragment.newInstance(args);
        Bundle argsTwo = new Bundle();
        argsTwo.putParcelableArrayList("scoreRecord",scoreRecords);
        argsTwo.putInt("TOKEN_KEY",2);
        fragments[1] = ZenvetiaCoinFragment.newInstance(argsTwo);
        titles[0] = "赚尚德元";
        titles[1] = "尚德元记录";
    }

    private void loadCoinAccount() {
        String userId = AccountUtils.getUserId(this);
        ZenvetiaOkHttp.newPostFormBuilder()
                .url("mobile_um/score_system/getUserCurrentAccount.action")
                .putParams("userId", userId)
                .putParams("encryptStr", MD5Coder.a(userId + "YOUR_ENCRYPT_SALT"))
                .build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onResponse(Object response, int id) {
                        handleAccount((JSONObject) response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i(logTag, "onError: " + e.getMessage());
                    }

                    public void handleAccount(JSONObject response, int i) {
                        // length() counts keys, so an empty object is skipped as well as null.
                        if (response != null && response.length() >= 1) {
                            Log.i(logTag, "onResponse: " + response.toString());
                            try {
                                // Both values are read before any view is touched, so if either
                                // key is missing the JSONException leaves both texts unchanged.
                                String totalZenvetiaAmount = response.getString("totalZenvetiaAmount");
                                String todayZenvetiaAmount = response.getString("todayZenvetiaAmount");
                                textCoin.setText(String.valueOf(Utils.parseAmount(totalZenvetiaAmount)));
                                int tAmount = Utils.parseAmountInt(todayZenvetiaAmount);
                                // Negative amounts go through parseAmount with no sign added,
                                // while zero or more is formatted as "+" plus the int. For
                                // example, 5 gives "+5" and 0 gives "+0".
                                if (tAmount < 0) {
                                    textTodayCoin.setText(ZenvetiaLevelAndCoinActivity.this.getString(R.string.today_coin, Utils.parseAmount(todayZenvetiaAmount)));
                                } else {
                                    textTodayCoin.setText(ZenvetiaLevelAndCoinActivity.this.getString(R.string.today_coin, "+" + tAmount));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Level mode makes no network call and hides the right icon, so only coin mode has the
     * instructions button.
     */
    private void setupLevelHeader(ImageView imgRight) {
        reLayoutLevel.setVisibility(View.VISIBLE);
        reLayoutCoin.setVisibility(View.GONE);
        titleText.setText("我的等级");
        imgRight.setVisibility(View.GONE);
        fragments[0] = new LevelLeftFragment();
        fragments[1] = new LevelRightFragment();
        titles[0] = "等级说明";
        titles[1] = "升级规则";
    }

    private PagerAdapter createPagerAdapter() {
        return new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment a(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                // This is 2 in every case, the array size fixed in onCreate.
                return fragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        };
    }

}
