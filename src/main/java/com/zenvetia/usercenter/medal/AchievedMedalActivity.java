/*
 * Shows one person's medals: a header with name, avatar and medal count, and a list with one row
 * per medal group. onCreate works out whose wall to show, fills the header from the intent and
 * asks AchievedMedalDetailPresenter for the medals; onAchievedMedalResult then fills the list.
 * Tapping a medal reaches showMedalDialog through the adapter, which asks the presenter for that
 * medal's detail, and onMedalDetailResult shows it in a dialog. The last medal reply is kept so
 * the dialog can find the group a medal belongs to.
 */
package com.zenvetia.usercenter.medal;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zenvetia.core.image.newversion.ImageLoad;
import com.zenvetia.core.ui.swipeback.SwipeBackActivity;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.usercenter.R;
import com.zenvetia.usercenter.medal.adapter.HeaderAndGridAdapter;
import com.zenvetia.usercenter.medal.entity.AchievedDetailMedal;
import com.zenvetia.usercenter.medal.entity.AchievedMedal;
import com.zenvetia.usercenter.medal.entity.AchievedMedalDetailResult;
import com.zenvetia.usercenter.medal.entity.AchievedMedalEntities;
import com.zenvetia.usercenter.medal.entity.AchievedMedalEntity;
import com.zenvetia.usercenter.medal.entity.AchievedMedalGridItem;
import com.zenvetia.usercenter.medal.widget.AchievedMedalHeaderView;

import java.util.ArrayList;
import java.util.List;

/**
 * 获得勋章页面：a person's medal wall, opened from the name card with the person's 263 account,
 * name and avatar. Each medal group is one row; its medals open the group's list.
 */
@Route(path = "/usecenter/AchievedMedalActivity")
public class AchievedMedalActivity extends SwipeBackActivity implements AchievedMedalDetailContract.ListView,
        HeaderAndGridAdapter.IMedalDialog {

    public static final String EXTRA_EMPLOYEE_ID_263 = "medal_employee_id_263";
    public static final String EXTRA_USER_NAME = "medal_achieved_user_name";
    public static final String EXTRA_USER_AVATAR_URL = "medal_achieved_user_avatar_url";

    /**
     * Whose medals are shown; it is also sent with every detail request, so the dialog describes
     * that person's copy of the medal.
     */
    private String mEmployeeId263;
    private AchievedMedalHeaderView mHeaderView;
    private HeaderAndGridAdapter<AchievedMedalGridItem> mAdapter;
    /**
     * Groups that hold at least one medal, rebuilt from scratch on each result.
     */
    private final List<AchievedMedalGridItem> mItems = new ArrayList<>();
    private AchievedMedalDetailPresenter mPresenter;
    /**
     * The last reply from the presenter; it is null until the first one arrives, and until then
     * findGroup finds nothing.
     */
    private AchievedMedal mAchievedMedal;

    @Override
    protected int initContentLayoutId() {
        return R.layout.activity_achieved_medal;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBarTitle(getString(R.string.medal_achieved_title));
        Intent intent = getIntent();
        mEmployeeId263 = intent.getStringExtra(EXTRA_EMPLOYEE_ID_263);
        // Without an account the wall is the signed-in user's own.
        if (TextUtils.isEmpty(mEmployeeId263)) {
            mEmployeeId263 = AccountUtils.get263Account();
        }
        String userName = intent.getStringExtra(EXTRA_USER_NAME);
        String avatarUrl = intent.getStringExtra(EXTRA_USER_AVATAR_URL);

        mHeaderView = findViewById(R.id.achieved_medal_header);
        // A missing or empty name falls back to the signed-in user's nickname; an empty avatar URL
        // leaves the header's avatar untouched.
        mHeaderView.setName(TextUtils.isEmpty(userName) ? AccountUtils.getNickName(this) : userName);
        if (!TextUtils.isEmpty(avatarUrl)) {
            mHeaderView.setAvatar(avatarUrl);
        }
        // The count reads 0 until onAchievedMedalResult sets the real number.
        mHeaderView.setMedalTotal(0);

        RecyclerView list = findViewById(R.id.achieved_medal_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new HeaderAndGridAdapter<>(R.layout.medal_achieved_group_item, mItems);
        list.setAdapter(mAdapter);

        mPresenter = new AchievedMedalDetailPresenter();
        // The view is attached before the request so that the reply's isViewAttached check passes.
        mPresenter.onAttach(this);
        mPresenter.getAchievedMedal(mEmployeeId263);
    }

    @Override
    public void onAchievedMedalResult(AchievedMedal achievedMedal) {
        mAchievedMedal = achievedMedal;
        mHeaderView.setMedalTotal(achievedMedal.getMedalNum());
        // Clearing first means a second result replaces the list rather than adding to it.
        mItems.clear();
        if (achievedMedal.getMedalEentitiesList() != null) {
            for (AchievedMedalEntities group : achievedMedal.getMedalEentitiesList()) {
                // A group without medals has nothing to show.
                if (group.getMedalEentities() != null && !group.getMedalEentities().isEmpty()) {
                    mItems.add(group);
                }
            }
        }
        // A new list is passed, so the adapter is not handed mItems itself.
        mAdapter.replaceData(new ArrayList<>(mItems));
    }

    @Override
    public void onAchievedMedalError(String msg) {
        ToastUtil.showShort(msg);
    }

    @Override
    public void showMedalDialog(AchievedMedalEntity entity) {
        // The dialog is not built here; it opens from onMedalDetailResult once the presenter has
        // the detail, and not at all if the request fails.
        mPresenter.getMedalDetails(entity.getMedalCode(), mEmployeeId263);
    }

    /**
     * Same dialog as the group list's. Here the all-medals link opens the list of the group the
     * medal belongs to.
     */
    @Override
    public void onMedalDetailResult(final AchievedMedalDetailResult medalDetailResult) {
        final AchievedDetailMedal resultMessage = medalDetailResult.getResultMessage();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_medal_detail, null, false);
        ImageLoad.with(this)
                .load(Uri.parse(resultMessage.getMedalShowInfo().getMedalUrl()))
                .into((ImageView) view.findViewById(R.id.medal_image));
        ImageLoad.with(this)
                .load(Uri.parse(resultMessage.getMedalShowInfo().getMedalBGUrl()))
                .into((ImageView) view.findViewById(R.id.medal_detail_bg));

        TextView getTime = (TextView) view.findViewById(R.id.get_time);
        TextView getPos = (TextView) view.findViewById(R.id.get_pos);
        // Only the exact status "Y" counts as obtained and shows the date and position; any other
        // value shows 未获得 and hides the position line.
        if ("Y".equals(resultMessage.getMedalShowInfo().getMedalObtainStatus())) {
            getPos.setVisibility(View.VISIBLE);
            getTime.setText(resultMessage.getMedalShowInfo().getMedalObtainDate() + " 获得");
            getPos.setText("获得时岗位： " + resultMessage.getMedalShowInfo().getMedalObtainPosName());
        } else {
            getTime.setText("未获得");
            getPos.setVisibility(View.GONE);
        }
        ((TextView) view.findViewById(R.id.medal_name)).setText(resultMessage.getMedalShowInfo().getMedalName());
        ((TextView) view.findViewById(R.id.medal_desc)).setText(resultMessage.getMedalShowInfo().getMedalDesc());
        ((TextView) view.findViewById(R.id.medal_get_num)).setText("已有 " + resultMessage.getMedalObtainEmpNum() + " 人获得");

        final Dialog dialog = new AlertDialog.Builder(this, R.style.percentage_coins_dialog).create();
        // A tap outside does not close the dialog; the close button below does.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // The content is set after show(), replacing the layout AlertDialog installs.
        dialog.getWindow().setContentView(view);
        view.findViewById(R.id.medal_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.get_all_medals).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The group is looked up by the medal's name, not by its code.
                AchievedMedalEntities group = findGroup(resultMessage.getMedalShowInfo().getMedalName());
                if (group != null) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("myListData", group);
                    Intent intent = new Intent(AchievedMedalActivity.this, MyMedalListActivity.class);
                    intent.putExtra("medalBudle", bundle);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Returns the first group, in reply order, that holds a medal whose name equals medalName; a
     * null name matches nothing. E.g. with group A holding x and y and group B holding y, the name
     * y gives A, and a name found in neither gives null. Groups without a medal list are skipped.
     */
    private AchievedMedalEntities findGroup(String medalName) {
        if (mAchievedMedal == null || mAchievedMedal.getMedalEentitiesList() == null) {
            return null;
        }
        for (AchievedMedalEntities group : mAchievedMedal.getMedalEentitiesList()) {
            if (group.getMedalEentities() == null) {
                continue;
            }
            for (AchievedMedalEntity medal : group.getMedalEentities()) {
                if (medalName != null && medalName.equals(medal.getMedalName())) {
                    return group;
                }
            }
        }
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching clears the presenter's pending requests, so no reply reaches this finished
        // screen.
        mPresenter.onDetach();
    }
}
