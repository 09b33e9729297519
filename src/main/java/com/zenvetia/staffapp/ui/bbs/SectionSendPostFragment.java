package com.zenvetia.staffapp.ui.bbs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.dao.ConcernedAlbumsEntity;
import com.zenvetia.staffapp.entity.ImageLinkEntity;
import com.zenvetia.staffapp.entity.TopicEntity;
import com.zenvetia.staffapp.ui.customview.EditLayout;
import com.zenvetia.staffapp.ui.customview.KeyBoardEdittext;
import com.zenvetia.staffapp.ui.customview.ViewPagerIndicator.CirclePageIndicator;
import com.zenvetia.staffapp.ui.customview.WeiboTextUtils;
import com.zenvetia.staffapp.ui.util.T;
import com.zenvetia.staffapp.util.AccountUtils;
import com.zenvetia.staffapp.util.UserActionStatisticUtil;
import com.zenvetia.staffapp.util.Utils;
import com.tencent.wxop.stat.StatService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

public class SectionSendPostFragment extends Fragment implements View.OnClickListener,
        ViewTreeObserver.OnGlobalLayoutListener, EmojiClickListner {

    private static OnSendResultListener sendResultListener = null;
    @BindView(R.id.et_title)
    KeyBoardEdittext etTitle;
    @BindView(R.id.et_content)
    KeyBoardEdittext etContent;
    @BindView(R.id.image_layout)
    SectionSendPostImageLayout imageLayout;
    private SectionSendPostPresenter presenter;

    private int albumParentId;
    private int albumChildId;
    private String topic;
    private boolean fromEntrance;
    private Button sendButton;
    private View rootView;

    @BindView(R.id.edit_layout)
    EditLayout editLayout;

    @BindView(R.id.layout_section)
    View layoutSection;
    @BindView(R.id.view_stub)
    ViewStub viewStub;

    @BindView(R.id.iv_emoji)
    ImageView ivEmoji;
    @BindView(R.id.iv_pic)
    ImageView ivPic;
    @BindView(R.id.iv_topic)
    ImageView ivTopic;
    @BindView(R.id.section_text)
    TextView tvSection;
    private RelativeLayout emojiContainer;
    private KeyboardEmojiPager emojiPager;
    private CirclePageIndicator emojiIndicator;

    private SectionChooseDialog sectionDialog;

    private AtomicBoolean suppressTextChange = new AtomicBoolean(false);

    private Object selectedTarget;

    private ProgressDialog progressDialog;

    private boolean keyboardVisible = false;
    private boolean emojiVisible = false;
    private int keyboardHeight = 0;
    private boolean emojiPending = false;

    /**
     * Matches code points U+1F000 to U+1F7FF (the two surrogate-pair ranges) and U+2600 to U+27FF.
     * Any match in the content blocks sending.
     */
    private Pattern emojiPattern = Pattern.compile(
            "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
            Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

    private BBSActivity activity;
    private RefreshSection refreshListener;

    private List<Album> albums = new ArrayList<>();
    private List<ConcernedAlbumsEntity> concernedAlbums;

    public static Intent createTopicIntent(Context context, String topic) {
        Intent intent = new Intent();
        intent.setClass(context, BBSActivity.class);
        intent.putExtra("fragment", "SectionSendPostFragment");
        intent.putExtra("bundle", createTopicBundle(topic));
        return intent;
    }

    public static Bundle createTopicBundle(String topic) {
        Bundle bundle = new Bundle();
        bundle.putString("topic", topic);
        bundle.putBoolean("fromEntrance", true);
        return bundle;
    }

    public static Bundle createAlbumBundle(int albumParentId, int albumChildId) {
        Bundle bundle = new Bundle();


        // Zero ids are left out of the bundle. readArguments reads missing ints as 0, so "no
        // section" and an id of 0 are the same here.
        if (albumParentId != 0) {
            bundle.putInt("albumParentId", albumParentId);
        }
        if (albumChildId != 0) {
            bundle.putInt("albumChildId", albumChildId);
        }
        bundle.putBoolean("fromEntrance", false);
        return bundle;
    }

    public static Intent createEntranceIntent(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, BBSActivity.class);
        intent.putExtra("fragment", "SectionSendPostFragment");
        intent.putExtra("bundle", createEntranceBundle());
        return intent;
    }

    public static Bundle createEntranceBundle() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("fromEntrance", true);
        return bundle;
    }

    public static Intent createSendIntent(Context context, int albumParentId, int albumChildId, String title, String content, String hintContent, OnSendResultListener listener) {
        // Stored statically, so the listener outlives this call and is shared by every instance.
        // Each call replaces the previous one, including with null.
        sendResultListener = listener;
        Intent intent = new Intent();
        intent.setClass(context, BBSActivity.class);
        intent.putExtra("fragment", "SectionSendPostFragment");
        intent.putExtra("bundle", createSendBundle(albumParentId, albumChildId, title, content, hintContent));
        return intent;
    }

    private static Bundle createSendBundle(int albumParentId, int albumChildId, String title, String content, String hintContent) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("fromEntrance", true);

        if (albumParentId != 0) {
            bundle.putInt("albumParentId", albumParentId);
        }
        if (albumChildId != 0) {
            bundle.putInt("albumChildId", albumChildId);
        }
        bundle.putString("title", title);
        bundle.putString("content", content);
        bundle.putString("hintContent", hintContent);
        return bundle;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are bound here, before readArguments and prefillTopic, because both write to the
        // bound views.
        inflateView(inflater);
        readArguments();

        // Runs after readArguments, so with a topic set, any "content" argument is overwritten by
        // "#topic#" and the title field is hidden.
        prefillTopic();

        StatService.trackCustomEvent(activity, "SectionSendPostFragment", "");

        ButterKnife.bind(this, rootView);

        return rootView;
    }

    private void inflateView(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.fragment_bbs_section_send_post, null);
        ButterKnife.bind(this, rootView);
        imageLayout.setFragment(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BBSActivity) {
            activity = (BBSActivity) context;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // The action bar view is inflated again each time the page becomes visible. sendButton
            // exists only after this, and until then updateSendButton does nothing.
            View customView = LayoutInflater.from(getContext()).inflate(R.layout.layout_bbs_fragment_send_post, null);

            if (activity == null || activity.getSupportActionBar() == null) {
                return;
            }
            activity.getSupportActionBar().setCustomView(customView);

            sendButton = (Button) customView.findViewById(R.id.bbs_send);
            bindClickListeners(customView);
            checkSendEnable(false);
        }
    }

    /**
     * Posted through runOnUiThread so callers on any thread may use it.
     */
    private void updateSendButton(final boolean enable) {
        if (sendButton != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (enable) {
                        sendButton.setBackgroundResource(R.drawable.shape_button_sure_bg);
                        sendButton.setTextColor(Color.parseColor("#FFFFFF"));
                    } else {
                        sendButton.setBackgroundResource(R.drawable.shape_button_sure_bg_grey);
                        sendButton.setTextColor(Color.parseColor("#888888"));
                    }
                }
            });
        }
    }

    private void bindClickListeners(View customView) {
        customView.findViewById(R.id.bbs_send_back).setOnClickListener(this);
        sendButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bbs_send_back:
                activity.onBackPressed();
                break;
            case R.id.bbs_send:
                sendPost();
                break;
            case R.id.section_text:
                showSectionChooser();
                UserActionStatisticUtil.recordAction(activity, "clickmajor", "postpage");
                break;
            case R.id.iv_topic:
                openImagePicker();
                break;
            case R.id.iv_emoji:
                toggleEmojiPanel();
                UserActionStatisticUtil.recordAction(activity, "addimage", "postpage");
                break;
            case R.id.iv_pic:
                imageLayout.openGallery();
                break;
        }
    }

    private void openImagePicker() {
        hideKeyboard();
        activity.showTopicsChoose(SectionSendPostFragment.this, new Bundle(), presenter.topicChooser);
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

        sectionDialog.setConcernedAlbums(concernedAlbums);
        sectionDialog.setAlbums(albums);
        sectionDialog.setSelected(selectedTarget);

        sectionDialog.setOnSelectListener(new OnSelectListner() {
            @Override
            public void onSelect(Object selected) {
                if (selected != null) {
                    selectedTarget = selected;

                    String sectionPositon = "";
                    // A plain album targets the parent only, so the child id is reset to 0.
                    if (selected instanceof Album) {
                        Album album = (Album) selected;
                        albumParentId = album.getAlbumParentId();
                        albumChildId = 0;
                        sectionPositon = "发表到 <font color='#CE0000'>" + album.getAlbumParentName() + "</font>";
                    } else if (selected instanceof ConcernedAlbumsEntity) {
                        ConcernedAlbumsEntity concernedAlbumsEntity = (ConcernedAlbumsEntity) selected;
                        Log.e("duoduo", "onSelect: " + concernedAlbumsEntity.getAlbumId() + ";" + concernedAlbumsEntity.getAlbumType());
                        albumParentId = concernedAlbumsEntity.getAlbumId();
                        albumChildId = concernedAlbumsEntity.getAlbumType();
                        sectionPositon = "发表到 <font color='#CE0000'>" + concernedAlbumsEntity.getOwnerAccount() + "-" + concernedAlbumsEntity.getAlbumCover() + "</font>";
                    }
                    if (!TextUtils.isEmpty(sectionPositon)) {
                        tvSection.setText(Html.fromHtml(sectionPositon));
                    }
                    checkSendEnable(false);

                    UserActionStatisticUtil.recordAction(activity, "choosemajor", "postpage");
                }
            }
        });
        sectionDialog.show();
    }

    @Override
    public void onStart() {
        super.onStart();
        bindListeners();
        showSectionGuide();
    }

    private void showSectionGuide() {
        // The tip is shown once per key. Changing this string shows the guide again to everyone.
        String tipKey = SectionSendPostFragment.class.getSimpleName() + "1.0.2";
        if (!AccountUtils.hasShownTip(activity, tipKey)) {
            IndicatorDialog indicator = new IndicatorDialog(activity, R.style.indicatorDialog);
            // The guide page depends on the entry point: no section and no topic selects home, a
            // topic selects topic, and a section passed in selects section.
            if (albumParentId == 0 && albumChildId == 0) {
                if (!TextUtils.isEmpty(topic)) {
                    indicator.selectTopic();
                } else {
                    indicator.selectHome();
                }
            } else {
                indicator.selectSection();
            }
            indicator.show();
            AccountUtils.setTipShown(activity, tipKey);
        }
    }

    private void bindListeners() {
        if (etTitle != null) {
            etTitle.addTextChangedListener(titleWatcher);
        }
        if (etContent != null) {
            etContent.addTextChangedListener(contentWatcher);
        }
        tvSection.setOnClickListener(this);
        ivEmoji.setOnClickListener(this);
        ivTopic.setOnClickListener(this);
        ivPic.setOnClickListener(this);

        editLayout.getViewTreeObserver().addOnGlobalLayoutListener(this);

        editLayout.setHideListner(new EditLayout.HideInputListner() {
            @Override
            public int getViewId() {
                return R.id.bbs_send_title;
            }

            @Override
            public boolean isEnabled() {
                // Tapping outside input only hides something while the keyboard or emoji panel is
                // open.
                return keyboardVisible || emojiVisible;
            }

            @Override
            public void hideInput() {
                if (keyboardVisible) {
                    hideKeyboard();
                }
                if (emojiVisible) {
                    hideEmojiPanel();
                }
            }
        });

        if (etContent != null) {
            etContent.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (!TextUtils.isEmpty(topic)) {
                        String topicString = "#" + topic + "#";
                        if (keyCode == KeyEvent.KEYCODE_DEL) {
                            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                                if (etContent.getSelectionStart() == etContent.getSelectionEnd()) {
                                    if (etContent.getSelectionStart() <= topicString.length()) {
                                        T.showToast((Context) activity, "前面的#号很坚固，无法清除~");
                                        return true;
                                    }
                                } else {
                                    if (etContent.getSelectionStart() < topicString.length()) {
                                        T.showToast((Context) activity, "前面的#号很坚固，无法清除~");
                                        return true;
                                    }
                                }
                            }
                        } else {
                            if (etContent.getSelectionStart() < topicString.length() ||
                                    etContent.getSelectionEnd() < topicString.length()) {
                                etContent.setSelection(etContent.getText().length());
                                return true;
                            }
                        }
                    }
                    return false;
                }
            });
        }
    }

    /**
     * 隐藏输入键盘
     */
    private void hideKeyboard() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                // Only the field that has focus gets its keyboard hidden. With neither focused,
                // nothing happens.
                if (etTitle.hasFocus()) {
                    imm.hideSoftInputFromWindow(etTitle.getWindowToken(), 0);
                } else if (etContent.hasFocus()) {
                    imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
                }
            }
        });
    }

    @Override
    public void onGlobalLayout() {
        // The height difference between the window root and this fragment's root is taken as the
        // space used by the soft keyboard. A difference of zero is ignored.
        int heightDiff = rootView.getRootView().getHeight() - rootView.getHeight();
        if (heightDiff != 0) {
            if (keyboardHeight == 0) {
                // The threshold is fixed on first use: 600 px when the screen size reports more
                // than 1920, otherwise 450. A difference above it counts as the keyboard being
                // shown.
                keyboardHeight = Utils.getScreenSize(activity)[1] > 1920 ? 600 : 450;
            }
            if (heightDiff > keyboardHeight) {
                keyboardVisible = true;
                // Keyboard and emoji panel are never shown together. A keyboard appearing closes
                // the panel.
                if (emojiVisible) {
                    hideEmojiPanel();
                }
            } else {
                keyboardVisible = false;
                // Completes a showEmojiPanel request made while the keyboard was up. The panel
                // opens only once layout reports the keyboard gone.
                if (emojiPending) {
                    emojiPending = false;
                    showEmojiPanel();
                }
            }
        }
    }

    private void toggleEmojiPanel() {

        if (emojiVisible) {
            hideEmojiPanel();
        } else {
            showEmojiPanel();
        }
    }

    private void ensureEmojiPanel() {
        // The stub is inflated only once. emojiPager being null marks it as not yet inflated.
        if (emojiPager == null) {
            viewStub.inflate();
            emojiContainer = (RelativeLayout) editLayout.findViewById(R.id.container_emoji);
            emojiPager = (KeyboardEmojiPager) editLayout.findViewById(R.id.emoji_pager);
            emojiIndicator = (CirclePageIndicator) editLayout.findViewById(R.id.emoji_indicator);

            emojiIndicator.setViewPager(emojiPager);
            emojiPager.setEmojiClickListner(this);
        }
    }

    private void showEmojiPanel() {
        // The panel is not shown over the keyboard. The request is parked in emojiPending, and
        // onGlobalLayout shows the panel after the keyboard hides.
        if (keyboardVisible) {
            emojiPending = true;
            hideKeyboard();
        } else {
            ensureEmojiPanel();

            emojiContainer.setVisibility(View.VISIBLE);
            emojiVisible = true;

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ivEmoji.setImageResource(R.drawable.ic_emoji);
                }
            });
        }
    }

    private void hideEmojiPanel() {
        // Makes sure the stub is inflated, so emojiContainer is non-null even if this runs before
        // the panel was ever shown.
        ensureEmojiPanel();

        emojiContainer.setVisibility(View.GONE);
        emojiVisible = false;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ivEmoji.setImageResource(R.drawable.ic_emoji_ele);

                // Hiding the panel hands input back to the soft keyboard. It uses the content
                // field if it has focus, otherwise the title.
                EditText targetEdit = null;
                if (etContent.hasFocus()) {
                    targetEdit = etContent;
                } else {
                    targetEdit = etTitle;
                }
                targetEdit.setFocusableInTouchMode(true);
                targetEdit.requestFocus();
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(targetEdit, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }

    private void readArguments() {
        // Created before the arguments are read, because loading albums goes through it.
        presenter = new SectionSendPostPresenter(this);

        Bundle bundle = getArguments();
        if (bundle != null) {

            topic = bundle.getString("topic");
            fromEntrance = bundle.getBoolean("fromEntrance");

            if (fromEntrance) {
                presenter.loadAlbums();
                presenter.loadConcernedAlbums();
            }

            albumParentId = bundle.getInt("albumParentId");
            albumChildId = bundle.getInt("albumChildId");

            // The section row is offered only when neither id came in the arguments.
            if (albumParentId == 0 && albumChildId == 0) {
                layoutSection.setVisibility(View.VISIBLE);
            } else {
                layoutSection.setVisibility(View.GONE);
            }
            etTitle.setEnabled(true);

            String title = bundle.getString("title");
            if (!TextUtils.isEmpty(title)) {
                etTitle.setText(title);
                etTitle.setSelection(title.length());
            }

            String content = bundle.getString("content");
            if (!TextUtils.isEmpty(content)) {
                etContent.setText(content);
                etContent.setSelection(content.length());
            }

            String hintContent = bundle.getString("hintContent");
            if (!TextUtils.isEmpty(hintContent)) {
                etContent.setHint(hintContent);
            }

            updateSendButton(false);
        }
    }

    private void prefillTopic() {
        if (!TextUtils.isEmpty(topic)) {
            etContent.setText("#" + topic + "#");
            etContent.setSelection(etContent.getText().length());
            etTitle.setVisibility(View.GONE);
        }
    }

    /**
     * 发送贴子
     */
    public void sendPost() {
        UserActionStatisticUtil.recordAction(activity, "send", "postpage");
        if (presenter == null ||
                etTitle == null ||
                etContent == null ||
                !checkSendEnable(true)) {
            return;
        }

        List<PhotoInfo> data = imageLayout.getChosePhotoList();
        // With no photos, the post is submitted at once. With photos, a non-cancelable dialog and
        // a disabled send button stay up until a result callback dismisses them.
        if (data == null || data.size() == 0) {
            submitPost((List<ImageLinkEntity>) null);
        } else {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("上传中...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            sendButton.setEnabled(false);
            presenter.uploadImages(data, null);
            StatService.trackCustomEvent(activity, "bbs_send");
        }
    }

    public void showUploadFailed() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Re-enables sending after the upload was aborted, so the user can retry.
                sendButton.setEnabled(true);

                T.showToast((Context) activity, "图片上传失败,请稍后重试");
            }
        });
    }

    public void submitPost(List<ImageLinkEntity> images) {
        presenter.submitPost(albumParentId,
                albumChildId,
                etTitle.getText().toString(),
                etContent.getText().toString(),
                images);
    }

    public void onPostSucceeded() {
        // The parent album id is saved before the UI work. It happens even if the activity is
        // finishing.
        AccountUtils.saveSendAlbumId(activity, albumParentId);

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 通知发送成功
                if (sendResultListener != null) {
                    sendResultListener.onSendSucceeded();
                }
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                sendButton.setEnabled(true);
                // When opened with a topic, the activity is closed with RESULT_OK. Otherwise only
                // a back step is taken.
                if (!TextUtils.isEmpty(topic)) {
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                } else {
                    activity.onBackPressed();
                }
                if (refreshListener != null) {
                    refreshListener.refresh();
                }
                //关闭软键盘
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(etTitle.getWindowToken(), 0);
                imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
            }
        });
    }

    public void showTitleTooLong(final Spannable spannable) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                T.showToast((Context) activity, "标题字数不可以超过50");
                etTitle.setText(spannable);
                etTitle.setSelection(etTitle.getText().length());
            }
        });
    }

    public void onPostFailed() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (sendResultListener != null) {
                    sendResultListener.onSendFailed();
                }
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                sendButton.setEnabled(true);
                T.showToast((Context) activity, "贴子发表失败,请稍后重试");
            }
        });
    }

    public void showEmojiUnsupported() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                T.showToast((Context) activity, "暂不支持发送emoji表情哦");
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
        // toast is shown. The send button colour is updated on every call, whether or not
        // showToast is set.
        boolean send = true;
        // 检测是否选择版面
        if (fromEntrance && (albumParentId == 0) && (albumChildId == 0)) {
            send = false;
            Log.e("duoduo", "checkSendEnable: 检测是否选择版面");
            updateSendButton(false);
            if (showToast) {
                T.showToast((Context) activity, "您还没有选择发帖位置，我们无法投递您的内容~");
            }
            // 检测标题字数是否超过50
        } else if ((etTitle == null) ||
                (WeiboTextUtils.countLength(etTitle.getText()) > 50)) {
            send = false;
            Log.e("duoduo", "checkSendEnable: 检测标题字数是否超过50");
            updateSendButton(false);
            if (showToast) {
                T.showToast((Context) activity, "标题最多50字哦~");
            }
            // 检测图片和内容是否同时为空
        } else if ((etContent.length() == 0) &&
                (imageLayout.getChosePhotoList() == null || imageLayout.getChosePhotoList().size() == 0)) {
            send = false;
            Log.e("duoduo", "checkSendEnable: 检测图片和内容是否同时为空");
            updateSendButton(false);
            if (showToast) {
                T.showToast((Context) activity, "您还没有输入内容~");
            }
            // 检测是否包含系统emoji
        } else if ((etContent == null) ||
                (emojiPattern.matcher(etContent.getText().toString()).find())) {
            send = false;
            Log.e("duoduo", "checkSendEnable: 检测是否包含系统emoji");
            updateSendButton(false);
            if (showToast) {
                showEmojiUnsupported();
            }

            // 如果从发表话题进入,检测是否包含话题外的内容
        } else if ((topic != null) &&
                (etContent.getText().equals(topic))) {
            send = false;
            Log.e("duoduo", "checkSendEnable: 如果从发表话题进入,检测是否包含话题外的内容");
            updateSendButton(false);

        } else {
            updateSendButton(true);
        }
        return send;
    }

    public void setRefreshListener(RefreshSection listner) {
        this.refreshListener = listner;
    }

    public TextWatcher titleWatcher =
            new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    checkSendEnable(false);
                    // Over 50 units, the title is replaced with its first 50. That setText fires
                    // this watcher again with a length within the limit.
                    if (WeiboTextUtils.countLength(s) > 50) {
                        showTitleTooLong(WeiboTextUtils.truncate(s, 50));
                    }
                }
            };

    public TextWatcher contentWatcher =
            new TextWatcher() {
                private CharSequence s;

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    Log.e("duoduo", "SectionSendPostFragment beforeTextChanged: s:" + s + ",start:" + start + ",count:" + count + ",after:" + after);
                    // Snapshot of the text before the change, used by afterTextChanged to undo
                    // edits to the topic prefix.
                    this.s = String.valueOf(s);
                    // The flag is consumed here. If it was already true, set by onEmojiSelected or
                    // left over from a restore, it is cleared and this change is let through
                    // unchecked. Otherwise a change starting inside the "#topic#" prefix is marked
                    // for undoing. For example, topic "abc" gives a prefix of length 5, so a
                    // change at start 0 to 4 is reverted.
                    if (!suppressTextChange.get()) {
                        // 如果从发表话题进入，检测新增字符位置，如果在话题前，不允许修改
                        if (!TextUtils.isEmpty(topic) && start < ("#" + topic + "#").length()) {
                            suppressTextChange.set(true);
                        } else {
                            suppressTextChange.set(false);
                        }
                    } else {
                        suppressTextChange.set(false);
                    }

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                // Removes itself before rewriting the text so the setText call does not re-enter
                // this watcher. When the flag is set, the edit is undone by restoring the snapshot
                // taken in beforeTextChanged, and the flag stays true.
                @Override
                public void afterTextChanged(Editable s) {
                    Log.e("duoduo", "SectionSendPostFragment afterTextChanged: " + s.toString());
                    etContent.removeTextChangedListener(this);
                    if (suppressTextChange.get()) {
                        etContent.setText(this.s);
                    }
                    etContent.addTextChangedListener(this);
                    checkSendEnable(false);
                }
            };

    @Override
    public void onEmojiSelected(String key) {
        if (etTitle.hasFocus()) {
            int start = etTitle.getSelectionEnd();
            String originalString = etTitle.getText().toString();
            String result = originalString.subSequence(0, etTitle.getSelectionStart())
                    + key
                    + originalString.substring(start);

            etTitle.setText(result);
            start += key.length();
            if (start > etTitle.length()) {
                start = etTitle.length();
            }
            etTitle.setSelection(start);

        } else if (etContent.hasFocus()) {
            // Replaces the current selection with the key and puts the caret after it. For
            // example, "abcd" with the caret at 2 and a 3-char key gives "ab" + key + "cd" with
            // the caret at 5. The caret is clamped to the new length.
            int start = etContent.getSelectionEnd();
            String originalString = etContent.getText().toString();
            String result = originalString.subSequence(0, etContent.getSelectionStart())
                    + key
                    + originalString.substring(start);

            // Raised before setText so contentWatcher lets this replacement through instead of
            // treating it as an edit near the topic prefix.
            suppressTextChange.set(true); // 暂时停止判断文字改变
            etContent.setText(result);
            start += key.length();
            if (start > etContent.length()) {
                start = etContent.length();
            }
            etContent.setSelection(start);
        }
        UserActionStatisticUtil.recordActionWithValue(activity, "clickimage", "postpage", key);
    }

    @Override
    public void onEmojiDelete() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Calling onKeyDown directly does not pass through the OnKeyListener set in
                // bindListeners. For the content field, the topic prefix is then kept only by
                // contentWatcher.
                KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                if (etTitle.hasFocus()) {
                    etTitle.onKeyDown(KeyEvent.KEYCODE_DEL, event);
                } else if (etContent.hasFocus()) {
                    etContent.onKeyDown(KeyEvent.KEYCODE_DEL, event);
                }
            }
        });
    }

    /**
     * Also pushed into an open dialog so a list that loads later shows up without reopening it.
     */
    public void setAlbums(List<Album> albums) {
        this.albums = albums;

        if (sectionDialog != null) {
            sectionDialog.setAlbums(albums);
        }
    }

    public void setConcernedAlbums(List<ConcernedAlbumsEntity> concernedAlbums) {
        this.concernedAlbums = concernedAlbums;
        if (sectionDialog != null) {
            sectionDialog.setConcernedAlbums(concernedAlbums);
        }
        if (concernedAlbums == null || concernedAlbums.size() < 1) {
            return;
        }
        // The first concerned album becomes the default target and overwrites both ids, including
        // any passed in the arguments.
        ConcernedAlbumsEntity concernedAlbumsEntity = concernedAlbums.get(0);

        if (concernedAlbumsEntity != null) {
            selectedTarget = concernedAlbumsEntity;
            String sectionPositon = "发表到 <font color='#CE0000'>" + concernedAlbumsEntity.getOwnerAccount() + "-" + concernedAlbumsEntity.getAlbumCover() + "</font>";
            tvSection.setText(Html.fromHtml(sectionPositon));
            albumParentId = concernedAlbumsEntity.getAlbumId();
            albumChildId = concernedAlbumsEntity.getAlbumType();
        }
    }

    /**
     * 选择话题
     *
     * @param topic 选择的话题内容
     */
    public void insertTopic(TopicEntity topic) {
        // The topic is appended at the end of the content and is not protected like a topic passed
        // in the arguments.
        etContent.append("#" + topic.getTopicTitle() + "#");
        etContent.requestFocus();
        etContent.setFocusableInTouchMode(true);
        etContent.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(etContent, InputMethodManager.SHOW_IMPLICIT);
        UserActionStatisticUtil.recordActionWithValue(activity, "addtopic", "postpage", topic.getTopicId());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissed here so the dialog does not outlive the fragment's view.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    public interface OnSendResultListener {
        void onSendSucceeded();

        void onSendFailed();
    }
}
