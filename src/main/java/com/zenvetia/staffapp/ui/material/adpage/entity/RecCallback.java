/*
 * Reports a recommended-ad load as entries, a failure, end of data, or the total count.
 */
package com.zenvetia.staffapp.ui.material.adpage.entity;

import java.util.List;

public interface RecCallback {

    void onSuccess(List<AdRecEntity> list);
    void onFailure();
    void onNoMore();
    void onTotalCount(int totalCount);
}
