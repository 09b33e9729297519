/*
 * Shows the locally stored video watch history as a paged list, opens the matching player when a
 * row is tapped, and lets the user select and delete records. RecentWatchPresenter reads pages
 * from the database and calls back into onDataLoaded, showEmptyView and finishRefresh. For each
 * page the activity converts the rows to VideoPlayDataEntity2, appends them to dataList, and
 * recounts how many rows fall in today and the past week so RecentWatchListAdapter can place
 * section headers. dataList is the same list object the adapter reads, so changes show after
 * notifyDataSetChanged. Edit mode is held only in the edit button's text, which both onClick and
 * onItemClick read.
 */
package com.zenvetia.course.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenvetia.course.R;
import com.zenvetia.core.greendao.dao.VideoPlayDataEntity;
import com.zenvetia.course.entity.VideoPlayDataEntity2;
import com.zenvetia.core.ui.base.BaseActivity;
import com.zenvetia.course.ui.video.IxtaVanPointVideoActivity;
import com.zenvetia.course.ui.video.GenseePointVideoActivity;
import com.zenvetia.course.ui.video.ZalreRexPointVideoActivity;
import com.tencent.stat.StatService;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered under this ARouter path, so other modules can open the screen by the string without
 * referencing the class.
 */
@Route(path = "/course/RecentWatchActivity")
public class RecentWatchActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private static final String TAG = RecentWatchActivity.class.getSimpleName();
    @BindView(R.id.pull_refresh_list)
    PullToRefreshListView mListView;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.ll_bottom_delete)
    LinearLayout llBottomDelete;
    @BindView(R.id.tv_select)
    TextView tvSeclct;
    @BindView(R.id.tv_delete)
    TextView tvDelete;

    private RecentWatchPresenter presenter;
    private TextView editButton;
    /**
     * Holds every page loaded so far. After a delete it is cleared and reloaded starting from the
     * first page.
     */
    private List<VideoPlayDataEntity2> dataList = new ArrayList<>();
    private RecentWatchListAdapter listAdapter;
    /**
     * Scratch counter used only inside updateBottomBar, which counts into it and sets it back to
     * zero before returning.
     */
    private int checkedCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.recent_watch_activity);
        super.onCreate(savedInstanceState);
        // ButterKnife.bind needs the content view to be set first. initActionBar must run before
        // initListeners because it looks up editButton. The presenter must exist before
        // initListeners reads its refreshListener.
        ButterKnife.bind(this);
        initActionBar();
        presenter = new RecentWatchPresenter(this);
        initListeners();
        initData();
    }

    @Override
    protected int initActionbarLayoutID() {
        return R.layout.actionbar_recent_watch;
    }

    private void initActionBar() {
        TextView title = (TextView) customActionBar.findViewById(R.id.tv_title);
        title.setText(getString(R.string.title_record));
        editButton = (TextView) customActionBar.findViewById(R.id.tv_edit_tag);
        editButton.setText(getString(R.string.edit_text));
        editButton.setVisibility(View.VISIBLE);
    }

    private void initListeners() {
        mListView.setOnRefreshListener(presenter.refreshListener);
        mListView.setOnItemClickListener(this);
        editButton.setOnClickListener(this);
        tvSeclct.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
    }

    private void initData() {
        listAdapter = new RecentWatchListAdapter(this, dataList);
        mListView.setAdapter(listAdapter);
        presenter.loadNextPage();
    }

    /**
     * Called by the presenter with each non-empty page. The page is appended to the earlier rows
     * rather than replacing them. Section counts are recomputed over the whole list because a new
     * page can add rows to the today or week groups.
     */
    public void onDataLoaded(List<VideoPlayDataEntity> curBatchList) {
        Log.i(TAG, "list------->" + curBatchList);
        List<VideoPlayDataEntity2> list2 = toEntity2List(curBatchList);
        Log.i(TAG, "list2------->" + list2);
        dataList.addAll(list2);
        Log.i(TAG, "allList------->" + dataList);
        updateSectionCounts();
        listAdapter.notifyDataSetChanged();
    }

    /**
     * Copies the listed fields one by one into new VideoPlayDataEntity2 objects, which carry the
     * checked flag used for selection. A field not copied here is absent from the list rows.
     */
    private List<VideoPlayDataEntity2> toEntity2List(List<VideoPlayDataEntity> curBatchList) {
        List<VideoPlayDataEntity2> list2 = new ArrayList<>();
        for (int i = 0; i < curBatchList.size(); i++) {
            VideoPlayDataEntity bean = curBatchList.get(i);
            VideoPlayDataEntity2 bean2 = new VideoPlayDataEntity2();
            bean2.setId(bean.getId());
            bean2.setCourseId(bean.getCourseId());
            bean2.setPlayPosition(bean.getPlayPosition());
            bean2.setPeriod(bean.getPeriod());
            bean2.setPlayTotalTime(bean.getPlayTotalTime());
            bean2.setWatchTime(bean.getWatchTime());
            bean2.setTotalTime(bean.getTotalTime());
            bean2.setCourseName(bean.getCourseName());
            bean2.setSubjectsName(bean.getSubjectsName());
            bean2.setTeacherUnitId(bean.getTeacherUnitId());
            bean2.setQuizzesGroupId(bean.getQuizzesGroupId());
            bean2.setLiveProvider(bean.getLiveProvider());
            bean2.setIsTraining(bean.getIsTraining());
            list2.add(bean2);
        }
        return list2;
    }

    /**
     * Buckets every row by its calendar-day distance from now. A distance of 0 counts as today and
     * 1 to 7 as the past week. Anything else, whether older or a future watch time giving a
     * negative distance, counts in neither group. For example, a record from 23:00 yesterday
     * viewed at 01:00 today gives 1 and lands in the week group. Only the two counts reach the
     * adapter, which relies on the rows already being ordered with today's rows first.
     */
    public void updateSectionCounts() {
        List<VideoPlayDataEntity2> today = new ArrayList<>();
        List<VideoPlayDataEntity2> week = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            VideoPlayDataEntity2 bean = dataList.get(i);
            long curTime = System.currentTimeMillis();
            long watchTime = bean.getWatchTime();
            int daysBetween = presenter.daysBetween(watchTime, curTime);
            if (daysBetween == 0) {
                today.add(bean);
            } else if (daysBetween > 0 && daysBetween <= 7) {
                week.add(bean);
            }
        }
        listAdapter.setSectionCounts(today.size(), week.size());
    }

    /**
     * Hides the edit button and the delete bar together with the list, so selection cannot be
     * entered on an empty screen.
     */
    public void showEmptyView() {
        mListView.setVisibility(View.GONE);
        llEmpty.setVisibility(View.VISIBLE);
        editButton.setVisibility(View.GONE);
        llBottomDelete.setVisibility(View.GONE);
    }

    /**
     * Called by the presenter after every page read, whether or not rows were found, so the
     * pull-up spinner always stops.
     */
    public void finishRefresh() {
        if (mListView != null) {
            mListView.onRefreshComplete();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_edit_tag:
                // The button's current text is the mode state. It is compared with fixed literals,
                // so the mode only switches when the edit_text and cancel_text resources produce
                // exactly those strings.
                String actionTag = editButton.getText().toString();
                if ("编辑".equals(actionTag)) {
                    editButton.setText(getString(R.string.cancel_text));
                    llBottomDelete.setVisibility(View.VISIBLE);
                    listAdapter.setSelectionMode(true);
                    // Entering edit mode clears every checkmark first so no earlier selection
                    // carries over, then refreshes the delete and select labels.
                    setAllChecked(false);
                    updateBottomBar();
                } else if ("取消".equals(actionTag)) {
                    editButton.setText(getString(R.string.edit_text));
                    llBottomDelete.setVisibility(View.GONE);
                    listAdapter.setSelectionMode(false);
                }
                listAdapter.notifyDataSetChanged();
                break;
            case R.id.tv_select:
                String selectTag = tvSeclct.getText().toString();
                // updateBottomBar sets this label, so it decides whether a tap checks or unchecks
                // everything.
                if ("全选".equals(selectTag)) {
                    setAllChecked(true);
                } else if ("取消全选".equals(selectTag)) {
                    setAllChecked(false);
                }
                listAdapter.notifyDataSetChanged();
                updateBottomBar();
                break;
            case R.id.tv_delete:
                // Deletes the checked rows from the database, and the presenter resets its page
                // offset to 0. The list is then emptied and reloaded from the first page, so only
                // one page shows again after a delete. If nothing is left, loadNextPage chooses
                // between the empty view and a toast.
                presenter.deleteChecked(dataList);
                dataList.clear();
                presenter.loadNextPage();
                updateBottomBar();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In edit mode a tap toggles the row's checkmark. Otherwise it records a custom analytics
        // event and opens the player for the row's liveProvider.
        String editTag = editButton.getText().toString();
        final VideoPlayDataEntity2 entity = dataList.get(position);
        if ("取消".equals(editTag)) {
            entity.setChecked(!entity.isChecked());
            listAdapter.notifyDataSetChanged();
            updateBottomBar();
        } else {
            StatService.trackCustomEvent(this, "recentwatch-playrecord");
            String liveProvider = entity.getLiveProvider();
            // Rows with no provider are ignored. teacherUnitId must be numeric, or
            // parseInt/parseLong throw NumberFormatException; ixtavan takes a long.
            if (TextUtils.isEmpty(liveProvider)) {
                return;
            }
            Intent intent = null;
            // Each provider has its own player activity. All three get the same course fields and
            // false, and only the gensee player also gets the training flag.
            if ("gensee".equals(liveProvider)) {
                intent = GenseePointVideoActivity.newIntent(this,
                        entity.getCourseId(),
                        entity.getCourseName(),
                        Integer.parseInt(entity.getTeacherUnitId()),
                        entity.getQuizzesGroupId(),
                        false,
                        entity.getIsTraining());
            } else if ("talk-fun".equals(liveProvider)) {
                intent = ZalreRexPointVideoActivity.newIntent(this,
                        entity.getCourseId(),
                        entity.getCourseName(),
                        Integer.parseInt(entity.getTeacherUnitId()),
                        entity.getQuizzesGroupId(),
                        false);
            } else if ("ixtavan".equals(liveProvider)) {
                intent = IxtaVanPointVideoActivity.newIntent(this,
                        entity.getCourseId(),
                        entity.getCourseName(),
                        Long.parseLong(entity.getTeacherUnitId()),
                        entity.getQuizzesGroupId(),
                        false);
            }

            startActivity(intent);
        }
    }

    /**
     * Counts the checked rows, then shows the delete button either enabled in red with the count
     * or disabled in grey. The select button gets the un-select label only when every row of a
     * non-empty list is checked. For example, 3 of 3 checked shows the un-select label and a
     * delete count of 3, while 0 of 0 shows the select label.
     */
    private void updateBottomBar() {
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).isChecked()) {
                checkedCount++;
            }
        }
        if (checkedCount == 0) {
            tvDelete.setEnabled(false);
            tvDelete.setTextColor(Color.parseColor("#888888"));
            tvDelete.setText(getString(R.string.delete_text));
        } else {
            tvDelete.setEnabled(true);
            tvDelete.setTextColor(Color.parseColor("#ce0000"));
            tvDelete.setText(getString(R.string.delete_text_with_num, checkedCount));
        }
        tvSeclct.setText((checkedCount != 0 && checkedCount == dataList.size()) ? getString(R.string.unselect_text) : getString(R.string.select_text));
        // Without this reset the count would keep adding up across calls.
        checkedCount = 0;
    }

    /**
     * Only changes the flags; the caller must notify the adapter for the rows to redraw.
     */
    private void setAllChecked(boolean checked) {
        for (int i = 0; i < dataList.size(); i++) {
            dataList.get(i).setChecked(checked);
        }
    }
}
