/*
 * Shows a list of on-duty teachers passed in through the launching Intent, and sends a tap on a
 * row either to leaving a message or to a chat. start packs the list under the "on_duty_list"
 * extra, and onCreate reads it back from the same key and hands it to TeachersOnDutyAdapter. The
 * row click listener then picks the next screen from the tapped entity's status.
 */
package com.zenvetia.staffapp.ui.message;

import com.zenvetia.message.ui.ChatActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenvetia.staffapp.R;
import com.zenvetia.core.greendao.dao.ChatMessageEntity;
import com.zenvetia.core.greendao.entity.TeachersOnDutyEntity;
import com.zenvetia.core.ui.base.BaseActivity;
import com.zenvetia.core.util.AccountUtils;
import com.tencent.wxop.stat.StatService;

import java.util.ArrayList;

/**
 * 值班老师列表页
 */
public class TeachersOnDutyActivity extends BaseActivity {

    @BindView(R.id.empty_rl) RelativeLayout emptyRl;
    @BindView(R.id.lv_refresh_listview) PullToRefreshListView mPullRefreshListView;

    private TeachersOnDutyAdapter adapter;

    /**
     * Callers must launch through here, since onCreate looks only under the "on_duty_list" key.
     * The list travels as Parcelable extras, so the entity type must be Parcelable.
     */
    public static void start(Context context, ArrayList<TeachersOnDutyEntity> entities) {
        Intent intent = new Intent();
        intent.setClass(context, TeachersOnDutyActivity.class);
        intent.putParcelableArrayListExtra("on_duty_list", entities);
        context.startActivity(intent);
    }

    /**
     * Views are bound before super.onCreate runs, so emptyRl and mPullRefreshListView are already
     * set while the base class initialises. customActionBar is read only after super.onCreate.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.message_notification_detail_listview);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);

        TextView title = (TextView) customActionBar.findViewById(R.id.title_actionbar);
        title.setText(getString(R.string.my_teacher));

        // A missing extra yields null, which the adapter treats as an empty list.
        ArrayList<TeachersOnDutyEntity> entities =
                getIntent().getParcelableArrayListExtra("on_duty_list");
        adapter = new TeachersOnDutyAdapter(this, entities);
        mPullRefreshListView.setAdapter(adapter);

        setItemClickListener();
    }

    private void setItemClickListener() {
        mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                StatService.trackCustomEvent(TeachersOnDutyActivity.this,
                        "v2.6.4IM_teacherlist");
                // Status 0 leads to leaving a message; any other status value opens a live chat.
                if (adapter.getEntity(i).getStatus() == 0) {
                    // 留言
                    LeaveAMessageActivity.start(TeachersOnDutyActivity.this, adapter.getEntity(i));
                } else {
                    // 老师非离线 聊天
                    openChat(adapter.getEntity(i));
                }
            }
        });
    }

    /**
     * 跳转到聊天
     */
    private void openChat(TeachersOnDutyEntity entity) {
        // Without both account and name there is no chat target, so the tap only logs an error.
        if (entity.getTeacherAccount() == null || entity.getTeacherName() == null) {
            Log.e("yang", "我的班主任 IM 入口参数空");
            return;
        }

        // The current user is the sender and the teacher the receiver, with the teacher's name
        // also used as nickname. ChatActivity receives the original duty entity alongside.
        ChatMessageEntity messageEntity = new ChatMessageEntity();
        messageEntity.setFromUserId(AccountUtils.getIntUserId(this));
        messageEntity.setFromUserNickName(AccountUtils.getNickName(this));

        messageEntity.setToUserAccount(entity.getTeacherAccount());
        messageEntity.setToUserName(entity.getTeacherName());
        messageEntity.setToUserNickName(entity.getTeacherName());
        messageEntity.setRole("dutyteacher");

        Log.d("yang", messageEntity.toString());
        ChatActivity.start(this, messageEntity, entity);
    }
}
