/*
 * A screen that lets the user pick a group member to mention, or pick everyone. onCreate binds
 * views, builds the list and attaches the presenter. onResume asks the presenter for the members,
 * and the presenter answers through onFetchGroupMember or fetchGroupMemberListFailed. Loaded
 * members are kept in mData, and every search filters that in-memory copy rather than querying
 * again. The choice goes back to the caller as an Intent extra "data" holding a ContactsBean, and
 * the result code tells a single member apart from everyone.
 */
package com.zenvetia.imkitsdk.base.chat.group.at;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenvetia.imkitsdk.R;
import com.zenvetia.imkitsdk.R2;
import com.zenvetia.imkitsdk.base.home.SwipeBackActivity;
import com.zenvetia.imkitsdk.base.session.entity.ContactsBean;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.imkitsdk.base.utils.QuickClickChecker;
import com.zenvetia.imkitsdk.base.utils.ToastUtils;
import com.zenvetia.imkitsdk.base.widget.LinearLayoutColorDivider;
import com.zenvetia.new_im.websocket.packet.ImGetGroupMemberListResPacket;

import java.util.ArrayList;
import java.util.List;

public class SelectAtGroupMemberActivity extends SwipeBackActivity {

    /**
     * 群id
     */
    public static final String GROUP_ID = "GROUP_ID";

    /**
     * Set from the GROUP_ID extra in onCreate; it is 0 when the starting Intent lacks that extra.
     */
    public long mGroupId;

    @BindView(R2.id.im_at_member_list)
    public RecyclerView mAtMemberList;

    @BindView(R2.id.im_select_member_cancel)
    public TextView mSelectMemberCancel;

    public EditText mEtSearch ;

    public SelectAtMemberAdapter mSelectAtMemberAdapter;

    @Override
    public int initContentLayoutId() {
        return R.layout.activity_im_at_select_member;
    }

    public static Intent newIntent(Context context , long groupId) {
        Intent intent = new Intent(context , SelectAtGroupMemberActivity.class);
        intent.putExtra(GROUP_ID , groupId);
        return intent;
    }

    public GroupAtMemberPresenter mAtMemberPresenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        mGroupId = getIntent().getLongExtra(GROUP_ID , 0);

        // Must run after ButterKnife.bind, since intViews uses the bound list and cancel views.
        intViews();
        mAtMemberPresenter = new GroupAtMemberPresenter();
        mAtMemberPresenter.onAttach(this);

        // The loading indicator is hidden only in onFetchGroupMember or
        // fetchGroupMemberListFailed.
        showLoading();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The fetch runs on every resume, not only on first creation, so the list reloads whenever
        // the screen returns to the foreground.
        mAtMemberPresenter.fetchGroupMembers(mGroupId , 0);
    }

    private void intViews() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this , LinearLayoutManager.VERTICAL , false);
        mAtMemberList.setLayoutManager(linearLayoutManager);

        mSelectAtMemberAdapter = new SelectAtMemberAdapter();
        // The search box and the everyone entry live in this header, so they scroll with the list
        // rather than being bound by ButterKnife.
        View header = LayoutInflater.from(this).inflate(R.layout.activity_im_at_list_header , null, false);
        mSelectAtMemberAdapter.addHeaderView(header);
        mAtMemberList.setAdapter(mSelectAtMemberAdapter);

        mAtMemberList.addItemDecoration(
                new LinearLayoutColorDivider(
                        getApplicationContext(),
                        R.color.session_list_divider_color,
                        1 , 1
                )
        );

        mSelectAtMemberAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ContactsBean contactBean = (ContactsBean) adapter.getItem(position) ;
                Intent intent = new Intent();
                // A single member is returned with RESULT_CANCELED, while the everyone choice uses
                // RESULT_FIRST_USER; the caller tells the two apart by this code.
                setResult(RESULT_CANCELED , new Intent().putExtra("data" , contactBean));
                finish();
            }
        });

        mSelectMemberCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The search field is looked up in the header by hand because it is not part of the
        // activity's bound layout.
        mEtSearch = (EditText) header.findViewById(R.id.et_search);
        mEtSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mEtSearch.setImeActionLabel(getString(R.string.search), EditorInfo.IME_ACTION_SEARCH);
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_NULL covers an Enter key press from a hardware keyboard, which reports no
                // IME action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
                    // A repeat search action that the checker flags as too quick is ignored and
                    // returns false.
                    if (mQuickCheck.isQuickClick()) {
                        return false;
                    }

                    String content = mEtSearch.getText().toString().trim();
                    // Only this explicit search rejects empty text; the auto-search task below
                    // runs even on empty text.
                    if (!TextUtils.isEmpty(content.trim())) {
                        doSearch(content);
                    } else {
                        ToastUtils.showTextRes(R.string.input_cannot_empty);
                    }
                    //隐藏键盘
                    InputMethodManager systemService = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    systemService.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });

        // Every edit schedules mAutoSearchTask, so results update while typing without pressing
        // search.
        mEtSearch.addTextChangedListener(mTextWatcher);

        header.findViewById(R.id.im_at_all_member).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The everyone entry is a ContactsBean with only its name set; no IM id is given.
                ContactsBean contactBean = new ContactsBean() ;
                contactBean.setName("所有人");
                setResult(RESULT_FIRST_USER , new Intent().putExtra("data" , contactBean));
                finish();
            }
        });
    }

    /**
     * The loaded members minus the current user. The adapter holds a different list, so filtering
     * never shrinks this copy.
     */
    public List<ContactsBean> mData = new ArrayList<>();
    public List<ContactsBean> tempData;
    /**
     * Reused for every search and handed to replaceData, so each search rebuilds it in place.
     */
    public List<ContactsBean> mSearchTempList = new ArrayList<>();
    public QuickClickChecker mQuickCheck = new QuickClickChecker(1000);

    /**
     * 按名称筛选已加载的成员
     * @param keyword
     */
    private void doSearch(String keyword) {
        // A case-sensitive substring match on the name. With members named "Anna" and "Hans", the
        // keyword "an" matches only "Hans".
        mSearchTempList.clear();
        // Clearing the list before this check means a null mData would leave the adapter
        // unchanged.
        if (mData == null) {
            return;
        }
        for (ContactsBean bean : mData) {
            String name = bean.getName();
            if (name.contains(keyword)) {
                mSearchTempList.add(bean);
            }
        }
        // An empty keyword matches every name, because any string contains "", so clearing the box
        // restores the full list.
        mSelectAtMemberAdapter.replaceData(mSearchTempList);
        mSelectAtMemberAdapter.notifyDataSetChanged();
    }

    public TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Each change cancels the pending task and posts it again 100 ms later, so a burst of
            // quick edits runs a single search after typing pauses.
            mEtSearch.removeCallbacks(mAutoSearchTask);
            mEtSearch.postDelayed(mAutoSearchTask, 100);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * 自动匹配
     * 内存中的数据进行搜索
     */
    public Runnable mAutoSearchTask = new Runnable() {
        @Override
        public void run() {
            String content = mEtSearch.getText().toString().trim();
            doSearch(content);
        }
    };

    /**
     * 群成员获取回调
     * @param members
     */
    public void onFetchGroupMember(List<ImGetGroupMemberListResPacket.GetGroupMemberListResBean.GroupMemberListBean> members) {
        // Every loaded member is converted; the entry matching the current account's IM id is
        // skipped so users cannot mention themselves.
        hideLoading();
        ArrayList<ContactsBean> temps = new ArrayList<>() ;
        for (ImGetGroupMemberListResPacket.GetGroupMemberListResBean.GroupMemberListBean datum : members) {
            if (datum.getImid() == AccountUtils.getEhrIMId(this)) {
               continue;
            }
            ContactsBean contactsBean = new ContactsBean();
            contactsBean.setName(datum.getNickName());
            contactsBean.setImId(datum.getImid());
            contactsBean.setImgUrl(datum.getImageUrl());

            temps.add(contactsBean);
        }

        // mData gets a copy of temps, while the adapter takes temps itself, so the two lists are
        // separate.
        mData.clear();
        mData.addAll(temps);

        mSelectAtMemberAdapter.setNewData(temps);

        // After a reload, an existing search text is applied again so the list stays filtered.
        if (mEtSearch != null) {
            String content = mEtSearch.getText().toString().trim();
            if (!TextUtils.isEmpty(content)) {
                doSearch(content);
            }
        }
    }

    public void fetchGroupMemberListFailed() {
        hideLoading();
        ToastUtils.showText("选择群成员失败");
    }
}
