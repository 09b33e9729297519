/*
 * Shows one medal group's medals in a four-column grid and opens a detail dialog when a medal is
 * tapped. onCreate binds the views, attaches the presenter, then reads the group from the
 * launching intent before building the grid, because initViews depends on the parsed group and its
 * list. A tap in MyMedalListAdapter calls showMedalDetail, which asks the presenter for details.
 * The reply arrives in onMedalDetailResult, which builds and shows the dialog.
 */
package com.zenvetia.usercenter.medal;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.core.image.newversion.ImageLoad;
import com.zenvetia.core.ui.swipeback.SwipeBackActivity;
import com.zenvetia.usercenter.R;
import com.zenvetia.usercenter.medal.adapter.MyMedalListAdapter;
import com.zenvetia.usercenter.medal.entity.AchievedDetailMedal;
import com.zenvetia.usercenter.medal.entity.AchievedMedalDetailResult;
import com.zenvetia.usercenter.medal.entity.AchievedMedalEntities;
import com.zenvetia.usercenter.medal.entity.AchievedMedalEntity;

import java.util.List;

public class MyMedalListActivity extends SwipeBackActivity implements AchievedMedalDetailContract.View {
    private AchievedMedalEntities entities;
    private List<AchievedMedalEntity> medalEntityList;
    private MyMedalListAdapter medalListAdapter;
    private AchievedMedalDetailPresenter mPresenter;
    private GridLayoutManager gridLayoutManager;
    /**
     * Stays null until ButterKnife.bind runs in onCreate, so initViews can only run after binding.
     */
    @BindView(R.style.Base_Widget_AppCompat_RatingBar_Small)
    RecyclerView mRecycleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        mPresenter = new AchievedMedalDetailPresenter();
        // The activity is handed to the presenter as its View before any tap can request details,
        // so results have somewhere to go.
        mPresenter.onAttach(this);
        // Order matters: initViews reads entities for the title and medalEntityList for the
        // adapter, both set here.
        initData();
        initViews();

    }

    private void initData(){
        Intent intent = getIntent();
        // Keys "medalBudle" and "myListData" must match what HeaderAndGridAdapter writes on its
        // card click; getBundleExtra returns null when the extra is absent, and the next line
        // would then throw.
        Bundle bundle = intent.getBundleExtra("medalBudle");
        entities = bundle.getParcelable("myListData");
        // The list is passed straight to the adapter, so it supplies every grid cell.
        medalEntityList = entities.getMedalEentities();

    }
    private void initViews(){
        // customActionBar is inherited; the title is the group name followed directly by its
        // ratio, with no separator, e.g. name plus "3/10".
        TextView tv = (TextView) customActionBar.findViewById(R.id.actionbarTitle);
        tv.setText(entities.getMedalGroupName()+entities.getMedalObtainRatio());
        ImageView back = (ImageView) customActionBar.findViewById(R.id.actionbarButtonBack);
        back.setImageResource(R.drawable.ic_medal_list_back);
        medalListAdapter = new MyMedalListAdapter(R.layout.medal_other_achieved_grid_item, medalEntityList);
        // Four cells per row, scrolling vertically.
        gridLayoutManager = new GridLayoutManager(this,4);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        mRecycleView.setLayoutManager(gridLayoutManager);
        mRecycleView.setAdapter(medalListAdapter);
    }

    @Override
    protected int initContentLayoutId() {
        return R.layout.activity_my_medal_list_layout;
    }

    /**
     * Called by MyMedalListAdapter on an image tap; only the medal code is taken from the entity,
     * and the answer comes back through onMedalDetailResult.
     */
    public void showMedalDetail(AchievedMedalEntity entity) {
        //获取勋章详情
        mPresenter.getMedalDetails(entity.getMedalCode(), "");
    }

    @Override
    public void onMedalDetailResult(AchievedMedalDetailResult medalDetailResult) {
        hideLoading();
        // All dialog fields come from getMedalShowInfo except the obtained-count, which is read
        // from resultMessage itself.
        final AchievedDetailMedal resultMessage = medalDetailResult.getResultMessage();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_medal_detail, null, false);
        ImageView img = (ImageView) view.findViewById(R.id.medal_image);
        ImageLoad.with(this)
                .load(Uri.parse(resultMessage.getMedalShowInfo().getMedalUrl()))
                .into(img);


        ImageView bgImg = (ImageView) view.findViewById(R.id.medal_detail_bg);
        ImageLoad.with(this)
                .load(Uri.parse(resultMessage.getMedalShowInfo().getMedalBGUrl()))
                .into(bgImg);

        TextView mPos = (TextView) view.findViewById(R.id.get_pos);


        // Status "Y" shows the date line and the position line; any other value shows the
        // not-obtained text and hides the position line.
        if (resultMessage.getMedalShowInfo().getMedalObtainStatus().equals("Y")) {
            mPos.setVisibility(View.VISIBLE);
            //已获得
            TextView getTime = (TextView) view.findViewById(R.id.get_time);
            getTime.setText(resultMessage.getMedalShowInfo().getMedalObtainDate() + " 获得");
            // Same view as mPos, looked up again to set its text.
            TextView getPos = (TextView) view.findViewById(R.id.get_pos);
            getPos.setText("获得时岗位： " + resultMessage.getMedalShowInfo().getMedalObtainPosName());

        } else {
            //未获得
            TextView getTime = (TextView) view.findViewById(R.id.get_time);
            getTime.setText("未获得");
            mPos.setVisibility(View.GONE);
        }

        TextView medalName = (TextView) view.findViewById(R.id.medal_name);
        medalName.setText(resultMessage.getMedalShowInfo().getMedalName());

        TextView medalDesc = (TextView) view.findViewById(R.id.medal_desc);
        medalDesc.setText(resultMessage.getMedalShowInfo().getMedalDesc());
        TextView medalGetNum = (TextView) view.findViewById(R.id.medal_get_num);
        // The count is turned into text, e.g. 12 becomes "已有 12 人获得".
        medalGetNum.setText("已有 " + String.valueOf(resultMessage.getMedalObtainEmpNum()) + " 人获得");

        View getAllMedal = view.findViewById(R.id.get_all_medals);
        // The link to all medals is always hidden in this screen.
        getAllMedal.setVisibility(View.GONE);
        // Content is set after show(), so the dialog's own layout, installed when it is shown,
        // does not replace the inflated view.
        final Dialog dialog = new AlertDialog.Builder(this, R.style.percentage_coins_dialog).create();
        // Taps outside do not close it; the close button below does.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.getWindow().setContentView(view);

        view.findViewById(R.id.medal_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
