/*
 * Builds the chat input bar on top of the emoticon keyboard base: a text box that enforces a
 * length limit, removes whole @-mentions and bracketed emoticons on delete, a right-hand button
 * that flips between add-photo and send, a press-and-hold voice hint, and an emoticon panel. A
 * text watcher drives the button state and the @ picker. A send tap prunes the shared @-member set
 * against the text before passing the text to the send listener. Several listeners and
 * interfaceManager are called in some paths without a null check, so callers need to set them
 * before the user interacts.
 */
package com.zenvetia.imkitsdk.base.keybord;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zenvetia.imkitsdk.R;
import com.zenvetia.imkitsdk.base.chat.InterfaceManager;
import com.zenvetia.imkitsdk.base.keybord.emoji.DefEmojiEntity;
import com.zenvetia.core.ui.emoji.EmojiBean;
import com.zenvetia.imkitsdk.base.keybord.emoji.OSEmojiFilter;
import com.zenvetia.imkitsdk.base.keybord.emoji.SimpleCommonUtils;
import com.zenvetia.imkitsdk.base.utils.KeyConstant;
import com.zenvetia.imkitsdk.base.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import sj.keyboard.adpater.PageSetAdapter;
import sj.keyboard.data.EmoticonEntity;
import sj.keyboard.data.PageSetEntity;
import sj.keyboard.interfaces.EmoticonClickListener;
import sj.keyboard.utils.EmoticonsKeyboardUtils;
import sj.keyboard.widget.EmoticonsEditText;
import com.zenvetia.new_im.websocket.packet.ImSessionType;

public class ImEmoticonsInputLayout extends SundlandsEmoticonsKeyboard {

    public static final String TAG = "ImEmoticonsInputLayout";
    /**
     * Matches a bracketed run of ASCII letters, digits or CJK ideographs only at the end of the
     * input; for "ok[smile]" it matches "[smile]" at 2..9, which the delete-key handler removes in
     * one go.
     */
    public static final Pattern EMOTICON_TAIL_PATTERN =
            Pattern.compile("\\[[a-zA-Z0-9\\u4e00-\\u9fa5]+\\]$"); // 文本末尾的[表情]

    public InterfaceManager interfaceManager;
    public int maxTextLength;
    public OnRecordListener recordListener;
    public OnSendListener sendListener;
    public OnAlbumListener albumListener;
    public OnCameraListener cameraListener;
    public OnAtTextListener atTextListener;
    public OnAtSetChanged atSetChangedListener;
    public OnCleanAtInfoListener cleanAtInfoListener;
    public int sessionType;
    public Set<String> atMembers;
    public EmoticonsEditText mEtChat;
    public final int maxEmojiCount = 20;
    /**
     * Scratch list refilled on each send tap; it is cleared first so members removed by an earlier
     * send do not carry over.
     */
    public List<String> removedAtMembers = new ArrayList<>();
    public Context mContext;
    /**
     * Turns presses on the voice hint view into record callbacks. cancelPending remembers whether
     * the last move was far enough above the view to mean "cancel on release".
     */
    public View.OnTouchListener voiceTouchListener = new View.OnTouchListener() {

        private boolean cancelPending = false;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean handled = false;
            final int action = event.getAction();
            if (null != v && v.getId() == R.id.tv_voice_hint) {
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        handled = true;
                        if (null != recordListener) {
                            recordListener.onRecordHintChanged(true);
                        }
                        cancelPending = false;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // getY is relative to the view's top edge, so this holds only when the
                        // finger is more than 10 px above it: y = -15 gives 15 > 10 and a cancel
                        // warning, while y = -5 restores the normal hint.
                        if (0.0f - event.getY() > 10.0f) {
                            cancelPending = true;
                            if (null != recordListener) {
                                recordListener.onRecordCancelWarning();
                            }
                        } else {
                            cancelPending = false;
                            if (null != recordListener) {
                                recordListener.onRecordHintChanged(false);
                            }
                        }
                        break;

                    // Release and system cancel both finish the recording, passing whether the
                    // finger was last above the threshold; the flag is then reset for the next
                    // press.
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (null != recordListener) {
                            recordListener.onRecordFinished(cancelPending);
                        }
                        cancelPending = false;
                        break;

                    default:
                }
            }
            // Only ACTION_DOWN returns true, which is what makes the view keep receiving the MOVE
            // and UP events of the same gesture.
            return handled;
        }
    };

    public ImEmoticonsInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // initViews reads mEtChat, voiceIcon and voiceHintView, which are only assigned in
        // inflateKeyboardBar, so that inflation must already have happened by this point.
        initViews();
    }

    public void setInterfaceManager(InterfaceManager interfaceManager) {
        this.interfaceManager = interfaceManager;
    }

    public void setMaxTextLength(int maxTextLength) {
        this.maxTextLength = maxTextLength;
    }

    public void setOnSendListener(OnSendListener sendListener) {
        this.sendListener = sendListener;
    }

    public void setOnAlbumListener(OnAlbumListener albumListener) {
        this.albumListener = albumListener;
    }

    public void setOnCameraListener(OnCameraListener cameraListener) {
        this.cameraListener = cameraListener;
    }

    public void setOnAtTextListener(OnAtTextListener atTextListener) {
        this.atTextListener = atTextListener;
    }

    public void setOnAtSetChanged(OnAtSetChanged atSetChangedListener) {
        this.atSetChangedListener = atSetChangedListener;
    }

    public void setSessionType(int sessionType) {
        this.sessionType = sessionType;
    }

    public void setOnCleanAtInfoListener(OnCleanAtInfoListener cleanAtInfoListener) {
        this.cleanAtInfoListener = cleanAtInfoListener;
    }

    private void initViews() {
        mEtChat = getEtChat();
        SimpleCommonUtils.addMelsanorFilter(mEtChat);

        final ZenvetiaAddPhotoView addPhotoView = new ZenvetiaAddPhotoView(getContext());
        // Grid position 0 asks for the album and position 1 for the camera; any other position is
        // ignored.
        addPhotoView.getGridView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    if (null != albumListener) {
                        albumListener.onAlbumRequested();
                    }
                } else if (position == 1) {
                    if (null != cameraListener) {
                        cameraListener.onCameraRequested();
                    }
                }
            }
        });
        addFuncView(addPhotoView);

        mEtChat.setMaxLines(5);
        mEtChat.setOnSizeChangedListener(new EmoticonsEditText.OnSizeChangedListener() {
            @Override
            public void onSizeChanged(int w, int h, int oldw, int oldh) {
            }
        });

        // Starts in the add-photo state; the text watcher switches the button to send once
        // non-blank text appears.
        getBtnSend().setEnabled(true);
        getBtnSend().setBackgroundResource(R.drawable.emoji_add_photo);
        getBtnSend().setTag(TAG_ADD_PHOTO);
        updateSendButtonLayout(TAG_ADD_PHOTO);

        mEtChat.addTextChangedListener(new TextWatcher() {

            private CharSequence emojiSequence;
            private int currentLength;
            private int lastLength;
            private boolean emojiDetected;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // The length before the edit lets afterTextChanged tell a deletion (shrink) from
                // an insertion (growth).
                lastLength = s.length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // maxTextLength 0 means no limit. Otherwise overlong text is cut to the first
                // maxTextLength chars with the cursor at the end; e.g. limit 500 and a paste
                // reaching 510 keeps 500. setText re-runs the watcher with the shorter text.
                if (0 == maxTextLength) {
                    // 不限制长度
                } else {
                    if (s.length() > maxTextLength) {
                        mEtChat.setText(s.toString().substring(0, maxTextLength));
                        mEtChat.setSelection(maxTextLength);
                        ToastUtils.i(R.string.im_chat_text_length_too_much);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

                currentLength = s.toString().length();
                int selectionStart = mEtChat.getSelectionStart();
                currentLength = s.length();
                String newStr = s.toString().replace("\n", "").trim();
                // Any shrink, even one char, gives removeAtMention a chance to drop a whole
                // "@name" that sits right before the cursor.
                if (lastLength > currentLength) {
                    removeAtMention(s);
                }
                //显示发送按钮
                if (s.length() > 0 && newStr.length() > 0) {
                    // Send state needs text that is non-empty after dropping newlines and
                    // trimming; " \n " counts as empty and keeps the add-photo button.
                    updateSendButtonState(TAG_SEND);
                } else {
                    //隐藏发送按钮
                    updateSendButtonState(TAG_ADD_PHOTO);
                }
                //输入了@
                if (currentLength - lastLength > 0 && s.length() > 0) {
                    // After growth, an '@' right before the cursor in a group chat opens the
                    // member picker; e.g. typing "hi@" leaves the cursor at 3 and charAt(2) is
                    // '@'. atTextListener must be set for group chats.
                    if (selectionStart > 0) {
                        char charBeforeCursor = 0;
                        charBeforeCursor = s.toString().charAt(selectionStart - 1);
                        if (charBeforeCursor == '@' && sessionType == ImSessionType.TYPE_GROUP_CHAT) {
                            // 唤起@窗口
                            atTextListener.onAtTextRequested();
                        }
                    }
                }
            }

            private void checkEmojiInput(Editable s) {
                currentLength = s.length();
                if (currentLength - lastLength == 2) {
                    emojiSequence = s.subSequence(lastLength, currentLength);
                    //检查是否包含emoji表情
                    Log.e(TAG, "emoji char: " + emojiSequence + "length: " + emojiSequence.length());
                    emojiDetected = OSEmojiFilter.getInstance().isEmoji(emojiSequence);
                    if (emojiDetected) {
                        showAlertDialog("抱歉", "暂不支持系统自带的表情，可以先使用示例表情系列！");

                        //1. 删除错误的表情
                        s.delete(lastLength, currentLength);
                        //2.重置输入框
                        mEtChat.setText(s);
                        //3.把游标移到末尾
                        mEtChat.setSelection(s.length());
                    }
                }
            }
        });

        getBtnSend().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                // Send mode: members whose mention text no longer appears in the message are
                // dropped from atMembers and reported before the text goes out. Clearing the box
                // afterwards re-runs the watcher, which returns the button to add-photo.
                if (TAG_SEND.equals(tag)) {
                    removedAtMembers.clear();
                    String contentText = mEtChat.getText().toString();
                    if (!TextUtils.isEmpty(contentText) && null != sendListener) {
                        //部分@的人名被删除掉，从已选列表里去掉
                        if (atMembers != null) {
                            for (String tag1 : atMembers) {
                                // Plain substring check; with atMembers {"@Tom ", "@Ann "} and
                                // text "@Tom hi", only "@Ann " is collected for removal.
                                if (!contentText.contains(tag1)) {
                                    removedAtMembers.add(tag1);
                                }
                            }
                            if (removedAtMembers != null && removedAtMembers.size() > 0) {
                                atMembers.removeAll(removedAtMembers);
                                atSetChangedListener.onAtMembersChanged(atMembers);
                            }
                        }
                        sendListener.onSend(contentText, false);
                        mEtChat.setText("");
                    }
                } else {
                    // 打开添加图片面板
                    toggleFuncView(-2);
                    // Add-photo mode: key -2 is the add-photo panel, shown at a fixed 120 dp
                    // height.
                    setFuncViewHeight(EmoticonsKeyboardUtils.dip2px(getContext(), 120.0F));
                }
            }
        });

        // Backspace with no selection: when the text before the cursor ends in a bracketed
        // emoticon, one delete is sent per char so the whole tag goes; "ok[smile]" with the cursor
        // at 9 gives start 2, end 9, seven deletes. Returning true stops the original key from
        // deleting an extra char.
        mEtChat.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean handled = false;
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    int selectionStart = mEtChat.getSelectionStart();
                    int selectionEnd = mEtChat.getSelectionEnd();
                    if (selectionStart == selectionEnd) {
                        String inBeforeDel = mEtChat.getText().toString()
                                .substring(0, selectionStart);
                        Matcher m = matchEmoticonTail(inBeforeDel);
                        if (m.find()) {
                            handled = true;
                            int s = m.start();
                            int e = m.end();
                            int l = e - s;

                            // 删除多个字符，删完为止，删掉整个表情
                            for (int i = 0; i < l; i++) {
                                mEtChat.onKeyDown(KeyEvent.KEYCODE_DEL, event);
                            }
                        }
                    }
                }
                return handled;
            }
        });

        // Brings the input box and voice hint into line with the initial voiceMode (false, text
        // mode).
        updateVoiceModeViews();
        voiceIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleVoiceMode();
            }
        });
        voiceHintView.setOnTouchListener(voiceTouchListener);
    }

    /**
     * Entering voice mode calls reset, closing the soft keyboard and any panel; leaving it reopens
     * the soft keyboard on the input box.
     */
    public void toggleVoiceMode() {
        voiceMode = !voiceMode;
        updateVoiceModeViews();

        if (!voiceMode) {

            EmoticonsKeyboardUtils.openSoftKeyboard(getEtChat());
        } else {
            reset();
        }
    }

    public boolean isVoiceMode() {
        return voiceMode;
    }

    /**
     * highlight selects the pressed background, so the same hint view shows both idle and active
     * states.
     */
    public void updateVoiceHint(String hint, boolean highlight) {
        voiceHintView.setText(hint);
        voiceHintView.setBackgroundResource(highlight ? R.drawable.bg_keyboard_press : R.drawable.bg_key_board);
    }

    /**
     * Each emoticon in the built adapter reports clicks to emoticonClickListener below.
     */
    public void loadDefEmojis(ArrayList<DefEmojiEntity> defEmojiList) {
        PageSetAdapter adapter = SimpleCommonUtils.initPageSetAdapter(emoticonClickListener,
                defEmojiList);
        setPageSetAdapter(adapter);
    }

    /**
     * Rebuilds the toolbar with one item per page set after clearing the old items, then selects
     * the first page set. Callers need to pass a non-null adapter with at least one page set,
     * since get(0) is read unconditionally.
     */
    public void setPageSetAdapter(PageSetAdapter pageSetAdapter) {
        ArrayList<PageSetEntity> pageSetEntities = null;
        if (pageSetAdapter != null) {
            pageSetEntities = pageSetAdapter.getPageSetEntityList();
            LinearLayout ll_tool = (LinearLayout) mEmoticonsToolBarView.findViewById(R.id.ly_tool);
            ll_tool.removeAllViews();
            if (pageSetEntities != null) {
                for (PageSetEntity pageSetEntity : pageSetEntities) {
                    mEmoticonsToolBarView.addToolItemView(pageSetEntity);
                }
            }
        }
        mEmoticonsFuncView.setCurrentPageSet(pageSetEntities.get(0));
        mEmoticonsFuncView.setAdapter(pageSetAdapter);
    }

    /**
     * 更新“发送”按钮的状态
     * TAG_ADD_PHOTO: 添加图片状态；TAG_SEND:“发送”状态；
     */
    private void updateSendButtonState(String state) {
        getBtnSend().setEnabled(true);
        if (TAG_ADD_PHOTO.equals(state)) {
            getBtnSend().setTag(TAG_ADD_PHOTO);
            // Text is cleared because the add-photo state shows only its background image.
            getBtnSend().setText(null);
            getBtnSend().setBackgroundResource(R.drawable.emoji_add_photo);
            updateSendButtonLayout(TAG_ADD_PHOTO);
            // Runs on every switch to add-photo, including after a send empties the box, so
            // cleanAtInfoListener must be set.
            cleanAtInfoListener.onCleanAtInfo();
        } else {
            getBtnSend().setTag(TAG_SEND);
            getBtnSend().setBackgroundResource(R.drawable.btn_im_send);
            getBtnSend().setText("发送");
            updateSendButtonLayout(TAG_SEND);
        }
    }

    /**
     * 删除@用户
     */
    private void removeAtMention(Editable editable) {
        // Looks at the text before the cursor, takes the last '@' and checks whether that '@' up
        // to the cursor plus a space is a chosen member. For "hi @Tom " after deleting the space,
        // the cursor is 7, '@' is at 3, "@Tom " is in the set, and 3..7 is deleted, leaving "hi ".
        // The delete re-runs the watcher.
        int pos = mEtChat.getSelectionStart();
        String inputString = editable.toString().substring(0, pos);
        int posBeforeCursor = inputString.lastIndexOf("@");
        if (posBeforeCursor == -1) {
            return;
        }

        if (pos > inputString.length() || posBeforeCursor > pos) {
            return;
        }
        String mentionTarget =
                inputString.substring(posBeforeCursor, pos);

        if (atMembers != null //每个成员后会添加个空格，需要补全
                && atMembers.contains(mentionTarget + " ")) {
            // 删除@及其后的成员名
            editable.delete(posBeforeCursor, pos);
        }
    }

    public void setText(String content) {
        int pos = mEtChat.getSelectionStart();
        String inputString = mEtChat.getText().toString();
        String strBeforeCursor = inputString.substring(0, pos);
        String strAfterCursor = inputString.substring(pos);

        mEtChat.setText(strBeforeCursor + content + strAfterCursor);
    }

    public void moveCursorToEnd() {
        int length = mEtChat.getText().toString().length();
        mEtChat.setSelection(length);
    }

    /**
     * Keeps the caller's set itself, so the removals made on a send tap change the caller's set as
     * well.
     */
    public void setAtMembers(Set<String> atMembers) {
        this.atMembers = atMembers;
    }

    public void showAlertDialog(String title, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setNegativeButton("我知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Returns an unused matcher; callers must call find() before reading start or end.
     */
    public Matcher matchEmoticonTail(CharSequence gsq) {
        return EMOTICON_TAIL_PATTERN.matcher(gsq);
    }

    public void setOnRecordListener(OnRecordListener listener) {
        recordListener = listener;
    }

    /**
     * isDefEmoji is false for typed text from the send button and true for an image emoticon sent
     * straight from the panel.
     */
    public interface OnSendListener {
        void onSend(String msg, boolean isDefEmoji);
    }

    public interface OnAlbumListener {
        void onAlbumRequested();
    }

    public interface OnCameraListener {
        void onCameraRequested();
    }

    public interface OnAtTextListener {
        void onAtTextRequested();
    }

    public interface OnAtSetChanged {
        void onAtMembersChanged(Set<String> atSet);
    }

    /**
     * onRecordHintChanged gets true on press and false when the finger comes back within the
     * threshold; onRecordFinished gets true if the release happened past it.
     */
    public interface OnRecordListener {
        void onRecordHintChanged(boolean recording);

        void onRecordCancelWarning();

        void onRecordFinished(boolean canceled);
    }

    public interface OnCleanAtInfoListener {
        void onCleanAtInfo();
    }

    public EmoticonClickListener emoticonClickListener = new EmoticonClickListener() {

        @Override
        public void onEmoticonClick(Object t, int actionType, boolean isDelBtn) {
            String emoji = null;
            if (actionType == KeyConstant.EMOTICON_CLICK_TEXT) {
                if (isDelBtn) {
                    //删除表情
                    SimpleCommonUtils.deleteEmojiBackward((EditText) getEtChat());
                } else {
                    if (t == null) {
                        return;
                    }
                    if (t instanceof EmojiBean) {
                        emoji = ((EmojiBean) t).emoji;
                    } else if (t instanceof EmoticonEntity) {
                        emoji = (((EmoticonEntity) t).getContent());
                    }

                    if (TextUtils.isEmpty(emoji)) {
                        return;
                    }
                    int index = mEtChat.getSelectionStart();
                    Editable editable = mEtChat.getText();
                    editable.insert(index, emoji);
                    return;
                }
            } else {
                if (t == null) {
                    return;
                }
                //插入表情
                if (t instanceof EmojiBean) {
                    emoji = ((EmojiBean) t).emoji;
                } else if (t instanceof DefEmojiEntity) {
                    DefEmojiEntity defEmojiEntity = (DefEmojiEntity) t;
                    emoji = defEmojiEntity.getIconUri();
                    int w = defEmojiEntity.getEmojiWidth();
                    int h = defEmojiEntity.getEmojiHeigh();
                    if (!emoji.startsWith("drawable://")) {
                        emoji += "--"+w+"--"+h;
                    }
                } else if (t instanceof EmoticonEntity) {
                    emoji = (((EmoticonEntity) t).getIconUri());
                }

                if (TextUtils.isEmpty(emoji)) {
                    return;
                }
                if ("drawable://add_emoji_btn".equals(emoji)) {
                    interfaceManager.openDefEmojiActivity();
                } else {
                    sendListener.onSend(emoji, true);
                }
            }
        }
    };
}
