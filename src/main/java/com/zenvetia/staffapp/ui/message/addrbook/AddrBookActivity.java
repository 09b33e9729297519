/*
 * Shows the address book as a list of sectioned contacts and opens a profile or chat screen for
 * the contact that was picked. onCreate inflates and binds the views, shows a loading indicator
 * and attaches a presenter. The presenter first delivers cached sections through showContacts,
 * which hides the loader, and later delivers network-refreshed sections through refreshContacts.
 * Each open*Chat method builds a ChatMessageEntity describing sender and recipient and hands it to
 * a chat screen. onDestroy detaches the presenter, whose deliveries check isViewAttached first.
 */
package com.zenvetia.staffapp.ui.message.addrbook;

import com.zenvetia.message.entity.ChatType;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.staffapp.R;
import com.zenvetia.core.greendao.dao.ChatMessageEntity;
import com.zenvetia.core.greendao.dao.ChatMessageEntityDao;
import com.zenvetia.core.greendao.dao.DaoUtil;
import com.zenvetia.core.greendao.dao.FriendEntity;
import com.zenvetia.core.greendao.dao.TeacherEntity;
import com.zenvetia.core.greendao.entity.CommunityFriendEntity;
import com.zenvetia.core.greendao.imentity.GroupEntity;
import com.zenvetia.core.ui.base.BaseActivity;
import com.zenvetia.message.ui.ChatActivity;
import com.zenvetia.staffapp.ui.message.adapter.AddrBookAdapter;
import com.zenvetia.message.ui.chat.SunChatActivity;
import com.zenvetia.staffapp.ui.message.widget.StickyHeaderLayoutManager;
import com.zenvetia.bbs.user.UserProfileActivity;
import com.zenvetia.core.util.AccountUtils;

import java.util.List;

public class AddrBookActivity extends BaseActivity implements AddrBookMvpView {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    private AddrBookAdapter adapter;
    private AddrBookPresenter<AddrBookMvpView> presenter;

    /**
     * Needs no extras, so any Context can open the screen this way.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, AddrBookActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Binding must follow setContentView because ButterKnife looks up R.id.recycler_view in
        // the inflated layout, and mRecyclerView is used a few lines below.
        setContentView(R.layout.activity_addr_book);
        ButterKnife.bind(this);

        super.onCreate(savedInstanceState);

        setToolBarTitle("通讯录");

        // The indicator stays up until the presenter calls showContacts.
        showLoading();
        adapter = new AddrBookAdapter(this);
        mRecyclerView.setLayoutManager(new StickyHeaderLayoutManager());
        mRecyclerView.setAdapter(adapter);

        // The activity serves both as the Context for DAO and account lookups and as the view.
        // onAttach must come before loadContacts, because loadContacts delivers its cached
        // sections synchronously and only logs if no view is attached.
        presenter = new AddrBookPresenter<>(this);
        presenter.onAttach(this);
        presenter.loadContacts();
    }

    @Override
    protected void onDestroy() {
        // Detach before super.onDestroy so that refresh callbacks arriving later find no attached
        // view.
        presenter.onDetach();
        super.onDestroy();
    }

    @Override
    public void openUserProfile(int userId) {
        // A user id of zero or below is ignored without any message.
        if (userId > 0) {
            startActivity(UserProfileActivity.newIntent(this, userId));
        }
    }

    @Override
    public void openTeacherChat(TeacherEntity entity) {
        // The email becomes the recipient account and the name the display name; if either is
        // missing, the error is logged and no chat opens.
        if (entity.getEmail() == null || entity.getName() == null) {
            Log.e("devuser", "我的班主任 IM 入口参数空");
            return;
        }

        // The sender is the current account. Teachers are addressed by account string and carry
        // package and teacher ids, unlike friends, who are addressed by numeric user id.
        ChatMessageEntity chatMsg = new ChatMessageEntity();
        chatMsg.setFromUserId(AccountUtils.getIntUserId(this));
        chatMsg.setFromUserNickName(AccountUtils.getNickName(this));
        chatMsg.setToUserAccount(entity.getEmail());
        chatMsg.setToUserNickName(entity.getName());
        chatMsg.setPackageID(entity.getPackageId());
        chatMsg.setPackageName(entity.getPackageName());
        chatMsg.setRole("teacher");
        chatMsg.setTeacherID(entity.getTeacherId());

        ChatActivity.start(this, chatMsg, entity.getIsOnDuty(), -1);
    }

    @Override
    public void openFriendChat(FriendEntity friend) {
        if (friend != null) {
            ChatMessageEntity chatMsg = new ChatMessageEntity();
            chatMsg.setFromUserId(AccountUtils.getIntUserId(this));
            chatMsg.setFromUserNickName(AccountUtils.getNickName(this));
            // Friends are addressed by numeric user id, and their VIP flag is carried into the
            // chat.
            chatMsg.setToUserId(friend.getUserId());
            chatMsg.setToUserNickName(friend.getUserNickName());
            chatMsg.setToIsVip(friend.getIsVip());

            ChatActivity.start(this, chatMsg, "FriendListActivity");
        }
    }

    @Override
    public void openGroupChat(GroupEntity groupEntity) {
        if (groupEntity != null) {
            // Only an already stored group session is reopened: its ToUserId must equal the group
            // id and its SessionType must equal GROUP's ordinal. greenDAO's unique() returns null
            // when there is no match.
            ChatMessageEntity chatMessage = DaoUtil.getDaoSession(this).getChatMessageEntityDao().queryBuilder()
                    .where(ChatMessageEntityDao.Properties.ToUserId.eq(groupEntity.getGroupId()),
                            ChatMessageEntityDao.Properties.SessionType.eq(ChatType.GROUP.ordinal()))
                    .unique();

            // With no stored session for the group, nothing opens.
            if (chatMessage != null) {
                SunChatActivity.start(this, chatMessage);
            }
        }
    }

    @Override
    public void showContacts(List<CommunityFriendEntity> list) {
        hideLoading();
        // Receives the cached sections built by loadContacts.
        adapter.setContacts(list);
    }

    @Override
    public void refreshContacts(List<CommunityFriendEntity> list, boolean mHasChanged) {
        // The adapter is only replaced when the presenter saw a server list whose size differs
        // from the cache; otherwise the cached display stays.
        if (mHasChanged) {
            adapter.setContacts(list);
        }
    }
}
