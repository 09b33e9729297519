/*
 * Lets the user edit a group chat's name and submit the change to the server. Callers build the
 * launch intent with newIntent; onCreate reads the group id and current name back, opens a DAO for
 * the signed-in account and fills the editor. On save, the trimmed text is validated and sent
 * through ImManager as a map entry keyed 1. A zero result code leads to a background update of the
 * stored session, after which the activity finishes with RESULT_OK and the new name under
 * "modify_name". Failures and timeouts hide the loading view and show a toast.
 */
package com.zenvetia.new_im.ui.chat;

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

import com.zenvetia.core.ui.swipeback.SwipeBackActivity;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.ThreadHelper;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.message.R;
import com.zenvetia.message.R2;
import com.zenvetia.new_im.ImManager;
import com.zenvetia.new_im.db.DefaultImDao;
import com.zenvetia.new_im.db.Session;
import com.zenvetia.new_im.websocket.ImPacketListener;
import com.zenvetia.new_im.websocket.packet.ImModifyGroupInfoResPacket;

import java.sql.SQLException;
import java.util.Collections;
import java.util.HashMap;

/**
 * 修改群名activity
 */
public class ImModifyGroupNameActivity extends SwipeBackActivity {


    /**
     * Extra keys written by newIntent and read by onCreate; both sides must use these same
     * constants.
     */
    private static final String SESSION_ID = "session_id";
    private static final String SESSION_NAME = "session_name";
    /**
     * Bound to the current account's IM id, and used only to rewrite the local session once the
     * server has accepted the new name.
     */
    private DefaultImDao mImDao;
    /**
     * Falls back to 0 when the intent carries no id.
     */
    private long groupId;
    /**
     * Name at launch; a save whose trimmed text equals it closes the screen without any request.
     */
    private String groupName;

    @BindView(R2.id.iv_modify_back)
    ImageView ivModifyBack;

    @BindView(R2.id.tv_modify_title)
    TextView tvModifyTitle;

    @BindView(R2.id.tv_modify_right)
    TextView tvModifyRight;

    @BindView(R2.id.tv_group_name)
    EditText etGroupName;

    @BindView(R2.id.ib_user_clear_text)
    TextView ibClearName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding fills the annotated view fields, so it must run before the setText and listener
        // calls below.
        ButterKnife.bind(this);

        groupId = getIntent().getLongExtra(SESSION_ID, 0);
        groupName = getIntent().getStringExtra(SESSION_NAME);

        long imId = AccountUtils.getEhrIMId(this);
        mImDao = new DefaultImDao(this, imId);

        // The text is set before the watcher is added, so this initial fill does not change the
        // clear button; its first state comes from the layout.
        etGroupName.setText(groupName);

        etGroupName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // INVISIBLE rather than GONE keeps the button's space, so the field width does not
                // jump as text is typed or cleared.
                ibClearName.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public static Intent newIntent(Context context, long groupId, String groupName) {
        Intent intent = new Intent(context, ImModifyGroupNameActivity.class);
        intent.putExtra(SESSION_ID, groupId);
        intent.putExtra(SESSION_NAME, groupName);
        return intent;
    }

    @Override
    protected int initContentLayoutId() {
        return R.layout.activity_im_modify_group_name;
    }


    /**
     * One handler for the back, save and clear views, told apart by the clicked view's id.
     */
    @OnClick({R2.id.iv_modify_back, R2.id.tv_modify_right, R2.id.ib_user_clear_text})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.iv_modify_back) {
            finish();
        } else if (id == R.id.tv_modify_right) {
            HashMap<Integer, String> modifyInfo = new HashMap<>();
            String modifyName = etGroupName.getText().toString().trim();
            // Checks run in this order: unchanged, empty, too long, then send. For example, with
            // an original name "Team", typing "  Team  " trims to "Team" and just finishes, while
            // a 21-character name is rejected with a toast.
            if (groupName.equals(modifyName)) {
                finish();
            } else if (TextUtils.isEmpty(modifyName)) {
                ToastUtil.showShort("群名不能为空");
            } else if (modifyName.length() > 20) {
                ToastUtil.showShort("群名长度不能大于20");
            } else {
                // Key 1 stands for the group name in the modify-info map.
                modifyInfo.put(1, modifyName);
                modifyGroupInfo(groupId, modifyInfo);
            }
        } else if (id == R.id.ib_user_clear_text) {
            etGroupName.setText("");
        }
    }


    /**
     * 修改群信息
     *
     * @param mSessionId 群ID
     * @param modifyInfo 需要修改的信息 1:群名
     */
    private void modifyGroupInfo(long mSessionId, HashMap<Integer, String> modifyInfo) {
        // The loading view stays up until one of the callbacks below hides it.
        showLoading();
        ImManager.getInstance().modifyGroupInfo(mSessionId, modifyInfo, new ImPacketListener<ImModifyGroupInfoResPacket.ModifyGroupInfoRes>() {
            @Override
            public void onSuccess(final ImModifyGroupInfoResPacket.ModifyGroupInfoRes response) {
                // A reply with a non-zero result code goes down the same path as a failed request.
                if (response.getResultCode() != 0) {
                    modifyGroupInfoFailed();
                } else {
                    // Reading and writing the session is database work, so it runs off the calling
                    // thread.
                    ThreadHelper.runOnBackground(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Session session = mImDao.getSessionById(response.getGroupId());

                                // The confirmed name is taken from the reply under the string key
                                // "1"; an empty value, or no stored session for the group, counts
                                // as a failure.
                                String modifyName = response.getModifyInfo().get("1");
                                if (!TextUtils.isEmpty(modifyName) && session != null) {
                                    session.setSessionName(modifyName);
                                    // Persisting the renamed session lets anything else that reads
                                    // the stored session see the new name.
                                    mImDao.createOrUpdateSessions(Collections.singletonList(session));
                                    modifyGroupInfoSuccess(modifyName);
                                } else {
                                    modifyGroupInfoFailed();
                                }
                            } catch (SQLException e) {
                                e.printStackTrace();
                                modifyGroupInfoFailed();
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailed(String uniqueKey) {
                modifyGroupInfoFailed();
            }

            @Override
            public void onTimeOut(String uniqueKey) {
                // A timeout shows its own server-timeout message instead of the generic failure
                // toast.
                hideLoading();
                ToastUtil.showShort(R.string.server_timeout);
            }
        });

    }

    private void modifyGroupInfoFailed() {
        //修改群信息失败
        hideLoading();
        ToastUtil.showShort(R.string.modify_group_info_failed);
    }

    private void modifyGroupInfoSuccess(String modifyName) {
        hideLoading();
        Intent returnIntent = new Intent();
        returnIntent.putExtra("modify_name", modifyName);
        // Returns the confirmed name to the caller that started this screen for a result.
        setResult(RESULT_OK, returnIntent);
        finish();
    }
}
