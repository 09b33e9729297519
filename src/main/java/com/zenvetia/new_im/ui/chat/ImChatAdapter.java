/*
 * Binds one chat session's messages to RecyclerView rows: received and sent text, image and file
 * messages, time-divider rows and a fallback for unknown types, each view type mapped to its own
 * layout. User actions such as opening an image or profile, resending and read receipts go to the
 * presenter. The hosting screen reports status back through the public update methods, which find
 * rows by unique key or message id, scanning from the newest end. File rows run downloads through
 * FileDownloader and keep the tasks in a static map keyed by a path-derived id, so a task outlives
 * row recycling; each holder is tagged with its task id so callbacks only touch a row still
 * showing that file. onDestroy detaches those callbacks when the screen goes away.
 */
package com.zenvetia.new_im.ui.chat;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.zenvetia.core.image.newversion.ImageLoad;
import com.zenvetia.core.ui.base.BaseApplication;
import com.zenvetia.core.ui.emoji.SimpleCommonUtils;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.AppInstance;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.core.util.Utils;
import com.zenvetia.message.R;
import com.zenvetia.new_im.db.TmpMessage;
import com.zenvetia.new_im.entity.ImMsgDataViewModel;
import com.zenvetia.new_im.entity.ImViewModelMsgType;
import com.zenvetia.new_im.ui.FileDownloadProgressView;
import com.zenvetia.imkitsdk.base.widget.ForegroundProgressView;
import com.zenvetia.new_im.utils.IMTimeUtil;
import com.zenvetia.new_im.utils.ImUtil;
import com.zenvetia.new_im.websocket.JsonParser;
import com.zenvetia.imkitsdk.base.chat.FileUploadResponse;

import java.io.File;
import java.util.List;
import com.zenvetia.new_im.websocket.packet.ImSessionType;

/**
 * The item type of each ImMsgDataViewModel selects the layout registered in the constructor; the
 * sent counterparts of types 1 to 5 are those numbers plus 10000.
 */
class ImChatAdapter extends BaseMultiItemQuickAdapter<ImMsgDataViewModel, BaseViewHolder> {
  private final ImChatPresenter<ImChatContract.View> mPresenter;
  private final long mSessionId;
  private final int mSessionType;
  private final String mSessionName;
  private final String mSessionImg;
  private final boolean mIsOnJob;
  /**
   * Avatar corner radius and border width, converted once per adapter with Utils.px2dip and used
   * with borderColor for every avatar row.
   */
  private float roundRadius = Utils.px2dip(BaseApplication.getContext(), 4);
  private float borderWidth = Utils.px2dip(BaseApplication.getContext(), 1);
  private int borderColor = Color.parseColor("#E8EDF3");
  /**
   * Subdirectory under FileDownloader's default save root; each file gets its own folder inside
   * it, see configFileDownloader.
   */
  private static final String IM_FILE_DIR = "/im_file_download/";

  /**
   * Static, so it is shared by every adapter instance and outlives the screen. It maps a task id
   * to its download task so a running download is found again when a row is rebound or the chat is
   * reopened; entries are removed only when a download completes.
   */
  private static SparseArray<BaseDownloadTask> taskList = new SparseArray<>();


  /**
   * data becomes mData, which the update methods and the resend dialog change in place before
   * notifying the adapter.
   */
  public ImChatAdapter(List<ImMsgDataViewModel> data, ImChatPresenter<ImChatContract.View> presenter, long sessionId, int sessionType,
                       String sessionName, String sessionImg, boolean isOnJob) {
    super(data);
    mPresenter = presenter;
    mSessionId = sessionId;
    mSessionType = sessionType;
    mSessionName = sessionName;
    mSessionImg = sessionImg;
    mIsOnJob = isOnJob;
    // Types 1 and 2 share the received text layout and 3 and 4 the received image layout; type 110
    // reuses the text layout for messages whose type is not recognised.
    addItemType(1, R.layout.item_im_received_text);
    addItemType(2, R.layout.item_im_received_text);
    addItemType(3, R.layout.item_im_received_image);
    addItemType(4, R.layout.item_im_received_image);
    addItemType(5, R.layout.item_im_received_file);

    addItemType(10001, R.layout.item_im_send_text);
    addItemType(10002, R.layout.item_im_send_text);
    addItemType(10003, R.layout.item_im_send_image);
    addItemType(10004, R.layout.item_im_send_image);
    addItemType(10005, R.layout.item_im_send_file);

    // Type 0 marks a time-divider row, like the one the resend flow inserts.
    addItemType(0, R.layout.item_im_time_line);
    addItemType(110, R.layout.item_im_received_text);
  }

  /**
   * Chooses a renderer by view type. Sent text and image rows also get a send-status indicator,
   * and their error icon opens the resend dialog only for FAILED or TIMEOUT, so a tap while
   * LOADING or LOADED does nothing. Listeners are set again on every bind because holders are
   * recycled between items.
   */
  @Override
  protected void convert(BaseViewHolder helper, final ImMsgDataViewModel item) {

    switch (helper.getItemViewType()) {
      case 1:
        populateTextMsg(helper, item, true);
        break;

      case 4:
      case 3:
        populateImageMsg(helper, item, true);
        // Received and sent image rows both hand the tapped view and item to the presenter to show
        // the picture.
        helper.setOnClickListener(R.id.iv_im_image, new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            showGallery(item, v);
          }
        });
        break;

      case 5:
        populateFileMsg(helper, item, true);
        break;

      case 10001:
        populateTextMsg(helper, item, false);
        renderMsgSendStatus(helper, item.getMsgStatus());
        helper.setOnClickListener(R.id.iv_im_send_error, new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (item.getMsgStatus() == ImMsgDataViewModel.Status.FAILED || item.getMsgStatus() == ImMsgDataViewModel.Status.TIMEOUT) {
              showReSendDialog(item);
            }
          }

        });
        break;
      case 10004:
      case 10003:
        populateImageMsg(helper, item, false);
        renderMsgSendStatus(helper, item.getMsgStatus());
        helper.setOnClickListener(R.id.iv_im_send_error, new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (item.getMsgStatus() == ImMsgDataViewModel.Status.FAILED || item.getMsgStatus() == ImMsgDataViewModel.Status.TIMEOUT) {
              showReSendDialog(item);
            }
          }
        });
        helper.setOnClickListener(R.id.iv_im_image, new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            showGallery(item, v);
          }
        });
        break;
      // Sent file rows show no send-status indicator; their taps are wired in
      // configFileDownloader.
      case 10005:
        populateFileMsg(helper, item, false);
        break;
      case 0:
        pupolateTimeTime(helper, item);
        break;
      case 110:
        populateUnknownMsgType(helper, item);
        break;
      default:
        break;
    }
  }

  /**
   * Fallback for type 110: sender avatar and name render as usual, but the body is a fixed hint
   * string instead of the raw content.
   */
  private void populateUnknownMsgType(BaseViewHolder helper, ImMsgDataViewModel item) {
    renderAvatarAndName(helper, item);
    helper.setText(R.id.tv_im_content, R.string.unknown_msg_hint);
  }

  /**
   * Does nothing when the adapter was built without a presenter.
   */
  private void showGallery(ImMsgDataViewModel item, View view) {
    if (mPresenter != null) {
      mPresenter.showImage(item, view);
    }
  }

  /**
   * Asks before resending a failed message. On confirm it builds a new TmpMessage for the same
   * session, sends it by type, marks the row LOADING when a send was made, and moves the row to
   * the end of the list.
   */
  private void showReSendDialog(final ImMsgDataViewModel item) {
    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
    builder.setMessage(R.string.resend_this_msg);
    builder.setNeutralButton(R.string.cancel, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
      }
    });
    builder.setPositiveButton(R.string.im_msg_resend, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        //resend msg
        TmpMessage tmpMessage = new TmpMessage();
        // A fresh creation time and a sent count of 0 make this a new send attempt. The original
        // unique key is kept so updateMsgStatus and updateUploadStatus still find this row.
        tmpMessage.setMsgCreateTime(System.currentTimeMillis());
        tmpMessage.setImageUrl(mSessionImg);
        tmpMessage.setMsgContent(item.getMsgContent());
        // The view-model type is mapped back to the message type the send path expects; only 1
        // (text) and 3 or 4 (image) are resent below.
        tmpMessage.setMsgType(ImViewModelMsgType.convert2ImMsgType(item.getMsgType()));
        tmpMessage.setSentTimes(0);

        tmpMessage.setSessionId(mSessionId);
        tmpMessage.setSessionName(mSessionName);
        tmpMessage.setSessionType(mSessionType);
        tmpMessage.setUniqueKey(item.getUniqueKey());

        int msgType = tmpMessage.getMsgType();
        //文本
        if (1 == msgType) {
          mPresenter.sendMsg(tmpMessage, item.getName(), mSessionImg);
          item.setMsgStatus(ImMsgDataViewModel.Status.LOADING);
        } else if (3 == msgType || 4 == msgType) {//图片or图片文件
          String msgContent = tmpMessage.getMsgContent();
          //图片
          FileUploadResponse.FileUploadResult result = null;
          // Image content is either the JSON of a finished upload or a local file path. If it
          // parses as FileUploadResult the image is already uploaded, and only the message is sent
          // again.
          try {
            result = new Gson().fromJson(msgContent, FileUploadResponse.FileUploadResult.class);
          } catch (Exception e) {

          }
          if (result != null) {
            mPresenter.sendMsg(tmpMessage, item.getName(), mSessionImg);
            item.setMsgStatus(ImMsgDataViewModel.Status.LOADING);
          } else {
            // Otherwise the content is read as a local path and the image has to be uploaded
            // again. If the file is gone, a toast is shown and the row keeps its failed status.
            File file = new File(msgContent);
            if (!file.exists()) {
              ToastUtil.showShort("图片不存在或已被清理");
            } else {
              mPresenter.sendImage(tmpMessage, item.getName(), mSessionImg);
              item.setMsgStatus(ImMsgDataViewModel.Status.LOADING);
            }
          }
        }
        //remove the item which messages with failed sending status
        if (mData.remove(item)) {
          //如果发送失败的这条消息与上一条消息时间间隔10分钟以上，则生成时间分割线
          ImMsgDataViewModel lastItem = mData.isEmpty() ? null : mData.get(mData.size() - 1);
          // The retried row is moved to the end. A divider goes in first when more than 10 minutes
          // (600,000 ms) have passed since the new last item. For example, a last item at t=0 and
          // a retry at t=900,000 ms gives 900,000 > 600,000, so a divider carrying the retry time
          // is added before the message.
          if (lastItem != null && Math.abs(tmpMessage.getMsgCreateTime() - lastItem.getCreateTime()) > 1000 * 60 * 10) {
            ImMsgDataViewModel timeLine = new ImMsgDataViewModel();
            timeLine.setItemType(0);
            timeLine.setCreateTime(tmpMessage.getMsgCreateTime());
            timeLine.setSessionType(mSessionType);
            //获得时间分割线的文本内容
            long newTime = tmpMessage.getMsgCreateTime();
            timeLine.setMsgContent(new IMTimeUtil().getTimeLineContent(newTime));
            mData.add(timeLine);
          }
          // Re-added at the end whichever branch ran above, including types that were not sent and
          // a missing image file.
          mData.add(item);
        }
        // A full refresh is used because rows moved and a divider may have been inserted.
        notifyDataSetChanged();
        dialog.dismiss();
      }
    });
    builder.create().show();
  }

  /**
   * Searches from the newest row and stops at the first row whose unique key equals uniqueKey; a
   * row with a null key never matches. Only that row's position is redrawn.
   */
  public void updateMsgStatus(String uniqueKey, ImMsgDataViewModel.Status status) {
    ImMsgDataViewModel viewModel;
    int index = -1;
    for (int i = mData.size() - 1; i >= 0; i--) {
      viewModel = mData.get(i);
      if (viewModel.getUniqueKey() != null && viewModel.getUniqueKey().equals(uniqueKey)) {
        viewModel.setMsgStatus(status);
        index = i;
        break;
      }
    }

    notifyItemChanged(index, null);
  }

  /**
   * Stores the upload progress on the newest row with this key, then refreshes the whole list so
   * renderUploadProgress runs again for it.
   */
  public void updateUploadStatus(String uniqueKey, int progress) {
    ImMsgDataViewModel viewModel;
    for (int i = mData.size() - 1; i >= 0; i--) {
      viewModel = mData.get(i);
      if (viewModel.getUniqueKey() != null && viewModel.getUniqueKey().equals(uniqueKey)) {
        viewModel.setUploadProgress(progress);
        break;
      }
    }

    notifyDataSetChanged();
  }

  /**
   * 更新消息状态
   */
  public void updateMsgToRead(int msgId, boolean isFile) {
    // Works in two modes. For a file (isFile), only the row with this message id is marked read.
    // Otherwise rows are walked from newest to oldest, and every non-file message, received ones
    // included, is marked read until a message sent by the current user that is already read is
    // reached; everything older is taken as read. Example: [A mine and read, B mine and unread, C
    // received] marks C, then B, and stops at A.
    ImMsgDataViewModel viewModel;
    for (int i = mData.size() - 1; i >= 0; i--) {
      viewModel = mData.get(i);
        if (isFile) {
          if (viewModel.getMsgId() == msgId) {
            viewModel.setRead(true);
            break;
          }
        } else {
          //只要发现有已读的消息，之前的消息就都是已读
          if (isSendBySelf(viewModel)) {
            if (viewModel.isRead()) {
              break;
            }
          }
          //排除文件消息
          if(viewModel.getMsgType() != 5 ) {
            viewModel.setRead(true);
          }
        }
    }
    notifyDataSetChanged();
  }

  /**
   *判断消息是否是自己发送
   *
   * @param viewModel item
   * @return boolean
   */
  private boolean isSendBySelf(ImMsgDataViewModel viewModel) {
    // Compares the sender with the current account's IM id, looked up again on each call.
    if (viewModel.getSenderId() == AccountUtils.getEhrIMId(AppInstance.INSTANCE)) {
      return true;
    }
    return false;
  }

  /**
   * The text goes through the emoticon filter so emoji codes show as images. Long-press is
   * reported through the adapter's child long-click listener.
   */
  private void populateTextMsg(BaseViewHolder helper, ImMsgDataViewModel item, boolean isReceived) {
    renderAvatarAndName(helper, item);
    renderReadStatus(helper, item, isReceived, false);
    TextView tvContent = helper.getView(R.id.tv_im_content);
    SimpleCommonUtils.spannableEmoticonFilter(tvContent, item.getMsgContent());
    helper.addOnLongClickListener(R.id.tv_im_content);
  }

  private void populateImageMsg(BaseViewHolder helper, ImMsgDataViewModel item, boolean isReceived) {
    renderAvatarAndName(helper, item);
    renderReadStatus(helper, item, isReceived, false);
    View imageContainer = helper.getView(R.id.fl_im_image);
    ImageView image = helper.getView(R.id.iv_im_image);
    ForegroundProgressView progressView = helper.getView(R.id.fpv_progress);
    String msgContent = item.getMsgContent();
    // ImageItem works out from the content whether the thumbnail is a local file or a remote URL,
    // and supplies the width and height used to size the row.
    ImageItem imageItem = ImageItem.create(msgContent, item.getCreateTime(), item.getUniqueKey());
    Uri uri = imageItem.isLocalFile ? Uri.fromFile(new File(imageItem.thumbnailUrl)) : Uri.parse(imageItem.thumbnailUrl);
    // When a size comes back, the image and its container are resized together so the progress
    // overlay covers exactly the picture. On null, the layout's own size stays.
    int[] size = ImUtil.calculateImageViewSize(imageItem.width, imageItem.height);
    if (size != null) {
      ViewGroup.LayoutParams imageLp = image.getLayoutParams();
      imageLp.width = size[0];
      imageLp.height = size[1];
      ViewGroup.LayoutParams imageContainerLp = imageContainer.getLayoutParams();
      imageContainerLp.width = size[0];
      imageContainerLp.height = size[1];
    }
    ImageLoad.with(image.getContext())
        .load(uri)
        .setPlaceholderId(R.drawable.im_img_loading)
        .setErrorId(R.drawable.img_failed)
        .setCenterCrop(true)
        .into(image);
    // The upload overlay is drawn after the image load has started, using the status and progress
    // stored on the item.
    renderUploadProgress(progressView, item);
    helper.addOnLongClickListener(R.id.iv_im_image);
  }

  /**
   * Parses the content as FileUploadResult. Without a file name, only the avatar and read status
   * are bound: no size, icon, download wiring or long-press.
   */
  private void populateFileMsg(final BaseViewHolder helper, final ImMsgDataViewModel item, boolean isReceived) {
    //设置头像
    renderAvatarAndName(helper, item);
    //渲染已查看状态
    renderReadStatus(helper, item, isReceived, true);
    //获取fileUploadResult
    final FileUploadResponse.FileUploadResult fileItem = JsonParser.parseJsonObject(item.getMsgContent(), FileUploadResponse.FileUploadResult.class);
    String fileName = fileItem.getFileName();
    if (!TextUtils.isEmpty(fileName)) {
      helper.setText(R.id.tv_im_file_name, fileName)
          .setText(R.id.tv_im_file_total_size, ImUtil.formatFileSize(fileItem.getFileSize()))
          .setImageDrawable(R.id.iv_im_file_img, mContext.getResources().getDrawable(ImUtil.geFileIcon(fileName)));
      configFileDownloader(helper, fileItem,item);
      helper.addOnLongClickListener(R.id.tv_im_content);
    }
  }

  /**
   * Divider rows carry their display text in msgContent.
   */
  private void pupolateTimeTime(BaseViewHolder helper, ImMsgDataViewModel item) {
    helper.setText(R.id.tv_content, item.getMsgContent());
  }


  /**
   * The item's avatar URL is loaded only when mIsOnJob is set. The view's current drawable is used
   * as placeholder so a rebind does not flash an empty avatar. Tapping the avatar opens the
   * sender's profile through the presenter.
   */
  private void renderAvatarAndName(BaseViewHolder helper, final ImMsgDataViewModel item) {
    Uri uri;
    if (!mIsOnJob) {
      uri = Uri.parse("");
    } else {
      uri = Uri.parse(item.getAvatar());
    }

    ImageView avatar = helper.getView(R.id.iv_im_avatar);
    ImageLoad.with(mContext)
        .load(uri)
        .setCenterCrop(true)
        .setNoAnimation()
        .setPlaceHolderDrawable(avatar.getDrawable())
        .setErrorId(R.drawable.im_default_avatar)
        .setRoundCornerWithBorder(roundRadius, borderWidth, borderColor)
        .into(avatar);
    avatar.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        mPresenter.goToUserProfile(item.getSenderId());
      }
    });
    // setGone makes the sender name visible in group chats and GONE in every other session type.
    helper.setGone(R.id.tv_sender_name, isGroupChat());
    if (isGroupChat()) {
      helper.setText(R.id.tv_sender_name, item.getName());
    }
  }

  /**
   * The overlay shows only while the message is LOADING and the progress is below 100. For
   * example, 40 shows the overlay at 40, while 100 hides it even before the send is confirmed.
   */
  private void renderUploadProgress(ForegroundProgressView progressView, ImMsgDataViewModel item) {
    if (item.getMsgStatus() != ImMsgDataViewModel.Status.LOADING) {
      progressView.setVisibility(View.GONE);
    } else {
      int progress = item.getUploadProgress();
      if (progress >= 100) {
        progressView.setVisibility(View.GONE);
      } else {
        progressView.setVisibility(View.VISIBLE);
      }
      progressView.setProgress(progress);
    }
  }

  /**
   * Only sent rows in chats that are not group chats get a read label. Group chats hide it, and
   * received rows leave the view as it is. Files use checked/unchecked wording and other messages
   * read/unread; read labels use the gray color and unread ones the blue.
   */
  private void renderReadStatus(BaseViewHolder helper, ImMsgDataViewModel item, boolean isReceived, boolean isFile) {
    if (!isReceived) {
      if (isGroupChat()) {
        helper.setGone(R.id.tv_read_status, false);
      } else {
        //判断是文件还是图片和文本，分别设置对应的text
        int readText;

        if (isFile) {
          readText = R.string.im_msg_checked;
        } else {
          readText = R.string.im_msg_readed;
        }
        int unReadText;
        if (isFile) {
          unReadText = R.string.im_msg_uncheck;
        } else {
          unReadText = R.string.im_msg_unread;
        }
        helper.setText(R.id.tv_read_status, item.isRead() ? readText : unReadText)
            .setTextColor(R.id.tv_read_status, item.isRead() ? mContext.getResources().getColor(R.color.color_coupon_content_lgray) : mContext.getResources().getColor(R.color.color_blue_1E82D2));
      }
    }
  }

  private boolean isGroupChat() {
    return mSessionType == ImSessionType.TYPE_GROUP_CHAT;
  }

  /**
   * 渲染消息的发送状态, loading表示发送中，success表示发送成功，error表示发送失败
   */
  private void renderMsgSendStatus(BaseViewHolder helper, ImMsgDataViewModel.Status status) {
    // INVISIBLE rather than GONE keeps the bubble from shifting when an indicator toggles. Any
    // status not listed leaves both views as the recycled holder had them.
    View progressbar = helper.getView(R.id.pb_im_sending);
    View errorView = helper.getView(R.id.iv_im_send_error);

    switch (status) {
      case LOADING:
        progressbar.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.INVISIBLE);
        break;

      case LOADED:
        progressbar.setVisibility(View.INVISIBLE);
        errorView.setVisibility(View.INVISIBLE);
        break;

      case FAILED:
      case TIMEOUT:
        progressbar.setVisibility(View.INVISIBLE);
        errorView.setVisibility(View.VISIBLE);
        break;

      default:
        break;
    }

  }

  /**
   * 配置文件下载组件
   */
  private void configFileDownloader(final BaseViewHolder helper, final FileUploadResponse.FileUploadResult fileItem, final ImMsgDataViewModel item) {
    // Each file gets its own folder, named from the sanitized file name plus an id built from the
    // URL and base directory, and the file is saved inside it. For example, name a.pdf with id 123
    // gives .../im_file_download/a.pdf（123）/a.pdf. The same URL and name always give the same
    // path, so a finished file is found again later. taskId, derived from the URL and full path,
    // is the key into taskList.
    String fileUrl = ImUtil.encodeUrl(fileItem.getOriginalFileUrl());
    String preDir = FileDownloadUtils.getDefaultSaveRootPath() + IM_FILE_DIR;
    final String fileName = toLocalFileName(fileItem.getFileName());
    int downloadId = FileDownloadUtils.generateId(fileUrl, preDir, false);
    final String downloadIdStr = "" + fileName + "（" + String.valueOf(downloadId) + "）";
    String filePath = FileDownloadUtils.generateFilePath(preDir + downloadIdStr, fileName);
    final int taskId = FileDownloadUtils.generateId(fileUrl, filePath, false);
    // The tag records which task this holder currently shows; the listener's isBound check reads
    // it back.
    helper.getView(R.id.tv_im_content).setTag(taskId);

    // An existing task is reused so a download in progress keeps running across rebinds. A new
    // task reports speed at most every 200 ms.
    BaseDownloadTask downloadTask = taskList.get(taskId);
    if (downloadTask == null) {
      downloadTask = FileDownloader.getImpl()
          .create(fileUrl)
          .setPath(filePath)
          .setMinIntervalUpdateSpeed(200);
      taskList.put(taskId, downloadTask);
    }

    // The listener is replaced on every bind, so only the holder bound most recently for this task
    // gets callbacks.
    downloadTask.setListener(new FileDownloadListener() {
      @Override
      protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
      }

      @Override
      protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        if (isBound()) {
          updateFileDownloadProgress(helper, soFarBytes, totalBytes, fileItem.getFileSize());
        }
      }

      @Override
      protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        if (isBound()) {
          updateUnDownloadUI(helper, true);
        }
      }

      @Override
      protected void completed(BaseDownloadTask task) {
        // A completed task leaves taskList whether or not its row is still shown. The next bind
        // then builds a new task and finds the file on disk.
        if (isBound()) {
          onFileDownloadSuccess(helper, task.getId());
        } else {
          taskList.remove(task.getId());
        }
      }

      @Override
      protected void error(BaseDownloadTask task, Throwable e) {
        if (isBound()) {
          onFileDownloadFailed(task, e, helper);
        }
      }

      @Override
      protected void warn(BaseDownloadTask task) {
      }

      /** A recycled holder may now show another file; the row is updated only while its tag still matches this task. */
      private boolean isBound() {
        return taskId == (int) helper.getView(R.id.tv_im_content).getTag();
      }
    });

    // The first look of the row comes from the downloader's status, which is overridden to
    // completed when the file already sits in its folder.
    initDownloadStatus(helper, downloadIdStr, taskId, filePath);
    final BaseDownloadTask finalDownloadTask = downloadTask;
    // Tapping the body opens a finished file. Otherwise it starts the download and, for files the
    // user did not send, sends a read receipt.
    helper.setOnClickListener(R.id.tv_im_content, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (!isDownloadSuccess(getDownloadStatusByDir(downloadIdStr, filePath, finalDownloadTask.getStatus()), filePath)) {
          download(helper, finalDownloadTask, fileItem.getFileSize());
          sendFileReadAck(item);
        }
      }
    });
    // The status icon toggles: while in progress it pauses the task, and in any other state it
    // starts or resumes it.
    helper.setOnClickListener(R.id.iv_im_file_download_status, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (!isDownloading(finalDownloadTask, finalDownloadTask.getStatus())) {
          download(helper, finalDownloadTask, fileItem.getFileSize());
          sendFileReadAck(item);
        }
      }
    });
  }

  /**
   * Makes the name usable as a single path segment. Slashes and backslashes become underscores, so
   * a/b.pdf becomes a_b.pdf, and a bare . or .. becomes _ or __ so it cannot name a directory.
   */
  private static String toLocalFileName(String fileName) {
    String name = fileName.replace('/', '_').replace('\\', '_');
    if (".".equals(name) || "..".equals(name)) {
      name = name.replace('.', '_');
    }
    return name;
  }

  /**
   * No receipt is sent for messages the current user sent.
   */
  private void sendFileReadAck(ImMsgDataViewModel item) {
    //接收文件消息自动发送已读回执
    if (!isSendBySelf(item)) {
      mPresenter.sendReadAck(mSessionId, item.getSessionType(), item.getMsgId(), -1);
    }
  }

  /**
   * Detaches the listeners so downloads still running cannot update holders of a destroyed screen.
   * The tasks stay in the static map and are not paused here.
   */
  public void onDestroy() {
    for (int i = 0; i < taskList.size(); i++) {
      BaseDownloadTask baseDownloadTask = taskList.valueAt(i);
      if (baseDownloadTask != null) {
        baseDownloadTask.setListener(null);
      }
    }
  }

  /**
   * Besides testing the status, this opens the file when it is completed. It returns true then
   * even if no intent is built or no app can open it, so the click does not restart the download.
   */
  private boolean isDownloadSuccess(byte downloadStatus, String filePath) {
    if (downloadStatus == FileDownloadStatus.completed) {
      Intent intent = Utils.getOpenFileIntent(filePath);
      if (intent != null) {
        try {
          mContext.startActivity(intent);
        } catch (Exception e) {
          e.printStackTrace();
          ToastUtil.showShort("无对应可用应用");
        }
      }
      return true;
    }
    return false;
  }

  /**
   * Returns true only when the task was in progress and pause() accepted, so calling it pauses the
   * download as a side effect. false sends the caller on to download.
   */
  private boolean isDownloading(BaseDownloadTask finalDownloadTask, byte downloadStatus) {
    return downloadStatus == FileDownloadStatus.progress &&
        finalDownloadTask.pause();
  }

  private void initDownloadStatus(BaseViewHolder helper, String downloadStr, int taskId, String filePath) {
    byte downloadStatus = FileDownloader.getImpl().getStatus(taskId, filePath);
    switch (getDownloadStatusByDir(downloadStr, filePath, downloadStatus)) {
      //空闲状态
      case FileDownloadStatus.INVALID_STATUS:
        updateUnDownloadUI(helper, false);
        break;
      case FileDownloadStatus.paused:
        updateUnDownloadUI(helper, true);
        break;
      case FileDownloadStatus.pending:
      case FileDownloadStatus.progress:
        updateDownloadingUI(helper);
        break;
      case FileDownloadStatus.completed:
        updateDownloadSuccessUI(helper);
        break;
      case FileDownloadStatus.error:
        updateDownloadFailedUI(helper);
        break;
      default:
        break;
    }
  }

  /**
   * A file at filePath whose parent folder is named downloadStr counts as completed whatever the
   * downloader reports, for example after the task was dropped from taskList. Otherwise the given
   * status passes through unchanged.
   */
  private byte getDownloadStatusByDir(String downloadStr, String filePath, byte downloadStatus) {
    File file = new File(filePath);
    if (file.exists()) {
      if (file.getParentFile() != null && file.getParentFile().isDirectory()) {
        String parDirName = file.getParentFile().getName();
        if (downloadStr.equals(parDirName)) {
          downloadStatus = FileDownloadStatus.completed;
        }
      }
    }
    return downloadStatus;
  }


  /**
   * Returns at once while the task is pending or running. A task in a finished state such as
   * paused, error or completed must be reused before start() accepts it again. Start failures are
   * only logged, and the row still switches to the downloading look with the counter set to 0K.
   */
  private void download(BaseViewHolder helpers, BaseDownloadTask fileDownloadTask, int totalSize) {
    try {
      if (FileDownloadStatus.isIng(fileDownloadTask.getStatus()) || fileDownloadTask.isRunning()) {
        return;
      } else if (FileDownloadStatus.isOver(fileDownloadTask.getStatus())) {
        fileDownloadTask.reuse();
      }
      fileDownloadTask.start();
    } catch (Exception e) {
      Log.e(TAG, e.getMessage());
    }
    updateDownloadingUI(helpers);
    helpers.setText(R.id.tv_im_file_download_size, "0K")
        .setText(R.id.tv_im_file_total_size, ImUtil.formatFileSize(totalSize));
  }


  /**
   * Uses the downloader's total unless it is -1 (unknown), and then falls back to the size in the
   * message. The division is in float and the result is truncated, with 99 shown as 100: 995 of
   * 1000 bytes gives 99.5, cast to 99, displayed as 100.
   */
  private void updateFileDownloadProgress(BaseViewHolder helper, int soFarBytes, int totalBytes, int fileSize) {
    helper.setText(R.id.tv_im_file_download_size, ImUtil.formatFileSize(soFarBytes));
    float total;
    if (totalBytes != -1) {
      total = totalBytes;
    } else {
      total = fileSize;
    }
    int progress = (int) (soFarBytes / total * 100);
    if (progress == 99) {
      progress = 100;
    }
    FileDownloadProgressView progressView = helper.getView(R.id.fpv_file);
    progressView.setProgress(progress);
    Log.d(TAG, "file download sofar: " + soFarBytes + " total: " + total + "---------progress: " + progress);
  }

  /**
   * 下载文件成功
   */
  private void onFileDownloadSuccess(BaseViewHolder helper, int taskId) {
    // Removed first, so a later bind creates a new task and relies on the file on disk.
    taskList.remove(taskId);
    updateDownloadSuccessUI(helper);
  }

  /**
   * 下载文件失败
   */
  private void onFileDownloadFailed(BaseDownloadTask task, Throwable e, BaseViewHolder helper) {
    updateDownloadFailedUI(helper);
  }


  /**
   * isRetry shows the retry icon for a paused download and keeps its partial progress. A file
   * never started shows the download icon, with the progress reset to 0.
   */
  private void updateUnDownloadUI(BaseViewHolder helper, boolean isRetry) {
    helper.setImageResource(R.id.iv_im_file_download_status, isRetry ? R.drawable.im_file_retry : R.drawable.im_file_download)
        .setVisible(R.id.iv_im_file_download_status, true)
        .setVisible(R.id.fpv_file, true)
        .setGone(R.id.tv_im_file_download_size, false)
        .setGone(R.id.tv_im_file_download_separator, false);
    if (!isRetry) {
      FileDownloadProgressView progressView = helper.getView(R.id.fpv_file);
      progressView.setProgress(0);
    }
  }

  /**
   * The status icon switches to the close image; a tap on it during progress pauses the task.
   */
  private void updateDownloadingUI(BaseViewHolder helper) {
    helper.setImageResource(R.id.iv_im_file_download_status, R.drawable.im_file_close)
        .setVisible(R.id.tv_im_file_download_size, true)
        .setVisible(R.id.tv_im_file_download_separator, true)
        .setVisible(R.id.iv_im_file_download_status, true)
        .setVisible(R.id.fpv_file, true);
  }

  /**
   * Hides the progress, size counter, separator and status icon, leaving the name and total size.
   */
  private void updateDownloadSuccessUI(BaseViewHolder helper) {
    helper.setVisible(R.id.fpv_file, false)
        .setGone(R.id.tv_im_file_download_separator, false)
        .setGone(R.id.tv_im_file_download_size, false)
        .setVisible(R.id.iv_im_file_download_status, false);
  }

  /**
   * Replaces the total-size text with a failure message. download() writes the formatted total
   * back when the user tries again.
   */
  private void updateDownloadFailedUI(BaseViewHolder helper) {
    helper.setGone(R.id.tv_im_file_download_size, false)
        .setGone(R.id.tv_im_file_download_separator, false)
        .setText(R.id.tv_im_file_total_size, "下载失败")
        .setImageResource(R.id.iv_im_file_download_status, R.drawable.im_file_failed)
        .setVisible(R.id.iv_im_file_download_status, true);
  }

}
