/*
 * Receives the outcome of an ad list load: a page of entries, end of data, the total count, or an
 * error.
 */
package com.zenvetia.staffapp.ui.material.adpage.entity;

import java.util.List;

public interface AdCallBack {
    void onSuccess(List<MaterialAdEntity> list);

    void onNoMore();

    void onTotalCount(int totalCount);

    void onError(int errno, String msg);
}
