/*
 * Shows the full contacts search result for a keyword, taken from the search_keyword extra or
 * typed into the search box. Searches go to MoreContactsPresenter, which is attached in onCreate
 * and detached in onDestroy. Results replace the adapter's data, and tapping a contact opens a
 * single chat with that employee.
 */
package com.zenvetia.new_im.ui.search;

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
import com.zenvetia.message.R;
import com.zenvetia.message.R2;
import com.zenvetia.core.ui.LinearLayoutColorDivider;
import com.zenvetia.core.ui.QuickClickChecker;
import com.zenvetia.core.ui.base.BaseActivity;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.message.addressbook.EmployeeSearchEntity;
import com.zenvetia.new_im.ui.LyImChatActivity;

import java.util.List;

public class MoreContactsActivity extends BaseActivity implements IContactsView {

    @BindView(R2.id.et_search)
    EditText mEtSearch;
    @BindView(R2.id.rv_list)
    RecyclerView mRvContacts;
    ContactsAdapter mContactsAdapter;
    /**
     * Built with 1000; while isQuick() is true, a search action is dropped and left unconsumed.
     */
    QuickClickChecker mQuickCheck = new QuickClickChecker(1000);
    private MoreContactsPresenter mPresenter;

    @Override
    protected int initContentLayoutId() {
        return R.layout.activity_im_search_more;
    }

    @Override
    public void updateContacts(List<EmployeeSearchEntity.RowsBean> contactsList) {
        // Replaces the whole list, so results from earlier searches do not build up.
        mContactsAdapter.setNewData(contactsList);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding and presenter attach come before initView, which may search straight away.
        ButterKnife.bind(this);
        mPresenter = new MoreContactsPresenter();
        mPresenter.onAttach(this);
        initView();
    }

    private void initView() {
        mEtSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mEtSearch.setImeActionLabel(getString(R.string.search), EditorInfo.IME_ACTION_SEARCH);
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Both the search action and IME_NULL from a hardware Enter start a search.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_NULL) {
                    if (mQuickCheck.isQuick()){
                        return false;
                    }
                    String keyword = mEtSearch.getText().toString();
                    // Input made only of spaces shows a toast; otherwise the untrimmed text is
                    // searched and the keyboard hidden.
                    if (!TextUtils.isEmpty(keyword.trim())) {
                        mPresenter.doSearch(keyword);
                        //隐藏键盘
                        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    } else {
                        ToastUtil.showShort(R.string.input_cannot_empty);
                    }
                    return true;
                }
                return false;
            }
        });
        // This list starts visible and no error path here hides it.
        mRvContacts.setVisibility(View.VISIBLE);
        mContactsAdapter = new ContactsAdapter();
        mRvContacts.setLayoutManager(new LinearLayoutManager(this));
        mRvContacts.setAdapter(mContactsAdapter);
        mRvContacts.addItemDecoration(new LinearLayoutColorDivider(getApplicationContext(), R.color.session_list_divider_color, 1, 1));

        TextView headView = (TextView) LayoutInflater.from(this).inflate(R.layout.layout_header_search_list, mRvContacts, false);
        headView.setText(R.string.message_contacts);
        mContactsAdapter.addHeaderView(headView);

        View emptyView = getLayoutInflater().inflate(R.layout.search_empty_view, mRvContacts, false);
        mContactsAdapter.setEmptyView(emptyView);
        mContactsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The employee's IM id becomes the session id of the chat that opens.
                EmployeeSearchEntity.RowsBean item = mContactsAdapter.getItem(position);
                // session type 1: single chat
                Intent intent = LyImChatActivity.newIntent(MoreContactsActivity.this,
                        item.getEmployeeImId(),
                        item.getEmployeeName(),
                        item.getEmployeeImgUrl(),
                        1, true);

                startActivity(intent);
            }
        });

        // A keyword passed in by the caller fills the box and starts a search at once.
        String keyword = getIntent().getStringExtra("search_keyword");
        if (keyword != null){
            mEtSearch.setText(keyword);
            mPresenter.doSearch(keyword);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching lets later callbacks see that no view is attached.
        mPresenter.onDetach();
    }

    @OnClick(R2.id.tv_cancel)
    public void onCancelClick() {
        hideKeyboard();
        onBackPressed();
    }

    @Override
    public void queryContactError(String message) {

    }
}
