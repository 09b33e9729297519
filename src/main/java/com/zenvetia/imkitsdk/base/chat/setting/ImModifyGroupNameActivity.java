/*
 * Lets the user rename a group chat and sends the new name to the IM server. onCreate reads the
 * group id and current name from the extras that newIntent sets, fills the editor and keeps the
 * clear button's visibility in step with the text. The right-hand title action checks the trimmed
 * text, then modifyGroupInfo sends the change through ImManager. On success the stored Session is
 * renamed on a handler thread and the new name goes back to the caller. Failures and timeouts hide
 * the loading dialog and show a toast, and the screen stays open.
 */
package com.zenvetia.imkitsdk.base.chat.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenvetia.imkitsdk.R;
import com.zenvetia.imkitsdk.R2;
import com.zenvetia.imkitsdk.base.home.SwipeBackActivity;
import com.zenvetia.imkitsdk.base.utils.ThreadHelper;
import com.zenvetia.imkitsdk.base.utils.ToastUtils;
import com.zenvetia.new_im.ImManager;
import com.zenvetia.new_im.db.DefaultImDao;
import com.zenvetia.new_im.db.Session;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.new_im.websocket.ImPacketListener;
import com.zenvetia.new_im.websocket.packet.ImModifyGroupInfoResPacket;

import java.sql.SQLException;
import java.util.HashMap;

public class ImModifyGroupNameActivity extends SwipeBackActivity {

    public static final String SESSION_ID = "session_id";
    public static final String SESSION_NAME = "session_name";
    @BindView(R2.id.iv_modify_back)
    public ImageView ivModifyBack;
    @BindView(R2.id.tv_modify_title)
    public TextView tvModifyTitle;
    @BindView(R2.id.tv_modify_right)
    public TextView tvModifyRight;
    @BindView(R2.id.tv_group_name)
    public EditText etGroupName;
    @BindView(R2.id.ib_user_clear_text)
    public TextView ibClearName;


    public long groupId;
    public String groupName;
    public DefaultImDao mImDao;

    /**
     * The extras are stored under SESSION_ID and SESSION_NAME, which are the keys onCreate reads
     * back.
     */
    public static Intent newIntent(Context context, long groupId,String groupName){
        Intent intent = new Intent(context,ImModifyGroupNameActivity.class);
        intent.putExtra(SESSION_ID,groupId);
        intent.putExtra(SESSION_NAME,groupName);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().setBackgroundDrawableResource(R.color.colorBackground);
        super.onCreate(savedInstanceState);
        // Runs the generated ImModifyGroupNameActivity_ViewBinding, which fills the @BindView
        // fields and sends clicks to onViewClicked, so those fields are null until this call.
        ButterKnife.bind(this);

        // A missing extra gives group id 0.
        groupId = getIntent().getLongExtra(SESSION_ID, 0);
        groupName = getIntent().getStringExtra(SESSION_NAME);

        // The DAO is scoped to the signed-in account's IM id and is later used to load and save
        // the group's Session.
        long ehrId = AccountUtils.getEhrIMId(this);
        mImDao = new DefaultImDao(this, ehrId);

        // The text is set before the watcher is added, so this first fill does not run
        // onTextChanged and the clear button keeps its layout visibility.
        etGroupName.setText(groupName);
        etGroupName.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                // INVISIBLE rather than GONE keeps the button's space, so the editor does not
                // shift when it toggles.
                ibClearName.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
            }

            @Override public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override public int initContentLayoutId() {
        return R.layout.activity_im_modify_group_name;
    }

    /**
     * One handler serves three views. The annotation uses R2 ids and the branches compare R ids.
     */
    @OnClick({R2.id.iv_modify_back, R2.id.tv_modify_right,R2.id.ib_user_clear_text})
    public void onViewClicked(View view) {
        int viewId = view.getId();
        if (viewId == R.id.iv_modify_back) {
            finish();
        } else if (viewId == R.id.tv_modify_right) {
            HashMap<Integer, String> info = new HashMap<>();
            // The name is trimmed first, so " abc " against an existing "abc" counts as unchanged.
            String newGroupName = etGroupName.getText().toString().trim();
            // The unchanged check runs before the empty check, so it closes the screen without a
            // request.
            if (groupName.equals(newGroupName)) {
                finish();
                return;
            }
            if (TextUtils.isEmpty(newGroupName)) {
                ToastUtils.showText("群名不能为空");
                return;
            }
            // length() counts UTF-16 chars: 20 passes and 21 is rejected.
            if (newGroupName.length()>20){
                ToastUtils.showText("群名长度不能大于20");
                return;
            }
            // key 1 holds the group name
            info.put(1, newGroupName);
            modifyGroupInfo(groupId, info);
        }else if (viewId == R.id.ib_user_clear_text) {
            etGroupName.setText("");
        }
    }

    /**
     * Shows the loading dialog. It is hidden in modifyGroupInfoFailed, in modifyGroupInfoSuccess or
     * on a timeout.
     */
    private void modifyGroupInfo(long groupId, HashMap<Integer, String> info) {
        showLoading();
        ImManager.getInstance()
            .modifyGroupInfo(groupId, info, new ImPacketListener<ImModifyGroupInfoResPacket.ModifyGroupInfoRes>() {
                @Override
                public void onSuccess(final ImModifyGroupInfoResPacket.ModifyGroupInfoRes res) {
                    // Any non-zero result code counts as a failure and nothing is saved locally.
                    if (res.getResultCode() != 0) {
                        modifyGroupInfoFailed();
                        return;
                    }
                    // The database read and write run on ThreadHelper's handler thread, not on the
                    // thread that delivered the packet.
                    ThreadHelper.runOnHandlerThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Session session = mImDao.getSessionById(res.getGroupId());
                                // The stored name is the one the server echoes under the string
                                // key "1", not the text that was sent. An empty echo or an unknown
                                // session is reported as a failure without saving.
                                String newGroupName = res.getModifyInfo().get("1");
                                if (TextUtils.isEmpty(newGroupName) || session == null) {
                                    modifyGroupInfoFailed();
                                    return;
                                }
                                session.setSessionName(newGroupName);
                                // The local session is saved before the result goes back, so later
                                // reads through the DAO see the new name.
                                mImDao.createOrUpdateSession(session);
                                modifyGroupInfoSuccess(newGroupName);
                            } catch (SQLException e) {
                                e.printStackTrace();
                                modifyGroupInfoFailed();
                            }
                        }
                    });
                }

                @Override
                public void onFailed(String failedInfo) {
                    modifyGroupInfoFailed();
                }

                @Override
                public void onTimeOut(String errorInfo) {
                    // A timeout shows its own server_timeout message instead of the generic
                    // failure text.
                    hideLoading();
                    ToastUtils.showTextRes(R.string.server_timeout);
                }
            });
    }

    private void modifyGroupInfoFailed() {
        hideLoading();
        ToastUtils.showTextRes(R.string.modify_group_info_failed);
    }

    /**
     * The caller gets RESULT_OK and reads the new name from the extra "modify_name".
     */
    private void modifyGroupInfoSuccess(String newGroupName) {
        hideLoading();
        Intent intent = new Intent();
        intent.putExtra("modify_name",newGroupName);
        setResult(RESULT_OK,intent);
        finish();
    }

}
