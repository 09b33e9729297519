/*
 * Screen that searches the locally stored group sessions by keyword and lists the matches; tapping
 * a match opens its group chat. onCreate binds the views, attaches a MoreGroupsPresenter, then
 * sets up the search box and the list. If the intent carries a "search_keyword" extra, that search
 * runs at once. The presenter sends results back through updateGroups, and it is detached in
 * onDestroy.
 */
package com.zenvetia.new_im.ui.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenvetia.core.ui.LinearLayoutColorDivider;
import com.zenvetia.core.ui.QuickClickChecker;
import com.zenvetia.core.ui.base.BaseActivity;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.message.R;
import com.zenvetia.message.R2;
import com.zenvetia.new_im.ui.LyImChatActivity;

import java.util.List;

public class MoreGroupsActivity extends BaseActivity implements IGroupsView {


    /**
     * Filled by ButterKnife.bind in onCreate, so it is null until then.
     */
    @BindView(R2.id.et_search)
    EditText mEtSearch;
    @BindView(R2.id.rv_list)
    RecyclerView mRvGroups;

    GroupsAdapter mGroupsAdapter;

    private MoreGroupsPresenter mPresenter;

    /**
     * Editor actions that arrive within this 1000 ms window of the previous one are reported by
     * isQuick and ignored.
     */
    QuickClickChecker mQuickCheck = new QuickClickChecker(1000);

    @Override
    protected int initContentLayoutId() {
        return R.layout.activity_im_search_more;
    }

    @Override
    public void updateGroups(List<GroupsAdapter.SessionWithKeyword> groups) {
        // setNewData replaces the whole list, so each search shows only its own matches. An empty
        // list makes the adapter show the empty view set in initView.
        mGroupsAdapter.setNewData(groups);

    }

    @Override
    public void queryGroupError(String errorCode) {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before initView, which uses mEtSearch and mRvGroups.
        ButterKnife.bind(this);
        mPresenter = new MoreGroupsPresenter();
        // The presenter's onAttach casts this activity to get its loader manager. Attaching must
        // therefore happen before any doSearch call, including the one initView may make.
        mPresenter.onAttach(this);
        initView();
    }

    private void initView() {
        mEtSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mEtSearch.setImeActionLabel(getString(R.string.search), EditorInfo.IME_ACTION_SEARCH);
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // IME_NULL is accepted as well, so an Enter key press also triggers a search, not
                // only the keyboard's search action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_NULL) {
                    // Returning false for a repeated action leaves it to default handling and
                    // starts no second search.
                    if (mQuickCheck.isQuick()) {
                        return false;
                    }
                    String keyword = mEtSearch.getText().toString();
                    // Whitespace-only input is rejected with a toast, but the untrimmed text is
                    // what gets searched; for example " team" is searched as " team".
                    if (!TextUtils.isEmpty(keyword.trim())) {
                        mPresenter.doSearch(keyword);
                        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    } else {
                        ToastUtil.showShort(R.string.input_cannot_empty);
                    }

                    // The action is consumed whether or not a search ran.
                    return true;
                }

                return false;
            }
        });
        mRvGroups.setVisibility(View.VISIBLE);
        mGroupsAdapter = new GroupsAdapter();
        mRvGroups.setLayoutManager(new LinearLayoutManager(this));
        mRvGroups.setAdapter(mGroupsAdapter);
        mRvGroups.addItemDecoration(new LinearLayoutColorDivider(getApplicationContext(),
                R.color.session_list_divider_color,
                1, 1));

        // The header is inflated against the RecyclerView without being attached, so it gets the
        // list's layout params and is then added by the adapter.
        TextView header = (TextView) LayoutInflater.from(this).
                inflate(R.layout.layout_header_search_list, mRvGroups, false);
        header.setText(R.string.message_groups);
        mGroupsAdapter.addHeaderView(header);

        View emptyView = getLayoutInflater().inflate(R.layout.search_empty_view, mRvGroups, false);
        mGroupsAdapter.setEmptyView(emptyView);

        mGroupsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                GroupsAdapter.SessionWithKeyword item = mGroupsAdapter.getItem(position);
                // chat type 2: group chat
                Intent intent = LyImChatActivity.newIntent(MoreGroupsActivity.this,
                        item.session.getSessionId(), item.session.getSessionName(),
                        item.session.getImageUrl(), 2, true);
                startActivity(intent);
            }
        });

        // A caller can open this screen with a prefilled search. The extra skips the empty-input
        // check, so an empty string still runs a search.
        String keyword = getIntent().getStringExtra("search_keyword");
        if (keyword != null) {
            mEtSearch.setText(keyword);
            mPresenter.doSearch(keyword);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After detaching, any loader results that arrive late are dropped by the presenter's
        // isViewAttached check.
        mPresenter.onDetach();
    }

    @OnClick(R2.id.tv_cancel)
    public void onCancelClick() {
        // The keyboard is hidden before leaving so it does not stay open over the previous screen.
        hideKeyboard();
        onBackPressed();
    }
}
