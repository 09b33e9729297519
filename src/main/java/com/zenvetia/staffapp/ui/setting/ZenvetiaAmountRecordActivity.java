/*
 * Shows either the income and expense record list or the ways-to-earn list in a
 * ZenvetiaCoinFragment, chosen by the record_flag extra. showRecords reads the flag and takes the
 * record list from the ScoreRecordDataManager singleton rather than from the intent's scoreRecord
 * extra. It passes both in a Bundle and places the fragment in layout_zenvetia_amount.
 */
package com.zenvetia.staffapp.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.entity.ScoreRecordEntity;
import com.zenvetia.staffapp.ui.base.BaseActivity;

import java.util.ArrayList;

/**
 * 阳蛋 收支记录页面
 * 收益记录和消费记录
 */

public class ZenvetiaAmountRecordActivity extends BaseActivity {
    private TextView titleText;

    @BindView(R.id.layout_zenvetia_amount)
    FrameLayout layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_zenvetia_coin_record);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        titleText = (TextView) customActionBar.findViewById(R.id.tv_title);
        showRecords();
    }

    private void showRecords() {
        Intent intent = getIntent();
        if (null != intent) {
            // A missing extra gives -1, and then no fragment is added.
            int flag = intent.getIntExtra("record_flag", -1);
            if (flag != -1) {
                ArrayList<ScoreRecordEntity> records = ScoreRecordDataManager.getInstance().getRecords();
                FragmentTransaction ft = getSupportFragmentManager().a();
                Bundle bundle = new Bundle();
                // Flag 1 maps to TOKEN_KEY 2 with the title income and expense records; flag 2
                // maps to TOKEN_KEY 1 with the title ways to earn. Any other flag except -1 still
                // adds the fragment, but puts no TOKEN_KEY and leaves the title unchanged.
                if (flag == 1) {
                    bundle.putInt("TOKEN_KEY", 2);
                    titleText.setText("收支记录");
                } else if (flag == 2) {
                    bundle.putInt("TOKEN_KEY", 1);
                    titleText.setText("获取方式");
                }
                bundle.putParcelableArrayList("scoreRecord", records);
                ZenvetiaCoinFragment fragment = ZenvetiaCoinFragment.newInstance(bundle);
                ft.b(R.id.layout_zenvetia_amount, fragment).b();
            }
        }
    }


    /**
     * The flag should be 1 or 2 to pick a list; the records extra written here is not read by
     * showRecords.
     */
    public static Intent createIntent(Context context, int flag, ArrayList<ScoreRecordEntity> records) {
        Intent intent = new Intent();
        intent.setClass(context, ZenvetiaAmountRecordActivity.class);
        intent.putExtra("record_flag", flag);
        intent.putParcelableArrayListExtra("scoreRecord", records);
        return intent;
    }
}
