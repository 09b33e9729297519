/*
 * Replaces the stock emoticon keyboard bar with a chat-screen layout that has an emoji toggle, a
 * text box, a picture button and a send button. Clicks on the emoji and picture buttons toggle two
 * function panels, keyed -1 and -2. Every panel change records a usage statistic, tagged as group
 * or single chat according to groupId. The picture panel gets a fixed height when it opens, and
 * again when the soft keyboard closes while it is showing. Voice input is left hidden.
 */
package com.zenvetia.course.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenvetia.course.R;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.UserActionStatisticUtil;

import sj.keyboard.XhsEmoticonsKeyBoard;
import sj.keyboard.utils.EmoticonsKeyboardUtils;
import sj.keyboard.widget.EmoticonsEditText;

public class SundlandsEmoticonsKeyboard extends XhsEmoticonsKeyBoard {
    /**
     * Height of the picture panel in dp (120 dp); callers convert it with dip2px, so at a density
     * of 3 it becomes 360 px.
     */
    final public int funcViewHeightDp = 60 * 2;
    /**
     * Defaults to 0, which makes statistics use the single-chat page and the current user id; any
     * value above 0 makes them use the group-chat page and this id.
     */
    int groupId;
    protected RelativeLayout emotionKbLayout;

    public SundlandsEmoticonsKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    protected void inflateKeyboardBar() {
        // The layout is attached to this view, so the findViewById lookups below search this
        // keyboard's own tree and fill the inherited fields with the custom views.
        mInflater.inflate(R.layout.view_chating_emoticonskeyboard, this);
        emotionKbLayout = (RelativeLayout) findViewById(R.id.rl_emotion_panel);
        mBtnFace = (ImageView) findViewById(R.id.ivEmo);
        mEtChat = (EmoticonsEditText) findViewById(R.id.etContent);
        mBtnMultimedia = (ImageView) findViewById(R.id.ivPic);
        mBtnSend = (Button) findViewById(R.id.btnSend);
        // Only the emoji and picture buttons are routed to onClick here; the edit text reports
        // back-key presses to this keyboard.
        mBtnFace.setOnClickListener(this);
        mBtnMultimedia.setOnClickListener(this);
        mEtChat.setOnBackKeyClickListener(this);
    }

    @Override
    protected View inflateFunc() {
        return mInflater.inflate(R.layout.view_chating_add_photo, null);
    }

    @Override
    public void reset() {
        // Closes the soft keyboard, hides every function panel and puts the emoji button back to
        // its unselected icon.
        EmoticonsKeyboardUtils.closeSoftKeyboard(getContext());
        mLyKvml.hideAllFuncView();
        mBtnFace.setImageResource(R.mipmap.icon_chatting_mul_keyboard_default);
    }

    // key -1: emoticon panel, key -2: photo panel, anything else: text input
    @Override
    public void onFuncChange(int key) {
        // The emoji icon turns selected only for -1 and returns to default for -2; any other key
        // leaves the icon as it is and only records an input-box statistic.
        if (-1 == key) {
            mBtnFace.setImageResource(R.mipmap.icon_chatting_mul_keyboard_selected);
            if (groupId > 0) {
                UserActionStatisticUtil.recordAction(getContext(), "addimage", "group_chatpage", groupId);
            } else {
                UserActionStatisticUtil.recordAction(getContext(), "addimage", "single_chatpage", AccountUtils.getIntUserId(getContext()));
            }
        } else if (-2 == key) {
            mBtnFace.setImageResource(R.mipmap.icon_chatting_mul_keyboard_default);
        } else {
            if (groupId > 0) {
                UserActionStatisticUtil.recordAction(getContext(), "inputbox", "group_chatpage", groupId);
            } else {
                UserActionStatisticUtil.recordAction(getContext(), "inputbox", "single_chatpage", AccountUtils.getIntUserId(getContext()));
            }
        }
    }

    @Override
    public void OnSoftClose() {
        super.OnSoftClose();
        // When the soft keyboard closes while the picture panel (-2) is current, the fixed panel
        // height is applied again.
        if (mLyKvml.getCurrentFuncKey() == -2) {
            setFuncViewHeight(EmoticonsKeyboardUtils.dip2px(getContext(), funcViewHeightDp));
        }
    }

    @Override
    protected void showText() {
        // Only the text box and emoji button are shown; the voice hooks below are left empty.
        mEtChat.setVisibility(VISIBLE);
        mBtnFace.setVisibility(VISIBLE);
    }

    @Override
    protected void showVoice() {
        //不显示声音按钮
    }

    @Override
    protected void checkVoice() {
        //不显示声音按钮
    }

    public RelativeLayout getEmotionKbLayout() {
        return emotionKbLayout;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivEmo:
            // Both ids toggle the emoticon panel.
            case R.id.btn_face_sun:
                toggleFuncView(-1);
                break;
            case R.id.ivPic:
                toggleFuncView(-2);
                // The height is set after the toggle, so the picture panel always opens at 120 dp.
                setFuncViewHeight(EmoticonsKeyboardUtils.dip2px(getContext(), funcViewHeightDp));
                break;
        }
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }
}
