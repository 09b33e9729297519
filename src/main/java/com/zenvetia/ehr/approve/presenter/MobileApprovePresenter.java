/*
 * Loads the approval types for a process key through the API and passes the result to the
 * inherited subscribe call, which drives the attached view's loading, content and error states.
 */
package com.zenvetia.ehr.approve.presenter;

import com.zenvetia.core.ui.mvp.lce.MvpLceRxPresenter;
import com.zenvetia.ehr.api.EhrApi;
import com.zenvetia.ehr.approve.base.MobileApproveView;
import com.zenvetia.ehr.approve.entity.ApproveType;
import com.zenvetia.ehr.approve.entity.ApproveTypeResult;

import java.util.List;

public class MobileApprovePresenter extends MvpLceRxPresenter<MobileApproveView, ApproveTypeResult, List<ApproveType>> {
    EhrApi ehrApi;

    public MobileApprovePresenter(EhrApi ehrApi) {
        this.ehrApi = ehrApi;
    }

    public void getApproveType(String processKey, boolean pullToRefresh) {
        // The second API argument is always the fixed string "1", and pullToRefresh is passed
        // through unchanged to subscribe.
        subscribe(ehrApi.getAuditType(processKey, "1"), pullToRefresh);
    }
}
