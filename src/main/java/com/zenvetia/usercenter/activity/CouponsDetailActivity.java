/*
 * Shows one coupon passed in the launch intent and styles its card by the coupon's status string.
 * onCreate sets the layout, binds the views, reads the coupon and then builds the view. An
 * UNACTIVE coupon first shows the empty layout while a network activation runs. On success, the
 * card switches to the active style, the coupon is returned as the activity result and it is
 * broadcast. On error, the failure layout is shown. The detail, empty and failure layouts share
 * the screen and are switched by visibility.
 */
package com.zenvetia.usercenter.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zenvetia.core.CouponNetUtil;
import com.zenvetia.core.greendao.entity.CouponItemEntity;
import com.zenvetia.core.net.DeviceInfoHelper;
import com.zenvetia.core.net.OkHttp.callback.CouponCallback;
import com.zenvetia.core.ui.swipeback.SwipeBackActivity;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.StringUtils;
import com.zenvetia.core.util.TimeUtil;
import com.zenvetia.usercenter.R;
import com.zenvetia.usercenter.R2;
import com.zenvetia.usercenter.utils.CouponsUtil;

import org.json.JSONObject;

@Route(path = "/usercenter/coupondetail")
public class CouponsDetailActivity extends SwipeBackActivity {

    /**
     * Action of the broadcast sent after a successful activation; the intent carries the coupon
     * under the key "coupon".
     */
    public static String ACTION_COUPON_RECEIVER = "HomepageFragment_Coupon";

    @BindView(R2.id.layout_coupon_detail_content)
    RelativeLayout mCouponDetailLayout;
    @BindView(R2.id.layout_coupons_active_failed)
    LinearLayout mActiveCouponFailedView;
    @BindView(R2.id.layout_coupons_empty)
    RelativeLayout mLayoutEmpty;
    @BindView(R2.id.coupon_state)
    TextView mCouponState;
    @BindView(R2.id.coupon_title)
    TextView mCouponTitle;
    @BindView(R2.id.coupon_code)
    TextView mCouponCode;
    @BindView(R2.id.coupon_content_top)
    LinearLayout mCouponContentTop;
    @BindView(R2.id.coupon_construction)
    ScrollView mCouponConstruction;
    @BindView(R2.id.image_coupon_state)
    ImageView mCouponImageState;
    @BindView(R2.id.coupon_state_time)
    TextView mCouponStateTime;
    @BindView(R2.id.txt_title_coupon_use_note)
    TextView mCouponUseNoteTitleView;
    @BindView(R2.id.txt_coupon_detail_tip)
    TextView mCouponDetailTip;
    @BindView(R2.id.coupon_detail_splitter)
    View mCouponDetailSplitter;
    @BindView(R2.id.layout_coupon_user_note)
    LinearLayout mLayoutCouponUserNote;

    /**
     * Coupon read from the "singleCoupon" extra. It stays null when the extra is absent, and
     * initView then shows the empty layout.
     */
    private CouponItemEntity mCoupon;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The content view has to be set before ButterKnife.bind so the annotated fields can be
        // found. parseIntent has to run before initView because initView branches on mCoupon.
        setContentView(R.layout.activity_coupon_detail);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        parseIntent();
        initView();
    }

    /**
     * Reads only the "singleCoupon" key, which is the same key that buildIntent writes.
     */
    private void parseIntent() {
        if (null == getIntent()) {
            return;
        }

        Intent intent = getIntent();
        if (intent.hasExtra("singleCoupon")) {
            mCoupon = intent.getParcelableExtra("singleCoupon");
        }
    }

    private void initView() {
        // The action bar title is set before the null check, so the empty screen also gets the
        // coupon title.
        TextView tvTitle = customActionBar.findViewById(R.id.actionbarTitle);
        tvTitle.setText(getResources().getString(R.string.title_coupon));
        if (mCoupon == null) {
            showEmptyView();
            return;
        }

        // Status is compared as an exact string. An unknown status returns right away, which skips
        // the use notes, the tip and the code background below.
        if (TextUtils.equals("USED", mCoupon.getCouponStatus())) {
            setUsedDetailView();
        } else if (TextUtils.equals("EXPIRED", mCoupon.getCouponStatus())) {
            setExpiredDetailView();
        } else if (TextUtils.equals("ACTIVE", mCoupon.getCouponStatus())) {
            setActiveDetailView();
        } else if (TextUtils.equals("UNACTIVE", mCoupon.getCouponStatus())) {
            // The empty layout stays visible until the activation callback switches to the active
            // or the failure view. The steps after this branch still fill the notes, so they are
            // ready once the active view appears.
            showEmptyView();
            activeMyCoupon();
        } else {
            return;
        }
        mCouponCode.setBackgroundResource(R.drawable.white_bg);
        mCouponUseNoteTitleView.setText(R.string.title_coupon_use_note);
        fillCouponUserNote(mCoupon.getCouponDescrib());
        mCouponDetailTip.setText(R.string.tip_coupon_detail);
    }

    /**
     * Strips newlines and splits on the full-width semicolon "；". Each piece except the last gets
     * that semicolon back. For example, "A；B；C" becomes the lines "A；", "B；" and "C". A trailing
     * "；" is dropped, because split discards trailing empty strings. Each call appends more lines
     * to the layout.
     */
    private void fillCouponUserNote(String noteString) {
        if (TextUtils.isEmpty(noteString)){
            return;
        }
        String[] couponNoteLines = noteString.replace("\n", "").split("；");
        for (int i = 0; i < couponNoteLines.length - 1; i++) {
            mLayoutCouponUserNote.addView(getCouponNoteLine(couponNoteLines[i] + "；"));
        }
        mLayoutCouponUserNote.addView(getCouponNoteLine(couponNoteLines[couponNoteLines.length - 1]));
    }

    /**
     * The dimension comes back in pixels, so the size is set with COMPLEX_UNIT_PX to keep it from
     * being scaled a second time.
     */
    private TextView getCouponNoteLine(String lineContent) {
        TextView txtLineView = new TextView(this);
        txtLineView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.size_font_min));
        txtLineView.setTextColor(getResources().getColor(R.color.color_coupon_content_lgray));
        txtLineView.setLineSpacing(getResources().getDimensionPixelSize(R.dimen.default_size_min), 1.0f);
        txtLineView.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.default_size_medium));
        txtLineView.setText(lineContent);
        return txtLineView;
    }

    /**
     * The activation callback may run off the main thread, so the view change is posted to the UI
     * thread.
     */
    private void showActiveSuccessView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setActiveDetailView();
            }
        });
    }

    private void showActiveFailedView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setActiveFailedView();
            }
        });
    }

    /**
     * Sends the user id, the coupon number and the device id. A success switches the view, sets
     * the result and broadcasts. Both onError and onMessageResult show the failure layout.
     */
    @SuppressLint("MissingPermission")
    private void activeMyCoupon() {

        CouponNetUtil.activeCoupon(this, AccountUtils.getUserId(CouponsDetailActivity.this), mCoupon.getCouponNumber(),
                DeviceInfoHelper.getDeviceId(CouponsDetailActivity.this), new CouponCallback() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        showActiveSuccessView();
                        // Only the view switch is posted to the UI thread; the result and the
                        // broadcast are done directly on the callback's thread.
                        setActiveSuccessResult();

                        // 发送Broadcast
                        Intent intent = new Intent(ACTION_COUPON_RECEIVER);
                        intent.putExtra("coupon", (Parcelable) mCoupon);
                        sendBroadcast(intent);
                    }

                    @Override
                    public void onError() {
                        showActiveFailedView();
                    }

                    @Override
                    public void onMessageResult(String msg) {
                        showActiveFailedView();
                    }
                });
    }

    /**
     * Returns the coupon under the same "singleCoupon" key used for input, so the caller reads it
     * back as it was sent.
     */
    private void setActiveSuccessResult() {
        Intent intent = new Intent();
        intent.putExtra("singleCoupon", (Parcelable) mCoupon);
        setResult(RESULT_OK, intent);
    }

    /**
     * Clears the state icon on the left and shows the used stamp instead. The time line shows the
     * use date, or is blanked when there is no use time.
     */
    private void setUsedDetailView() {
        mCouponDetailLayout.setVisibility(View.VISIBLE);
        mCouponDetailLayout.setBackgroundResource(R.drawable.bg_coupon_detail);
        mCouponState.setText(R.string.label_used);
        mCouponState.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        mCouponImageState.setVisibility(View.VISIBLE);
        mCouponImageState.setImageResource(R.drawable.image_state_used_detail);
        mCouponContentTop.setBackgroundResource(R.drawable.bg_coupon_used_top);
        setDetailCouponTitle(this, mCouponTitle, mCoupon.getCouponType(), mCoupon.getCouponValue(),
                getResources().getColor(R.color.color_coupon_label_small),
                getResources().getColor(R.color.color_coupon_label_small));
        mCouponCode.setTextColor(getResources().getColor(R.color.color_coupon_content_valid));
        mCouponCode.setText(getResources().getString(R.string.format_coupon_code, CouponsUtil.getFormatCouponCode(mCoupon.getCouponNumber())));
        if (!TextUtils.isEmpty(mCoupon.getUseTime())) {
            mCouponStateTime.setTextColor(getResources().getColor(R.color.color_coupon_content_lgray));
            mCouponStateTime.setText(getResources().getString(R.string.format_coupon_use_time,
                    TimeUtil.getDateFromTimeStr(mCoupon.getUseTime())));
        } else {
            mCouponStateTime.setText("");
        }
        mCouponConstruction.setBackgroundResource(R.drawable.bg_coupon_used_bottom);
    }

    /**
     * Unlike the used view, this has no else branch: when validEnd is empty, the time line keeps
     * whatever text it already has.
     */
    private void setExpiredDetailView() {
        mCouponDetailLayout.setVisibility(View.VISIBLE);
        mCouponDetailLayout.setBackgroundResource(R.drawable.bg_coupon_detail);
        mCouponState.setText(R.string.label_expired);
        mCouponState.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        mCouponImageState.setVisibility(View.VISIBLE);
        mCouponImageState.setImageResource(R.drawable.image_state_expired_detail);
        mCouponContentTop.setBackgroundResource(R.drawable.bg_coupon_expired_top);
        setDetailCouponTitle(this, mCouponTitle, mCoupon.getCouponType(), mCoupon.getCouponValue(),
                getResources().getColor(R.color.color_coupon_content_lgray),
                getResources().getColor(R.color.color_coupon_content_lgray));
        mCouponCode.setTextColor(getResources().getColor(R.color.color_coupon_content_lgray));
        mCouponCode.setText(getResources().getString(R.string.format_coupon_code, CouponsUtil.getFormatCouponCode(mCoupon.getCouponNumber())));
        if (!TextUtils.isEmpty(mCoupon.getValidEnd())) {
            mCouponStateTime.setTextColor(getResources().getColor(R.color.color_coupon_content_lgray));
            mCouponStateTime.setText(getResources().getString(R.string.format_coupon_expired,
                    TimeUtil.getDateFromTimeStr(mCoupon.getValidEnd())));
        }
        mCouponConstruction.setBackgroundResource(R.drawable.bg_coupon_expired_bottom);
    }

    /**
     * Also hides the empty layout, because after activation this is reached from the UNACTIVE
     * path, which showed that layout first. The stamp image is hidden, and the time line shows the
     * valid period from validBegin to validEnd.
     */
    private void setActiveDetailView() {
        mCouponDetailLayout.setVisibility(View.VISIBLE);
        mLayoutEmpty.setVisibility(View.GONE);
        mCouponDetailLayout.setBackgroundResource(R.drawable.bg_coupon_detail);
        mCouponState.setText(R.string.label_actived);
        mCouponState.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_coupon_actived, 0, 0, 0);
        mCouponImageState.setVisibility(View.GONE);
        mCouponContentTop.setBackgroundResource(R.drawable.bg_coupon_actived_top);
        setDetailCouponTitle(this, mCouponTitle, mCoupon.getCouponType(), mCoupon.getCouponValue(),
                getResources().getColor(R.color.color_coupon_label_large),
                getResources().getColor(R.color.color_coupon_label_large));
        mCouponCode.setTextColor(getResources().getColor(R.color.color_coupon_content_valid));
        mCouponCode.setText(getResources().getString(R.string.format_coupon_code, CouponsUtil.getFormatCouponCode(mCoupon.getCouponNumber())));
        mCouponStateTime.setTextColor(getResources().getColor(R.color.color_coupon_label_large));
        mCouponStateTime.setText(CouponsUtil.getValidPeriod(this, R.string.format_coupon_validate,
                TimeUtil.getDateFromTimeStr(mCoupon.getValidBegin()),
                TimeUtil.getDateFromTimeStr(mCoupon.getValidEnd())));
        mCouponConstruction.setBackgroundResource(R.drawable.bg_coupon_actived_bottom);
    }

    /**
     * For VOUCHER and DISCOUNT, the text from the first occurrence of value to the end of the
     * formatted title is bolded and passed to StringUtils.getSpannedString with the large font
     * size. For example, a title "Value 50" with value "50" styles characters 6 to 8. Any other
     * type shows value alone in normalTextColor.
     */
    private void setDetailCouponTitle(Context context, TextView titleView, String type, String value,
                                      int normalTextColor, int spannedTextColor) {
        titleView.setTextColor(normalTextColor);
        if (TextUtils.equals(type, "VOUCHER")) {
            String title = context.getResources().getString(R.string.format_coupon_detail_voucher, value);
            int end = title.length();
            SpannableString titleSpanned = StringUtils.getSpannedString(title, title.indexOf(value), end,
                    spannedTextColor, title.indexOf(value), end,
                    context.getResources().getDimensionPixelSize(R.dimen.size_font_xxxlarge));
            titleSpanned.setSpan(new StyleSpan(Typeface.BOLD), title.indexOf(value), end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            titleView.setText(titleSpanned);
        } else if (TextUtils.equals(type, "DISCOUNT")) {
            String title = context.getResources().getString(R.string.format_coupon_detail_discount, value);
            int end = title.length();
            // This differs from VOUCHER only in passing end - 1 as the second range end, so the
            // final character is left out of that range while the bold span still covers it.
            SpannableString titleSpanned = StringUtils.getSpannedString(title, title.indexOf(value), end,
                    spannedTextColor, title.indexOf(value), end - 1,
                    context.getResources().getDimensionPixelSize(R.dimen.size_font_xxxlarge));
            titleSpanned.setSpan(new StyleSpan(Typeface.BOLD), title.indexOf(value), end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            titleView.setText(titleSpanned);
        } else {
            titleView.setText(value);
        }
    }

    /**
     * Shows only the failure layout and hides both the detail and the empty layouts.
     */
    private void setActiveFailedView() {
        mActiveCouponFailedView.setVisibility(View.VISIBLE);
        mCouponDetailLayout.setVisibility(View.GONE);
        mLayoutEmpty.setVisibility(View.GONE);
    }

    /**
     * Shows only the empty layout and hides both the detail and the failure layouts.
     */
    private void showEmptyView() {
        mLayoutEmpty.setVisibility(View.VISIBLE);
        mCouponDetailLayout.setVisibility(View.GONE);
        mActiveCouponFailedView.setVisibility(View.GONE);
    }

    /**
     * Builds the launch intent that parseIntent reads. The cast requires CouponItemEntity to
     * implement Parcelable, or it throws ClassCastException.
     */
    public static Intent buildIntent(Context context, CouponItemEntity coupon) {
        Intent intent = new Intent(context, CouponsDetailActivity.class);
        intent.putExtra("singleCoupon", (Parcelable) coupon);
        return intent;
    }

}
