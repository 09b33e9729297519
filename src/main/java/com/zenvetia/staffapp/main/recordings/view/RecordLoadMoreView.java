package com.zenvetia.staffapp.main.recordings.view;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.zenvetia.staffapp.main.R;

/**
 * The footer of the recordings lists: loading, failed (tap to retry) and no-more-records states.
 */
public class RecordLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.record_load_more_view;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.record_load_more_loading;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.record_load_more_fail;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.record_load_more_end;
    }
}
