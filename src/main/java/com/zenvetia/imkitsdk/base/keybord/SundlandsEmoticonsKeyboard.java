/*
 * Inflates the keyboard bar from im_keyboard and assigns the base keyboard's face button, input
 * box, multimedia and send button fields, plus the voice views that subclasses read. It keeps the
 * views in step with the text or voice mode, and sets the face icon as panels change (key -1
 * emoticon panel, key -2 add-photo panel). It also resizes the right send area between add-photo
 * and send styles.
 */
package com.zenvetia.imkitsdk.base.keybord;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvetia.imkitsdk.R;
import com.zenvetia.imkitsdk.base.utils.Utils;

import sj.keyboard.XhsEmoticonsKeyBoard;
import sj.keyboard.data.PageSetEntity;
import sj.keyboard.utils.EmoticonsKeyboardUtils;
import sj.keyboard.widget.EmoticonsEditText;

public class SundlandsEmoticonsKeyboard extends XhsEmoticonsKeyBoard {

    /**
     * Stored on the send button with setTag and compared with equals to tell which mode it is in.
     */
    public static final String TAG_SEND = "0X11";
    public static final String TAG_ADD_PHOTO = "0X12";
    public TextView voiceHintView;
    public boolean voiceMode = false; //true为录音模式,false为文本模式
    public ImageView voiceIcon;
    public RelativeLayout emotionKbLayout, leftSenderLayout, rightSenderLayout;
    /**
     * In dp; converted with dip2px before being applied as a pixel height.
     */
    public final int DEFAULT_FUNC_HEIGHT = 120; //功能面板默认高度，单位dp
    public int groupId;

    public SundlandsEmoticonsKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void inflateKeyboardBar() {

        // Inflates into this view; the assignments fill base-class fields, so getters such as
        // getEtChat and getBtnSend return these views afterwards.
        mInflater.inflate(R.layout.im_keyboard, this);
        emotionKbLayout = (RelativeLayout) findViewById(R.id.emotion_key_board_layout);
        mBtnFace = (ImageView) findViewById(R.id.btn_face_sun);
        mEtChat = (EmoticonsEditText) findViewById(R.id.et_chat_sun);
        mBtnMultimedia = (ImageView) findViewById(R.id.btn_multimedia_sun);
        mBtnSend = (Button) findViewById(R.id.btn_send_sun);

        mBtnFace.setOnClickListener(this);

        leftSenderLayout = (RelativeLayout) findViewById(R.id.ll_btn_sender);
        rightSenderLayout = (RelativeLayout) findViewById(R.id.ll_btn_sender1);

        voiceIcon = (ImageView) findViewById(R.id.iv_voice);
        voiceHintView = (TextView) findViewById(R.id.tv_voice_hint);

        mEtChat.setOnBackKeyClickListener(this);
    }

    @Override
    public View inflateFunc() {
        return mInflater.inflate(R.layout.view_func_emoticon_melsanor, null);
    }

    @Override
    public void reset() {
        // Closes the keyboard, hides every panel and restores the smile icon, so the face button
        // reads as "open emoticons" again.
        EmoticonsKeyboardUtils.closeSoftKeyboard(getContext());
        mLyKvml.hideAllFuncView();
        mBtnFace.setImageResource(R.drawable.emoji_smile);
    }

    public void updateVoiceModeViews(){
        if(voiceMode){
            mEtChat.setVisibility(INVISIBLE);
            voiceHintView.setVisibility(VISIBLE);
            voiceIcon.setImageResource(R.drawable.emoji_keyboard);
        } else {
            mEtChat.setVisibility(VISIBLE);
            voiceHintView.setVisibility(INVISIBLE);
            voiceIcon.setImageResource(R.drawable.ic_im_voice);
        }
    }

    @Override
    public void onFuncChange(int key) {
        // -1: 表情面板; -2: 添加图片面板
        if (-1 == key) {
            // While the emoticon panel is open, the face button shows a keyboard icon to offer
            // switching back to typing.
            mBtnFace.setImageResource(R.drawable.emoji_keyboard);
        } else {
            if (-2 == key) {
                mBtnFace.setImageResource(R.drawable.emoji_smile);
            }
        }
        // Any panel change forces text mode, so opening a panel from voice mode brings the input
        // box back.
        voiceMode = false;
        updateVoiceModeViews();
    }

    @Override
    public void checkVoice() {

    }

    @Override
    public void showVoice() {
    }

    @Override
    public void showText() {
        mEtChat.setVisibility(VISIBLE);
        mBtnFace.setVisibility(VISIBLE);
    }

    @Override
    public void OnSoftClose() {
        super.OnSoftClose();

        // After the soft keyboard closes with the add-photo panel current, its height is set back
        // to the 120 dp default.
        if (mLyKvml.getCurrentFuncKey() == -2) {
            setFuncViewHeight(EmoticonsKeyboardUtils.dip2px(getContext(), DEFAULT_FUNC_HEIGHT));
        }
    }

    public RelativeLayout getEmotionKbLayout() {
        return emotionKbLayout;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        //点击表情按钮切换表情面板
        if (id == R.id.btn_face_sun) {
            toggleFuncView(-1);
        }
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    /**
     * 更新发送按钮Layout
     *
     * @param tag TAG_ADD_PHOTO 为加号样式; TAG_SEND 为发送样式
     */
    public void updateSendButtonLayout(String tag) {
        ViewGroup.LayoutParams layoutParams = rightSenderLayout.getLayoutParams();
        // The cast requires the send area's parent to be a RelativeLayout. Add-photo uses a
        // centred 28×28 dp square; send uses 45×33 dp, and addRule with 0 removes the centring
        // rule.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutParams;
        if (TAG_ADD_PHOTO.equals(tag)) {
            params.width = (int) Utils.dp2px(28.0F);
            params.height = (int) Utils.dp2px(28.0F);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
        } else {
            params.width = (int) Utils.dp2px(45.0F);
            params.height = (int) Utils.dp2px(33.0F);
            params.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
        }
        rightSenderLayout.setLayoutParams(params);
    }

    @Override
    public void emoticonSetChanged(PageSetEntity pageSetEntity) {
        super.emoticonSetChanged(pageSetEntity);

        pageSetEntity.getIconUri();
    }
}
