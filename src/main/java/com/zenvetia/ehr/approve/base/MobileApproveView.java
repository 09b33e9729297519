package com.zenvetia.ehr.approve.base;

import com.zenvetia.core.ui.mvp.lce.MvpLceView;
import com.zenvetia.ehr.approve.entity.ApproveType;

import java.util.List;

/**
 * Package: com.zenvetia.ehr.approve.base
 * Description:     移动审批 view接口
 */

public interface MobileApproveView extends MvpLceView<List<ApproveType>> {

}
