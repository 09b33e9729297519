/*
 * Shows one forum post: a header view with the main post, a pull-to-refresh list of reply floors
 * that loads more pages as the user scrolls, and a bottom reply bar with text, an emoji panel and
 * a photo panel. The fragment builds the views and passes every request to a presenter it creates
 * in onCreate. The presenter answers through the public callbacks, and most of them post their
 * work to the UI thread through runOnUi. The onlyPoster and reverseSort flags go with every floor
 * request, isLoadingMore gates paging, and selectedPhotos feeds both the preview row and the send
 * path. Opening the keyboard, the emoji panel or the image panel closes the other two.
 */
package com.zenvetia.bbs.post;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.zenvetia.bbs.R;
import com.zenvetia.bbs.R2;
import com.zenvetia.bbs.RefreshSection;
import com.zenvetia.bbs.bbsinterface.EmojiClickListner;
import com.zenvetia.bbs.customview.EditLayout;
import com.zenvetia.bbs.customview.KeyboardEmojiPager;
import com.zenvetia.bbs.floor.PostFloorFragment;
import com.zenvetia.bbs.section.SectionInfoFragment;
import com.zenvetia.bbs.send.SectionAddImageView;
import com.zenvetia.bbs.top.BBSActivity;
import com.zenvetia.bbs.ui.PostListView;
import com.zenvetia.core.greendao.entity.PostDetailEntity;
import com.zenvetia.core.greendao.entity.PostFloorEntity;
import com.zenvetia.core.net.NetEnv;
import com.zenvetia.core.ui.CourseShareDialog;
import com.zenvetia.core.ui.GalleryImageLoader;
import com.zenvetia.core.ui.PostListFooterView;
import com.zenvetia.core.ui.customView.KeyBoardEdittext;
import com.zenvetia.core.ui.swipeback.SwipeBackFragment;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.LoginDialogUtil;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.core.util.UserActionStatisticUtil;
import com.zenvetia.core.util.ZenvetiaThemeConfig;
import com.tencent.stat.StatService;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子详情：主贴、楼层列表和底部的回复栏（文字、表情、图片）
 */
public class SectionPostDetailFragment extends SwipeBackFragment implements View.OnClickListener,
        EmojiClickListner, PostDetailHandleClick, SectionPostMoreOperationsDialog.SectionPostMoreOperationsOnClickLister {

    /**
     * Passed to GalleryFinal when the multi-select picker opens; galleryCallback does not check
     * it.
     */
    private static final int REQUEST_CODE_GALLERY = 1001;
    /**
     * Caps the picker's selection. refreshImageList hides the add button once this many photos are
     * chosen.
     */
    private static final int IMAGE_MAX_COUNT = 9;

    /**
     * ButterKnife binds these fields in inflateView, and unbinder.unbind() in onDestroyView sets
     * them back to null. That is why several callbacks check a view for null before touching it.
     */
    @BindView(R2.id.fragment_section_post_detail_listview)
    PostListView listView;

    @BindView(R2.id.include_section_post_editlayout_rl_bottom)
    RelativeLayout rlBottom;

    @BindView(R2.id.include_section_post_editlayout_tv_count)
    TextView tvCount;

    @BindView(R2.id.include_section_post_editlayout_btn_send)
    Button btnSend;

    /**
     * Gaining focus here shows the login dialog when logged out and closes both panels.
     */
    @BindView(R2.id.include_section_post_editlayout_edittext)
    KeyBoardEdittext editText;

    @BindView(R2.id.include_section_post_editlayout_iv_more)
    ImageView ivMore;

    /**
     * Asks the HideInputListner set in bindListeners whether any input is open and how to close
     * it.
     */
    @BindView(R2.id.fragment_section_post_detail_editlayout)
    EditLayout editLayout;

    @BindView(R2.id.include_section_post_editlayout_iv_emoji)
    ImageView ivEmoji;

    /**
     * Inflated lazily by ensureEmojiPanel, so emojiLayout and emojiPager stay null until the first
     * time the emoji panel opens.
     */
    @BindView(R2.id.include_section_post_editlayout_emoji_viewstub)
    ViewStub viewStubEmoji;

    /**
     * Inflated immediately in inflateView, unlike the emoji stub.
     */
    @BindView(R2.id.include_section_post_editlayout_image_viewstub)
    ViewStub viewStubImage;

    /**
     * onError shows this only while no post detail has loaded. Tapping it hides it again and
     * requests the post detail once more.
     */
    @BindView(R2.id.m_error_layout)
    RelativeLayout errorLayout;

    Unbinder unbinder;

    /**
     * Created in onCreate, which runs before onCreateView needs its adapter and its first
     * requests.
     */
    private SectionPostDetailPresenter presenter;

    /**
     * Read from the arguments. Bundle.getInt returns 0 when the key is missing.
     */
    private int postMasterId;

    private BBSActivity activity;

    /**
     * Null until setPostDetail runs. The more-operations menu, share, collection and post deletion
     * all return early while it is null.
     */
    private PostDetailEntity postDetail;

    private SectionPostDetailHeaderView headerView;

    private PostListFooterView footerView;

    private TextView tvTitle;

    private View rootView;

    /**
     * A single slot shared by the upload progress dialog and both delete confirmations. Each new
     * dialog first dismisses the one held here, so only the latest is tracked.
     */
    private Dialog tipDialog;

    /**
     * Sent with every floor request and copied onto postDetail. onOnlyPoster toggles it.
     */
    private boolean onlyPoster = false;

    /**
     * Same as onlyPoster, but for the sort order. onSortRule toggles it.
     */
    private boolean reverseSort = false;

    private KeyboardEmojiPager emojiPager;

    private View emojiLayout;

    private View imageLayout;

    private LinearLayout imageContainer;

    private ImageView ivAddImage;

    /**
     * These two flags follow the panels' visibility. isInputShowing reads them, so every show and
     * hide of a panel must update its flag.
     */
    private boolean isEmojiShown = false;

    private boolean isImagePanelShown = false;

    /**
     * Set before a load-more request, and cleared by showFooterEnd, showFooterLoading and
     * onReplyLoaded. While it is set, scrolling requests nothing.
     */
    private boolean isLoadingMore = false;

    /**
     * One-shot flag from the "toFeedBack" argument. setPostDetail consumes it the first time a
     * post arrives.
     */
    private boolean toFeedBackOnLoad = false;

    /**
     * Supplied by the host through setRefreshSection and notified after a reply is sent or the
     * post is deleted. May stay null.
     */
    private RefreshSection refreshSection;

    /**
     * The photos chosen for the next reply, in picker order. Thumbnail deletes and resetEditor
     * change it.
     */
    private List<PhotoInfo> selectedPhotos = new ArrayList<>();

    /**
     * Handed to the reply thread: a reply or a deleted floor there reloads this page.
     */
    private RefreshSection floorRefresh = new RefreshSection() {
        // Posts the reload to the UI thread and does nothing when the presenter or the BBSActivity
        // host is missing.
        @Override
        public void onRefresh() {
            if (presenter != null && activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        presenter.refreshFragment();
                    }
                });
            }
        }
    };

    /**
     * Receives the picker result started in pickImages.
     */
    private GalleryFinal.OnHanlderResultCallback galleryCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList) {
            // A gallery result replaces the current selection rather than adding to it. A null
            // result leaves the selection as it was.
            if (resultList != null) {
                selectedPhotos.clear();
                selectedPhotos.addAll(resultList);
                refreshImageList();
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            // A failed pick shows the library's message as a toast and leaves the selection
            // unchanged.
            ToastUtil.showShort(errorMsg);
        }
    };

    /**
     * The extras "fragment" and "bundle" go to BBSActivity. The "postMasterId" key must match the
     * one read in onCreateView.
     */
    public static Intent buildIntent(Context context, int postMasterId) {
        Intent intent = new Intent();
        intent.setClass(context, BBSActivity.class);
        intent.putExtra("fragment", "SectionPostDetailFragment");
        intent.putExtra("bundle", buildArguments(postMasterId));
        return intent;
    }

    /**
     * Without the toFeedBack key, onCreateView reads false from getBoolean and the reply bar stays
     * closed.
     */
    public static Intent newIntent(Context context, int postMasterId) {
        return buildIntent(context, postMasterId);
    }

    /**
     * toFeedBack opens the reply bar as soon as the page is shown.
     */
    public static Intent newIntent(Context context, int postMasterId, boolean toFeedBack) {
        Intent intent = buildIntent(context, postMasterId);
        // The flag is put into the same "bundle" extra as postMasterId. onCreateView reads it from
        // the arguments under the "toFeedBack" key.
        intent.getBundleExtra("bundle").putBoolean("toFeedBack", toFeedBack);
        return intent;
    }

    public static Bundle buildArguments(int postMasterId) {
        Bundle args = new Bundle();
        args.putInt("postMasterId", postMasterId);
        return args;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // activity stays null unless the host is a BBSActivity.
        if (context instanceof BBSActivity) {
            this.activity = (BBSActivity) context;
        }
    }

    /**
     * Prefers the BBSActivity captured in onAttach, and falls back to the framework context when
     * the host is another activity.
     */
    @Override
    public Context getContext() {
        return (activity != null) ? activity : super.getContext();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter must exist before onCreateView, which takes its adapter and starts the
        // first loads.
        this.presenter = new SectionPostDetailPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run before bindListeners, because the listeners go onto views bound here, including
        // ivAddImage from the image stub.
        inflateView(inflater, container);
        Bundle arguments = getArguments();
        if (arguments != null) {
            postMasterId = arguments.getInt("postMasterId");
            toFeedBackOnLoad = arguments.getBoolean("toFeedBack");
        }
        bindListeners();
        showLoading();
        // The floor request and the post request go out together with the current flags, both
        // false on a fresh fragment. Neither waits for the other here.
        presenter.getPostFloor(postMasterId, onlyPoster, reverseSort);
        presenter.getPostDetail(postMasterId);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records the page key on every resume, not only the first one.
        AccountUtils.savePageKey(activity, "bbs_postdetail");
    }

    private void inflateView(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false because the view is handed back to the framework from
        // onCreateView.
        this.rootView = inflater.inflate(R.layout.fragment_section_post_detail, container, false);
        this.unbinder = ButterKnife.bind(this, this.rootView);

        // Header and footer are added before the adapter is set.
        headerView = new SectionPostDetailHeaderView(activity);
        // Clicks inside the header come back to this fragment through the PostDetailHandleClick
        // methods further down.
        headerView.setHandleClick(this);
        ((ListView) listView.getRefreshableView()).addHeaderView(headerView);

        // getContext is overridden, so this is the BBSActivity when there is one.
        footerView = new PostListFooterView(getContext());
        footerView.setVisibility(View.GONE);
        ((ListView) listView.getRefreshableView()).addFooterView(footerView);

        // This first adapter comes from the presenter. setAdapter can swap it out later.
        listView.setAdapter(presenter.getAdapter());

        // The image stub is inflated right away, because the add button is wired in
        // bindListeners; it stays hidden until the image panel is opened.
        imageLayout = viewStubImage.inflate();
        // The panel starts hidden. showImagePanel and hideImagePanel only toggle its visibility
        // from here on.
        imageLayout.setVisibility(View.GONE);
        imageContainer = (LinearLayout) imageLayout.findViewById(R.id.include_section_post_image_panel_container);
        ivAddImage = (ImageView) imageLayout.findViewById(R.id.include_section_post_image_panel_iv_add);
    }

    private void bindListeners() {
        // The more icon and the count badge lead to the same branch in onClick, which toggles the
        // photo panel.
        ivMore.setOnClickListener(this);
        tvCount.setOnClickListener(this);
        btnSend.setOnClickListener(this);
        ivAddImage.setOnClickListener(this);
        ivEmoji.setOnClickListener(this);
        errorLayout.setOnClickListener(this);

        // Pull-to-refresh is handled entirely by the presenter's listener.
        listView.setOnRefreshListener(presenter.getOnRefreshListner());

        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The login dialog appears only on gaining focus while logged out.
                if (hasFocus && !AccountUtils.getLoginStatus(activity)) {
                    LoginDialogUtil.showLoginDialog(activity);
                }
                // Focusing the text closes both panels, so the keyboard and a panel are never open
                // together.
                if (hasFocus) {
                    hideImagePanel();
                    hideEmojiPanel();
                }
            }
        });

        editLayout.setHideListner(new EditLayout.HideInputListner() {
            @Override
            public boolean isInputShowing() {
                // The editor reacts only while the keyboard or one of the two panels is open.
                return editText.hasFocus() || isImagePanelShown || isEmojiShown;
            }

            @Override
            public void hideInput() {
                // Closes the keyboard and both panels in one step.
                hideSoftInput();
                hideImagePanel();
                hideEmojiPanel();
            }

            @Override
            public int getEditViewId() {
                return R.id.include_section_post_editlayout_rl_bottom;
            }
        });

        // Needs listView, which inflateView has already bound.
        setupLoadMore();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is null when onCreateView never ran.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets the presenter release what it holds. The fragment itself keeps no other resources
        // to free.
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    private void setupLoadMore() {
        listView.addScrollListener(new PostListView.OnScroll() {
            @Override
            public void onScroll2(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pixelOffset) {
                // The scroll callback works on the inner ListView, which holds the header and
                // footer counts.
                ListView listView_ = (ListView) listView.getRefreshableView();
                // isLoadingMore stops repeated scroll callbacks from requesting the next page
                // again before the last request has answered.
                if (listView_ == null || isLoadingMore) {
                    return;
                }

                // The header and footer rows are counted in totalItemCount, so they have to be
                // discounted before deciding whether there are any floors.
                int headerCount = listView_.getHeaderViewsCount();
                // If the list holds only header and footer views there are no floors yet, so
                // nothing more is requested.
                if (totalItemCount <= headerCount + listView_.getFooterViewsCount()) {
                    return;
                }

                // Items below the visible window, divided by the rows each floor takes.
                int remainingItems = totalItemCount - firstVisibleItem - visibleItemCount;
                if (remainingItems / SectionPostDetailAdapter.TYPE_COUNT < 5) {
                    // 剩余的行数少于5行才开始加载更多
                    isLoadingMore = true;
                    presenter.getPostFloor(postMasterId, onlyPoster, reverseSort);
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The custom toolbar is installed only when the fragment becomes visible inside a
        // BBSActivity that has an action bar.
        if (!isVisibleToUser || activity == null || activity.getSupportActionBar() == null) {
            return;
        }
        // A fresh toolbar view is inflated on each visible switch and replaces the previous custom
        // view. tvTitle then points at the new one.
        View menuItem = LayoutInflater.from(activity).inflate(R.layout.toolbar_section_post_detail, null);
        activity.getSupportActionBar().setCustomView(menuItem);
        menuItem.findViewById(R.id.toolbar_bbs_iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
        menuItem.findViewById(R.id.toolbar_bbs_more_operations).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreOperations();
            }
        });
        tvTitle = menuItem.findViewById(R.id.toolbar_bbs_tv_title);
        tvTitle.setText("帖子详情");
    }

    private void showMoreOperations() {
        // The menu needs the loaded post, both for the dialog and for the statistics id.
        if (postDetail == null) {
            return;
        }
        SectionPostMoreOperationsDialog dialog = new SectionPostMoreOperationsDialog(activity, R.style.shareDialogTheme, this, postDetail);
        dialog.show();
        UserActionStatisticUtil.recordAction(activity, "functionmenu", "bbs_postdetail", postDetail.getPostMasterId());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The image icon and the count badge share this branch. Login is required before the photo
        // panel opens.
        if (id == R.id.include_section_post_editlayout_iv_more || id == R.id.include_section_post_editlayout_tv_count) {
            if (!AccountUtils.getLoginStatus(activity)) {
                LoginDialogUtil.showLoginDialog(activity);
                return;
            }
            toggleImagePanel();
            UserActionStatisticUtil.recordAction(activity, "addpicture", "bbs_postdetail", postMasterId);
        } else if (id == R.id.include_section_post_editlayout_iv_emoji) {
            toggleEmojiPanel();
            UserActionStatisticUtil.recordAction(activity, "addimage", "bbs_postdetail", postMasterId);
        } else if (id == R.id.include_section_post_editlayout_btn_send) {
            if (!AccountUtils.getLoginStatus(activity)) {
                LoginDialogUtil.showLoginDialog(activity);
                return;
            }
            StatService.trackCustomEvent(activity, "bbs_postdetail_send");
            UserActionStatisticUtil.recordAction(activity, "send", "bbs_postdetail", postMasterId);
            sendPost();
        } else if (id == R.id.include_section_post_image_panel_iv_add) {
            pickImages();
        } else if (id == R.id.m_error_layout) {
            errorLayout.setVisibility(View.GONE);
            showLoading();
            presenter.getPostDetail(postMasterId);
        }
    }

    private void toggleEmojiPanel() {
        // Closing the emoji panel hands input back to the keyboard through toFeedBack, which may
        // show the login dialog instead.
        if (isEmojiShown) {
            hideEmojiPanel();
            toFeedBack();
        } else {
            showEmojiPanel();
        }
    }

    /**
     * The emoji stub is inflated on first use only; a ViewStub can be inflated once.
     */
    private void ensureEmojiPanel() {
        // emojiPager stays null until the stub is inflated, which makes it a marker for whether
        // inflation has happened.
        if (emojiPager == null) {
            emojiLayout = viewStubEmoji.inflate();
            emojiPager = (KeyboardEmojiPager) emojiLayout.findViewById(R.id.include_section_post_emoji_panel_pager);
            emojiPager.setEmojiClickListner(this);
        }
    }

    private void showEmojiPanel() {
        // The keyboard and the image panel close before the emoji panel appears, so only one input
        // surface is open at a time.
        hideSoftInput();
        hideImagePanel();
        ensureEmojiPanel();
        emojiLayout.setVisibility(View.VISIBLE);
        isEmojiShown = true;
        ivEmoji.setImageResource(R.drawable.ic_activated_im_emoji);
    }

    private void hideEmojiPanel() {
        // emojiLayout is null until the first show, so hiding before that only resets the flag and
        // the icon.
        if (emojiLayout != null) {
            emojiLayout.setVisibility(View.GONE);
        }
        isEmojiShown = false;
        // ivEmoji may already be null from unbinding when a late callback calls hideEmojiPanel.
        if (ivEmoji != null) {
            ivEmoji.setImageResource(R.drawable.ic_inactivated_im_emoji);
        }
    }

    private void toggleImagePanel() {
        if (isImagePanelShown) {
            hideImagePanel();
        } else {
            showImagePanel();
        }
    }

    private void showImagePanel() {
        // Same ordering as showEmojiPanel: the keyboard and the emoji panel close first.
        hideSoftInput();
        hideEmojiPanel();
        imageLayout.setVisibility(View.VISIBLE);
        isImagePanelShown = true;
    }

    private void hideImagePanel() {
        if (imageLayout != null) {
            imageLayout.setVisibility(View.GONE);
        }
        isImagePanelShown = false;
    }

    private void hideSoftInput() {
        if (editText == null || activity == null) return;
        // Uses the edit text's window token, so it works whichever view holds focus.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    private void sendPost() {
        // A late click after unbinding, with editText null, does nothing.
        if (presenter == null || editText == null) return;

        // Sending needs text or at least one photo; with neither, only a toast is shown.
        if (editText.length() <= 0 && selectedPhotos.size() == 0) {
            ToastUtil.showShort("跟贴内容和图片不能全部为空");
            return;
        }

        // Any dialog still held in tipDialog, such as a delete confirmation, is closed before the
        // progress dialog takes the slot.
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
        // The progress dialog cannot be cancelled. It stays up until the send succeeds or fails.
        tipDialog = new ProgressDialog(activity);
        ((ProgressDialog) tipDialog).setMessage("上传中......");
        tipDialog.setCancelable(false);
        tipDialog.show();

        // With photos, the presenter uploads them and then sends the floor with their links.
        if (selectedPhotos.size() > 0) {
            // The text goes along with the photos because the presenter sends the floor only after
            // the upload.
            presenter.uploadPictures(selectedPhotos, editText.getText().toString());
        } else {
            // No photos means no picture links, hence null.
            presenter.sendFloor(editText.getText().toString(), null);
        }
    }

    private void pickImages() {
        FunctionConfig.Builder builder = new FunctionConfig.Builder();
        builder.setMutiSelectMaxSize(IMAGE_MAX_COUNT);
        builder.setEnableCamera(true);
        // Passing the current selection lets the picker open with those photos already ticked.
        builder.setSelected(selectedPhotos);
        FunctionConfig config = builder.build();
        CoreConfig coreConfig = new CoreConfig.Builder(activity, new GalleryImageLoader(activity), ZenvetiaThemeConfig.getGalleryTheme())
                .setFunctionConfig(config)
                .setPauseOnScrollListener(null)
                .setNoAnimcation(true)
                .build();
        // GalleryFinal is configured again before each open, with the theme and image loader, and
        // the callback is given directly to openGalleryMuti.
        GalleryFinal.init(coreConfig);
        GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, config, galleryCallback);
    }

    private void refreshImageList() {
        int count = selectedPhotos.size();
        if (count == 0) {
            tvCount.setVisibility(View.GONE);
        } else {
            tvCount.setVisibility(View.VISIBLE);
            tvCount.setText(String.valueOf(count));
        }

        // The container's last child is the add button. Everything before it is rebuilt from
        // selectedPhotos, in selection order.
        while (imageContainer.getChildCount() > 1) {
            imageContainer.removeViewAt(0);
        }

        for (int i = 0; i < count; i++) {
            SectionAddImageView addImageView = new SectionAddImageView(activity);
            addImageView.setImageInfo(selectedPhotos.get(i));
            // Deleting a thumbnail removes that photo and rebuilds the whole preview row.
            addImageView.setOnPhotoDeleteListner(new SectionAddImageView.OnPhotoDeleteListner() {
                @Override
                public void onDelete(PhotoInfo photoInfo) {
                    selectedPhotos.remove(photoInfo);
                    refreshImageList();
                }
            });
            // Inserting at index i keeps the thumbnails in selection order and ahead of the add
            // button.
            imageContainer.addView(addImageView, i);
        }

        // At 9 selected photos the add-image view is hidden.
        ivAddImage.setVisibility(count >= IMAGE_MAX_COUNT ? View.GONE : View.VISIBLE);
    }

    /**
     * Clears the text, the photo selection and its preview, and closes keyboard and panels.
     */
    private void resetEditor() {
        hideSoftInput();
        editText.clearText();
        editText.clearFocus();
        selectedPhotos.clear();
        // With the list now empty, this hides the count badge, removes every thumbnail and shows
        // the add button again.
        refreshImageList();
        hideImagePanel();
        hideEmojiPanel();
    }

    private void dismissTipDialog() {
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
    }

    /**
     * When the host is not a BBSActivity, activity is null and the runnable is dropped without
     * running.
     */
    private void runOnUi(Runnable runnable) {
        if (activity != null) {
            activity.runOnUiThread(runnable);
        }
    }

    // ----- presenter callbacks -----

    public void setAdapter(final SectionPostDetailAdapter adapter) {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                if (listView != null && adapter != null) {
                    // Replaces the adapter set in inflateView. A null adapter or an unbound list
                    // is ignored.
                    listView.setAdapter(adapter);
                }
            }
        });
    }

    public void hideRefreshLayout() {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                if (listView != null) {
                    // Ends the pull-to-refresh indicator whether or not the refresh succeeded.
                    listView.onRefreshComplete();
                }
            }
        });
    }

    public void dismissLoading() {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                hideLoading();
            }
        });
    }

    public void showFooterEnd() {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                if (footerView == null) return;
                // Both footer states clear isLoadingMore. At the end state, scrolling can still
                // trigger requests afterwards, and the presenter decides what they return.
                footerView.setVisibility(View.VISIBLE);
                footerView.setEnd();
                isLoadingMore = false;
            }
        });
    }

    public void showFooterLoading() {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                if (footerView == null) return;
                footerView.setVisibility(View.VISIBLE);
                footerView.setLoading();
                isLoadingMore = false;
            }
        });
    }

    /**
     * empty is true when the page just loaded held no floors.
     */
    public void onReplyLoaded(boolean empty) {
        // Touches footerView directly, without runOnUi, so the caller must already be on the UI
        // thread. A non-empty page leaves the footer as it was.
        isLoadingMore = false;
        if (empty && footerView != null) {
            footerView.setVisibility(View.VISIBLE);
            footerView.setEnd();
        }
    }

    /**
     * The post could not be loaded; the error layout offers a retry.
     */
    public void onError() {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                // An error that arrives after the post has loaded keeps the content on screen and
                // only stops the loading indicator.
                if (errorLayout != null && postDetail == null) {
                    errorLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public void setPostDetail(final PostDetailEntity entity) {
        if (entity == null) return;
        runOnUi(new Runnable() {
            @Override
            public void run() {
                postDetail = entity;
                // The entity takes on the current filter flags so it matches what the floor list
                // was requested with.
                postDetail.setOnlyPoster(onlyPoster);
                postDetail.setSortRuleReverse(reverseSort);
                if (errorLayout != null) {
                    errorLayout.setVisibility(View.GONE);
                }
                if (headerView != null) {
                    headerView.setPostDetail(entity);
                }
                // Cleared before toFeedBack runs, so a later reload of the post does not reopen
                // the keyboard.
                if (toFeedBackOnLoad) {
                    toFeedBackOnLoad = false;
                    toFeedBack();
                }
            }
        });
    }

    /**
     * status is the collection state the post is left in after the request.
     */
    public void collectionSesson(final int status) {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                if (postDetail != null) {
                    // Example: status 1 stores 1 and shows the collected toast. Any other value
                    // shows the cancelled toast.
                    postDetail.setIsCollection(status);
                }
                ToastUtil.showShort(status == 1 ? "收藏成功" : "取消收藏成功");
            }
        });
    }

    /**
     * status is the collection state the post keeps after the failed request.
     */
    public void collectionError(final int status) {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                if (postDetail != null) {
                    postDetail.setIsCollection(status);
                }
                // Note the inverted test: status 0 means a collect attempt failed, and any other
                // value means a cancel attempt failed.
                ToastUtil.showShort(status == 0 ? "收藏失败,请重试" : "取消收藏失败,请重试");
            }
        });
    }

    public void onSendSucces() {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                dismissTipDialog();
                // The editor is cleared only on success. After a failure the text and photos stay
                // so the user can retry.
                resetEditor();
                if (refreshSection != null) {
                    refreshSection.onRefresh();
                }
            }
        });
    }

    public void onSendFailed() {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                dismissTipDialog();
                ToastUtil.showShort("发表跟贴失败,请稍后重试");
            }
        });
    }

    public void onUploadPictureFailed() {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                // Dismisses the progress dialog and keeps the draft and the photos, as
                // onSendFailed does.
                dismissTipDialog();
                ToastUtil.showShort("图片上传失败,请稍后重试");
            }
        });
    }

    public void refreshAdapter(final BaseAdapter adapter, final List<PostFloorEntity> entities, final PostFloorEntity entity) {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                // The list is changed inside the same runnable as the notify, so the adapter never
                // sees the data change without it.
                entities.remove(entity);
                // The adapter must be the one that displays entities, or the removal will not show
                // on screen.
                adapter.notifyDataSetChanged();
            }
        });
    }

    public void onDeletePostSuccess() {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showShort("主贴删除成功");
                if (refreshSection != null) {
                    refreshSection.onRefresh();
                }
                // The host is told only after the toast and the section refresh. activity is
                // non-null here because runOnUi ran.
                activity.onDeletePostSuccess();
            }
        });
    }

    public void setRefreshSection(RefreshSection section) {
        this.refreshSection = section;
    }

    // ----- PostDetailHandleClick -----

    @Override
    public void toSection(int fid, int sid) {
        // The section page gets its arguments from SectionInfoFragment's own builder.
        activity.intent2Section(this, SectionInfoFragment.buildArguments(fid, sid));
    }

    /**
     * Asks before deleting a floor, and only the positive button calls the presenter.
     */
    @Override
    public void deleteFloor(final PostFloorEntity entity) {
        // An earlier dialog in the shared slot is closed, and the confirmation then takes
        // tipDialog so it too can be dismissed later.
        dismissTipDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("确定删除吗？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (presenter != null) {
                    presenter.deleteFloor(entity);
                }
            }
        });
        builder.setNegativeButton("取消", null);
        tipDialog = builder.show();
    }

    /**
     * Called before the header flips its own praise state: isPraise 1 sends -1 (undo) and 0 sends
     * 1.
     */
    @Override
    public void toMasterThumbUp(PostDetailEntity entity) {
        if (entity == null) return;
        StatService.trackCustomEvent(activity, "bbs_postdetail_thumb");
        // Example: when the post is already praised, isPraise is 1 and -1 is sent. Any other value
        // sends 1.
        presenter.masterThumbUpFunction(entity.getPostMasterId(), entity.getIsPraise() == 1 ? -1 : 1, AccountUtils.getIntUserId(activity));
    }

    /**
     * Same mapping as the main post, for one floor.
     */
    @Override
    public void toSlaveThumbUp(PostFloorEntity floorEntity) {
        if (floorEntity == null) return;
        UserActionStatisticUtil.recordAction(activity, "slavepraise", "bbs_postdetail", floorEntity.getPostSlaveId());
        // The praised state is read from the floor entity before the header changes it. The
        // statistics call logs the floor's id, not the post's.
        presenter.slaveThumbUpFunction(floorEntity.getPostSlaveId(), floorEntity.getIsPraise() == 1 ? -1 : 1, AccountUtils.getIntUserId(activity));
    }

    @Override
    public void toFloor(int postSlaveId) {
        // floorRefresh goes with the navigation, so changes on the floor page reload this one.
        activity.intent2Floor(this, PostFloorFragment.createArguments(postSlaveId), floorRefresh);
        StatService.trackCustomEvent(activity, "bbs_postdetail_tofloor");
    }

    /**
     * Opens the reply bar with the keyboard, for a reply to the main post.
     */
    @Override
    public void toFeedBack() {
        if (editText == null) return;
        if (!AccountUtils.getLoginStatus(activity)) {
            LoginDialogUtil.showLoginDialog(activity);
            return;
        }
        // Focus must be possible in touch mode before requestFocus, or the soft keyboard has no
        // target.
        editText.setFocusableInTouchMode(true);
        // Gaining focus also triggers the focus listener, which closes both panels.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        UserActionStatisticUtil.recordAction(activity, "postcomment", "bbs_postdetail", postMasterId);
    }

    @Override
    public void toCardDetail(int postId, int source) {
    }

    @Override
    public void toUser(int uid) {
        // Navigation happens before both statistics calls.
        activity.intent2User(uid);
        StatService.trackCustomEvent(activity, "bbs_postdetail_avatar");
        UserActionStatisticUtil.recordAction(activity, "clickavatar", "bbs_postdetail", uid);
    }

    // ----- EmojiClickListner -----

    @Override
    public void onEmojiClick(String placeHolder) {
        if (editText != null) {
            // Example: with text "abc", a selection from 1 to 2 and the placeholder "[x]", the
            // result is "a[x]c" with the cursor at 4. With no selection, start equals cursor and
            // this is a plain insert.
            String original = editText.getText().toString();
            int start = editText.getSelectionStart();
            int cursor = editText.getSelectionEnd();
            // Replaces the selected range with the placeholder and puts the cursor right after it.
            editText.setText(original.substring(0, start)
                    + placeHolder + original.substring(cursor, original.length()));
            editText.setSelection(start + placeHolder.length());
        }
    }

    @Override
    public void onDeleteClick() {
        if (editText != null) {
            // A DEL key-down goes through the edit text's own key handling, which removes a whole
            // emoticon at once.
            KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
            // Only the key-down is sent; no matching key-up follows.
            editText.onKeyDown(KeyEvent.KEYCODE_DEL, event);
        }
    }

    // ----- SectionPostMoreOperationsOnClickLister -----

    @Override
    public void onDeletePostForMore() {
        if (postDetail == null) return;
        dismissTipDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("删除此贴子后，其中的所有回复都会被删除");
        builder.setPositiveButton("删除贴子", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (presenter != null) {
                    // Deletes by the loaded entity's id, while collection and floor requests use
                    // the postMasterId field from the arguments.
                    presenter.deletePost(postDetail.getPostMasterId());
                }
            }
        });
        builder.setNegativeButton("取消", null);
        tipDialog = builder.show();
    }

    /**
     * isCollection 1 sends -1 (cancel) and 0 sends 1.
     */
    @Override
    public void onCollection() {
        if (!AccountUtils.getLoginStatus(activity)) {
            LoginDialogUtil.showLoginDialog(activity);
            return;
        }
        if (postDetail == null) return;
        // Decides by the entity's stored state, which collectionSesson and collectionError keep up
        // to date after each request.
        if (postDetail.getIsCollection() == 1) {
            StatService.trackCustomEvent(activity, "bbs_postdetail_cancel_collection");
            presenter.collectionPostFunction(postMasterId, AccountUtils.getIntUserId(activity), -1);
        } else {
            StatService.trackCustomEvent(activity, "bbs_postdetail_collection");
            presenter.collectionPostFunction(postMasterId, AccountUtils.getIntUserId(activity), 1);
        }
    }

    @Override
    public void onSortRule() {
        // Toggling the flag also triggers a full floor request with the new order. It does not go
        // through the load-more path.
        reverseSort = !reverseSort;
        if (postDetail != null) {
            postDetail.setSortRuleReverse(reverseSort);
        }
        presenter.getPostFloor(postMasterId, onlyPoster, reverseSort);
        ToastUtil.showShort(reverseSort ? "倒序查看" : "正序查看");
    }

    @Override
    public void onOnlyPoster() {
        // Same pattern as onSortRule, for the poster-only filter.
        onlyPoster = !onlyPoster;
        if (postDetail != null) {
            postDetail.setOnlyPoster(onlyPoster);
        }
        presenter.getPostFloor(postMasterId, onlyPoster, reverseSort);
        ToastUtil.showShort(onlyPoster ? "只看楼主" : "取消只看楼主");
    }

    @Override
    public void onShareBtn() {
        if (postDetail == null) return;
        if (!AccountUtils.getLoginStatus(activity)) {
            LoginDialogUtil.showLoginDialog(activity);
            return;
        }
        StatService.trackCustomEvent(activity, "bbs_postdetail_share");
        CourseShareDialog shareDialog = new CourseShareDialog(activity, R.style.shareDialogTheme, headerView);
        // Uses the post content as the share title when the subject is empty.
        String subject = TextUtils.isEmpty(postDetail.getPostSubject()) ? postDetail.getContent() : postDetail.getPostSubject();
        // The share link is the share base URL followed directly by the post id.
        shareDialog.setData(subject, postDetail.getContent(), NetEnv.getNetZenvetiaBbsShare() + postDetail.getPostMasterId());
        shareDialog.setRelId(postDetail.getPostMasterId());
        shareDialog.show();
    }
}
