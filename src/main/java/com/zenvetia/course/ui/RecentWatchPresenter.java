/*
 * Pages watch records out of the local database for RecentWatchActivity, deletes the checked ones,
 * and drives the activity through its callbacks. offset counts the records already handed to the
 * activity. loadNextPage advances it by each page's size, and deleteChecked resets it to 0, after
 * which the caller must clear its list so the first page is not shown twice. loadingMore separates
 * a pull-up load from other loads when the result comes back empty.
 */
package com.zenvetia.course.ui;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zenvetia.course.R;
import com.zenvetia.core.greendao.dao.VideoPlayDataEntity;
import com.zenvetia.core.greendao.daoutils.VideoPlayDataEntityDaoUtil;
import com.zenvetia.course.entity.VideoPlayDataEntity2;
import com.zenvetia.core.util.ToastUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class RecentWatchPresenter {

    private int pageSize = 10;
    private int offset = 0;
    private RecentWatchActivity activity;
    private VideoPlayDataEntityDaoUtil daoUtil;
    private boolean loadingMore;

    public RecentWatchPresenter(RecentWatchActivity activity) {
        this.activity = activity;
        daoUtil = new VideoPlayDataEntityDaoUtil(activity);
    }

    /**
     * Only the pull-up gesture loads anything; the pull-down handler is empty, so a pull-down
     * never reloads the list from the top.
     */
    public PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        }

        // Loads the next page of watch records
        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            loadingMore = true;
            loadNextPage();
        }
    };

    public void loadNextPage() {
        // finishRefresh runs before the result is checked, so the spinner stops for empty and
        // non-empty pages alike. An empty page after a pull-up only shows a toast and keeps the
        // existing rows. An empty page on any other load is treated as having no records at all.
        List<VideoPlayDataEntity> curBatchList = daoUtil.getLimitList(pageSize, offset);
        activity.finishRefresh();
        if (curBatchList != null && curBatchList.size() > 0) {
            offset += curBatchList.size();
            activity.onDataLoaded(curBatchList);
        } else {
            if (loadingMore) {
                ToastUtil.showShort(activity.getString(R.string.no_more_data_text));
                loadingMore = false;
            } else {
                activity.showEmptyView();
            }
        }
    }

    public void deleteChecked(List<VideoPlayDataEntity2> entities) {
        for (int i = 0; i < entities.size(); i++) {
            VideoPlayDataEntity2 entity = entities.get(i);
            if (entity.isChecked()) {
                daoUtil.deleteEntity(entity);
            }
        }
        // The next loadNextPage starts again from the first record, since the deleted rows shift
        // every later row's position.
        offset = 0;
    }

    /**
     * Counts calendar days between two epoch-millisecond times in the default time zone by zeroing
     * both to local midnight. Rounding the difference absorbs 23- or 25-hour days around
     * daylight-saving changes. The result is positive when bdate is on a later day and negative
     * when it is earlier.
     */
    public int daysBetween(long smdate, long bdate) {
        Date date = new Date(smdate);
        Date date2 = new Date(bdate);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);
        cal2.set(Calendar.HOUR_OF_DAY, 0);
        cal2.set(Calendar.MINUTE, 0);
        cal2.set(Calendar.SECOND, 0);
        cal2.set(Calendar.MILLISECOND, 0);
        long between_days = Math.round((double) (cal2.getTime().getTime() - cal.getTime().getTime()) / (1000 * 60 * 60 * 24));
        return (int) between_days;
    }


}
