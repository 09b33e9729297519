/*
 * Walks a newly registered user through a nickname page and then, unless told not to, an area
 * page. Both pages are fragments swapped into one container. onCreate sets up the action bar and
 * shows the nickname fragment. goToAreaOrFinish then either finishes or swaps in the area
 * fragment, and it keeps pageType in step so the action bar's skip link knows which page it acts
 * on. Skipping the nickname fills in a default built from the reversed user id and also makes
 * goToAreaOrFinish bypass the area page.
 */
package com.zenvetia.staffapp.ui.launching;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.zenvetia.staffapp.R;
import com.zenvetia.core.ui.base.BaseActivity;
import com.zenvetia.staffapp.main.home.HomeActivity;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.UserActionStatisticUtil;

/**
 * 注册成功后的引导页
 * 包括了补充昵称与选择地区
 */
public class SignUpSuccessActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = SignUpSuccessActivity.class.getSimpleName();
    /**
     * Intent extra key read by goToAreaOrFinish; when the extra is absent the value defaults to 0,
     * which does not skip the area page.
     */
    public static String CHECK_NICKNAME_KEY = "check_nickname";
    /**
     * Extra value that makes goToAreaOrFinish finish instead of showing the area page.
     */
    public static int NO_CHECK_VALUE = -1;
    public PAGE_TYPE pageType;
    private FragmentManager fragmentManager;
    private int containerId;
    private NicknameFragment nicknameFragment;
    private TextView titleView;
    private TextView skipView;
    /**
     * Set by the skip link on the nickname page; once true, goToAreaOrFinish finishes rather than
     * moving to the area page.
     */
    private boolean nicknameSkipped;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_sign_up_success);
        super.onCreate(savedInstanceState);

        initViews();
        showNicknameFragment();
    }

    private void initViews() {
        containerId = R.id.fl_container;
        titleView = (TextView) customActionBar.findViewById(R.id.tv_action_title);
        customActionBar.findViewById(R.id.tv_action_back).setVisibility(View.GONE);
        skipView = (TextView) customActionBar.findViewById(R.id.tv_action_other);

        titleView.setText("昵称设置");
        skipView.setVisibility(View.VISIBLE);
        skipView.setText("以后设置");
        skipView.setOnClickListener(this);

        fragmentManager = getSupportFragmentManager();
        // Kept in a field so the skip handler can push the default nickname into the same instance
        // that is on screen.
        nicknameFragment = NicknameFragment.newInstance();
    }

    private void showNicknameFragment() {
        pageType = PAGE_TYPE.NICKNAME;
        fragmentManager
                .beginTransaction()
                .replace(containerId, nicknameFragment)
                .commit();
    }

    public void goToAreaOrFinish() {
        Intent intent = getIntent();

        if (intent != null) {
            int checkNickname = intent.getIntExtra(CHECK_NICKNAME_KEY, 0);
            // Finishes when the extra equals -1 or the nickname was skipped; any other value,
            // including the default 0, goes on to the area page.
            if (NO_CHECK_VALUE == checkNickname || nicknameSkipped) {
                finish();
            }
            else {
                pageType = PAGE_TYPE.AREA;
                titleView.setText("地区设置");
                skipView.setVisibility(View.VISIBLE);
                skipView.setText("以后设置");
                fragmentManager
                        .beginTransaction()
                        .replace(containerId, SelectFragment.newInstance())
                        .commit();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_action_other:
                // On the area page, skipping leaves for the home screen; on the nickname page it
                // only fills in a default nickname and stays on that page.
                if (pageType == PAGE_TYPE.AREA) {
                    UserActionStatisticUtil.recordAction(this, "skip_region", "region_page", -1);
                    goToHome();
                }
                else {
                    nicknameSkipped = true;
                    UserActionStatisticUtil.recordAction(this, "skip_nickname", "setnickname_page", -1);
                    String nickname = buildDefaultNickname();
                    if (nicknameFragment != null) {
                        nicknameFragment.setNickname(nickname);
                    }
                }
                break;
        }
    }

    private String buildDefaultNickname() {
        String nickname = "学员[";
        String userIdStr = AccountUtils.getUserId(this);
        // The user id is reversed, so id "12345" gives the literal prefix followed by "[54321]".
        nickname += new StringBuilder(userIdStr).reverse();
        nickname += "]";
        return nickname;
    }

    public void goToHome() {
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back is swallowed while either launching fragment is shown; only when the container
        // holds something else does it fall through to the default behavior.
        if (fragmentManager.findFragmentById(containerId) instanceof SelectFragment) {
        }
        else if (fragmentManager.findFragmentById(containerId) instanceof NicknameFragment){
        }
        else {
            super.onBackPressed();
        }
    }

    enum PAGE_TYPE {NICKNAME, AREA}

}
