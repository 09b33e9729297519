/*
 * Shows the photos or video chosen for a post as a grid of square thumbnails, four per row, with
 * an add button after them. toAddImage configures and opens the GalleryFinal picker with the
 * current selection. Its result callback replaces mPhotoList, calls handleAddImage to rebuild the
 * child views, and asks the fragment to recheck sending. Deleting a thumbnail removes it from
 * mPhotoList and rebuilds the views in the same way. onMeasure and onLayout place the children by
 * index and rely on the add button being the last child.
 */
package com.zenvetia.bbs.send;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ThemeConfig;
import cn.finalteam.galleryfinal.VideoPlayActivity;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.zenvetia.bbs.R;
import com.zenvetia.bbs.send.SectionAddImageView.OnPhotoDeleteListner;
import com.zenvetia.core.aop.permission.CheckPermission;
import com.zenvetia.core.ui.GalleryImageLoader;
import com.zenvetia.core.ui.gallery.ImageGalleryCompat;
import com.zenvetia.core.ui.gallery.Reenter;
import com.zenvetia.core.ui.gallery.SharedImageCallback;
import com.zenvetia.core.util.StaffPlatformStatistic;
import com.zenvetia.core.util.ZenvetiaThemeConfig;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.core.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SectionSendPostImageLayout extends ViewGroup {
    private static final String TAG = SectionSendPostImageLayout.class.getSimpleName();

    /**
     * Passed to the picker as the multi-select limit; handleAddImage and onLayout also stop
     * showing the add button at nine items.
     */
    public static final int IMAGEMAXCOUNT = 9;

    /**图片尺寸*/
    private int imageWidth;
    /**
     * imageWidth and imageHeight are always equal and are set once in initDimension. Every
     * thumbnail and the add button use them as one grid cell.
     */
    private int imageHeight;

    private int margin10;
    private int margin15;

    private ImageView ivAdd;

    private ArrayList<String> urlList;
    private Context context;
    /**
     * Set through setFragment; while it is null, picker results notify no fragment.
     */
    private SectionSendPostFragment fragment;
    public SectionSendPostImageLayout(Context context) {
        this(context, null);
    }

    public SectionSendPostImageLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SectionSendPostImageLayout(Context context, AttributeSet attrs,
                                      int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        // initDimension must run first, because initAddView reads imageWidth and imageHeight for
        // the button's LayoutParams.
        initDimension();
        initAddView();
    }

    /**初始化尺寸*/
    private void initDimension() {
        int[] screenWH = Utils.getScreenWH(context);

        margin10 = (int) Utils.dip2px(context, 10);
        margin15 = (int) Utils.dip2px(context, 15);
        //左右边距15dp，图片间距10dp，每行4张
        imageWidth = imageHeight = (screenWH[0] - margin15 * 2 - margin10 * 3) / 4;
    }

    public void setFragment(SectionSendPostFragment fragment) {
        this.fragment = fragment;
    }

    /**初始化添加图片按钮*/
    private void initAddView() {
        ivAdd = new ImageView(context);
        // The fixed cell size in these LayoutParams is what measureChildren in onMeasure reads to
        // size the button.
        LayoutParams params = new LayoutParams(imageWidth,
                imageHeight);
        ivAdd.setLayoutParams(params);
        ivAdd.setImageResource(R.drawable.viewstub_section_post_editlayout_drawable_addimage);
        //点击添加图片处理
        ivAdd.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                toAddImage();
            }
        });
    }
    @CheckPermission(permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void toAddImage(){
        boolean hasImg;
        // True only when something is already selected; the value is handed to
        // GalleryFinal.setHasImg.
        hasImg = mPhotoList == null ? false : mPhotoList.size() > 0;

        FunctionConfig.Builder builder = new FunctionConfig.Builder();
        GalleryImageLoader gii = new GalleryImageLoader(context);
        builder.setMutiSelectMaxSize(IMAGEMAXCOUNT);
        builder.setEnableRotate(true);
        builder.setRotateReplaceSource(true);
        builder.setEnableCamera(true);
        // The picker receives the current list, and its result replaces that list wholesale in
        // onHanlderSuccess.
        builder.setSelected(mPhotoList);
        FunctionConfig functionConfig = builder.build();
        //配置imageloader
        ThemeConfig theme = ZenvetiaThemeConfig.getGalleryTheme();
        CoreConfig coreConfig = new CoreConfig.Builder(context, gii, theme)
                .setFunctionConfig(functionConfig)
                .setPauseOnScrollListener(null)
                .setNoAnimcation(true).build();
        // GalleryFinal is re-initialised on every call, so the config built here is the one used
        // by openGalleryMuti.
        GalleryFinal.init(coreConfig);
        GalleryFinal.setHasImg(hasImg);
        GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, functionConfig, mOnHanlderResultCallback);
    }
    /**设置图片选择回调*/
    public void setOnHanlderResultCallback() {
        // Registers the same result callback with GalleryFinal without opening the picker.
        GalleryFinal.setmCallback(mOnHanlderResultCallback);
    }

    private void handleAddImage() {
        // urlList is refreshed before the thumbnails are rebuilt, so their click handlers index
        // the current list.
        setUrlList();
        int photoSize = 0;
        if (mPhotoList != null) {
            photoSize = mPhotoList.size();
        }
        if (photoSize == 0) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
        }
        // The add button is re-added first, and each thumbnail is inserted at its own index ahead
        // of it. Example with two photos: [add] becomes [p0, add], then [p0, p1, add], so the
        // button is always last.
        removeAllViews();
        addView(ivAdd);
        if(photoSize == 0){
            return;
        }
        int viewIndex = 0;
        for (int i = 0; i < photoSize; i++) {
            addView(getChoseImage(mPhotoList.get(i), i), viewIndex);
            viewIndex++;
        }

        // The button is hidden at nine items, or when the first item is a video, so nothing more
        // can be added alongside a video.
        if (mPhotoList.size() >= 9 || mPhotoList.get(0).isVideo()) {
            ivAdd.setVisibility(View.GONE);
        } else {
            ivAdd.setVisibility(View.VISIBLE);
        }
    }
    public int getPhotoSize() {
        return mPhotoList.size();
    }
    /**获取图片链接*/
    private void setUrlList() {
        // Rebuilt from scratch so it matches mPhotoList index for index; it stays empty when
        // mPhotoList is null.
        urlList = new ArrayList<>();
        if (mPhotoList == null) {
            return;
        }
        for (int i = 0; i < mPhotoList.size(); i++) {
            urlList.add("file://" + mPhotoList.get(i).getPhotoPath());
        }
    }
    public ArrayList<PhotoInfo> getChosePhotoList() {
        // Returns the live list rather than a copy.
        return mPhotoList;
    }

    private ArrayList<PhotoInfo> mPhotoList = new ArrayList<PhotoInfo>();
    private final int REQUEST_CODE_GALLERY = 1001;
    /**图片选择回调*/
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {

        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            if (resultList != null) {
                // A non-null result replaces the whole selection instead of appending to it.
                mPhotoList.clear();
                mPhotoList.addAll(resultList);
                handleAddImage();
            }
            // The fragment is notified even when the result list is null.
            if (fragment != null) {
                fragment.checkSendEnable(false);
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            ToastUtil.showShort(errorMsg);
        }

    };
    /**
     * Set false when a video thumbnail is built and set back to true on any delete.
     */
    private boolean canSelectPhoto = true;

    /**单张已选图片的view*/
    private SectionAddImageView getChoseImage(final PhotoInfo photoInfo, final int index) {
        if (photoInfo == null) {
            return null;
        }
        if (photoInfo.isVideo()) {
            canSelectPhoto = false;
        }
        SectionAddImageView ivChose = getImage(photoInfo,
                new OnPhotoDeleteListner() {
                    @Override
                    public void onDelete(PhotoInfo mPhotoInfo) {
                        // Any delete resets this to true, whether the removed item was a video or
                        // an image.
                        canSelectPhoto = true;
                        if (mPhotoList != null) {
                            mPhotoList.remove(mPhotoInfo);
                        }
                        // A full rebuild re-creates every thumbnail, so the index captured by each
                        // click listener matches the new order.
                        handleAddImage();
                        StaffPlatformStatistic.recordAction(context,"click_delete","posteditpage",-1);
                    }
                });
        ivChose.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // A video opens the player with its path and size; an image opens the gallery at
                // this thumbnail's index into urlList.
                if (photoInfo.isVideo()) {
                    Intent intent = new Intent(context,
                            VideoPlayActivity.class);
                    intent.putExtra("from", "postimgpage");
                    intent.putExtra("videoPath", photoInfo.getPhotoPath());
                    intent.putExtra("videoWidth",photoInfo.getWidth());
                    intent.putExtra("videoHeight",photoInfo.getHeight());
                    context.startActivity(intent);
                    return;
                } else {
                    Intent imgIntent = ImageGalleryCompat.newIntent(context, urlList, null, index);
                    // getContext() is cast to Activity, so this layout must be hosted directly in
                    // an Activity.
                    ImageGalleryCompat.toGalleryActivity((Activity) getContext(), v, imgIntent, new SharedImageCallback() {

                        @Override
                        public void onSharedElementEnd(
                                List<String> sharedElementNames,
                                List<View> sharedElements,
                                List<View> sharedElementSnapshots) {
                        }

                        @Override
                        public void onMapSharedElements(
                                Reenter mReenter,
                                Map<String, View> sharedElements) {
                            // On return from the gallery, the shared element is remapped to the
                            // child at the gallery's last index, capped at the last child.
                            // Example: index 5 with four children becomes 3.
                            if (mReenter.getReenterState() != null) {
                                sharedElements.clear();
                                if (mReenter.getImgIndex() >= getChildCount()) {
                                    mReenter.setImgIndex(getChildCount() - 1);
                                }
                                sharedElements.put("tansition_view",
                                        getChildAt(mReenter
                                                .getImgIndex()));
                                // Clearing the reenter state makes this remapping happen once per
                                // return.
                                mReenter.setReenterState(null);
                            }
                        }
                    });
                }
            }
        });
        return ivChose;
    }

    /**获取单张图片的view*/
    private SectionAddImageView getImage(PhotoInfo photoInfo,
                                  OnPhotoDeleteListner l) {
        SectionAddImageView ivImg = new SectionAddImageView(context);
        if (l != null) {
            ivImg.setOnPhotoDeleteListner(l);
        }
        ivImg.setDimension(imageWidth, imageHeight, margin15);
        ivImg.setImageInfo(photoInfo);
        return ivImg;
    }
    public boolean isCanSelectPhoto() {
        return canSelectPhoto;
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 测量子View的大小
        int childCount = getChildCount();
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        // 当前viewgroup的宽和高
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // 按行数计算总高度
        int allHeightSize = 0;
        // When the height is unspecified or AT_MOST, it is derived from the row count, which
        // includes the add button. Example: five photos plus the button make six children, so (6 -
        // 1) / 4 + 1 = 2 rows; with 225 and 30 that gives 2 * 225 + 30 = 480.
        if (heightSize == 0 || heightMode == MeasureSpec.AT_MOST) {
            int childRow = (childCount - 1) / 4 + 1;
            allHeightSize = childRow * imageHeight
                    + (childRow > 1 ? margin10 * (childRow - 1) : 0);
        } else {
            allHeightSize = heightSize;
        }
        // The width is taken from the spec size unchanged.
        setMeasuredDimension(widthSize, allHeightSize);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        if (childCount == 0) {
            return;
        }
        // 当前子View的左坐标
        int left = margin15;
        // 当前行的顶部坐标
        int top = 0;
        // 只有添加按钮
        if (childCount == 1) {
            layoutAddImage(left, top);
            return;
        }
        // 图片排列
        int imgCount = childCount - 1;
        for (int i = 0; i < imgCount; i++) {
            View childView = getChildAt(i);
            int width = childView.getMeasuredWidth();
            int height = childView.getMeasuredHeight();
            childView.layout(left, top, left + width, top + height);
            // Columns 0 to 2 advance left by the width plus margin10. After the fourth column (i %
            // 4 == 3), left resets to margin15 and top moves down one row plus margin10.
            if ((i % 4) != 3) {
                left += width + margin10;
            } else {
                // 存在换行
                left = margin15;
                top += height + margin10;
            }
        }
        // 添加按钮放最后
        if (imgCount < 9) {
            layoutAddImage(left, top);
        } else {
            ivAdd.setVisibility(View.GONE);
        }

    }

    /**
     * @param child
     * @param left
     * @param top
     */
    private void layoutImage(View child, int left, int top) {
        if (child == null) {
            return;
        }
        int width = child.getMeasuredWidth();
        int height = child.getMeasuredHeight();

        // The child is placed at its measured size with its top-left corner at (left, top).
        child.layout(left, top, left + width, top + height);
    }

    /** 添加按钮排列 */
    private void layoutAddImage(int left, int top) {
        if (ivAdd == null) {
            return;
        }
        // Button visibility follows whether the first item is a video, matching the rule in
        // handleAddImage.
        if (!mPhotoList.get(0).isVideo()) {
            ivAdd.setVisibility(View.VISIBLE);
        } else {
            ivAdd.setVisibility(View.GONE);
        }
        layoutImage(ivAdd, left, top);
    }
    /**获取图片张数*/
    public int getImgCount() {
        // Unlike getPhotoSize, this returns 0 when mPhotoList is null.
        return mPhotoList == null ? 0 : mPhotoList.size();
    }
}
