/*
 * Shows a birthday, work-anniversary or teacher's-day greeting card built from a JSON entity
 * passed in the launching intent, and lets the user share or save it as an image. initData parses
 * the extra once, picks the card type, and fills either the birthday/anniversary layout or,
 * through initTeacherCardInfo, the teacher layout; setLocation spreads the two buttons across the
 * screen width. The share and save clicks capture mContentLayout into mCardBitmap on first use and
 * reuse that bitmap afterwards. Saving writes a JPEG and hands the file to a MediaScanner that
 * onDestroy releases. Back, share and save clicks each record a statistic tagged by mType.
 */
package com.zenvetia.message.work;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.zenvetia.core.image.newversion.ImageLoad;
import com.zenvetia.core.ui.base.BaseApplication;
import com.zenvetia.core.ui.swipeback.SwipeBackActivity;
import com.zenvetia.core.util.ShareUtils;
import com.zenvetia.core.util.StaffPlatformStatistic;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.core.util.Utils;
import com.zenvetia.core.video.MediaScanner;
import com.zenvetia.message.R;
import com.zenvetia.message.R2;
import com.zenvetia.message.ui.widget.CardBackGroundLayout;
import com.zenvetia.message.ui.widget.RoundRectImageView;
import com.zenvetia.message.ui.widget.WidgetController;
import com.zenvetia.message.util.TypefaceHelper;
import com.zenvetia.message.work.entity.AnniversaryEntity;
import com.zenvetia.message.work.entity.TeacherCardEntity;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 生日、周年、教师节卡片页面
 * 员工岗位分类:
 * 1.前台销售;2.前台运营;3.后台非教研;4.后台教研;5.其它
 */
@Route(path = "/message/AnniversaryActivity")

public class AnniversaryActivity extends SwipeBackActivity {
    /**
     * Values of mType. TEACHER_TYPE selects the teacher layout; every other non-zero type, these
     * two included, uses the birthday layout, and the two differ only in font size, line breaks
     * and the crown.
     */
    private static final int BIRTHDAY_TYPE = 61;
    private static final int ANNIVERSARY_TYPE = 62;
    private static final int TEACHER_TYPE = 63;
    /**
     * Department codes matching the cases of the switch in initTeacherCardInfo, which compares
     * against the literal numbers rather than these names.
     */
    private static final int TYPE_FRONT_SALE = 1;
    private static final int TYPE_FRONT_ORDINATE = 2;
    private static final int TYPE_BACKSTAGE = 3;
    private static final int TYPE_BACKSTAGE_ACADEMIC = 4;
    private static final int TYPE_OTHER = 5;
    @BindView(R2.id.card_content_layout)
    FrameLayout mContentLayout;
    @BindView(R2.id.birthday_card_content_layout)
    LinearLayout mBirthdayLayout;
    @BindView(R2.id.teacher_card_content_layout)
    RelativeLayout mTeacherLayout;
    @BindView(R2.id.card_detail_layout)
    CardBackGroundLayout mDetailLayout;
    @BindView(R2.id.teacher_card_content_tv)
    TextView mTeacherDescTv;
    @BindView(R2.id.card_owner_name_tv)
    TextView mNameTv;
    @BindView(R2.id.card_BackContent_tv)
    TextView mBackContentTv;
    @BindView(R2.id.card_content_desc_tv)
    TextView mContentTv;
    @BindView(R2.id.card_company_tv)
    TextView mCompanyTv;
    @BindView(R2.id.card_time_tv)
    TextView mTimeTv;
    @BindView(R2.id.card_ad_iv)
    RoundRectImageView mAdIv;
    @BindView(R2.id.card_owner_crown_iv)
    ImageView mCrownIv;
    @BindView(R2.id.card_share_tv)
    TextView mShareTv;
    @BindView(R2.id.card_save_tv)
    TextView mSaveIv;

    /**
     * Back button found in the custom action bar by setupActionBarListener.
     */
    protected View mBackIv;
    /**
     * Snapshot of mContentLayout taken on the first share or save; later clicks reuse it, so the
     * card is captured only once per activity instance.
     */
    private Bitmap mCardBitmap;
    /**
     * Filled by setLocation; initTeacherCardInfo reads it for the card height, so setLocation must
     * run first there.
     */
    private int mScreenWidth;
    /**
     * Height-to-width ratio of the teacher card: a 1080-pixel screen with 75-pixel side padding
     * gives (1080 - 150) * 1.44 = 1339 pixels.
     */
    private double mRatio = 1.44;
    private double mCardRatio = 0.586;//cardDetailHeight/screenHeight
    /**
     * Created on each successful save and released in onDestroy.
     */
    private MediaScanner mScanner;
    /**
     * Raw JSON from the "extra" intent string; null when the extra is absent.
     */
    private String mData;
    private TeacherCardEntity mTeacherEntity;
    private AnniversaryEntity mEntity;
    /**
     * Card type from the entity, or 0 when there is no entity; 0 leaves both layouts untouched and
     * records no statistics.
     */
    private int mType;

    @Override
    protected int initActionbarLayoutID() {
        return R.layout.action_bar_anniversary;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must exist before ButterKnife binds them, and initData writes into the bound
        // fields, so setting the layout, binding and initData must run in this order.
        setContentView(R.layout.activity_anniversary_layout);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        initData();

    }

    private void initData() {
        mData = getIntent().getStringExtra("extra");
        // Gson returns null for a null or empty string, so a missing extra leaves mEntity null and
        // no card is filled.
        mEntity = new Gson().fromJson(mData, AnniversaryEntity.class);
        mType = mEntity != null ? mEntity.getType() : 0;
        if (mEntity != null&&mType!=0) {
            if (mType == TEACHER_TYPE) {
                initTeacherCardInfo(mEntity);
            } else {
                if (!TextUtils.isEmpty(mData)) {
                    mBirthdayLayout.setVisibility(View.VISIBLE);
                    mTeacherLayout.setVisibility(View.GONE);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mDetailLayout.getLayoutParams();
                    // Detail height follows screen height, e.g. 1920 pixels * 0.586 = 1125 pixels.
                    params.height = (int)(Utils.getScreenHeight(this)*mCardRatio);
                    mDetailLayout.setLayoutParams(params);

                    Typeface typeface = TypefaceHelper.createTypeface(getAssets(),"ariblk.ttf");
                    mBackContentTv.setTypeface(typeface);
                    // Only the birthday back text gets its own font size and turns literal
                    // backslash-n pairs into line breaks. Anniversary text is shown as received.
                    if (mType == BIRTHDAY_TYPE) {

                        mBackContentTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.size_font_birth));
                        mBackContentTv.setText(mEntity.getBackContent().replace("\\n", "\n"));
                        mCrownIv.setVisibility(View.VISIBLE);
                    }else {
                        mBackContentTv.setText(mEntity.getBackContent());
                        mCrownIv.setVisibility(View.GONE);

                    }
                    //解决文字垂直居中
                    TextPaint paint = mBackContentTv.getPaint();
                    Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
                    // top lies at or above ascent, so ascent - top is the extra space above the
                    // glyphs, e.g. top -60 and ascent -50 give 10. It becomes the top margin, and
                    // it is read after the font and size are set so the metrics match them.
                    int leading = fontMetrics.ascent - fontMetrics.top;
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mBackContentTv.getLayoutParams();
                    layoutParams.topMargin = leading;
                    mBackContentTv.setLayoutParams(layoutParams);

                    // Name gets a leading space and a trailing comma so it reads as the greeting
                    // line.
                    mNameTv.setText(" " + mEntity.getUserName() + ",");
                    // Details text turns literal backslash-n pairs into line breaks for both
                    // birthday and anniversary cards.
                    mContentTv.setText(mEntity.getDetails().replace("\\n", "\n"));
                    mCompanyTv.setText(mEntity.getCompanyName());
                    mTimeTv.setText(mEntity.getTime());
                    // Advertising image is loaded from the entity's URL into the rounded image
                    // view.
                    ImageLoad.with(this).load(Uri.parse(mEntity.getAdvertPicUrl())).into(mAdIv);
                    setLocation();
                }
            }
        }
    }

    /**
     * 设置分享、保存按钮的横向位置
     */
    private void setLocation() {
        // With a 1080-pixel screen, share sits at x = 360 and save at x = 720, splitting the width
        // into thirds.
        mScreenWidth = Utils.getScreenWidth(this);
        WidgetController.setLayoutX(mShareTv, mScreenWidth / 3);
        WidgetController.setLayoutX(mSaveIv, mScreenWidth * 2 / 3);
    }

    /**
     * 初始化老师卡片内容
     *
     * @param entity 卡片实体类
     */
    private void initTeacherCardInfo(AnniversaryEntity entity) {
        if (entity == null) {
            return;
        }
        mBirthdayLayout.setVisibility(View.GONE);
        mTeacherLayout.setVisibility(View.VISIBLE);
        // setLocation fills mScreenWidth, which the height below depends on; calling it later
        // would compute the height from a width of 0.
        setLocation();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mTeacherLayout.getLayoutParams();
        // 25 dp of padding per side is taken off the width before mRatio is applied.
        int padding = (int) Utils.dip2px(25);
        params.height = (int) ((mScreenWidth - padding * 2) * mRatio);
        mTeacherLayout.setLayoutParams(params);
        String data = "";
        String name = entity.getUserName();

        // getDepType picks the text and the background; a value outside 1 to 5 sets neither.
        switch (entity.getDepType()) {
            case 1:
                // A count of 0 selects the wording without a number; otherwise the count is
                // formatted into the string after the name.
                if (entity.getCount() == 0) {
                    data = getString(R.string.front_sale_desc2, name);
                } else {
                    data = getString(R.string.front_sale_desc1, name, entity.getCount());
                }
                mTeacherDescTv.setText(data);
                mTeacherLayout.setBackgroundResource(R.drawable.icon_front_sale);
                break;
            case 2:
                data = getString(R.string.front_ordinate_desc, name);
                mTeacherDescTv.setText(data);
                mTeacherLayout.setBackgroundResource(R.drawable.icon_front_ordination);
                break;
            case 3:
                data = getString(R.string.backstage_desc, name);
                mTeacherDescTv.setText(data);
                mTeacherLayout.setBackgroundResource(R.drawable.icon_backstage);
                break;
            case 4:
                if (entity.getCount() == 0) {
                    data = getString(R.string.backstage_academia_desc2, name);
                } else {
                    data = getString(R.string.backstage_academia_desc1, name, entity.getCount());
                }
                // Only this background gets black description text; the other cases keep the
                // colour from the layout.
                mTeacherDescTv.setTextColor(Color.BLACK);
                mTeacherDescTv.setText(data);
                mTeacherLayout.setBackgroundResource(R.drawable.icon_backstage_academia);
                break;
            case 5:
                data = getString(R.string.other_desc, name);
                mTeacherDescTv.setText(data);
                mTeacherLayout.setBackgroundResource(R.drawable.icon_employee_dept);
                break;
        }
    }

    @Override
    protected void setupActionBarListener() {
        super.setupActionBarListener();
        // Back records the click statistic for the current card type and then finishes; mType 0
        // matches no branch and just finishes.
        mBackIv = customActionBar.findViewById(R.id.actionbarButtonBack);
        mBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mType == BIRTHDAY_TYPE) {

                    StaffPlatformStatistic.recordAction(AnniversaryActivity.this,"click_BirthdayPage_backmessagelist","BirthdayPage");
                } else if(mType == ANNIVERSARY_TYPE) {
                    StaffPlatformStatistic.recordAction(AnniversaryActivity.this,"click_AnniversaryPage_backmessagelist","AnniversaryPage");
                } else if(mType == TEACHER_TYPE) {
                    StaffPlatformStatistic.recordAction(AnniversaryActivity.this,"click_TeacherDayPage_backmessagelist","TeacherDayPage");
                }

                finish();
            }
        });
    }

    /*
分享或保存卡片,并记录统计
统计页面:BirthdayPage  AnniversaryPage TeacherDayPage
 */
    @OnClick({R2.id.card_share_tv, R2.id.card_save_tv})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.card_share_tv) {
                if (mType == BIRTHDAY_TYPE) {

                    StaffPlatformStatistic.recordAction(this,"click_BirthdayPage_ShareWXtimeline","BirthdayPage");
                } else if(mType == ANNIVERSARY_TYPE) {
                    StaffPlatformStatistic.recordAction(this,"click_AnniversaryPage_ShareWXtimeline","AnniversaryPage");
                } else if(mType == TEACHER_TYPE) {
                    StaffPlatformStatistic.recordAction(this,"click_TeacherDayPage_ShareWXtimeline","TeacherDayPage");
                }
                // The first click captures the card. The drawing cache is built here, and the copy
                // happens in a posted runnable so it runs on a later pass of the main thread.
                // Copying into an immutable ARGB_8888 bitmap lets the cache be destroyed straight
                // after.
                if (mCardBitmap == null) {
                    mContentLayout.setDrawingCacheEnabled(true);
                    mContentLayout.buildDrawingCache();
                    mContentLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            mCardBitmap = mContentLayout.getDrawingCache(true).copy(Bitmap.Config.ARGB_8888, false);
                            ShareUtils.shareImageToWeChatTimeline(AnniversaryActivity.this, mCardBitmap);
                            mContentLayout.destroyDrawingCache();
                        }
                    });
                } else {
                    ShareUtils.shareImageToWeChatTimeline(this, mCardBitmap);
                }
        } else if (id == R.id.card_save_tv) {
                if (mType == BIRTHDAY_TYPE) {

                    StaffPlatformStatistic.recordAction(this,"click_BirthdayPage_savepic","BirthdayPage");
                } else if(mType == ANNIVERSARY_TYPE) {
                    StaffPlatformStatistic.recordAction(this,"click_AnniversaryPage_savepic","AnniversaryPage");
                } else if(mType == TEACHER_TYPE) {
                    StaffPlatformStatistic.recordAction(this,"click_TeacherDayPage_savepic","TeacherDayPage");
                }
                // Save follows the same capture-once path as share, so a bitmap captured by either
                // click serves both.
                if (mCardBitmap == null) {
                    mContentLayout.setDrawingCacheEnabled(true);
                    mContentLayout.buildDrawingCache();
                    mContentLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            mCardBitmap = mContentLayout.getDrawingCache(true).copy(Bitmap.Config.ARGB_8888, false);
                            // File name is the current time in milliseconds plus .jpg, so each
                            // save creates a new file.
                            savePicture(mCardBitmap, System.currentTimeMillis() + ".jpg");
                            mContentLayout.destroyDrawingCache();
                        }
                    });
                } else {
                    savePicture(mCardBitmap, System.currentTimeMillis() + ".jpg");
                }
        }
    }

    /**
     * 保存卡片到手机目录下
     *
     * @param data     Bitmap类型图片
     * @param fileName 文件全名
     */
    private void savePicture(Bitmap data, String fileName) {
        // A null bitmap shows the failure toast and returns before the loading indicator appears.
        if (data == null) {
            ToastUtil.showShort(getString(R.string.card_save_fail));
            return;
        }
        showLoading();
        // Cards go into a fixed folder under the external storage root, which is created on the
        // first save.
        File appDir = new File(Environment.getExternalStorageDirectory(), "示例公司");
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        File file = new File(appDir, fileName);
        BufferedOutputStream os = null;
        try {
            if (!file.exists()) {
                file.createNewFile();
            }

            os = new BufferedOutputStream(new FileOutputStream(file));
            // The JPEG is written at quality 100 through the buffered stream; the finally block
            // flushes and closes that stream.
            data.compress(Bitmap.CompressFormat.JPEG, 100, os);
            onSaveSuccess(file);
        } catch (IOException e) {
            // On IOException the failure toast is shown, and the loading indicator is still hidden below.
            e.printStackTrace();
            ToastUtil.showShort(getString(R.string.card_save_fail));
        } finally {
            if (os != null) {
                try {
                    os.flush();
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        hideLoading();
    }

    private void onSaveSuccess(final File file) {
        // Acts only while the activity is not finishing. The scan and the success toast are posted
        // to the UI thread, and the scanner is kept in mScanner for onDestroy.
        if (!isFinishing()) {

            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    mScanner = new MediaScanner(BaseApplication.getContext());
                    mScanner.scanFile(file.getAbsolutePath(), "");
                    ToastUtil.showShort(getString(R.string.card_save_success));
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mScanner stays null when nothing was saved, and the release is skipped then.
        if (mScanner!=null){
            mScanner.unScanFile();
        }
    }

}
