/*
 * Shows the user's favorited questions in a swipeable list and lets the user search, filter by
 * question type, open a question and remove favorites. Input from the search field, toolbar,
 * bottom bar, empty view and type popup becomes calls on FavoritePresenter. Each of those calls
 * reads the favorite count and subject id from PreferenceUtil. The presenter answers through
 * showFavoriteList and showPopupWindow, which switch to the UI thread. The last loaded
 * QuestionDetailEntity is kept in mEntity and shared with FavoriteAdapter, so local removals edit
 * that list and its total count in place before notifying the adapter. The presenter is attached
 * in onCreate and detached in onDestroy.
 */
package com.zenvetia.course.ui.vip.quesitonlib.exercise;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenvetia.core.greendao.entity.FavoriteQuestionTypeEntity;
import com.zenvetia.core.greendao.entity.QuestionDetailEntity;
import com.zenvetia.core.ui.swipeback.SwipeBackActivity;
import com.zenvetia.core.util.KeyConstant;
import com.zenvetia.core.util.L;
import com.zenvetia.core.util.PreferenceUtil;
import com.zenvetia.core.util.Utils;
import com.zenvetia.course.R;
import com.zenvetia.course.ui.vip.quesitonlib.exercise.swiperecyclerview.SwipeMenuRecyclerView;
import com.zenvetia.course.util.QuestionDetailDataHolder;

import java.util.ArrayList;
import java.util.List;

public class FavoriteActivity extends SwipeBackActivity implements View.OnClickListener, FavoriteMvpView, OnClickRightButtonListener, FavoriteAdapter.OnItemClickListener {

    private static final String TAG = "FavoriteActivity";
    @BindView(R.id.et_search_edit) EditText mSearchEdit;
    @BindView(R.id.text_search) TextView mSearchBtn;
    @BindView(R.id.iv_label)ImageView mLabel;
    @BindView(R.id.empty_view)View mEmptyView;
    @BindView(R.id.check_bottom)View mBottomBar;
    @BindView(R.id.list)SwipeMenuRecyclerView mList;
    @BindView(R.id.relayout_favorite)RelativeLayout mReLayout;
    @BindView(R.id.bar) Toolbar mToolbar;
    @BindView(R.id.progress_bar) View mProgressBar;

    private FavoritePresenter mPresenter;
    /**
     * True while the list is in edit mode, with checkboxes and the bottom bar visible; the
     * toolbar's right text toggles it.
     */
    private boolean editStatus;
    /**
     * Type filter popup, created on the first showPopupWindow and reused afterwards.
     */
    private PopupWindow window;
    private LayoutInflater mInflater;
    private Context mContext;
    private FavoriteAdapter mAdapter;

    /**
     * Latest list from the presenter. It is null until the first showFavoriteList, and both delete
     * paths edit it in place.
     */
    private QuestionDetailEntity mEntity;

    /**
     * Time of the last accepted label tap, used to ignore taps that come less than a second apart.
     */
    private long lastClickTime;
    /**
     * Select-all state, flipped by the select-all button and pushed to the adapter.
     */
    private boolean isSelectedAll;
    /**
     * Set only while the field is being cleared after an Enter search, so that onTextChanged skips
     * its emptied-field reload.
     */
    private boolean clearingSearch;


    /**
     * Binds the views, attaches the presenter, and wires the search field, list and toolbar. It
     * then shows the progress bar and requests the unfiltered list with empty search text and
     * type; showFavoriteList hides the bar again.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_favorit);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        mContext = this;
        mInflater = LayoutInflater.from(this);
        mPresenter = new FavoritePresenter();
        mPresenter.onAttach(this);
        initSearchEdit();
        initRecyclerView();
        initToolbar();

        PreferenceUtil preferenceUtil = PreferenceUtil.getInstance(mContext);
        mProgressBar.setVisibility(View.VISIBLE);
        // FAVORITENUM defaults to 0 and SUBJECTID to -1 when unset, and every list request in this
        // class reads them the same way.
        mPresenter.getFavoriteList(mContext,preferenceUtil.getInt(KeyConstant.FAVORITENUM,0),1,"","",preferenceUtil.getInt(KeyConstant.SUBJECTID,-1));

    }

    /**
     * Dismissing a popup that is still showing keeps it from outliving the activity window.
     * Detaching stops the presenter from calling back into this view.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
        mPresenter.onDetach();
    }

    /**
     * While the field holds text, the search button replaces the label. Enter runs a search, and
     * emptying the field or tapping the empty view reloads the whole list.
     */
    private void initSearchEdit() {
        mSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An emptied search field reloads the unfiltered list, except when
                // afterTextChanged clears the field after Enter.
                if (TextUtils.isEmpty(mSearchEdit.getText())) {
                    mSearchBtn.setVisibility(View.GONE);
                    mLabel.setVisibility(View.VISIBLE);
                    PreferenceUtil preferenceUtil = PreferenceUtil.getInstance(mContext);
                    if (!clearingSearch)
                        mPresenter.getFavoriteList(mContext,preferenceUtil.getInt(KeyConstant.FAVORITENUM,0),1,"","",preferenceUtil.getInt(KeyConstant.SUBJECTID,-1));

                } else {
                    mSearchBtn.setVisibility(View.VISIBLE);
                    mLabel.setVisibility(View.GONE);
                }
            }

            // An Enter keypress arrives as a trailing newline. For "abc\n", the text "abc" is sent
            // as the search term, then the field is cleared with clearingSearch set, which keeps
            // onTextChanged from replacing the search with a full reload. The clear itself
            // re-enters this method with empty text and returns at the length check.
            @Override
            public void afterTextChanged(Editable s) {
                String input = s.toString();
                if (input.length() == 0){
                    return;
                }
                char c = input.charAt(input.length()-1);
                L.i(TAG, "afterTextChanged: "+c);
                if (c == '\n') {
                    if (input.length()-1 < 0){
                        return;
                    }
                    String trim = input.substring(0, input.length() - 1);
                    L.i(TAG, "afterTextChanged: 回车!"+trim);
                    PreferenceUtil preferenceUtil = PreferenceUtil.getInstance(mContext);
                    mPresenter.getFavoriteList(mContext,preferenceUtil.getInt(KeyConstant.FAVORITENUM,0),1,trim,"",preferenceUtil.getInt(KeyConstant.SUBJECTID,-1));
                    clearingSearch = true;
                    s.clear();
                    clearingSearch = false;
                }
                L.i(TAG, "afterTextChanged: mSearchEdit.getText() = "+mSearchEdit.getText());


            }
        });
        // Tapping the empty view retries the unfiltered load.
        mEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferenceUtil preferenceUtil = PreferenceUtil.getInstance(mContext);
                mPresenter.getFavoriteList(mContext,preferenceUtil.getInt(KeyConstant.FAVORITENUM,0),1,"","",preferenceUtil.getInt(KeyConstant.SUBJECTID,-1));
            }
        });
    }

    /**
     * The adapter starts with mEntity, which is still null at this point; the list content arrives
     * later through setEntity in showFavoriteList.
     */
    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mAdapter = new FavoriteAdapter(this,mEntity);
        mAdapter.setOnClickRightButtonListener(this);
        mAdapter.setOnItemClickListener(this);
        mList.setLayoutManager(linearLayoutManager);
        mList.setAdapter(mAdapter);
    }

    /**
     * Reads its views from the inherited customActionBar, so it runs after super.onCreate. The
     * right text becomes the toggle for edit mode.
     */
    private void initToolbar(){
        TextView actionBarTitle = (TextView) customActionBar.findViewById(R.id.actionbarTitle);
        actionBarTitle.setText("收藏夹");
        final TextView text_right = (TextView) customActionBar.findViewById(R.id.headerRightText);
        text_right.setVisibility(View.VISIBLE);
        text_right.setText("编辑");
        text_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each tap flips edit mode. When on, the adapter shows checkboxes, the bottom bar
                // appears and the text switches to the done label; when off, all three revert.
                editStatus = !editStatus;
                L.i(TAG, "onClick: boolen = "+ editStatus);
                mAdapter.isShowCheckbox( editStatus);
                if (editStatus){
                    mBottomBar.setVisibility(View.VISIBLE);
                    text_right.setText("完成");
                }else{
                    mBottomBar.setVisibility(View.GONE);
                    text_right.setText("编辑");
                }

            }

        });
    }

    /**
     * Handles the label, remove, select-all and search buttons bound by OnClick. If the type popup
     * is open, the label closes it. Otherwise the label requests a type list at most once per 1000
     * ms, so a second tap 400 ms after the first is dropped. The popup itself appears only when
     * the presenter calls showPopupWindow. Search uses the field's current text with no type
     * filter.
     */
    @OnClick({R.id.iv_label,R.id.text_remove,R.id.text_selectAll,R.id.text_search})
    @Override
    public void onClick(View v) {
        PreferenceUtil preferenceUtil = PreferenceUtil.getInstance(mContext);
        int id = v.getId();
        if (id == R.id.iv_label) {
            if (window != null && window.isShowing()){
                window.dismiss();
            }else {
                if (System.currentTimeMillis() - lastClickTime > 1000) {
                    lastClickTime = System.currentTimeMillis();
                    mPresenter.getFavoriteTypeList(mContext,preferenceUtil.getInt(KeyConstant.SUBJECTID,-1));
                }else{
                    return;
                }
            }
        } else if (id == R.id.text_selectAll) {
            isSelectedAll = !isSelectedAll;
            mAdapter.selectAll(isSelectedAll);
        } else if (id == R.id.text_remove) {
            doRemoveSelectedItem();
        } else if (id == R.id.text_search) {
            mPresenter.getFavoriteList(mContext,preferenceUtil.getInt(KeyConstant.FAVORITENUM,0),1,mSearchEdit.getText().toString(),"",preferenceUtil.getInt(KeyConstant.SUBJECTID,-1));
        }
    }

    /**
     * Removes the adapter's selected rows from mEntity and sends their favorite ids in one
     * comma-separated delete request; a null position list sends nothing. Rows are removed inside
     * the loop, so each later position shifts down by the number already removed, which relies on
     * getPositions being in ascending order. For example, positions [1, 3, 4] remove indices 1, 2
     * and 2 and send the ids of the original rows 1, 3 and 4. totalNum drops by one per row but
     * stops at 0.
     */
    private void doRemoveSelectedItem() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                List<Integer> removeItem = mAdapter.getPositions();
                if (removeItem == null) {
                    return;
                }
                ArrayList<QuestionDetailEntity.QuestionListEntity> questionList = mEntity.getQuestionList();

                StringBuilder builder = new StringBuilder();
                for ( int i = 0;i < removeItem.size();i++) {
                    int p = removeItem.get(i);
                    p -= i;
                    builder.append(questionList.get(p).getFavoriteId());
                    if (i != removeItem.size() - 1){
                        builder.append(",");
                    }
                    questionList.remove(p);
                    int totalNum = mEntity.getTotalNum();
                    if (totalNum != 0){
                        mEntity.setTotalNum(totalNum-1);
                    }
                }
                mAdapter.notifyDataSetChanged();

                L.i(TAG, "doRemoveSelectedItem: removeList = "+builder.toString());

                mPresenter.deleteFavoriteList(mContext,builder.toString());

            }
        });
    }


    /**
     * Builds the grid adapter for the type popup. It returns null when the entity has no type
     * list, which leaves the grid without an adapter. The size is captured now, so later changes
     * to the list do not reach getCount. getItem and getItemId carry no data; clicks are resolved
     * by position in getPopupWindowItemClickListener.
     */
    private BaseAdapter getPopupWindowAdapter(final FavoriteQuestionTypeEntity entity){
        if (entity.getQuestionTypeList() == null){
            return null;
        }
        final int count = entity.getQuestionTypeList().size();
        final List<FavoriteQuestionTypeEntity.QuestionTypeListEntity> list = entity.getQuestionTypeList();
        return new BaseAdapter() {
            @Override
            public int getCount() {
                return count;
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycles convertView when one is given. The popupwindow_item root is cast to
                // TextView, so that layout's root must be a TextView.
                View itemView = convertView;
                if (convertView == null){
                    itemView = mInflater.inflate(R.layout.popupwindow_item,parent,false);
                }
                String questionType = list.get(position).getQuestionType();
                int questionNum = list.get(position).getQuestionNum();
                TextView textView = (TextView) itemView;
                // A nonzero count is appended: a type with 5 favorites shows its
                // Utils.getQuestionType text followed by " (5)". The inserted all-types entry has
                // count 0, so it shows its text alone.
                if (questionNum != 0){
                    textView.setText(Utils.getQuestionType(questionType)+" ("+questionNum+")");
                }else {
                    textView.setText(Utils.getQuestionType(questionType));

                }
                return itemView;
            }
        };
    }

    /**
     * Presenter callback that runs on the UI thread. It replaces mEntity with the new result,
     * hides the progress bar, shows the empty view when the list is null or empty, and hands the
     * entity to the adapter. Both delete paths later edit this same entity.
     */
    @Override
    public void showFavoriteList(final QuestionDetailEntity entity) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mEntity = entity;
                mProgressBar.setVisibility(View.GONE);
                if (entity.getQuestionList() == null || entity.getQuestionList().size() == 0)
                    mEmptyView.setVisibility(View.VISIBLE);
                else
                    mEmptyView.setVisibility(View.GONE);
                mAdapter.setEntity(mEntity);

            }
        });
    }

    @Override
    public void showPopupWindow(final FavoriteQuestionTypeEntity entity ) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The popup is built only once. On every call the extra entry is inserted at
                // index 0 of the entity's list, and the adapter and click listener are rebuilt
                // from that entity.
                if ( window == null){
                    // The popup has a fixed size of 200 by 132 dp, and its content is inflated
                    // without a parent.
                    window = new PopupWindow((int) Utils.dip2px(mContext,200),(int)Utils.dip2px(mContext,132));
                    View inflate = mInflater.inflate(R.layout.item_favorite_label, null);
                    GridView gridView = (GridView) inflate.findViewById(R.id.gridView_popup);
                    int height = gridView.getHeight();
                    ViewGroup.LayoutParams layoutParams = inflate.getLayoutParams();
                    L.i(TAG, "showPopupWindow: layoutParames = "+layoutParams);
                    L.i(TAG, "showPopupWindow: height = "+height);

                    window.setContentView(inflate);
                }
                GridView gridView = (GridView) window.getContentView().findViewById(R.id.gridView_popup);
                FavoriteQuestionTypeEntity.QuestionTypeListEntity typeListEntity = new FavoriteQuestionTypeEntity.QuestionTypeListEntity();
                typeListEntity.setQuestionNum(0);
                typeListEntity.setQuestionType("全部");
                if (entity.getQuestionTypeList() != null)
                    entity.getQuestionTypeList().add(0, typeListEntity);
                gridView.setAdapter(getPopupWindowAdapter( entity));
                gridView.setOnItemClickListener(getPopupWindowItemClickListener(entity));
                // If a response arrives while the popup is open, the popup closes instead of
                // showing again.
                if (window.isShowing()){
                    window.dismiss();
                }else {
                    // The y offset counts down from the top of the screen: the status bar height
                    // (the visible frame's top), plus the measured heights of the toolbar and
                    // mReLayout, plus 22 dp. The popup is anchored at the top right edge.
                    Rect frame = new Rect();
                    getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                    int statusBarHeight = frame.top;
                    window.showAtLocation(mReLayout, Gravity.TOP | Gravity.END, 0, mToolbar.getMeasuredHeight() +mReLayout.getMeasuredHeight() + statusBarHeight + (int)Utils.dip2px(mContext,22));
                }

            }
        });
    }

    /**
     * Position 0 is the all-types entry inserted by showPopupWindow, and it reloads without a type
     * filter. Any other position sends its type string as the filter, with empty search text.
     * Positions match the adapter because both read the same entity list.
     */
    private AdapterView.OnItemClickListener getPopupWindowItemClickListener(final FavoriteQuestionTypeEntity entity) {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PreferenceUtil preferenceUtil = PreferenceUtil.getInstance(mContext);
                if(position == 0){
                    mPresenter.getFavoriteList(mContext,preferenceUtil.getInt(KeyConstant.FAVORITENUM,0),1,"","",preferenceUtil.getInt(KeyConstant.SUBJECTID,-1));
                }else {
                    String type = entity.getQuestionTypeList().get(position).getQuestionType();
                    mPresenter.getFavoriteList(mContext,preferenceUtil.getInt(KeyConstant.FAVORITENUM,0),1,"",type,preferenceUtil.getInt(KeyConstant.SUBJECTID,-1));
                }
            }
        };
    }

    /**
     * Removes one favorite when its swipe-menu button is pressed. The delete request carries the
     * row's favorite id and is sent before the row leaves mEntity, because the removal shifts
     * later indices. totalNum is decremented but not below 0, then the adapter redraws.
     */
    @Override
    public void onDeleteItem(final int position) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                List<QuestionDetailEntity.QuestionListEntity> questionList =
                        mEntity.getQuestionList();
                int favoriteId = questionList.get(position).getFavoriteId();
                L.i(TAG, "onDeleteItem: favoriteId = "+favoriteId);
                mPresenter.deleteFavoriteList(mContext,String.valueOf(questionList.get(position).getFavoriteId()));
                questionList.remove(position);
                int totalNum = mEntity.getTotalNum();
                if (totalNum != 0){
                    mEntity.setTotalNum(totalNum-1);
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Opens ExerciseDetailActivity on the tapped question. The whole list is passed through the
     * QuestionDetailDataHolder singleton, not the intent, and the tapped index is saved under
     * CURRENT_NUM_FAVORITE. A null or empty list, or a null row, opens nothing.
     */
    @Override
    public void onItemClickListener(int position) {
        List<QuestionDetailEntity.QuestionListEntity> questionList = mEntity.getQuestionList();
        if ( questionList == null || questionList.size() == 0 || questionList.get(position) == null){
            return;
        }
        QuestionDetailDataHolder.getInstance().setEntity(mEntity);
        Intent intent = ExerciseDetailActivity.newIntent(mContext);
        mContext.startActivity(intent);
        PreferenceUtil.getInstance(mContext).saveInt(KeyConstant.CURRENT_NUM_FAVORITE,position);
    }

    /**
     * Any touch that reaches the activity closes an open type popup, and the event then takes its
     * normal path.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (window != null && window.isShowing()){
            window.dismiss();
        }
        return super.onTouchEvent(event);
    }
}
