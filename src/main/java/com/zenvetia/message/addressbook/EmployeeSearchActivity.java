/*
 * Posts the typed keyword to the employee search endpoint and shows the first page of matches in a
 * ContactsAdapter. The starting intent sets the mode. A nonzero group id makes a tap add the
 * employee to GroupMemberCache and close the screen. The open_chat flag opens LyImChatActivity.
 * Otherwise ModuleIntent.intentUser is called with the social user id. Requests are tagged with
 * the activity and cancelled in onDestroy.
 */
package com.zenvetia.message.addressbook;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenvetia.core.ModuleIntent;
import com.zenvetia.core.net.NetEnv;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.ZenvetiaResultCallback;
import com.zenvetia.core.ui.base.BaseActivity;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.imkitsdk.base.chat.group.GroupMemberCache;
import com.zenvetia.imkitsdk.base.session.entity.ContactsBean;
import com.zenvetia.message.R;
import com.zenvetia.new_im.ui.LyImChatActivity;
import com.zenvetia.new_im.ui.search.ContactsAdapter;

import java.util.List;

/**
 * Searches the employees of the address book by name, account or department. A tapped employee
 * opens the name card, or the single chat when started from the IM search; started for a group
 * (searchAndCreateGroup), the tapped employee is picked for that group instead.
 */
public class EmployeeSearchActivity extends BaseActivity {

    /**
     * These extra keys are written by the two static starters and read back in onCreate.
     */
    private static final String EXTRA_KEYWORD = "search_keyword";
    private static final String EXTRA_OPEN_CHAT = "open_chat";
    private static final String EXTRA_GROUP_ID = "group_id";

    private EditText mEtSearch;
    private ContactsAdapter mAdapter;
    /**
     * Read once in onCreate from EXTRA_OPEN_CHAT, false when absent.
     */
    private boolean mOpenChat;
    /**
     * 0, the default when the extra is absent, means group mode is off.
     */
    private long mGroupId;

    /**
     * Starts the search with keyword already entered.
     */
    public static void goWithKeyword(Context context, String keyword, boolean openChat) {
        // No group id is put, so mGroupId reads 0 and a tap follows the chat or user path.
        Intent intent = new Intent(context, EmployeeSearchActivity.class);
        intent.putExtra(EXTRA_KEYWORD, keyword);
        intent.putExtra(EXTRA_OPEN_CHAT, openChat);
        context.startActivity(intent);
    }

    /**
     * Picks employees for the group groupId; shareView grows into the search box.
     */
    public static void searchAndCreateGroup(Activity activity, View shareView, long groupId) {
        // open_chat is not set here. A groupId of 0 would leave group mode off.
        Intent intent = new Intent(activity, EmployeeSearchActivity.class);
        intent.putExtra(EXTRA_GROUP_ID, groupId);
        // The shared-element animation needs a view and API 21 or later; otherwise the screen
        // opens without it. The transition name "share" ties shareView to the view on the new
        // screen.
        if (shareView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(activity,
                    shareView, "share").toBundle());
        } else {
            activity.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_employee_search);
        super.onCreate(savedInstanceState);
        // The mode is read once per creation, before any view or tap handler uses it.
        mOpenChat = getIntent().getBooleanExtra(EXTRA_OPEN_CHAT, false);
        mGroupId = getIntent().getLongExtra(EXTRA_GROUP_ID, 0);

        mEtSearch = (EditText) findViewById(R.id.et_search);
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a search. Other actions return false,
                // so the editor handles them as usual.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The text is trimmed, so input of only spaces becomes empty and search
                    // ignores it.
                    search(mEtSearch.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_employee);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ContactsAdapter();
        // The adapter shows this view when it holds no rows.
        mAdapter.setEmptyView(getLayoutInflater().inflate(R.layout.search_empty_view, recyclerView, false));
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // getItem can yield null for a stale position, and onEmployeeClick returns on
                // null.
                onEmployeeClick(mAdapter.getItem(position));
            }
        });
        recyclerView.setAdapter(mAdapter);

        String keyword = getIntent().getStringExtra(EXTRA_KEYWORD);
        // A prefilled keyword is put into the box with the cursor at its end and searched at once,
        // without a key press.
        if (!TextUtils.isEmpty(keyword)) {
            mEtSearch.setText(keyword);
            mEtSearch.setSelection(keyword.length());
            search(keyword);
        }
    }

    private void onEmployeeClick(EmployeeSearchEntity.RowsBean employee) {
        if (employee == null) {
            return;
        }
        // The group check comes before the chat flag, so a group id wins when both are set.
        if (mGroupId != 0) {
            // People already in the group stay as they are; anyone else joins the new picks.
            if (!GroupMemberCache.getInstance().isOldGroupMember(employee.getEmployeeImId())) {
                GroupMemberCache.getInstance().addNewGroupMember(new ContactsBean(employee.getEmployeeImId(),
                        employee.getEmployeeName(), employee.getEmployeeImgUrl()));
            }
            // Each visit picks one employee and then returns to the caller.
            finish();
        } else if (mOpenChat) {
            // The IM id, name and avatar of the tapped row go to the chat screen.
            startActivity(LyImChatActivity.newIntent(this, employee.getEmployeeImId(),
                    employee.getEmployeeName(), employee.getEmployeeImgUrl(), 1, true));
        } else {
            // This path uses the social user id, not the IM id.
            ModuleIntent.intentUser(employee.getSocialUserId());
        }
    }

    private void search(String keyword) {
        // An empty keyword sends no request and shows no loading state.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        hideKeyboard();
        showLoading();
        // Only page 1 is requested. The activity tag lets onDestroy cancel this call.
        ZenvetiaOkHttp.post()
                .tag(this)
                .url(NetEnv.getImDomain() + "appImEmployeeBook/searchEmployeeList.do")
                .putParams("account", AccountUtils.get263Account())
                .putParams("accountType", "3")
                .putParams("keyword", keyword)
                .putParams("pageIndex", 1)
                .build()
                .execute(new ZenvetiaResultCallback<EmployeeSearchResult>() {
                    @Override
                    public void onSuccess(EmployeeSearchResult result) {
                        hideLoading();
                        // A reply with no result message passes null rows to the adapter.
                        List<EmployeeSearchEntity.RowsBean> rows = result.getResultMessage() == null
                                ? null : result.getResultMessage().getRows();
                        // The new rows replace the previous results.
                        mAdapter.setNewData(rows);
                    }

                    @Override
                    public void onFailure(String error, String code) {
                        // Any failure, whatever its code, shows the no-network tip. The previous
                        // results stay on screen.
                        hideLoading();
                        ToastUtil.showShort(R.string.im_no_network_tips);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Requests still tagged with this activity are cancelled before the activity is torn down.
        ZenvetiaOkHttp.getInstance().cancelTag(this);
        super.onDestroy();
    }
}
