/*
 * Shows the signed-in user's teacher conversations, one list row per stored
 * TeacherChatMessageEntity, and opens a chat screen when a row is tapped. With a network
 * connection, onCreate posts a request and writes the returned list into
 * TeacherChatMessageProvider. Without one, or when the request or its JSON fails, it reads
 * whatever rows the provider already holds. Rows with IsOnDuty 1 are shown at once. Rows with
 * IsOnDuty 0 are held back until the More button is pressed. Every change under CONTENT_URI
 * triggers chatObserver, which re-runs both queries, so inserts and read-marks reach the list
 * through the provider rather than through the adapter directly.
 */
package com.zenvetia.message.ui;

import com.zenvetia.message.ui.ChatActivity;

import android.content.AsyncQueryHandler;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.message.R;
import com.zenvetia.core.greendao.dao.ChatMessageEntity;
import com.zenvetia.core.greendao.dao.TeacherChatMessageEntity;
import com.zenvetia.core.greendao.dao.TeacherChatMessageEntityDao;
import com.zenvetia.core.greendao.daoutils.TeacherChatMessageEntityUtil;
import com.zenvetia.core.net.NetConstant;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback;
import com.zenvetia.core.ui.base.BaseActivity;
import com.zenvetia.core.ui.customView.ZenvetiaLoadingDialog;
import com.zenvetia.message.ui.provider.TeacherChatMessageProvider;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.Utils;
import com.tencent.wxop.stat.StatService;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeacherMessageActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{
  /**
   * Projection passed to both queries; it must hold every column parseMessages reads, because
   * getColumnIndex returns -1 for an absent column and the cursor getters would then fail.
   */
  private static final String[] messageColumns = {
          TeacherChatMessageEntityDao.Properties.Id.columnName,
          TeacherChatMessageEntityDao.Properties.MessageId.columnName,
          TeacherChatMessageEntityDao.Properties.FromUserId.columnName,
          TeacherChatMessageEntityDao.Properties.FromUserAccount.columnName,
          TeacherChatMessageEntityDao.Properties.FromUserNickName.columnName,
          TeacherChatMessageEntityDao.Properties.FromUserName.columnName,
          TeacherChatMessageEntityDao.Properties.ToUserId.columnName,
          TeacherChatMessageEntityDao.Properties.ToUserAccount.columnName,
          TeacherChatMessageEntityDao.Properties.ToUserNickName.columnName,
          TeacherChatMessageEntityDao.Properties.ToUserName.columnName,
          TeacherChatMessageEntityDao.Properties.SendFlag.columnName,
          TeacherChatMessageEntityDao.Properties.SendTime.columnName,
          TeacherChatMessageEntityDao.Properties.Content.columnName,
          TeacherChatMessageEntityDao.Properties.MessageCount.columnName,
          TeacherChatMessageEntityDao.Properties.PackageId.columnName,
          TeacherChatMessageEntityDao.Properties.PackageName.columnName,
          TeacherChatMessageEntityDao.Properties.TeacherId.columnName,
          TeacherChatMessageEntityDao.Properties.MessageType.columnName,
          TeacherChatMessageEntityDao.Properties.IsOnDuty.columnName,
          TeacherChatMessageEntityDao.Properties.IsOnline.columnName
  };
  /**
   * Rows whose IsOnDuty is 1, rebuilt from each completed query; these are what the adapter shows
   * before More is pressed.
   */
  private List<TeacherChatMessageEntity>  latestMessages = new ArrayList<TeacherChatMessageEntity>();
  /**
   * Rows whose IsOnDuty is 0, appended after latestMessages only once moreLoaded is true.
   */
  private List<TeacherChatMessageEntity> olderMessages = new ArrayList<TeacherChatMessageEntity>();
  /**
   * latestMessages followed by olderMessages; this is the list handed to the adapter once More has
   * been pressed.
   */
  private List<TeacherChatMessageEntity> displayedMessages = new ArrayList<TeacherChatMessageEntity>();
  private TeacherChatMessageAdapter adapter;

  @BindView(R.id.teacher_list_view) ListView teacherListView;
  @BindView(R.id.rl_nodata) RelativeLayout rlNodata;
  @BindView(R.id.btn_more) Button mBtnMore;

  private ZenvetiaLoadingDialog loadingDialog;

  /**
   * Set by the first More press and never reset, so every later refresh keeps showing both groups
   * and keeps the button hidden.
   */
  private boolean moreLoaded = false;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    setContentView(R.layout.activity_teacher_list);
    super.onCreate(savedInstanceState);

    TextView ab_title = (TextView) customActionBar.findViewById(R.id.actionbarTitle);
    ab_title.setText(getString(R.string.email_manager));

    ButterKnife.bind(this);

    // Registered before any request starts, so the delete and bulkInsert done after a network
    // reply already have an observer ready to reload the list.
    registerObserver();
    adapter = new TeacherChatMessageAdapter(this);
    teacherListView.setAdapter(adapter);

    // Only one path runs: the network path fills the provider and relies on the observer to query
    // it, while the offline path queries the existing rows straight away.
    if (Utils.isNetworkAvailable(this)) {
      requestMessages();
    } else {
      loadMessages();
    }

    // Both paths finish asynchronously, so the dialog is up before any result arrives; it is
    // dismissed by the query callbacks or by an empty network reply.
    showLoading();

    teacherListView.setOnItemClickListener(this);
    mBtnMore.setOnClickListener(this);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    getContentResolver().unregisterContentObserver(chatObserver);

    // Dismissed so its window does not outlive the activity. The null reference afterwards turns
    // later dismissLoadingDialog calls into no-ops.
    if (loadingDialog != null && loadingDialog.isShowing()) {
      loadingDialog.dismiss();
    }
    loadingDialog = null;
  }

  /**
   * Single observer instance, shared by registerObserver and onDestroy so that the same object is
   * registered and unregistered.
   */
  ContentObserver chatObserver = new TeacherChatMessageObserver();

  class TeacherChatMessageObserver extends ContentObserver {

    public TeacherChatMessageObserver() {
      // The Handler binds to the thread that builds the activity, and onChange is delivered on
      // that thread.
      super(new Handler());
    }

    @Override
    public void onChange(boolean selfChange) {
      // A change can touch rows in either IsOnDuty group, so both lists are re-read.
      queryLatestMessages();
      queryMoreMessages();
    }
  }


    /**
     * Reads stored rows without any network call; also used as the fallback when the request
     * fails.
     */
    private void loadMessages() {
      queryLatestMessages();
      queryMoreMessages();
    }

    public void registerObserver() {
        // true also delivers changes to URIs below CONTENT_URI.
        getContentResolver().registerContentObserver(TeacherChatMessageProvider.CONTENT_URI, true, chatObserver);
    }


  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btn_more:
        // If the off-duty query returned nothing, the list is left unchanged and a short toast is
        // shown instead.
        if (olderMessages.size() > 0) {
          displayedMessages.addAll(olderMessages);
          adapter.setMessages(displayedMessages);
        } else {
          Toast.makeText(this, "没有更多消息了~", Toast.LENGTH_SHORT).show();
        }
        // Hidden in both branches, so More can be pressed at most once per activity instance.
        mBtnMore.setVisibility(View.GONE);
        moreLoaded = true;
        break;
    }
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    StatService.trackCustomEvent(this, "v2.6.4IM_banzhuren_xiaoxilist");
    TeacherChatMessageEntity entity = adapter.getMessage(position);
    // The provider is written only when there is an unread count to clear; the resulting change
    // notice then refreshes the row.
    if (entity.getMessageCount() > 0) {
      markAsRead(entity);
    }

    // The chat opens whether or not a read-mark was written.
    openChat(entity);
  }

  @Override
  public void showLoading() {
    // Reuses one dialog instance, so repeated calls neither stack dialogs nor call show twice.
    if (loadingDialog == null || !loadingDialog.isShowing()) {
      if (loadingDialog == null) {
        loadingDialog = new ZenvetiaLoadingDialog(this);
      }
      loadingDialog.show();
    }
  }

  public void dismissLoadingDialog() {
    // Skipped while the activity is finishing, and a no-op once onDestroy has nulled the
    // reference.
    if (!isFinishing() && loadingDialog != null && loadingDialog.isShowing()) {
      loadingDialog.dismiss();
    }
  }

  /**
   * Loads the IsOnDuty = 1 rows in the background, then on the UI thread switches between the list
   * and the no-data view and rebuilds what the adapter shows.
   */
  private void queryLatestMessages() {

    String selection = TeacherChatMessageEntityDao.Properties.IsOnDuty.columnName + " = ? ";
    String isMyTeacher = String.valueOf(1);

    AsyncQueryHandler handler = new AsyncQueryHandler(getContentResolver()) {
      @Override
      protected void onQueryComplete(int token, Object cookie, final Cursor cursor) {
        super.onQueryComplete(token, cookie, cursor);

        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            dismissLoadingDialog();

            if (cursor != null && cursor.getCount() != 0) {
              // The button stays visible only while the off-duty rows have not yet been shown.
              if (moreLoaded) {
                mBtnMore.setVisibility(View.GONE);
              } else {
                mBtnMore.setVisibility(View.VISIBLE);
              }
              rlNodata.setVisibility(View.GONE);
              teacherListView.setVisibility(View.VISIBLE);
              latestMessages.clear();
              latestMessages = parseMessages(cursor);
              displayedMessages.clear();
              displayedMessages.addAll(latestMessages);
              // After More, the adapter receives on-duty rows then off-duty rows; for example, 3
              // on-duty rows and 2 off-duty rows give a list of 5 with the on-duty ones first.
              if (moreLoaded) {
                displayedMessages.addAll(olderMessages);
                adapter.setMessages(displayedMessages);
              } else {
                adapter.setMessages(latestMessages);
              }

            } else {
              // An empty on-duty result shows the no-data view and hides More, even when off-duty
              // rows exist.
              rlNodata.setVisibility(View.VISIBLE);
              teacherListView.setVisibility(View.GONE);
              mBtnMore.setVisibility(View.GONE);
            }
            if (cursor != null) {
              // Closed only after parseMessages has copied every row into entities, which the
              // adapter holds afterwards.
              cursor.close();
            }
          }
        });
      }
    };
    handler.startQuery(0, null, TeacherChatMessageProvider.CONTENT_URI, messageColumns, selection, new String[] { isMyTeacher }, null);
  }
  /**
   * Loads the IsOnDuty = 0 rows in the background. The displayed list is rebuilt only if More has
   * already been pressed; otherwise the rows wait in olderMessages for the button.
   */
  private void queryMoreMessages() {

    String selection = TeacherChatMessageEntityDao.Properties.IsOnDuty.columnName + " = ? ";
    String notMyTeacher = String.valueOf(0);

    AsyncQueryHandler handler = new AsyncQueryHandler(getContentResolver()) {
      @Override
      protected void onQueryComplete(int token, Object cookie, final Cursor cursor) {
        super.onQueryComplete(token, cookie, cursor);

        runOnUiThread(new Runnable() {
          @Override
          public void run() {

            dismissLoadingDialog();
            if (cursor != null && cursor.getCount() != 0) {
              olderMessages.clear();
              olderMessages = parseMessages(cursor);
              // Rebuilt from latestMessages as it stands now, so the order stays on-duty rows
              // first whichever query completes last.
              if (moreLoaded) {
                displayedMessages.clear();
                displayedMessages.addAll(latestMessages);
                displayedMessages.addAll(olderMessages);
                adapter.setMessages(displayedMessages);
              }
            }
            if (cursor != null) {
              cursor.close();
            }
          }
        });
      }
    };
    handler.startQuery(0, null, TeacherChatMessageProvider.CONTENT_URI, messageColumns, selection, new String[] { notMyTeacher }, null);
  }


  /**
   * Builds the ChatMessageEntity for ChatActivity, with the signed-in user as sender and the row's
   * To fields as the recipient.
   */
  private void openChat(TeacherChatMessageEntity messageEntity) {

    // The recipient account and nickname are required; without them the tap only logs and nothing
    // opens.
    if (messageEntity.getToUserAccount() == null || messageEntity.getToUserNickName() == null) {
      Log.e("rowan", "我的班主任 IM 入口参数空");
      return;
    }
    ChatMessageEntity chatMessageEntity = new ChatMessageEntity();
    chatMessageEntity.setFromUserId(AccountUtils.getIntUserId(this));
    chatMessageEntity.setFromUserNickName(AccountUtils.getNickName(this));
    chatMessageEntity.setToUserAccount(messageEntity.getToUserAccount());
    chatMessageEntity.setToUserNickName(messageEntity.getToUserNickName());
    chatMessageEntity.setToUserName(messageEntity.getToUserName());
    chatMessageEntity.setContent(messageEntity.getContent());
    // Role is fixed to "teacher" for every chat opened from this list.
    chatMessageEntity.setRole("teacher");
    chatMessageEntity.setTeacherID(messageEntity.getTeacherId());
    chatMessageEntity.setPackageID(messageEntity.getPackageId());
    chatMessageEntity.setPackageName(messageEntity.getPackageName());

    ChatActivity.start(this, chatMessageEntity, messageEntity.getIsOnDuty(), messageEntity.getIsOnline());
  }

  /**
   * Asks the server for the message list. A non-empty reply replaces all stored rows, an empty
   * reply shows the no-data view, and a request error or a JSON error falls back to the stored
   * rows.
   */
  private void requestMessages() {
    ZenvetiaOkHttp.post()
            .url(NetConstant.NET_MESSAGE_TEACHERCHATMESSGELIST)
            .putParams("userId", AccountUtils.getIntUserId(this))
            .putParams("reqTime", "2016-03-24 09:00:00")
            .putParams("pageSize", 50)
            .putParams("pageNo", 1)
            .putParams("direction", 1)
            .putParams("curMaxMessageId", 0)
            .putParams("curMinMessageId", 0)
            .build()
            .execute(new JSONObjectCallback() {
              @Override
              public void onResponse(JSONObject response, int id) {
                handleResponse(response, id);
              }

              public void handleResponse(JSONObject response, int id) {
                try {
                  // A reply without a "resultList" array throws JSONException and so falls through
                  // to loadMessages.
                  JSONArray resultArray = response.getJSONArray("resultList");
                  List<TeacherChatMessageEntity> teacherChatMessageEntities = TeacherChatMessageEntityUtil.parseFromJsonArray(resultArray);
                  // The views are switched right away, but the rows appear only after
                  // chatObserver's queries read back what saveMessages inserts.
                  if (teacherChatMessageEntities.size() > 0) {
                    rlNodata.setVisibility(View.GONE);
                    teacherListView.setVisibility(View.VISIBLE);
                    mBtnMore.setVisibility(View.VISIBLE);
                    // A null selection asks the provider to delete every row under CONTENT_URI, so
                    // the local table holds only the latest server list.
                    getContentResolver().delete(TeacherChatMessageProvider.CONTENT_URI, null, null);
                    saveMessages(teacherChatMessageEntities);
                  } else {
                    // No query follows this branch, so the dialog has to be dismissed here.
                    dismissLoadingDialog();
                    rlNodata.setVisibility(View.VISIBLE);
                    teacherListView.setVisibility(View.GONE);
                    mBtnMore.setVisibility(View.GONE);
                  }
                } catch (JSONException e) {
                  // Shows any rows stored earlier when the reply cannot be parsed.
                  loadMessages();
                  e.printStackTrace();
                }
              }

              @Override
              public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                // On a failed request, stored rows are shown in place of server data.
                loadMessages();
              }
            });

  }

  /**
   * Copies every row of the cursor into a new entity, column by column; it returns null only for a
   * null cursor.
   */
  public List<TeacherChatMessageEntity> parseMessages(Cursor cursor) {
    if (cursor == null) {
      return null;
    } else {
      List<TeacherChatMessageEntity> teacherChatMessageEntities = new ArrayList<>();
      // On an empty cursor this leaves the cursor after the last row, so the loop does not run and
      // an empty list is returned.
      cursor.moveToFirst();

      while (!cursor.isAfterLast()) {
        TeacherChatMessageEntity entity = new TeacherChatMessageEntity();
        entity.setId(Long.valueOf(cursor.getLong(cursor.getColumnIndex(TeacherChatMessageEntityDao.Properties.Id.columnName))));
        entity.setMessageId(cursor.getInt(cursor.getColumnIndex(TeacherChatMessageEntityDao.Properties.MessageId.columnName)));
        entity.setFromUserId(cursor.getInt(cursor.getColumnIndex(TeacherChatMessageEntityDao.Properties.FromUserId.columnName)));
        entity.setFromUserAccount(cursor.getString(cursor.getColumnIndex(TeacherChatMessageEntityDao.Properties.FromUserAccount.columnName)));
        entity.setFromUserNickName(cursor.getString(cursor.getColumnIndex(TeacherChatMessageEntityDao.Properties.FromUserNickName.columnName)));
        entity.setFromUserName(cursor.getString(cursor.getColumnIndex(TeacherChatMessageEntityDao.Properties.FromUserName.columnName)));
        entity.setToUserId(cursor.getInt(cursor.getColumnIndex(TeacherChatMessageEntityDao.Properties.ToUserId.columnName)));
        entity.setToUserAccount(cursor.getString(cursor.getColumnIndex(TeacherChatMessageEntityDao.Properties.ToUserAccount.columnName)));
        entity.setToUserNickName(cursor.getString(cursor.getColumnIndex(TeacherChatMessageEntityDao.Properties.ToUserNickName.columnName)));
        entity.setToUserName(cursor.getString(cursor.getColumnIndex(TeacherChatMessageEntityDao.Properties.ToUserName.columnName)));
        entity.setSendFlag(cursor.getInt(cursor.getColumnIndex(TeacherChatMessageEntityDao.Properties.SendFlag.columnName)));
        entity.setSendTime(cursor.getString(cursor.getColumnIndex(TeacherChatMessageEntityDao.Properties.SendTime.columnName)));
        entity.setContent(cursor.getString(cursor.getColumnIndex(TeacherChatMessageEntityDao.Properties.Content.columnName)));
        entity.setMessageCount(cursor.getInt(cursor.getColumnIndex(TeacherChatMessageEntityDao.Properties.MessageCount.columnName)));
        entity.setPackageId(cursor.getInt(cursor.getColumnIndex(TeacherChatMessageEntityDao.Properties.PackageId.columnName)));
        entity.setPackageName(cursor.getString(cursor.getColumnIndex(TeacherChatMessageEntityDao.Properties.PackageName.columnName)));
        entity.setTeacherId(cursor.getInt(cursor.getColumnIndex(TeacherChatMessageEntityDao.Properties.TeacherId.columnName)));
        entity.setMessageType(cursor.getInt(cursor.getColumnIndex(TeacherChatMessageEntityDao.Properties.MessageType.columnName)));
        entity.setIsOnDuty(cursor.getInt(cursor.getColumnIndex(TeacherChatMessageEntityDao.Properties.IsOnDuty.columnName)));
        entity.setIsOnline(cursor.getInt(cursor.getColumnIndex(TeacherChatMessageEntityDao.Properties.IsOnline.columnName)));
        teacherChatMessageEntities.add(entity);

        cursor.moveToNext();
      }

      return teacherChatMessageEntities;
    }
  }

  /**
   * Sets MessageCount to 0 for the row with this local Id; the update fires chatObserver, which
   * re-reads both lists.
   */
  private void markAsRead(TeacherChatMessageEntity messageEntity) {
    String selection = TeacherChatMessageEntityDao.Properties.Id.columnName + " = ? ";
    ContentValues messageValues = new ContentValues();
    messageValues.put(TeacherChatMessageEntityDao.Properties.MessageCount.columnName, 0);
    getContentResolver().update(TeacherChatMessageProvider.CONTENT_URI,
            messageValues, selection,
            new String[] { String.valueOf(messageEntity.getId()) });
  }

  /**
   * Turns each server entity into one ContentValues row in the stored sender and receiver order,
   * then inserts all of them with a single bulkInsert call.
   */
  private void saveMessages(List<TeacherChatMessageEntity> teacherChatMessageEntities) {
    ContentValues[] contentValues = new ContentValues[teacherChatMessageEntities.size()];

    for (int i = 0; i < teacherChatMessageEntities.size(); i++) {
      TeacherChatMessageEntity messageEntity = teacherChatMessageEntities.get(i);
      ContentValues value = new ContentValues();

      // These defaults are stored as they are when sendFlag is neither 1 nor 0, leaving both
      // parties as -1 and empty strings.
      int fromUserId = -1;
      int toUserId = -1;
      String fromUserAccount = "";
      String toUserAccount = "";
      String fromUserNickName = "";
      String toUserNickName = "";
      String fromUserName = "";
      String toUserName = "";

      // sendFlag 为 0 时交换发送方与接收方字段
      if (1 == messageEntity.getSendFlag()) {
        fromUserId = messageEntity.getFromUserId();
        fromUserAccount = messageEntity.getFromUserAccount();
        fromUserNickName = messageEntity.getFromUserNickName();
        fromUserName = messageEntity.getFromUserName();
        toUserId = messageEntity.getToUserId();
        toUserAccount = messageEntity.getToUserAccount();
        toUserNickName = messageEntity.getToUserNickName();
        toUserName = messageEntity.getToUserName();
      } else if (0 == messageEntity.getSendFlag()) {
        fromUserId = messageEntity.getToUserId();
        fromUserAccount = messageEntity.getToUserAccount();
        fromUserNickName = messageEntity.getToUserNickName();
        fromUserName = messageEntity.getToUserName();
        toUserId = messageEntity.getFromUserId();
        toUserAccount = messageEntity.getFromUserAccount();
        toUserNickName = messageEntity.getFromUserNickName();
        toUserName = messageEntity.getFromUserName();
      }

      value.put(TeacherChatMessageEntityDao.Properties.MessageId.columnName, messageEntity.getMessageId());
      value.put(TeacherChatMessageEntityDao.Properties.MessageType.columnName, messageEntity.getMessageType());
      value.put(TeacherChatMessageEntityDao.Properties.Content.columnName, messageEntity.getContent());
      value.put(TeacherChatMessageEntityDao.Properties.FromUserAccount.columnName, fromUserAccount);
      value.put(TeacherChatMessageEntityDao.Properties.FromUserId.columnName, fromUserId);
      value.put(TeacherChatMessageEntityDao.Properties.FromUserNickName.columnName, fromUserNickName);
      value.put(TeacherChatMessageEntityDao.Properties.FromUserName.columnName, fromUserName);
      // The original sendFlag is stored unchanged, so a row read back still records which order
      // the server sent.
      value.put(TeacherChatMessageEntityDao.Properties.SendFlag.columnName, messageEntity.getSendFlag());
      value.put(TeacherChatMessageEntityDao.Properties.MessageCount.columnName, messageEntity.getMessageCount());
      value.put(TeacherChatMessageEntityDao.Properties.SendTime.columnName, messageEntity.getSendTime());
      value.put(TeacherChatMessageEntityDao.Properties.ToUserAccount.columnName, toUserAccount);
      value.put(TeacherChatMessageEntityDao.Properties.ToUserId.columnName, toUserId);
      value.put(TeacherChatMessageEntityDao.Properties.ToUserNickName.columnName, toUserNickName);
      value.put(TeacherChatMessageEntityDao.Properties.ToUserName.columnName, toUserName);
      value.put(TeacherChatMessageEntityDao.Properties.PackageId.columnName, messageEntity.getPackageId());
      value.put(TeacherChatMessageEntityDao.Properties.PackageName.columnName, messageEntity.getPackageName());
      value.put(TeacherChatMessageEntityDao.Properties.TeacherId.columnName, messageEntity.getTeacherId());
      value.put(TeacherChatMessageEntityDao.Properties.IsOnDuty.columnName, messageEntity.getIsOnDuty());
      value.put(TeacherChatMessageEntityDao.Properties.IsOnline.columnName, messageEntity.getIsOnline());

      contentValues[i] = value;
    }

    // One call for the whole array, so the provider can report the change once rather than once
    // per row.
    getContentResolver().bulkInsert(TeacherChatMessageProvider.CONTENT_URI, contentValues);
  }

}
