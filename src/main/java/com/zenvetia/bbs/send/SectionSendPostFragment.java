/*
 * Builds and submits a forum post inside BBSActivity: the arguments decide whether a section must
 * be picked here, and if so the presenter loads all sections and the user's followed ones into the
 * picker. Text, emoji keys, photos or one video, and chosen topics all feed the editor, and every
 * text change reruns checkSendEnable, which recolours the action-bar send button. Sending either
 * submits the text at once or starts a media upload through the presenter behind a blocking
 * progress dialog. The upload and send callbacks switch to the UI thread, dismiss that dialog and
 * re-enable the button before reporting the outcome.
 */
package com.zenvetia.bbs.send;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.zenvetia.bbs.R;
import com.zenvetia.bbs.R2;
import com.zenvetia.bbs.RefreshSection;
import com.zenvetia.bbs.Video.VideoRecorderActivity;
import com.zenvetia.bbs.bbsinterface.EmojiClickListner;
import com.zenvetia.bbs.customview.EditLayout;
import com.zenvetia.bbs.customview.KeyboardEmojiPager;
import com.zenvetia.bbs.top.BBSActivity;
import com.zenvetia.core.greendao.dao.ConcernedAlbumsEntity;
import com.zenvetia.core.greendao.entity.ImageLinkEntity;
import com.zenvetia.core.greendao.entity.TopicEntity;
import com.zenvetia.core.ui.customView.KeyBoardEdittext;
import com.zenvetia.core.ui.swipeback.SwipeBackFragment;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.core.util.UserActionStatisticUtil;
import com.tencent.stat.StatService;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 发帖：正文、表情、图片或一段视频、话题，以及发表到的版块
 */
public class SectionSendPostFragment extends SwipeBackFragment implements View.OnClickListener, EmojiClickListner {

    /**
     * Request code for the recorder activity; onActivityResult acts only on results carrying it.
     */
    private static final int REQUEST_CODE_VIDEO = 1003;

    @BindView(R2.id.fragment_section_send_post_et_content)
    KeyBoardEdittext etContent;
    @BindView(R2.id.fragment_section_send_post_imagelayout)
    SectionSendPostImageLayout imageLayout;
    @BindView(R2.id.include_section_post_editlayout_iv_emoji)
    ImageView ivEmoji;
    @BindView(R2.id.include_section_post_editlayout_emoji_viewstub)
    ViewStub viewStub;
    @BindView(R2.id.fragment_section_send_post_editlayout)
    EditLayout editLayout;
    @BindView(R2.id.include_section_post_editlayout_iv_topic)
    ImageView ivTopic;
    @BindView(R2.id.include_section_post_editlayout_iv_pic)
    ImageView ivPic;
    @BindView(R2.id.include_section_send_post_tv_section)
    TextView tvSection;
    @BindView(R2.id.include_section_post_send_post_layout_section)
    View layoutSection;
    @BindView(R2.id.include_section_post_editlayout_iv_video)
    ImageView ivVideo;

    /**
     * Set in onCreateView and released in onDestroyView, after which the bound views are cleared.
     */
    Unbinder unbinder;

    private SectionSendPostPresenter presenter;

    /**
     * Zero in either id means no section at that level; sending from an entrance is blocked while
     * both are zero.
     */
    private int albumParentId;
    private int albumChildId;
    /**
     * Non-empty only when the editor was opened for a topic; it turns on the protected "#topic#"
     * prefix and the topic-only content check.
     */
    private String topic;
    private boolean fromEntrance;
    private Button sendButton;
    private View rootView;

    private View emojiContainer;
    private KeyboardEmojiPager emojiPager;
    /**
     * True while the emoji panel is showing; it is read by the input-hiding logic of editLayout.
     */
    private boolean emojiVisible = false;

    private SectionChooseDialog sectionDialog;

    /**
     * The last section chosen, either an Album or a ConcernedAlbumsEntity, handed back to the
     * dialog so it can mark it.
     */
    private Object selectedTarget;

    private ProgressDialog progressDialog;

    /**
     * Matches code points U+1F000 to U+1F7FF (the two surrogate-pair ranges) and U+2600 to U+27FF.
     * Any match in the content blocks sending.
     */
    private Pattern emojiPattern = Pattern.compile(
            "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
            Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

    private BBSActivity activity;
    private RefreshSection refreshSection;

    /**
     * Starts empty so the picker has a list before the presenter delivers one; concernedAlbums
     * stays null until then.
     */
    private List<Album> albums = new ArrayList<>();
    private List<ConcernedAlbumsEntity> concernedAlbums;

    /**
     * Opens the editor from an entrance: the section is chosen in the editor.
     */
    public static Intent newIntent(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, BBSActivity.class);
        // The host activity receives the fragment name under "fragment" and its arguments under
        // "bundle".
        intent.putExtra("fragment", "SectionSendPostFragment");
        Bundle bundle = new Bundle();
        bundle.putBoolean("fromEntrance", true);
        intent.putExtra("bundle", bundle);
        return intent;
    }

    /**
     * Opens the editor for a topic: the content starts with "#topic#", which cannot be removed.
     */
    public static Intent newIntent(Context context, String topic) {
        Intent intent = newIntent(context);
        // Adds the topic to the bundle already stored in the intent, so the entrance flag and the
        // topic travel together.
        intent.getBundleExtra("bundle").putString("topic", topic);
        return intent;
    }

    /**
     * Arguments for posting straight into a section; zero ids are left out.
     */
    public static Bundle buildArguments(int albumParentId, int albumChildId) {
        Bundle bundle = new Bundle();
        // Omitting zero ids is harmless because readArguments reads absent ints as 0.
        if (albumParentId != 0) {
            bundle.putInt("albumParentId", albumParentId);
        }
        if (albumChildId != 0) {
            bundle.putInt("albumChildId", albumChildId);
        }
        bundle.putBoolean("fromEntrance", false);
        return bundle;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any other host leaves activity null, and the guarded methods then do nothing.
        if (context instanceof BBSActivity) {
            activity = (BBSActivity) context;
        }
    }

    @Override
    public Context getContext() {
        return (activity != null) ? activity : super.getContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are bound before readArguments, because it sets the visibility of layoutSection.
        rootView = inflater.inflate(R.layout.fragment_bbs_section_send_post, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        imageLayout.setFragment(this);
        readArguments();
        // Runs after readArguments, so a topic replaces any content with "#topic#".
        prefillTopic();
        bindListeners();
        StatService.trackCustomEvent(activity, "SectionSendPostFragment", "");
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser || activity == null || activity.getSupportActionBar() == null) {
            return;
        }
        // The action bar view is inflated again each time the page becomes visible. sendButton
        // exists only after this, and until then updateSendButton does nothing.
        View customView = LayoutInflater.from(activity).inflate(R.layout.layout_bbs_fragment_send_post, null);
        activity.getSupportActionBar().setCustomView(customView);
        sendButton = (Button) customView.findViewById(R.id.bbs_send);
        customView.findViewById(R.id.bbs_send_back).setOnClickListener(this);
        sendButton.setOnClickListener(this);
        // Paints the new button in the current state without a toast.
        checkSendEnable(false);
    }

    /**
     * Posted through runOnUiThread so callers on any thread may use it.
     */
    private void updateSendButton(final boolean enable) {
        if (sendButton == null || activity == null) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (enable) {
                    sendButton.setBackgroundColor(Color.parseColor("#3F86FF"));
                    sendButton.setTextColor(Color.parseColor("#FFFFFF"));
                } else {
                    sendButton.setBackgroundColor(Color.parseColor("#DDDDDD"));
                    sendButton.setTextColor(Color.parseColor("#888888"));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bbs_send_back) {
            hideSoftInput();
            // Like onClick in general, this path assumes activity was set in onAttach.
            activity.onBackPressed();
        } else if (id == R.id.bbs_send) {
            sendPost();
        } else if (id == R.id.include_section_send_post_tv_section) {
            showSectionChooser();
            UserActionStatisticUtil.recordAction(activity, "clickmajor", "postpage");
        } else if (id == R.id.include_section_post_editlayout_iv_topic) {
            hideSoftInput();
            activity.intent2TopicChoose(this, new Bundle(), presenter.onTopicChoose);
        } else if (id == R.id.include_section_post_editlayout_iv_emoji) {
            toggleEmojiPanel();
            UserActionStatisticUtil.recordAction(activity, "addimage", "postpage");
        } else if (id == R.id.include_section_post_editlayout_iv_pic) {
            if (!imageLayout.isCanSelectPhoto()) {
                ToastUtil.showShort("视频和图片不能同时发表");
                return;
            }
            imageLayout.toAddImage();
        } else if (id == R.id.include_section_post_editlayout_iv_video) {
            recordVideo();
        }
    }

    /**
     * A video stands alone in a post, so the recorder is offered only while nothing is chosen.
     */
    private void recordVideo() {
        if (imageLayout.getImgCount() > 0) {
            ToastUtil.showShort("视频和图片不能同时发表");
            return;
        }
        hideSoftInput();
        // Started from the fragment, so the result comes back to onActivityResult here.
        Intent intent = new Intent(activity, VideoRecorderActivity.class);
        intent.putExtra("video_enable", true);
        startActivityForResult(intent, REQUEST_CODE_VIDEO);
    }

    /**
     * The recorded video goes to the image layout through the gallery callback, the same path a
     * gallery pick takes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_VIDEO && resultCode == Activity.RESULT_OK && data != null) {
            // The recorder returns its result as a list of PhotoInfo under "selectVideo"; a
            // missing or empty list is ignored.
            ArrayList<PhotoInfo> recorded = data.getParcelableArrayListExtra("selectVideo");
            if (recorded != null && recorded.size() > 0) {
                // The callback is registered first so that the success call that follows has a
                // receiver in the image layout.
                imageLayout.setOnHanlderResultCallback();
                GalleryFinal.onHanlderSuccess(recorded);
            }
        }
    }

    private void showSectionChooser() {
        // A dialog already on screen is closed and the same instance is refreshed with the current
        // lists and selection before showing again.
        if (sectionDialog != null && sectionDialog.isShowing()) {
            sectionDialog.dismiss();
        }
        if (sectionDialog == null) {
            sectionDialog = new SectionChooseDialog(activity);
        }

        sectionDialog.setSubList(concernedAlbums);
        sectionDialog.setAlbumList(albums);
        sectionDialog.setLastChose(selectedTarget);

        // The listener is replaced on every opening; a null selection leaves the current target
        // unchanged.
        sectionDialog.setOnSelectListner(new OnSelectListner() {
            @Override
            public void onSelect(Object selected) {
                if (selected != null) {
                    selectSection(selected);
                    checkSendEnable(false);
                    UserActionStatisticUtil.recordAction(activity, "choosemajor", "postpage");
                }
            }
        });
        sectionDialog.show();
    }

    /**
     * An Album targets a whole parent section; a ConcernedAlbumsEntity targets a child section.
     */
    private void selectSection(Object selected) {
        // Any other object type still becomes the remembered choice, but the ids and the label are
        // left as they were.
        selectedTarget = selected;
        String sectionPosition = "";
        if (selected instanceof Album) {
            Album album = (Album) selected;
            albumParentId = album.getAlbumParentId();
            // Choosing a whole parent section clears any child id left by an earlier choice.
            albumChildId = 0;
            sectionPosition = "发表到 <font color='#CE0000'>" + album.getAlbumParentName() + "</font>";
        } else if (selected instanceof ConcernedAlbumsEntity) {
            ConcernedAlbumsEntity entity = (ConcernedAlbumsEntity) selected;
            // Null ids on the entity count as 0, meaning no section at that level.
            albumParentId = entity.getAlbumParentId() == null ? 0 : entity.getAlbumParentId();
            albumChildId = entity.getAlbumChildId() == null ? 0 : entity.getAlbumChildId();
            sectionPosition = "发表到 <font color='#CE0000'>" + entity.getAlbumParentName() + "-" + entity.getAlbumName() + "</font>";
        }
        if (!TextUtils.isEmpty(sectionPosition)) {
            // Html.fromHtml renders the section name in the red font span after the prefix text.
            tvSection.setText(Html.fromHtml(sectionPosition));
        }
    }

    private void bindListeners() {
        etContent.addTextChangedListener(contentWatcher);
        tvSection.setOnClickListener(this);
        ivEmoji.setOnClickListener(this);
        ivTopic.setOnClickListener(this);
        ivPic.setOnClickListener(this);
        ivVideo.setOnClickListener(this);

        etContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Focusing the text field closes the emoji panel, so the keyboard and the
                    // panel are not shown together.
                    hideEmojiPanel();
                }
            }
        });

        editLayout.setHideListner(new EditLayout.HideInputListner() {
            @Override
            public boolean isInputShowing() {
                // Counts as input showing while either the text field has focus or the emoji panel
                // is open.
                return etContent.hasFocus() || emojiVisible;
            }

            @Override
            public void hideInput() {
                hideSoftInput();
                hideEmojiPanel();
            }

            @Override
            public int getEditViewId() {
                return R.id.fragment_section_send_post_layout_input;
            }
        });

        // With a topic, the leading "#topic#" cannot be deleted or typed into.
        etContent.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (TextUtils.isEmpty(topic)) {
                    return false;
                }
                String topicString = "#" + topic + "#";
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // With topic "abc" the prefix "#abc#" is 5 long: a caret at 5 with no
                    // selection is blocked, and so is a selection from 3 to 8 because it starts
                    // before 5, while a caret at 6 deletes normally.
                    if (etContent.getSelectionStart() <= topicString.length()
                            && etContent.getSelectionStart() == etContent.getSelectionEnd()
                            || etContent.getSelectionStart() < topicString.length()) {
                        ToastUtil.showShort("前面的#号很坚固，无法清除~");
                        return true;
                    }
                }
                return false;
            }
        });
    }

    private void hideSoftInput() {
        // Guarded because it is called from callbacks that may run after the views are unbound or
        // before attachment.
        if (activity == null || etContent == null) return;
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
    }

    private void toggleEmojiPanel() {
        if (emojiVisible) {
            hideEmojiPanel();
            // Closing the panel returns focus to the text field and asks for the soft keyboard, so
            // the user goes back to typing.
            etContent.setFocusableInTouchMode(true);
            etContent.requestFocus();
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(etContent, InputMethodManager.SHOW_IMPLICIT);
        } else {
            showEmojiPanel();
        }
    }

    private void showEmojiPanel() {
        // The keyboard is hidden first so the panel takes its place instead of stacking under it.
        hideSoftInput();
        // The stub is inflated only once; emojiPager being null marks it as not yet inflated.
        if (emojiPager == null) {
            emojiContainer = viewStub.inflate();
            emojiPager = (KeyboardEmojiPager) emojiContainer.findViewById(R.id.include_section_post_emoji_panel_pager);
            emojiPager.setEmojiClickListner(this);
        }
        emojiContainer.setVisibility(View.VISIBLE);
        emojiVisible = true;
        ivEmoji.setImageResource(R.drawable.ic_activated_im_emoji);
    }

    private void hideEmojiPanel() {
        // The container is null until the stub has been inflated once, so hiding before the first
        // show only resets the flag and the icon.
        if (emojiContainer != null) {
            emojiContainer.setVisibility(View.GONE);
        }
        emojiVisible = false;
        if (ivEmoji != null) {
            ivEmoji.setImageResource(R.drawable.ic_inactivated_im_emoji);
        }
    }

    private void readArguments() {
        // Created before the arguments are read, because loading albums goes through it.
        presenter = new SectionSendPostPresenter(this);

        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        // An absent boolean reads as false, so arguments made elsewhere without the flag are
        // treated as posting to a fixed section.
        topic = bundle.getString("topic");
        fromEntrance = bundle.getBoolean("fromEntrance");
        albumParentId = bundle.getInt("albumParentId");
        albumChildId = bundle.getInt("albumChildId");

        // The section row is offered only when no section came in the arguments.
        if (fromEntrance && albumParentId == 0 && albumChildId == 0) {
            layoutSection.setVisibility(View.VISIBLE);
            presenter.getAllSections();
            presenter.getMySubjects();
        } else {
            // With a fixed section no picker data is requested, and setMySubList is never called
            // to choose a default.
            layoutSection.setVisibility(View.GONE);
        }
    }

    private void prefillTopic() {
        if (!TextUtils.isEmpty(topic)) {
            etContent.setText("#" + topic + "#");
            etContent.setSelection(etContent.getText().length());
        }
    }

    /**
     * 发送贴子
     */
    public void sendPost() {
        UserActionStatisticUtil.recordAction(activity, "send", "postpage");
        // checkSendEnable(true) shows the toast for the first failed check and also refreshes the
        // button colour.
        if (presenter == null || etContent == null || !checkSendEnable(true)) {
            return;
        }

        List<PhotoInfo> data = imageLayout.getChosePhotoList();
        // With no photos, the post is submitted at once. With photos or a video, a non-cancelable
        // dialog and a disabled send button stay up until a result callback dismisses them.
        if (data == null || data.size() == 0) {
            sendPost((List<ImageLinkEntity>) null);
            return;
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("上传中...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        if (sendButton != null) {
            sendButton.setEnabled(false);
        }
        // The first item decides between the video and the picture upload; the video and photo
        // checks in onClick and recordVideo keep them from being chosen together.
        if (data.get(0).isVideo()) {
            presenter.upLoadVideo(data, null);
        } else {
            presenter.uploadPictures(data, null);
        }
        // Tracked only on the media path; a text-only post returns before reaching this.
        StatService.trackCustomEvent(activity, "bbs_send");
    }

    /**
     * Sends the post with the uploaded links, or with none.
     */
    public void sendPost(List<ImageLinkEntity> images) {
        // The content is sent as typed, including any "#topic#" text in it.
        presenter.sendPost(albumParentId, albumChildId, "", etContent.getText().toString(), images);
    }

    private void dismissProgress() {
        // Also re-enables the send button that sendPost disabled for an upload.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (sendButton != null) {
            sendButton.setEnabled(true);
        }
    }

    public void onUploadPictureFailed() {
        // Posted to the UI thread so the presenter may report from a worker thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissProgress();
                ToastUtil.showShort("图片上传失败,请稍后重试");
            }
        });
    }

    public void onSendSucces() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissProgress();
                hideSoftInput();
                if (refreshSection != null) {
                    // Lets the section that opened the editor reload so it shows the new post.
                    refreshSection.onRefresh();
                }
                // Opened with a topic, the activity is closed with RESULT_OK. Otherwise only a
                // back step is taken.
                if (!TextUtils.isEmpty(topic)) {
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                } else {
                    activity.onBackPressed();
                }
            }
        });
    }

    public void onSendFailed() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissProgress();
                // The dialog and the button are released so the user can try again with the same
                // content.
                ToastUtil.showShort("贴子发表失败,请稍后重试");
            }
        });
    }

    /**
     * 检测发送控件可用性
     *
     * @return 发送可用
     */
    public boolean checkSendEnable(boolean showToast) {
        // The checks run in a fixed order and only the first failing one applies, so at most one
        // toast is shown.
        boolean send = true;
        if (etContent == null) {
            return false;
        }
        // 检测是否选择版面
        if (fromEntrance && albumParentId == 0 && albumChildId == 0) {
            send = false;
            if (showToast) {
                ToastUtil.showShort("您还没有选择发帖位置，我们无法投递您的内容~");
            }
            // 检测图片和内容是否同时为空
        } else if (etContent.length() == 0 && imageLayout.getImgCount() == 0) {
            send = false;
            if (showToast) {
                ToastUtil.showShort("您还没有输入内容~");
            }
            // 检测是否包含系统emoji
        } else if (emojiPattern.matcher(etContent.getText().toString()).find()) {
            send = false;
            if (showToast) {
                ToastUtil.showShort("暂不支持发送emoji表情哦");
            }
            // 如果从发表话题进入,检测是否包含话题外的内容
        } else if (!TextUtils.isEmpty(topic) && imageLayout.getImgCount() == 0
                && etContent.getText().toString().equals("#" + topic + "#")) {
            send = false;
            if (showToast) {
                ToastUtil.showShort("您还没有输入内容~");
            }
        }
        // The colour is updated on every check, whether or not a toast is shown.
        updateSendButton(send);
        return send;
    }

    public void setRefreshSection(RefreshSection refreshSection) {
        this.refreshSection = refreshSection;
    }

    private TextWatcher contentWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Each edit re-runs the checks silently, keeping the button colour in step with the
            // content.
            checkSendEnable(false);
        }
    };

    @Override
    public void onEmojiClick(String key) {
        // Replaces the current selection with the key and puts the caret after it.
        int start = etContent.getSelectionStart();
        int end = etContent.getSelectionEnd();
        String originalString = etContent.getText().toString();
        // Example: "hello" with a selection from 2 to 4 and key "[x]" becomes "he[x]o", and the
        // caret lands at min(2 + 3, 6) = 5.
        String result = originalString.subSequence(0, etContent.getSelectionStart())
                + key
                + originalString.substring(end);
        etContent.setText(result);
        // The caret position is clamped to the text length, so setSelection never gets an index
        // past the end.
        int selection = Math.min(start + key.length(), etContent.length());
        etContent.setSelection(selection);
    }

    @Override
    public void onDeleteClick() {
        KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
        // A single key-down is dispatched, so it goes through the key listener and the topic
        // prefix stays protected from the panel's delete key too.
        etContent.dispatchKeyEvent(event);
    }

    /**
     * Parent sections for the section picker; pushed into an open dialog too.
     */
    public void setAlbumList(List<Album> albums) {
        this.albums = albums;
        if (sectionDialog != null) {
            // An open dialog gets the new list at once; a closed one gets it again in
            // showSectionChooser.
            sectionDialog.setAlbumList(albums);
        }
    }

    /**
     * The followed child sections; the first one becomes the default target.
     */
    public void setMySubList(List<ConcernedAlbumsEntity> concernedAlbums) {
        this.concernedAlbums = concernedAlbums;
        if (sectionDialog != null) {
            sectionDialog.setSubList(concernedAlbums);
        }
        // A null or empty list, or a null first entry, leaves the current target alone.
        if (concernedAlbums == null || concernedAlbums.size() < 1 || concernedAlbums.get(0) == null) {
            return;
        }
        // The default is applied only while no section is chosen, so it never overrides an
        // argument or an earlier pick.
        if (albumParentId == 0 && albumChildId == 0) {
            selectSection(concernedAlbums.get(0));
            checkSendEnable(false);
        }
    }

    /**
     * 选择话题
     *
     * @param topic 选择的话题内容
     */
    public void setChooseTopic(TopicEntity topic) {
        if (topic == null || etContent == null) return;
        // The topic is appended at the end of the content and is not protected like a topic passed
        // in the arguments.
        etContent.append("#" + topic.getTopicTitle() + "#");
        etContent.setFocusableInTouchMode(true);
        etContent.requestFocus();
        UserActionStatisticUtil.recordAction(activity, "addtopic", "postpage", topic.getTopicId());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissed here so the dialog does not outlive the fragment's view.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
        if (unbinder != null) {
            // After unbinding, the bound view fields are null, which the null checks in the helper
            // methods rely on.
            unbinder.unbind();
        }
    }
}
