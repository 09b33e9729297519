/*
 * Shows the user's favorited questions and lets them search by keyword, filter by question type
 * from a popup grid, select items in an edit mode, and delete items. Every list load goes through
 * presenter.requestFavoriteList with a count and subject id read from PreferenceUtil, page 1, a
 * keyword and a type. The presenter answers through showQuestions and showQuestionTypes.
 * questionDetail is shared state: showQuestions sets it, the adapter displays it, and the removal
 * paths edit its list in place before calling adapter.refreshData and asking the presenter to
 * delete on the server.
 */
package com.zenvetia.staffapp.ui.course.exercise;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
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

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.entity.FavoriteQuestionTypeEntity;
import com.zenvetia.staffapp.entity.QuestionDetailEntity;
import com.zenvetia.staffapp.ui.base.BaseActivity;
import com.zenvetia.staffapp.util.KeyConstant;
import com.zenvetia.staffapp.util.PreferenceUtil;
import com.zenvetia.staffapp.util.UserActionStatisticUtil;
import com.zenvetia.staffapp.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class FavoriteActivity extends BaseActivity implements View.OnClickListener, FavoriteAdapter.OnItemClickListener, FavoriteInterface, OnClickRightButtonListener {
    private static final String TAG = FavoriteActivity.class.getSimpleName();

    /**
     * Flipped by the toolbar's right button; it is passed to the adapter and decides whether the
     * bottom selection bar is visible.
     */
    private boolean editMode;//处于编辑模式还是展示模式

    @BindView(R.id.favorite_list)
    SwipeMenuRecyclerView mList;

    @BindView(R.id.favorite_search_et)
    EditText mSearchEdit;

    @BindView(R.id.favorite_search_label)
    ImageView mLabel;

    @BindView(R.id.favorite_search_layout)
    RelativeLayout mReLayout;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.favorite_bottom_bar)
    View mBottomBar;

    @BindView(R.id.favorite_empty_view)
    View mEmptyView;

    @BindView(R.id.favorite_search_confirm)
    TextView mSearchBtn;

    @BindView(R.id.favorite_progress_bar)
    View mProgressBar;

    private String[] questionTypes = new String[]{"单选", "判断", "多选", "填空", "材料", "问答"};

    private FavoritePresenter presenter;

    private FavoriteAdapter adapter;
    private Context context;
    private LayoutInflater inflater;
    private PopupWindow popupWindow;

    /**
     * Time of the last accepted type-list request, used to allow at most one such request per
     * second.
     */
    private long lastClickTime;

    /**
     * Flipped on each choose-all press, so a second press clears the selection again.
     */
    private boolean allChosen;

    /**
     * True only while afterTextChanged empties the field, so the onTextChanged fired by that clear
     * skips its own unfiltered reload.
     */
    private boolean clearingSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.layout_favorite_activity);
        super.onCreate(savedInstanceState);
        // Binding must come before the init methods below, which all use bound fields.
        ButterKnife.bind(this);
        context = this;
        inflater = LayoutInflater.from(this);
        presenter = new FavoritePresenter(this);

        initSearchListeners();

        initList();

        initActionBar();

        PreferenceUtil sp = PreferenceUtil.getInstance(context);
        mProgressBar.setVisibility(View.VISIBLE);
        // The progress bar stays visible until showQuestions hides it. Arguments: count from
        // FAVORITE_NUM (default 0), page 1, empty keyword and type, and subject id (default -1).
        presenter.requestFavoriteList(context, sp.getInt(KeyConstant.FAVORITE_NUM, 0), 1, "", "",
                sp.getInt(KeyConstant.SUBJECT_ID, -1));
    }

    private void initSearchListeners() {
        //输入监听
        mSearchEdit.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // An empty box swaps the search button back to the label and reloads the
                // unfiltered list, unless the text was cleared programmatically.
                if (TextUtils.isEmpty(mSearchEdit.getText())) {
                    mSearchBtn.setVisibility(View.GONE);
                    mLabel.setVisibility(View.VISIBLE);
                    PreferenceUtil sp = PreferenceUtil.getInstance(context);
                    if (!clearingSearch) presenter.requestFavoriteList(context,
                            sp.getInt(KeyConstant.FAVORITE_NUM, 0), 1, "", "",
                            sp.getInt(KeyConstant.SUBJECT_ID, -1));
                } else {
                    mSearchBtn.setVisibility(View.VISIBLE);
                    mLabel.setVisibility(View.GONE);
                }
            }

            public void afterTextChanged(Editable s) {
                String string = s.toString();
                if (string.length() == 0) {
                    return;
                }
                // Only a trailing newline starts a search, and the key is the text without it; for
                // example "abc\n" searches for "abc".
                char c = string.charAt(string.length() - 1);
                Log.i(TAG, "afterTextChanged: " + c);
                if (c == '\n') { //按回车会收到一个回车...为了过滤这个字符
                    if (string.length() - 1 < 0) {
                        return;
                    }
                    String key = string.substring(0, string.length() - 1);
                    Log.i(TAG, "afterTextChanged: 回车!" + key);
                    PreferenceUtil sp = PreferenceUtil.getInstance(context);

                    presenter.requestFavoriteList(context,
                            sp.getInt(KeyConstant.FAVORITE_NUM, 0), 1, key,
                            "", sp.getInt(KeyConstant.SUBJECT_ID, -1));
                    // Clearing the field fires onTextChanged, where this flag suppresses a second,
                    // unfiltered request. It also re-enters afterTextChanged with empty text,
                    // which returns early.
                    clearingSearch = true;
                    s.clear();
                    clearingSearch = false;
                }
                Log.i(TAG, "afterTextChanged: mSearchEdit.getText() = " + mSearchEdit.getText());
            }
        });
        // Tapping the empty view retries the unfiltered load.
        mEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferenceUtil sp = PreferenceUtil.getInstance(context);
                presenter.requestFavoriteList(context,
                        sp.getInt(KeyConstant.FAVORITE_NUM, 0), 1,
                        "", "", sp.getInt(KeyConstant.SUBJECT_ID, -1));
            }
        });
    }

    /**
     * Assigned in showQuestions. initList runs in onCreate before it is set, so the adapter first
     * gets null and is updated later through setQuestionDetail.
     */
    private QuestionDetailEntity questionDetail;

    private void initList() {
        LinearLayoutManager l = new LinearLayoutManager(this);
        adapter = new FavoriteAdapter(this, questionDetail);
        adapter.setRightButtonListener(this);
        adapter.setItemClickListener(this);

        mList.setLayoutManager(l);
        mList.setAdapter(adapter);

    }

    private void initActionBar() {
        TextView title = (TextView) customActionBar.findViewById(R.id.action_bar_title);
        title.setText("收藏夹");
        TextView tvRight = (TextView) customActionBar.findViewById(R.id.tv_right);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("编辑");
        tvRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The button's text switches between the edit and done labels to match the new
                // mode.
                editMode = !editMode;
                Log.i(TAG, "onClick: boolen = " + editMode);
                adapter.setEditMode(editMode);
                if (editMode) {
                    UserActionStatisticUtil.recordAction(FavoriteActivity.this, "click_edit", "collectpage", -1);
                    mBottomBar.setVisibility(View.VISIBLE);
                    ((TextView) v).setText("完成");
                } else {
                    UserActionStatisticUtil.recordAction(FavoriteActivity.this, "complete", "collectpage", -1);
                    mBottomBar.setVisibility(View.GONE);
                    ((TextView) v).setText("编辑");
                }
            }
        });
    }

    @Override
    @OnClick({R.id.favorite_choose_all, R.id.favorite_cancel_collect, R.id.favorite_search_confirm, R.id.favorite_search_label})
    public void onClick(View v) {
        PreferenceUtil sp = PreferenceUtil.getInstance(context);
        switch (v.getId()) {
            case R.id.favorite_cancel_collect://取消收藏
                UserActionStatisticUtil.recordAction(this, "click_cancel_collect", "collectpage", -1);
                removeSelectedItems();
                break;
            case R.id.favorite_choose_all://全选
                UserActionStatisticUtil.recordAction(this, "choose_all", "collectpage", -1);
                allChosen = !allChosen;
                adapter.setAllChecked(allChosen);
                break;
            case R.id.favorite_search_confirm://点击搜索
                UserActionStatisticUtil.recordAction(this, "click_search", "collectpage", -1);
                // Searches with whatever text is currently in the box.
                presenter.requestFavoriteList(context,
                        sp.getInt(KeyConstant.FAVORITE_NUM, 0), 1,
                        mSearchEdit.getText().toString(), "", sp.getInt(KeyConstant.SUBJECT_ID, -1));
                break;
            case R.id.favorite_search_label: //点击标签
                // Tapping the label while the popup is open just closes it and sends no request.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    return;
                }
                // Requests faster than one per second are dropped; for example, taps at 5000 ms
                // and 5800 ms send only one request.
                if (System.currentTimeMillis() - lastClickTime > 1000) {
                    lastClickTime = System.currentTimeMillis();
                    presenter.requestFavoriteTypeList(context, sp.getInt(KeyConstant.SUBJECT_ID, -1));
                }

                break;
        }
    }

    private void removeSelectedItems() {
        // Relies on the positions being in ascending order for the shift below. For example,
        // checked [1,3,4] removes index 1, then 3-1=2, then 4-2=2.
        List<Integer> integers = adapter.getCheckedPositions();
        if (integers != null) {
            ArrayList<QuestionDetailEntity.QuestionListEntity> questionList = questionDetail.getQuestionList();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < integers.size(); i++) {
                // earlier removals shift the remaining positions down by one each
                int target = integers.get(i) - i;
                sb.append(questionList.get(target).getFavoriteId());
                // Ids are joined with commas, for example "12,30,41", so one deleteFavorites call
                // covers every removed item.
                if (i != integers.size() - 1) sb.append(",");
                questionList.remove(target);
                int i1 = questionDetail.getTotalNum();
                // The total is decremented once per removed item but never goes below zero.
                if (i1 != 0) {
                    questionDetail.setTotalNum(i1 - 1);
                }
            }
            // The local list is already edited, so the refresh shows the removal before the server
            // delete is requested.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.refreshData();
                }
            });
            Log.i(TAG, "doRemoveSelectedItem: removeList = " + sb.toString());
            presenter.deleteFavorites(context, sb.toString());
        }
    }

    private BaseAdapter createTypeAdapter(final FavoriteQuestionTypeEntity entity) {
        // Returns null when there is no type list, which leaves the grid with a null adapter.
        if (entity.getQuestionTypeList() == null) return null;
        // The size is captured once here, so the "all" entry must already be inserted before this
        // is called, as showQuestionTypes does.
        final int size = entity.getQuestionTypeList().size();
        final List<FavoriteQuestionTypeEntity.QuestionTypeListEntity> typeList = entity.getQuestionTypeList();
        return new BaseAdapter() {

            @Override
            public int getCount() {
                return size;
            }

            @Override
            public Object getItem(int position) {
                // Placeholders; the click listener reads the entry straight from the entity by
                // position instead.
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v;
                // A recycled row is reused and only its text is replaced.
                if (convertView == null) {
                    v = inflater.inflate(R.layout.layout_favorite_type_item, parent, false);
                } else {
                    v = convertView;
                }
                String s = typeList.get(position).getQuestionType();
                int i = typeList.get(position).getQuestionNum();
                TextView tv = (TextView) v;
                // The count is appended only when nonzero, so a type with 5 questions shows "name
                // (5)" and the inserted "all" entry (count 0) shows its name alone.
                if (i != 0) {
                    tv.setText(Utils.getQuestionTypeName(s) + " (" + i + ")");
                } else {
                    tv.setText(Utils.getQuestionTypeName(s));
                }
                return v;
            }
        };
    }

    @Override
    public void showQuestions(final QuestionDetailEntity questionDetail) {
        // Stored before posting to the UI thread so deleteItem, removeSelectedItems and
        // onItemClick3 work on this data.
        this.questionDetail = questionDetail;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressBar.setVisibility(View.GONE);

                // The empty view shows for both a null and an empty question list.
                if (questionDetail.getQuestionList() == null || questionDetail.getQuestionList().size() == 0) {
                    mEmptyView.setVisibility(View.VISIBLE);
                } else {
                    mEmptyView.setVisibility(View.GONE);
                }

                adapter.setQuestionDetail(FavoriteActivity.this.questionDetail); //更新数据源
            }
        });
    }

    @Override
    public void showQuestionTypes(final FavoriteQuestionTypeEntity favoriteTypeEntity) {
        // The popup is built only from the first type response. Later calls skip this block and
        // only toggle visibility, so the grid keeps its first contents.
        if (popupWindow == null) {
            popupWindow = new PopupWindow((int) Utils.dp2px(context, 200), (int) Utils.dp2px(context, 132));
            View containView = inflater.inflate(R.layout.layout_favorite_type, null);
            GridView gridView = (GridView) containView.findViewById(R.id.favorite_type_container);

            FavoriteQuestionTypeEntity.QuestionTypeListEntity typeEntity = new FavoriteQuestionTypeEntity.QuestionTypeListEntity();
            typeEntity.setQuestionNum(0);
            typeEntity.setQuestionType("全部");
            // A synthetic entry is placed at index 0. The click listener maps that index to an
            // unfiltered request, and the adapter's count includes it.
            if (favoriteTypeEntity.getQuestionTypeList() != null) favoriteTypeEntity.getQuestionTypeList().add(0, typeEntity);


            gridView.setAdapter(createTypeAdapter(favoriteTypeEntity));

            gridView.setOnItemClickListener(createTypeItemClickListener(favoriteTypeEntity));

            // Measured values are only logged here.
            int height = gridView.getHeight();
            ViewGroup.LayoutParams layoutParams = containView.getLayoutParams();
            Log.i(TAG, "showPopupWindow: layoutParames = " + layoutParams);
            Log.i(TAG, "showPopupWindow: height = " + height);

            popupWindow.setContentView(containView);

        }

        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            Rect rect = new Rect();
            // rect.top is where the visible window starts. The popup sits that far down plus the
            // toolbar height, the search bar height and 22dp, aligned to the end edge.
            getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            int i = rect.top;
            popupWindow.showAtLocation(mReLayout, Gravity.TOP | Gravity.END, 0, mToolbar.getMeasuredHeight() + mReLayout.getMeasuredHeight() + i + (int) Utils.dp2px(context, 22));
        }
    }

    private AdapterView.OnItemClickListener createTypeItemClickListener(final FavoriteQuestionTypeEntity entity) {
        AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PreferenceUtil sp = PreferenceUtil.getInstance(context);
                // Index 0 is the inserted "all" entry, so it loads without a type filter.
                if (position == 0) {
                    presenter.requestFavoriteList(context,
                            sp.getInt(KeyConstant.FAVORITE_NUM, 0), 1,
                            "", "", sp.getInt(KeyConstant.SUBJECT_ID, -1));
                } else {
                    // Other entries send their raw type string as the type filter, with an empty
                    // keyword.
                    String typeName = entity.getQuestionTypeList().get(position).getQuestionType();
                    presenter.requestFavoriteList(context,
                            sp.getInt(KeyConstant.FAVORITE_NUM, 0), 1,
                            "", typeName, sp.getInt(KeyConstant.SUBJECT_ID, -1));
                }
                return;
            }
        };
        return onItemClickListener;
    }


    //SwipeMenuRecyclerView中删除某item
    @Override
    public void deleteItem(int position) {
        // The favorite id is read and the server delete requested before the item is removed
        // locally; the total is then lowered as in removeSelectedItems.
        List<QuestionDetailEntity.QuestionListEntity> questionListEntities = questionDetail.getQuestionList();
        int favoriteId = questionListEntities.get(position).getFavoriteId();
        Log.i(TAG, "onDeleteItem: favoriteId = " + favoriteId);
        presenter.deleteFavorites(context, String.valueOf(questionListEntities.get(position).getFavoriteId()));
        questionListEntities.remove(position);
        int i = questionDetail.getTotalNum();
        if (i != 0) {
            questionDetail.setTotalNum(i - 1);
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.refreshData();
            }
        });
    }

    @Override
    public void onItemClick3(int questionTypeIndex) {
        List<QuestionDetailEntity.QuestionListEntity> list = questionDetail.getQuestionList();
        // Returns without opening anything when the list is null or empty, or when the tapped
        // entry is null.
        if (list == null || list.size() == 0 || list.get(questionTypeIndex) == null) {
            return;
        }
        UserActionStatisticUtil.recordAction(FavoriteActivity.this, "click_item", "collectpage", list.get(questionTypeIndex).getQuestionId());
        // The detail screen receives the whole questionDetail; the tapped index is stored under
        // CURRENT_NUM_FAVORITE after the start call.
        Intent intent = ExerciseDetailActivity.createIntent(context, questionDetail);
        context.startActivity(intent);
        PreferenceUtil.getInstance(context).putInt(KeyConstant.CURRENT_NUM_FAVORITE, questionTypeIndex);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch that reaches the activity closes an open popup before normal handling
        // continues.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        return super.onTouchEvent(event);
    }
}
