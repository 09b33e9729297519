/*
 * Shows a group's settings screen, with a grid of members, a do-not-disturb switch, an
 * only-show-teacher switch and a button for leaving the group. In onCreate the activity builds a
 * GroupPresenter, which reads the group and its first members from the local database and hands
 * them straight back through onGroupLoaded and onMembersLoaded. Switch changes and quit requests
 * go back out through the presenter, and the quit outcome returns through onQuitResult. Listeners
 * registered with SimpleImManager keep the member grid current as members are kicked, quit or
 * change. Leaving by back returns RESULT_OK with an extra saying whether the teacher flag changed.
 */
package com.zenvetia.staffapp.ui.message.chat.group;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.LongSparseArray;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.im.entity.GroupEntity;
import com.zenvetia.staffapp.im.entity.GroupMemberEntity;
import com.zenvetia.staffapp.im.entity.UserInfoEntity;
import com.zenvetia.staffapp.im.manager.IMDBHelper;
import com.zenvetia.staffapp.im.manager.SimpleImManager;
import com.zenvetia.staffapp.ui.base.BaseActivity;
import com.zenvetia.staffapp.ui.customview.SwitchButton;
import com.zenvetia.staffapp.ui.main.HomeActivity;
import com.zenvetia.staffapp.ui.message.adapter.GroupMemberAdapter;
import com.zenvetia.staffapp.ui.message.chat.member.GroupMemberActivity;
import com.zenvetia.staffapp.ui.setting.UserProfileActivity;
import com.zenvetia.staffapp.util.AccountUtils;
import com.zenvetia.staffapp.util.UserActionStatisticUtil;
import com.melsanor.internal.imsdk.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class GroupDetailActivity extends BaseActivity implements GroupMvpView {
    @BindView(R.id.group_grid) GridView mGridView;
    @BindView(R.id.group_more_tv) TextView groupMoreTv;
    @BindView(R.id.disturb_switch) SwitchButton disturbSb;
    @BindView(R.id.teacher_switch) SwitchButton teacherSb;
    @BindView(R.id.delete_btn) Button deleteBtn;
    private GroupPresenter<GroupMvpView> presenter;
    private GroupMemberAdapter memberAdapter;
    /**
     * onlyShowTeacher value as loaded. finishWithResult compares the switch against it. It stays 0
     * when no group row was found.
     */
    private int originalTeacherMode;
    private int groupId;
    private GroupEntity group;

    /**
     * The context is cast to Activity, so callers must pass one. The caller gets the
     * "JustShowTeacherChanged" extra back in its onActivityResult under requestCode.
     */
    public static void start(Context context, int groupId, int requestCode) {
        Intent intent = new Intent(context, GroupDetailActivity.class);
        intent.putExtra("EXTRA_GROUP_ID", groupId);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is inflated and the views bound before super.onCreate, so the bound fields
        // are already set while the base class's onCreate runs.
        setContentView(R.layout.activity_group_detail);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        Log.d("groupdetail", "onCreate");
        setActionBarTitle();
        // The loading state ends in onMembersLoaded, which the presenter calls synchronously from
        // initData.
        showLoading();
        initData();
        bindListeners();
    }

    private void initData() {
        // A missing extra yields group id 0.
        groupId = getIntent().getIntExtra("EXTRA_GROUP_ID", 0);
        // The adapter is attached before the presenter loads, so onMembersLoaded always has an
        // adapter to fill.
        memberAdapter = new GroupMemberAdapter(this);
        mGridView.setAdapter(memberAdapter);
        presenter = new GroupPresenter<>(this, groupId);
        // Attached before the loads, because both deliver their results through getMvpView().
        presenter.onAttach(this);
        // This runs before bindListeners, so the setChecked calls in onGroupLoaded happen while
        // the switches have no listeners and trigger neither statistics nor writes.
        presenter.loadGroup();
        presenter.loadMembers();
    }

    @Override
    protected void onDestroy() {
        Log.d("groupdetail", "onDestroy");
        // The presenter is detached before the base teardown, so its quit callback's later calls
        // to getMvpView() no longer reach this destroyed activity through it.
        presenter.onDetach();
        super.onDestroy();
    }

    private void setActionBarTitle() {
        ((TextView) customActionBar.findViewById(R.id.actionbar_title_tv)).setText("群信息");
    }

    /**
     * The back icon goes through finishWithResult, so it sets the same result extra as the system
     * back key.
     */
    @Override
    protected void setupActionBarListener() {
        if (customActionBar != null) {
            View leftBackIcon = customActionBar.findViewById(R.id.actionbar_left_icon_iv);
            if (leftBackIcon != null) {
                leftBackIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finishWithResult();
                    }
                });
            }
        }
    }

    /**
     * Only the switch state is compared, not what the presenter saved. Example: loaded with 1,
     * user turns the switch off, so 1 == 0 is false and the extra is true.
     */
    private void finishWithResult() {
        boolean isOnlyShowTeacher = teacherSb.isChecked() ? true : false;
        boolean isOriginal = originalTeacherMode == (isOnlyShowTeacher ? 1 : 0) ? true : false;
        Intent intent = new Intent();
        intent.putExtra("JustShowTeacherChanged", !isOriginal);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    /**
     * All four listeners are registered on the SimpleImManager singleton and update the grid on
     * membership events.
     */
    private void bindListeners() {
        SimpleImManager.getInstance().addMemberKickedListener(memberKickedListener);
        SimpleImManager.getInstance().addMemberQuitListener(memberQuitListener);
        SimpleImManager.getInstance().addMemberInfoChangedListener(memberInfoChangedListener);
        SimpleImManager.getInstance().addMemberIdentityUpdateListener(memberIdentityUpdateListener);
        disturbSb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Each toggle records a statistic before the setting is sent, so the statistic is
                // recorded whether or not the write goes through.
                UserActionStatisticUtil.recordAction(GroupDetailActivity.this, "click_nodisturbing", "groupchatdetailpage", groupId);
                // 2 turns do-not-disturb on, 1 turns it off
                if (isChecked) {
                    presenter.setMessageDisturb(2);
                } else {
                    presenter.setMessageDisturb(1);
                }
            }
        });
        teacherSb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                UserActionStatisticUtil.recordAction(GroupDetailActivity.this, "click_justwatchlecturer", "groupchatdetailpage", groupId);
                // 1 restricts the group to teachers and 0 clears it. finishWithResult later
                // compares the switch's state with originalTeacherMode.
                if (isChecked) {
                    presenter.setJustShowTeacher(1);
                } else {
                    presenter.setJustShowTeacher(0);
                }
            }
        });
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // A null member means the tapped cell has no member behind it, so the tap does
                // nothing.
                GroupMemberEntity member = memberAdapter.getMember(position);
                if (member != null) {
                    // The member id is narrowed to int for the lookup. The profile opens only when
                    // the returned user info is non-null and its user id is positive.
                    SimpleImManager.getInstance().getUserInfo((int) member.getMemberId(), new SimpleImManager.RequestUserInfoCallback() {
                        @Override
                        public void onSuccess(UserInfoEntity userInfoEntity) {
                            if (userInfoEntity == null) {
                                return;
                            }
                            int userId = userInfoEntity.getUserId();
                            if (userId > 0) {
                                openUserProfile(userId);
                            }
                        }

                        @Override
                        public void onFailure(int errorCode, String message) {
                            Toast.makeText(GroupDetailActivity.this, "获取该用户信息失败了", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

    /**
     * Called through the debounced click listeners set up by GroupDetailActivity_ViewBinding.
     */
    @OnClick({R.id.group_more_tv, R.id.delete_btn})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.group_more_tv:
                openMemberList(groupId);
                break;
            case R.id.delete_btn:
                UserActionStatisticUtil.recordAction(GroupDetailActivity.this, "exit_groupchat", "groupchatdetailpage",
                        groupId);
                AlertDialog.Builder dialog = new AlertDialog.Builder(GroupDetailActivity.this);
                dialog.setMessage(getString(R.string.quit_group_confirm));
                dialog.setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The group is read again from the database when the user confirms, rather
                        // than taken from the loaded field. Type 2 is refused with the
                        // not_allow_quit_class message.
                        GroupEntity group = IMDBHelper.getGroupById(GroupDetailActivity.this, groupId);
                        if (group != null && group.getGroupType() == 2) {
                            Toast.makeText(GroupDetailActivity.this, getString(R.string.not_allow_quit_class),
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            // The quit request is sent only if the local database still lists the
                            // current account as a member. Otherwise the user is told they are
                            // already out.
                            GroupMemberEntity groupMember = IMDBHelper.getGroupMember(GroupDetailActivity.this, groupId,
                                    AccountUtils.getImId(GroupDetailActivity.this));
                            if (groupMember != null) {
                                // The outcome arrives asynchronously in onQuitResult.
                                presenter.quitGroup();
                            } else {
                                Toast.makeText(GroupDetailActivity.this, getString(R.string.already_not_in_group),
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
                dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialog.create().show();
                break;
            default: break;

        }
    }

    public void openUserProfile(int userId) {
        UserActionStatisticUtil.recordAction(this, "clickavatar", "groupchatdetailpage", userId);
        startActivity(UserProfileActivity.createIntent(this, userId));
    }

    public void openMemberList(int groupId) {
        UserActionStatisticUtil.recordAction(this, "view_moregroupmember", "groupchatdetailpage",
                groupId);
        GroupMemberActivity.start(this, groupId);
    }

    @Override
    public void onQuitResult(final boolean isSuccess) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isSuccess) {
                    Toast.makeText(GroupDetailActivity.this, "退群成功", Toast.LENGTH_SHORT).show();
                    // On success the activity moves to HomeActivity with WhetherPush set and
                    // finishes without calling setResult, so the caller gets the default cancelled
                    // result, not the teacher-flag extra.
                    Intent homeIntent = new Intent(GroupDetailActivity.this, HomeActivity.class);
                    homeIntent.putExtra("WhetherPush", true);
                    startActivity(homeIntent);
                    finish();
                } else {
                    Toast.makeText(GroupDetailActivity.this, "退群失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onGroupLoaded(GroupEntity groupEntity) {
        if (groupEntity != null) {
            group = groupEntity;
            if (group.getIsNotDisturb() == 2) {
                disturbSb.setChecked(true);
            } else {
                disturbSb.setChecked(false);
            }

            originalTeacherMode = group.getOnlyShowTeacher();
            if (group.getOnlyShowTeacher() == 1) {
                teacherSb.setChecked(true);
            } else {
                teacherSb.setChecked(false);
            }
        }
    }

    @Override
    public void onMembersLoaded(ArrayList<GroupMemberEntity> members, LongSparseArray<UserInfoEntity> userInfoMap) {
        hideLoading();
        if (!CollectionUtils.isEmpty(members)) {
            memberAdapter.setMembers(members, userInfoMap);
        }
    }

    /**
     * Kick and quit events both remove the listed members from the grid. The removal is posted to
     * the UI thread, and null or empty lists are ignored.
     */
    SimpleImManager.MemberKickedListener memberKickedListener = new SimpleImManager.MemberKickedListener() {
        @Override
        public void onMemberKicked(final List<GroupMemberEntity> members) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (members == null || members.isEmpty()) {
                        return;
                    }
                    memberAdapter.removeMembers(members);
                }
            });
        }
    };

    SimpleImManager.MemberQuitListener memberQuitListener = new SimpleImManager.MemberQuitListener() {
        @Override
        public void onMemberQuit(final List<GroupMemberEntity> members) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (members == null || members.isEmpty()) {
                        return;
                    }
                    memberAdapter.removeMembers(members);
                }
            });
        }
    };

    /**
     * Changed members are passed to the adapter to update in place. A null adapter or an empty
     * list is skipped.
     */
    SimpleImManager.MemberInfoChangedListener memberInfoChangedListener = new SimpleImManager.MemberInfoChangedListener() {
        @Override
        public void onMemberInfoChanged(final List<GroupMemberEntity> members) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (memberAdapter == null || CollectionUtils.isEmpty(members)) {
                        return;
                    }

                    memberAdapter.updateMembers(members);
                }
            });
        }
    };

    /**
     * A single updated member is wrapped in a one-element list, so it goes through the same
     * updateMembers path as bulk changes.
     */
    SimpleImManager.MemberIdentityUpdateListener memberIdentityUpdateListener = new SimpleImManager.MemberIdentityUpdateListener() {
        @Override
        public void onMemberIdentityUpdated(final GroupMemberEntity member) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (memberAdapter == null || member == null) {
                        return;
                    }
                    List<GroupMemberEntity> updatedMembers = new ArrayList<>();
                    updatedMembers.add(member);
                    memberAdapter.updateMembers(updatedMembers);
                }
            });
        }
    };
}
