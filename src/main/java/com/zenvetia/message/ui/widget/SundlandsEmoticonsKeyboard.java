/*
 * Extends the base emoticon keyboard with its own input bar and function panel. inflateKeyboardBar
 * binds the face button, chat field, multimedia and send views from im_keyboard, and inflateFunc
 * supplies the panel layout. A face-button click toggles function key -1. onFuncChange then swaps
 * the face icon and always leaves voice mode, and reset closes the soft keyboard and all panels.
 * Several interactions record chat-page actions through StaffPlatformStatistic.
 */
package com.zenvetia.message.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvetia.core.ui.base.BaseApplication;
import com.zenvetia.core.util.StaffPlatformStatistic;
import com.zenvetia.core.util.Utils;
import com.zenvetia.message.R;

import sj.keyboard.XhsEmoticonsKeyBoard;
import sj.keyboard.data.PageSetEntity;
import sj.keyboard.utils.EmoticonsKeyboardUtils;
import sj.keyboard.widget.EmoticonsEditText;

public class SundlandsEmoticonsKeyboard extends XhsEmoticonsKeyBoard {
    RelativeLayout emotionKbLayout;
    protected ImageView mBtnVoice;
    protected TextView mTvVoice;
    private RelativeLayout llSend;
    private RelativeLayout rlSend;
    /**
     * Height in dp, not px: OnSoftClose converts it with dip2px, so 120 dp becomes about 240 px on
     * a density-2.0 screen.
     */
    public final int APPS_HEIGHT = 120;
    int groupId;
    /**
     * Read by changVoiceStatus; onFuncChange clears it before each call, so any panel change ends
     * voice mode.
     */
    protected boolean showVoice = false;
    /**
     * reSizeView only tests for TYPE_GALLERY, so TYPE_SEND, any other string or null all get the
     * send-button size.
     */
    protected static final String TYPE_SEND = "0X11";
    protected static final String TYPE_GALLERY = "0X12";

    public SundlandsEmoticonsKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void inflateKeyboardBar() {
        // Inflated with this keyboard as the parent, which is why the findViewById calls below can
        // find the bar's children on the keyboard itself.
        mInflater.inflate(R.layout.im_keyboard, this);
        emotionKbLayout = (RelativeLayout) findViewById(R.id.emotion_key_board_layout);
        mBtnFace = ((ImageView) findViewById(R.id.btn_face_sun));
        mEtChat = ((EmoticonsEditText) findViewById(R.id.et_chat_sun));
        mBtnMultimedia = ((ImageView) findViewById(R.id.btn_multimedia_sun));
        mBtnSend = ((Button) findViewById(R.id.btn_send_sun));
        // Only the face button gets this listener, and onClick reacts only to its id.
        mBtnFace.setOnClickListener(this);
        llSend = (RelativeLayout) findViewById(R.id.ll_btn_sender);
        rlSend = (RelativeLayout) findViewById(R.id.ll_btn_sender1);
        mBtnVoice = ((ImageView) findViewById(R.id.iv_voice));
        mTvVoice = ((TextView) findViewById(R.id.tv_voice_hint));

        // Registers the keyboard as the chat field's back-key listener.
        mEtChat.setOnBackKeyClickListener(this);
    }

    @Override
    protected View inflateFunc() {
        // Inflated without a parent, so the view is returned detached and any layout params on its
        // XML root are not applied.
        View view = mInflater.inflate(R.layout.view_func_emoticon_melsanor, null);

        return view;
    }

    /**
     * 重置状态
     */
    @Override
    public void reset() {
        // Closes the soft keyboard, hides every panel, then resets the face icon to the smile
        // drawable, which is the same icon onFuncChange shows for key -2.
        EmoticonsKeyboardUtils.closeSoftKeyboard(getContext());
        mLyKvml.hideAllFuncView();
        mBtnFace.setImageResource(R.drawable.emoji_smile);
    }

    /**
     * Uses INVISIBLE rather than GONE, so the chat field keeps its space while the voice hint
     * replaces it. The voice button shows a keyboard icon while voice mode is on, and the action
     * is recorded only on entering voice mode.
     */
    protected void changVoiceStatus() {
        if (showVoice) {
            mEtChat.setVisibility(View.INVISIBLE);
            mTvVoice.setVisibility(View.VISIBLE);
            mBtnVoice.setImageResource(R.drawable.emoji_keyboard);

            StaffPlatformStatistic.recordAction(BaseApplication.getContext(), "click_chatpage_talk", "chat page");
        } else {
            mEtChat.setVisibility(View.VISIBLE);
            mTvVoice.setVisibility(View.INVISIBLE);
            mBtnVoice.setImageResource(R.drawable.ic_im_voice);

        }
    }

    /**
     * 表情等显示状态改变
     */
    @Override
    public void onFuncChange(int funcKey) {
        // Key -1 is the panel toggled by the face button. Its icon becomes the keyboard drawable
        // while that panel is open, key -2 restores the smile, and any other key leaves the icon
        // unchanged.
        if (-1 == funcKey) {
            mBtnFace.setImageResource(R.drawable.emoji_keyboard);

            StaffPlatformStatistic.recordAction(BaseApplication.getContext(), "click_expression", "chat page");
        } else {
            if (-2 == funcKey) {
                mBtnFace.setImageResource(R.drawable.emoji_smile);
            }
        }

        showVoice = false;
        changVoiceStatus();
    }

    @Override
    public void OnSoftClose() {
        super.OnSoftClose();
        // Runs after the base handling. If panel -2 is current when the soft keyboard closes, the
        // panel height is reset to APPS_HEIGHT dp.
        if (mLyKvml.getCurrentFuncKey() == -2) {
            setFuncViewHeight(EmoticonsKeyboardUtils.dip2px(getContext(), APPS_HEIGHT));
        }

    }

    @Override
    protected void showText() {
        // Restores only the chat field and face button; the voice hint's visibility is left as it
        // was.
        mEtChat.setVisibility(View.VISIBLE);
        mBtnFace.setVisibility(View.VISIBLE);
    }

    @Override
    protected void showVoice() {

    }

    @Override
    protected void checkVoice() {

    }


    public RelativeLayout getEmotionKbLayout() {
        return emotionKbLayout;
    }


    @Override
    public void onClick(View v) {
        // Does not call the base onClick, so clicks on any other view registered with this
        // listener do nothing.
        if (v.getId() == R.id.btn_face_sun) {
            this.toggleFuncView(-1);
        }
    }

    public void setGroupId(int groupid) {
        groupId = groupid;
    }


    public void reSizeView(String type) {
        // Edits rlSend's existing params and passes them back, so setLayoutParams triggers a
        // relayout. Gallery gets 28x28 dp and centred; otherwise 45x33 dp, and addRule with 0
        // removes the centring.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlSend.getLayoutParams();
        if (TYPE_GALLERY.equals(type)) {
            layoutParams.width = (int) Utils.dip2px(28);
            layoutParams.height = (int) Utils.dip2px(28);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        } else {
            layoutParams.width = (int) Utils.dip2px(45);
            layoutParams.height = (int) Utils.dip2px(33);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
        }
        rlSend.setLayoutParams(layoutParams);

    }


    @Override
    public void emoticonSetChanged(PageSetEntity pageSetEntity) {
        // After the base update, each known icon URI maps to a page-type action. Any unknown URI
        // falls through to type2, and the type numbers do not follow the order of the checks.
        super.emoticonSetChanged(pageSetEntity);
        String url = pageSetEntity.getIconUri();
        if (url.equals("drawable://emoji_1_smile")) {
            StaffPlatformStatistic.recordAction(mContext, "click_expression_page_type1", "chat page");
        } else if (url.equals("drawable://melsanor_emoji_zhenbang")) {
            StaffPlatformStatistic.recordAction(mContext, "click_expression_page_type4", "chat page");
        } else if (url.equals("drawable://emoji_male_ok")) {
            StaffPlatformStatistic.recordAction(mContext, "click_expression_page_type6", "chat page");
        } else if (url.equals("drawable://melsanor_emoji_1")) {
            StaffPlatformStatistic.recordAction(mContext, "click_expression_page_type3", "chat page");
        } else if (url.equals("drawable://emoji_female_ok")) {
            StaffPlatformStatistic.recordAction(mContext, "click_expression_page_type5", "chat page");
        } else {
            StaffPlatformStatistic.recordAction(mContext, "click_expression_page_type2", "chat page");
        }

    }
}
