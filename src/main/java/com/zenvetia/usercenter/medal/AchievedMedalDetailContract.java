package com.zenvetia.usercenter.medal;

import com.zenvetia.core.ui.base.MvpView;
import com.zenvetia.usercenter.medal.entity.AchievedMedal;
import com.zenvetia.usercenter.medal.entity.AchievedMedalDetailResult;

/**
 * Medal screens: the detail of one medal, and for the medal wall the list of a person's medals.
 */
public interface AchievedMedalDetailContract {

    interface View extends MvpView {
        void onMedalDetailResult(AchievedMedalDetailResult medalDetailResult);
    }

    interface ListView extends View {
        void onAchievedMedalResult(AchievedMedal achievedMedal);

        void onAchievedMedalError(String msg);
    }
}
