/*
 * Shows the members of one group in a grid and keeps the grid in step with group events. The group
 * id comes from the launching intent and is passed to MemberPresenter, which reads members and
 * their user info from the local database and hands both back through showMembers. Four
 * SimpleImManager group listeners then remove or update grid items as members are kicked, quit,
 * change info or change identity. Tapping a member asks SimpleImManager for that member's user
 * record and opens the profile page when a positive user id comes back.
 */
package com.zenvetia.message.ui.chat.member;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.LongSparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.message.R;
import com.zenvetia.core.greendao.imentity.GroupMemberEntity;
import com.zenvetia.core.greendao.imentity.UserInfoEntity;
import com.zenvetia.message.im.manager.SimpleImManager;
import com.zenvetia.core.ui.base.BaseActivity;
import com.zenvetia.message.ui.adapter.GroupMemberAdapter;
import com.zenvetia.bbs.user.UserProfileActivity;
import com.zenvetia.core.util.UserActionStatisticUtil;
import com.melsanor.internal.imsdk.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看群成员信息
 */
public class GroupMemberActivity extends BaseActivity implements MemberMvpView {

    @BindView(R.id.grid_member)
    GridView mGridView;

    /**
     * Created in initData before any listener is registered, so the listener callbacks can use it.
     */
    private GroupMemberAdapter memberAdapter;
    private int groupId;
    /**
     * Attached to this activity in initData and detached in onDestroy.
     */
    private MemberPresenter<MemberMvpView> presenter;

    /**
     * The group id travels under the EXTRA_GROUP_ID key, which initData reads back.
     */
    public static void start(Context context, int groupId) {
        Intent intent = new Intent(context, GroupMemberActivity.class);
        intent.putExtra("EXTRA_GROUP_ID", groupId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The view is bound before super.onCreate, so mGridView already exists when initData runs.
        // updateTitle reads customActionBar, so it has to come after super.onCreate.
        setContentView(R.layout.activity_group_member);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        // Zero shows the plain title with no count until the members arrive.
        updateTitle(0);
        showLoading();

        initData();

        registerImListeners();
    }

    private void initData() {
        // A missing extra falls back to 0, and the presenter then queries group 0.
        groupId = getIntent().getIntExtra("EXTRA_GROUP_ID", 0);
        memberAdapter = new GroupMemberAdapter(this);
        mGridView.setAdapter(memberAdapter);

        presenter = new MemberPresenter<>(this, groupId);
        presenter.onAttach(this);
        // The activity attaches itself first and then loads, so the result comes back through
        // showMembers on the same thread.
        presenter.loadMembers();
    }

    private void registerImListeners() {
        SimpleImManager.getInstance().registerGroupListener(memberKickedListener);
        SimpleImManager.getInstance().registerGroupListener(memberQuitListener);
        SimpleImManager.getInstance().registerGroupListener(memberInfoChangedListener);
        SimpleImManager.getInstance().registerGroupListener(memberIdentityUpdateListener);
        // The click listener is attached after the adapter, so a tap always has an adapter to look
        // up.
        mGridView.setOnItemClickListener(itemClickListener);
    }

    @Override
    protected void onDestroy() {
        presenter.onDetach();
        super.onDestroy();
    }

    /**
     * The member's IM id is resolved to a user record, and that record's user id is what the
     * profile page takes.
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            final GroupMemberEntity model = memberAdapter.getMember(position);
            if (model != null) {
                // The IM id is stored as a long and narrowed to int for this request.
                SimpleImManager.getInstance().requestUserInfoByImId((int) model.getUserImId(), new SimpleImManager.RequestUserInfoCallback() {
                    @Override public void onGetUserSuccess(UserInfoEntity userInfo) {
                        if (userInfo != null) {
                            int neteaseUserId = userInfo.getUserId();
                            // A user id of zero or less opens nothing and shows no message, unlike
                            // a failed request, which shows a toast.
                            if (neteaseUserId > 0) {
                                openUserProfile(neteaseUserId);
                            }
                        }
                    }

                    @Override public void onGetUserFailed(int code, String msg) {
                        Toast.makeText(GroupMemberActivity.this, "获取该用户信息失败了", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    };

    /**
     * 点击事件跳到相应界面
     */
    public void openUserProfile(int id) {
        // The tap is recorded before the profile page starts, and the user id is passed along.
        UserActionStatisticUtil.recordAction(this, "clickavatar", "groupmemberpage", id);
        startActivity(UserProfileActivity.newIntent(this, id));
    }

    @Override
    public void showMembers(List<GroupMemberEntity> members, LongSparseArray<UserInfoEntity> userInfoMap) {
        // The spinner is hidden even when members is null, and in that case the title and grid
        // stay as they were.
        hideLoading();
        if (members != null) {
            updateTitle(members.size());
            memberAdapter.setGroupMemberList(members, userInfoMap);
        }
    }

    private void updateTitle(int memberCount) {
        TextView tvTitle = (TextView) customActionBar.findViewById(R.id.actionbarTitle);
        // The count is shown only when it is above zero. For example, 12 gives 群成员（12) and 0 gives
        // 群成员.
        tvTitle.setText(memberCount > 0 ? "群成员（" + memberCount + ")" : "群成员");
    }

    SimpleImManager.MemberKickedListener memberKickedListener = new SimpleImManager.MemberKickedListener() {
        @Override
        public void onMemberKicked(List<GroupMemberEntity> members) {
            if (members != null && members.size() >= 1) {
                // Kicked and quit events share one path: the listed members are taken out of the
                // adapter. A null or empty list does nothing.
                memberAdapter.removeItems(members);
            }
        }
    };

    SimpleImManager.MemberQuitListener memberQuitListener = new SimpleImManager.MemberQuitListener() {
        @Override
        public void onMemberQuit(List<GroupMemberEntity> members) {
            if (members != null && members.size() >= 1) {
                memberAdapter.removeItems(members);
            }
        }
    };

    SimpleImManager.MemberInfoChangedListener memberInfoChangedListener = new SimpleImManager
            .MemberInfoChangedListener() {
        @Override
        public void onMemberInfoChanged(final List<GroupMemberEntity> members) {
            // The adapter update is posted to the UI thread, because the callback thread is not
            // known here.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if( memberAdapter != null && !CollectionUtils.isEmpty(members)){
                        memberAdapter.updateItems(members);
                    }
                }
            });
        }
    };

    SimpleImManager.MemberIdentityUpdateListener memberIdentityUpdateListener = new SimpleImManager
            .MemberIdentityUpdateListener() {
        @Override
        public void onMemberIdentityUpdate(final GroupMemberEntity member) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if( memberAdapter != null && member != null){
                        // updateItems takes a list, so the single changed member is wrapped in a
                        // one-element list.
                        List<GroupMemberEntity> members = new ArrayList<>();
                        members.add(member);
                        memberAdapter.updateItems(members);
                    }
                }
            });
        }
    };
}
