package com.zenvetia.staffapp.ui.bbs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.entity.FreeCourseEntity;
import com.zenvetia.staffapp.entity.PostDetailEntity;
import com.zenvetia.staffapp.entity.PostFloorEntity;
import com.zenvetia.staffapp.net.NetEnv;
import com.zenvetia.staffapp.ui.customview.EditLayout;
import com.zenvetia.staffapp.ui.customview.KeyBoardEdittext;
import com.zenvetia.staffapp.ui.customview.ZenvetiaLoadingDialog;
import com.zenvetia.staffapp.ui.customview.ViewPagerIndicator.CirclePageIndicator;
import com.zenvetia.staffapp.ui.freelessones.CourseShareDialog;
import com.zenvetia.staffapp.ui.gallery.ImageGalleryActivity;
import com.zenvetia.staffapp.ui.main.HomeFreeCourseActivity;
import com.zenvetia.staffapp.ui.setting.CardDetailActivity;
import com.zenvetia.staffapp.ui.util.T;
import com.zenvetia.staffapp.ui.video.GenseeOnliveVideoActivity;
import com.zenvetia.staffapp.ui.video.GenseePointVideoActivity;
import com.zenvetia.staffapp.ui.video.ZalreRexOnliveVideoActivity;
import com.zenvetia.staffapp.ui.video.ZalreRexPointVideoActivity;
import com.zenvetia.staffapp.util.AccountUtils;
import com.zenvetia.staffapp.util.KeyConstant;
import com.zenvetia.staffapp.util.LoginDialogUtil;
import com.zenvetia.staffapp.util.ShareUtils;
import com.zenvetia.staffapp.util.ZenvetiaThemeConfig;
import com.zenvetia.staffapp.util.UserActionStatisticUtil;
import com.zenvetia.staffapp.util.Utils;
import com.tencent.wxop.stat.StatService;

import java.util.ArrayList;
import java.util.List;

public class SectionPostDetailFragment extends Fragment implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener
        ,EmojiClickListner,ImageHandleClick,PostDetailHandleClick, SectionPostMoreOperationsDialog.SectionPostMoreOperationsOnClickLister, CourseShareDialog.CourseShareDialogOnClickLister {

    @BindView(R.id.listview)
    PostListView listView;

    @BindView(R.id.ll_bottom)
    RelativeLayout rlBottom;

    @BindView(R.id.btn2top)
    Button btn2Top;

    @BindView(R.id.tv_image_count)
    TextView tvCount;

    @BindView(R.id.btn_send)
    Button btnSend;

    @BindView(R.id.edittext)
    KeyBoardEdittext editText;

    @BindView(R.id.iv_more)
    ImageView ivMore;

    @BindView(R.id.editlayout)
    EditLayout editLayout;

    @BindView(R.id.iv_emoji)
    ImageView ivEmoji;

    @BindView(R.id.vsEmoji)
    ViewStub viewStubEmoji;

    @BindView(R.id.vsImage)
    ViewStub viewStubImage;

    Unbinder unbinder;

    private SectionPostDetailPresenter presenter;

    private int postMasterId;

    private BBSActivity activity;

    private PostDetailEntity postDetail;

    private SectionPostDetailHeaderView headerView;

    private PostListFooterView footerView;

    private ImageView ivAddImage;

    private TextView tvTitle;

    private View rootView;

    private int screenHeight;

    private View toastView;

    private TextView toastText;

    private Toast toast;

    private Dialog shareDialog;

    private Dialog tipDialog;

    private boolean isScrollingDown;

    private int touchSlop;

    private int touchDownY = 0;

    private boolean onlyPoster = false;

    private boolean reverseSort = false;

    private KeyboardEmojiPager emojiPager;

    private RelativeLayout emojiLayout;

    private CirclePageIndicator emojiIndicator;

    private RelativeLayout imageLayout;

    private LinearLayout imageContainer;

    private boolean isEmojiShown = false;

    private boolean pendingEmojiPanel = false;

    private RefreshSection refreshSection;

    private List<PhotoInfo> selectedPhotos = new ArrayList<>();

    private ZenvetiaLoadingDialog loadingDialog;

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
            T.showToast(activity, errorMsg);
        }
    };

    private boolean isImagePanelShown = false;

    private boolean pendingImagePanel = false;

    private boolean isKeyboardShown = false;

    private int keyboardThreshold = 0;


    /**
     * The extras "fragment" and "bundle" go to BBSActivity. The "postMasterId" key must match the
     * one read in onStart.
     */
    public static Intent buildIntent(Context context, int postMasterId) {
        Intent intent = new Intent();
        intent.setClass(context, BBSActivity.class);
        intent.putExtra("fragment", "SectionPostDetailFragment");
        intent.putExtra("bundle", buildArguments(postMasterId));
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
        // activity stays null unless the host is a BBSActivity. Most methods here dereference it
        // without a check.
        if (context instanceof BBSActivity) {
            this.activity = (BBSActivity) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.presenter = new SectionPostDetailPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflateView(inflater, container);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Forces the visible path once the activity exists, so the custom action bar and title are
        // installed.
        this.setUserVisibleHint(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        // This runs on every start, so floors, post detail and course info reload each time the
        // fragment comes back.
        postMasterId = getArguments().getInt("postMasterId");
        presenter.refreshFloors(postMasterId, onlyPoster, reverseSort);
        presenter.loadPostDetail(postMasterId);
        presenter.loadLiveCourse(postMasterId);
        bindListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        AccountUtils.onPageResume(activity, "bbs_postdetail");
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void bindListeners() {
        ivMore.setOnClickListener(this);
        tvCount.setOnClickListener(this);
        btnSend.setOnClickListener(this);
        ivAddImage.setOnClickListener(this);
        ivEmoji.setOnClickListener(this);
        btn2Top.setOnClickListener(this);

        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        listView.setOnRefreshListener(presenter.getRefreshListener());


        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Recorded on both gaining and losing focus. The login dialog appears only on
                // gaining focus while logged out.
                UserActionStatisticUtil.recordAction(activity, "inputbox", "bbs_postdetail", postDetail == null? -1 : postDetail.getPostMasterId());
                if (hasFocus && !AccountUtils.isLogin(activity)){
                    showLoginDialog();
                }
            }
        });

        // While logged out, a tap on the bottom bar goes to onClick, which opens the login dialog.
        if (!AccountUtils.isLogin(getContext())) {
            rlBottom.setOnClickListener(this);
            ivAddImage.setOnClickListener(this);
        }

        editLayout.setHideListner(new EditLayout.HideInputListner() {
            @Override
            public boolean isEnabled() {
                // The editor reacts only while the keyboard or one of the two panels is open.
                return isKeyboardShown || isImagePanelShown || isEmojiShown;
            }

            @Override
            public void hideInput() {
                if (isKeyboardShown) {
                    hideKeyboard();
                }
                if (isImagePanelShown) {
                    hideImagePanel();
                }
                if (isEmojiShown) {
                    hideEmojiPanel();
                }
            }

            @Override
            public int getViewId() {
                return R.id.viewstub_inflated;
            }
        });

        setupScrollListeners();
        setupLoadMore();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears the bound view fields, which is why delayed runnables check btn2Top for
        // null.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    private boolean isLoadingMore = false;

    private void setupLoadMore() {
        listView.addScrollListener(new PostListView.OnScroll() {
            @Override
            public void onScroll2(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pixelOffset) {
                ListView listView_ = (ListView) listView.getRefreshableView();
                // isLoadingMore stops repeated scroll callbacks from requesting the next page
                // again before the last request has answered. onLoadSucceeded or onLoadFailed
                // resets it.
                if (listView_ == null || isLoadingMore) {
                    return;
                }

                int headerCount = listView_.getHeaderViewsCount();
                // If the list holds only header and footer views there are no floors yet, so
                // nothing more is requested.
                if (totalItemCount <= headerCount + listView_.getFooterViewsCount()) {
                    return;
                }

                // Items below the visible window. With 30 items, the first visible at 10 and 8
                // visible, 12 remain; this is divided by the adapter's view type count before the
                // comparison.
                int remainingItems = totalItemCount  - firstVisibleItem - visibleItemCount;
                if (remainingItems / SectionPostDetailAdapter.VIEW_TYPE_COUNT < 5) {
                    // 剩余的行数少于5行才开始加载更多
                    presenter.reloadFloors();
                    isLoadingMore = true;
                }
            }
        });
    }

    /**
     * Clears the load guard so scrolling can trigger the next page. The footer keeps its loading
     * look.
     */
    public void onLoadSucceeded() {
        footerView.setVisibility(View.VISIBLE);
        footerView.showLoading();
        isLoadingMore = false;
    }

    /**
     * Clears the load guard as well, but the footer now shows the end state.
     */
    public void onLoadFailed() {
        footerView.setVisibility(View.VISIBLE);
        footerView.showEnd();
        isLoadingMore = false;
    }

    private void setupScrollListeners() {
        screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
        touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();

        listView.addScrollStateListener(new PostListView.OnScrollStateChanged() {
            @Override
            public void onScrollStateChanged2(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        if (btn2Top != null && btn2Top.getVisibility() == View.VISIBLE) {
                            // After scrolling stops, a visible button is hidden 3 seconds later.
                            // The null check covers the delay outlasting the view, since unbinding
                            // clears bound fields.
                            btn2Top.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (btn2Top != null) {
                                        btn2Top.setVisibility(View.GONE);
                                    }
                                }
                            }, 3 * 1000);
                        }
                        break;
                }
            }
        });


        listView.addScrollListener(new PostListView.OnScroll() {
            @Override
            public void onScroll2(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pixelOffset) {
                // The back-to-top button appears only past two screen heights of scrolling (3840
                // px on a 1920-px screen), and only while the finger is moving down.
                if (pixelOffset > screenHeight *2) {
                    if(isScrollingDown){
                        btn2Top.setVisibility(View.VISIBLE);
                    }else {
                        btn2Top.setVisibility(View.GONE);
                    }
                } else {
                    btn2Top.setVisibility(View.GONE);
                }
            }
        });

        ((ListView) listView.getRefreshableView()).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchDownY = (int) event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int dY = (int) (event.getY() - touchDownY);
                        // Moves shorter than the touch slop are ignored, so small jitter does not
                        // flip the direction. dY is always measured from the ACTION_DOWN point.
                        if (Math.abs(dY) < touchSlop) {
                            return false;
                        }
                        isScrollingDown = dY > 0;
                        break;
                }
                // Always returns false, so the list still gets every touch and keeps scrolling.
                return false;
            }
        });
    }

    private void inflateView(LayoutInflater inflater, ViewGroup container) {
        this.rootView = inflater.inflate(R.layout.fragment_section_post_detail, container, false);
        this.unbinder = ButterKnife.bind(this, this.rootView);

        // Header and footer are added before the adapter is set. Older ListView versions reject
        // addHeaderView after setAdapter.
        headerView = new SectionPostDetailHeaderView(activity);
        headerView.setHandleClick(this);
        headerView.setImageHandleClick(this);
        ((ListView) listView.getRefreshableView()).addHeaderView(headerView);

        footerView = new PostListFooterView(getContext());
        ((ListView) listView.getRefreshableView()).addFooterView(footerView);

        listView.setAdapter(presenter.getAdapter());

        // Unlike the emoji stub, the image stub is inflated right away, because bindListeners
        // needs ivAddImage as soon as onStart runs.
        viewStubImage.inflate();
        imageLayout = (RelativeLayout) rootView.findViewById(R.id.rl_image_panel);
        imageContainer = (LinearLayout) rootView.findViewById(R.id.ll_image_preview);
        ivAddImage = (ImageView) rootView.findViewById(R.id.iv_add_image);
    }

    public void setAdapter(final SectionPostDetailAdapter adapter) {
        if (listView != null && adapter != null) {
            // runOnUiThread runs at once on the UI thread and posts otherwise, so this can be
            // called from any thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listView.setAdapter(adapter);
                }
            });
        }
    }

    public void removeFloor(final BaseAdapter adapter, final List<PostFloorEntity> entities, final PostFloorEntity entity) {
        if (adapter != null) {
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // The list is changed inside the same UI-thread runnable as the notify, so the
                    // adapter never sees the data change without it.
                    entities.remove(entity);
                    adapter.notifyDataSetChanged();

                }
            });
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            View menuItem = LayoutInflater.from(getContext())
                    .inflate(R.layout.actionbar_float, null);
            // setUserVisibleHint can arrive before attach, when activity and the action bar are
            // not available.
            if (activity != null && activity.getSupportActionBar() != null) {
                activity.getSupportActionBar().setCustomView(menuItem);

                bindHeaderActions(menuItem);

                tvTitle = (TextView) menuItem.findViewById(R.id.tv_title);
                setTitle("帖子详情");
            }
        }
    }

    private void bindHeaderActions(View view) {
        view.findViewById(R.id.btn_back).setOnClickListener(this);
        view.findViewById(R.id.btn_show_more).setOnClickListener(this);
    }

    private void setTitle(final String title) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvTitle.setText(title);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                activity.onBackPressed();
                break;

            case R.id.btn2top:
                final ListView listView_ = (ListView) listView.getRefreshableView();
                btn2Top.setVisibility(View.GONE);
                StatService.trackCustomEvent(activity, "bbs_backtotop");
                // More than 40 rows from the top, the list jumps with setSelection instead of a
                // long smooth scroll. Both paths are posted to the list's queue.
                if (listView_.getFirstVisiblePosition() > 40) {
                    listView_.post(new Runnable() {
                        @Override
                        public void run() {
                            listView_.setSelection(0);
                        }
                    });
                } else {
                    listView_.post(new Runnable() {
                        @Override
                        public void run() {
                            listView_.smoothScrollToPosition(0);
                        }
                    });
                }
                break;

            case R.id.ll_bottom:
                showLoginDialog();
                break;

            case R.id.iv_image:
            case R.id.tv_image_count:
            case R.id.edittext:
                if (!AccountUtils.isLogin(activity)){
                    showLoginDialog();
                    break;
                }
                toggleImagePanel();
                UserActionStatisticUtil.recordAction(activity, "addpicture", "bbs_postdetail", postDetail != null ? postDetail.getPostMasterId() : -1);
                break;

            case R.id.iv_emoji:
                toggleEmojiPanel();
                UserActionStatisticUtil.recordAction(activity, "addimage", "bbs_postdetail", postDetail != null ? postDetail.getPostMasterId() : -1);
                break;

            case R.id.btn_send:
                if (!AccountUtils.isLogin(activity)) {
                    LoginDialogUtil.showLoginDialog(activity);
                    break;
                }
                UserActionStatisticUtil.recordAction(activity, "comment", "bbs_postdetail", -1);
                StatService.trackCustomEvent(activity, "bbs_postdetail_send");
                UserActionStatisticUtil.recordAction(activity, "send", "bbs_postdetail",  postDetail != null ? postDetail.getPostMasterId() : -1);
                sendPost();
                break;
            case R.id.btn_show_more:
                if(postDetail != null){
                    SectionPostMoreOperationsDialog dialog = new SectionPostMoreOperationsDialog(activity, R.style.share_dailog,this,postDetail);
                    dialog.show();
                    UserActionStatisticUtil.recordAction(activity, "functionmenu", "bbs_postdetail",postDetail != null ? postDetail.getPostMasterId() : -1);
                }
                break;
            case R.id.iv_add_image:
                pickImages();
                break;
        }
    }

    /**
     * Closing the emoji panel from its own button brings the keyboard back through onReplyClick.
     */
    private void toggleEmojiPanel() {
        if (isEmojiShown) {
            hideEmojiPanel();
            onReplyClick();
        } else {
            showEmojiPanel();
        }
    }

    /**
     * The emoji stub is inflated lazily, on first use only. A ViewStub can be inflated only once,
     * and emojiPager being non-null marks that it has been.
     */
    private void ensureEmojiPanel() {
        if (emojiPager == null) {
            viewStubEmoji.inflate();
            emojiLayout = (RelativeLayout) editLayout.findViewById(R.id.rl_emoji_panel);
            emojiPager = (KeyboardEmojiPager) editLayout.findViewById(R.id.vp_emoji);
            emojiIndicator = (CirclePageIndicator) editLayout.findViewById(R.id.indicator);
            emojiIndicator.setViewPager(emojiPager);
            emojiPager.setEmojiClickListner(this);
        }
    }

    /**
     * While the keyboard is up, the panel is not shown directly. The request is stored and the
     * keyboard is hidden, and onGlobalLayout calls this method again when the height drops below
     * the threshold.
     */
    private void showEmojiPanel() {
        if (isKeyboardShown) {
            pendingEmojiPanel = true;
            hideKeyboard();
            return;
        }
        ensureEmojiPanel();
        emojiLayout.setVisibility(View.VISIBLE);
        isEmojiShown = true;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ivEmoji.setImageResource(R.drawable.ic_activated_im_emoji);
            }
        });
    }

    private void hideEmojiPanel() {
        // Hiding also inflates the emoji stub if needed. resetEditor calls this before the panel
        // was ever opened, and emojiLayout would be null without it.
        ensureEmojiPanel();
        emojiLayout.setVisibility(View.GONE);
        isEmojiShown = false;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ivEmoji.setImageResource(R.drawable.ic_inactivated_im_emoji);
            }
        });
    }

    private void toggleOnlyPoster() {
        // The flag is flipped first, then floors reload with both current flags, so poster-only
        // and sort order combine.
        onlyPoster = !onlyPoster;
        presenter.refreshFloors(postMasterId, onlyPoster, reverseSort);
        // The flag is mirrored onto postDetail, which is what the more-operations dialog receives.
        if (postDetail != null) {
            postDetail.setOnlyPoster(onlyPoster);
        }
        if (onlyPoster) {
            StatService.trackCustomEvent(activity, "bbs_postdetail_only_poster");
            UserActionStatisticUtil.recordAction(activity, "only_floorhost", "bbs_postdetail",postDetail.getPostMasterId());
            showToast("只看楼主");
        } else {
            StatService.trackCustomEvent(activity, "bbs_postdetail_cancel_only_poster");
            UserActionStatisticUtil.recordAction(activity, "cancelonly_floorhost", "bbs_postdetail",postDetail.getPostMasterId());
            showToast("取消只看楼主");
        }
    }

    /**
     * One custom toast is built and reused. Later calls only change its text and show it again.
     */
    public void showToast(String toastStr) {
        if (toast == null) {
            toastView = LayoutInflater.from(activity).inflate(
                    R.layout.custom_toast, null);
            toastText = (TextView) toastView.findViewById(R.id.tv_toast_text);
            toast = new Toast(activity);
            toast.setView(toastView);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toastText.setText(toastStr);
        toast.show();
    }

    /**
     * Same pattern as toggleOnlyPoster: flip, reload with both flags, then mirror onto postDetail.
     */
    private void toggleSortOrder() {
        reverseSort = !reverseSort;
        presenter.refreshFloors(postMasterId, onlyPoster, reverseSort);
        if (postDetail != null) {
            postDetail.setSortRuleReverse(reverseSort);
        }
        if (reverseSort) {
            StatService.trackCustomEvent(activity, "bbs_postdetail_reverse_sort");
            UserActionStatisticUtil.recordAction(activity, "reverse_orderview", "bbs_postdetail",postDetail.getPostMasterId()); showToast("倒序查看");
        } else {
            StatService.trackCustomEvent(activity, "bbs_postdetail_order_sort");
            UserActionStatisticUtil.recordAction(activity, "orderview", "bbs_postdetail",postDetail.getPostMasterId());
            showToast("正序查看");
        }
    }

    private void showLoginDialog(){
        LoginDialogUtil.showLoginDialog(activity);
    }

    private void sendPost() {
        if (presenter == null) return;
        if (editText == null) return;

        // Sending needs text or at least one photo; with neither, only a toast is shown.
        if (editText.length() <= 0 && (selectedPhotos == null || selectedPhotos.size() == 0)) {
            T.showToast(activity, "跟贴内容和图片不能全部为空");
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(tipDialog != null && tipDialog.isShowing()){
                    tipDialog.dismiss();
                }
                // The progress dialog cannot be cancelled. It stays up until resetEditor,
                // onPostFailed or onImageUploadFailed dismisses it.
                tipDialog = new ProgressDialog(activity);
                ((ProgressDialog)tipDialog).setMessage("上传中......");
                tipDialog.setCancelable(false);
                tipDialog.show();
            }
        });

        // With photos, the presenter uploads them together with the text. Without photos, the
        // reply is submitted directly with null in place of images.
        if (selectedPhotos != null && selectedPhotos.size() > 0) {
            presenter.uploadImages(selectedPhotos, editText.getText().toString());
        } else {
            presenter.submitReply(editText.getText().toString(), null);
        }
    }

    private void pickImages() {
        FunctionConfig.Builder builder = new FunctionConfig.Builder();
        FrescoImageLoader frescoImageLoader = new FrescoImageLoader(activity);

        builder.a(9);
        builder.a(true);
        builder.c(true);
        builder.b(true);
        builder.a(selectedPhotos);

        FunctionConfig config = builder.build();
        CoreConfig coreConfig = new CoreConfig.Builder(activity, frescoImageLoader, ZenvetiaThemeConfig.getThemeConfig())
                .a(config)
                .a((AbsListView.OnScrollListener) null)
                .a(true)
                .build();
        GalleryFinal.init(coreConfig);
        GalleryFinal.a(1001, config, galleryCallback);
    }

    private void refreshImageList() {
        if (selectedPhotos == null) {
            return;
        }

        int count = selectedPhotos.size();
        if (count < 0) {
            return;
        }

        if (count == 0) {
            tvCount.setVisibility(View.GONE);
        } else {
            tvCount.setVisibility(View.VISIBLE);
            tvCount.setText(String.valueOf(count));
        }

        // The container's last child stays in place. Everything before it is removed and rebuilt
        // from selectedPhotos, in selection order, in front of it.
        while (imageContainer.getChildCount() > 1) {
            imageContainer.removeViewAt(0);
        }

        for (int i = 0, base = 0; i < count; i++, base++) {
            SectionAddImageView addImageView = new SectionAddImageView(activity);
            addImageView.setImageInfo(selectedPhotos.get(i));
            // Deleting a thumbnail removes that photo and rebuilds the whole preview row, which
            // also updates the count badge and the add button.
            addImageView.setOnPhotoDeleteListner(new SectionAddImageView.OnPhotoDeleteListner() {
                @Override
                public void onDelete(PhotoInfo photoInfo) {
                    if (selectedPhotos != null) {
                        selectedPhotos.remove(photoInfo);
                    }
                    refreshImageList();
                }
            });
            imageContainer.addView(addImageView, base);
        }

        // At 9 or more selected photos the add-image view is hidden.
        if (selectedPhotos.size() >= 9) {
            ivAddImage.setVisibility(View.GONE);
        } else {
            ivAddImage.setVisibility(View.VISIBLE);
        }
    }

    private void toggleImagePanel() {
        if (isImagePanelShown) {
            hideImagePanel();
        } else {
            showImagePanel();
        }
    }

    private void hideImagePanel() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                imageLayout.setVisibility(View.GONE);
                isImagePanelShown = false;
            }
        });
    }
    /**
     * postDetail must already be set here. A status of 1 picks the collect message; anything else
     * picks the cancel message.
     */
    public void onCollectionChanged(final int status) {
        postDetail.setIsCollection(status);

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (status == 1) {
                    Toast.makeText(getContext(),"收藏成功",Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getContext(),"取消收藏成功",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void onCollectionFailed(final int status) {
        postDetail.setIsCollection(status);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (status == 1) {
                    Toast.makeText(getContext(),"收藏失败,请重试",Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getContext(),"取消收藏失败,请重试",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void showImagePanel() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The panel becomes visible now only if no keyboard is up; otherwise
                // onGlobalLayout shows it later. The keyboard is hidden in both branches.
                if (isKeyboardShown) {
                    pendingImagePanel = true;
                } else {
                    imageLayout.setVisibility(View.VISIBLE);
                }
                hideKeyboard();
                // The flag is set even while the panel is still pending, so toggleImagePanel and
                // the editor's hide listener already treat it as open.
                isImagePanelShown = true;
                if (isEmojiShown) {
                    hideEmojiPanel();
                }
            }
        });
    }

    private void hideKeyboard() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
        });
    }

    /**
     * Clears the text, the photo selection and its preview, closes keyboard and panels, and
     * dismisses the progress dialog.
     */
    public void resetEditor() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if(tipDialog != null && tipDialog.isShowing()){
                    tipDialog.dismiss();
                }

                hideKeyboard();
                editText.clearText();
                tvCount.setText("");
                tvCount.setVisibility(View.GONE);
                selectedPhotos.clear();
                refreshImageList();
                hideImagePanel();
                hideEmojiPanel();
            }
        });
    }

    public void onPostFailed() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(tipDialog != null && tipDialog.isShowing()){
                    tipDialog.dismiss();
                }
                T.showToast(activity, "发表跟贴失败,请稍后重试");
            }
        });
    }


    @Override
    public void onGlobalLayout() {
        // The root view's height minus this fragment's view height is the space the keyboard and
        // system bars take away. A difference of 0 gives no signal, so the method returns before
        // the threshold is computed or any state changes.
        int currentHeight = rootView.getRootView().getHeight() - rootView.getHeight();

        if (0 == currentHeight) {
            return;
        }

        // The threshold is set once, on the first layout with a non-zero difference. A screen
        // taller than 1920 px gets 600, so a 2560-px screen uses 600 and a 1920-px screen uses
        // 450.
        if (0 == keyboardThreshold) {
            keyboardThreshold = (Utils.getScreenSize(activity)[1] > 1920) ? 600 : 450;
        }
        Log.e("sample_dev", "onGlobalLayout: " + currentHeight);

        if (currentHeight > keyboardThreshold) {//此处阀值设置为你认为的可能出现虚拟键盘的最小的理论高度
            isKeyboardShown = true;
            if (isImagePanelShown) {
                //键盘显示后隐藏底部面板
                hideImagePanel();
            }
            if (isEmojiShown) {
                hideEmojiPanel();
            }
        } else {
            isKeyboardShown = false;
            // A panel asked for while the keyboard was up is opened only here, once the keyboard
            // has gone. Each pending flag is cleared before the show call, so it fires once;
            // otherwise the panel and keyboard would fight over the space.
            if (pendingImagePanel) {
                pendingImagePanel = false;
                showImagePanel();
            }
            if (pendingEmojiPanel) {
                pendingEmojiPanel = false;
                showEmojiPanel();
            }
        }
    }

    @Override
    public void onTabSelected(int floorId) {
        activity.openFragment(this, PostFloorFragment.createArguments(floorId));
        StatService.trackCustomEvent(activity, "bbs_postdetail_tofloor");
    }

    @Override
    public void onLikeClick(int userId) {
        activity.openUserProfile(userId);
        if(KeyConstant.INVALID_VALUE == 0){
            StatService.trackCustomEvent(activity, "bbs_postdetail_flooravatar");
        }else{
            StatService.trackCustomEvent(activity, "bbs_postdetail_avatar");
        }
        UserActionStatisticUtil.recordAction(activity, "clickavatar", "bbs_postdetail", userId);
        UserActionStatisticUtil.recordAction(activity, "clicknickname", "bbs_postdetail", userId);
    }

    @Override
    public void onReplyClick() {
        if (editText != null) {
            if (!AccountUtils.isLogin(activity)){
                LoginDialogUtil.showLoginDialog(activity);
                return;
            }
            // Focus must be possible in touch mode before requestFocus, or the soft keyboard has
            // no target.
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);

            UserActionStatisticUtil.recordAction(activity, "postcomment", "bbs_postdetail",postDetail == null ? -1 : postDetail.getPostMasterId());

        }
    }

    public void onDeleteMasterSucceeded() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                T.showToast(activity, "主贴删除成功");
                activity.finishWithTopicDelete();
            }
        });
    }

    @Override
    public void onCourseClick(FreeCourseEntity entity,int btnType) {
        if(entity != null){
            String webcastid = entity.getPlayWebcastid();
            String provider = entity.getLiveProvider();
            // Without a provider nothing happens for any button type, including the free-course
            // button.
            if(null == provider){
                return;
            }
            String liveWebcastId = entity.getLiveWebcastid();
            if(btnType == 0) {
                openFreeCourse(entity.getClassId());
            }else if(btnType == 1){
                // Live playback needs a non-empty live webcast id. Only the "gensee" and
                // "rye-teach" providers open a player; others are ignored.
                if(null != liveWebcastId && liveWebcastId.length() > 0) {
                    if(provider.equals("gensee")) {
                        // getClassVideo must hold an integer string, because Integer.parseInt
                        // throws NumberFormatException otherwise.
                        Intent intent = GenseeOnliveVideoActivity.createIntent(getContext(), entity.getLiveWebcastid(),
                                entity.lessonName,
                                Integer.parseInt(entity.getClassVideo()),
                                "", true, 0);
                        if (intent != null) {
                            startActivity(intent);
                        }
                    }else if(provider.equals("rye-teach")){
                        Intent intent = ZalreRexOnliveVideoActivity.createIntent(getContext(), entity.getLiveWebcastid(),
                                entity.lessonName,
                                Integer.parseInt(entity.getClassVideo()),
                                "", true);
                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                }
            } else if(btnType == 2){
                if(null != webcastid && webcastid.length() > 0) {
                    if(provider.equals("gensee")) {
                        Intent intent = GenseePointVideoActivity
                                .createIntent(getContext(), webcastid, entity.lessonName, Integer.parseInt(entity.getClassVideo()), "", "", true);
                        if (intent != null) {
                            startActivity(intent);
                        }
                    }else if(provider.equals("rye-teach")){
                        Intent intent = ZalreRexPointVideoActivity.createFreeTalkIntent(getContext(),webcastid, entity.getLessonName(), Integer.parseInt(entity.getClassVideo()), "", "", true);
                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                }else{
                    // With no replay id, a notice is shown instead. tipDialog is shared by several
                    // dialogs, so the previous one is dismissed first.
                    if(tipDialog != null && tipDialog.isShowing()){
                        tipDialog.dismiss();
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setMessage("本课程尚未生成录播页面，请耐心等待");
                    builder.setPositiveButton("确定", (dialog, which) -> dialog.dismiss());
                    tipDialog = builder.show();
                }
            }
        }
    }

    private void openFreeCourse(int courseId){
        Intent intent = new Intent();
        intent.setClass(activity, HomeFreeCourseActivity.class);
        startActivity(intent);
    }

    /**
     * Asks before deleting a floor, and only the positive button calls the presenter. Any dialog
     * already held in tipDialog is dismissed first.
     */
    @Override
    public void onFloorClick(final PostFloorEntity entity) {
        //删除跟贴
        if(tipDialog != null && tipDialog.isShowing()){
            tipDialog.dismiss();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("确定删除吗？");
        builder.setPositiveButton("确定", (dialog, which)  -> {
            if(presenter != null) {
                presenter.deleteFloor(entity);
            }
        });
        builder.setNegativeButton("取消", null);
        tipDialog = builder.show();
    }

    @Override
    public void onPostClick(PostDetailEntity entity) {
        if(!AccountUtils.isLogin(getContext())){
            LoginDialogUtil.showLoginDialog(getContext());
            return;
        }

        // isPraise 1 sends -1 (undo) and 0 sends 1. Any other value sends nothing.
        if(entity.getIsPraise() == 1){
            StatService.trackCustomEvent(activity, "bbs_postdetail_thumb");
            presenter.updatePraise(entity.getPostMasterId(),-1,AccountUtils.getUserId(getContext()));
        }else if(entity.getIsPraise() == 0){
            presenter.updatePraise(entity.getPostMasterId(),1,AccountUtils.getUserId(getContext()));
        }
    }

    @Override
    public void onFloorLongClick(PostFloorEntity entity) {
        if(!AccountUtils.isLogin(getContext())){
            LoginDialogUtil.showLoginDialog(getContext());
            return;
        }

        // Same mapping as the main post: 1 sends -1, 0 sends 1, other values are ignored.
        if(entity.getIsPraise() == 1){
            UserActionStatisticUtil.recordAction(activity, "slavepraise", "bbs_postdetail", entity.getPostSlaveId());
            presenter.updateFloorPraise(entity.getPostSlaveId(),-1,AccountUtils.getUserId(getContext()));
        }else if(entity.getIsPraise() == 0){
            presenter.updateFloorPraise(entity.getPostSlaveId(),1,AccountUtils.getUserId(getContext()));
        }
    }


    @Override
    public void onItemSelected(int position, int postMasterId) {
       startActivity(CardDetailActivity.newIntent(
               activity, 3, postMasterId, position));
    }

    /**
     * Prefers the BBSActivity captured in onAttach, and falls back to the framework context when
     * the host is another activity.
     */
    @Override
    public Context getContext() {
        return (activity != null) ? activity : super.getContext();
    }

    public void onRefreshComplete() {
        if (listView != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listView.onRefreshComplete();
                }
            });
        }
    }

    public void setPostDetail(PostDetailEntity entity) {
        // The entity is stored only once headerView exists, after onCreateView; earlier calls drop
        // it.
        if (headerView != null) {
            postDetail = entity;
            headerView.setPostDetail(entity);
        }
    }

    public void setCourseInfo(FreeCourseEntity entity,int btnType){
        if(entity != null){
            headerView.showCourseButton(entity,btnType);
        }
    }

    public void onImageUploadFailed() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(tipDialog != null && tipDialog.isShowing()){
                    tipDialog.dismiss();
                }
                T.showToast(activity, "图片上传失败,请稍后重试");
            }
        });
    }

    @Override
    public void onImageClick(ArrayList<String> imgs,int position) {
        if(imgs != null) {
            Intent intent = ImageGalleryActivity.createUrlIntent(activity, imgs, position);
            if (intent != null) {
                startActivity(intent);
            }
            StatService.trackCustomEvent(activity, "bbs_postdetail_togallery");

        }
    }

    @Override
    public void onEmojiSelected(String placeHolder) {
        if (editText != null) {
            String original = editText.getText().toString();
            int start = editText.getSelectionStart();
            int cursor = editText.getSelectionEnd();
            // Replaces the selected range with the placeholder and puts the cursor right after it.
            // For "abcd" with 1..3 selected and a 3-char placeholder, the result is a,
            // placeholder, d, with the cursor at 4.
            editText.setText(original.substring(0, start)
                    + placeHolder + original.substring(cursor, original.length()));
            editText.setSelection(start + placeHolder.length());
        }

        UserActionStatisticUtil.recordActionWithContent(activity, "clickimage", "bbs_postdetail", placeHolder);
    }

    @Override
    public void onEmojiDelete() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Sends a synthetic DEL key-down, so deletion goes through the edit text's own key
                // handling instead of editing the string here.
                KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                editText.onKeyDown(KeyEvent.KEYCODE_DEL, event);
            }
        });
    }

    @Override
    public void onShareWeChat(String title, String content, String url, Bitmap icon) {
        //分享至微信好友
        if (postDetail != null) {
            StatService.trackCustomEvent(activity, "bbs_postdetail_share_wechat");
            // The share uses the post's own fields: the subject cut to 32 chars, the content cut
            // to 50, and the share URL base followed by the post id.
            ShareUtils.shareToWeChat(activity,
                    (postDetail.getPostSubject().length() > 32) ? postDetail.getPostSubject().substring(0, 32) : postDetail.getPostSubject(),
                    (postDetail.getContent().length() > 50) ? postDetail.getContent().substring(0, 50) : postDetail.getContent(),
                    NetEnv.getPostShareUrl() + postDetail.getPostMasterId(),
                    icon);
        }
    }

    @Override
    public void onShareWeChatTimeline(String title, String content, String url, Bitmap icon) {
        //分享至朋友圈
        if (postDetail != null) {
            StatService.trackCustomEvent(activity, "bbs_postdetail_share_wxtimeline");
            String title_ = "";
            if(postDetail.getPostSubject().length() > 32){
                title_ = postDetail.getPostSubject().substring(0, 32) ;
            }else {
                title_ = postDetail.getPostSubject();
            }
            // An empty subject falls back to the first 32 chars of the content for the timeline
            // title.
            if(TextUtils.isEmpty(title_)){
                if(postDetail.getContent().length() > 32){
                    title_ = postDetail.getContent().substring(0, 32);
                }else{
                    title_ = postDetail.getContent();
                }
            }
            ShareUtils.shareToWeChatTimeline(activity,
                    title_,
                    (postDetail.getContent().length() > 50) ? postDetail.getContent().substring(0, 50) : postDetail.getContent(),
                    NetEnv.getPostShareUrl() + postDetail.getPostMasterId(),
                    icon);
        }
    }

    @Override
    public void onShare() {
        if(!AccountUtils.isLogin(getContext())){
            LoginDialogUtil.showLoginDialog(getContext());
            return;
        }

        StatService.trackCustomEvent(activity, "bbs_postdetail_share");
        UserActionStatisticUtil.recordAction(activity, "share_post", "bbs_postdetail", postDetail == null ? -1 : postDetail.getPostMasterId());
        showShareDialog();
    }

    @Override
    public void onCollect() {
        if(!AccountUtils.isLogin(getContext())){
            LoginDialogUtil.showLoginDialog(getContext());
            return;
        }

        // isCollection 1 sends -1 (cancel) and 0 sends 1. Any other value does nothing.
        if(postDetail.getIsCollection() == 1){
            StatService.trackCustomEvent(activity, "bbs_postdetail_cancel_collection");
            UserActionStatisticUtil.recordAction(activity, "cancel_collectpost", "bbs_postdetail", postDetail.getPostMasterId());
            presenter.updateCollection(postMasterId,AccountUtils.getUserId(getContext()),-1);
        }else if(postDetail.getIsCollection() == 0){
            StatService.trackCustomEvent(activity, "bbs_postdetail_collection");
            UserActionStatisticUtil.recordAction(activity, "collectpost", "bbs_postdetail", postDetail.getPostMasterId());
            presenter.updateCollection(postMasterId,AccountUtils.getUserId(getContext()),1);
        }
    }

    @Override
    public void onSortOrder() {
        toggleSortOrder();
    }

    @Override
    public void onPosterOnly() {
        toggleOnlyPoster();
    }

    @Override
    public void onDelete() {
        if(postDetail != null) {
            if(tipDialog != null && tipDialog.isShowing()){
                tipDialog.dismiss();
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage("删除此贴子后，其中的所有回复都会被删除");
            // After confirming, the post is rated and the section list, if one was set, is
            // refreshed.
            builder.setPositiveButton("删除贴子", (dialog, which) -> {
                if (presenter != null) {
                    presenter.ratePost(postDetail.getPostMasterId());
                }
                if(refreshSection != null){
                    refreshSection.refresh();
                }
            });
            builder.setNegativeButton("取消", null);
            tipDialog = builder.show();
        }
    }

    private void showShareDialog(){
        if(shareDialog != null && shareDialog.isShowing()){
            shareDialog.dismiss();
        }
        shareDialog = new CourseShareDialog(getContext(), R.style.share_dailog,this);
        ((CourseShareDialog)shareDialog).setPostMasterId(postDetail.getPostMasterId());
        // Only the first entry of the post's link list is passed on, and only when the list is
        // non-empty.
        if(postDetail.getPostLinkList() != null && !(postDetail.getPostLinkList().isEmpty())){
            ((CourseShareDialog) shareDialog).setLinkUrl(postDetail.getPostLinkList().get(0).getLinkUrl());
        }
        shareDialog.show();
    }
    public void dismissLoading() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    public void setRefreshSection(RefreshSection section) {
        this.refreshSection = section;
    }
}
