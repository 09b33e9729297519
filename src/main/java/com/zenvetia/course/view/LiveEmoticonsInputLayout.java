/*
 * Extends the emoticon keyboard base with its own bar layout. inflateKeyboardBar assigns the
 * base's view fields, and initInput, run from the constructor, uses mEtChat and mBtnSend to set up
 * the edit text, the emoticon adapter and the send button. Tapping an emoticon inserts its text at
 * the cursor, the delete key removes text through SimpleCommonUtils, and send passes the text to
 * the listener and clears the field. The face button toggles the panel keyed -1, and onFuncChange
 * keeps its icon in step.
 */
package com.zenvetia.course.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenvetia.core.ui.emoji.EmojiBean;
import com.zenvetia.core.ui.emoji.SimpleCommonUtils;
import com.zenvetia.course.R;

import sj.keyboard.data.EmoticonEntity;
import sj.keyboard.interfaces.EmoticonClickListener;
import sj.keyboard.utils.EmoticonsKeyboardUtils;
import sj.keyboard.widget.EmoticonsEditText;

/**
 * Chat input bar of the live room: a text field with the emoticon panel and a send button that
 * hands the typed text to the OnSendListener.
 */
public class LiveEmoticonsInputLayout extends SundlandsEmoticonsKeyboard {
    private OnSendListener onSendListener;

    public LiveEmoticonsInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initInput();
    }

    public void setOnSendListener(OnSendListener onSendListener) {
        this.onSendListener = onSendListener;
    }

    @Override
    protected void inflateKeyboardBar() {
        mInflater.inflate(R.layout.view_live_chat_input, this);
        // These assign the base class's fields, so the ids must exist in view_live_chat_input, or
        // later uses of the fields fail.
        emotionKbLayout = (RelativeLayout) findViewById(R.id.emotion_key_board_layout);
        mBtnFace = (ImageView) findViewById(R.id.btn_face_sun);
        mEtChat = (EmoticonsEditText) findViewById(R.id.et_chat_sun);
        mBtnMultimedia = (ImageView) findViewById(R.id.btn_multimedia_sun);
        mBtnSend = (Button) findViewById(R.id.btn_send);
        mBtnFace.setOnClickListener(this);
        mEtChat.setOnBackKeyClickListener(this);
    }

    @Override
    public void reset() {
        // Closes the soft keyboard and every panel, then restores the smile icon so the button
        // matches the closed state.
        EmoticonsKeyboardUtils.closeSoftKeyboard(this);
        mLyKvml.hideAllFuncView();
        mBtnFace.setImageResource(R.drawable.ic_live_smile);
    }

    @Override
    public void onFuncChange(int key) {
        // -1 is the emoticon panel: the face button then offers the keyboard.
        mBtnFace.setImageResource(-1 == key ? R.drawable.ic_live_keyboard : R.drawable.ic_live_smile);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_face_sun) {
            toggleFuncView(-1);
        }
    }

    /**
     * A field initializer runs before the constructor body, so this listener already exists when
     * initInput hands it to the adapter.
     */
    private final EmoticonClickListener emoticonClickListener = new EmoticonClickListener() {
        @Override
        public void onEmoticonClick(Object o, int actionType, boolean isDelBtn) {
            if (isDelBtn) {
                SimpleCommonUtils.delClick(getEtChat());
                return;
            }
            // Content stays null for any other type, and then nothing is inserted.
            String content = null;
            if (o instanceof EmojiBean) {
                content = ((EmojiBean) o).emoji;
            } else if (o instanceof EmoticonEntity) {
                content = ((EmoticonEntity) o).getContent();
            }
            if (!TextUtils.isEmpty(content)) {
                // Inserted at the selection start, so a selected range is kept and the emoticon
                // lands in front of it.
                mEtChat.getText().insert(mEtChat.getSelectionStart(), content);
            }
        }
    };

    private void initInput() {
        SimpleCommonUtils.initEmoticonsEditText(mEtChat);
        setAdapter(SimpleCommonUtils.getCommonAdapter(emoticonClickListener));
        mBtnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String data = mEtChat.getText().toString();
                // Blank or whitespace-only text is not sent; the untrimmed text is sent, and the
                // field clears only when a listener took it, so text typed before
                // setOnSendListener stays in the field.
                if (!TextUtils.isEmpty(data.trim()) && onSendListener != null) {
                    onSendListener.onSend(data);
                    mEtChat.setText("");
                }
            }
        });
    }

    public interface OnSendListener {
        void onSend(String msg);
    }
}
