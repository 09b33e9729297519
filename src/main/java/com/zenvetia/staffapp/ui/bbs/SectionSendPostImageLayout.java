/*
 * Lets the user choose up to nine photos for a post and shows them as a four-column grid of square
 * thumbnails followed by an add button. The add button opens the gallery picker. Its result
 * callback replaces photoList, and refreshViews rebuilds every child from that list, with the
 * photos first and the add button last. onMeasure and onLayout rely on that order: they place
 * count − 1 photos row by row and put the button in the next free slot, hiding it once nine photos
 * are chosen. After each gallery result the optional fragment is asked to re-check whether sending
 * is allowed.
 */
package com.zenvetia.staffapp.ui.bbs;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.ui.gallery.ImageGalleryActivity;
import com.zenvetia.staffapp.ui.util.T;
import com.zenvetia.staffapp.util.ZenvetiaThemeConfig;
import com.zenvetia.staffapp.util.UserActionStatisticUtil;
import com.zenvetia.staffapp.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class SectionSendPostImageLayout extends ViewGroup {

    private static final String TAG = SectionSendPostImageLayout.class.getSimpleName();

    private int itemWidth ;

    private int itemHeight ;

    private int gridSpacing;

    private int sidePadding;

    private ImageView addButton;

    private Context context ;

    private SectionSendPostFragment fragment;

    public SectionSendPostImageLayout(Context context) {
        this(context, null);
    }

    public SectionSendPostImageLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SectionSendPostImageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initDimensions();
        // initDimensions must run first, because the add button's layout params take itemWidth and
        // itemHeight.
        initAddButton();
    }

    private void initDimensions() {
        int[] screenWidthAndHeight = Utils.getScreenSize(context) ;
        gridSpacing = (int) Utils.dip2px(context, 10f) ;
        sidePadding = (int) Utils.dip2px(context, 15);
        // Screen width minus both side paddings and the three gaps between four columns, split
        // four ways. For example, a 1080 px screen with paddings of 45 and gaps of 30 gives (1080
        // − 90 − 90) / 4 = 225 px squares; integer division drops any remainder.
        int allGridWidth = screenWidthAndHeight[0] - sidePadding * 2 - gridSpacing * 3 ;
        itemWidth = itemHeight = allGridWidth / 4 ;
    }

    /**
     * 设置相关父视图，方便响应发帖限制条件
     */
    public void setFragment(SectionSendPostFragment fragment) {
        this.fragment = fragment;
    }

    private void initAddButton() {
        addButton = new ImageView(context);
        ViewGroup.LayoutParams params = new LayoutParams(itemWidth, itemHeight);
        addButton.setLayoutParams(params);
        addButton.setImageResource(R.drawable.imageselectbutton);
        addButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openGallery();
                UserActionStatisticUtil.recordAction(context, "addpicture", "postpage");
            }
        });
    }

    private final int requestCode = 1001;

    /**
     * 用来存放选择的图片信息
     */
    private List<PhotoInfo> photoList = new ArrayList<PhotoInfo>();

    /**
     * Builds a picker configuration that includes the current photoList, installs a core
     * configuration with the Fresco-based image loader and the app theme, then opens the picker
     * with resultCallback.
     */
    public void openGallery() {
        cn.finalteam.galleryfinal.FunctionConfig.Builder builder = new cn.finalteam.galleryfinal.FunctionConfig.Builder();
        FrescoImageLoader imageLoader = new FrescoImageLoader(context);
        builder.a(9);
        builder.a(true);
        builder.c(true);
        builder.b(true);
        builder.a(photoList);
        FunctionConfig functionConfig = builder.a();
        GalleryFinal.a(new CoreConfig.Builder(context, imageLoader, ZenvetiaThemeConfig.getThemeConfig())
                .a(functionConfig)
                .a((AbsListView.OnScrollListener) null)
                .a(true)
                .a());
        GalleryFinal.a(requestCode, functionConfig, resultCallback);
    }

    /**
     * A non-null result replaces the whole selection rather than appending to it, then rebuilds
     * the views; the fragment is asked to re-check even when the result is null. Errors pass the
     * message to T.showToast and leave the selection unchanged.
     */
    private GalleryFinal.OnHanlderResultCallback resultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void a(int requestCode, List<PhotoInfo> resultList) {
            if (resultList != null) {
                photoList.clear();
                photoList.addAll(resultList);
                refreshViews();
            }
            if (fragment != null) {
                fragment.checkSendEnable(false);
            }
        }

        @Override
        public void a(int requestCode, String errorMsg) {
            T.showToast(context, errorMsg);
        }
    };
    private ArrayList<String> photoPaths = new ArrayList<>() ;

    private void refreshViews() {
        buildPhotoPaths();
        // An empty list hides the whole grid, add button included.
        int itemCount = photoList == null ? 0 : photoList.size();
        if (itemCount == 0) setVisibility(View.GONE);
        else setVisibility(View.VISIBLE);
        // Children are rebuilt from scratch. The add button is added first, and each photo is then
        // inserted at index 0, 1, 2…, which pushes the button to the last position that onLayout
        // expects.
        removeAllViews();
        addView(addButton);
        SectionAddImageView photoContainer;
        if (itemCount != 0) {
            for (int i = 0, index = 0; i < itemCount; ++i) {
                photoContainer = createPhotoView(photoList.get(i), i);
                addView(photoContainer, index++);
            }
            // At nine or more photos the button is hidden; onLayout applies the same cutoff.
            if (photoList.size() >= 9) addButton.setVisibility(GONE);
            else  addButton.setVisibility(VISIBLE);
        }
    }

    /**
     * 把photoList中的repath转换成 file://的路径
     */
    private void buildPhotoPaths() {
        // Rebuilt on every refresh, before the thumbnails that capture indices into it are
        // created.
        photoPaths = new ArrayList<>() ;
        if (photoList == null) return;
        for (int i = 0; i < photoList.size(); i++) {
            photoPaths.add("file://" + photoList.get(i).c()) ;
        }
    }

    /**
     * Returns the live list rather than a copy, so callers see later changes to the selection.
     */
    public List<PhotoInfo> getChosePhotoList()  {
        return photoList ;
    }

    private SectionAddImageView createPhotoView(PhotoInfo photoInfo , final int i) {
        if (photoInfo == null) return null;
        // Deletion removes the matching PhotoInfo and rebuilds all views, so the remaining
        // thumbnails get fresh indices; the fragment is not notified on this path.
        SectionAddImageView photoContainer = buildPhotoView(photoInfo, new SectionAddImageView.OnPhotoDeleteListner() {
            @Override
            public void onDelete(PhotoInfo removeInfo) {
                if (photoList != null)
                    photoList.remove(removeInfo);
                refreshViews();
            }
        });
        photoContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // i is the photo's position when the thumbnail was built, and it stays valid
                // because every change rebuilds all thumbnails.
                Intent jumpIntent = ImageGalleryActivity.createUrlIntent(context, photoPaths, i) ;
                context.startActivity(jumpIntent) ;
            }
        });
        return photoContainer;
    }

    private SectionAddImageView buildPhotoView(PhotoInfo photoInfo , SectionAddImageView.OnPhotoDeleteListner onPhotoDeleteListner) {
        SectionAddImageView photoContainer = new SectionAddImageView(context);
        if (onPhotoDeleteListner != null) photoContainer.setOnPhotoDeleteListner(onPhotoDeleteListner);
        photoContainer.setDimensions(itemWidth, itemHeight,sidePadding);
        photoContainer.setImageInfo(photoInfo);
        return photoContainer ;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        int maxHeightMode = MeasureSpec.getMode(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int childCount = getChildCount();
        boolean isNeedMeasureMaxHeight = false ;
        // Height is computed only when the parent leaves it open (AT_MOST or a size of 0);
        // otherwise the given size is used as is. Width always comes from the spec.
        if (height == 0 || maxHeightMode == MeasureSpec.AT_MOST) {
            isNeedMeasureMaxHeight = true ;
        }

        if (isNeedMeasureMaxHeight) {
            // The row count includes the add button. For example, 5 photos give 6 children, (6 −
            // 1) / 4 + 1 = 2 rows, and a height of 2 × itemHeight plus one gap. With 9 photos the
            // hidden button still counts, which gives the 3 rows needed.
            int lineCounts = (childCount - 1) / 4 + 1;
            height = lineCounts * itemHeight;
            if (lineCounts > 1) height += (lineCounts-1) * gridSpacing;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        if (count == 0) return;

        int curX = sidePadding;
        int curY = 0;
        // A single child can only be the add button.
        if (count == 1) {
            layoutAddButton(curX, curY);
        } else {
            int i ;
            int itemCount = count - 1;
            for ( i = 0; i < itemCount; i++) {
                View child = getChildAt(i);
                int childWidth = child.getMeasuredWidth();
                int childHeight = child.getMeasuredHeight();
                child.layout(curX, curY, curX + childWidth, curY + childHeight);
                // After every fourth photo (i % 4 == 3), x resets to sidePadding and y moves down
                // one item plus a gap; for example, the photo at i = 4 starts the second row.
                if (i % 4 != 3) curX += childWidth + gridSpacing;
                else {
                    curX = sidePadding;
                    curY += childHeight + gridSpacing;
                }
            }
            // Here i equals the photo count, so while there are fewer than nine photos the button
            // lands in the slot after the last one.
            if (i < 9) {
                layoutAddButton(curX, curY);
            } else {
                addButton.setVisibility(GONE);
            }
        }
    }

    private void layoutView(View child, int curX, int curY) {
        if (child != null) {
            child.layout(curX, curY, curX + child.getMeasuredWidth(), curY + child.getMeasuredHeight());
        }
    }

    private void layoutAddButton(int curX, int curY) {
        if (addButton == null) return;
        addButton.setVisibility(VISIBLE);
        layoutView(addButton, curX, curY);
    }

    /**
     * Number of chosen photos, or 0 when the list is absent.
     */
    public int getImgCount() {
        return photoList == null ? 0 : photoList.size() ;
    }
}
