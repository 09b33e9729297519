/*
 * A RelativeLayout header whose child views are bound by id through RobSofaHeaderView_ViewBinding,
 * and whose setPostNum writes a number into activityRoboSofaNum on the UI thread of the
 * HomeRobSofaActivity that created it. setPostNum does nothing unless the view was built with a
 * HomeRobSofaActivity context and activityRoboSofaNum has been bound.
 */
package com.zenvetia.staffapp.ui.bbs;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.zenvetia.staffapp.R;

/**
 * 抢沙发入口Header
 */
public class RobSofaHeaderView extends RelativeLayout {
    @BindView(R.id.activity_robo_sofa_layout)
    RelativeLayout activityRoboSofaLayout;
    @BindView(R.id.activity_robo_sofa_image_left)
    ImageView activityRoboSofaImageLeft;
    @BindView(R.id.activity_robo_sofa_text_left)
    TextView activityRoboSofaTextLeft;
    @BindView(R.id.activity_robo_sofa_num)
    TextView activityRoboSofaNum;
    @BindView(R.id.activity_robo_sofa_text_right)
    TextView activityRoboSofaTextRight;
    @BindView(R.id.image_view2)
    ImageView imageView2;
    private HomeRobSofaActivity activity;


    public void setPostNum(final int num) {
        if (activityRoboSofaNum != null && activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The number is turned into text first, since TextView.setText with an int
                    // would treat it as a string resource id.
                    activityRoboSofaNum.setText("" + num);
                }
            });
        }
    }

    protected RobSofaHeaderView() {
        super(null);
    }

    public RobSofaHeaderView(Context context) {
        this(context, null);
    }

    public RobSofaHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Any other context leaves activity null, which turns setPostNum into a no-op.
        if (context instanceof HomeRobSofaActivity) {
            activity = (HomeRobSofaActivity) context;
        }
    }

}
