/*
 * Shows a chat group's detail screen: a grid of members, a mute switch, a teacher-only switch, a
 * "more members" link and a quit button. On create it reads the group id from the launching intent
 * and builds a GroupPresenter, which reads the group and its members from the local database and
 * hands them back through onLoadedGroupInfo and onLoadedMembers. Switch toggles and the confirmed
 * quit dialog call back into the presenter. Four SimpleImManager listeners keep the member grid in
 * step with kicks, quits and member changes, moving onto the UI thread before they touch the
 * adapter. Leaving by the back key or the toolbar back button returns RESULT_OK with a flag saying
 * whether the teacher-only switch now differs from its loaded value.
 */
package com.zenvetia.message.ui.chat.group;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.LongSparseArray;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zenvetia.core.ModuleIntent;
import com.zenvetia.core.greendao.imentity.GroupEntity;
import com.zenvetia.core.greendao.imentity.GroupMemberEntity;
import com.zenvetia.core.greendao.imentity.UserInfoEntity;
import com.zenvetia.core.ui.customView.switchbutton.SwitchButton;
import com.zenvetia.core.ui.swipeback.SwipeBackActivity;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.ThreadHelper;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.core.util.UserActionStatisticUtil;
import com.zenvetia.message.R;
import com.zenvetia.message.im.common.IMDBHelper;
import com.zenvetia.message.im.manager.SimpleImManager;
import com.zenvetia.message.ui.adapter.GroupMemberAdapter;
import com.zenvetia.message.ui.chat.member.GroupMemberActivity;
import com.melsanor.internal.imsdk.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 群聊详情页面
 */
public class GroupDetailActivity extends SwipeBackActivity implements GroupMvpView {
    /**
     * Key of the intent extra that carries the group id; start writes it and initData reads it.
     */
    private static final String EXTRA_GROUP_ID = "EXTRA_GROUP_ID";
    @BindView(R.id.m_grid_view)
    GridView mGridView;
    @BindView(R.id.group_more_tv)
    TextView groupMoreTv;
    @BindView(R.id.disturb_sb)
    SwitchButton disturbSb;
    @BindView(R.id.teacher_sb)
    SwitchButton teacherSb;
    @BindView(R.id.delete_btn)
    Button deleteBtn;
    private GroupPresenter<GroupMvpView> mGroupPresenter;
    private GroupEntity mGroupEntity;
    private int groupId;
    private GroupMemberAdapter mMemberAdapter;
    /**
     * Holds the loaded only-show-teacher value, where 1 means on. It stays 0 if group info never
     * arrives, because onLoadedGroupInfo ignores a null entity.
     */
    private int showTeacherInit;//开始跳转到详情页时的状态

    /**
     * The context is cast to Activity so that it can call startActivityForResult; passing any
     * other Context fails with ClassCastException. The caller later gets the
     * JustShowTeacherChanged extra from setAtyResult under requestCode.
     */
    public static void start(Context context, int groupId,int requestCode) {
        Intent starter = new Intent(context, GroupDetailActivity.class);
        starter.putExtra(EXTRA_GROUP_ID, groupId);
        ((Activity)context).startActivityForResult(starter, requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout is set and the fields are bound first, so the views already exist when
        // initData and initListener use mGridView and the switches.
        setContentView(R.layout.activity_group_detail);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        Log.d("groupdetail", "onCreate");
        setToolBarTitle();
        // The loading state shown here is cleared only in onLoadedMembers.
        showLoading();
        initData();
        initListener();
    }

    private void initData() {
        // Falls back to group id 0 when the extra is missing.
        groupId = getIntent().getIntExtra(EXTRA_GROUP_ID, 0);
        mMemberAdapter = new GroupMemberAdapter(this);
        mGridView.setAdapter(mMemberAdapter);
        mGroupPresenter = new GroupPresenter<>(this, groupId);
        // The view is attached before loading, because the presenter passes results on only while
        // a view is attached. Both loads run synchronously here, so onLoadedGroupInfo sets the
        // switches before initListener adds their listeners. Those initial setChecked calls
        // therefore record no statistics and send nothing to the presenter.
        mGroupPresenter.onAttach(this);
        mGroupPresenter.loadGroupInfo();
        mGroupPresenter.loadGroupMembers();
    }

    @Override
    protected void onDestroy() {
        Log.d("groupdetail", "onDestroy");
        // After detaching, a late quit callback from the presenter no longer reaches this
        // activity.
        mGroupPresenter.onDetach();
        super.onDestroy();
    }

    /**
     * 设置标题
     */
    private void setToolBarTitle() {
        TextView actionbarTitle = (TextView) customActionBar.findViewById(R.id.actionbarTitle);
        actionbarTitle.setText("群信息");
    }

    @Override
    protected void setupActionBarListener() {
        // Sends the toolbar back button through setAtyResult, so it returns the same result as the
        // hardware back key.
        if (customActionBar != null) {
            View actionbarButtonBack = customActionBar.findViewById(R.id.actionbarButtonBack);
            if (actionbarButtonBack != null) {
                actionbarButtonBack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setAtyResult();
                    }
                });
            }
        }
    }

    private void setAtyResult(){
        // For example, the group loads with only-show-teacher 1 and the user turns the switch off:
        // cur is 0, so isNotChanged is false and the extra is true. The result is RESULT_OK
        // whether or not the value changed.
        boolean isNotChanged = false;
        int cur = teacherSb.isChecked()?1:0;
        isNotChanged = (showTeacherInit == cur)?true:false;
        Intent intent = new Intent();
        intent.putExtra("JustShowTeacherChanged", !isNotChanged);
        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back handling so that the result is always set before the activity
        // finishes.
        setAtyResult();
    }

    private void initListener() {
        // Registers the same four listener fields that are declared at the end of the class; their
        // callbacks may arrive off the UI thread.
        SimpleImManager.getInstance().registerGroupListener(mUserKickedListener);
        SimpleImManager.getInstance().registerGroupListener(mUserQuitListener);
        SimpleImManager.getInstance().registerGroupListener(mMemberInfoChangedListener);
        SimpleImManager.getInstance().registerGroupListener(mMemberIdentityUpdateListener);
        disturbSb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                UserActionStatisticUtil.recordAction(GroupDetailActivity.this, "click_nodisturbing", "groupchatdetailpage", groupId);
                // Checked sends 2 and unchecked sends 1. This matches onLoadedGroupInfo, which
                // shows the switch as checked only when getIsNotDisturb() is 2.
                if (isChecked) {
                    mGroupPresenter.setMessageDisturb(2);
                } else {
                    mGroupPresenter.setMessageDisturb(1);
                }
            }
        });

        teacherSb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                UserActionStatisticUtil.recordAction(GroupDetailActivity.this, "click_justwatchlecturer", "groupchatdetailpage", groupId);
                // Checked sends 1 and unchecked sends 0, the same encoding onLoadedGroupInfo reads
                // from getOnlyShowTeacher().
                if (isChecked) {
                    mGroupPresenter.setJustSesTeacher(1);
                } else {
                    mGroupPresenter.setJustSesTeacher(0);
                }
            }
        });

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // A tapped member has only an IM id, which is cast from long to int. It is turned
                // into an app user id through SimpleImManager, and the profile opens only when
                // that id is positive. A failed lookup shows a toast, while a null user or
                // non-positive id does nothing.
                GroupMemberEntity entity = mMemberAdapter.getItem(position);
                if (entity != null) {
                    SimpleImManager.getInstance().requestUserInfoByImId((int) entity.getUserImId(), new SimpleImManager.RequestUserInfoCallback() {
                        @Override
                        public void onGetUserSuccess(UserInfoEntity entity) {
                            if (entity != null) {
                                int userId = entity.getUserId();
                                if (userId > 0) {
                                    openUserInfoActivity(userId);
                                }
                            }

                        }

                        @Override
                        public void onGetUserFailed(int code, String errMsg) {
                            ToastUtil.showShort("获取该用户信息失败了");
                        }
                    });
                }
            }
        });

    }

    @OnClick(R.id.delete_btn)
    void onDeleteBtnClick() {
        // The statistic is recorded when the button is tapped, before the user confirms or
        // cancels.
        UserActionStatisticUtil.recordAction(GroupDetailActivity.this, "exit_groupchat", "groupchatdetailpage", groupId);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.quit_group_tips));
        builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Group and membership are read again from the local database when the user
                // confirms. Group status 2 shows the dismissed-group toast. If the current user
                // has no member row, the kicked toast is shown instead. Only when neither applies
                // is the presenter asked to quit.
                GroupEntity groupEntity = IMDBHelper.getSingleGroupFromDB(GroupDetailActivity.this, groupId);
                if (groupEntity != null && groupEntity.getGroupStatus() == 2) {
                    ToastUtil.showShort(R.string.group_dismiss_when_quit_tip);
                } else {
                    GroupMemberEntity entity = IMDBHelper.getSingleMemberFromDB(GroupDetailActivity.this, groupId, AccountUtils.getIntUserIMId(GroupDetailActivity.this));
                    if (entity != null) {
                        mGroupPresenter.deleteAndQuitGroup();
                    } else {
                        ToastUtil.showShort(R.string.member_kick_when_quit_tip);
                    }
                }

            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @OnClick(R.id.group_more_tv)
    void onGroupMoreTvClick() {
        openGroupMembersActivity(groupId);
    }


    /**
     *
     * @param userId 用户的实际userId 非im或者mq的userId
     */
    @Override
    public void openUserInfoActivity(int userId) {
        // Records the avatar click under this user id, then leaves navigation to ModuleIntent.
        UserActionStatisticUtil.recordAction(this,"clickavatar","groupchatdetailpage",userId);
        ModuleIntent.intentUser(userId);
    }

    @Override
    public void openGroupMembersActivity(int groupId) {
        UserActionStatisticUtil.recordAction(this,"view_moregroupmember","groupchatdetailpage",groupId);
        GroupMemberActivity.start(this, groupId);
    }

    @Override
    public void onQuitGroupTips(final boolean isSuccess) {
        // The quit result comes from an IM callback, so the UI work is moved onto the UI thread.
        // On success it opens the home route with WhetherPush true, finishes this screen, and
        // posts the success toast with a 500 ms delay. On failure it only shows a toast and the
        // screen stays open.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isSuccess) {
                    ARouter.getInstance().build("/main/HomeActivity")
                            .withBoolean("WhetherPush",true)
                            .navigation(GroupDetailActivity.this);
                    finish();
                    ThreadHelper.postOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showShort("退群成功");
                        }
                    },500L);
                } else {
                    ToastUtil.showShort("退群失败");
                }
            }
        });
    }

    @Override
    public void onLoadedGroupInfo(GroupEntity entity) {
        // When the group is missing from the database, the entity is null and the switches and
        // showTeacherInit keep their current values.
        if (entity != null) {
            mGroupEntity = entity;
            if (mGroupEntity.getIsNotDisturb() == 2) {
                disturbSb.setChecked(true);
            } else {
                disturbSb.setChecked(false);
            }
            showTeacherInit = mGroupEntity.getOnlyShowTeacher();
            if (mGroupEntity.getOnlyShowTeacher() == 1) {
                teacherSb.setChecked(true);
            } else {
                teacherSb.setChecked(false);
            }
        }
    }

    @Override
    public void onLoadedMembers(ArrayList<GroupMemberEntity> members, LongSparseArray<UserInfoEntity> userArray) {
        // Loading is hidden even when no members came back. A null or empty list leaves the
        // adapter unchanged.
        hideLoading();
        if (!CollectionUtils.isEmpty(members)) {
            mMemberAdapter.setGroupMemberList(members, userArray);
        }
    }


    //以下是对于群成员变化监听

    SimpleImManager.MemberKickedListener mUserKickedListener = new SimpleImManager.MemberKickedListener() {
        // Members in a kick event are removed from the grid on the UI thread; a null or empty list
        // is ignored.
        @Override
        public void onMemberKicked(final List<GroupMemberEntity> members) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (members != null && !members.isEmpty()) {
                        mMemberAdapter.removeItems(members);
                    }
                }
            });
        }
    };

    /**
     * A member quitting is handled the same way as a kick, by removing the members from the
     * adapter.
     */
    SimpleImManager.MemberQuitListener mUserQuitListener = new SimpleImManager.MemberQuitListener() {
        @Override
        public void onMemberQuit(final List<GroupMemberEntity> members) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (members != null && !members.isEmpty()) {
                        mMemberAdapter.removeItems(members);
                    }
                }
            });
        }
    };

    /**
     * Changed member info replaces the matching adapter items. The adapter null check guards
     * against events that arrive before initData has created it.
     */
    SimpleImManager.MemberInfoChangedListener mMemberInfoChangedListener = new SimpleImManager.MemberInfoChangedListener() {
        @Override
        public void onMemberInfoChanged(final List<GroupMemberEntity> groupMember) {
            GroupDetailActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mMemberAdapter != null && !CollectionUtils.isEmpty(groupMember)) {
                        mMemberAdapter.updateItems(groupMember);
                    }
                }
            });
        }
    };

    /**
     * A single member's identity update is wrapped in a one-element list so that it can reuse
     * updateItems.
     */
    SimpleImManager.MemberIdentityUpdateListener mMemberIdentityUpdateListener = new SimpleImManager.MemberIdentityUpdateListener() {
        @Override
        public void onMemberIdentityUpdate(final GroupMemberEntity member) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mMemberAdapter != null && member != null) {
                        List<GroupMemberEntity> entities = new ArrayList<GroupMemberEntity>();
                        entities.add(member);
                        mMemberAdapter.updateItems(entities);
                    }
                }
            });
        }
    };
}
