/*
 * A RelativeLayout header that inflates its own layout, binds six child views and can show a post
 * count. Every constructor funnels into the four-argument one, and only the constructors that take
 * a HomeRobSofaActivity keep a non-null activity, which setPostNum needs in order to post the text
 * update to the UI thread.
 */
package com.zenvetia.bbs.rob;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.bbs.R;

public class RobSofaHeaderView extends RelativeLayout {
    @BindView(R.id.activity_robo_sofa_image_left)
    ImageView activityRoboSofaImageLeft;
    @BindView(R.id.activity_robo_sofa_text_left)
    TextView activityRoboSofaTextLeft;
    @BindView(R.id.activity_robo_sofa_num)
    TextView activityRoboSofaNum;
    @BindView(R.id.activity_robo_sofa_text_right)
    TextView activityRoboSofaTextRight;
    @BindView(R.id.imageView2)
    ImageView imageView2;
    @BindView(R.id.activity_robo_sofa_layout)
    RelativeLayout activityRoboSofaLayout;
    private HomeRobSofaActivity   activity;
    private LayoutInflater inflater;
    private View mainView;

    public RobSofaHeaderView(Context context) {
        this(context, (AttributeSet) null);
    }


    public RobSofaHeaderView(Context context, HomeRobSofaActivity userProfileActivity) {
        this(context, null, 0, userProfileActivity);
    }


    public RobSofaHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RobSofaHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, null);
    }

    public RobSofaHeaderView(Context context, AttributeSet attrs, int defStyleAttr, HomeRobSofaActivity activity) {
        super(context, attrs, defStyleAttr);
        this.activity = activity;
        initViews();
    }

    private void initViews() {
        // without an activity (e.g. inflated from XML) fall back to the view's own context
        inflater = LayoutInflater.from(activity != null ? activity : getContext());
        // Inflating with a null parent drops the layout root's own layout parameters; addView then
        // attaches it with this RelativeLayout's defaults, and the fields are bound from mainView.
        mainView = inflater.inflate(R.layout.rob_sofa_header_view, null);
        addView(mainView);
        ButterKnife.bind(this, mainView);
    }

    public void setPostNum(final int num) {
        // Without an activity, such as when the view is built from XML, this call does nothing,
        // because nothing else here posts to the UI thread.
        if (activityRoboSofaNum == null || activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Appending an empty string selects the text overload rather than the resource-id
                // one.
                activityRoboSofaNum.setText(num+"");
            }
        });

    }
}
