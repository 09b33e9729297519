/*
 * Shows either the coin income and expense record or the ways to earn coins, chosen by an integer
 * flag in the launching intent. onCreate binds views and finds the action bar title. getInfo then
 * builds a ZenvetiaCoinFragment with a token for the chosen tab and the record list taken from
 * ScoreRecordDataManager, and places it in the layout container. Callers use newIntent to pass the
 * flag.
 */
package com.zenvetia.usercenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zenvetia.core.greendao.entity.ScoreRecordEntity;
import com.zenvetia.core.ui.swipeback.SwipeBackActivity;
import com.zenvetia.usercenter.R;
import com.zenvetia.usercenter.R2;
import com.zenvetia.usercenter.fragment.ZenvetiaCoinFragment;

import java.util.ArrayList;

/**
 *
 * 阳光币收支记录/获取方式：ZenvetiaAmountRecordActivity
 * type: Route
 */

@Route(path = "/usecenter/ZenvetiaAmountRecordActivity")
public class ZenvetiaAmountRecordActivity extends SwipeBackActivity {

    @BindView(R2.id.layout)
    FrameLayout layout;
    public static final String RECORD_FLAG = "record_flag";
    public static final String SCORE_RECORD = "score_record";
    private TextView tvTitle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // setContentView runs before super.onCreate here, and the title view inside
        // customActionBar is looked up only after super.onCreate has returned.
        setContentView(R.layout.activity_zenvetia_amount_record);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        tvTitle = (TextView)customActionBar.findViewById(R.id.actionbarTitle);
        getInfo();
    }

    private void getInfo(){
       Intent intent = getIntent();
        if (null == intent){
            return;
        }
        // -1 is the default when no flag was passed, and in that case no fragment is added and the
        // title stays unchanged.
        int recordFlag = intent.getIntExtra(RECORD_FLAG,-1);
        if (recordFlag == -1){
            return;
        }

        // The list comes from the shared ScoreRecordDataManager rather than the intent extra, so
        // it holds whatever was last stored there.
        ArrayList<ScoreRecordEntity> scoreRecordList = ScoreRecordDataManager.getInstance().getScoreRecordList();

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        Bundle bundle = new Bundle();
        // Flag 1 maps to tokenRight with the record title and flag 2 to tokenLeft with the
        // earning-methods title. Any other value except -1 still adds the fragment, but without
        // TOKEN_KEY or a new title.
        if (1 == recordFlag){
            bundle.putInt("TOKEN_KEY", ZenvetiaCoinFragment.tokenRight);
            tvTitle.setText("收支记录");
        }else if(2 ==recordFlag){
            bundle.putInt("TOKEN_KEY", ZenvetiaCoinFragment.tokenLeft);
            tvTitle.setText("获取方式");
        }

        bundle.putParcelableArrayList(SCORE_RECORD,scoreRecordList);

        ZenvetiaCoinFragment coinFragment = ZenvetiaCoinFragment.newInstance(bundle);

        // replace removes any fragment already in the container before adding this one.
        transaction.replace(R.id.layout, coinFragment).commit();
    }

    public static Intent newIntent(Context context,int recordFlag,ArrayList<ScoreRecordEntity> scoreRecordList){
        Intent intent = new Intent();

        intent.setClass(context,ZenvetiaAmountRecordActivity.class);
        intent.putExtra(RECORD_FLAG,recordFlag);
        intent.putParcelableArrayListExtra(SCORE_RECORD, scoreRecordList);
        return intent;
    }
}
