/*
 * Drives the settings screen for one conversation, either a single chat or a group chat, chosen by
 * the session type in the launching intent. For a single chat, the presenter fetches the other
 * user, and onFetchSingleChatUserInfo fills the header, then hands a Session to loadSettingInfo so
 * setSettingInfo can bind the pin-to-top and do-not-disturb switches. For a group chat, each
 * onResume fetches the member list and the group type. Both replies end in refreshGroupLeaderView,
 * which decides the footer, the transfer-leader button and the QR area. EventBus delivers
 * leader-transfer notices between onCreate and onDestroy, and isQuitingFromGroup is shared with
 * the quit dialog.
 */
package com.zenvetia.imkitsdk.base.chat.setting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenvetia.imkitsdk.base.chat.InterfaceManager;
import com.zenvetia.imkitsdk.base.chat.group.FetchGroupTypePresenter;
import com.zenvetia.imkitsdk.base.chat.group.GroupMemberDisplayActivity;
import com.zenvetia.imkitsdk.base.chat.group.IFetchGroupTypeContract;
import com.zenvetia.imkitsdk.base.chat.group.SettingPageGroupMemberAdapter;
import com.zenvetia.imkitsdk.base.chat.group.entity.UserHonorInfo;
import com.zenvetia.imkitsdk.base.home.SwipeBackActivity;
import com.zenvetia.imkitsdk.base.newversion.ImageLoad;
import com.zenvetia.imkitsdk.base.newversion.RequestBuilder;
import com.zenvetia.imkitsdk.base.session.entity.ContactsBean;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.imkitsdk.base.utils.ImUtil;
import com.zenvetia.imkitsdk.base.utils.L;
import com.zenvetia.imkitsdk.base.utils.ToastUtils;
import com.zenvetia.imkitsdk.base.utils.Utils;
import com.zenvetia.core.ui.customView.switchbutton.SwitchButton;
import com.zenvetia.new_im.db.Session;
import com.zenvetia.new_im.websocket.packet.ImGetGroupMemberListResPacket;
import com.zenvetia.new_im.websocket.packet.ImTransferGroupIdentifyNotify;
import com.zenvetia.staffapp.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.zenvetia.new_im.websocket.packet.ImSessionType;

/**
 * Acts as the view for two presenters and as the ChatSettingInfo callback, so results from both
 * presenters arrive on this one object.
 */
public class ImChatSettingActivity extends SwipeBackActivity implements
        ImChatSettingContract.View, IFetchGroupTypeContract.IFetchGroupView, InterfaceManager.ChatSettingInfo {

    public static final String SESSION_NAME = "session_name";
    public static final String IMID = "mSessionId";
    public static final String SESSION_TYPE = "session_type";
    public static final String GROUP_TYPE = "group_type";
    /**
     * Used as the request code when opening the rename page, and checked again in
     * onActivityResult.
     */
    public static final int MODIFY_NAME_RESULT_CODE = 1;

    @BindView(R.string.acquisition_time)
    public SwitchButton imChatSettingTop;
    @BindView(com.zenvetia.bbs.R.string.about_us_update_btn)
    public SwitchButton imChatSettingNoDisturb;
    @BindView(R.string.checkin_regular_time)
    public TextView imUserName;
    @BindView(com.zenvetia.ehr.R.string.checkin_setting_alarm)
    public TextView imUserOrgAllName;
    @BindView(R.string.app_store)
    public ImageView imAvatar;
    @BindView(R.string.blood_type)
    public ViewGroup mRlImSingleSettingAddNew;
    @BindView(R.string.brow_fd_cn)
    public ViewGroup mRlSingleChatUserInfo;
    @BindView(R.string.choose_entrance_examination)
    public TextView mTvQuitFromGroup;
    @BindView(R.string.approve_reject)
    public ViewGroup mLlGroupChatInfo;
    @BindView(com.zenvetia.bbs.R.string.bottom_sheet_behavior)
    public ViewGroup mRlImGroupChatName;
    @BindView(com.zenvetia.bbs.R.string.change_password)
    public TextView mGroupName;
    @BindView(R.string.brow_fd_cn_text)
    public RecyclerView mRvGroupMember;
    @BindView(R.string.brow_bs_cn_text)
    public View mTransferGroupLeader; //转让群主按钮
    @BindView(R.string.brow_bs_cn)
    public View mLayoutGroupQrCode;   //群二维码区域
    @BindView(com.zenvetia.course.R.string.bjplayer_video_reload)
    public ViewGroup mRlGroupMember;  //群成员显示区域，用于跳转
    @BindView(com.zenvetia.ehr.R.string.checkin_setting_alarm_detail)
    public TextView mTvGroupMemberCount; //群成员数量显示
    public ImChatSettingPresenter<ImChatSettingContract.View> mPresenter;
    public SettingPageGroupMemberAdapter mGroupMemberAdapter;
    public View mFooterView;
    /**
     * Holds the full member list from the last fetch, not just the preview, and is what
     * goToGroupMemberChosenPage copies into the selection map.
     */
    public List<ImGetGroupMemberListResPacket.GetGroupMemberListResBean.GroupMemberListBean> mGroupMemList;
    /**
     * Stays 0 when the launching intent has no GROUP_TYPE extra; 0 takes the last branch of
     * refreshGroupLeaderView until the group-type fetch replies.
     */
    public int mGroupType;
    public long mSessionId;
    public int mSessionType;
    public String mSessionName;
    //从设置页进入成员选择页的来源标记
    public static final String FROM_SETTING_PAGE = "from_setting_page";
    public FetchGroupTypePresenter mGroupTypePresenter;
    //正在退出群聊时忽略群主转让通知
    public boolean isQuitingFromGroup = false;
    //判断是否为群主
    public boolean isGroupLeader = false;
    /**
     * Social user id of the other person in a single chat; it stays 0 until the user info arrives,
     * and viewFullAvatar skips the avatar lookup while it is 0.
     */
    public int mUserId;
    /**
     * Set from the single-chat user info; the value "offJob" blocks opening the full-size avatar.
     */
    public String employeeStatus;
    public String userName;
    public String userImg;
    public Bundle mReenterState = new Bundle();

    /**
     * @param sessionId  会话ID
     * @param mSession 会话类型，1：单聊 2：群聊
     * @param sessionName 会话名称
     */
    public static Intent newIntent(Context context, long sessionId, int mSession, String sessionName) {
        Intent intent = new Intent(context, ImChatSettingActivity.class);
        intent.putExtra(IMID, sessionId);
        intent.putExtra(SESSION_TYPE, mSession);
        intent.putExtra(SESSION_NAME, sessionName);
        return intent;
    }

    /**
     * Without this overload, onCreate reads a group type of 0.
     */
    public static Intent newIntent(Context context,long sessionId,int mSession,String sessionName, int groupType) {
        Intent intent = newIntent(context,sessionId,mSession,sessionName);
        intent.putExtra(GROUP_TYPE, groupType);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().setBackgroundDrawableResource(com.zenvetia.imkitsdk.R.color.color_F7F9FA);
        super.onCreate(savedInstanceState);
        setContentView(com.zenvetia.imkitsdk.R.layout.activity_im_chat_setting1);
        // Must run after setContentView so the annotated views exist; everything below touches
        // them.
        ButterKnife.bind(this);
        // Missing extras fall back to session id 0, session type 1 and group type 0.
        mSessionId = getIntent().getLongExtra(IMID, 0);
        mSessionType = getIntent().getIntExtra(SESSION_TYPE, 1);
        mSessionName = getIntent().getStringExtra(SESSION_NAME);
        mGroupType = getIntent().getIntExtra(GROUP_TYPE, 0);
        // The presenter gets this activity both as its view and as the ChatSettingInfo receiver,
        // so loadSettingInfo results come back through setSettingInfo.
        mPresenter = new ImChatSettingPresenter<>(this,mSessionId);
        mPresenter.onAttach(this);
        mPresenter.setChatSettingInfo(this);

        // The single-chat path shows the loading state until onFetchSingleChatUserInfo or
        // fetchUserInfoFailed hides it.
        if (mSessionType == ImSessionType.TYPE_SINGLE_CHAT) {
            mRlSingleChatUserInfo.setVisibility(View.VISIBLE);
            mRlImSingleSettingAddNew.setVisibility(View.VISIBLE);
            mLayoutGroupQrCode.setVisibility(View.GONE);
            showLoading();
            mPresenter.fetchSettingInfo(mSessionId);
        } else {
            // The group-type presenter is created only for group chats; updateGroupSettingInfo and
            // onDestroy both depend on that.
            mGroupTypePresenter = new FetchGroupTypePresenter();
            mGroupTypePresenter.onAttach(this);
            mLlGroupChatInfo.setVisibility(View.VISIBLE);
            mRlImGroupChatName.setVisibility(View.VISIBLE);
            mTvQuitFromGroup.setVisibility(View.VISIBLE);
            mGroupName.setText(mSessionName);
            mLayoutGroupQrCode.setVisibility(View.VISIBLE);
            // Horizontal scrolling is turned off, so the row only ever shows the preview members
            // that onFetchGroupMember puts in, plus the footer.
            mRvGroupMember.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false) {
                @Override
                public boolean canScrollHorizontally() {
                    return false;
                }
            });
            mGroupMemberAdapter = new SettingPageGroupMemberAdapter();
            mRvGroupMember.setAdapter(mGroupMemberAdapter);
            // A stored session binds the switches right away; without one, setSettingInfo is not
            // reached from this path.
            Session session = mPresenter.getSessionById(mSessionId);
            if(session != null) {
                mPresenter.loadSettingInfo(session);
            }
        }

        // Paired with the unregister in onDestroy; notices are handled by
        // onReceiveGroupLeaderTransfered.
        EventBus.getDefault().register(this);
    }

    private void addFooterView() {
        // Guards against a second footer, since refreshGroupLeaderView and getGroupTypeError can
        // each call this for the same page.
        if (mGroupMemberAdapter.getFooterLayoutCount() >= 1) {
            return;
        }
        mFooterView = LayoutInflater.from(this).inflate(com.zenvetia.imkitsdk.R.layout.im_setting_group_member_list_footer, mLlGroupChatInfo, false);
        mGroupMemberAdapter.addFooterView(mFooterView);
        mGroupMemberAdapter.getFooterLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToGroupMemberChosenPage();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The group members and type are first fetched here, not in onCreate, and are fetched
        // again each time the page returns to the foreground, so changes made on pages opened from
        // here show up.
        updateGroupSettingInfo();
    }

    public void updateGroupSettingInfo() {
        if (mSessionType == ImSessionType.TYPE_GROUP_CHAT) {
            mPresenter.fetchGroupMemberList(mSessionId, 0);
            mGroupTypePresenter.fetchGroupType(mSessionId);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null checks are needed because the group-type presenter exists only for group chats.
        if(null != mPresenter) {
            mPresenter.onDetach();
        }
        if(null != mGroupTypePresenter) {
            mGroupTypePresenter.onDetach();
        }
        EventBus.getDefault().unregister(this);
    }


    @OnClick({2131427449, 2131427456, 2131427521, 2131427522, 2131427523, 2131427593, 2131427594, 2131427520,
            2131427603})
    public void onViewClicked(View view) {
        int i = view.getId();
        if (i == com.zenvetia.imkitsdk.R.id.iv_im_chat_setting_back) {
            finish();
        } else if (com.zenvetia.imkitsdk.R.id.iv_im_setting_avatar == i) {
            // For an employee who has left, tapping the avatar does nothing.
            if (null != employeeStatus && employeeStatus.equals("offJob")) {

                return;
            } else {
                viewFullAvatar(view);
            }
        } else if (com.zenvetia.imkitsdk.R.id.rl_im_setting_add_new == i) {
            goToGroupMemberChosenPage();
        } else if (com.zenvetia.imkitsdk.R.id.rl_im_setting_group_name == i) {

            startActivityForResult(ImModifyGroupNameActivity.newIntent(this, mSessionId, mSessionName), MODIFY_NAME_RESULT_CODE);
        } else if (com.zenvetia.imkitsdk.R.id.rl_im_setting_group_qrcode == i) {
            fetchQrInfo(mSessionId,mSessionName);
        } else if (com.zenvetia.imkitsdk.R.id.tv_im_setting_name == i || com.zenvetia.imkitsdk.R.id.tv_im_setting_org_all_name == i) {
            gotoUserCenter(mUserId);
        } else if (com.zenvetia.imkitsdk.R.id.rl_group_member == i) {
            gotoGroupDisplayPager(mSessionId);
        } else if (com.zenvetia.imkitsdk.R.id.tv_quit_from_group == i) {
            // The dialog cannot be dismissed by tapping outside it. Confirming sets
            // isQuitingFromGroup before the user's own IM id is removed, so leader-transfer
            // notices caused by leaving are ignored; onQuitFromGroupFailed clears the flag again.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(com.zenvetia.imkitsdk.R.string.quit_note))
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            isQuitingFromGroup = true;
                            mPresenter.removeGroupMembers(mSessionId, new long[]{AccountUtils.getEhrIMId(ImChatSettingActivity.this)});
                            dialog.dismiss();
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.setCancelable(false);
            alertDialog.show();
        }
    }

    //处理修改群名后的返回结果
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a rename that returns RESULT_OK is applied; an empty name keeps the previous
        // mSessionName, which later rename and QR actions pass on.
        if (requestCode == MODIFY_NAME_RESULT_CODE && resultCode == RESULT_OK) {
            String modiyName = data.getStringExtra("modify_name");
            if (!TextUtils.isEmpty(modiyName)) {
                mSessionName = modiyName;
                mGroupName.setText(modiyName);
            }
        }
    }

    private void goToGroupMemberChosenPage() {
        // Keyed by IM id, with the current user inserted first. A group member with the same id
        // replaces that entry's value, but a LinkedHashMap keeps the key in its first position.
        LinkedHashMap<Long, ContactsBean> selectedMiMap = new LinkedHashMap<>();
        selectedMiMap.put(AccountUtils.getEhrIMId(this), new ContactsBean(AccountUtils.getEhrIMId(this), AccountUtils.getUserName(this),
                AccountUtils.getAccountAvatarByUserId(AccountUtils.getUserId(this))));
        if (mSessionType == ImSessionType.TYPE_SINGLE_CHAT) {
            if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(userImg)) {
                ToastUtils.showText("服务器数据错误，请退出重试");
            } else {
                selectedMiMap.put(mSessionId, new ContactsBean(mSessionId, userName, userImg));
            }
        } else {
            if (mGroupMemList != null && mGroupMemList.size() > 0) {

                Iterator<ImGetGroupMemberListResPacket.GetGroupMemberListResBean.GroupMemberListBean> it = mGroupMemList.iterator();
                while (it.hasNext()) {
                    ImGetGroupMemberListResPacket.GetGroupMemberListResBean.GroupMemberListBean list = it.next();
                    selectedMiMap.put(list.getImid(), new ContactsBean(list.getImid(), list.getUserName(), list.getImageUrl()));
                }
            } else {
                ToastUtils.showText("服务器数据错误，请退出重试");
            }
        }
        // A single chat passes 0 instead of its session id, because the chosen members form a new
        // group rather than joining this session.
        long imId = mSessionType == ImSessionType.TYPE_SINGLE_CHAT ? 0 : mSessionId;
        String groupName = mSessionType == ImSessionType.TYPE_SINGLE_CHAT ? "" : mSessionName;
        gotoMemberchoosePage(selectedMiMap, imId, FROM_SETTING_PAGE);
    }

    private void viewFullAvatar(View v) {
        // True when the other user id equals the signed-in user's own id.
        boolean isMychat = AccountUtils.getIntUserId(this) == mUserId;
        String avatar = "";
        if (mUserId != 0) {
            avatar = AccountUtils.getAccountAvatarByUserId(mUserId + "");
            ImageLoad.preload(getApplicationContext(), avatar);
        }
        showAvata(avatar, isMychat, v);
    }

    @Override
    public void fetchSettingInfo(long sessionId) {
    }

    @Override
    public void onFetchSingleChatUserInfo(UserHonorInfo.EmployeeInfo info) {
        hideLoading();
        mUserId = info.getSocialUserId();
        employeeStatus = info.getEmployeeOfficeStatus();
        //针对离职员工特殊处理...
        if (employeeStatus.equals("offJob")) {
            displayAvatar(0, true);
            userName = info.getEmployeeName();
            imUserName.setText(Html.fromHtml(userName + "<font color='#ff0000'>  (已离职)</font>"));
            imUserOrgAllName.setVisibility(View.GONE);
            mRlImSingleSettingAddNew.setVisibility(View.GONE);
            findViewById(com.zenvetia.imkitsdk.R.id.ll_chat_setting_item).setVisibility(View.GONE);
            findViewById(com.zenvetia.imkitsdk.R.id.ll_chat_setting_content).setVisibility(View.GONE);
        } else {
            displayAvatar(info.getSocialUserId(), true);
            userImg = info.getEmployeeImgUrl();
            userName = info.getEmployeeName();
            imUserName.setText(userName);
            imUserOrgAllName.setText(info.getEmployeeOrgAllName());
            //单聊设置
            fetchSessionInfo(userName, userImg);
        }
    }

    @Override
    public void onFetchGroupMember(List<ImGetGroupMemberListResPacket.GetGroupMemberListResBean.GroupMemberListBean> list) {
        hideLoading();
        mGroupMemList = list;
        List<ImGetGroupMemberListResPacket.GetGroupMemberListResBean.GroupMemberListBean> displayMemberList
                = new ArrayList<>(6);
        // Reset before scanning, so losing leadership after a transfer clears the flag.
        isGroupLeader = false;
        final long userId = AccountUtils.getEhrIMId(this);
        // Copies at most six members into the preview and marks leadership when a previewed member
        // has degree 2 and the current IM id. Example: 10 members give a 6-item preview while the
        // count shows "10".
        for(int idx = 0; idx < list.size() && idx < 6; idx ++) {
            displayMemberList.add(list.get(idx));
            //判断群主
            ImGetGroupMemberListResPacket.GetGroupMemberListResBean.GroupMemberListBean bean = list.get(idx);
            if(bean.getMemberDegree() == 2 && userId == bean.getImid()) {
                isGroupLeader = true;
            }
        }
        // The preview is replaced on every fetch, and the count below always follows the full
        // list.
        mGroupMemberAdapter.replaceData( displayMemberList );
        mTvGroupMemberCount.setText(String.valueOf(list.size()));
        //更新群主显示状态
        refreshGroupLeaderView();
    }

    private void refreshGroupLeaderView() {
        // Three cases: type 1 with the user as leader gets the footer, the transfer button and the
        // QR area; type 1 without leadership loses all three; any other type gets the footer and
        // QR area but no transfer button.
        if(mGroupType == 1 && isGroupLeader) {
            addFooterView();
            mTransferGroupLeader.setVisibility(View.VISIBLE);
            mTransferGroupLeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The true flag opens the member page in its transfer-leader mode.
                    startActivity(GroupMemberDisplayActivity.newIntent(ImChatSettingActivity.this,
                            mSessionId, true));
                }
            });
            mLayoutGroupQrCode.setVisibility(View.VISIBLE);
        } else if(mGroupType == 1) {
            mGroupMemberAdapter.removeFooterView(mFooterView);
            mTransferGroupLeader.setVisibility(View.GONE);
            mLayoutGroupQrCode.setVisibility(View.GONE);
        } else {
            addFooterView();
            mTransferGroupLeader.setVisibility(View.GONE);
            mLayoutGroupQrCode.setVisibility(View.VISIBLE);
        }
    }

    public void fetchQrInfo(long mSessionId,String name) {
    }

    public void gotoUserCenter(int mUserId) {
    }

    public void gotoGroupDisplayPager(long mSessionId) {
    }

    @Override
    public void fetchGroupMemberListFailed() {
        hideLoading();
        ToastUtils.showTextRes(com.zenvetia.imkitsdk.R.string.fetch_group_member_failed);
    }

    public void gotoMemberchoosePage(LinkedHashMap<Long, ContactsBean> selectedMiMap, long mSessionId, String from_setting_page) {
    }

    @Override
    public void onQuitFromGroupSuccess() {
        Intent intent;
        Class rootClass ;
        try {
            // FLAG_ACTIVITY_CLEAR_TOP with SINGLE_TOP reuses the root activity if it is already in
            // the task and finishes every activity above it, including this page.
            rootClass = ImUtil.getRootActivityClass(this);
            if (null != rootClass) {
                intent = new Intent(this,rootClass);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        } catch (ClassNotFoundException e) {
            // If the root class cannot be resolved, the error is only logged and the user stays on
            // this page.
            L.logError(e.getMessage());
        }
    }

    @Override
    public void onQuitFromGroupFailed() {
        // Clears the flag so later leader-transfer notices are handled again.
        isQuitingFromGroup = false;
        ToastUtils.showTextRes(com.zenvetia.imkitsdk.R.string.quit_from_group_failed);
    }

    @Override
    public void pullSessionPropertyFailed() {
        hideLoading();
        ToastUtils.showTextRes(com.zenvetia.imkitsdk.R.string.pull_session_property_failed);
    }


    private void fetchSessionInfo(String name, String img) {
        // Prefers the stored session; otherwise it builds a new Session from the fetched name and
        // image, marked to be shown, so that the switches still get bound.
        Session session = mPresenter.getSessionById(mSessionId);
        if (null == session) {
            session = new Session();
            session.setSessionId(mSessionId);
            session.setSessionType(mSessionType);
            session.setSessionName(name);
            session.setImageUrl(img);
            session.setNeedShow(true);
            session.setStatus(1);
        }
        mPresenter.loadSettingInfo(session);
    }

    @Override
    public void setSettingInfo(Session sessionInfo) {
        hideLoading();
        if (imChatSettingTop != null) {
            imChatSettingTop.setVisibility(View.VISIBLE);
        }
        if (imChatSettingNoDisturb != null) {
            imChatSettingNoDisturb.setVisibility(View.VISIBLE);
        }
        // The checked states are applied before the listeners below are attached, so the first
        // binding does not send updates back through the presenter.
        boolean isChecked = sessionInfo.getIsTop();
        imChatSettingTop.setChecked(isChecked);
        boolean noDisturb = sessionInfo.getNoDisturb();
        imChatSettingNoDisturb.setChecked(noDisturb);
        imChatSettingTop.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Updates are sent when a user name is displayed (a single chat) or when the
                // session is a group chat. Both branches use the Session captured at binding time.
                if (!TextUtils.isEmpty(imUserName.getText())) {
                    mPresenter.updateTopSetting(sessionInfo, isChecked, sessionInfo.getTopTime());
                } else if (mSessionType == ImSessionType.TYPE_GROUP_CHAT) {
                    mPresenter.updateTopSetting(sessionInfo, isChecked, sessionInfo.getTopTime());
                }
            }
        });

        //消息免打扰
        imChatSettingNoDisturb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!TextUtils.isEmpty(imUserName.getText())) {
                    mPresenter.updateNoDisturbSetting(sessionInfo,isChecked);
                } else if (mSessionType == ImSessionType.TYPE_GROUP_CHAT) {
                    mPresenter.updateNoDisturbSetting(sessionInfo,isChecked);
                }
            }
        });
    }

    @Override
    public void fetchUserInfoFailed(String msg) {
        hideLoading();
        ToastUtils.showText(msg);
    }

    public void showAvata(String avatar, boolean isMychat, View v) {
    }

    private void displayAvatar(int userId, boolean showDefaultHeader) {
        // Converts a 4dp corner radius and a 1dp border to pixels for the circular avatar.
        float radius = Utils.toPx(this, 4);
        float border = Utils.toPx(this, 1);
        int borderColor = Color.parseColor("#E8EDF3");
        // The URL comes from the user id; callers pass 0 for an employee who has left, and the
        // error drawable covers a failed load.
        String account = AccountUtils.getAccountAvatarByUserId(userId);
        RequestBuilder builder = ImageLoad.with(this)
                .load(Uri.parse(account))
                .circle(true);
        if (showDefaultHeader) {
            builder.placeholder(com.zenvetia.imkitsdk.R.drawable.fragment_home_account_drawable_avatar);
        }
        builder.error(com.zenvetia.imkitsdk.R.drawable.fragment_home_account_drawable_avatar)
                .border(radius, border, borderColor)
                .into(imAvatar);
    }


    @Override
    public void updateViewByGroupType(int groupType) {
        // Types other than 1 always get the footer. For type 1 the footer depends on leadership;
        // refreshGroupLeaderView settles both.
        mGroupType = groupType;
        refreshGroupLeaderView();
    }

    @Override
    public void getGroupTypeError() {
        // When the group type is unknown, the footer is added just as it is for types other than
        // 1.
        addFooterView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveGroupLeaderTransfered(ImTransferGroupIdentifyNotify.TransferGroupIdentifyNotify notify){
        // Notices are dropped while this user is leaving, when they belong to a different group,
        // and when the current user is neither sender nor receiver. Otherwise the members and type
        // are fetched again, so leadership and the footer are recomputed.
        if(isQuitingFromGroup) {
            return;
        }
        //如果和本会话id不一样，返回
        long gid = notify.getGroupId();
        if(gid != mSessionId) {
            return;
        }
        //只处理相关的person，其他人忽略
        long myId = AccountUtils.getEhrIMId(this);
        if(notify.getFromUserId() == myId || notify.getToUserId() == myId) {
            updateGroupSettingInfo();
        }
    }

}
