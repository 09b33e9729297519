/*
 * Provides the chat input bar for the portrait live screen: a text field, an emoticon keyboard and
 * a send icon, laid out by inflateKeyboardBar and wired by initEmoticonsKeyBoardBar. Picked
 * emoticons are inserted at the cursor, and backspace deletes a whole bracketed emoticon token at
 * once. Inserted system emoji are removed and a dialog is shown. Sending passes the raw text to an
 * OnSendListener and then clears the field. A TextWatcher keeps lengths and the change position
 * across its three callbacks, both to detect an inserted emoji and to toggle the send button.
 */
package com.zenvetia.course.ui.live.portrait;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenvetia.core.ui.emoji.EmojiBean;
import com.zenvetia.core.ui.emoji.OSEmojiFilter;
import com.zenvetia.core.ui.emoji.SimpleCommonUtils;
import com.zenvetia.course.R;
import com.zenvetia.course.view.SundlandsEmoticonsKeyboard;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import sj.keyboard.data.EmoticonEntity;
import sj.keyboard.interfaces.EmoticonClickListener;
import sj.keyboard.utils.EmoticonsKeyboardUtils;
import sj.keyboard.widget.EmoticonsEditText;

public class PortraitLiveEmoticonsInputLayout extends SundlandsEmoticonsKeyboard {
    private static final String TAG = "PortraitLiveEmoticonsInputLayout";
    /**
     * Matches a bracketed run of ASCII letters, digits or CJK ideographs at the very end of the
     * string. Example: in "hi[smile]" it matches "[smile]", from index 2 to 9.
     */
    public static final Pattern SUN_RANGE = Pattern.compile("\\[[a-zA-Z0-9\\u4e00-\\u9fa5]+\\]$");
    private ImageView buttonSend;
    /**
     * When this is null, tapping send does nothing and the text stays in place.
     */
    private OnSendListener onSendListener;

    public PortraitLiveEmoticonsInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs after the superclass constructor and the field initialisers, so
        // emoticonClickListener is already set. It relies on mEtChat and buttonSend having been
        // found by inflateKeyboardBar before this point.
        initEmoticonsKeyBoardBar();
    }

    public void setOnSendListener(OnSendListener onSendListener) {
        this.onSendListener = onSendListener;
    }

    @Override
    protected void inflateKeyboardBar() {
        mInflater.inflate(R.layout.view_live_chat_input_port, this);
        emotionKbLayout = ((RelativeLayout) findViewById(R.id.emotion_key_board_layout));
        mBtnFace = ((ImageView) findViewById(R.id.btn_face_sun));
        mEtChat = ((EmoticonsEditText) findViewById(R.id.et_chat_sun));
        mBtnMultimedia = ((ImageView) findViewById(R.id.btn_multimedia_sun));
        mBtnSend = ((Button) findViewById(R.id.btn_send));
        buttonSend = ((ImageView) findViewById(R.id.btn_send_sun));
        mBtnFace.setOnClickListener(this);
        // The multimedia button is optional in the layout, and findViewById gives null when it is
        // absent.
        if (mBtnMultimedia != null) {
            mBtnMultimedia.setOnClickListener(this);
        }
        this.mEtChat.setOnBackKeyClickListener(this);
    }

    public View getBtnFace() {
        return mBtnFace;
    }

    /**
     * Hides the soft keyboard and every function panel, then restores the smile icon so the face
     * button matches the hidden state.
     */
    @Override
    public void reset() {
        EmoticonsKeyboardUtils.closeSoftKeyboard(this);
        this.mLyKvml.hideAllFuncView();
        this.mBtnFace.setImageResource(R.drawable.ic_live_smile);
    }

    @Override
    public void onFuncChange(int i) {
        // Only -1 shows the keyboard icon on the face button; any other value shows the smile
        // icon.
        if (-1 == i) {
            this.mBtnFace.setImageResource(R.drawable.ic_live_keyboard);
        } else {
            this.mBtnFace.setImageResource(R.drawable.ic_live_smile);
        }
    }

    /**
     * Given to the shared emoticon adapter. The delete key removes text through SimpleCommonUtils,
     * and other picks insert their text at the cursor.
     */
    EmoticonClickListener emoticonClickListener = new EmoticonClickListener() {

        @Override
        public void onEmoticonClick(Object o, int actionType, boolean isDelBtn) {

            if (isDelBtn) {
                SimpleCommonUtils.delClick(getEtChat());
            } else {
                // Nothing is inserted for a null item, for one that is neither EmojiBean nor
                // EmoticonEntity, or for one whose text is empty.
                if (o == null) {
                    return;
                }
                String content = null;
                if (o instanceof EmojiBean) {
                    content = ((EmojiBean) o).emoji;
                } else if (o instanceof EmoticonEntity) {
                    content = ((EmoticonEntity) o).getContent();
                }

                if (TextUtils.isEmpty(content)) {
                    return;
                }
                int index = mEtChat.getSelectionStart();
                mEtChat.getText().insert(index, content);

            }

        }
    };

    private void initEmoticonsKeyBoardBar() {
        this.mEtChat = getEtChat();

        // 初始化表情数据源
        SimpleCommonUtils.initEmoticonsEditText(mEtChat);
        this.setAdapter(SimpleCommonUtils.getCommonAdapter(emoticonClickListener));


        buttonSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String data = mEtChat.getText().toString();
                // Whitespace-only input is ignored, but non-blank text is passed on untrimmed.
                if (!TextUtils.isEmpty(data.trim())) {
                    if (onSendListener != null) {
                        onSendListener.onSend(data);
                        // The field is cleared only after the listener has received the text.
                        mEtChat.setText("");
                    }
                }
            }
        });



        mEtChat.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // 判断光标前字符是不是表情，如果是的话，就一次性删除
                    int selectionStart = mEtChat.getSelectionStart();
                    int selectionEnd = mEtChat.getSelectionEnd();
                    // Only a bare cursor is handled here; with a range selected, the normal delete
                    // runs.
                    if (selectionStart == selectionEnd) {
                        String stringContent = mEtChat.getText().toString();
                        // Only the text before the cursor is matched, so the token must end
                        // exactly at the cursor.
                        stringContent = stringContent.substring(0, selectionStart);

                        Matcher m = getMatcher(stringContent);
                        if (m.find()) {
                            int pos = m.start();
                            int len = m.end() - pos;

                            // Example: with the cursor after "hi[smile]", pos is 2 and len is 7,
                            // so seven deletes run and "hi" remains. Returning true stops the
                            // original delete from also running.
                            for (int i = 0; i < len; i++) {
                                mEtChat.onKeyDown(KeyEvent.KEYCODE_DEL, event);
                            }
                            return true;

                        }
                    }
                }

                return false;
            }
        });
        mEtChat.addTextChangedListener(new TextWatcher() {
            // These fields carry values between callbacks: beforeTextChanged sets beforeLen,
            // onTextChanged sets changeEnd, and forbitSystemEmoij reads both after the edit.
            int beforeLen, afterLen, changeEnd;
            boolean isContainOSEmoji;
            CharSequence emoji;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                beforeLen = s.length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: inserting two characters at index 2 of "ab" gives changeEnd 4, so the
                // check below looks at indices 2 to 4.
                changeEnd = start + count;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Newlines are removed before trimming, so text made only of line breaks and
                // spaces keeps the button from getBtnSend disabled.
                String temp = s.toString().replace("\n", "").trim();
                if (s.length() > 0 && temp.length() > 0) {
                    getBtnSend().setEnabled(true);
                } else {
                    getBtnSend().setEnabled(false);
                }
                forbitSystemEmoij(s);
            }

            private void forbitSystemEmoij(Editable s) {
                afterLen = s.length();
                // A growth of exactly 2 characters is read as one surrogate-pair emoji inserted at
                // the change position. Inserts of any other size are not checked.
                if (afterLen - beforeLen == 2) {
                    emoji = s.subSequence(changeEnd - 2, changeEnd);
                    //过滤系统emoij
                    isContainOSEmoji = OSEmojiFilter.getInstance().filter(emoji);
                    if (isContainOSEmoji) {
                        showDialog("抱歉", "暂不支持系统自带的表情，可以先使用尚德表情系列！");
                        // Removes the inserted pair, then re-sets the text with emoticon spans and
                        // puts the cursor at the end. The nested change has zero growth, so it is
                        // not checked again.
                        s.delete(changeEnd - 2, changeEnd);
                        mEtChat.setText(SimpleCommonUtils.getEmojiSpannable(mEtChat, s));
                        mEtChat.setSelection(s.length());
                    }
                }
            }
        });

    }

    /**
     * Shows a modal dialog with a single dismiss button; nothing else reacts to the user's choice.
     */
    public void showDialog(String title, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(title);
        builder.setMessage(msg);

        builder.setNegativeButton("我知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();

            }
        });

        builder.create().show();
    }

    public Matcher getMatcher(CharSequence str) {
        return SUN_RANGE.matcher(str);
    }

    /**
     * onSend receives the untrimmed field text when the send icon is tapped.
     */
    public interface OnSendListener {
        void onSend(String data);

        void onSendGift();
    }


}
